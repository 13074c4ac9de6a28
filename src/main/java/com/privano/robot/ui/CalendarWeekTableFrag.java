/*
 * Shows one week of blood-sugar readings as a grid of 7 day columns by 9 reading rows, with a
 * weekday and date header. init inflates the layout, waits for the grid's height to be measured
 * once (shared by every instance through a static field), then calls loadDate either directly or
 * on a worker thread. loadDate queries the readings for the week's date range and groups them by
 * day. It builds a detached RelativeLayout with one absolutely positioned cell per reading plus a
 * white strip behind today's column, then posts to the UI thread to fill the header and attach
 * that layout. Tapping a cell passes its SugarData to the registered OnWeekDataListener.
 */
package com.privano.robot.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.model.SugarDataCalendar;
import com.privano.robot.utils.DateUtils;
import com.privano.robot.widget.LineView;
import com.privano.util.TimeUtil;
import com.privano.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarWeekTableFrag extends RelativeLayout implements
        View.OnClickListener{

    /**
     * Container that receives the grid layout built by loadDate; its measured height is what fills
     * the static height field.
     */
    private ViewGroup layoutCulom;
    /**
     * Week offset handed to DateUtils.getSelectCalendarOfWeek to pick which week this page shows.
     */
    private int mPageNum;
    /**
     * Today's date string, computed on first use and then cached, so a view that stays alive past
     * midnight keeps treating the earlier day as today.
     */
    private String mTodayDate;
    /**
     * Static, so once one instance has measured the grid, every later instance reuses the value
     * and skips the layout wait; loadDate divides it by 9 for the row height.
     */
    private static int height; //表格的高度
    private long startTime;
    /**
     * Single receiver for cell taps; stays null until setOnWeekDataListener is called, in which
     * case taps do nothing.
     */
    private OnWeekDataListener mListener;

    public CalendarWeekTableFrag(Context context) {
        super(context);
    }

    public CalendarWeekTableFrag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarWeekTableFrag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private LineView lineView;

    /***
     * 初始化时指定页数，并加载数据
     *
     * @param quickLoad 延迟加载时间：为零则不延迟,其他值则延迟加载
     */
    public void init(int pagerNum, final long quickLoad) {
        mPageNum = pagerNum;
        final View view = View.inflate(getContext(), R.layout.calendar_table, this);
        layoutCulom = (ViewGroup) view.findViewById(R.id.layout_colum);
        lineView = (LineView) view.findViewById(R.id.lineview);
        // The 9 and 7 match the row count and column count that loadDate divides the grid into.
        lineView.setLine(9, 7);
        // Loading needs the real height because hCell is height / 9; with height still 0 every
        // cell would be 0 px tall, so the first instance defers loading until layout has run.
        if (height == 0) {
            //表格容器的高度的获取
            ViewTreeObserver vto = layoutCulom.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the height is read and the data loaded only once, not on
                    // every later layout pass.
                    layoutCulom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    height = layoutCulom.getHeight();
                    // A quickLoad of zero loads on the calling thread (the UI thread inside this
                    // callback); any other value moves the database query to a worker thread, and
                    // loadDate also uses it as a minimum delay before showing the result.
                    if (quickLoad == 0) {
                        loadDate(quickLoad);
                    } else {
                        ThreadHandler.postWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                loadDate(quickLoad);
                            }
                        });
                    }
                }
            });
        } else {
            if (quickLoad == 0) {
                loadDate(quickLoad);
            } else {
                ThreadHandler.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        loadDate(quickLoad);
                    }
                });
            }
        }
    }

    private boolean isToday(Date date) {
        return isToday(DateUtils.DateToStringAll(date));
    }

    /**
     * Matches by comparing DateUtils.DateToStringAll strings, so only the calendar day counts, not
     * the time of day.
     */
    private boolean isToday(String s) {
        if (mTodayDate == null) {
            mTodayDate = DateUtils.DateToStringAll(Calendar.getInstance().getTime());
        }
        return mTodayDate.equals(s);
    }

    /**
     * Fills the seven header labels in Sunday-to-Saturday order, label i taking daysList entry i,
     * so daysList needs at least 7 dates; today's label is recoloured and given a highlighted
     * background, and the others are left as inflated.
     */
    private void initWeekTopView(View father, ArrayList<Date> daysList) {
        int[] resDates = {R.id.tv_ri, R.id.tv_yi, R.id.tv_er, R.id.tv_san, R.id.tv_si,
                R.id.tv_wu, R.id.tv_liu};
        String[] week = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < resDates.length; i++) {
            Date date = daysList.get(i);
            TextView tvDate = (TextView) father.findViewById(resDates[i]);
            // Label text is the weekday character, two line breaks, then the date from
            // DateUtils.DateToString.
            tvDate.setText(week[i] + '\n' + '\n' + DateUtils.DateToString(date));
            if (isToday(date)) {
                tvDate.setTextColor(Color.parseColor("#ff455e"));
                tvDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_week_bg));
            }
        }
    }

    private void setupColumItemView(ViewGroup father, SugarData sugarData, boolean isMutil) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        View view = View.inflate(getContext(), R.layout.sugar_calendar_week_item, null);
        father.addView(view, params);

        if (sugarData != null) {
            TextView tvSugarValue = (TextView) view.findViewById(R.id.tv_sugar_value);
            ImageView ivSugarTag = (ImageView) view.findViewById(R.id.iv_sugar_tag);
            if (isTrue(sugarData)) {
                tvSugarValue.setText(sugarData.value);
                tvSugarValue.setTextColor(SugarMrg.getSugarLevelColor(sugarData.level));
                if (isMutil) {
                    ivSugarTag.setVisibility(View.VISIBLE);
                    ivSugarTag.setImageResource(getImageTagByLevel(sugarData.level));
                }
                view.setTag(sugarData);
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Builds one detached grid cell. With null sugarData it returns a blank cell with no click
     * listener; otherwise the reading is stored as the view tag before the listener is set, which
     * is what onClick reads back.
     */
    private View inflateItemView(SugarData sugarData, boolean isMutil) {
        View view = View.inflate(getContext(), R.layout.sugar_calendar_week_item, null);
        if (sugarData != null) {
            TextView tvSugarValue = (TextView) view.findViewById(R.id.tv_sugar_value);
            ImageView ivSugarTag = (ImageView) view.findViewById(R.id.iv_sugar_tag);
            tvSugarValue.setText(sugarData.value);
            tvSugarValue.setTextColor(SugarMrg.getSugarLevelColor(sugarData.level));
            if (isMutil) {
                ivSugarTag.setVisibility(View.VISIBLE);
                ivSugarTag.setImageResource(getImageTagByLevel(sugarData.level));
            }
            view.setTag(sugarData);
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * LEVEL_LOW maps to orange and LEVEL_HIGH to red; every other level, including unknown ones,
     * falls back to blue.
     */
    private int getImageTagByLevel(int level) {
        int id = R.drawable.sugar_right_blue;
        switch (level) {
            case SugarMrg.LEVEL_LOW:
                id = R.drawable.sugar_right_orange;
                break;
            case SugarMrg.LEVEL_HIGH:
                id = R.drawable.sugar_right_red;
                break;
            default:
                break;
        }
        return id;
    }

    private void setupView(LinearLayout view, SugarDataCalendar item) {
        setupColumItemView(view, item.sleep,
                item.isSleepMutil);
        setupColumItemView(view, item.beforeBreakfast,
                item.isBeforeBreadkfastMutil);
        setupColumItemView(view, item.afterBreakfast,
                item.isAfterBreakfastMutil);
        setupColumItemView(view, item.beforeLunch, item.isBeforeLunchMutil);
        setupColumItemView(view, item.afterLunch,
                item.isAfterLunchMutil);
        setupColumItemView(view, item.beforeDinner, item.isBeforeDinnerMutil);
        setupColumItemView(view, item.afterDinner,
                item.isAfterDinnerMutil);
        setupColumItemView(view, item.beforeNight,
                item.isBeforeNightMutil);
        setupColumItemView(view, item.randomSugar, item.isSleepMutil);
    }

    /**
     * Buckets readings by the text of record_time before the first space. loadDate looks buckets
     * up with DateUtils.DateToStringAll(date), so a reading is only shown when that prefix has the
     * same format; within a bucket readings keep the order the DAO returned.
     */
    private HashMap<String, ArrayList<SugarData>> getRecordsByDate(String stime, String etime) {
        ArrayList<SugarData> lists = SugarDataDao.getInstance().getSugarRecordBetweenDate(stime, etime);
        HashMap<String, ArrayList<SugarData>> map = new HashMap<>();
        for (SugarData data : lists) {
            String date = data.record_time.split(" ")[0];
            if (map.containsKey(date)) {
                map.get(date).add(data);
            } else {
                ArrayList<SugarData> temp = new ArrayList<SugarData>();
                map.put(date, temp);
                temp.add(data);
            }
        }
        return map;
    }

    /**
     * Can run on a worker thread, so it builds everything in a layout not yet attached to the
     * window and touches attached views only inside the runnable posted to the UI thread at the
     * end.
     */
    private void loadDate(final long quickLoad) {
        startTime = System.currentTimeMillis();
        final long sTime = System.currentTimeMillis();
        final RelativeLayout layout = new RelativeLayout(getContext());
        // Column width is the screen width minus 70dp, split seven ways; for example a 1080 px
        // screen where 70dp comes to 210 px gives (1080 - 210) / 7 ≈ 124.3, used as 124 px per
        // column.
        float wCell = (Util.getScreenWidth(getContext()) - Util.dip2px(getContext(), 70f)) / 7f;
        // Row height for the nine reading rows; a 900 px grid gives 100 px rows, so row index 3
        // sits at topMargin 300.
        float hCell = height / 9f;
        Calendar calendar = DateUtils.getSelectCalendarOfWeek(mPageNum);
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(calendar.getTime());
        String startDate = DateUtils.DateToStringAll(tempCalendar.getTime());
        // The end is seven days after the week's first day, so the query range spans the seven
        // columns; whether the end day is included depends on the DAO.
        tempCalendar.add(Calendar.DAY_OF_YEAR, 7);
        String endDate = DateUtils.DateToStringAll(tempCalendar.getTime());
        HashMap<String, ArrayList<SugarData>> map = getRecordsByDate(startDate, endDate);
        final ArrayList<Date> mDateList = new ArrayList<Date>();
        for (int i = 0; i < 7; i++) {
            Date date = calendar.getTime();
            // The calendar is advanced after the current day is captured, so each pass reads the
            // next day and mDateList ends up holding the seven consecutive dates in column order.
            calendar.add(Calendar.DAY_OF_WEEK, 1);
            mDateList.add(date);
            //今天
            if (isToday(date)) {
                // Added before any reading cell, so reading cells added later draw on top of this
                // full-height white strip; with 124 px columns, Wednesday (i = 3) starts at
                // leftMargin 372.
                View todayView = new View(getContext());
                todayView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) wCell, height);
                params.leftMargin = (int) (i * wCell);
                layout.addView(todayView, params);
            }
            String dateTime = DateUtils.DateToStringAll(date);
            ArrayList<SugarData> list = map.get(dateTime);
            SugarDataCalendar dateData = DateUtils
                    .createSugarDataCalendar(dateTime, list);
            //没有血糖数据不添加
            if (dateData == null || list.isEmpty()) {
                continue;
            }
            // Array position is the row: sleep is row 0 and randomSugar row 8; isMutils is read
            // with the same index, so both arrays must keep this order.
            SugarData[] sugar = {dateData.sleep, dateData.beforeBreakfast,
                    dateData.afterBreakfast, dateData.beforeLunch,
                    dateData.afterLunch, dateData.beforeDinner, dateData.afterDinner,
                    dateData.beforeNight, dateData.randomSugar};
            boolean[] isMutils = new boolean[]{dateData.isSleepMutil,
                    dateData.isBeforeBreadkfastMutil, dateData.isAfterBreakfastMutil,
                    dateData.isBeforeLunchMutil, dateData.isAfterLunchMutil,
                    dateData.isBeforeDinnerMutil, dateData.isAfterDinnerMutil,
                    dateData.isBeforeNightMutil, dateData.isAfterNightMutil};
            for (int index = 0; index < sugar.length; index++) {
                SugarData item = sugar[index];
                // Only readings with a non-empty value get a cell; other rows stay empty and show
                // the background, or today's white strip.
                if (isTrue(item)) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            (int) wCell, (int) hCell);
                    params.leftMargin = (int) (i * wCell);
                    params.topMargin = (int) (index * hCell);
                    View view = inflateItemView(item,
                            isMutils[index]);
                    layout.addView(view, params);
                }
            }
        }
        Log.e("chenai", TimeUtil.fomateTime(calendar.getTimeInMillis(), "yyyy-MM-dd---") + "构造耗时:" + (System.currentTimeMillis() - sTime));
        // Pads the UI post so the grid appears no sooner than quickLoad ms after building started:
        // with quickLoad 300 and a 120 ms build the post waits 180 ms, and a 400 ms build posts
        // with no delay.
        final long costTimes = System.currentTimeMillis() - sTime;
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                initWeekTopView(CalendarWeekTableFrag.this, mDateList);
                layoutCulom.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }, costTimes > quickLoad ? 0 : quickLoad - costTimes);
    }

    /**
     * A reading counts as displayable when it is non-null and its value text is non-empty.
     */
    public boolean isTrue(SugarData obj) {
        return obj != null && !TextUtils.isEmpty(obj.value);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onWeekDataListener((SugarData) v.getTag());
        }
    }

    public interface OnWeekDataListener {
        void onWeekDataListener(SugarData data);
    }

    /**
     * Replaces any earlier listener; passing null stops tap delivery.
     */
    public void setOnWeekDataListener(OnWeekDataListener listener) {
        mListener = listener;
    }
}
