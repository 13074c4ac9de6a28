/*
 * Supplies 1000 pages to a ViewPager, each a CalendarPageView built from
 * DateUtils.getSelectCalendar for that page's position. While isFirstLoad holds, every page except
 * position 500 is created empty and filled by a Handler message 600 ms later. The first such
 * message to run clears isFirstLoad, so pages made after that are filled at once.
 */
package com.privano.robot.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.privano.BaseApplication;
import com.privano.robot.utils.DateUtils;
import com.privano.robot.widget.CalendarPageView;

import java.util.Calendar;

public class SugarPopwinPagerAdapter extends PagerAdapter {
	private boolean isFirstLoad = true;
	private Calendar mDefaultCalendar;
	private CalendarPageView.OnCalendarCallback mListener;
	public void setOnCalendarCallback(CalendarPageView.OnCalendarCallback listener) {
		this.mListener = listener;
	}

	/**
	 * arg1 carries the page position and obj the page to fill; a null page is skipped but still
	 * ends the first-load phase.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Calendar canlendar = DateUtils.getSelectCalendar(msg.arg1);
			CalendarPageView view = (CalendarPageView) msg.obj;
			if(view != null) {
				view.create(canlendar);
			}
			isFirstLoad = false;
		}
	};
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CalendarPageView pageView=new CalendarPageView(BaseApplication.getInstance());
		// Added at index 0 of the container; destroyItem removes the same view object that is
		// returned here.
		container.addView(pageView, 0);
		pageView.setOnCalendarCallback(mListener);
		// On first load, pages other than the initial one are built after a delay
		if(isFirstLoad && position != 500) {
			Message message = mHandler.obtainMessage();
			message.obj = pageView;
			message.arg1 = position;
			mHandler.sendMessageDelayed(message, 600);
		}else{
			Calendar canlendar = DateUtils.getSelectCalendar(position);
			pageView.create(canlendar);
		}
		return pageView;
	}
	
	public void setDefaultCalendar(Calendar mDefaultCalendar) {
		this.mDefaultCalendar = mDefaultCalendar;
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public int getCount() {
		// Fixed count, so position 500 sits midway and the user can page about 500 steps either
		// way.
		return 1000;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
