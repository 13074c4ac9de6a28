/*
 * Shows a short, centered Toast with the widget_toast layout, built from the application context
 * so no Activity is needed. The type picks the icon area: 0 empties it, TOAST_SUCCESS replaces its
 * contents with a SuccessAnimView that runs one pass, and any other type shows iv_tag with the
 * drawable from getToastIcon.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.privano.BaseApplication;
import com.privano.robot.R;

/**
 * 自定义toast，直接显示在屏幕中央
 */
public class PrivanoToast {

    public static final int TOAST_ERROR = 1;
    public static final int TOAST_SUCCESS = 2;

    public static void showToast(int type, String text) {
        Context context = BaseApplication.getInstance();
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(context, R.layout.widget_toast, null);
        mToast.setView(view);
        ImageView iv = (ImageView) mToast.getView().findViewById(R.id.iv_tag);
        ViewGroup layoutIcon = (ViewGroup) mToast.getView().findViewById(R.id.layout_icon);
        switch (type) {
            case 0:
                layoutIcon.removeAllViews();
                break;
            case TOAST_SUCCESS:
                layoutIcon.removeAllViews();
                // Built on the application context and started at once, so its one pass plays as
                // the toast appears.
                SuccessAnimView successView = new SuccessAnimView(context);
                layoutIcon.addView(successView);
                successView.startOne();
                break;
            default:
                iv.setVisibility(View.VISIBLE);
                // TOAST_ERROR gets the toast_error drawable here; any other type that reaches this
                // branch gets 0 from getToastIcon.
                iv.setImageResource(getToastIcon(type));
                break;
        }

        mToast.setText(text);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Returns 0 for types other than TOAST_ERROR and TOAST_SUCCESS.
     */
    private static int getToastIcon(int type) {
        int res = 0;
        switch (type) {
            case TOAST_ERROR:
                res = R.drawable.toast_error;
                break;
            case TOAST_SUCCESS:
                res = R.drawable.toast_success;
                break;
        }
        return res;
    }
}
