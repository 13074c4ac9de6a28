/*
 * Syncs the weekly remind table through ObjectSync under the WEEK_REMIND_TABLE URL. After each
 * request, success or failure, it runs the sugar reminder's onAlarm. The reminder therefore fires
 * whether or not the table arrived.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.WeekRemindTable;
import com.privano.robot.remind.option.SugarRemindIntOpt;

import org.apache.http.Header;
import org.json.JSONObject;

public class WeekTableSync extends ObjectSync<WeekRemindTable> {

	public WeekTableSync() {
		super(URLString.WEEK_REMIND_TABLE);
	}

	public void upload(WeekRemindTable t) {
		super.upload(WeekRemindTable.class, t);
	}

	public void sync(ObjectSync<WeekRemindTable>.Callback callback) {
		super.sync(WeekRemindTable.class, callback);
	}

	public void checkUpload() {
		super.checkUpload(WeekRemindTable.class);
	}

	@Override
	protected boolean onStartReady() {
		// Adds nothing to the base check, so checkUpload still stops when the cached table is not
		// local.
		return super.onStartReady();
	}

	@Override
	protected void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// The base failure handling runs first, then the reminder, matching the order used on
		// success below.
		super.onFailure(statusCode, headers, responseString, throwable);
		// 请求失败时也执行一次提醒
		new SugarRemindIntOpt().onAlarm(null);
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		new SugarRemindIntOpt().onAlarm(null);
	}

}
