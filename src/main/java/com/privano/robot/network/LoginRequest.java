/*
 * Runs two requests on one instance: checkSms asks for a verification code (what 0), and login
 * sends the phone number and code (what 1). For login, parseResponseJsonData stores the session,
 * sugar count, first login day, profile and targets in UserMrg. It then queues UserMrg.sync on the
 * UI thread and calls the LoginCallback before the main-thread post. Failures go to whichever
 * callbacks are set.
 */
package com.privano.robot.network;

import com.privano.ThreadHandler;
import com.privano.robot.URLString;
import com.privano.robot.UserMrg;
import com.privano.robot.model.SugarControl;
import com.privano.robot.model.UserInfo;
import com.privano.robot.utils.AppUtils;
import com.privano.util.JsonHelper;

import org.json.JSONObject;

/**
 * 登录及获取验证码的网络请求
 * 
 */
public class LoginRequest extends BaseRobotNetWork {
	public static final int STATUS_USER_INFO = 3; // /提交个人信息
	public String mUrl;
	private NetworkCallBack mCallback;
	private LoginCallback mLoginCallback;

	@Override
	protected void onDoInMainThread(int status, Object data) {
		if (status == SUCCESS) {// 成功
			if (mCallback != null)
				mCallback.onCallback(getWhat(), SUCCESS, false, data);
		} else {
			if (mCallback != null)
				mCallback.onCallback(getWhat(), status, false, data);
			// Failure data is the res_msg or the message string posted by the base class, so
			// toString gives that text.
			if (mLoginCallback != null)mLoginCallback.onLoginCallback(status, data.toString());
		}

	}

	@Override
	protected Object parseResponseJsonData(JSONObject json) {
		if (getWhat() == 1) {// 登录
			// Stored user data is cleared before the new session and profile are written.
			UserMrg.getInstance().clearAllData();
			String sid = json.optString("sid");
			// If body is missing, optJSONObject returns null and the next line throws; onSuccess
			// then posts TIME_OUT after the data has already been cleared.
			JSONObject mainJson = json.optJSONObject("body");
			String login_day = mainJson.optString("login_day");
			int sugar_count = mainJson.optInt("sugar_count");// 测量次数
			UserMrg.getInstance().setSeesionId(sid);
			UserMrg.getInstance().setSugarCount(sugar_count);
			UserMrg.getInstance().setFirstUserTime(login_day);

			UserInfo user = JsonHelper.getObjecByJsonObject(UserInfo.class, mainJson.optJSONObject("member"));
			UserMrg.getInstance().setUserInfo(user);
			SugarControl control = JsonHelper.getObjecByJsonObject(SugarControl.class, mainJson.optJSONObject("target"));
			UserMrg.getInstance().setSugarControl(control);
			final float guide_flag = user.guide_flag;
			ThreadHandler.postUiThread(new Runnable() {
				
				@Override
				public void run() {
		
					UserMrg.sync();
					
				}
			});
			if (mLoginCallback != null) {
				// Example: guide_flag 0 reports 3 (profile entry), while guide_flag 1 reports 1.
				if (guide_flag == 0)
					mLoginCallback.onLoginCallback(STATUS_USER_INFO, null);
				else
					mLoginCallback.onLoginCallback(SUCCESS, null);
			}
		}
		// Both the login and checkSms success posts carry null data.
		return null;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	public void login(String phone, String checkCodeString, LoginCallback call) {
		// what 1 selects the login branch of parseResponseJsonData.
		setWhat(1);
		mUrl = URLString.LOGIN;
		mLoginCallback = call;
		putPostValue("valid_code", checkCodeString);
		putPostValue("mobile", phone);
		start();
	}

	public void checkSms(String phone, NetworkCallBack call) {
		setWhat(0);
		mUrl = URLString.GETCHECKCODE;
		mCallback = call;
		// The phone number is encoded here, but login sends it as it is.
		putPostValue("mobile", AppUtils.encodeString(phone));
		start();
	}

	public interface LoginCallback {
		/**
		 * @param state
		 *            1成功 3跳转到个人信息填写页面，其他为错误码
		 * @param text
		 */
		void onLoginCallback(int state, String text);
	}

	

}
