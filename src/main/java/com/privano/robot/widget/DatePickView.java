/*
 * Picks a year, month and day with three WheelView wheels. The caller sets the year range with
 * setLimitTime and the starting date with setDefaultTime, plus setHideDay if needed, and then
 * calls show(), which fills the wheels and wires their listeners. Each selection writes into
 * targetYear, targetMonth or targetDate. A year or month change rebuilds the day wheel through
 * optDataWheel, so its length fits that month. OK reports the three target fields to
 * OnDatePickCallBack, and cancel calls onCancle.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privano.robot.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 时间选择控件，单独封装成一个view
 */
public class DatePickView extends LinearLayout implements View.OnClickListener {

    private WheelView wheelDate;
    private OnDatePickCallBack mCallback;
    /**
     * Inclusive bounds of the year wheel; targetYear should lie between them, because targetYear -
     * minYear is its wheel index.
     */
    public int minYear;
    public int maxYear;
    private int targetYear;
    /**
     * Month is kept 1-based, 1 to 12, unlike Calendar.MONTH, and targetDate is the day of the
     * month.
     */
    private int targetMonth;
    private int targetDate;
    private boolean isHideDay;

    public DatePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePickView(Context context) {
        super(context);
        // A view made in code is never inflated from XML, so it adds its children here; an XML
        // instance adds them in onFinishInflate instead, so each instance inflates the layout
        // once.
        View.inflate(getContext(), R.layout.widget_date_pick_view, this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(getContext(), R.layout.widget_date_pick_view, this);
    }

    public void setHideDay(boolean isHide) {
        this.isHideDay = isHide;
    }

    public void show() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        WheelView weelview_year = (WheelView) findViewById(R.id.weelview_year);
        WheelView weelview_month = (WheelView) findViewById(R.id.weelview_month);
        wheelDate = (WheelView) findViewById(R.id.weelview_date);
        ArrayList<String> years = new ArrayList<String>();

        for (int i = minYear; i <= maxYear; i++) {
            years.add(String.valueOf(i));
        }

        weelview_year.setItems(years);
        // For example, a targetYear 10 above minYear selects index 10.
        weelview_year.setSeletion(targetYear - minYear);
        weelview_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                targetYear = Integer.valueOf(item);
                optDataWheel();
                super.onSelected(selectedIndex, item);
            }
        });

        // Zero-padded labels. Integer.valueOf reads "08" as decimal 8, so targetMonth keeps
        // 1-based values.
        String[] someMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        weelview_month.setItems(Arrays.asList(someMonth));
        weelview_month.setSeletion(targetMonth - 1);
        weelview_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                targetMonth = Integer.valueOf(item);
                optDataWheel();
                super.onSelected(selectedIndex, item);
            }
        });

        if (!isHideDay) {
            // Builds the initial day list from the default year and month.
            optDataWheel();
            wheelDate.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    targetDate = Integer.valueOf(item);
                    super.onSelected(selectedIndex, item);
                }
            });
        } else {
            wheelDate.setVisibility(GONE);
            findViewById(R.id.tv_unit_date).setVisibility(GONE);
        }
    }

    /**
     * 根据月份加载日期
     */
    public void optDataWheel() {
        ArrayList<String> dates;
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based and day 0 rolls back to the last day of the previous month.
        // A 1-based targetMonth therefore lands on the last day of targetMonth itself: with
        // targetMonth 2, set(year, MARCH, 0) gives the last day of February, so dmax is 28 or 29.
        cal.set(this.targetYear, this.targetMonth, 0);
        int dmax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The 30-day and 31-day lists hold the same labels in every month, so each is built once
        // and reused. February lists are rebuilt each time.
        if (dmax == 30) {
            if (mDate30 == null) {
                mDate30 = getDates(this.targetYear, this.targetMonth);
            }
            dates = mDate30;
        } else if (dmax == 31) {
            if (mDate31 == null) {
                mDate31 = getDates(this.targetYear, this.targetMonth);
            }
            dates = mDate31;
        } else {

            dates = getDates(this.targetYear, this.targetMonth);
        }

        wheelDate.setItems(dates);
        // Keeps the chosen day inside the new month. For example, day 31 in a 30-day list gives 31
        // > 29, so targetDate becomes 30 and wheel index 29 is selected.
        if (targetDate > dates.size() - 1) {
            targetDate = dates.size();
        }
        wheelDate.setSeletion(targetDate - 1);
    }

    private ArrayList<String> mDate31;
    private ArrayList<String> mDate30;

    /**
     * Returns two-digit day labels from the month's smallest to its largest day, for example "01"
     * to "30". month is 1-based, for the same day-0 reason as in optDataWheel.
     */
    public ArrayList<String> getDates(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 0);
        int dmin = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        int dmax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<String> dates = new ArrayList<String>();
        for (int i = dmin; i <= dmax; i++) {
            dates.add(String.format("%02d", i));
        }
        return dates;
    }

    /**
     * 设置日期限制时间
     */
    public void setLimitTime(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setDefaultTime(int year, int month, int date) {
        this.targetYear = year;
        this.targetMonth = month;
        this.targetDate = date;
    }

    public void setOnDatePickCallBack(OnDatePickCallBack call) {
        this.mCallback = call;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (mCallback != null) {
                    // Reports the last selections; with the day wheel hidden, targetDate stays at
                    // the default given to setDefaultTime.
                    mCallback.onDateCallBack(targetYear, targetMonth, targetDate);
                }
                break;
            case R.id.btn_cancel:
                if (mCallback != null) {
                    mCallback.onCancle();
                }
                break;
        }
    }

    public interface OnDatePickCallBack {

        void onDateCallBack(int year, int month, int date);

        void onCancle();
    }
}
