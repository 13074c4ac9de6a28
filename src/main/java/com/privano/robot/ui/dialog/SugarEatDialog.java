/*
 * Shows a blood-sugar monitoring reminder and schedules follow-up alarms through AlarmMrg.
 * setAlarmInfo stores the alarm and its SugarRemind payload, and onCreateView fills date, time,
 * title and content from that payload. Snoozing reschedules the same AlarmInfo five minutes later.
 * Confirming pushes it two hours later, opens a TimeDownDialog with the shifted alarm, and hides
 * this dialog's content. Both paths reuse and change the one mAlarmInfo object, and each call to
 * addAlarm is followed by commit().
 */
package com.privano.robot.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.model.SugarRemind;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.remind.AlarmType;
import com.privano.robot.remind.option.SugarRemindOpt;
import com.privano.util.Log;
import com.privano.util.TimeUtil;

import java.util.UUID;

/**
 * 血糖监测提醒
 */
public class SugarEatDialog extends DialogFragment {
    private View mRoot;
    /**
     * This is the same object as mAlarmInfo.obj, so changes made through it also travel with the
     * alarm.
     */
    private SugarRemind mRemind;
    private AlarmMrg.AlarmInfo mAlarmInfo;
    private DialogInterface.OnCancelListener mCancelListener;

    //取消监听
    public void setOnCancelListener(DialogInterface.OnCancelListener list){
        mCancelListener = list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        // The listener fires for the snooze and close buttons and for outside touches, because all
        // of them cancel. The confirm path does not cancel.
        getDialog().setOnCancelListener(mCancelListener);
        View view = inflater.inflate(R.layout.dialog_sugar_eat,container,false);
        mRoot = view;
        Button btn_ok = (Button)view.findViewById(R.id.btn_dialog_ok);
        Button btn_no = (Button)view.findViewById(R.id.btn_dialog_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_dialog_date);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_dialog_time);

        // mRemind must already be set through setAlarmInfo, or these reads fail.
        tvDate.setText(mRemind.date);
        tvTime.setText(mRemind.time);
        tvTitle.setText(mRemind.title);
        tvContent.setText(mRemind.content);

        //这样就不处理了,一直弹出到处理为止
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snooze: the same AlarmInfo object is pushed 5 minutes later (5*60*1000 = 300000
                // ms), retyped to TYPE_SUGAR_REMIND_AGAIN and given a fresh random id, so it is
                // added as a new alarm.
                getDialog().cancel();
                mAlarmInfo.alarmTime += 5*60*1000;
                String showtime = TimeUtil.fomateTime(mAlarmInfo.alarmTime, "yyyy-MM-dd HH:mm");
                Log.e("再次提醒时间--->" + showtime);
                mAlarmInfo.type = AlarmType.TYPE_SUGAR_REMIND_AGAIN;
                mAlarmInfo.id = UUID.randomUUID().toString();
                AlarmMrg.getInstance().addAlarm(mAlarmInfo, SugarRemindOpt.class);
                AlarmMrg.getInstance().commit();
            }
        });

        //可以处理吃饭的闹钟提醒,根据传入的数据
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters. delay2HourAlarm shifts mAlarmInfo first, so TimeDownDialog
                // receives the shifted time and TYPE_SUGAR_REMIND_2HOUR.
                delay2HourAlarm();
                showEatTimeDialog();
                // Only the content view is hidden, and the dialog itself stays open. That keeps
                // this fragment alive while TimeDownDialog is on screen.
                mRoot.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing cancels without adding any alarm, so no further reminder is scheduled
                // from here.
                getDialog().cancel();
            }
        });

        return view;
    }

    private void showEatTimeDialog() {
        TimeDownDialog dialog = new TimeDownDialog();
        dialog.setAlarmInfo(mAlarmInfo);
        // This uses getFragmentManager(), so this fragment must still be attached when the button
        // is tapped. The empty tag adds no identity.
        dialog.show(getFragmentManager(),"");
    }


    /**
     *  增加2小时的延时闹钟
     */
    private void delay2HourAlarm() {
        // 2*60*60*1000 = 7,200,000 ms, or two hours added to whatever time the alarm holds. A
        // snooze before this adds to the already-shifted time.
        mAlarmInfo.alarmTime += 2*60*60*1000;
        mAlarmInfo.type = AlarmType.TYPE_SUGAR_REMIND_2HOUR;
        mAlarmInfo.id = UUID.randomUUID().toString();
        // This changes the shared payload, so the rescheduled alarm and TimeDownDialog both see
        // type 2.
        mRemind.type = 2;
        AlarmMrg.getInstance().addAlarm(mAlarmInfo, SugarRemindOpt.class);
        AlarmMrg.getInstance().commit();
    }

    public void setAlarmInfo(AlarmMrg.AlarmInfo alarmInfo){
        mAlarmInfo = alarmInfo;
        // The cast requires the alarm's obj to be a SugarRemind.
        setSugarRemind((SugarRemind) mAlarmInfo.obj);
    }

    private void setSugarRemind(SugarRemind remind){
        mRemind = remind;
    }
}
