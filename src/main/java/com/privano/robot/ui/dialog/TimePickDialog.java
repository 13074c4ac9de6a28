/*
 * Shows a bottom-aligned hour-and-minute picker in a dialog and relays the chosen time to a
 * caller's callback. One TimePickView is built with the dialog and kept for its whole life. So
 * setOfferMinutes and setDefualtValue can be called before show(), and they go straight to the
 * view. onCreateView returns that same view, and onDestroyView detaches it so the next showing can
 * attach it again. A picked time reaches the caller without closing the dialog; cancelling passes
 * the cancel on and then dismisses.
 */
package com.privano.robot.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privano.BaseApplication;
import com.privano.robot.R;
import com.privano.robot.widget.TimePickView;

public class TimePickDialog extends DialogFragment {

    private TimePickView mTimePickView;
    /**
     * Caller's listener. It may stay null, so each forward checks it first.
     */
    private TimePickView.OnTimePickCallBack mCallback;

    public TimePickDialog() {
        // The view is built from the application context, so it exists before the fragment is
        // attached.
        mTimePickView = new TimePickView(BaseApplication.getInstance());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogPick);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
        getDialog().setCanceledOnTouchOutside(true);

        //点击外部也可以退出
        getDialog().getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTimePickView.setGravity(Gravity.BOTTOM);
        mTimePickView.setOnTimePickCallBack(new TimePickView.OnTimePickCallBack() {
            @Override
            public void onCancle() {
                if(mCallback!=null){
                    mCallback.onCancle();
                }
                dismiss();
            }

            @Override
            public void onCallBack(int hour, int minute) {
                // This does not dismiss. The caller decides whether the dialog stays open after a
                // time is picked.
                if(mCallback!=null){
                    mCallback.onCallBack(hour, minute);
                }
            }
        });

        return mTimePickView;
    }

    /**
     * This is forwarded straight to the view. The dialog does not interpret the value.
     */
    public void setOfferMinutes(int offerMinutes){
        mTimePickView.setOfferMinutes(offerMinutes);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The picker view outlives the dialog: it leaves the old window's content, so a later
        // show() can put it in a new one.
        if (mTimePickView.getParent() != null) {
            ((ViewGroup) mTimePickView.getParent()).removeView(mTimePickView);
        }
    }

    /**
     * 设置默认值
     * @param defualtHour
     * @param defualtMinute
     */
    public void setDefualtValue(int defualtHour,int defualtMinute){
        mTimePickView.setDefualtValue(defualtHour,defualtMinute);
    }

    /**
     *  时间选择后回调
     * @param mCallback
     */
    public void setOnTimePickCallBack(TimePickView.OnTimePickCallBack mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // This runs after super.show(), which only queues the fragment transaction, so the view
        // may not be attached yet.
        mTimePickView.show();
    }
}
