/*
 * Classifies blood sugar readings and maps clock times to the day's measurement slots. Slot times
 * live in the shared TIMES_SUGAR table. It is filled from the cached EatTimes when the class loads
 * and can be edited through the paired getters and setters. Limits come from the cached
 * SugarControl, or built-in defaults when none is cached. A time is matched to a slot index by
 * scanning the table with the compare helpers, and the index is then mapped to a range type, a
 * label or, through the level methods, to low, normal or high with a matching label and color.
 */
package com.privano.robot;

import android.graphics.Color;

import com.privano.robot.model.EatTimes;
import com.privano.robot.model.SugarControl;
import com.privano.robot.network.EatTimesSync;
import com.privano.robot.network.SugarControlSync;
import com.privano.util.TimeUtil;

import java.io.IOException;

public class SugarMrg {

	/**
	 * Range type code for fasting; the limit and level methods use fasting limits only for this
	 * code and post-meal limits for every other type.
	 */
	public static int SUGAR_RANGE_EMPTY = 1;
	/** 血糖区间 */
	public static int[] SUGAR_RANGE = new int[] { 8, SUGAR_RANGE_EMPTY, 2, 3, 4, 5, 6, 7, 9 };
	public static String[] SUGAR_RANGE_TEXT = { "凌晨", "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "随机" };
	/** 异常水平-高 */
	public static final int LEVEL_HIGH = 4;
	/**
	 * Levels run low 2, normal 3, high 4; the string and color helpers below switch on these
	 * values.
	 */
	public static final int LEVEL_NORMAL = 3;
	/** 异常水平-低 */
	public static final int LEVEL_LOW = 2;

	public static final String LEVEL_HIGH_COLOR = "#fe2946";
	public static final String LEVEL_NORMAL_COLOR = "#289ff7";
	public static final String LEVEL_LOW_COLOR = "#ff8429";

	/** 数据采集实时画面的轮盘最大值 */
	public static final float WHEEL_MAX = 33F;
	/** 数据采集实时画面的轮盘最小值 */
	public static final float WHEEL_MIN = 1F;
	/**
	 * Start and end of each slot as HH:mm, rows in index order; a row whose end is earlier than
	 * its start, such as 21:00 to 00:00, spans midnight. Rows 0 and 1 overlap, so the earlier row
	 * wins for times in both.
	 */
	private final static String[][] TIMES_SUGAR_DEFAULT = { { "01:00", "04:00" }, { "00:00", "08:00" }, { "08:00", "10:00" }, { "10:00", "12:00" }, { "12:00", "16:00" }, { "16:00", "19:00" }, { "19:00", "21:00" }, { "21:00", "00:00" } };
	/** 血糖各区间的起止时间 */
	public static String[][] TIMES_SUGAR = TIMES_SUGAR_DEFAULT;// 使用缺省值
	/** 血糖水平-空腹 */
	private final static float[] SUGAR_EMPTY_LIMIT = { 4.4f, 7.0f };
	/** 血糖水平-餐后 */
	private final static float[] SUGAR_MEAL_LIMIT = { 4.4f, 10.0f };
	static {
		// A failure while reading the cached times is only printed, so the class still loads with
		// the table's default rows.
		try {
			initSugarTimes();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置血糖控制范围：空腹下限、空腹上限、餐后下限、餐后上限
	 * @param low1
	 * @param high1
	 * @param low2
	 * @param high2
	 */
	public static void setLevelControl(float low1, float high1, float low2, float high2) {
		// Starts from the cached control so its other fields are kept, replaces only the four
		// limits and hands the result to upload; with nothing cached a new object is built.
		SugarControlSync sync = new SugarControlSync();
		SugarControl info = sync.getCacheObject();
		if (info == null) {
			info = new SugarControl();
		}
		info.empty_low = low1;
		info.empty_high = high1;
		info.meal_low = low2;
		info.meal_high = high2;
		sync.upload(info);
	}

	/**
	 * Points TIMES_SUGAR at the default table and, when an EatTimes object is cached, writes its
	 * start and end strings into rows 1 to 7 in place; row 0 is not touched here.
	 */
	public static void initSugarTimes() throws IOException, ClassNotFoundException {
		TIMES_SUGAR = TIMES_SUGAR_DEFAULT;
		EatTimesSync sync = new EatTimesSync();
		EatTimes obj = sync.getCacheObject();
		if (obj != null) {
			TIMES_SUGAR[1][0] = obj.bb_start;
			TIMES_SUGAR[1][1] = obj.bb_end;
			TIMES_SUGAR[2][0] = obj.ba_start;
			TIMES_SUGAR[2][1] = obj.ba_end;
			TIMES_SUGAR[3][0] = obj.lb_start;
			TIMES_SUGAR[3][1] = obj.lb_end;
			TIMES_SUGAR[4][0] = obj.la_start;
			TIMES_SUGAR[4][1] = obj.la_end;
			TIMES_SUGAR[5][0] = obj.db_start;
			TIMES_SUGAR[5][1] = obj.db_end;
			TIMES_SUGAR[6][0] = obj.da_start;
			TIMES_SUGAR[6][1] = obj.da_end;
			TIMES_SUGAR[7][0] = obj.sb_start;
			TIMES_SUGAR[7][1] = obj.sb_end;
		}
	}

	/**
	 * Reads the cache on every call, so the level methods see new limits at once; with nothing
	 * cached it returns fasting 4.4 to 7.0 and post-meal 4.4 to 10.0.
	 */
	public static SugarControl getSugarControl() {
		SugarControl obj = new SugarControlSync().getCacheObject();
		if (obj == null) {
			obj = new SugarControl();
			obj.empty_high = SUGAR_EMPTY_LIMIT[1];
			obj.empty_low = SUGAR_EMPTY_LIMIT[0];

			obj.meal_high = SUGAR_MEAL_LIMIT[1];
			obj.meal_low = SUGAR_MEAL_LIMIT[0];
		}
		return obj;
	}

	/**
	 * 获取血糖水平上限 空腹用空腹的 其他类型用餐后的
	 * 
	 * @param type
	 * @return
	 */
	public static float getHighValue(int type) {
		SugarControl obj = getSugarControl();
		if (type == SUGAR_RANGE_EMPTY) {
			return obj.empty_high;
		}
		return obj.meal_high;
	}

	/**
	 * 获取血糖水平下限 空腹用空腹的 其他类型用餐后的
	 * 
	 * @param type
	 * @return
	 */
	public static float getLowValue(int type) {
		SugarControl obj = getSugarControl();
		if (type == SUGAR_RANGE_EMPTY) {
			return obj.empty_low;
		}
		return obj.meal_low;
	}

	/**
	 * 空腹 获取异常水平 -高/正常/低
	 * @param value
	 * @return
	 */
	public static int getEmptySugarLevel(float value) {
		SugarControl obj = getSugarControl();
		// Both bounds count as normal: with default fasting limits, 7.0 is normal, 7.1 high and
		// 4.3 low.
		if (value < obj.empty_low) {
			return LEVEL_LOW;
		} else if (value > obj.empty_high) {
			return LEVEL_HIGH;
		}
		return LEVEL_NORMAL;
	}

	/**
	 * A level other than 2, 3 or 4 gives an empty string.
	 */
	public static String getSugarLevelString(int level) {
		String value = "";
		switch (level) {
		case SugarMrg.LEVEL_LOW:
			value = "偏低";
			break;
		case SugarMrg.LEVEL_NORMAL:
			value = "正常";
			break;
		case SugarMrg.LEVEL_HIGH:
			value = "偏高";
			break;
		}
		return value;
	}

	/**
	 * 餐后 获取异常水平 -高/正常/低
	 * @param value
	 * @return
	 */
	public static int getMealSugarLevel(float value) {
		SugarControl obj = getSugarControl();
		if (value < obj.meal_low) {
			return LEVEL_LOW;
		} else if (value > obj.meal_high) {
			return LEVEL_HIGH;
		}
		return LEVEL_NORMAL;
	}

	/**
	 * Types 2 to 9, early morning and random included, use post-meal limits. With defaults, a
	 * reading of 8.5 is high for type 1 but normal for type 3.
	 */
	public static int getSugarLevel(float value, int rangeType) {
		if (SUGAR_RANGE_EMPTY == rangeType) {
			return getEmptySugarLevel(value);
		} else {
			return getMealSugarLevel(value);
		}
	}

	/**
	 * 早餐前开始/结束时间
	 * @return
	 */
	public static String[] getBreakfastBeforeTime() {
		// Returns the live row, so writing into the returned array changes the table just as the
		// setter does.
		return TIMES_SUGAR[1];
	}

	/**
	 * This and the other setters only change the in-memory table; they write nothing to the cache
	 * or the server.
	 */
	public static void setBreadfastBeforeTime(String start, String end) {
		TIMES_SUGAR[1][0] = start;
		TIMES_SUGAR[1][1] = end;
	}

	/**
	 * 早餐后开始/结束时间
	 * @return
	 */
	public static String[] getBreakfastAfterTime() {
		return TIMES_SUGAR[2];
	}

	public static void setBreakfastAfterTime(String start, String end) {
		TIMES_SUGAR[2][0] = start;
		TIMES_SUGAR[2][1] = end;
	}

	/**
	 * 午餐前开始/结束时间
	 * @return
	 */
	public static String[] getLunchBeforeTime() {
		return TIMES_SUGAR[3];
	}

	public static void setLunchBeforeTime(String start, String end) {
		TIMES_SUGAR[3][0] = start;
		TIMES_SUGAR[3][1] = end;
	}

	/**
	 * 午餐后开始/结束时间
	 * @return
	 */
	public static String[] getLunchAfterTime() {
		return TIMES_SUGAR[4];
	}

	public static void setLunchAfterTime(String start, String end) {
		TIMES_SUGAR[4][0] = start;
		TIMES_SUGAR[4][1] = end;
	}

	/**
	 * 晚餐前开始/结束时间
	 * @return
	 */
	public static String[] getDinnerBeforeTime() {
		return TIMES_SUGAR[5];
	}

	public static void setDinnerBeforeTime(String start, String end) {
		TIMES_SUGAR[5][0] = start;
		TIMES_SUGAR[5][1] = end;
	}

	/**
	 * 晚饭后开始/结束时间
	 * @return
	 */
	public static String[] getDinnerAfterTime() {
		return TIMES_SUGAR[6];
	}

	public static void setDinnerAfterTime(String start, String end) {
		TIMES_SUGAR[6][0] = start;
		TIMES_SUGAR[6][1] = end;
	}

	/**
	 * 睡前开始/结束时间
	 * @return
	 */
	public static String[] getSleepTime() {
		return TIMES_SUGAR[7];
	}

	public static void setSleepTime(String start, String end) {
		TIMES_SUGAR[7][0] = start;
		TIMES_SUGAR[7][1] = end;
	}

	/**
	 * Formats the current time as HH:mm, so seconds are dropped before matching.
	 */
	public static int getCurrentSugarIndex() {
		String time = TimeUtil.fomateTime(System.currentTimeMillis(), "HH:mm");
		return getSugarIndex(time);
	}

	/**
	 * With the eight-row table the index is 0 to 7, so this returns 8 or 1 to 7 and never 9.
	 */
	public static int getCurrentSugarType() {
		return SUGAR_RANGE[getCurrentSugarIndex()];
	}

	/**
	 * 通过时间获取Index
	 * @param time
	 * @return
	 */
	private static int getSugarIndex(String time) {
		// Rows are tried in order and the first match wins: with default rows, 02:00 falls in row
		// 0 (01:00 to 04:00) before row 1 (00:00 to 08:00) is checked, while 08:00 skips row 1,
		// whose end it equals, and matches row 2 by its start. A time that no row holds yields
		// index 0.
		for (int i = 0; i < TIMES_SUGAR.length; i++) {
			if (getSugarCompare(i, time)) {
				return i;
			}
		}
		return 0;
	}

	public static String getCurrentSugarText() {
		return SUGAR_RANGE_TEXT[getCurrentSugarIndex()];
	}

	public static String getSugarRnageText(String time) {
		return SUGAR_RANGE_TEXT[getSugarIndex(time)];
	}

	/**
	 * 获取血糖区间对应的文字
	 * @param value 血糖区间类型：8 对应凌晨，9 对应随机，其余按下标取
	 * @return
	 */
	public static String getSugarRangeByRangeType(int value) {
		// Inverse of SUGAR_RANGE: 8 and 9 map to the first and last labels and other values index
		// the labels directly, so a value below 0 or above 9 throws
		// ArrayIndexOutOfBoundsException.
		switch (value) {
		case 8:
			return SUGAR_RANGE_TEXT[0];
		case 9:
			return SUGAR_RANGE_TEXT[8];
		default:
			return SUGAR_RANGE_TEXT[value];
		}
	}

	/**
	 * 某个间隔比较
	 * @param index
	 * @param time
	 * @return
	 */
	private static boolean getSugarCompare(int index, String time) {
		int check= getSugarCompare(TIMES_SUGAR[index][0], TIMES_SUGAR[index][1], time);
		// A slot holds its start minute but not its end one, so each minute belongs to one slot.
		return check == 0 || time.equals(TIMES_SUGAR[index][0]);
	}

	/**
	 * 血糖区间比较
	 * @param start
	 * @param end
	 * @param time
	 * @return <0 -1 before start; =0  between; >0 1 after end
	 */
	public static int getSugarCompare(String start, String end, String time) {
		// A time that fails to parse is printed and reported as inside the slot, so getSugarIndex
		// then returns the first row it tries, row 0.
		try {
			long startTime = TimeUtil.getUTC(start, "HH:mm");
			long endTime = TimeUtil.getUTC(end, "HH:mm");
			long checkTime = TimeUtil.getUTC(time, "HH:mm");
			return getSugarCompare(startTime, endTime, checkTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 血糖区间比较
	 * @param start
	 * @param end
	 * @param check
	 * @return <0 -1 before start; =0  between; >0 1 after end
	 */
	public static int getSugarCompare(long start, long end, long check) {
		// HALF_DAY and FULL_DAY are 12 and 24 hours in milliseconds.
		final long HALF_DAY = 43200000L;
		final long FULL_DAY = 86400000L;
		// Counting times from midnight, a slot crossing midnight has its end moved to the next
		// day, and so does any check before noon. For row 7, 21:00 to 00:00, end becomes 24:00;
		// 23:30 stays and lies inside, while 00:30 becomes 24:30, at or past end, so 1.
		if(end < start){//结束时间比开始时间小，说明跨天
			end += FULL_DAY;
			if(check < HALF_DAY){//如果在半夜  判断第二天
				check += FULL_DAY;
			}
		}

		// Both ends are exclusive: a check equal to start gives -1, equal to end gives 1.
		if (check <= start) {
			return -1;
		} else if (check >= end) {
			return 1;
		}
		return 0;
	}

	/**
	 * An unknown level stays Color.BLACK; the hex strings are parsed on each call.
	 */
	public static int getSugarLevelColor(int level) {
		int color = Color.BLACK;
		switch (level) {
		case SugarMrg.LEVEL_LOW:
			color = Color.parseColor(SugarMrg.LEVEL_LOW_COLOR);
			break;
		case SugarMrg.LEVEL_NORMAL:
			color = Color.parseColor(SugarMrg.LEVEL_NORMAL_COLOR);
			break;
		case SugarMrg.LEVEL_HIGH:
			color = Color.parseColor(SugarMrg.LEVEL_HIGH_COLOR);
			break;
		}
		return color;
	}

	/**
	 * 根据SugarType返回糖尿病类型中文
	 * @param SugarType  1 一型 2 二型 3 妊娠 4 其他
	 * @return
	 */
	public static final String getSugarTypeText(int SugarType) {
		// Codes other than 1 to 4 leave the text null.
		String text = null;
		switch (SugarType) {
		case 1:
			text = "1型";
			break;
		case 2:
			text = "2型";
			break;
		case 3:
			text = "妊娠";
			break;
		case 4:
			text = "其他";
			break;
		}
		return text;
	}

}
