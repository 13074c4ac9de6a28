/*
 * Base for the app's JSON POST requests. It adds the shared session and device parameters, refuses
 * to start without a network, and turns each reply's res_code into one postMainThread call.
 * Subclasses supply getUrl and parseResponseJsonData, and handle the posted status. A reply with
 * res_code 1 is posted with the parsed data; any other code is posted with res_msg. isLoading is
 * true from a start that passes the network check until the success or failure callback.
 */
package com.privano.robot.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privano.network.BaseHttpRequest;
import com.privano.network.NetStatusManager;
import com.privano.robot.RobotApp;
import com.privano.robot.UserMrg;
import com.privano.util.Log;
import com.loopj.android.http.RequestParams;

import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract  class BaseRobotNetWork extends BaseHttpRequest {
	public static final String ACTION_LOGIN_AGAIN = RobotApp.getInstance().getPackageName() + ".login_again";
	public static final String ACTION_NO_NETWORK = RobotApp.getInstance().getPackageName() + ".no_network";
	
	/**
	 * Reply code that triggers the login-again broadcast in onSuccess; 999978 triggers it too.
	 */
	public static final int LOGIN_AGAIN = 999976;
	public static final int NO_NETWORK = -1002;
	
	protected int what;
	private boolean isLoading = false;
	private Context cxt;
	static {
		 // Sets the inherited SUCCESS code to 1, so onSuccess treats only res_code 1 as success.
		 SUCCESS = 1;
	}	
	{
		cxt = RobotApp.getInstance();
	}
	public Context getContext(){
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
		 // req_num is the current time in milliseconds, so two requests built in the same
		 // millisecond share it.
		 String req_num = System.currentTimeMillis() + "";
		 String valid = "";
		putPostValue("join_id", join_id);
		putPostValue("req_num", req_num);
		putPostValue("valid", valid);
		putPostValue("dev_type", "android");
		putPostValue("sid", UserMrg.getInstance().getSessionId());
		putPostValue("dev", ((RobotApp) RobotApp.getInstance()).getPersistentDeviceId());
	    putPostValue("loadFrom", ((RobotApp) RobotApp.getInstance()).getChannel());
	}
	   /** 获取个机器ID **/
    private String getDeviceId() {
        // Reads a stored id from the dev preferences. If none is stored, it tries the telephony
        // device id, then a random UUID, and saves the result with commit. Any exception makes it
        // return null.
        String deviceId = null;
        try {
            SharedPreferences sp = cxt.getSharedPreferences("dev", Context.MODE_PRIVATE);
            deviceId = sp.getString("deviceId", null);
            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager tmManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    deviceId = tmManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                }
                sp.edit().putString("deviceId", deviceId).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = null;
        }
        return deviceId;
    }
	@Override
	protected int getResultCode(JSONObject resData) {
		// optInt gives 0 when res_code is missing, and 0 is not SUCCESS, so such a reply is posted
		// as a failure.
		return resData.optInt("res_code");
	}

	@Override
	protected String getResultDesc(JSONObject resData) {
		return resData.optString("res_msg");
	}
	@Override
	protected boolean onStartReady(){
		// Without a network, NO_NETWORK is posted and the request does not start; isLoading stays
		// false.
		if(!NetStatusManager.isNetWorkStatus(getContext())){
			postMainThread(NO_NETWORK, "访问服务器超时");
			return false;
		}
		isLoading = true;
		return super.onStartReady();
	}
	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		isLoading = false;
		Log.e("postUrl: onSuccess");
		Log.e(response.toString());
		try {
			int resCode = getResultCode(response);
			// After the broadcast, the re-login code is posted like any other failure.
			if(resCode == LOGIN_AGAIN||resCode == 999978){
				cxt.sendBroadcast(new Intent(ACTION_LOGIN_AGAIN));
			}
			// Example: res_code 2 posts status 2 with res_msg, while res_code 1 falls through to
			// parse the reply.
			if (resCode != SUCCESS) {
				postMainThread(resCode, getResultDesc(response));
				return;
			}
			postMainThread(SUCCESS, parseResponseJsonData(response));

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while parsing, including one caused by a missing field, is reported as
			// TIME_OUT.
			postMainThread(TIME_OUT, "访问服务器超时");
		}
	}
	
	@Override
	protected void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		isLoading = false;
		super.onFailure(statusCode, headers, responseString, throwable);
	}
}
