/*
 * Dialog hosting a SugarWeekRemindFrag as a child fragment, with commit and cancel buttons. Commit
 * switches the reminders on, builds a WeekRemindTable from the page's data and uploads it through
 * a WeekTableSync. A successful result is handed back to the main thread, where the dialog's
 * success hook runs and the dialog closes. Cancel goes through the dialog's cancel path, which
 * clears the page's modified flag before the normal cancel handling.
 */
package com.privano.robot.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privano.ThreadHandler;
import com.privano.robot.R;
import com.privano.robot.model.WeekRemindTable;
import com.privano.robot.network.WeekTableSync;
import com.privano.robot.ui.SugarWeekRemindFrag;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Weekly measuring plan in a dialog. Confirming saves the plan with the reminders on, and reports
 * success once the server holds it; cancelling leaves the plan as it was.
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
        // Done here, before the dialog's content view is set, because a window feature cannot be
        // requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.sugar_weekremind_dialog, container, false);
        mFrag = new SugarWeekRemindFrag();
        mFrag.goneView();
        // The child fragment manager ties the page's lifecycle to this dialog.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_replace, mFrag).commit();
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFrag.setToggle(true);
                WeekRemindTable table = new WeekRemindTable();
                table.timetable = mFrag.getDataString();
                table.sugar_measure = 1;
                new WeekTableSync() {
                    @Override
                    protected void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // This runs on BaseHttpRequest's pool thread; super still posts the result
                        // to the request's own main-thread handler.
                        super.onSuccess(statusCode, headers, response);
                        // Any non-success code leaves the dialog open.
                        if (getResultCode(response) != SUCCESS) return;
                        ThreadHandler.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Qualified because inside the anonymous WeekTableSync a bare
                                // onSuccess() would name the request's own method.
                                SugarWeekRemindDialog.this.onSuccess();
                                dismiss();
                            }
                        });
                    }
                }.upload(table);
            }
        });
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the dialog, rather than dismissing it, runs onCancel below.
                getDialog().cancel();
            }
        });
        return view;
    }

    /**
     * The embedded page uploads its edits when its view closes: a cancel drops them first.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        mFrag.isModify = false;
        super.onCancel(dialog);
    }
}
