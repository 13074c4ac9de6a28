/*
 * Shows a reminder for a yearly or quarterly blood-sugar check, filled from an AlarmMrg.AlarmInfo.
 * The caller must call setAlarmInfo, and optionally setOnCancelListener, before the view is
 * created. onCreateView casts the alarm's obj to SugarCheckRemind and sets the texts by alarm
 * type. Every way of closing goes through cancel(), so the cancel listener is the caller's only
 * signal that the dialog ended.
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
import com.privano.robot.model.SugarCheckRemind;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.remind.AlarmType;

/**
 * 定期检查提醒
 */
public class SugarCheckDialog extends DialogFragment {

    private View mRoot;
    private AlarmMrg.AlarmInfo mAlarmInfo;
    /**
     * This is passed to the dialog in onCreateView, so setting it after the view exists does not
     * reach the current dialog.
     */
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

        getDialog().setOnCancelListener(mCancelListener);
        View view = inflater.inflate(R.layout.dialog_sugar_eat,container,false);
        mRoot = view;
        Button btn_ok = (Button)view.findViewById(R.id.btn_dialog_ok);
        Button btn_no = (Button)view.findViewById(R.id.btn_dialog_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_dialog_date);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_dialog_time);
        // This cast assumes the alarm carries a SugarCheckRemind. It runs before the type check,
        // so it applies to every alarm type.
        SugarCheckRemind remind  = (SugarCheckRemind) mAlarmInfo.obj;
        // Only the yearly and quarterly check types fill the date, time and texts. Other types
        // keep the layout's defaults.
        switch (mAlarmInfo.type){
            case AlarmType.TYPE_SUGAR_CHECK_YEAR:
                tvDate.setText(remind.year_dt);
                tvTime.setText(remind.year_tm);
                tvTitle.setText("近期可以安排一次年度复查");
                tvContent.setText("定期复查，防微杜渐");
                break;
            case AlarmType.TYPE_SUGAR_CHECK_QUARTER:
                tvDate.setText(remind.quarter_dt);
                tvTime.setText(remind.quarter_tm);
                tvTitle.setText("近期可以安排一次季度复查");
                tvContent.setText("定期复查，防微杜渐");
                break;
        }
        // This reuses the meal-reminder layout: only the dismiss button shows, relabelled.
        btn_no.setText("我知道了");
        view.findViewById(R.id.line_center).setVisibility(View.GONE);
        btn_ok.setVisibility(View.GONE);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so the listener set above is notified.
                getDialog().cancel();
            }
        });

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button ends the dialog the same way as the dismiss button.
                getDialog().cancel();
            }
        });

        return view;
    }

    /**
     * This must be called before the dialog is shown, because onCreateView reads mAlarmInfo
     * without a null check.
     */
    public void setAlarmInfo(AlarmMrg.AlarmInfo alarmInfo){
        mAlarmInfo = alarmInfo;
    }
}
