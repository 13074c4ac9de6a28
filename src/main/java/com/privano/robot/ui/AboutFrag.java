/*
 * Shows an about screen with a title bar and back button, the installed app's version name
 * prefixed with "V", and an update item that, when tapped, asks the Beta upgrade module to check
 * for a newer release.
 */
package com.privano.robot.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.widget.TitleBarView;
import com.tencent.bugly.beta.Beta;

/**
 * 关于我们
 */
public class AboutFrag extends BaseFragment {

    /**
     * Opens this screen through FragmentMrg with no argument bundle.
     */
    public static void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, AboutFrag.class, null, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.sugar_about_layout;
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        TitleBarView tb = (TitleBarView) findViewById(R.id.tb_titlebar);
        tb.setBackButton(this);
        tb.setTitle("关于我们");
        ((TextView)findViewById(R.id.tv_version)).setText(getVersion());
        findViewById(R.id.tv_updata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Beta.checkUpgrade();
            }
        });

    }


    /**
     * Reads versionName for this app's own package. For example, a versionName of 1.2.0 gives
     * "V1.2.0". If the package lookup throws, the stack trace is printed and the empty string is
     * returned, so the version label stays blank.
     */
    public String getVersion() {
        String text = "";
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            String version = info.versionName;
            text = "V" + version;//版本号的最前面拼接上一个V
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
