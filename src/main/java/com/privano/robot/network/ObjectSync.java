/*
 * Keeps one object per URL in step between a per-user cache entry and the server, with modify_dt
 * marking which copy is newer. sync and upload store the class, callback and object in fields,
 * then call start(2). onStartReady reads those fields and reports the cached copy. When that copy
 * is marked local, it turns the copy's fields into POST values. parseResponseJsonData caches the
 * server body and reports it again only if the cache file's bytes changed. checkUpload runs the
 * same path, but onStartReady returns false when the cached copy came from the server.
 */
package com.privano.robot.network;

import android.text.TextUtils;

import com.privano.ThreadHandler;
import com.privano.robot.UserMrg;
import com.privano.util.CacheUtil;
import com.privano.util.JsonHelper;
import com.privano.util.Log;
import com.privano.util.MD5Util;
import com.privano.util.TimeUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 对象同步类，<br>
 * 请注意：对象必须继承BaseSyncObject,且服务器端json返回的数据中必须含有"modify_dt"时间字段
 */
public class ObjectSync<T extends ObjectSync.BaseSyncObject> extends BaseRobotNetWork {
    private String mUrl;
    /**
     * MD5 of the cache file, taken before the request whenever a cached copy is loaded. It stays
     * null if none has been loaded, so any server reply then counts as changed.
     */
    private String mOldFileMD5;
    /**
     * Set by checkUpload; it makes onStartReady return false when the cached copy is not local.
     */
    private boolean isCheckUpload;
    /**
     * The object being synced: the caller's copy for upload, the cached copy for sync, and the
     * parsed server copy after a reply.
     */
    private BaseSyncObject obj;
    private Class<T> mClass;
    private Callback mCallback;
    private String cacheKey;

    /**
     * 只上传缓存中的本地数据，缓存数据来自服务器时不发起请求
     */
    public void checkUpload(Class<T> clas) {
        isCheckUpload = true;
        upload(clas, null);
    }

    public ObjectSync(String url) {
        mUrl = url;
        // The key is fixed from the user current at construction, so this instance keeps reading
        // and writing that user's entry.
        cacheKey = UserMrg.getInstance().getCacheKey(mUrl);
    }

    @Override
    protected void onDoInMainThread(int statusCode, Object object) {

    }

    public T getCacheObject() {
        return (T) CacheUtil.getInstance().getObjectById(cacheKey);
    }

    public void setCacheObject(T object) {
        CacheUtil.getInstance().putObjectById(cacheKey, object);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected Object parseResponseJsonData(JSONObject resData) {

        try {
            JSONObject body = resData.optJSONObject("body");
            // A body without modify_dt is neither cached nor reported. A missing body throws here
            // and is caught below.
            if (body.isNull("modify_dt")) {
                Log.e("modify_dt---> null");
                return null;
            }
            obj = JsonHelper.getObjecByJsonObject(mClass, body);
            // Server data is marked not local, so a later checkUpload will not send it back.
            obj.isLocal = false;
            obj.modify_dt = body.optString("modify_dt");

            CacheUtil.getInstance().putObjectById(cacheKey, obj);
            if (mCallback == null)
                return null;

            File cFile = CacheUtil.getInstance().getFile(cacheKey);
            // 对比网络数据和缓存数据，如果相同则不处理，否则回调给界面
            if (cFile != null && MD5Util.getFileMD5String(cFile).equals(mOldFileMD5)) {
                Log.v("网络数据 == 缓存数据 >>>>  不刷新页面:" + mClass.getSimpleName());
                return null;
            }
            callback(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean onStartReady() {
        try {
            // obj is null for sync and checkUpload, so the cached copy is loaded. For upload,
            // the passed object is marked local and cached before the request is sent.
            if (obj == null) {
                // For sync and checkUpload, the cached copy becomes the object to report and, if
                // local, to send.
                obj = (BaseSyncObject) CacheUtil.getInstance().getObjectById(cacheKey);
                if (obj != null) {
                    File oFile = CacheUtil.getInstance().getFile(cacheKey);
                    // 记录缓存文件的MD5，用于和网络返回的数据对比
                    mOldFileMD5 = MD5Util.getFileMD5String(oFile);
                }
            } else {
                // The copy stays marked local in the cache until a server reply replaces it with
                // isLocal false.
                obj.isLocal = true;
                CacheUtil.getInstance().putObjectById(cacheKey, obj);
            }
            if (obj != null) {
                // The callback sees the cached or passed copy at once, before any network reply.
                callback(obj);
                // 本地数据，需要上传
                if (obj.isLocal) {
                    // 上传时的修改时间比原时间晚一秒
                    if (TextUtils.isEmpty(obj.modify_dt))
                        obj.modify_dt = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                    else {
                        // Example: a stored 10:00:00 is sent as 10:00:01. The bumped value changes
                        // obj in memory but is not written back to the cache here.
                        long modify_dt = TimeUtil.getUTC(obj.modify_dt, "yyyy-MM-dd HH:mm:ss");
                        obj.modify_dt = TimeUtil.fomateTime(modify_dt + 1000, "yyyy-MM-dd HH:mm:ss");
                    }

                    putPostValue("modify_dt", obj.modify_dt);
                    // getDeclaredFields lists only fields declared in mClass itself, so isLocal
                    // and modify_dt from BaseSyncObject are not sent by this loop. The name check
                    // skips a same-named field declared in mClass.
                    Field[] fields = mClass.getDeclaredFields();
                    for (int i = 0, len = fields.length; i < len; i++) {
                        String name = fields[i].getName();
                        if ("modify_dt".equals(name))
                            continue;
                        try {
                            boolean flag = fields[i].isAccessible();
                            fields[i].setAccessible(true);
                            Object object = fields[i].get(obj);
                            fields[i].setAccessible(flag);
                            // Null fields are left out of the request; other values are sent as
                            // their toString text.
                            if (object != null)
                                putPostValue(name, object.toString());
                            System.out.println("数据库变量转换：" + name + " = " + object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (isCheckUpload) {
                    // 缓存的是服务器数据，无需上传
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * t may be null, as checkUpload passes; the cached copy is then used. mCallback is not set
     * here, so a callback from an earlier sync on this instance still gets reports.
     */
    public void upload(Class<T> clas, T t) {
        mClass = clas;
        obj = t;
        start(2);
    }

    /**
     * obj is reset to null so the cached copy is loaded, not an object left by an earlier upload.
     */
    public void sync(Class<T> clas, ObjectSync<T>.Callback callback) {
        mCallback = callback;
        mClass = clas;
        obj = null;
        start(2);
    }

    /**
     * Base for synced objects. modify_dt holds the server time as yyyy-MM-dd HH:mm:ss text.
     * isLocal marks a device edit not yet replaced by a server reply.
     */
    public static class BaseSyncObject implements Serializable {
        public String modify_dt;
        public boolean isLocal;
    }

    public class Callback {
        /**
         * 在工作线程回调，注意不要在这个回调中处理UI的更新
         */
        public void onWorkThreadCallback(T t) {

        }

        /**
         * 在UI线程回调
         */
        public void onUiThreadCallback(T t) {

        }
    }

    /**
     * Calls the work-thread method first, on the current thread, then posts the UI method. It does
     * nothing when no callback is set.
     */
    private void callback(final BaseSyncObject t) {
        if (mCallback == null)
            return;
        mCallback.onWorkThreadCallback((T) t);
        ThreadHandler.postUiThread(new Runnable() {

            @Override
            public void run() {
                mCallback.onUiThreadCallback((T) t);
            }
        });
    }

}
