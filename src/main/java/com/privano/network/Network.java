package com.privano.network;

public class Network {

    /**
     * A request that can be issued again; doRequest returns false when it should be retried.
     */
    public static abstract class RetryableRequest {
        protected abstract boolean doRequest();
    }
}
