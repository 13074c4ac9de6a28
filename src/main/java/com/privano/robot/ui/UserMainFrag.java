/*
 * Hosts two reminder pages in a ViewPager under a pair of tab titles. An optional "type" bundle
 * entry chooses the starting page. Clicking a title moves the pager, and a page listener recolors
 * the titles and swaps their underline drawables, so the tab styling follows the pager position.
 * The adapter creates each page fragment once and keeps it in a field.
 */
package com.privano.robot.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.widget.TitleBarView;

public class UserMainFrag extends BaseFragment implements View.OnClickListener {
	/**
	 * Sent as "type" through toFragment(act, type). TYPE_SUGAR_CONTROL opens page 1 and
	 * TYPE_USER_INFO, also the default, opens page 0. Any other value leaves the pager where it
	 * is.
	 */
	public static final int TYPE_SUGAR_CONTROL = 1;
	public static final int TYPE_USER_INFO = 2;
	private ViewPager mViewPager;
	private TextView tvTitle0, tvTitle1;
	private ViewPagerAdapter mAdapter;
	private SugarWeekRemindFrag mWeekRemindFrag;
	private RemindCheckFrag mRemindCheckFrag;

	@Override
	public int getViewLayoutId() {
		return R.layout.user_main_frag;
	}

	@Override
	public void onLaunch(Bundle dataBundle) {
		super.onLaunch(dataBundle);
		int type = TYPE_USER_INFO;
		if (dataBundle != null) {
			type = dataBundle.getInt("type", TYPE_USER_INFO);
		}
		TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
		titlebar.setBackButton(this);
		titlebar.setTitle("我的提醒");
		tvTitle0 = (TextView) findViewById(R.id.tv_title_0);
		tvTitle1 = (TextView) findViewById(R.id.tv_title_1);
		tvTitle0.setOnClickListener(this);
		tvTitle1.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Created once per fragment instance, so a repeated onLaunch reattaches the same adapter
		// with its cached pages.
		if (mAdapter == null) {
			mAdapter = new ViewPagerAdapter(getChildFragmentManager());
		}
		mViewPager.setAdapter(mAdapter);
		// Registered before setCurrentItem, so opening on page 1 already recolors the titles
		// through onPageSelected.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int colorSelect = Color.WHITE;
			// Read from resources once, when the listener is built.
			private int colorUnSelect = getResources().getColor(R.color.line_color);

			@Override
			public void onPageSelected(int select) {
				tvTitle1.setTextColor(select == 1 ? colorSelect : colorUnSelect);
				tvTitle0.setTextColor(select == 0 ? colorSelect : colorUnSelect);
				tvTitle1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, select == 1 ? R.drawable.indicator : R.drawable.indicator_un);
				tvTitle0.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, select == 0 ? R.drawable.indicator : R.drawable.indicator_un);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		switch (type) {
			case TYPE_SUGAR_CONTROL:
				mViewPager.setCurrentItem(1);
				break;

			case TYPE_USER_INFO:
				mViewPager.setCurrentItem(0);
				break;
		}
	}

	public static final void toFragment(FragmentActivity act) {
		FragmentMrg.toFragment(act, UserMainFrag.class, null, false);
	}

	public static final void toFragment(FragmentActivity act, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		FragmentMrg.toFragment(act, UserMainFrag.class, bundle, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_0:
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.tv_title_1:
				mViewPager.setCurrentItem(1, true);
				break;
		}
	}

	/**
	 * Built on getChildFragmentManager, so the pages are nested inside this fragment. The count of
	 * 2 must match the branches in getItem, where every position other than 0 maps to the
	 * RemindCheckFrag page.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;
			if (position == 0) {
				// Position 0 is held in mWeekRemindFrag and position 1 in mRemindCheckFrag.
				if (mWeekRemindFrag == null) {
					mWeekRemindFrag = new SugarWeekRemindFrag();
				}
				fragment = mWeekRemindFrag;
			} else {
				if (mRemindCheckFrag == null) {
					mRemindCheckFrag = new RemindCheckFrag();
				}
				fragment = mRemindCheckFrag;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

}
