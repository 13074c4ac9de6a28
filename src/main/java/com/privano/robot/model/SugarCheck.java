package com.privano.robot.model;

import com.privano.robot.network.ObjectSync;

/**
 * ***{"date":"2014-12-22","status":1,"time":"10:00:00","type":1}
 *
 * 
 */
public class SugarCheck extends ObjectSync.BaseSyncObject {
	public String date;// String 年检测日期
	/**
	 * Date and time are kept as separate strings, as in the sample.
	 */
	public int status;// Integer 是否开启年检 1:开 0:关
	public String time;// String 年检测时间
	public int type;// Integer 季检测类型
}
