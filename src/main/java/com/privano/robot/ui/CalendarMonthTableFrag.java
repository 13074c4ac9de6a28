/*
 * A custom LinearLayout that draws one month as a grid of day cells, seven per row, with a
 * grid-line overlay on top. init fixes the page month and the screen width, then setupView
 * inflates the layout. Once the scroll view's height is known, setupCalendarView loads the month's
 * sugar records on a worker thread, groups them by day, builds four to six rows of cells, and
 * posts the finished grid and a LineView to the UI thread. The scroll height lives in a static
 * field, so only the first instance waits for layout and later ones reuse that value. Each cell up
 * to the init time lists its non-normal readings as coloured labels and grows its row to fit.
 * Tapping a cell reports its Date to the listener.
 */
package com.privano.robot.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

/**
 * 日历月
 */
public class CalendarMonthTableFrag extends LinearLayout implements View.OnClickListener {

    /**
     * Cell dates for the page month in row-major order. Indices 0 to 6 form the first row.
     */
    private ArrayList<Date> dates;
    private OnCalendarItemClick mListener;
    /**
     * Screen width. Each cell gets width / 7.
     */
    private int width;
    /**
     * Static, so it is shared by every instance. It stays 0 until the first global layout stores
     * the scroll view's height.
     */
    private static int height;
    /**
     * Readings keyed by the date part of their record_time.
     */
    private HashMap<String, ArrayList<SugarData>> mDatasMap;
    /**
     * Snapshot taken in init. Cells whose date is later than this are treated as future days.
     */
    private long mCurrentTime;
    private long mPageMonth;
    private Calendar mPageMonthCalendar;
    private int mPageNum;
    /**
     * Minimum row height, found by dividing height by the number of rows.
     */
    private int CellHeight;

    public static interface OnCalendarItemClick {
        public void onCalendarItemClick(Date date);
    }

    public CalendarMonthTableFrag(Context context) {
        super(context);
    }

    public CalendarMonthTableFrag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarMonthTableFrag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCalendarItemClick(OnCalendarItemClick l) {
        this.mListener = l;
    }

    /**
     * Must be called before the view is used, because setupView and the worker task depend on the
     * month calendar and width set here.
     */
    public void init(int pageMonth) {
        this.mPageNum = pageMonth;
        width = Util.getScreenWidth(getContext());
        mCurrentTime = System.currentTimeMillis();
        mPageMonthCalendar = DateUtils.getSelectCalendar(pageMonth);
        mPageMonth = mPageMonthCalendar.getTimeInMillis();
        setupView();
    }

    private void setupRowView(ViewGroup father, int rowNum) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Row rowNum covers dates indices rowNum*7 to rowNum*7+6. For example, row 2 covers
        // indices 14 to 20, so the row exists only when dates has at least that many entries.
        int start = rowNum * 7;
        int end = start + 7;
        // The row starts at CellHeight and grows to the tallest cell. A future cell returns 0, so
        // it never shrinks the row.
        int maxHeight = CellHeight;
        for (int i = start; i < end; i++) {
            int height = setupRowItemViewCallbackHeight(row, i);
            maxHeight = Math.max(maxHeight, height);
        }
        father.addView(row, LayoutParams.MATCH_PARENT, maxHeight);
    }

    private void setupView() {
        // 添加父布局
        inflate(getContext(), R.layout.sugar_monthlayout, this);
        final ScrollView sc_scroll = (ScrollView) findViewById(R.id.sc_scroll);
        final ViewGroup tb_content = (ViewGroup) findViewById(R.id.tb_content);
        // On the first run the height is unknown, so building waits for a layout pass. The
        // listener removes itself first so that it runs only once.
        if (height == 0) {
            // 当用户布局第一次初始化完成后更新列表
            ViewTreeObserver vto = tb_content.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    {
                        sc_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = sc_scroll.getHeight();
                        setupCalendarView(tb_content);
                    }

                }
            });
        } else {
            setupCalendarView(tb_content);
        }
    }

    private void setupCalendarView(final ViewGroup father) {
        ThreadHandler.postWorkThread(new Runnable() {
            private LinearLayout layout;

            @Override
            public void run() {
                // A copy is used so that setting the day leaves mPageMonthCalendar unchanged. Its
                // first and last day give the string range for the record query.
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(mPageMonthCalendar.getTime());
                tempCalendar.set(Calendar.DATE, mPageMonthCalendar.getActualMinimum(Calendar.DATE));
                String startDate = DateUtils.DateToStringAll(tempCalendar.getTime());
                tempCalendar.set(Calendar.DATE, mPageMonthCalendar.getActualMaximum(Calendar.DATE));
                String endDate = DateUtils.DateToStringAll(tempCalendar.getTime());
                mDatasMap = getRecordsByDate(startDate, endDate);
                dates = DateUtils.getDatesIgnoreOtherMonth(mPageMonthCalendar);
                // 获取行数：数组.length/7
                if (dates.size() > 35) {
                    CellHeight = height / 6;
                } else if (dates.size() > 28) {
                    CellHeight = height / 5;
                } else {
                    CellHeight = height / 4;
                }
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                // 添加日期行
                setupRowView(layout, 0);
                setupRowView(layout, 1);
                setupRowView(layout, 2);
                setupRowView(layout, 3);
                // These conditions match the CellHeight choice above, so a row is added only when
                // dates has a full seven entries for it.
                if (dates.size() > 28) {
                    setupRowView(layout, 4);
                }
                if (dates.size() > 35) {
                    setupRowView(layout, 5);
                }

                // The grid is built here on the worker thread and attached on the UI thread. The
                // LineView is added after the grid so it draws on top, using the same rows by 7
                // columns.
                ThreadHandler.postUiThread(new Runnable() {

                    @Override
                    public void run() {
                        father.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        LineView lineView = new LineView(getContext());
                        if (dates.size() > 35) {
                            lineView.setLine(6, 7);
                        } else if (dates.size() > 28) {
                            lineView.setLine(5, 7);
                        } else {
                            lineView.setLine(4, 7);
                        }
                        father.addView(lineView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    }
                });
            }
        });
    }

    public boolean isTrue(SugarData obj) {
        // A reading counts as present only when it exists and its value text is not empty.
        return obj != null && !TextUtils.isEmpty(obj.value);
    }


    /**
     * 检测这一天是否是今天
     */
    private void checkIsToday(View view, Date date) {
        // Compares the formatted strings for now and for the cell date. On a match the cell's red
        // line is shown. Nothing is hidden otherwise, because each cell is freshly inflated.
        String today = DateUtils.DateToStringAll(Calendar.getInstance().getTime());
        String text = DateUtils.DateToStringAll(date);
        if (today.equals(text)) {
            view.findViewById(R.id.v_redline).setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
	private HashMap<String, ArrayList<SugarData>> getRecordsByDate(String startTime, String endTime) {
        ArrayList<SugarData> lists = SugarDataDao.getInstance().getSugarRecordBetweenDate(startTime, endTime);
        HashMap<String, ArrayList<SugarData>> map = new HashMap<String, ArrayList<SugarData>>();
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

    // 返回最大高度
    private int setupRowItemViewCallbackHeight(LinearLayout rowView, int i) {
        Date date = dates.get(i);
        // Every cell is tagged with its Date and clicks back to this view, which forwards the Date
        // to the listener.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sugar_monthitem, null);
        View tag = view.findViewById(R.id.iv_tag);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        LinearLayout layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
        tvDate.setText(DateUtils.DateToString(date));
        view.setTag(date);
        view.setOnClickListener(this);
        // 检测这一天是否是今天
        checkIsToday(view, date);
        rowView.addView(view, width / 7, LayoutParams.MATCH_PARENT);
        int rowHeight = 0;
        // Future cells are greyed and return 0, so they show no readings.
        if (date.getTime() > mCurrentTime) {
            tvDate.setTextColor(getResources().getColor(R.color.txt_default));
        } else {
            if (TimeUtil.isSameMouth(date.getTime(), mPageMonth)) {
                // 匹配
            } else {
                // 非当月。为了跟其他月区分开来 用灰色标出来
                tvDate.setTextColor(getResources().getColor(R.color.txt_default));
            }
            // For a past or current day, the height starts at 18dp. Each non-normal reading adds a
            // 15dp label plus 2, matching the label's 2px top margin. The result is height + 15dp.
            // For example, at a scale of 2, two labels give 36 + 2*(30+2) + 30 = 130px.
            int height = Util.dip2px(getContext(), 18);
            int cellHeight = Util.dip2px(getContext(), 15);
            String dateTime = DateUtils.DateToStringAll(date);
            ArrayList<SugarData> list = mDatasMap.get(dateTime);
            SugarDataCalendar sugarData = DateUtils.createSugarDataCalendar(dateTime, list);
            // When no calendar object comes back, the tag keeps its inflated visibility and the
            // background is left as is.
            if (sugarData != null) {
            	boolean isHashData=false;
            	boolean isErrorData=false;
                // The nine time slots are checked in this order, which is also the top-to-bottom
                // order of the labels.
                final SugarData arr[] = {sugarData.sleep, sugarData.beforeBreakfast, sugarData.afterBreakfast, sugarData.beforeLunch, sugarData.afterLunch, sugarData.beforeDinner, sugarData.afterDinner, sugarData.beforeNight, sugarData.randomSugar};
                for (SugarData obj : arr) {
                    if (isTrue(obj)) {
                        isHashData=true;
                        // Normal readings still show the tag but get no label. Any other level
                        // adds a coloured label, grows the height, and turns the background white.
                        if (obj.level!=SugarMrg.LEVEL_NORMAL) {
                        	isErrorData=true;
                            TextView tv = addTheViewItem(obj, cellHeight);
                            layoutContent.addView(tv);
                            height = height + cellHeight + 2;
                        }
                    }
                }
                if(isHashData){
                	tag.setVisibility(View.VISIBLE);
                	if(isErrorData){
                		view.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                	}
                }else{
                	 tag.setVisibility(View.GONE);
                }
            }
            rowHeight = height + cellHeight;
        }

        return rowHeight;
    }

    /**
     * Builds one label of the given height, with a 2px top margin and 10sp white text. The label
     * shows the range text for the reading's type on a background coloured by its level.
     */
    private TextView addTheViewItem(SugarData obj, int height) {
        TextView tv = null;
        // LEVEL_NORMAL yields null; the caller only passes other levels.
        if (obj.level == SugarMrg.LEVEL_NORMAL) {
            return tv;
        }
        tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(10);
        tv.setTextColor(getContext().getResources().getColor(R.color.color_white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.topMargin = 2;
        tv.setLayoutParams(params);
        tv.setText(SugarMrg.getSugarRangeByRangeType(obj.type));
        tv.setBackgroundDrawable(new ColorDrawable(SugarMrg.getSugarLevelColor(obj.level)));
        return tv;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag is the Date that setupRowItemViewCallbackHeight stored on the cell.
            mListener.onCalendarItemClick((Date) v.getTag());
        }
    }

}
