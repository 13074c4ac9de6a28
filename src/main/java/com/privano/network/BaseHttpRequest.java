/*
 * Posts form parameters to a URL with AsyncHttpClient and delivers the outcome to onDoInMainThread
 * on the main thread. start queues the post on a shared three-thread pool and sends it through a
 * client shared by every request started with the same id, so cancel(int) stops them together.
 * doRequest and post instead build a fresh client per call, which the instance's cancel() shuts
 * down. Response callbacks hop back onto the pool, where getResultCode, getResultDesc and
 * parseResponseJsonData turn the JSON into a status and a payload. postMainThread then hands that
 * pair to the main-looper handler.
 */
package com.privano.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privano.BaseApplication;
import com.privano.util.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跨线程网络请求类
 *
 */
@SuppressWarnings("deprecation")
public abstract class BaseHttpRequest extends Network.RetryableRequest {

    /**
     * Static and not final, so setSuccesCode on any instance changes the code that onSuccess
     * compares against for every request of every subclass.
     */
    public static int SUCCESS = 1;
    public static int ERROR = -1;
    /**
     * Status given to onDoInMainThread for every transport failure and for any exception while
     * reading a successful response, so it does not only mean a timeout.
     */
    public final static int TIME_OUT = -1001;
    /**
     * Runs start's posts and the handling of JSON responses; at most three such tasks run at once
     * and the rest wait in its queue.
     */
    private final static ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * One client per id, created by the first start with that id and kept afterwards; start and
     * cancel(int) both lock on this map before touching it or a client in it.
     */
    private static HashMap<Integer, AsyncHttpClient> mHttpMap = new HashMap<Integer, AsyncHttpClient>();
    /**
     * Set only by post, replaced on each call, so cancel() reaches only the latest client.
     */
    private AsyncHttpClient mClient;
    /**
     * Handle of the last doRequest post; start does not set it, so cancel() does not reach
     * requests queued by start.
     */
    private RequestHandle mHttpHandler;
    private int threadId = 1;

    /**
     * 取消所有网络请求
     *
     * @param threadId
     */
    public static void cancel(int threadId) {
        // An unknown id does nothing, and the client stays in the map, so a later start with the
        // same id reuses it.
        synchronized (mHttpMap) {
            AsyncHttpClient http = mHttpMap.get(threadId);
            if (http != null) {
                http.cancelAllRequests(true);
                Log.e("清理请求");
            }
        }
    }

    /**
     * Bound to the main looper, so results reach the main thread whichever thread builds the instance.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {  //主线程异步
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // An exception from the subclass is printed here instead of propagating out of the
                // main looper's dispatch.
                onDoInMainThread(msg.what, msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The body persists between posts: values from putPostValue or initRequestEntity stay until
     * resetRequestParams replaces it.
     */
    private RequestParams mEntry = new RequestParams();

    protected abstract void onDoInMainThread(int status, Object data);

    /**
     * url post entity
     *
     * @param entity
     */
    protected abstract void initRequestEntity(RequestParams entity);

    public String getEntryString() {
        return mEntry.toString();
    }

    /**
     * Removes any earlier value of the same name first, so the name ends up with one value.
     */
    public void putPostValue(String name, String value) {
        if (mEntry.has(name)) {
            mEntry.remove(name);
        }
        mEntry.add(name, value);
    }

    public void putPostValue(String name, File file) {
        try {
            if (mEntry.has(name)) {
                mEntry.remove(name);
            }
            // RequestParams.put with a File throws if the file does not exist; the exception is
            // printed and the name is left with no value, since it was removed above.
            mEntry.put(name, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置成功返回码
     *
     * @param succes
     */
    public void setSuccesCode(int succes) {
        SUCCESS = succes;
    }

    /**
     * url
     *
     * @return
     */
    public abstract String getUrl();

    public void resetRequestParams() {
        mEntry = new RequestParams();
    }

    /**
     * Callable from any thread, because the handler is bound to the main looper; what becomes the
     * status and obj the data.
     */
    protected void postMainThread(int what, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    protected void postMainThread(Runnable run) {
        mHandler.post(run);
    }

    protected abstract int getResultCode(JSONObject response);

    protected abstract String getResultDesc(JSONObject response);

    protected abstract Object parseResponseJsonData(JSONObject data);

    /**
     * Runs on a pool thread (see mResponse). Any code other than SUCCESS is forwarded as the
     * status with the description as data: with SUCCESS 1 and a response whose code is 0,
     * onDoInMainThread gets (0, desc). Only a matching code calls parseResponseJsonData.
     */
    protected void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.w("postUrl: onSuccess");
        Log.w(response.toString());
        try {
            int code = getResultCode(response);
            if (code != SUCCESS) {
                String msg = getResultDesc(response);
                postMainThread(code, msg);
            } else {
                Object json = parseResponseJsonData(response);
                postMainThread(SUCCESS, json);
            }
        } catch (Exception e) {
            // An exception from any of the three subclass hooks ends as TIME_OUT with the same
            // message a failed request gets.
            e.printStackTrace();
            postMainThread(TIME_OUT, "访问服务器超时");
        }
    }

    protected void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Status, body and throwable are only logged; the caller sees TIME_OUT whatever went
        // wrong.
        Log.w("postUrl: onFailure: statusCode=" + statusCode + ", responseString=" + responseString);
        postMainThread(TIME_OUT, "访问服务器超时");
    }

    public RequestHandle post(final String url) throws Exception {
        mClient = new AsyncHttpClient();
        // Sets the verifier on the process-wide default SSL socket factory, not on this client
        // alone.
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        // Adds to the existing mEntry rather than a new one.
        initRequestEntity(mEntry);
        Log.w("url--->" + url + mEntry.toString());
        return mClient.post(BaseApplication.getInstance(), url, mEntry, mResponse);
    }

    public void cancel() {
        try {
            if (mClient != null) {
                // The connection manager is shut down on the pool, away from the calling thread,
                // which may be the main thread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mClient.getHttpClient().getConnectionManager().closeExpiredConnections();
                            mClient.getHttpClient().getConnectionManager().shutdown();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            if (mHttpHandler != null) {
                mHttpHandler.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected boolean doRequest() {
        // Returns false only when post threw something other than SocketTimeoutException, which
        // for RetryableRequest means retry; a timeout reports failure yet returns true. When
        // onStartReady is false nothing is sent and true is returned.
        boolean res = true;
        if (onStartReady()) {
            try {
                String url = getUrl();
                mHttpHandler = post(url);
            } catch (SocketTimeoutException e) {
                onFailure(BaseHttpRequest.TIME_OUT, null, null, e);
                e.printStackTrace();
            } catch (Exception e) {
                onFailure(BaseHttpRequest.TIME_OUT, null, null, e);
                res = false;
            }
        }

        return res;
    }

    /**
     * Returning false makes start and doRequest send nothing and report nothing.
     */
    protected boolean onStartReady() {
        return true;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    /**
     * Starts with the id given by setThreadId, 1 by default (cancelled when a page's view is destroyed).
     */
    public void start() {
        start(threadId);
    }

    public void start(final int what) {
        // Overwrites threadId, so a later start() without an argument reuses this id.
        threadId = what;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (onStartReady()) {
                    try {
                        String url = getUrl();
                        // A client keeps its request list unlocked: posts and cancels on the
                        // shared clients go one at a time.
                        synchronized (mHttpMap) {
                            AsyncHttpClient http = mHttpMap.get(what);
                            SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                            if (http == null) {
                                http = new AsyncHttpClient() {
                                    // The library keeps a request's connection in the HttpContext it runs with: each
                                    // request gets its own, reading the client's shared one (cookies) as its parent.
                                    @Override
                                    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                                        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                                    }
                                };
                                mHttpMap.put(what, http);
                            }

                            initRequestEntity(mEntry);
                            Log.w(url + "?" + mEntry.toString());
                            // The returned handle is not kept; such requests are stopped only
                            // through cancel(int) with this id.
                            http.post(BaseApplication.getInstance(), url, mEntry, mResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure to build or post is reported as TIME_OUT from this pool
                        // thread.
                        onFailure(BaseHttpRequest.TIME_OUT, null, null, e);
                    }
                }
            }
        });
    }

    /**
     * One handler per instance. The JSON success and both JSON failure overloads hand work to the
     * pool, so the subclass hooks run there and not on the library's callback thread.
     */
    private JsonHttpResponseHandler mResponse = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
            mExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    BaseHttpRequest.this.onSuccess(statusCode, headers, response);
                }
            });
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, JSONObject errorResponse) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    BaseHttpRequest.this.onFailure(statusCode, headers, null, throwable);
                }
            });
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, JSONArray errorResponse) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    BaseHttpRequest.this.onFailure(statusCode, headers, null, throwable);
                }
            });
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Unlike the JSON overloads, this runs onFailure directly on the library's callback
            // thread.
            BaseHttpRequest.this.onFailure(statusCode, headers, responseString, throwable);
        }


    };
}
