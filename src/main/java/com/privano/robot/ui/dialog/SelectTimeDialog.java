/*
 * Builds a three-choice dialog for a blood-sugar record's time slot. The labels chosen depend on
 * data.type. Six text views share the single listener from the caller, so that listener has to
 * tell clicks apart by view id. Types 1, 7 and 8 get fixed label picks, and type 9 keeps the
 * layout's text. Any other type is looked up in SugarMrg.SUGAR_RANGE, and its neighbours in
 * SugarMrg.SUGAR_RANGE_TEXT become the outer labels.
 */
package com.privano.robot.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.model.SugarData;

public class SelectTimeDialog extends Dialog {

    OnItemTimeSelectListen listen;

    SugarData data;

    /**
     * Both the listener and data are used in onCreate, so they must be non-null by the time the
     * dialog is shown.
     */
    public SelectTimeDialog(Context context, OnItemTimeSelectListen listen, SugarData data) {
        super(context, R.style.details_dialog);
        this.listen = listen;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sugar_details_dialog);
        TextView tv_vee = (TextView) findViewById(R.id.tv_vee);
        TextView tv_noeat = (TextView) findViewById(R.id.tv_noeat);
        TextView tv_afterbreakfast = (TextView) findViewById(R.id.tv_afterbreakfast);
        TextView tv_random = (TextView) findViewById(R.id.tv_random);
        TextView tv_true = (TextView) findViewById(R.id.tv_true);
        TextView tv_false = (TextView) findViewById(R.id.tv_false);
        // The same listener handles all six views, including the confirm and cancel views. Nothing
        // here dismisses the dialog.
        tv_vee.setOnClickListener(listen);
        tv_noeat.setOnClickListener(listen);
        tv_afterbreakfast.setOnClickListener(listen);
        tv_random.setOnClickListener(listen);
        tv_true.setOnClickListener(listen);
        tv_false.setOnClickListener(listen);
        int[] SUGAR_RANGE = SugarMrg.SUGAR_RANGE;
        String[] SUGAR_RANGE_TEXT = SugarMrg.SUGAR_RANGE_TEXT;
        // Each fixed type picks three entries from SUGAR_RANGE_TEXT. For example, type 7 shows
        // text 6, then text 0, then text 1.
        if (data.type == 1) {
            tv_vee.setText(SUGAR_RANGE_TEXT[7]);
            tv_noeat.setText(SUGAR_RANGE_TEXT[0]);
            tv_afterbreakfast.setText(SUGAR_RANGE_TEXT[2]);
        } else if (data.type == 7) {
            tv_vee.setText(SUGAR_RANGE_TEXT[6]);
            tv_noeat.setText(SUGAR_RANGE_TEXT[0]);
            tv_afterbreakfast.setText(SUGAR_RANGE_TEXT[1]);
        } else if (data.type == 8) {
            tv_vee.setText(SUGAR_RANGE_TEXT[7]);
            tv_noeat.setText(SUGAR_RANGE_TEXT[1]);
            tv_afterbreakfast.setText(SUGAR_RANGE_TEXT[2]);
        } else if (data.type == 9) {
            // 不切换
        } else {
            // The middle view is hidden for looked-up types, but its text is still set below.
            tv_noeat.setVisibility(View.GONE);
            // The loop has no break, so every index whose value matches data.type writes the
            // labels, and the last match wins.
            for (int i = 0; i < SUGAR_RANGE.length; i++) {
                if (data.type == SUGAR_RANGE[i]) {
                    if (i == 0) {
                        // For a match at index 0, the previous label wraps to index length - 2.
                        // With length 10, that gives labels 8, 0 and 1.
                        tv_vee.setText(SUGAR_RANGE_TEXT[SUGAR_RANGE.length - 2]);
                        tv_noeat.setText(SUGAR_RANGE_TEXT[i]);
                        tv_afterbreakfast.setText(SUGAR_RANGE_TEXT[i + 1]);
                    } else if (i == SUGAR_RANGE.length - 2) {
                        tv_vee.setText(SUGAR_RANGE_TEXT[i - 1]);
                        tv_noeat.setText(SUGAR_RANGE_TEXT[i]);
                        tv_afterbreakfast.setText(SUGAR_RANGE_TEXT[0]);
                    } else {
                        tv_vee.setText(SUGAR_RANGE_TEXT[i - 1]);
                        tv_noeat.setText(SUGAR_RANGE_TEXT[i]);
                        tv_afterbreakfast.setText(SUGAR_RANGE_TEXT[i + 1]);
                    }
                }
            }
        }
    }


    /**
     * Narrows View.OnClickListener to a named type so callers pass one handler for every option
     * view.
     */
    public interface OnItemTimeSelectListen extends View.OnClickListener {
        @Override
        void onClick(View v);
    }
}
