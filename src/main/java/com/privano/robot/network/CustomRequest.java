/*
 * Posts to a URL given by the caller and passes either the unparsed JSON reply or the failure
 * status and message to one NetworkCallBack, with what set to 0.
 */
package com.privano.robot.network;

import org.json.JSONObject;

/**
 * 自定义地址的网络请求，返回原始JSON
 * 
 */
public class CustomRequest extends BaseRobotNetWork {
	public String mUrl;
	private NetworkCallBack mCallback;

	@Override
	protected void onDoInMainThread(int status, Object data) {
		if (status == SUCCESS) {// 成功
			if (mCallback != null)
				mCallback.onCallback(0, SUCCESS, false, data);
		} else {
			if (mCallback != null)
				mCallback.onCallback(0, status, false, data);
		}

	}

	@Override
	protected Object parseResponseJsonData(JSONObject json) {
		return json;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Both are stored before start, so getUrl and the reply handler use them.
	 */
	public void request(String url, NetworkCallBack call) {
		mUrl = url;
		mCallback = call;
		start();
	}

}
