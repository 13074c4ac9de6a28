/*
 * Serializable record of one glucose reading: the value as a string, its time stamps, type codes
 * and flags, including whether it is local.
 */
package com.privano.robot.model;

import java.io.Serializable;

public class SugarData implements Serializable{
	public String id;
	public String rid;
	public int type;// 检测类型 0-6
	public String value;
	public int pill;
	public int meal;
	public int sport;
	public String record_time;
	public String insert_time;
	public int curd_type;//curd类型 0-随机血糖 1-餐前血糖 ，2-餐后循环 3-夜间循环
	public int isLocal;//是否是本地
	public int level;
	public String memo;
	// 数据库条件
	public String _id;

}
