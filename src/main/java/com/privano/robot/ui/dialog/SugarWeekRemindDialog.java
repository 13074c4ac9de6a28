package com.privano.robot.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privano.robot.R;
import com.privano.robot.ui.SugarWeekRemindFrag;

/**
 * Weekly measuring plan in a dialog. Confirming switches the reminders on.
 */
public class SugarWeekRemindDialog extends MessageDialog {
    private SugarWeekRemindFrag mFrag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogPick);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.sugar_weekremind_dialog, container, false);
        mFrag = new SugarWeekRemindFrag();
        mFrag.goneView();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_replace, mFrag).commit();
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFrag.setToggle(true);
                onSuccess();
                dismiss();
            }
        });
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        return view;
    }
}
