/*
 * Lets the user edit the daily time windows (sleep, and before and after each meal) that readings
 * and reminders are grouped by; each window is a start and end "HH:mm" pair. onLaunch fills the
 * labels from SugarMrg, and each button opens a time picker for the end of one window. A picked
 * time is accepted only if SugarMrg.getSugarCompare places it between the neighbouring limits; it
 * is then written both as that window's end and as the next window's start. The windows form a
 * closed daily chain: breakfast-before, breakfast-after, lunch-before, lunch-after, dinner-before,
 * dinner-after, sleep, then back to breakfast-before. When the view is destroyed after any
 * accepted change, every pair is saved, uploaded and the reminders are recomputed.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privano.annotation.InitView;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.network.EatTimesSync;
import com.privano.robot.remind.option.SugarRemindIntOpt;
import com.privano.robot.ui.dialog.TimePickDialog;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.TimePickView;
import com.privano.robot.widget.TitleBarView;

public class EatTimeSetFrag extends BaseFragment implements
        View.OnClickListener {

    @InitView(id = R.id.btn_breakfast_before)
    View btnBreakFastBefore;
    @InitView(id = R.id.btn_breakfast_after)
    View btnBreakFastAfter;
    @InitView(id = R.id.btn_lunch_before)
    View btnLunchBefore;
    @InitView(id = R.id.btn_lunch_after)
    View btnLunchAfter;
    @InitView(id = R.id.btn_dinner_before)
    View btnDinnerBefore;
    @InitView(id = R.id.btn_dinner_after)
    View btnDinnerAfter;
    @InitView(id = R.id.btn_sleep)
    View btnSleep;
    /**
     * Each window's start label always shows the same time as the previous window's end label,
     * because onShowChooseTime writes both together.
     */
    @InitView(id = R.id.tv_breakfast_before_start)
    TextView tvBreakFastBeforeStart;
    @InitView(id = R.id.tv_breakfast_before_end)
    TextView tvBreakFastBeforeEnd;
    @InitView(id = R.id.tv_breakfast_after_start)
    TextView tvBreakFastAfterStart;
    @InitView(id = R.id.tv_breakfast_after_end)
    TextView tvBreakFastAfterEnd;
    @InitView(id = R.id.tv_lunch_before_start)
    TextView tvLunchBeforeStart;
    @InitView(id = R.id.tv_lunch_before_end)
    TextView tvLunchBeforeEnd;
    @InitView(id = R.id.tv_lunch_after_start)
    TextView tvLunchAfterStart;
    @InitView(id = R.id.tv_lunch_after_end)
    TextView tvLunchAfterEnd;
    @InitView(id = R.id.tv_dinner_before_start)
    TextView tvDinnerBeforeStart;
    @InitView(id = R.id.tv_dinner_before_end)
    TextView tvDinnerBeforeEnd;
    @InitView(id = R.id.tv_dinner_after_start)
    TextView tvDinnerAfterStart;
    @InitView(id = R.id.tv_dinner_after_end)
    TextView tvDinnerAfterEnd;
    @InitView(id = R.id.tv_sleep_start)
    TextView tvSleepStart;
    @InitView(id = R.id.tv_sleep_end)
    TextView tvSleepEnd;
    /**
     * Set only when a picked time is accepted; onDestroyView saves and syncs only when it is true.
     */
    private boolean isModify;

    @Override
    public int getViewLayoutId() {
        return R.layout.eat_time_set_frag;
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.title_bar);
        titleBarView.setBackButton(this);
        titleBarView.setTitle("作息时间");
        btnBreakFastBefore.setOnClickListener(this);
        btnBreakFastAfter.setOnClickListener(this);
        btnLunchBefore.setOnClickListener(this);
        btnLunchAfter.setOnClickListener(this);
        btnDinnerBefore.setOnClickListener(this);
        btnDinnerAfter.setOnClickListener(this);
        btnSleep.setOnClickListener(this);
        // Each SugarMrg getter returns a pair, index 0 being the start and index 1 the end.
        tvBreakFastBeforeStart.setText(SugarMrg.getBreakfastBeforeTime()[0]);
        tvBreakFastBeforeEnd.setText(SugarMrg.getBreakfastBeforeTime()[1]);
        tvBreakFastAfterStart.setText(SugarMrg.getBreakfastAfterTime()[0]);
        tvBreakFastAfterEnd.setText(SugarMrg.getBreakfastAfterTime()[1]);
        tvLunchBeforeStart.setText(SugarMrg.getLunchBeforeTime()[0]);
        tvLunchBeforeEnd.setText(SugarMrg.getLunchBeforeTime()[1]);
        tvLunchAfterStart.setText(SugarMrg.getLunchAfterTime()[0]);
        tvLunchAfterEnd.setText(SugarMrg.getLunchAfterTime()[1]);
        tvDinnerBeforeStart.setText(SugarMrg.getDinnerBeforeTime()[0]);
        tvDinnerBeforeEnd.setText(SugarMrg.getDinnerBeforeTime()[1]);
        tvDinnerAfterStart.setText(SugarMrg.getDinnerAfterTime()[0]);
        tvDinnerAfterEnd.setText(SugarMrg.getDinnerAfterTime()[1]);
        tvSleepStart.setText(SugarMrg.getSleepTime()[0]);
        tvSleepEnd.setText(SugarMrg.getSleepTime()[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_breakfast_before:
                //早餐前时间限制:
                //开始时间需晚于其前一项
                //结束时间需早于其后一项
                onShowChooseTime(tvBreakFastBeforeEnd, tvBreakFastAfterStart, tvSleepEnd.getText().toString(),
                        tvBreakFastAfterEnd.getText().toString());
                break;
            case R.id.btn_breakfast_after:
                onShowChooseTime(tvBreakFastAfterEnd, tvLunchBeforeStart, tvBreakFastBeforeEnd.getText()
                        .toString(), tvLunchBeforeEnd.getText().toString());
                break;
            case R.id.btn_lunch_before:
                onShowChooseTime(tvLunchBeforeEnd, tvLunchAfterStart, tvBreakFastAfterEnd.getText()
                        .toString(), tvLunchAfterEnd.getText().toString());
                break;
            case R.id.btn_lunch_after:
                onShowChooseTime(tvLunchAfterEnd, tvDinnerBeforeStart, tvLunchBeforeEnd.getText()
                        .toString(), tvDinnerBeforeEnd.getText().toString());
                break;
            case R.id.btn_dinner_before:
                onShowChooseTime(tvDinnerBeforeEnd, tvDinnerAfterStart, tvLunchAfterEnd.getText()
                        .toString(), tvDinnerAfterEnd.getText().toString());
                break;
            case R.id.btn_dinner_after:
                onShowChooseTime(tvDinnerAfterEnd, tvSleepStart, tvDinnerBeforeEnd.getText()
                        .toString(), tvSleepEnd.getText().toString());
                break;
            case R.id.btn_sleep:
                // Sleep closes the cycle: its end becomes breakfast-before's start, bounded by
                // dinner-after's end and breakfast-before's end.
                onShowChooseTime(tvSleepEnd, tvBreakFastBeforeStart, tvDinnerAfterEnd.getText()
                        .toString(), tvBreakFastBeforeEnd.getText().toString());
                break;
            default:
                break;
        }
    }


    /**
     * Chooses the toast shown when the picked time is too early, keyed by the end label being
     * edited; the text names the preceding window. Any other id gives null.
     */
    private String getLimitStartTimeError(TextView tvTime) {
        String msg = null;
        switch (tvTime.getId()) {
            case R.id.tv_breakfast_before_end:
                msg = "需晚于睡前";
                break;
            case R.id.tv_breakfast_after_end:
                msg = "需晚于空腹";
                break;
            case R.id.tv_lunch_before_end:
                msg = "需晚于早餐后";
                break;
            case R.id.tv_lunch_after_end:
                msg = "需晚于午餐前";
                break;
            case R.id.tv_dinner_before_end:
                msg = "需晚于午餐后";
                break;
            case R.id.tv_dinner_after_end:
                msg = "需晚于晚餐前";
                break;
            case R.id.tv_sleep_end:
                msg = "需晚于晚餐后";
                break;
        }
        return msg;
    }

    /**
     * Counterpart for a picked time that is too late; the text names the following window, and any
     * unlisted id gives null.
     */
    private String getLimitEndTimeError(TextView tvTime) {
        String msg = null;
        switch (tvTime.getId()) {
            case R.id.tv_breakfast_before_end:
                msg = "需早于早餐后";
                break;
            case R.id.tv_breakfast_after_end:
                msg = "需早于午餐前";
                break;
            case R.id.tv_lunch_before_end:
                msg = "需早于午餐后";
                break;
            case R.id.tv_lunch_after_end:
                msg = "需早于晚餐前";
                break;
            case R.id.tv_dinner_before_end:
                msg = "需早于晚餐后";
                break;
            case R.id.tv_dinner_after_end:
                msg = "需早于睡前";
                break;
            case R.id.tv_sleep_end:
                msg = "需早于空腹";
                break;
        }
        return msg;
    }

    public void onShowChooseTime(final TextView tvTime, final TextView startTime, final String limitStartTime, final String limitEndTime) {
        // The current label must read "H:mm"-style digits around one colon; any other text makes
        // Integer.valueOf or the array access throw before the dialog opens.
        String[] time = tvTime.getText().toString().split(":");
        int hour = Integer.valueOf(time[0]);
        int minute = Integer.valueOf(time[1]);
        final TimePickDialog dialog = new TimePickDialog();
        dialog.setDefualtValue(hour, minute);
        dialog.setOfferMinutes(15);
        dialog.setOnTimePickCallBack(new TimePickView.OnTimePickCallBack() {

            @Override
            public void onCancle() {

            }

            @Override
            public void onCallBack(int hour, int minute) {
                // Zero-padded so the value matches the label format, e.g. hour 7 and minute 5
                // become "07:05".
                String chooseTime = String.format("%02d:%02d", hour, minute);
                // -1 is reported with the too-early message and 1 with the too-late message; only
                // 0 accepts. Other results do nothing, and on any rejection the dialog stays open
                // for another pick.
                switch (SugarMrg.getSugarCompare(limitStartTime, limitEndTime, chooseTime)) {
                    case -1:
                        PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, getLimitStartTimeError(tvTime));
                        break;
                    case 0:
                        // The edited end and the next window's start get the same value, keeping
                        // the chain of windows contiguous.
                        tvTime.setText(chooseTime);
                        startTime.setText(chooseTime);
                        dialog.dismiss();
                        isModify = true;
                        break;
                    case 1:
                        PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, getLimitEndTimeError(tvTime));
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isModify) {
            String bfbs = tvBreakFastBeforeStart.getText().toString();
            String bfbe = tvBreakFastBeforeEnd.getText().toString();
            String bfas = tvBreakFastAfterStart.getText().toString();
            String bfae = tvBreakFastAfterEnd.getText().toString();
            // Each setter takes the start then the end of one window.
            SugarMrg.setBreadfastBeforeTime(bfbs, bfbe);
            SugarMrg.setBreakfastAfterTime(bfas, bfae);

            String lbs = tvLunchBeforeStart.getText().toString();
            String lbe = tvLunchBeforeEnd.getText().toString();
            String las = tvLunchAfterStart.getText().toString();
            String lae = tvLunchAfterEnd.getText().toString();
            SugarMrg.setLunchBeforeTime(lbs, lbe);
            SugarMrg.setLunchAfterTime(las, lae);

            String dbs = tvDinnerBeforeStart.getText().toString();
            String dbe = tvDinnerBeforeEnd.getText().toString();
            String das = tvDinnerAfterStart.getText().toString();
            String dae = tvDinnerAfterEnd.getText().toString();
            SugarMrg.setDinnerBeforeTime(dbs, dbe);
            SugarMrg.setDinnerAfterTime(das, dae);

            String ss = tvSleepStart.getText().toString();
            String se = tvSleepEnd.getText().toString();
            SugarMrg.setSleepTime(ss, se);
            // Runs after all seven pairs are stored, so the upload and the reminder recalculation
            // (onAlarm called with null) both see the new times.
            new EatTimesSync().upload();
            new SugarRemindIntOpt().onAlarm(null);
        }

    }

}
