/*
 * Builds every server endpoint URL once, when the class is first loaded, by appending fixed paths
 * to a single host. The host defaults to HOST_LINE and can be replaced through the application's
 * HOST meta-data, so all the fields share whichever host was chosen then.
 */
package com.privano.robot;

import android.text.TextUtils;

import com.privano.BaseApplication;
import com.privano.util.Util;

public class URLString {
	
	/** 默认服务器地址 */
	public static final String HOST_LINE = "https://api.sugar.example";
	
	/**
	 * Host in use, set once in the static block and used as the prefix of every URL below.
	 */
	public static String HOST;
	public static String GETCHECKCODE;
	public static String LOGIN;
	public static String CHATURL ; 
	public static String MESSAGE_LOAD;//获取会话内容
	public static String SUGAR_UPLOAD;//血糖上传
	public static String USER_SYN;//个人信息
	public static String SUGAR_LOAD;
	public static String WEEK_REMIND_TABLE;//上传一周时间表，获取的语音提醒
	
	public static String EAT_TIMES;//  饮食时间表
	public static String MSG_CFG;
	public static String SUGAR_CONTROL;
	
	public static String FEED_BACK;
	
	public static String SUGAR_CHECK;
	public static String COMPLICATION_LOAD;
	public static String DIAGNOSISOFCOMPLICATIONS_LOAD;
	public static String COMPLICATION_SUBMIT;
	public static String DIAGNOSISOFCOMPLICATIONS_SUBMIT;
	public static String PUSH_BIND;
	static{
		HOST = HOST_LINE;
		// An empty value, or the literal text ${HOST}, keeps the default host.
		String configHost = Util.getMetaData(BaseApplication.getInstance(), "HOST", null);
		if(!TextUtils.isEmpty(configHost)&&!"${HOST}".equals(configHost)){
			HOST = configHost;
		}
		
		// Each URL is a string built here, so assigning HOST later does not change them.
		GETCHECKCODE = HOST + "/mobile/member/getLoginValid.do";
		LOGIN = HOST + "/mobile/member/login.do";
		// CHATURL ends with a question mark so query parameters can be appended directly;
		// MESSAGE_LOAD is the same path without it.
		CHATURL =HOST + "/mobile/member/chat.do?";
		MESSAGE_LOAD = HOST + "/mobile/member/chat.do";
		SUGAR_UPLOAD = HOST + "/mobile/sugar/synSugar";
		USER_SYN = HOST + "/mobile/member/syn_member.do";
		SUGAR_LOAD = HOST + "/mobile/sugar/loadSugar.do";
		WEEK_REMIND_TABLE = HOST + "/mobile/sugar/syn_week_timetable.do";
		EAT_TIMES = HOST + "/mobile/sugar/syn_member_timetable.do";
		MSG_CFG = HOST + "/mobile/info/syn_msg_cfg.do";
		SUGAR_CONTROL = HOST + "/mobile/sugar/syn_member_range.do";
		FEED_BACK = HOST + "/mobile/info/commit_suggest.do";
		SUGAR_CHECK = HOST + "/mobile/sugar/syn_examination_rimind.do";//血糖检测时间

		COMPLICATION_LOAD = HOST + "/mobile/sugar/load_complication_symptom.do";//并发症症状字典
		DIAGNOSISOFCOMPLICATIONS_LOAD = HOST + "/mobile/sugar/load_complication.do"; //并发症诊断字典表
		COMPLICATION_SUBMIT = HOST + "/mobile/sugar/commit_symptom.do";//并发症症状提交
		DIAGNOSISOFCOMPLICATIONS_SUBMIT = HOST + "/mobile/sugar/commit_complcation.do";//并发症历史诊断
		PUSH_BIND = HOST + "/mobile/info/push_key.do";//推送绑定
	}

}
