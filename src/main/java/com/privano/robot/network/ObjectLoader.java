/*
 * Generic loader over BaseObjectLoader with the same reply handling as BaseRobotNetWork: shared
 * parameters, a network check before start, res_code 1 as success, a login-again broadcast and an
 * isLoading flag. It also sends the app version code as ver. loadObject and loadArray pass the
 * path body to the base loader's object and array methods.
 */
package com.privano.robot.network;

import android.content.Context;
import android.content.Intent;

import com.privano.network.BaseObjectLoader;
import com.privano.network.NetStatusManager;
import com.privano.robot.RobotApp;
import com.privano.robot.UserMrg;
import com.privano.util.Log;
import com.privano.util.Util;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONObject;

public class ObjectLoader<T extends Serializable> extends BaseObjectLoader<T> {
    public static final String ACTION_LOGIN_AGAIN = RobotApp.getInstance().getPackageName() + ".login_again";
    public static final String ACTION_NO_NETWORK = RobotApp.getInstance().getPackageName() + ".no_network";

    /**
     * Same value as BaseRobotNetWork.LOGIN_AGAIN, and both classes broadcast the same action
     * string.
     */
    public static final int LOGIN_AGAIN = 999976;
    public static final int NO_NETWORK = -1002;

    protected int what;
    private boolean isLoading = false;
    private Context cxt;

    static {
        // Sets the SUCCESS code inherited from BaseObjectLoader to 1, which onSuccess checks.
        SUCCESS = 1;
    }

    {
        // Application context used for the version lookup, the network check and the broadcasts.
        cxt = RobotApp.getInstance();
    }

    public Context getContext() {
        return cxt;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    protected void initRequestEntity(RequestParams entry) {
        String join_id = "123";
        String req_num = "";
        String valid = "";
        putPostValue("join_id", join_id);
        putPostValue("req_num", req_num);
        putPostValue("valid", valid);
        putPostValue("dev_type", "android");
        putPostValue("sid", UserMrg.getInstance().getSessionId());

        // ver is the installed version code as a decimal string; for example, 12 becomes "12".
        putPostValue("ver", "" + Util.getAppVersionCode(cxt, cxt.getPackageName()));

        putPostValue("dev", ((RobotApp) RobotApp.getInstance()).getPersistentDeviceId());
        putPostValue("loadFrom", ((RobotApp) RobotApp.getInstance()).getChannel());
    }

    @Override
    protected int getResultCode(JSONObject resData) {
        // A missing res_code reads as 0, so the reply is posted as a failure.
        return resData.optInt("res_code");
    }

    @Override
    protected String getResultDesc(JSONObject resData) {
        return resData.optString("res_msg");
    }

    @Override
    protected boolean onStartReady() {
        // With no network, NO_NETWORK is posted and start is refused, leaving isLoading false.
        if (!NetStatusManager.isNetWorkStatus(getContext())) {
            postMainThread(NO_NETWORK, "访问服务器超时");
            return false;
        }
        isLoading = true;
        return super.onStartReady();
    }

    @Override
    protected void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Cleared before parsing, so a thrown exception still ends the loading state.
        isLoading = false;
        Log.e("postUrl: onSuccess");
        Log.e(response.toString());
        try {
            int resCode = getResultCode(response);
            // After the broadcast, the re-login code is posted like any other failure.
            if (resCode == LOGIN_AGAIN || resCode == 999978) {
                cxt.sendBroadcast(new Intent(ACTION_LOGIN_AGAIN));
            }
            // Any code other than 1, including the login-again codes, posts res_msg and skips
            // parsing.
            if (resCode != SUCCESS) {
                postMainThread(resCode, getResultDesc(response));
                return;
            }
            postMainThread(SUCCESS, parseResponseJsonData(response));

        } catch (Exception e) {
            // A parse exception is reported as TIME_OUT, as in BaseHttpRequest.
            e.printStackTrace();
            postMainThread(TIME_OUT, "访问服务器超时");
        }
    }

    @Override
    protected void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Transport failures also clear isLoading before the base handling runs.
        isLoading = false;
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    /**
     * Both loaders fix the JSON path to body, so replies must nest their data under that field.
     */
    public void loadObject(Class clss, final String url, final CallBack call) {
        loadObjByPath(clss, url, call, "body");
    }

    public void loadArray(Class clss, final String url, final CallBack call) {
        loadArrayByPath(clss, url, call, "body");
    }
}
