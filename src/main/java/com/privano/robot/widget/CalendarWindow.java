/*
 * Shows a month calendar in a popup, one month per ViewPager page, and passes the date tapped on a
 * page to an OnCalendarCallback together with this popup. Pages are indexed around
 * mCenterPosition, and setCurrentItem treats each page step as one month, so a month offset added
 * to the center gives a page. Every page selection refreshes the month title. The arrow buttons
 * move one page from mPagenum, which onPageSelected keeps up to date. Tapping the layout view
 * dismisses the popup.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.robot.R;
import com.privano.robot.adapter.SugarPopwinPagerAdapter;
import com.privano.robot.utils.DateUtils;
import com.privano.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class CalendarWindow extends PopupWindow implements View.OnClickListener {

    private Context cxt;
    private OnCalendarCallback mListener;
    private ViewPager mViewPager;
    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first selection
     * event arrives.
     */
    private int mPagenum;
    private SugarPopwinPagerAdapter mAdapter;
    private TextView tvMonth;
    private String month;
    /**
     * Page the pager opens on; starting mid-range instead of at 0 leaves earlier pages to swipe
     * back to.
     */
    private final int mCenterPosition = 500;

    /**
     * 选择日期回调接口
     */
    public interface OnCalendarCallback {

        void onCalendar(PopupWindow popwin, Date date);
    }

    public CalendarWindow(OnCalendarCallback listener) {
        super(BaseApplication.getInstance());
        this.cxt = BaseApplication.getInstance();
        setOnCalendarCallback(listener);
        setAnimationStyle(R.style.PopAnimDown);
        setContentView(createRootView());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setOnCalendarCallback(OnCalendarCallback listener) {
        this.mListener = listener;
    }

    private View createRootView() {
        View view = View.inflate(cxt, R.layout.sugar_data_popwin_layout, null);
        mViewPager = (ViewPager) view.findViewById(R.id.sugar_viewpager);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        ImageView btnleft = (ImageView) view.findViewById(R.id.sugar_image_left);
        ImageView btnright = (ImageView) view.findViewById(R.id.sugar_image_right);
        view.findViewById(R.id.layout).setOnClickListener(this);
        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);
        // Sets the title from the center page's calendar before the pager is wired, so a title
        // shows before any page event.
        Calendar calendar = DateUtils.getSelectCalendar(mCenterPosition);
        selectMonth(calendar);
        mAdapter = new SugarPopwinPagerAdapter();
        // Wraps the page-level callback so the receiver also gets this popup, for example to
        // dismiss it.
        mAdapter.setOnCalendarCallback(new CalendarPageView.OnCalendarCallback() {
            @Override
            public void onCalendar(Date date) {
                if (mListener != null) {
                    mListener.onCalendar(CalendarWindow.this, date);
                }
            }
        });

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Recorded before selectMonth(position), so the check there sees the same page and
                // only the title changes.
                mPagenum = position;
                selectMonth(position);
            }
        });
        mViewPager.setCurrentItem(mCenterPosition);


        return view;
    }

    /**
     * Jumps to the page for cld's month by adding its month offset from today to the center. For
     * example, cld in March of last year and today in November give (-1)*12 + (2-10) = -20, so the
     * pager goes to page 480.
     */
    public void setCurrentItem(Calendar cld) {
        Calendar mCurrentMonCal = Calendar.getInstance();
        int offer = getOfferCalendar(cld, mCurrentMonCal);
        mViewPager.setCurrentItem(mCenterPosition + offer);
    }

    /**
     * Whole-month distance from cal2 to cal1, ignoring days; it is negative when cal1 falls
     * earlier.
     */
    public int getOfferCalendar(Calendar cal1, Calendar cal2) {
        int cal_year = (cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR)) * 12;
        int cal_month = cal1.get(Calendar.MONTH) - cal2.get(Calendar.MONTH);
        return cal_year + cal_month;
    }

    private void selectMonth(Calendar cal) {
        month = TimeUtil.fomateTime(cal.getTimeInMillis(), "yyyy年MM月");
        tvMonth.setText(month);
    }

    /**
     * Updates the title and scrolls only when position differs from mPagenum, so a call from
     * onPageSelected does not scroll the pager again.
     */
    public void selectMonth(int position) {
        Calendar cld = DateUtils.getSelectCalendar(position);
        selectMonth(cld);
        if (mPagenum != position) {
            mViewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout:
                dismiss();
                break;
            case R.id.sugar_image_left:
                // The onPageSelected that follows updates mPagenum and the title.
                mViewPager.setCurrentItem(mPagenum - 1, true);
                break;
            case R.id.sugar_image_right:
                mViewPager.setCurrentItem(mPagenum + 1, true);
                break;
            default:
                break;
        }

    }

}
