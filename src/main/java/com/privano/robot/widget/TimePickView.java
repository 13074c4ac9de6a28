/*
 * Lets the user choose an hour and a minute on two WheelView wheels and returns the choice through
 * OnTimePickCallBack. Callers set the steps, the default time and the callback, then call show.
 * show inflates the layout, and after the first layout pass it fills the wheels with the hours and
 * minutes that are multiples of the steps. It then selects the defaults and tracks each wheel's
 * choice in mHour and mMinut. OK reports those two values. Cancel and the two backdrop views
 * report a cancel.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.privano.robot.R;

import java.util.ArrayList;

public class TimePickView extends LinearLayout implements View.OnClickListener {
	private WheelView wheelHour, wheelMinute;
	/**
	 * The time that OK reports. It is set by setDefualtValue, rounded down to the steps once the
	 * wheels are filled, then replaced by each wheel selection.
	 */
	private int mHour, mMinut;
	private OnTimePickCallBack mCallback;
	/**
	 * Must be positive, since both step fields are used as divisors.
	 */
	private int offerMinutes = 1;// 抽取的分钟数
	private int offerHours = 1;// 抽取的小时数

	public TimePickView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TimePickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimePickView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void setOfferMinutes(int offerMinutes) {
		this.offerMinutes = offerMinutes;
	}

	public void setOfferHours(int offerHours) {
		this.offerHours = offerHours;
	}

	/**
	 * The layout is inflated here rather than in onFinishInflate, so steps and defaults set before
	 * this call are the ones used.
	 */
	public void show() {
		View.inflate(getContext(), R.layout.widget_time_pick_view, this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.lin_noclick).setOnClickListener(this);
		findViewById(R.id.rel_noclick).setOnClickListener(this);
		wheelHour = (WheelView) findViewById(R.id.weelview_hour);
		wheelMinute = (WheelView) findViewById(R.id.weelview_minute);
	
		ViewTreeObserver viewTreeObserver=getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the wheels are filled and reset only on the first layout
				// pass, not on every later one.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ArrayList<String> hourItems = new ArrayList<String>();
				for (int i = 0; i < 24; i++) {
					// With a step of 6 the hours are "00", "06", "12" and "18". With a step of 1
					// all 24 are kept.
					if (i % offerHours == 0) {
						hourItems.add(String.format("%02d", i));
					}
				}
				wheelHour.setItems(hourItems);
				ArrayList<String> minuteItems = new ArrayList<String>();

				for (int i = 0; i < 60; i++) {
					if (i % offerMinutes == 0) {
						minuteItems.add(String.format("%02d", i));
					}
				}
				wheelMinute.setItems(minuteItems);

				// Division maps a default to the step at or below it: minute 17 with step 5 gives
				// index 3, "15", which mMinut then holds too, as OK reports what the wheels show.
				wheelHour.setSeletion(mHour / offerHours);
				wheelMinute.setSeletion(mMinut / offerMinutes);
				mHour = mHour / offerHours * offerHours;
				mMinut = mMinut / offerMinutes * offerMinutes;

				wheelHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						// Parses the item text back to a number, so "06" becomes 6.
						mHour = Integer.valueOf(item).intValue();
						super.onSelected(selectedIndex, item);
					}
				});

				wheelMinute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						mMinut = Integer.valueOf(item).intValue();
						super.onSelected(selectedIndex, item);
					}
				});
			}
		});
		
	}

	public void setOnTimePickCallBack(OnTimePickCallBack callback) {
		mCallback = callback;
	}

	/**
	 * 设置默认值
	 */
	public void setDefualtValue(int hour, int minute) {
		this.mHour = hour;
		this.mMinut = minute;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
		case R.id.lin_noclick:
		case R.id.rel_noclick:
			if (mCallback != null) {
				mCallback.onCancle();
			}
			break;
		case R.id.btn_ok:
			if (mCallback != null) {
				// An exception from the callback is printed and swallowed, so the click handler
				// goes on.
				try {
					mCallback.onCallBack(mHour, mMinut);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

	}

	public interface OnTimePickCallBack {
		public void onCallBack(int hour, int minute);

		public void onCancle();
	}
}
