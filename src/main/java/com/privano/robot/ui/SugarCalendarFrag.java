/*
 * Blood-sugar calendar that switches between a week pager and a month pager, each backed by an
 * adapter of 1000 pages that starts on position 500. DateUtils turns a page position into a date,
 * and the title bar is set from that date as pages are selected. pageNum tracks the selected week
 * page and monthOrWeek tracks which pager is showing. The toggle button and the month cell click
 * update both of these along with the visibility of the two pagers. During their first load, both
 * adapters defer pages other than pageNum.
 */
package com.privano.robot.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.adapter.PrivanoPageAdapter;
import com.privano.robot.model.SugarData;
import com.privano.robot.utils.DateUtils;
import com.privano.robot.widget.TitleBarView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class SugarCalendarFrag extends BaseFragment implements View.OnClickListener {

    private TitleBarView titleBar;
    private ImageView title_bar_right;
    private ImageView title_bar_leftright;
    private ViewPager vp_weekpager;
    private ViewPager vp_monthpager;
    /**
     * The week pager position last selected. OnWeekPage updates it, onResume returns the week
     * pager to it, and both adapters compare page positions against it.
     */
    public int pageNum = 500;// 当前切换到的page页
    /**
     * This field is static, so its value is shared by every instance of this fragment. onLaunch
     * sets it to 0 as the page opens in week mode; onClick and the month item click move it
     * between 0 and 1.
     */
    public static int monthOrWeek = 0;//0周模式 1月模型

    RelativeLayout lin_weekshow;

    @Override
    public int getViewLayoutId() {
        return R.layout.sugar_calendar_layout;
    }

    public static void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, SugarCalendarFrag.class, null, false);
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        initTitle();
        adapterWeek = new WeekAdapter();
        vp_weekpager = (ViewPager) findViewById(R.id.vp_weekpager);
        vp_monthpager = (ViewPager) findViewById(R.id.vp_monthpager);
        vp_weekpager.addOnPageChangeListener(new OnWeekPage());
        lin_weekshow = (RelativeLayout) findViewById(R.id.lin_weekshow);
        vp_weekpager.setAdapter(adapterWeek);
        // Position 500 of 1000 leaves 500 pages behind and 499 ahead to swipe through.
        vp_weekpager.setCurrentItem(500);// 初始化设置当前页
        lin_weekshow.setVisibility(View.VISIBLE);
        monthOrWeek = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Both adapters are recreated on every resume, so all pages rebuild. The week pager
        // returns to pageNum and the month pager to 500. The month pager keeps one title
        // listener, the one added last.
        adapterWeek = new WeekAdapter();
        vp_weekpager.setAdapter(adapterWeek);
        vp_weekpager.setCurrentItem(pageNum);// 初始化设置当前页

        adapterMonth = new MonthAdapter();
        vp_monthpager.setAdapter(adapterMonth);
        vp_monthpager.clearOnPageChangeListeners();
        vp_monthpager.addOnPageChangeListener(new OnMonthPage());
        vp_monthpager.setCurrentItem(500);// 初始化设置当前页
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. If the field is missing from the support library in use, the
            // NoSuchFieldException is rethrown unchecked and the destroy fails.
            final Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void initTitle() {
        Calendar c = Calendar.getInstance();// 当前月
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setBackButton(this);
        titleBar.setRightButton(R.drawable.top_record, this);
        titleBar.setTitle(DateUtils.DateToStringNY(c.getTime()));
        title_bar_leftright = (ImageView) titleBar.findViewById(R.id.title_bar_leftright);// 月、周切换按钮
        title_bar_leftright.setOnClickListener(this);
        title_bar_leftright.setImageResource(R.drawable.sugar_calendar_month);// 周切换月
        title_bar_leftright.setVisibility(View.VISIBLE);
    }

    MonthAdapter adapterMonth;

    class MonthAdapter extends PrivanoPageAdapter {
        private boolean isFirstLoad = true;// 是否第一次加载数据时，只加载显示方块，不加载数据

        /**
         * Bound to the thread that builds the adapter, the main thread here. It initialises a
         * deferred month page 600 ms after creation, and the first message it handles turns
         * isFirstLoad off, so later pages initialise at once.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // getView packs the page view into msg.obj and its position into msg.arg1.
                CalendarMonthTableFrag view = (CalendarMonthTableFrag) msg.obj;
                if (view != null) {
                    view.init(msg.arg1);
                }
                isFirstLoad = false;
            }
        };

        private CalendarMonthTableFrag.OnCalendarItemClick listener = new CalendarMonthTableFrag.OnCalendarItemClick() {
            @Override
            public void onCalendarItemClick(Date date) {
                // The week page is getGapCount(date) added to 500, so a gap of 0 lands on the
                // starting page. If the page changes, OnWeekPage also updates pageNum and the
                // title.
                vp_weekpager.setCurrentItem(DateUtils.getGapCount(date) + 500);
                vp_monthpager.setVisibility(View.GONE);
                lin_weekshow.setVisibility(View.VISIBLE);
                monthOrWeek--;
                title_bar_leftright.setImageResource(R.drawable.sugar_calendar_month);
            }
        };

        @Override
        public int getCount() {
            return 1000;
        }

        @Override
        public View getView(final int position) {
            final CalendarMonthTableFrag view = new CalendarMonthTableFrag(getApplicationContext());
            // 填充数据
            view.setOnCalendarItemClick(listener);

            // On the first load, every page except the one equal to pageNum is returned
            // uninitialised and gets its init 600 ms later through mHandler. For example, with
            // pageNum 500, the neighbouring pages 499 and 501 that ViewPager builds off-screen are
            // deferred.
            if (isFirstLoad && position != pageNum) {
                //第一次加载只显示方块
                Message message = mHandler.obtainMessage();
                message.obj = view;
                message.arg1 = position;
                mHandler.sendMessageDelayed(message, 600);
            } else {
                view.init(position);
            }
            return view;
        }
    }

    WeekAdapter adapterWeek;

    class WeekAdapter extends PrivanoPageAdapter {

        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only clears isFirstLoad, 800 ms after a deferred page is created. The week page
                // itself gets 800 as init's second argument rather than being posted the way month
                // pages are.
                isFirstLoad = false;
            }
        };

        private CalendarWeekTableFrag.OnWeekDataListener listener = new CalendarWeekTableFrag.OnWeekDataListener() {
            @Override
            public void onWeekDataListener(SugarData sugarData) {
                Bundle b = new Bundle();
                // Only the record's type and its record time, parsed with the full date-time
                // pattern, are handed to the details page.
                b.putInt("SugarData", sugarData.type);
                b.putSerializable("Date", DateUtils.StringToDate(sugarData.record_time, "yyyy-MM-dd HH:mm:ss"));
                SugarDetailsFrag.toFragment(getActivity(), b);
            }
        };

        @Override
        public int getCount() {
            return 1000;
        }

        private boolean isFirstLoad = true;

        @Override
        public View getView(final int position) {
            CalendarWeekTableFrag view = new CalendarWeekTableFrag(getApplicationContext());
            view.setOnWeekDataListener(listener);
            // Same first-load rule as the month adapter: the page equal to pageNum gets init with
            // 0 and the others with 800.
            if (isFirstLoad && position != pageNum) {
                view.init(position, 800);
                mHandler.sendEmptyMessageDelayed(0, 800);
            } else {
                view.init(position, 0);
            }
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_right:
                SugarRecordNewFrag.toFragment(getActivity());
                break;
            case R.id.title_bar_leftright:
                // monthOrWeek 0 means the week view is showing, so this branch switches to months
                // and raises the value to 1. The else branch lowers it back to 0.
                if (monthOrWeek == 0) {// 本次生效的是月的模式
                    // adapterMonth is null only if onResume has not built one yet. In that case
                    // this branch attaches a new adapter before showing the month pager.
                    if (adapterMonth == null) {
                        adapterMonth = new MonthAdapter();
                        vp_monthpager.addOnPageChangeListener(new OnMonthPage());
                        vp_monthpager.setAdapter(adapterMonth);
                        vp_monthpager.setCurrentItem(500);// 初始化设置当前页
                        lin_weekshow.setVisibility(View.GONE);
                        vp_monthpager.setVisibility(View.VISIBLE);
                    } else {
                        vp_monthpager.setCurrentItem(500);// 初始化设置当前页
                        // Each switch to months restarts at page 500, and clearing before adding
                        // keeps a single OnMonthPage listener on the pager.
                        vp_monthpager.clearOnPageChangeListeners();
                        vp_monthpager.addOnPageChangeListener(new OnMonthPage());
                        lin_weekshow.setVisibility(View.GONE);
                        vp_monthpager.setVisibility(View.VISIBLE);
                    }
                    monthOrWeek++;
                    title_bar_leftright.setImageResource(R.drawable.sugar_calendar_week);
                } else {
                    // Returning to weeks resets to page 500. If the page changes, OnWeekPage
                    // records it in pageNum.
                    vp_weekpager.setCurrentItem(500);
                    vp_monthpager.setVisibility(View.GONE);
                    lin_weekshow.setVisibility(View.VISIBLE);
                    monthOrWeek--;
                    title_bar_leftright.setImageResource(R.drawable.sugar_calendar_month);
                }

                break;
        }
    }

    private class OnWeekPage implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int curPageNum) {
            Calendar c = DateUtils.getSelectCalendarOfWeek(curPageNum);
            titleBar.setTitle(DateUtils.DateToStringNY(c.getTime()));
            // Stored so that onResume restores this week and both adapters know which page to
            // initialise immediately.
            pageNum = curPageNum;
        }
    }

    public class OnMonthPage implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int curPageNum) {
            Log.i("yoyoyo", "onPageSelected: ");
            // Only the title follows the month pager; month swipes leave pageNum unchanged.
            Calendar c = DateUtils.getSelectCalendar(curPageNum);
            titleBar.setTitle(DateUtils.DateToStringNY(c.getTime()));
        }
    }
}
