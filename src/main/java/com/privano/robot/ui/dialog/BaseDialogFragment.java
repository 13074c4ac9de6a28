package com.privano.robot.ui.dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * The cancel listener runs once when the dialog is cancelled and once when dismiss() is called.
 */
public class BaseDialogFragment extends DialogFragment {
    private DialogInterface.OnCancelListener mCancelListener;

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void dismiss() {
        if (mCancelListener != null) {
            mCancelListener.onCancel(getDialog());
        }
        super.dismiss();
    }
}
