package com.privano.robot.model;

import com.privano.robot.network.ObjectSync;

/**
 * ***{"push":1}
 *
 * 
 */
public class SetSwitch extends ObjectSync.BaseSyncObject {
	/**
	 * An int rather than a boolean because of the third state 2.
	 */
	public int push;// Integer 必传 推送功能开关 1:开 0:关 2:免打扰
}
