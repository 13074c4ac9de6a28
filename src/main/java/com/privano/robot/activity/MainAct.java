/*
 * Hosts the main screen, a reside drawer holding the left menu fragment and a content area.
 * onCreate sets the layout, and onPostCreate builds the drawer, the menu and the first content
 * fragment once the views exist. With a stored session, an incomplete profile leads to the sex
 * setup screen; otherwise messages open behind a short splash. Without a session, the login screen
 * opens. While the screen is resumed, a receiver handles the login-again broadcast by dropping the
 * session and showing a notice.
 */
package com.privano.robot.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.robot.R;
import com.privano.robot.UserMrg;
import com.privano.robot.model.PushInfo;
import com.privano.robot.model.UserInfo;
import com.privano.robot.network.BaseRobotNetWork;
import com.privano.robot.ui.LeftFrag;
import com.privano.robot.ui.LoginFrag;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.ui.UserSexFrag;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.ui.dialog.SplashScreenDialog;
import com.privano.robot.widget.ResideLayout;
import com.privano.util.BundleHelper;

public class MainAct extends BaseActivity {

    /**
     * Menu fragment placed into layout_left in onPostCreate and handed to DrawerMrg together with
     * the drawer layout.
     */
    private LeftFrag mLeft;

    private boolean isShowLoginDialog;
    /**
     * Registered only between onResume and onPause, so a broadcast sent while the screen is paused
     * is not seen here; any failure while handling it is only logged.
     */
    private BroadcastReceiver mReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intnet) {
            try {
                if (BaseRobotNetWork.ACTION_LOGIN_AGAIN.equals(intnet.getAction())) {
                    // The flag keeps further answers of one sign-out, which come while the session
                    // is cleared, from opening more notices; a sign-out after a new login is handled.
                    if (isShowLoginDialog && TextUtils.isEmpty(UserMrg.getInstance().getSessionId())) return;
                    // The login screen is opened before the user data is cleared, and the notice
                    // is shown last, with no handler on its OK button.
                    LoginFrag.toFragment(MainAct.this);
                    UserMrg.getInstance().clearAllData();
                    CustomDialog dialog = new CustomDialog();
                    dialog.setContent("检测到账号在其他设备登录");
                    dialog.setIcon(R.drawable.dialog_alert_icon);
                    dialog.show(getSupportFragmentManager(), "dialog_login");
                    dialog.setPositiveButton("确 定", null);

                    isShowLoginDialog = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ResideLayout resideLayout = (ResideLayout) this.findViewById(R.id.drawer_layout);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        mLeft = new LeftFrag();
        t.replace(R.id.layout_left, mLeft);
        t.commit();

        // DrawerMrg receives the layout and menu here; RecordActivity later calls it to refresh
        // the menu after a reading is saved.
        DrawerMrg.getInstance().init(resideLayout, mLeft);
        if (!TextUtils.isEmpty(UserMrg.getInstance().getSessionId())) {
            UserInfo userInfo = UserMrg.getInstance().getUserInfo();
            // A profile counts as incomplete when there is no user info or when any of sex, birth
            // or tnb_type is empty; in that case the sex setup screen opens instead of messages.
            if (userInfo == null || TextUtils.isEmpty(userInfo.sex) || TextUtils.isEmpty(userInfo.birth) || TextUtils.isEmpty(userInfo.tnb_type)) {
                this.toFragment(UserSexFrag.class, null, false);
            } else {
                // A PushInfo in the launch extras opens messages at that push's id; otherwise the
                // plain message screen opens.
                PushInfo info = (PushInfo) BundleHelper.getSerializableByBundle(getIntent().getExtras());
                if (info != null) {
                    MessageFrag.toFragment(this, info.id);
                } else {
                    MessageFrag.toFragment(this);
                }

                // The splash is shown over the messages and dismissed on the UI thread after 2800
                // ms; a failed dismiss is only logged.
                final SplashScreenDialog dialog = new SplashScreenDialog();
                dialog.show(getSupportFragmentManager(), "");
                ThreadHandler.postUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 2800);

            }
            // Sync runs for every stored session, whichever screen was chosen.
            UserMrg.sync();
        } else {
            // Without a session, the launch extras are passed on to the login screen.
            LoginFrag.toFragment(this, getIntent().getExtras());
        }


        resideLayout.closePane();
    }

    @Override
    public boolean isProgressDialogShowing() {
        return false;
    }

    @Override
    public void showProgressDialog(String string) {

    }

    @Override
    public void cancelProgressDialog() {

    }

    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, so errors here are
            // swallowed; together with onResume this keeps the receiver live only while the screen
            // is in front.
            this.unregisterReceiver(mReveiver);
        } catch (Exception e) {
        }

    }

    protected void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BaseRobotNetWork.ACTION_LOGIN_AGAIN);
            this.registerReceiver(mReveiver, filter);
        } catch (Exception e) {
        }
    }

    public void onBackPressed() {
        // Fragments get the back press first; the activity tries to exit only when none of them
        // consumes it.
        if (!FragmentMrg.onKeyBack(this)) {
            tryExit();
        }

    }

    protected void onDestroy() {
        super.onDestroy();

    }


}
