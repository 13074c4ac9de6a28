/*
 * Builds the screen for entering one blood sugar reading. The wheel view sets the value shown in
 * tvValue, drives the read-only arc and recolors the window by level. A looping pager picks the
 * meal range kept in mSugarRange, and the title bar holds the record date. Saving checks that the
 * date and time are not in the future, then stores a SugarData row, starts an upload, refreshes
 * the drawer and leaves, after a warning dialog when the level is low. The pages read tvValue as a
 * number, so it must hold one before pages are built.
 */
package com.privano.robot.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.annotation.InitView;
import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.ConfigUtil;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.UserMrg;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.SugarDataUpload;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.ui.dialog.DatePickDialog;
import com.privano.robot.ui.dialog.TimePickDialog;
import com.privano.robot.utils.DateUtils;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.DatePickView;
import com.privano.robot.widget.SeekArc;
import com.privano.robot.widget.SugarCircleWheelView;
import com.privano.robot.widget.TimePickView;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.Log;
import com.privano.util.TimeUtil;
import com.privano.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

public class SugarRecordNewFrag extends BaseFragment {
	@InitView(id = R.id.title_bar)
	private TitleBarView titleBar;
	@InitView(id = R.id.title_bar_title)
	private TextView tvTitle;
	@InitView(id = R.id.loopview)
	private ViewPager mLooperView;
	@InitView(clickMethod = "chooseTime", id = R.id.tv_time)
	private TextView tvTime;
	@InitView(id = R.id.tv_value)
	TextView tvValue;
	/**
	 * Assigned in onLaunch; its listener keeps tvValue, the arc and the background color in step
	 * with the wheel.
	 */
	private SugarCircleWheelView circleView;
	/**
	 * Range code taken from SugarMrg.SUGAR_RANGE. onLaunch sets it, each page selection replaces
	 * it, and the window color uses it as the level context.
	 */
	private int mSugarRange;

	/**
	 * Opens the fragment with no argument bundle and fade animations.
	 */
	public static void toFragment(FragmentActivity act) {
		FragmentMrg.toFragment(act, SugarRecordNewFrag.class, null,
				R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.sugar_record_new_frag;
	}

	private void initRangeView() {
		final ArrayList<String> list = new ArrayList<String>();
		// Page index i shows SUGAR_RANGE_TEXT[i] and selects SUGAR_RANGE[i], so both arrays must
		// match in length and order. Saving reduces by SUGAR_RANGE.length, while paging reduces by
		// this list's size.
		Collections.addAll(list, SugarMrg.SUGAR_RANGE_TEXT);
		// Keeps up to five pages on each side alive, so swiping near the current item does not
		// rebuild views.
		mLooperView.setOffscreenPageLimit(5);
		mLooperView.setPageMargin(Util.dip2px(getApplicationContext(), 40));
		mLooperView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reduces the absolute position to a range index. For example, with six texts,
				// position 37 gives index 1.
				int pos = position % list.size();
				mSugarRange = SugarMrg.SUGAR_RANGE[pos];
				// the time picker is only shown for the last range entry
				if ((position + 1) % list.size() == 0) {
					tvTime.setVisibility(View.VISIBLE);

				} else {
					tvTime.setVisibility(View.GONE);

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mLooperView.setAdapter(new PagerAdapter() {
			// Caches views by absolute position, not by range index, so pages that show the same
			// text are separate views, and destroyItem removes exactly the one it built.
			private HashMap<Integer, View> map = new HashMap<Integer, View>();

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// effectively endless pager; pages wrap around the range list
			@Override
			public int getCount() {
				return Integer.MAX_VALUE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = map.get(position);
				if (view == null) {
					int pos = position % list.size();
					// Each newly built page recolors the window from the current value and range.
					// Float.valueOf throws if tvValue's text is not a number.
					updateStatusColor(SugarMrg.getSugarLevel(Float
							.valueOf(tvValue.getText().toString()), mSugarRange));
					view = View.inflate(getApplicationContext(),
							R.layout.sugar_record_range_item, null);
					TextView tv = (TextView) view
							.findViewById(R.id.tv_range_item);
					tv.setText(list.get(pos));
					// The page gets a fixed width of 500dp and wraps its content in height.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							Util.dipToPx(getApplicationContext(), 500),
							ViewGroup.LayoutParams.WRAP_CONTENT);
					container.addView(view, params);
					map.put(position, view);
				}
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				View view = map.get(position);
				if (view != null) {
					container.removeView(view);
					map.remove(Integer.valueOf(position));
				}
			}
		});
	}

	/**
	 * Shared exit after a save, used directly or from the low-level dialog's cancel listener.
	 */
	public void toSuccessBack() {
		PrivanoToast.showToast(PrivanoToast.TOAST_SUCCESS, "保存成功");
		onBackPress();
	};

	@Override
	public void onLaunch(Bundle dataBundle) {
		super.onLaunch(dataBundle);
		// Stores the launch moment in DateUtils' static TitleDate field.
		DateUtils.TitleDate = Calendar.getInstance().getTime();
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.sugar_record_down, 0);
		titleBar.setBackButton(R.drawable.top_back_white, this);
		// The window background set by updateStatusColor shows behind the transparent title bar.
		titleBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The title text is the record date in yyyy-MM-dd. chooseDate splits it on '-', and the
		// save builds record_time from it, so the format must stay.
		titleBar.setTitle(TimeUtil.fomateTime(System.currentTimeMillis(),
				"yyyy-MM-dd"));
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setSpliteLineVisiable(false);
		titleBar.setTitleAndListen(
				TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd"),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseDate();
					}
				});
		// Installs the pager and its adapter before the wheel default and the starting item are
		// set further down.
		initRangeView();
		titleBar.setRightButtonTextColor(Color.WHITE);
		titleBar.setRightButton("保存", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String date = titleBar.getTitle();

				String time = getRecordTime();
				// A future date or time aborts the save; isFutureRecord has already shown the
				// toast.
				if (isFutureRecord(date, time))
					return;
				SugarData data = new SugarData();
				data.pill = 0;
				data.sport = 0;
				data.meal = 0;
				data.value = tvValue.getText().toString();
				data.memo = "";
				// Joins the title date and the HH:mm:ss time into one timestamp, for example
				// "2020-05-01 08:30:00".
				data.record_time = date + " " + time;
				data.type = SugarMrg.SUGAR_RANGE[mLooperView.getCurrentItem()
						% SugarMrg.SUGAR_RANGE.length];
				data.curd_type = 1;
				float v = Float.valueOf(data.value);
				// The level for storage uses the empty-stomach table only for SUGAR_RANGE_EMPTY
				// and the meal table for every other range. This is a different call from the
				// getSugarLevel used for the window color.
				data.level = data.type == SugarMrg.SUGAR_RANGE_EMPTY ? SugarMrg
						.getEmptySugarLevel(v) : SugarMrg.getMealSugarLevel(v);
				data.isLocal = 1;
				if (SugarDataDao.getInstance().has(data._id)) {// 本地修改
					SugarDataDao.getInstance().update(data._id, data);
				} else {// 插入
					// On insert, one random UUID serves as both rid and _id. The user's sugar
					// count is incremented only in this branch.
					data.rid = UUID.randomUUID().toString();
					data._id = data.rid;
					data.insert_time = TimeUtil.fomateTime(
							System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
					SugarDataDao.getInstance().insert(data);
					UserMrg.getInstance().setSugarCount(
							UserMrg.getInstance().getSugarCount() + 1);
				}
				new SugarDataUpload().upload();
				DrawerMrg.getInstance().updateLefFtagment();
				// Stores the last saved value as a float under "last_sugar_record".
				ConfigUtil.setFloat("last_sugar_record", v);
				// LEVEL_LOW brings up a low blood sugar warning first, and leaving happens from the
				// dialog's cancel listener; every other level saves and leaves at once.
				if (data.level == SugarMrg.LEVEL_LOW) {
					CustomDialog dialog = new CustomDialog();
					dialog.setTitleColor(getApplicationContext().getResources()
							.getColor(R.color.red_default));
					dialog.setTitle("警惕血糖偏低带来的危害");
					StringBuilder sb = new StringBuilder();
					sb.append("1、建议再测一次血糖，确保测值准确").append("\n")
							.append("2、若确实发生了低血糖，建议适当吃一点东西让血糖能适当回升，如：一小粒方糖")
							.append("\n").append("3、过15分钟再测一次血糖，确保血糖恢复正常");
					dialog.setContent(sb.toString());
					dialog.setIcon(R.drawable.dialog_alert_icon);
					dialog.setPositiveButton("确认", null);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							toSuccessBack();
						}
					});
					dialog.show(getFragmentManager(), "");
				} else {
					toSuccessBack();
				}
			}
		});

		// Sets the initial range. The control target text below uses this starting range and is
		// not updated on page changes in this class.
		mSugarRange = SugarMrg.getCurrentSugarType();
		TextView tvControl = (TextView) findViewById(R.id.tv_sugar_control);
		tvControl.setText(String.format("控制目标：%.1f~%.1f mmol/L",
				SugarMrg.getLowValue(mSugarRange),
				SugarMrg.getHighValue(mSugarRange)));

		final SeekArc seekBar = (SeekArc) findViewById(R.id.seekarc);
		// Arc scale of 0 to 100, matching the percentage computed in onWheelValue.
		seekBar.setMax(100);
		// the arc only displays the value; touches are swallowed
		seekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		circleView = (SugarCircleWheelView) findViewById(R.id.wheel_circle);
		seekBar.setProgressColor(Color.WHITE);
		circleView.setWheelListener(new SugarCircleWheelView.WheelListener() {

			@Override
			public void onWheelValue(float value) {
				tvValue.setText(value + "");
				// Maps 0 to WHEEL_MAX (33) onto the arc's 0 to 100, e.g. 7.0 gives (int) 21.2 = 21.
				seekBar.setProgress((int) (value / SugarMrg.WHEEL_MAX * 100));
				updateStatusColor(SugarMrg.getSugarLevel(value, mSugarRange));
			}
		});
		// Starts the wheel at 7.0.
		circleView.setDefaultValue(7.0f);

		int i = SugarMrg.getCurrentSugarIndex();
		Log.e("血糖-->" + i);
		// Starts five full cycles in, so the user can also swipe backwards. With six texts and
		// index 2, the item is 32, and 32 % 6 = 2.
		mLooperView.setCurrentItem(SugarMrg.SUGAR_RANGE_TEXT.length * 5 + i);
		// Shows the current time as HH:mm; getRecordTime appends ":00" to this text and chooseTime
		// splits it on ':'.
		tvTime.setText(TimeUtil.fomateTime(System.currentTimeMillis(), "HH:mm"));
	}

	/**
	 * Only LEVEL_LOW, LEVEL_NORMAL and LEVEL_HIGH recolor the window; any other value leaves the
	 * previous background in place.
	 */
	public void updateStatusColor(int status) {
		switch (status) {
		case SugarMrg.LEVEL_LOW:
			getActivity()
					.getWindow()
					.getDecorView()
					.setBackgroundDrawable(
							new ColorDrawable(Color.parseColor(SugarMrg.LEVEL_LOW_COLOR)));
			break;
		case SugarMrg.LEVEL_NORMAL:
			getActivity()
					.getWindow()
					.getDecorView()
					.setBackgroundDrawable(
							new ColorDrawable(Color.parseColor(SugarMrg.LEVEL_NORMAL_COLOR)));

			break;
		case SugarMrg.LEVEL_HIGH:
			getActivity()
					.getWindow()
					.getDecorView()
					.setBackgroundDrawable(
							new ColorDrawable(Color.parseColor(SugarMrg.LEVEL_HIGH_COLOR)));
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setBackRepeat(final View view, final Object from,
			final Object to) {
		final ArgbEvaluator evaluator = new ArgbEvaluator();
		ValueAnimator animator = ObjectAnimator.ofInt(view, "aaa", 0, 100);
		animator.setDuration(800);
		animator.setEvaluator(new ArgbEvaluator());
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int evaluate = (Integer) evaluator
						.evaluate(
								(Integer) animation.getAnimatedValue(),
								from, to);
				view.setBackgroundColor(evaluate);
				System.out.println("value : "
						+ Integer.toHexString((Integer) animation.getAnimatedValue()));
			}
		});
	}

	/**
	 * Uses the title's date as the picker default and allows years from ten before the title's
	 * year up to that year.
	 */
	private void chooseDate() {
		final DatePickDialog dialog = new DatePickDialog();
		String[] str = titleBar.getTitle().split("-");
		dialog.setDefaultTime(Integer.parseInt(str[0]),
				Integer.parseInt(str[1]), Integer.parseInt(str[2]));
		dialog.setLimitTime(Integer.parseInt(str[0]) - 10,
				Integer.parseInt(str[0]));
		dialog.show(getActivity().getSupportFragmentManager(), "");

		dialog.setOnDatePickCallBack(new DatePickView.OnDatePickCallBack() {

			@Override
			public void onDateCallBack(int year, int month, int date) {
				// Zero-pads month and day to keep the yyyy-MM-dd title format. A future pick
				// leaves the dialog open after the toast.
				String str = year + "-"
						+ DateUtils.LeftPad_Tow_Zero(month) + "-"
						+ DateUtils.LeftPad_Tow_Zero(date);
				if (!isFutureRecord(str, getRecordTime())) {
					titleBar.setTitle(str);
					dialog.dismiss();
				}
			}

			@Override
			public void onCancle() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onBackPress() {
		// Returns to the previous fragment and reports the back press as handled.
		FragmentMrg.toBack(getActivity(), null, false);
		return true;
	}

	/**
	 * Whether the date with the time (HH:mm:ss, as getRecordTime gives it) lies after now (later
	 * days and, on today, a shown time later than now); if so, "不能选择未来时间" is shown.
	 */
	private boolean isFutureRecord(String date, String time) {
		try {
			// Parses in the device's default time zone. A ParseException is only printed, and the
			// record then counts as not in the future.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (sdf.parse(date + " " + time).getTime() > System.currentTimeMillis()) {
				PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "不能选择未来时间");
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The time that 保存 stores: the shown time, else now.
	 */
	private String getRecordTime() {
		String time;
		if (tvTime.getVisibility() == View.VISIBLE) {
			time = tvTime.getText().toString() + ":00";
		} else
			time = TimeUtil.fomateTime(System.currentTimeMillis(),
					"HH:mm:ss");
		return time;
	}

	private void chooseTime() {
		// Reads the shown HH:mm as the picker default. The picker opens through the InitView
		// clickMethod on tvTime.
		String[] time = tvTime.getText().toString().split(":");
		final TimePickDialog dialog = new TimePickDialog();
		dialog.setDefualtValue(Integer.valueOf(time[0]), Integer.valueOf(time[1]));
		dialog.setOnTimePickCallBack(new TimePickView.OnTimePickCallBack() {

			@Override
			public void onCancle() {

			}

			@Override
			public void onCallBack(int hour, int minute) {
				// Takes the title's date and the current seconds, so on today the picked hour and
				// minute must be strictly before now, and an earlier day takes any time.
				String[] date = titleBar.getTitle().split("-");
				Calendar calendar=Calendar.getInstance();
				// Calendar months start at 0, hence the minus one. Seconds and milliseconds stay
				// at the current moment's values.
				calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), hour, minute);
				if(Calendar.getInstance().getTimeInMillis()>calendar.getTimeInMillis()){
					// Pads to HH:mm so later splits and the ":00" suffix still parse.
					tvTime.setText(String.format("%02d:%02d", hour, minute));
					dialog.dismiss();
				}else{
					PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "不能选择未来时间");
				}
			}
		});
		dialog.show(getFragmentManager(), "");
	}
	
	@Override
	public void onDestroyView() {
		// Only delegates to the base class.
		super.onDestroyView();
	}
}
