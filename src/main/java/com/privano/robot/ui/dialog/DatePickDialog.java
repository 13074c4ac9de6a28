/*
 * Bottom date picker dialog built around one DatePickView, created in the constructor and reused
 * every time the dialog is shown. The setters pass the year limits, default date and hide-day flag
 * straight to that view. onCreateView returns the view as the dialog content and relays its
 * callbacks to the caller. show also starts the view's own show, and onDestroyView detaches the
 * view so a later show can attach it again.
 */
package com.privano.robot.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privano.BaseApplication;
import com.privano.robot.R;
import com.privano.robot.widget.DatePickView;

import java.util.ArrayList;

/**
 * 时间选择界面
 */
public class DatePickDialog extends DialogFragment
{
	/**
	 * May be null; both relayed callbacks check it before use.
	 */
	private DatePickView.OnDatePickCallBack	mCallback;

	private DatePickView		mDatePickView;

	public DatePickDialog()
	{
		// Created once per dialog with the application context, so setters called before show act
		// on the same view that is later displayed.
		mDatePickView = new DatePickView(BaseApplication.getInstance());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(STYLE_NORMAL, R.style.number_dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
		getDialog().setCanceledOnTouchOutside(true);
		// A click that reaches the window's decor view, outside the picker's content, closes the
		// dialog.
		getDialog().getWindow().getDecorView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		mDatePickView.setGravity(Gravity.BOTTOM);
		mDatePickView.setOnDatePickCallBack(new DatePickView.OnDatePickCallBack()
		{
			@Override
			public void onDateCallBack(int year, int month, int day)
			{
				// A picked date is passed on without closing the dialog; only onCancle dismisses
				// it.
				if (mCallback != null)
					mCallback.onDateCallBack(year, month, day);
			}

			@Override
			public void onCancle()
			{
				if (mCallback != null)
					mCallback.onCancle();
				dismiss();
			}
		});
		return mDatePickView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The picker view outlives the dialog: it leaves the old window's content, so a later
		// show() can put it in a new one.
		if (mDatePickView.getParent() != null)
			((ViewGroup) mDatePickView.getParent()).removeView(mDatePickView);
	}

	public void setOnDatePickCallBack(DatePickView.OnDatePickCallBack callback)
	{
		this.mCallback = callback;
	}

	private void optDataWheel()
	{
		mDatePickView.optDataWheel();
	}

	public void setHideDay(boolean hideDay)
	{
		mDatePickView.setHideDay(hideDay);
	}

	private ArrayList<String> getDates(int year, int month)
	{
		return mDatePickView.getDates(year, month);
	}

	/**
	 * Passes the year range to the picker.
	 */
	public void setLimitTime(int minYear, int maxYear)
	{
		mDatePickView.setLimitTime(minYear, maxYear);
	}

	/**
	 * 设置初始时间
	 *
	 * @param year
	 * @param month
	 * @param day
	 */
	public void setDefaultTime(int year, int month, int day)
	{
		mDatePickView.setDefaultTime(year, month, day);
	}

	@Override
	public void show(FragmentManager manager, String tag)
	{
		// The fragment transaction is started first, then the picker's own show is triggered on
		// the reused view.
		super.show(manager, tag);
		mDatePickView.show();
	}

}
