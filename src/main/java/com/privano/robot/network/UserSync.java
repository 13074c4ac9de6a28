/*
 * Binds ObjectSync to UserInfo and the USER_SYN URL, passing the class for sync, upload and
 * checkUpload.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.UserInfo;

public class UserSync extends ObjectSync<UserInfo> {

	public UserSync() {
		super(URLString.USER_SYN);
	}

	public void upload(UserInfo t) {
		super.upload(UserInfo.class, t);
	}

	public void sync(ObjectSync<UserInfo>.Callback callback) {
		super.sync(UserInfo.class, callback);
	}

	public void checkUpload() {
		super.checkUpload(UserInfo.class);
	}

}
