/*
 * Shows a bottom-aligned number picker in a dialog and relays its results to a caller's callback.
 * The dialog builds one NumberPickView when it is constructed and keeps it for its whole life. So
 * setLimit, setUnit, setFloat and setDefualtValue can be called before show(), and they go
 * straight to the view. onCreateView returns that same view each time, and onDestroyView detaches
 * it so the next showing can attach it again. A picked value reaches the caller but leaves the
 * dialog open; cancelling passes the cancel on and then dismisses.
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
import com.privano.robot.widget.NumberPickView;

public class NumberPickDialog extends DialogFragment {

    private NumberPickView mNumberPickView;
    /**
     * Caller's listener, set through setOnNumberPickCallBack. It may stay null, so each forward
     * checks it first.
     */
    private NumberPickView.OnNumberPickCallBack mCallback;

    public NumberPickDialog() {
        // The view is built from the application context, not from an activity, so it can exist
        // before the fragment is attached.
        mNumberPickView = new NumberPickView(BaseApplication.getInstance());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NORMAL, R.style.number_dialog);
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
        mNumberPickView.setGravity(Gravity.BOTTOM);
        // The view's own callback is always replaced here. This lets the dialog dismiss itself on
        // cancel, whatever listener the caller set.
        mNumberPickView.setOnNumberPickCallBack(new NumberPickView.OnNumberPickCallBack() {
            @Override
            public void onCancle() {
                if(mCallback!=null){
                    mCallback.onCancle();
                }
                dismiss();
            }

            @Override
            public void onCallBack(float number, int type) {
                if(mCallback!=null){
                    mCallback.onCallBack(number,type);
                }
            }
        });

        // The same view instance is returned each time the view is created, so its limits, unit
        // and default value carry over from earlier showings.
        return mNumberPickView;
    }

    /**
     * 设置最小值和最大值
     * @param minNum
     * @param maxNum
     */
    public void setLimit(int minNum,int maxNum){
        mNumberPickView.setLimit(minNum,maxNum);
    }

    /**
     * 设置单位
     * @param unit
     */
    public void setUnit(String unit){
        mNumberPickView.setUnit(unit);
    }
    /**
     * 设置是否带小数
     * @param isFload
     */
    public void setFloat(boolean isFload){
        mNumberPickView.setFloat(isFload);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The picker view outlives the dialog: it leaves the old window's content, so a later
        // show() can put it in a new one.
        if (mNumberPickView.getParent() != null) {
            ((ViewGroup) mNumberPickView.getParent()).removeView(mNumberPickView);
        }
    }

    /**
     * 设置默认值
     * @param num
     */
    public void setDefualtValue(float num){
        mNumberPickView.setDefualtValue(num);
    }

    /**
     *  数值选择后回调
     * @param mCallback
     */
    public void setOnNumberPickCallBack(NumberPickView.OnNumberPickCallBack mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // This runs after super.show(), which only queues the fragment transaction, so the view
        // may not be attached to a window yet.
        mNumberPickView.show();
    }
}
