/*
 * Profile returned at login and synced through ObjectSync; in LoginRequest, guide_flag 0 sends the
 * user to profile entry and any other value to normal login.
 */
package com.privano.robot.model;

import com.privano.robot.network.ObjectSync;

/**
 * 
 * 个人信息model
 * 
 */
public class UserInfo extends ObjectSync.BaseSyncObject {
	private static final long serialVersionUID = 0L;
	/** 生日 */
	public String birth;
	/** 手机号 */
	public String mobile;
	/** 姓名 */
	public String name;
	/** 性別 */
	public String sex;
	/** 诊断日期 */
	public String tnb_dt;
	/** 糖尿病类型 */
	public String tnb_type;
	/** 风险等级 */
	public String cvd_risk;
	/** 是否首次登录，0:首次，1:非首次 */
	public int guide_flag;
}
