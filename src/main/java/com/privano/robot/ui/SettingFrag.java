/*
 * Settings screen that connects the title bar, four buttons and the push checkbox to onClick. It
 * loads the current push switch through SetSwitchSync and writes it back in onDestroyView, but
 * only if the checkbox was tapped. isModify and mSetSwitch are the state shared by the click
 * handler, the load callback and onDestroyView. The other buttons create a home-screen shortcut to
 * RecordActivity, open the feedback or about page, or log out by clearing user data and all
 * fragments before showing login.
 */
package com.privano.robot.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.privano.ThreadHandler;
import com.privano.annotation.InitView;
import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.UserMrg;
import com.privano.robot.activity.RecordActivity;
import com.privano.robot.model.SetSwitch;
import com.privano.robot.network.SetSwitchSync;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.BitmapUtil;
import com.privano.util.Util;

/**
 * <p>设置信息</p>
 */

public class SettingFrag extends BaseFragment implements View.OnClickListener {


    @InitView(id = R.id.check_push)
    private CheckBox checkPush;
    /**
     * Set by any tap on the push checkbox, even a tap that returns it to its loaded state.
     * onDestroyView uploads only when this is true.
     */
    private boolean isModify;
    /**
     * Holds the switch record loaded from the server. If loading never succeeded it is null, and
     * onDestroyView builds a fresh SetSwitch before uploading.
     */
    private SetSwitch mSetSwitch;

    @Override
    public int getViewLayoutId() {
        return R.layout.setting_frag;
    }

    public static void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, SettingFrag.class, null, false);
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        //标题
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackButton(this);
        titleBarView.setTitle("设置");
        //设置
        findViewById(R.id.exit_tv).setOnClickListener(this);
        findViewById(R.id.btn_shortcut).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        checkPush.setOnClickListener(this);
        //推送设置
        SetSwitchSync sync = new SetSwitchSync();
        sync.sync(sync.new Callback() {
            @Override
            public void onUiThreadCallback(SetSwitch setSwitch) {
                if (setSwitch != null) {
                    mSetSwitch = setSwitch;
                    // The box is checked only when push equals 1.
                    checkPush.setChecked(setSwitch.push == 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_push:
                isModify = true;
                break;
            case R.id.btn_shortcut:
                try {
                    // The bitmap and shortcut work runs on a worker thread. The try only guards
                    // the posting, and the success toast below appears as soon as the task is
                    // posted, without waiting for run() to finish.
                    ThreadHandler.postWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent it = new Intent();
                            final ComponentName cn = new ComponentName(getApplicationContext(), RecordActivity.class);
                            it.setComponent(cn);
                            final Bitmap map = BitmapUtil.getBitmap(getApplicationContext(), R.drawable.sugar_quickicon);
                            Util.shortcut(getApplicationContext(), "血糖记录", map, it);
                            map.recycle();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PrivanoToast.showToast(PrivanoToast.TOAST_SUCCESS, "创建成功");
                break;
            case R.id.btn_feedback:
                toFragment(FeeckbackFrag.class, null, true);
                break;
            case R.id.btn_about:
                AboutFrag.toFragment(getActivity());
                break;
            case R.id.exit_tv:
                // User data is cleared and the fragment stack is emptied before the login screen
                // is opened.
                UserMrg.getInstance().clearAllData();
                FragmentMrg.removeAllFragment();
                LoginFrag.toFragment(getActivity());
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isModify) {
            if (mSetSwitch == null) {
                mSetSwitch = new SetSwitch();
            }
            // Only the checkbox state at destroy time counts, however many taps came before: 1
            // when checked, 0 otherwise.
            mSetSwitch.push = checkPush.isChecked() ? 1 : 0;
            new SetSwitchSync().upload(mSetSwitch);
        }
    }
}
