/*
 * Shows one month of dates in a grid, places a selection bubble over the cell that was tapped, and
 * reports that cell's Date. create builds the date list on a worker thread and hands the adapter
 * "MM-dd" strings. The adapter colors each cell by comparing its month with curMonth and marks one
 * chosen date. onItemClick reports the date from mDdateList at the same position, then moves the
 * bubble, remembering its last position in oldX and oldY. Clicks read mDdateList, so create must
 * have finished first.
 */
package com.privano.robot.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.ThreadHandler;
import com.privano.robot.R;
import com.privano.robot.utils.DateUtils;
import com.privano.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarPageView extends RelativeLayout implements AdapterView.OnItemClickListener
{
	private GridView mGridView;
	private PrivanoBaseAdapter<String> mAdapter;
	private TextView tvSelectBoll;
	private OnCalendarCallback mListener;
	/**
	 * Kept in the same order as the adapter's strings, so one grid position indexes both.
	 */
	private ArrayList<Date> mDdateList;

	public void setOnCalendarCallback(OnCalendarCallback callback)
	{
		mListener = callback;
	}

	public CalendarPageView(Context context)
	{
		super(context);
		init();
		colorCurMonth = context.getResources().getColor(R.color.txt_black);
		colorOtherMonth = context.getResources().getColor(R.color.txt_default);
	}

	private void init()
	{
		// Inflates into this layout, which supplies the bubble (tv_select) and the grid
		// (calendarView).
		LayoutInflater.from(getContext()).inflate(R.layout.sugar_data_popwin_gridview_layout, this);
		tvSelectBoll = (TextView) findViewById(R.id.tv_select);
		mGridView = (GridView) findViewById(R.id.calendarView);
		mAdapter = new CalendarDateAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	private int colorCurMonth;
	private int colorOtherMonth;

	public void create(final Calendar month)
	{
		// Calendar.MONTH counts from 0, so adding 1 matches the "MM" field parsed in getView; for
		// March, 2 becomes 3.
		curMonth = (month.get(Calendar.MONTH) + 1);
		ThreadHandler.postWorkThread(new Runnable()
		{
			@Override
			public void run()
			{
				mDdateList = DateUtils.getDates(month);
				ArrayList<String> strarr = new ArrayList<>();
				// Each Date becomes "MM-dd" through DateToStrMD, keeping list positions aligned
				// with mDdateList.
				for (int i = 0; i < mDdateList.size(); i++)
					strarr.add(DateToStrMD(mDdateList.get(i)));
				mAdapter.setDatas(strarr);
			}
		});
	}

	private int curMonth;
	/**
	 * oldX and oldY hold the bubble's last position, and oldY of 0 means it has not been placed
	 * yet. marginY is the grid's top offset, captured on the first click.
	 */
	private float oldX, oldY, marginY;

	private class CalendarDateAdapter extends PrivanoBaseAdapter<String>
	{
		public CalendarDateAdapter()
		{
			super(BaseApplication.getInstance(), R.layout.sugar_data_griditem);
		}

		@Override
		protected void getView(ViewHolder holder, int position)
		{
			// "03-07" splits into "03" and "07"; Integer.valueOf("03") is 3, so the cell is
			// compared with curMonth and shows the day "07".
			String[] dayandmonth = getItem(position).split("-");
			TextView tvDate = (TextView) holder.get(R.id.tv_gridtext);
			tvDate.setText(dayandmonth[1]);
			tvDate.setTextColor(curMonth == Integer.valueOf(dayandmonth[0]) ? colorCurMonth : colorOtherMonth);
			// A recycled cell first hides the marker an earlier date may have shown. When TitleDate
			// is null, today's cell is highlighted instead.
			((ViewStub) holder.get(R.id.vs_viewstub)).setVisibility(GONE);
			if (DateUtils.TitleDate == null)
			{
				// The cell is marked when its string equals today's date formatted by
				// DateUtils.DateToStringYR.
				if (DateUtils.DateToStringYR(Calendar.getInstance().getTime()).equals(getItem(position)))
				{
					ViewStub vs_viewstub = (ViewStub) holder.get(R.id.vs_viewstub);
					vs_viewstub.setVisibility(VISIBLE);
					tvDate.setTextColor(Color.WHITE);
				}
			}
			else
			{
				if (DateUtils.DateToStringYR(DateUtils.TitleDate).equals(getItem(position)))
				{
					ViewStub vs_viewstub = (ViewStub) holder.get(R.id.vs_viewstub);
					vs_viewstub.setVisibility(VISIBLE);
					tvDate.setTextColor(Color.WHITE);
				}
			}
		}
	}

	/**
	 * The width is split into 7 columns; each row is 40 dp tall.
	 */
	float cellX = Util.getScreenWidth(BaseApplication.getInstance()) / 7.0F;
	float cellY = Util.dip2px(BaseApplication.getInstance(), 40.0F);
	/**
	 * The offsets center a 35 dp bubble in a cell; a 40 dp row gives a top offset of 2.5 dp.
	 */
	float offerX = (cellX - Util.dip2px(BaseApplication.getInstance(), 35.0F)) / 2;
	float offerY = (cellY - Util.dip2px(BaseApplication.getInstance(), 35.0F)) / 2;

	private void moveToCalendar(TextView tv, String content, float marginY, int position)
	{
		// Position 9 maps to column 2 and row 1, so x is 2 * cellX + offerX and y is cellY +
		// marginY + offerY.
		float x = position % 7 * cellX + offerX;
		float y = position / 7 * cellY + marginY + offerY;

		PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("x", oldX, x);
		PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("y", oldY, y);
		if (oldY == 0)
		{
			//第一次不移动直接到指定位置
			tv.setX(x);
			tv.setY(y);
		}
		else
		{
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(tv, holderX, holderY);
			anim.setDuration(500);
			anim.start();
		}
		// The bubble shows only the day part of the "MM-dd" item.
		tv.setText(content.split("-")[1]);
		// These are not reset when the view is detached, so a later click animates from the last
		// spot.
		oldX = x;
		oldY = y;
	}

	public String DateToStrMD(Date date)
	{
		// The "MM-dd" pattern must stay in step with the splits in getView and moveToCalendar.
		SimpleDateFormat dd = new SimpleDateFormat("MM-dd");
		return dd.format(date);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
	{
		if (mListener != null)
		{
			mListener.onCalendar(mDdateList.get(position));
		}
		// The grid's y is read once, on the first click, when layout has placed it, and is reused
		// afterwards.
		if (marginY == 0)
		{
			marginY = mGridView.getY();
		}
		if (tvSelectBoll.getVisibility() != VISIBLE)
		{
			tvSelectBoll.setVisibility(VISIBLE);
		}
		String item = mAdapter.getItem(position);
		moveToCalendar(tvSelectBoll, item, marginY, position);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// This hides the bubble, and the next click shows it again.
		tvSelectBoll.setVisibility(INVISIBLE);
	}

	public interface OnCalendarCallback
	{
		/**
		 * 点击回调
		 *
		 * @param mDdate ：当前点击的日期
		 */
		void onCalendar(Date mDdate);
	}
}
