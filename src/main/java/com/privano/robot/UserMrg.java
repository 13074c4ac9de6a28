package com.privano.robot;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.privano.db.PrivanoDb;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarControl;
import com.privano.robot.model.UserInfo;
import com.privano.robot.network.EatTimesSync;
import com.privano.robot.network.SetSwitchSync;
import com.privano.robot.network.SugarControlSync;
import com.privano.robot.network.SugarDataLoader;
import com.privano.robot.network.SugarDataUpload;
import com.privano.robot.network.UserSync;
import com.privano.robot.network.WeekTableSync;
import com.privano.robot.remind.AlarmMrg;
import com.privano.util.CacheUtil;
import com.privano.util.MD5Util;

/**
 * Process-wide singleton. Session and counters are held in fields and mirrored to the config_user
 * preferences.
 */
public class UserMrg{

	public final static String CONFIG_USER = "config_user";
	public final static String KEY_SESSION_ID = "KEY_SESSION_ID";
	public final static String KEY_FIRST_USE_TIME = "KEY_FIRST_USE_TIME";
	public final static String KEY_LAUNCH_COUNT = "KEY_LAUNCH_COUNT";
	public final static String KEY_SUGAR_COUNT = "KEY_SUGAR_COUNT";


	private static UserMrg mInstance;
	
	private SharedPreferences sp;
	private String mSessionId;
	private String mFirstUseTime;
	private int mLaunchCount;
	private int mSugarCount;
	private UserInfo mUserInfo;
	
	
	public String getSessionId() {
		return mSessionId;
	}
	/** 如果Session变了 */
	public void setSeesionId(String seesionId) {
		this.mSessionId = seesionId;
		// commit() writes synchronously, so the value is on disk before this returns.
		sp.edit().putString(KEY_SESSION_ID, seesionId).commit();
	}
	
	public int getSugarCount() {
		return mSugarCount;
	}
	public void setSugarCount(int sugarCount) {
		this.mSugarCount = sugarCount;
		sp.edit().putInt(KEY_SUGAR_COUNT, sugarCount).commit();
	}
	public int getLaunchCount() {
		return mLaunchCount;
	}
	public void setLaunchCount(int launchCount) {
		this.mLaunchCount = launchCount;
		sp.edit().putInt(KEY_LAUNCH_COUNT, launchCount).commit();
	}
	public String getFirstUseTime() {
		return mFirstUseTime;
	}
	public void setFirstUserTime(String firstUseTime) {
		this.mFirstUseTime = firstUseTime;
		sp.edit().putString(KEY_FIRST_USE_TIME, firstUseTime).commit();
	}
	
	public UserInfo getUserInfo() {
		UserSync sync = new UserSync();
		return sync.getCacheObject();
	}
	public void setUserInfo(UserInfo userInfo) {
		UserSync sync = new UserSync();
		sync.setCacheObject(userInfo);
	}
	
	public void setSugarControl(SugarControl info) {
		SugarControlSync sync = new SugarControlSync();
		sync.setCacheObject(info);
	}
	
	/**
	 * Lazy creation under the class lock, so a thread that calls this while another stores a new
	 * session right after clearAllData gets the same instance, not one built from the emptied
	 * preferences that replaces it.
	 */
	public static synchronized UserMrg getInstance() {
		if (mInstance == null) {
			mInstance = new UserMrg();
		}
		return mInstance;
	}

	private UserMrg() {
		init();
	}
	
	private void init() {
		sp = RobotApp.getInstance().getSharedPreferences(CONFIG_USER, Context.MODE_PRIVATE);
		mSessionId = sp.getString(KEY_SESSION_ID, null);
		mFirstUseTime = sp.getString(KEY_FIRST_USE_TIME, null);
		mLaunchCount = sp.getInt(KEY_LAUNCH_COUNT, 0);
		mUserInfo = (UserInfo)CacheUtil.getInstance().getObjectById("userinfo");
		mSugarCount = sp.getInt(KEY_SUGAR_COUNT, 0);
	}
	
	/**
	 * 删除所有账号相关的数据，就像新安装一样
	 */
	public void clearAllData(){
		// Preferences, readings, cache and alarms are all wiped, and the last full sync is
		// forgotten so that the next login syncs in full. Dropping the instance makes the
		// next getInstance() re-read the now empty preferences: null session and zero counts.
		sp.edit().clear().commit();
		ConfigUtil.setLong("update_time", 0L);
		SugarDataDao.getInstance().deleteAll();
		CacheUtil.getInstance().clear();
		PrivanoDb.deleteAll(AlarmMrg.AlarmInfo.class);
		
		mInstance = null;
	}
	
	public String getCacheKey(String id) {
		// Keys depend on the session, so cached entries are scoped to it. A null session is
		// concatenated as the text "null".
		return MD5Util.getMD5String(mSessionId + id);
	}
	
	
	public static void sync() {
		// With no stored value, the 0 default forces a full sync.
		long updateTime = ConfigUtil.getLong("update_time", 0L);
		// 距上次全量同步超过一天则全量同步，否则只上传未同步的数据
		if (updateTime + DateUtils.DAY_IN_MILLIS < System.currentTimeMillis()) {
			new SetSwitchSync().sync(null);
			new SugarDataUpload().upload();
			new UserSync().sync(null);
			new SugarDataLoader().load();
			new WeekTableSync().sync(null);
			new SugarControlSync().sync(null);
			new EatTimesSync().sync();
			// Stamped after the full-sync calls, so the next full sync falls due one day after
			// this point.
			ConfigUtil.setLong("update_time", System.currentTimeMillis());
		}else{
			checkUpload();
		}
	}
	/**
	 * 如果有未上传的数据就上传，并加载血糖数据
	 */
	public static void checkUpload(){
		new SetSwitchSync().checkUpload();
		new EatTimesSync().checkUpload();
		new SugarDataUpload().upload();
		new UserSync().checkUpload();
		new SugarDataLoader().load();
		new WeekTableSync().checkUpload();
		new SugarControlSync().checkUpload();
	}

}
