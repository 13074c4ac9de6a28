package com.privano.robot.model;

import com.privano.robot.network.ObjectSync;

/**
 * ***{"quarter_dt":"2015-03-31","quarter_status":1,"quarter_tm":"10:00:00","year_dt":"2015-12-31","year_status":1,"year_tm":"10:00:00"}
 *
 * 
 */
public class SugarCheckRemind extends ObjectSync.BaseSyncObject {
	/**
	 * Quarterly and yearly checks each keep their own date, time and status, so one can be on
	 * while the other is off.
	 */
	public String quarter_dt;// String 季检测日期
	public int quarter_status;// Integer 是否开启季检 1:开 0:关
	public String quarter_tm;// String 季检测时间
	public String year_dt;// String 年检测日期
	public int year_status;// Integer 是否开启年检 1:开 0:关
	public String year_tm;// String 年检测时间
}
