/*
 * Carries fourteen meal-window times as strings, a start and an end for each of seven windows, in
 * the HH:mm form shown in the sample JSON, and is synced through ObjectSync.
 */
package com.privano.robot.model;

import com.privano.robot.network.ObjectSync;

//{"bb_start":"07:00","bb_end":"08:00","ba_start":"08:00","ba_end":"09:00","lb_start":"11:00","lb_end":"12:00","la_start":"12:00","la_end":"13:00","db_start":"17:00","db_end":"18:00","da_start":"18:00","da_end":"19:00","sb_start":"22:00","sb_end":"23:00"}

public class EatTimes extends ObjectSync.BaseSyncObject {
	public String bb_start;//早餐前--开始时间,例:07:00
	public String bb_end;//早餐前--结束时间,例:08:00
	/**
	 * Each following pair keeps the bb pattern: one start string and one end string per window.
	 */
	public String ba_start;
	public String ba_end;
	public String lb_start;
	public String lb_end;
	public String la_start;
	public String la_end;
	public String db_start;
	public String db_end;
	public String da_start;
	public String da_end;
	public String sb_start;
	public String sb_end;
}
