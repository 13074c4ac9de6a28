/*
 * Sends a tid and a value to the message endpoint. It hands a NetworkCallBack, with what 0, either
 * the body array parsed into Message objects or the failure status and text.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.Message;
import com.privano.util.JsonHelper;

import org.json.JSONObject;

/**
 * 加载消息列表的网络请求
 * 
 */
public class MessageLoader extends BaseRobotNetWork {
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
		return JsonHelper.getListByJsonArray(Message.class, json.optJSONArray("body"));
	}

	@Override
	public String getUrl() {
		return  URLString.MESSAGE_LOAD;
	}

	public void request(String tid, String value, NetworkCallBack call) {
		mCallback = call;
		// The reset comes before the puts, so tid and value are added after it.
		resetRequestParams();
		putPostValue("tid", tid);
		putPostValue("value", value);
		start(2);
	}

}
