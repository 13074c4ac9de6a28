/*
 * Lets the user set four blood-glucose bounds (fasting low and high, after-meal low and high),
 * each on a SeekBar whose progress is the value in hundredths of mmol/L minus a fixed offset.
 * onLaunch wires the bars and labels, sets their maxima, then a sync call fills them through
 * updateView on the UI thread. Dragging rewrites the matching label and moves a floating indicator
 * over the thumb, and the two default buttons move a pair back. When the view is destroyed, the
 * four labels, not the bars, are parsed back to floats and handed to SugarMrg.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.model.SugarControl;
import com.privano.robot.network.SugarControlSync;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.Log;
import com.privano.util.Util;

import java.util.Locale;

public class SugarControlFrag extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private SeekBar seekEmptyLow;
	private SeekBar seekEmptyHigh;
	private SeekBar seekMealLow;
	private SeekBar seekMealHigh;
	private TextView tvEmptyLow;
	private TextView tvEmptyHigh;
	private TextView tvMealLow;
	private TextView tvMealHigh;

	private final String mUnite = "mmol/L";
	/**
	 * Offsets in hundredths of mmol/L: progress 0 on a bar stands for its offset divided by 100,
	 * so 380 means 3.8.
	 */
	private final int mEmptyLow = 380;
	private final int mEmptyHigh = 600;
	private final int mMealLow = 380;
	private final int mMealHigh = 900;

	private final float cell = 100f;

	private ViewGroup layoutWidget;
	private TextView tvIndicator;
	/**
	 * Pixel size of 25 dp used when placing the indicator: it is subtracted from the bar width as
	 * thumb margin, and a third of it (integer division) shifts the indicator right.
	 */
	int dp = Util.dip2px(getApplicationContext(), 25);

	public static void toFragment(FragmentActivity act, boolean needAnim) {
		FragmentMrg.toFragment(act, SugarControlFrag.class, null, needAnim);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.sugar_control_frag;
	}

	@Override
	public void onLaunch(Bundle dataBundle) {
		super.onLaunch(dataBundle);
		TitleBarView titleView = (TitleBarView) findViewById(R.id.title_bar);
		titleView.setBackButton(this);
		titleView.setTitle("血糖控制");
		findViewById(R.id.tv_meal_default).setOnClickListener(this);
		findViewById(R.id.tv_empty_default).setOnClickListener(this);
		tvIndicator = (TextView) findViewById(R.id.tv_indicator);
		seekEmptyLow = (SeekBar) findViewById(R.id.seek_empty_low);
		seekEmptyHigh = (SeekBar) findViewById(R.id.seek_empty_high);
		seekMealLow = (SeekBar) findViewById(R.id.seek_meal_low);
		seekMealHigh = (SeekBar) findViewById(R.id.seek_meal_high);
		layoutWidget = (ViewGroup) findViewById(R.id.layout_widget);
		tvEmptyLow = (TextView) findViewById(R.id.tv_sugar_empty_low);
		tvEmptyHigh = (TextView) findViewById(R.id.tv_sugar_empty_high);
		tvMealLow = (TextView) findViewById(R.id.tv_sugar_meal_low);
		tvMealHigh = (TextView) findViewById(R.id.tv_sugar_meal_high);
		seekEmptyLow.setOnSeekBarChangeListener(this);
		seekEmptyHigh.setOnSeekBarChangeListener(this);
		seekMealLow.setOnSeekBarChangeListener(this);
		seekMealHigh.setOnSeekBarChangeListener(this);

		// With the offsets these give fasting low 3.8–5.8, fasting high 6.0–10.0, after-meal low
		// 3.8–5.8 and after-meal high 9.0–14.0. getSeekbarMax repeats these numbers, so both must
		// change together.
		seekEmptyLow.setMax(200);
		seekEmptyHigh.setMax(400);
		seekMealLow.setMax(200);
		seekMealHigh.setMax(500);

		SugarControlSync sugarControlSync = new SugarControlSync();
		sugarControlSync.sync(sugarControlSync.new Callback() {
			@Override
			public void onUiThreadCallback(SugarControl sugarControl) {
				updateView(sugarControl);
			}
		});
	}

	/**
	 * Current step of the running animation, shared by every call of postSeekbarAnim.
	 */
	private int mAnimProgress;

	/**
	 * Moves the bar one progress unit per animation frame toward the value, whose target is
	 * computed as in updateView. For example, 4.4 on fasting low gives 440 - 380 = 60, so from
	 * progress 0 it takes 60 frames. Each step fires onProgressChanged with fromUser false, so the
	 * label follows but the indicator does not. The runnable stops reposting once the target is
	 * reached.
	 */
	private void postSeekbarAnim(final SeekBar seekBar, final float value) {
		int target = 0;
		switch (seekBar.getId()) {
			case R.id.seek_empty_low:
				target = (int) (value *100 - mEmptyLow);
				break;
			case R.id.seek_empty_high:
				target = (int) (value *100 - mEmptyHigh);
				break;
			case R.id.seek_meal_low:
				target = (int) (value *100 - mMealLow);
				break;
			case R.id.seek_meal_high:
				target = (int) (value *100 - mMealHigh);
				break;
			default:
				break;
		}

		final int finalTarget = target;
		mAnimProgress = seekBar.getProgress();
		ViewCompat.postOnAnimation(seekBar, new Runnable() {

			@Override
			public void run() {
				Log.e(mAnimProgress + "   " + finalTarget);
				if (mAnimProgress < finalTarget) {
					mAnimProgress++;
					seekBar.setProgress(mAnimProgress);
					ViewCompat.postOnAnimation(seekBar, this);
				} else if (mAnimProgress > finalTarget) {
					mAnimProgress--;
					seekBar.setProgress(mAnimProgress);
					ViewCompat.postOnAnimation(seekBar, this);
				}

			}
		});
	}

	/**
	 * Turns each model value in mmol/L into progress; for example, meal_high 11.5 gives 1150 - 900
	 * = 250. Where progress changes, onProgressChanged reformats the label, and the lines below
	 * then overwrite it with the float's plain text.
	 */
	public void updateView(SugarControl model) {
		final float emptyLow = model.empty_low;// 空腹最低
		final float emptyHigh = model.empty_high;// 空腹最高
		final float mealLow = model.meal_low;// 餐后最低
		final float mealHigh = model.meal_high;// 餐后最高
		seekEmptyLow.setProgress((int) (emptyLow *100 - mEmptyLow));
		seekEmptyHigh.setProgress((int) (emptyHigh * 100 - mEmptyHigh));
		seekMealLow.setProgress((int) (mealLow * 100 - mMealLow));
		seekMealHigh.setProgress((int) (mealHigh * 100 - mMealHigh));
		tvEmptyLow.setText(emptyLow + "");
		tvEmptyHigh.setText(emptyHigh + "");
		tvMealLow.setText(mealLow + "");
		tvMealHigh.setText(mealHigh + "");

	}

	/**
	 * 默认 puts its pair back to the default range (fasting 4.4~7.0, after meals 4.4~10.0): the
	 * low bar moves step by step, the high bar at once, as the step counter serves one bar.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_empty_default:
			postSeekbarAnim(seekEmptyLow, 4.4f);
			// 7.0 gives 700 - 600 = 100, set at once without animation.
			seekEmptyHigh.setProgress((int) (7.0f * 100 - mEmptyHigh));
			break;
		case R.id.tv_meal_default:
			postSeekbarAnim(seekMealLow, 4.4f);
			// 10.0 gives 1000 - 900 = 100.
			seekMealHigh.setProgress((int) (10.0f * 100 - mMealHigh));
			break;
		default:
			break;
		}
	}

	public void submit(float emptyLow, float emptyHigh, float mealLow, float mealHigh) {
		SugarMrg.setLevelControl(emptyLow, emptyHigh, mealLow, mealHigh);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The labels hold numbers written by onProgressChanged or updateView, and replace drops
		// the unit text if a label carries it. Text that is not a number makes Float.valueOf throw
		// before submit runs.
		float emptyLow = Float.valueOf(tvEmptyLow.getText().toString().replace(mUnite, ""));
		float emptyHigh = Float.valueOf(tvEmptyHigh.getText().toString().replace(mUnite, ""));
		float mealLow = Float.valueOf(tvMealLow.getText().toString().replace(mUnite, ""));
		float mealHigh = Float.valueOf(tvMealHigh.getText().toString().replace(mUnite, ""));
		submit(emptyLow, emptyHigh, mealLow, mealHigh);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.seek_empty_low:
			// This inverts the offset. Progress 120 shows (120 + 380) / 100 = "5.0", with a point
			// in every locale, as onDestroyView parses these texts.
			tvEmptyLow.setText(String.format(Locale.US, "%.1f", (progress + mEmptyLow)/100f));
			break;
		case R.id.seek_empty_high:
			tvEmptyHigh.setText(String.format(Locale.US, "%.1f", (progress + mEmptyHigh)/100f));
			break;
		case R.id.seek_meal_low:
			tvMealLow.setText(String.format(Locale.US, "%.1f", (progress + mMealLow)/100f));
			break;
		case R.id.seek_meal_high:
			tvMealHigh.setText(String.format(Locale.US, "%.1f", (progress + mMealHigh)/100f));
			break;
		}

		if (fromUser) {
			// Places the indicator over the thumb. With dp 75, width 675 and progress 100 of 200,
			// x is the bar's x + 25 + 600 × 0.5 = x + 325.
			tvIndicator.setX(seekBar.getX() + dp / 3 + (seekBar.getWidth() - dp) * seekBar.getProgress() / (float) getSeekbarMax(seekBar));
			tvIndicator.setText(getValueBySeekbar(seekBar));

		}
	}

	/**
	 * Same number as the label, for the indicator text; an unknown bar gives "0".
	 */
	private String getValueBySeekbar(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		String value = "0";
		switch (seekBar.getId()) {
			case R.id.seek_empty_low:
				value = String.format("%.1f",  (progress +mEmptyLow)/100f);
				break;
			case R.id.seek_empty_high:
				value = String.format("%.1f",  (progress + mEmptyHigh)/100f);
				break;
			case R.id.seek_meal_low:
				value =String.format("%.1f",  (progress + mMealLow)/100f);
				break;
			case R.id.seek_meal_high:
				value = String.format("%.1f",  (progress + mMealHigh)/100f);
				break;
		}

		return value;
	}

	/**
	 * Gives 0 for an unknown bar, and the indicator formula divides by this value.
	 */
	private int getSeekbarMax(SeekBar seekBar) {
		int max = 0;
		switch (seekBar.getId()) {
			case R.id.seek_empty_low:
				max = 200;
				break;
			case R.id.seek_empty_high:
				max = 400;
				break;
			case R.id.seek_meal_low:
				max = 200;
				break;
			case R.id.seek_meal_high:
				max = 500;
				break;
		}

		return max;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Shows the indicator 80 dp above the bar's top on screen, with x from the same formula as
		// onProgressChanged, so it sits over the thumb before any drag; onStopTrackingTouch hides
		// it again.
		int[] pos = new int[2];
		seekBar.getLocationOnScreen(pos);
		tvIndicator.setVisibility(View.VISIBLE);
		tvIndicator.setY(pos[1] - Util.dipToPx(getApplicationContext(), 80f));
		tvIndicator.setX(seekBar.getX() + dp / 3 + (seekBar.getWidth() - dp) * seekBar.getProgress() / (float) getSeekbarMax(seekBar));

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		tvIndicator.setVisibility(View.GONE);

	}
}
