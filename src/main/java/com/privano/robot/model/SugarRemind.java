package com.privano.robot.model;

import java.io.Serializable;

//{"content":"早餐提醒","date":"2014-09-27","range":"一,二,三,四,五","time":"10:00:00","title":"早餐提醒","type":1}
/**
 *测量血糖提醒model
 * 
 */
public class SugarRemind implements Serializable {
	public String content;// String 提醒内容
	public String date;// String 设置日期
	/**
	 * Comma-separated weekday names, e.g. "一,二,三,四,五".
	 */
	public String range;// String 重复周一到周日
	public String time;// String 提醒时间
	public String title;// String 提醒标题
	/**
	 * The sample shows type 1.
	 */
	public int type;// Integer 提醒类型 1
}
