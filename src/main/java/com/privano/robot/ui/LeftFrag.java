/*
 * Drives the drawer's left menu. It shows the user's name, the days since first use and a count of
 * stored sugar records, and it routes menu taps to other pages. onLaunch wires each clickable item
 * to this fragment, looks up the three text views and fills them through update. update is public,
 * so other code can call it again to refresh the fields. Each tap opens its page, and the drawer
 * closes shortly after.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.UserMrg;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.UserInfo;
import com.privano.ui.RoundedImageView;
import com.privano.util.TimeUtil;

public class LeftFrag extends BaseFragment implements View.OnClickListener {

    private TextView tvUserName;
    private TextView tvRegistTime;
    private TextView tvSugarCount;

    /**
     * Refreshes the three fields from the DAO and UserMrg. Any exception is printed and skips the
     * remaining steps, so fields set before it keep their new values.
     */
    public void update() {
        try {
            // Counts only rows whose curd_type is not '3'.
            tvSugarCount.setText(String.valueOf(SugarDataDao.getInstance().getCount("curd_type<>'3'")));
            String timeString = UserMrg.getInstance().getFirstUseTime();
            if (!TextUtils.isEmpty(timeString)) {
                long time = TimeUtil.getUTC(timeString, "yyyy-MM-dd HH:mm:ss");
                // Gets whole days by dividing the elapsed milliseconds by 86,400,000 with integer
                // division. For example, 36 hours gives 1, and anything under 24 hours gives 0,
                // which is shown as "<1".
                int day = (int) (((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24)));
                if (day == 0) {
                    tvRegistTime.setText("<1");
                } else {
                    tvRegistTime.setText("" + day);
                }
            }
            UserInfo info = UserMrg.getInstance().getUserInfo();
            if (info != null) {
                // Falls back to the mobile number when the name is empty.
                tvUserName.setText(TextUtils.isEmpty(info.name) ? info.mobile : info.name);
                // Only the sex values "1" and "2" change the head image; any other value keeps the
                // layout's image.
                if (info.sex.equals("1")) {
                    ((RoundedImageView) findViewById(R.id.person_head_img)).setImageResource(R.drawable.sugar_left_man);
                } else if (info.sex.equals("2")) {
                    ((RoundedImageView) findViewById(R.id.person_head_img)).setImageResource(R.drawable.sugar_left_woman);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.menu_layout;
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        findViewById(R.id.sugar_data).setOnClickListener(this);
        findViewById(R.id.setting_linear).setOnClickListener(this);
        findViewById(R.id.btn_calendar).setOnClickListener(this);
        findViewById(R.id.person_head_img).setOnClickListener(this);
        findViewById(R.id.setting_control).setOnClickListener(this);
        findViewById(R.id.btn_eat_time).setOnClickListener(this);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvRegistTime = (TextView) findViewById(R.id.time_tv);
        tvSugarCount = (TextView) findViewById(R.id.testNumber_tv);
        // Runs after the lookups above, because update writes into those three views.
        update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_head_img:
                UserInfoFrag.toFragment(getActivity());
                break;
            case R.id.sugar_data:
                SugarCalendarFrag.toFragment(getActivity());
                break;
            case R.id.btn_calendar:
                RemindMainFrag.toFragment(getActivity());
                break;
            case R.id.btn_eat_time:
                toFragment(EatTimeSetFrag.class, null, false);
                break;
            case R.id.setting_control:
                SugarControlFrag.toFragment(getActivity(), false);
                break;
            case R.id.setting_linear:
                SettingFrag.toFragment(getActivity());
                break;
            default:
                break;
        }
        // Runs for every tap, even for ids that match no case. 150 ms later it closes the drawer's
        // touch handling and then the drawer itself.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                DrawerMrg.getInstance().closeTouch();
                DrawerMrg.getInstance().close();
            }
        }, 150);
    }

}
