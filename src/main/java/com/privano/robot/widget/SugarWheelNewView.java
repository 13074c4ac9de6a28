/*
 * Lets the user pick a one-decimal number with two PickerView wheels, one for the whole part from
 * 1 to 33 and one for the tenth from 0 to 9. The layout and the wheel data are built in
 * onFinishInflate, and each wheel's select listener stores its text in strInt or strFloat.
 * getValue joins those two strings, and setDefaultValue moves both wheels to a given number, so it
 * needs inflation to have run first.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.privano.robot.R;

import java.util.ArrayList;
import java.util.Locale;

public class SugarWheelNewView extends RelativeLayout {
	private PickerView pickInt, pickFloat;
	/**
	 * Text of each wheel's current choice; both start at "0" until a wheel reports a selection or
	 * setDefaultValue runs.
	 */
	private String strInt = "0", strFloat = "0";

	public SugarWheelNewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SugarWheelNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SugarWheelNewView(Context context) {
		super(context);
	}

	public String getValue() {
		return strInt + "." + strFloat;
	}

	/**
	 * Needs onFinishInflate to have run, since the pickers are null before it. For example, 5.6
	 * becomes "5" and "6", which select index 4 and index 6.
	 */
	public void setDefaultValue(float value) {
		// Fixed locale so the decimal separator is always a dot
		String[] temp = String.format(Locale.US, "%.1f", value).split("\\.");
		strInt = temp[0];
		// The whole-part wheel starts at "1", so its index is the value minus one.
		int intPosition = Integer.valueOf(strInt) - 1;

		strFloat = temp[1];
		int floatPosition = Integer.valueOf(strFloat);

		pickInt.setSelected(intPosition);
		pickFloat.setSelected(floatPosition);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View.inflate(getContext(), R.layout.widget_sugar_record_new, this);
		pickInt = (PickerView) findViewById(R.id.pick_int);
		pickFloat = (PickerView) findViewById(R.id.pick_float);
		ArrayList<String> data = new ArrayList<>();
		// The whole-part items run from "1" to "33"; index i holds the number i + 1.
		for (int i = 1; i < 34; i++) {
			data.add(String.format("%d", i));
		}
		pickInt.setData(data);
		pickInt.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				strInt = text;

			}
		});

		ArrayList<String> tenths = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			tenths.add(String.format("%d", i));
		}
		pickFloat.setData(tenths);
		pickFloat.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				strFloat = text;

			}
		});
	}
}
