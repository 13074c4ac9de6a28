/*
 * Shows a countdown dialog to a stored alarm time and refreshes it once a second through a Handler
 * loop. The first tick runs synchronously while the view is built, so the time shows at once. Each
 * tick re-posts itself until the remaining time reaches zero. onDestroyView removes the pending
 * tick so none fires after the view is gone.
 */
package com.privano.robot.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.remind.AlarmMrg;

/**
 * Counts down to the measurement after a meal. setAlarmInfo must be called before show().
 */
public class TimeDownDialog extends DialogFragment {
    private AlarmMrg.AlarmInfo mAlarmInfo;
    private TextView tvTime;
    private Handler mHandler = new Handler();

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds left, rounded down and clamped at zero. For example, 3725400 ms ahead
            // gives 3725, and 999 ms ahead already gives 0.
            long left = Math.max(0, (mAlarmInfo.alarmTime - System.currentTimeMillis()) / 1000);
            // 3725 s becomes 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, shown as "01:02:05".
            // Hours are not wrapped, so 100 hours shows as "100:00:00".
            tvTime.setText(String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            // Once zero is shown, no further tick is posted and the loop ends.
            if (left > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public void setAlarmInfo(AlarmMrg.AlarmInfo alarmInfo) {
        mAlarmInfo = alarmInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both window tweaks must run before the view is returned so that the dialog shows only
        // the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_time_down, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("距离餐后2小时测血糖还有");
        tvTime = (TextView) view.findViewById(R.id.tv_dialog_time);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        // mAlarmInfo must already be set here, because the first tick reads it.
        mTick.run();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without this, a tick already queued could run after the dialog closes and update a
        // detached TextView.
        mHandler.removeCallbacks(mTick);
        super.onDestroyView();
    }
}
