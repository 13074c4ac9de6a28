/*
 * Calendar helpers for paged month and week views, where page 500 is the current month or week,
 * plus date formatting, parsing and a per-day summary of sugar readings. The grid builders move
 * the caller's Calendar to a start day and step one day per cell, which leaves that Calendar
 * changed. getDates records the grid's month in iMonthViewCurrentMonth, and
 * createSugarDataCalendar adds to the static level counters on every call.
 */
package com.privano.robot.utils;

import android.util.Log;

import com.privano.robot.SugarMrg;
import com.privano.robot.model.SugarData;
import com.privano.robot.model.SugarDataCalendar;
import com.privano.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public final static String FOMATE_DATE = "yyyy-MM-dd";
    public final static String FOMATE_DATE_ALL = "yyyy-MM-dd HH:mm:ss";
    public static Date TitleDate;
	//当前月份（周）对应的页码
	private static final int MONTH_COUNT = 500;

	
	public static int iMonthViewCurrentMonth = 0; //存储当前所选月份

    /**
     * Raised by every createSugarDataCalendar call and never reset in this class, so a fresh tally
     * needs all three zeroed first.
     */
    public static int mDataHighCount = 0;
    public static int mDataLowCount = 0;
    public static int mDataNormalCount = 0;
	
	//计算指定月份的天数（month 从 0 开始）
	public static int getMonthDays(int year, int month) {
		// Maps the 0-based Calendar month to 1..12; any month outside 0..11 gives -1.
		switch(month+1){
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			// && binds tighter than ||, so a year divisible by 100 but not 400 gives 28, and one
			// divisible by 400 gives 29.
			if( (year%4 == 0)&&(year%100 !=0) || (year %400==0) ){
				return 29;
			}else{
				return 28;
			}
		default:
			return -1;
		}
	}


	public static int getFirstDayWeek(int year, int month){
		Calendar calendar = Calendar.getInstance();
		calendar.set(year,month,1);
		Log.d("DateView", "DateView:First:" + calendar.getFirstDayOfWeek()); 
		// The result runs from Calendar.SUNDAY (1) to SATURDAY (7); the logged first-day-of-week
		// value plays no part in it.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

    public static Calendar getSelectCalendar(int mPageNumber){
        Calendar calendar = Calendar.getInstance();
        // Page 502 adds two months and page 499 goes back one; Calendar.add clamps the day, so day
        // 31 moved into a 30-day month becomes 30.
        int offerMonth = mPageNumber - MONTH_COUNT;
        calendar.add(Calendar.MONTH, offerMonth);
        return calendar;
    }
    public static Calendar getSelectCalendarOfWeek(int mPageNumber){
        Calendar calendar = Calendar.getInstance();
        // Moves to the Sunday within the current week as the locale defines the week, then shifts
        // whole weeks by the page's distance from 500.
        calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
        int offerWeek = mPageNumber - MONTH_COUNT;
        calendar.add(Calendar.WEEK_OF_MONTH,offerWeek);
        return calendar;
    }
	/**
	 * @Title: setPrevViewItem
	 * @Description: 设置上一个视图
	 */
	private static Calendar setPrevViewItem(Calendar calendar) {
		int iMonthViewCurrentMonth = calendar.get(Calendar.MONTH) ;
		int iMonthViewCurrentYear = calendar.get(Calendar.YEAR) ;
		iMonthViewCurrentMonth-- ;
		// January (0) wraps to December of the previous year; day 1 is set first so a day like 31
		// cannot spill over once the new month applies.
		if(iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = Calendar.DECEMBER ;
			iMonthViewCurrentYear-- ;
		}
        calendar.set(Calendar.DAY_OF_MONTH, 1) ;
        calendar.set(Calendar.MONTH, iMonthViewCurrentMonth) ;
        calendar.set(Calendar.YEAR, iMonthViewCurrentYear) ;
        return calendar ;
	}

	/**
	 * @Title: setNextViewItem
	 * @Description: 设置下一个视图
	 */
	private static Calendar setNextViewItem(Calendar calendar) {
		int iMonthViewCurrentMonth = calendar.get(Calendar.MONTH) ;
		int iMonthViewCurrentYear = calendar.get(Calendar.YEAR) ;
		iMonthViewCurrentMonth++ ;
		if(iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = Calendar.JANUARY ;
			iMonthViewCurrentYear++ ;
		}
		
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calendar.set(Calendar.YEAR, iMonthViewCurrentYear);
		return calendar;
	}
	
	private static void UpdateStartDateForMonth(Calendar calStartDate) {
		calStartDate.set(Calendar.DATE, 1);

		// Stored before the Calendar moves back, so it names the shown month, not the earlier
		// month the grid may start in.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		int iDay = 0, iStartDay = 2 ;

		if (iStartDay == 2)
		{
			// With iStartDay fixed at 2 this counts days since Monday; Sunday (1) gives -1, which
			// is corrected to 6.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
			if (iDay < 0)
			{
				iDay = 6;
			}
		}

		if (iStartDay == 1)
		{
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 1;
			if (iDay < 0)
			{
				iDay = 6;
			}
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
		// From the Monday on or before the 1st, one more day back reaches Sunday; a 1st on
		// Wednesday (4) moves back 2 and then 1.
		calStartDate.add(Calendar.DAY_OF_MONTH, -1);
	}
	
	public static ArrayList<Date> getDatesIgnoreOtherMonth(Calendar calStartDate){
        long pageMonthLong = calStartDate.getTimeInMillis();
        calStartDate.set(Calendar.DATE, 1);
        // Goes back DAY_OF_WEEK minus 1 days to the Sunday on or before the 1st: a 1st on Thursday
        // (5) goes back 4.
        calStartDate.add(Calendar.DAY_OF_YEAR,-calStartDate.get(Calendar.DAY_OF_WEEK)+1);
        ArrayList<Date> alArrayList = new ArrayList<Date>();
        for(int i=0; i<42; i++)
        {
            // 第 5、6 行若已不属于本月则不再显示
            if(i>=28&&i%7==0){
               if( !TimeUtil.isSameMouth(calStartDate.getTimeInMillis(), pageMonthLong)){
                   break;
               }
            }
            alArrayList.add(calStartDate.getTime());
            calStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alArrayList;
    }
	public static ArrayList<Date> getDates(Calendar calStartDate)
	{
	    UpdateStartDateForMonth(calStartDate);
		ArrayList<Date> alArrayList = new ArrayList<Date>();
		// Always 42 cells, six weeks, with no trimming; the Calendar ends one day past the last
		// cell.
		for(int i=0; i<42; i++)
		{
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DAY_OF_MONTH, 1);
		}

		return alArrayList;
	}

	//左补零操作
	public static String LeftPad_Tow_Zero(int num)
	{
		// 7 gives "07", 123 stays "123", and -3 gives "-03".
		DecimalFormat deFormat = new DecimalFormat("00");
		return deFormat.format(num);
	}

    //date转化成String
	public static String DateToString(Date date)
	{
		// A new formatter is built per call with the default locale and time zone; this one yields
		// only the two-digit day, such as "05".
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		return formatter.format(date);
	}
    public static String DateToStringNY(Date date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        return formatter.format(date);
    }
    public static String DateToStringYR(Date date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        return formatter.format(date);
    }
    public static String DateToStringAll(Date date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
    public static String DateToStringAll2(Date date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }
    public static Date StringToDate(String str)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Stays null when parsing fails, so callers must check for null; parse reads only the
        // leading part and ignores trailing text.
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static Date StringToDate(String str,String formate)
    {
        // Only ParseException is caught; a null or malformed pattern throws from the constructor
        // to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(formate);
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static SugarDataCalendar createSugarDataCalendar(String date, ArrayList<SugarData> mSDataList) {
        if(mSDataList == null) return null;
        SugarDataCalendar mSDataCalendar = new SugarDataCalendar();
        for(SugarData mData : mSDataList){
            switch(mData.level){
                case SugarMrg.LEVEL_LOW:
                    mDataLowCount++;
                    break;
                case SugarMrg.LEVEL_NORMAL:
                    mDataNormalCount++;
                    break;
                case SugarMrg.LEVEL_HIGH:
                    mDataHighCount++;
                    break;
            }
            // Types 1 to 9 each fill one slot; a second reading of the same type replaces the
            // first and sets that slot's multi flag, and other types are only counted.
            switch (mData.type){
                case 1:
                    if(mSDataCalendar.beforeBreakfast != null) mSDataCalendar.isBeforeBreadkfastMutil = true;
                    mSDataCalendar.beforeBreakfast = mData;
                    break;
                case 2:
                    if(mSDataCalendar.afterBreakfast != null) mSDataCalendar.isAfterBreakfastMutil = true;
                    mSDataCalendar.afterBreakfast = mData;
                    break;
                case 3:
                    if(mSDataCalendar.beforeLunch != null) mSDataCalendar.isBeforeLunchMutil = true;
                    mSDataCalendar.beforeLunch = mData;
                    break;
                case 4:
                    if(mSDataCalendar.afterLunch != null) mSDataCalendar.isAfterLunchMutil = true;
                    mSDataCalendar.afterLunch = mData;
                    break;
                case 5:
                    if(mSDataCalendar.beforeDinner != null) mSDataCalendar.isBeforeDinnerMutil = true;
                    mSDataCalendar.beforeDinner = mData;
                    break;
                case 6:
                    if(mSDataCalendar.afterDinner != null) mSDataCalendar.isAfterDinnerMutil = true;
                    mSDataCalendar.afterDinner = mData;
                    break;
                case 7:
                    if(mSDataCalendar.beforeNight != null) mSDataCalendar.isBeforeNightMutil = true;
                    mSDataCalendar.beforeNight = mData;
                    break;
                case 8:
                    if(mSDataCalendar.sleep != null) mSDataCalendar.isSleepMutil = true;
                    mSDataCalendar.sleep = mData;
                    break;
                case 9:
                    if(mSDataCalendar.randomSugar != null) mSDataCalendar.isAfterNightMutil = true;
                    mSDataCalendar.randomSugar = mData;
                    break;
            }
        }
        // Expects yyyy-MM-dd and takes characters 8 and 9, the day, such as "07"; a null or
        // shorter string throws here, after the counters were already raised.
        mSDataCalendar.date = date.substring(8,10);
        mSDataCalendar.recordDate = date;
        return mSDataCalendar;
    }
    public static int getGapCount(Date endDate){
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.set(Calendar.DAY_OF_WEEK,0);
        fromCalendar.set(Calendar.HOUR_OF_DAY,0);
        fromCalendar.set(Calendar.MINUTE,0);
        fromCalendar.set(Calendar.SECOND,0);
        fromCalendar.set(Calendar.MILLISECOND,0);
        Log.i("yoyoyo", DateToStringAll(fromCalendar.getTime()));

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.DAY_OF_WEEK,0);
        toCalendar.set(Calendar.HOUR_OF_DAY,0);
        toCalendar.set(Calendar.MINUTE,0);
        toCalendar.set(Calendar.SECOND,0);
        toCalendar.set(Calendar.MILLISECOND,0);
        Log.i("yoyoyo", DateToStringAll(toCalendar.getTime()));

        // The millisecond difference over one day's length gives whole days, then integer division
        // by 7 gives weeks truncated toward zero: 20 days gives 2, -20 gives -2.
        return ((int)((toCalendar.getTime().getTime()-fromCalendar.getTime().getTime())/(24*60*60*1000))/7);
    }
}
