/*
 * Shows a picker panel for a whole number within a set range, optionally with one decimal digit,
 * and reports the choice through a callback. Callers set the limits, unit, decimal mode and
 * default, then call show. show fills the wheels only at the next global layout, so every setter
 * must run before that layout happens. Listeners on the two wheels keep the chosen integer and
 * tenth in fields, and OK combines them into one float. Cancel and the dismiss area both report
 * cancellation.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.robot.R;

import java.util.ArrayList;
import java.util.Arrays;

public class NumberPickView extends LinearLayout implements View.OnClickListener {

    private View mRootView;
    private WheelView wheelInt, wheelFloat;

    private OnNumberPickCallBack mCallback;
    private String mUnit;

    private int mIntValue;
    private int mFloatValue;
    private int minNum, maxNum;
    private boolean isFloat;

    /**
     * Built from XML, this constructor leaves setup to onFinishInflate.
     */
    public NumberPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumberPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views created in code are not inflated from XML, so onFinishInflate never runs and setup is
     * done here instead.
     */
    public NumberPickView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void init() {
        // With this view as root, the layout's children are attached to this view and the view
        // itself is returned, so mRootView refers to this picker.
        mRootView = inflate(getContext(), R.layout.widget_num_float_pick_view, this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.rel_dismiss).setOnClickListener(this);
        // onClick has no case for lin_noclick, so a tap on it does nothing. Because it has a click
        // listener, the tap is consumed and does not reach the views beneath it.
        findViewById(R.id.lin_noclick).setOnClickListener(this);

        wheelInt = (WheelView) findViewById(R.id.weelview_int);
        wheelFloat = (WheelView) findViewById(R.id.weelview_float);
        wheelInt.setOffset(1);
    }


    /**
     * The listener removes itself when it first runs, so each call to show fills the wheels once,
     * on the next layout pass.
     */
    public void show() {

        ViewTreeObserver vto = mRootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ArrayList<String> list = new ArrayList<String>();
                // The range is inclusive, so limits of 30..120 give 91 items. If min is greater
                // than max, the list is empty.
                for (int i = minNum; i <= maxNum; i++) {
                    list.add(String.valueOf(i));
                }
                try {
                    wheelInt.setItems(list);
                    if (isFloat) {
                        wheelFloat.setVisibility(View.VISIBLE);
                        // The decimal wheel holds the tenths in order, so a digit's index equals
                        // the digit and mFloatValue can be passed straight to setSeletion.
                        String[] num = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
                        wheelFloat.setItems(Arrays.asList(num));
                        TextView tvUnit = (TextView) findViewById(R.id.tv_unit_float);
                        tvUnit.setVisibility(View.VISIBLE);
                        tvUnit.setText(mUnit);
                        findViewById(R.id.tv_float).setVisibility(View.VISIBLE);
                        wheelFloat.setSeletion(mFloatValue);

                    } else {
                        // In integer mode the decimal wheel is hidden, but the unit is still
                        // written into tv_unit_float.
                        wheelFloat.setVisibility(View.GONE);
                        TextView tvUnit = (TextView) findViewById(R.id.tv_unit_float);
                        tvUnit.setText(mUnit);
                    }

                    // A default of 0 leaves the wheel on its first item, minNum, which is then the
                    // value reported. Otherwise the index is the offset from minNum: with limits
                    // 30..120 and default 65 it is 35.
                    if (mIntValue != 0) {
                        wheelInt.setSeletion(mIntValue - minNum);
                    } else {
                        mIntValue = minNum;
                    }
                    // The fields change only when the user selects an item, so until then OK
                    // reports the defaults.
                    wheelInt.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            mIntValue = Integer.valueOf(item);
                            super.onSelected(selectedIndex, item);
                        }
                    });
                    wheelFloat.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            mFloatValue = Integer.valueOf(item);
                            super.onSelected(selectedIndex, item);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setOnNumberPickCallBack(OnNumberPickCallBack cb) {
        mCallback = cb;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setLimit(int min, int max) {
        minNum = min;
        maxNum = max;
    }

    public void setFloat(boolean f) {
        isFloat = f;
    }

    /**
     * The value is split by truncation into an integer part and a tenths digit. For 36.5 this
     * gives 36, and 365 - 360 gives 5.
     */
    public void setDefualtValue(float value) {
        mIntValue = (int) value;
        mFloatValue = (int) (value * 10 - mIntValue * 10);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_ok:
                if (mCallback != null) {
                    try {
                        // In decimal mode the value is parsed from the text "int.digit", so 36 and
                        // 5 give 36.5. If the parse or the callback throws, the error is printed
                        // and swallowed.
                        float f = mIntValue;
                        if (isFloat) {
                            f = Float.valueOf(mIntValue + "." + mFloatValue);
                        }
                        mCallback.onCallBack(f, mIntValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_cancel:
                if (mCallback != null) {
                    mCallback.onCancle();
                }
                break;
            // A tap on the dismiss area reports a cancel, just as the cancel button does.
            case R.id.rel_dismiss:
                if (mCallback != null) {
                    mCallback.onCancle();
                }
                break;
        }
    }

    /**
     * onCallBack receives the full value and, separately, its integer part. onCancle is used for
     * both cancel and dismiss.
     */
    public interface OnNumberPickCallBack {

        void onCallBack(float value, int intValue);

        void onCancle();
    }
}
