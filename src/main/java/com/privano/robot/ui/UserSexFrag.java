/*
 * Asks the user to pick a sex before moving on to UserAgeFrag. The UserInfo comes from UserMrg, or
 * is created new when UserMrg has none. selectMan and selectWoman keep the two boxes exclusive and
 * write the sex code into that UserInfo. onResume gives the window a white background and status
 * bar styling, and back presses go to the host activity's tryExit.
 */
package com.privano.robot.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.privano.annotation.InitView;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.UserMrg;
import com.privano.robot.activity.MainAct;
import com.privano.robot.model.UserInfo;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.BundleHelper;
import com.privano.util.UITool;

public class UserSexFrag extends BaseFragment {
    @InitView(id = R.id.title_bar)
    TitleBarView titleBar;
    @InitView(clickMethod = "toNext", id = R.id.btn_next)
    View btnNext;
    /**
     * The clickMethod strings name the private methods below, which have no other callers here.
     * Renaming one of those methods means changing its string too.
     */
    @InitView(clickMethod = "selectWoman", id = R.id.btn_woman)
    View btnWoman;
    @InitView(clickMethod = "selectMan", id = R.id.btn_man)
    View btnMan;
    @InitView(id = R.id.check_man)
    CheckBox checkMan;
    @InitView(id = R.id.check_woman)
    CheckBox checkWoman;
    private UserInfo mInfo;


    @Override
    public int getViewLayoutId() {
        return R.layout.user_sex_frag;
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);

        titleBar.setSpliteLineVisiable(false);
        titleBar.setBackButton(0, this);
        mInfo = UserMrg.getInstance().getUserInfo();
        if (mInfo == null) {
            mInfo = new UserInfo();
        }


    }

    private void toNext() {

        // Only the boxes are tested, not mInfo.sex, so a sex already loaded from UserMrg still
        // needs a tap. With neither box checked, both buttons shake and the page stays. Otherwise
        // mInfo is passed to the next page as a serialized bundle.
        if (checkMan.isChecked() || checkWoman.isChecked()) {
            toFragment(UserAgeFrag.class, BundleHelper.getBundleBySerializable(mInfo), true);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            btnWoman.startAnimation(anim);
            btnMan.startAnimation(anim);
        }
    }

    private void selectMan() {
        checkMan.setChecked(true);
        checkWoman.setChecked(false);
        mInfo.sex = "1";
    }

    private void selectWoman() {
        checkMan.setChecked(false);
        checkWoman.setChecked(true);
        mInfo.sex = "2";
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // The translucent status flag is only set on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Both calls ask for dark status bar icons. A failure is only logged, so the page still
        // shows.
        try {
            UITool.setMeizuStatusBarDarkIcon(getActivity().getWindow(), true);
            UITool.setMiuiStatusBarDarkMode(getActivity().getWindow(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPress() {

        // If the host is not MainAct the cast throws, and the exception is dropped. Returning
        // false then lets the default back handling run.
        try {
            ((MainAct) getActivity()).tryExit();
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
