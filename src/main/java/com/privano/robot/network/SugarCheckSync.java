/*
 * Binds ObjectSync to SugarCheckRemind and the SUGAR_CHECK URL. There is no checkUpload shortcut,
 * so callers pass the class to the inherited one.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.SugarCheckRemind;

public class SugarCheckSync extends ObjectSync<SugarCheckRemind> {

	public SugarCheckSync() {
		super(URLString.SUGAR_CHECK);
	}

	public void upload(SugarCheckRemind t) {
		super.upload(SugarCheckRemind.class, t);
	}

	public void sync(ObjectSync<SugarCheckRemind>.Callback callback) {
		super.sync(SugarCheckRemind.class, callback);
	}

}
