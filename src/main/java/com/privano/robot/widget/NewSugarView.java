/*
 * Shows a sugar reading from a SugarData as progress on a SeekArc, with a level word and colors
 * taken from SugarMrg. The child views exist only after onFinishInflate inflates
 * widget_sugar_view_new, so the view has to come from XML for showSugarValue and setMemoText to
 * find them. Both methods look up their children by id on each call.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.model.SugarData;

/**
 * 血糖值控件，用弧形进度显示血糖值
 */
public class NewSugarView extends RelativeLayout {

    public NewSugarView(Context context) {
        super(context);
    }

    public NewSugarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSugarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // A view made in code never reaches this, so it has no children and the findViewById
        // lookups below return null.
        View.inflate(getContext(), R.layout.widget_sugar_view_new, this);
    }

    /**
     * LEVEL_LOW shows "偏低" in orange, LEVEL_HIGH shows "偏高" in red, and any other level shows
     * "正常" in blue.
     */
    public void showSugarValue(SugarData data) {

        SeekArc seekarc = (SeekArc) findViewById(R.id.seekarc);
        TextView tv_upordown = (TextView) findViewById(R.id.tv_upordown);
        tv_upordown.setText(TextUpOrDown(data.level));

        // Maps the value string onto 0 to 340: -10 gives 0 and 24 gives 340. For example, "5.6"
        // gives about 156, and the int cast drops the fraction. Non-numeric text makes
        // Float.valueOf throw NumberFormatException.
        float real = (Float.valueOf(data.value) + 10.0f) * 10;
        // The arc color comes from getSugarLevelColor, while the text color below is parsed from
        // the level color constants; both are keyed on data.level.
        int color = SugarMrg.getSugarLevelColor(data.level);
        seekarc.setProgressColor(color);
        seekarc.setMax(340);
        seekarc.setProgress((int) real);
        switch (data.level) {
            case SugarMrg.LEVEL_LOW:
                tv_upordown.setTextColor(Color.parseColor(SugarMrg.LEVEL_LOW_COLOR));
                break;
            case SugarMrg.LEVEL_HIGH:
                tv_upordown.setTextColor(Color.parseColor(SugarMrg.LEVEL_HIGH_COLOR));
                break;
            default:
                tv_upordown.setTextColor(Color.parseColor(SugarMrg.LEVEL_NORMAL_COLOR));
                break;
        }
    }

    private String TextUpOrDown(int level) {
        String result;
        switch (level) {
            case SugarMrg.LEVEL_LOW:
                result = "偏低";
                break;
            case SugarMrg.LEVEL_HIGH:
                result = "偏高";
                break;
            default:
                result = "正常";
        }
        return result;
    }

    public void setMemoText(String str) {
        TextView tv_sugar_memo = (TextView) findViewById(R.id.tv_sugar_memo);
        tv_sugar_memo.setText(str);
    }

    private OnTouchListener mTouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

}
