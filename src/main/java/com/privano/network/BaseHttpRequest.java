package com.privano.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privano.BaseApplication;
import com.privano.util.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POST request whose preparation and response handling run on a shared pool and whose result
 * reaches onDoInMainThread on the main thread, whatever thread created the request.
 */
@SuppressWarnings("deprecation")
public abstract class BaseHttpRequest {

    /**
     * Shared by every subclass; subclasses set it in their static initialisers.
     */
    public static int SUCCESS = 1;
    public final static int TIME_OUT = -1001;
    private final static ExecutorService eHandler = Executors.newFixedThreadPool(3);
    /**
     * One client per thread id; cancel(int) cancels everything started with that id.
     */
    private static HashMap<Integer, AsyncHttpClient> mHttpMap = new HashMap<Integer, AsyncHttpClient>();
    private int threadId = 1;
    private RequestParams mEntry = new RequestParams();

    public static void cancel(int threadId) {
        AsyncHttpClient http;
        synchronized (mHttpMap) {
            http = mHttpMap.get(threadId);
        }
        if (http != null) {
            http.cancelAllRequests(true);
            Log.e("清理请求");
        }
    }

    private static AsyncHttpClient getClient(int threadId) {
        synchronized (mHttpMap) {
            AsyncHttpClient http = mHttpMap.get(threadId);
            if (http == null) {
                http = new AsyncHttpClient();
                mHttpMap.put(threadId, http);
            }
            return http;
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                onDoInMainThread(msg.what, msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * status is SUCCESS, a result code from the server, or an error code such as TIME_OUT.
     */
    protected abstract void onDoInMainThread(int status, Object data);

    protected abstract void initRequestEntity(RequestParams entity);

    public abstract String getUrl();

    protected abstract int getResultCode(JSONObject response);

    protected abstract String getResultDesc(JSONObject response);

    protected abstract Object parseResponseJsonData(JSONObject data);

    public void putPostValue(String name, String value) {
        if (mEntry.has(name)) {
            mEntry.remove(name);
        }
        mEntry.add(name, value);
    }

    public void resetRequestParams() {
        mEntry = new RequestParams();
    }

    protected void postMainThread(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    /**
     * Runs on the pool before the request is sent; false skips the request.
     */
    protected boolean onStartReady() {
        return true;
    }

    protected void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.w("postUrl: onSuccess");
        Log.w(response.toString());
        try {
            int code = getResultCode(response);
            if (code != SUCCESS) {
                postMainThread(code, getResultDesc(response));
            } else {
                postMainThread(SUCCESS, parseResponseJsonData(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
            postMainThread(TIME_OUT, "访问服务器超时");
        }
    }

    protected void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.w("postUrl: onFailure: statusCode=" + statusCode + ", responseString=" + responseString);
        postMainThread(TIME_OUT, "访问服务器超时");
    }

    /**
     * Id used by start() and cancel(int); 1 (cancelled when a page's view is destroyed) by default.
     */
    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void start() {
        start(threadId);
    }

    public void start(final int threadId) {
        eHandler.execute(new Runnable() {
            @Override
            public void run() {
                if (onStartReady()) {
                    try {
                        String url = getUrl();
                        AsyncHttpClient http = getClient(threadId);
                        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                        initRequestEntity(mEntry);
                        Log.w(url + "?" + mEntry.toString());
                        http.post(BaseApplication.getInstance(), url, mEntry, mResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(TIME_OUT, null, null, e);
                    }
                }
            }
        });
    }

    /**
     * Callbacks come on loopj's own threads (no Looper needed) and are handed to the pool.
     */
    private JsonHttpResponseHandler mResponse = new JsonHttpResponseHandler() {
        {
            setUsePoolThread(true);
        }

        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
            eHandler.execute(new Runnable() {
                @Override
                public void run() {
                    BaseHttpRequest.this.onSuccess(statusCode, headers, response);
                }
            });
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, JSONObject errorResponse) {
            failOnPool(statusCode, headers, throwable);
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, JSONArray errorResponse) {
            failOnPool(statusCode, headers, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            BaseHttpRequest.this.onFailure(statusCode, headers, responseString, throwable);
        }

        private void failOnPool(final int statusCode, final Header[] headers, final Throwable throwable) {
            eHandler.execute(new Runnable() {
                @Override
                public void run() {
                    BaseHttpRequest.this.onFailure(statusCode, headers, null, throwable);
                }
            });
        }
    };
}
