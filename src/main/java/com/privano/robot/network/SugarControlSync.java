/*
 * Binds ObjectSync to SugarControl and the SUGAR_CONTROL URL, passing the class on each sync,
 * upload and checkUpload call.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.SugarControl;

/**
 * 血糖控制目标
 */
public class SugarControlSync extends ObjectSync<SugarControl> {

	public SugarControlSync() {
		super(URLString.SUGAR_CONTROL);
	}

	public void upload(SugarControl t) {
		super.upload(SugarControl.class, t);
	}

	public void sync(ObjectSync<SugarControl>.Callback callback) {
		super.sync(SugarControl.class, callback);
	}

	public void checkUpload() {
		super.checkUpload(SugarControl.class);
	}
}
