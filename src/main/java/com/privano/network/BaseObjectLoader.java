/*
 * Extends BaseHttpRequest: it stores a target class, a URL and a response key, then starts the
 * request. It parses the key's value into one object or a list through JsonHelper and passes
 * successful results to a CallBack.
 */
package com.privano.network;

import com.privano.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads the object or list found under a key of the response and hands it to a CallBack on the
 * main thread.
 */
public abstract class BaseObjectLoader<T extends Serializable> extends BaseHttpRequest {
    /**
     * Written by load and read later on the pool thread (getUrl, parseResponseJsonData) and on the
     * main thread; a second load before the first response overwrites them for both.
     */
    private Class<T> mClass;
    private String mUrl;
    private String mPath;
    private boolean isArray;
    private CallBack mCallBack;

    public class CallBack {
        public void onBodyObjectSuccess(boolean isFromCache, T obj) {
        }

        public void onBodyArraySuccess(boolean isFromCache, ArrayList<T> list) {
        }
    }

    public void loadObjByPath(Class<T> clss, String url, CallBack call, String path) {
        load(clss, url, call, path, false);
    }

    public void loadArrayByPath(Class<T> clss, String url, CallBack call, String path) {
        load(clss, url, call, path, true);
    }

    private void load(Class<T> clss, String url, CallBack call, String path, boolean array) {
        mClass = clss;
        mUrl = url;
        mCallBack = call;
        mPath = path;
        isArray = array;
        // Uses the id from setThreadId, which is 1 unless changed.
        start();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * A response without the key gives null, so a bare success still reaches the callback.
     */
    @Override
    protected Object parseResponseJsonData(JSONObject json) {
        if (isArray) {
            return JsonHelper.getListByJsonArray(mClass, json.optJSONArray(mPath));
        }
        return JsonHelper.getObjecByJsonObject(mClass, json.optJSONObject(mPath));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDoInMainThread(int status, Object data) {
        // Server error codes and TIME_OUT are dropped here, so the CallBack only ever hears about
        // success.
        if (status != SUCCESS || mCallBack == null) {
            return;
        }
        if (isArray) {
            // isFromCache is always false from this class.
            mCallBack.onBodyArraySuccess(false, (ArrayList<T>) data);
        } else {
            mCallBack.onBodyObjectSuccess(false, (T) data);
        }
    }
}
