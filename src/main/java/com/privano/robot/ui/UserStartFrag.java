/*
 * Shows a looping GIF. Tapping either the GIF or the button runs start(), which calls
 * DrawerMrg.updateLefFtagment, opens MessageFrag and then clears the Glide request on the GIF
 * view.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privano.annotation.InitView;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.widget.TitleBarView;

public class UserStartFrag extends BaseFragment {

    @InitView(id = R.id.title_bar)
    TitleBarView titleBar;
    @InitView(clickMethod = "start", id = R.id.btn_next)
    View btnStart;
    @InitView(clickMethod = "start", id = R.id.gifview)
    ImageView mGifView;

    @Override
    public int getViewLayoutId() {
        return R.layout.user_start_frag;
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);

        titleBar.setBackButton(this);
        titleBar.setSpliteLineVisiable(false);
        // DiskCacheStrategy.SOURCE keeps the source data of the raw resource in Glide's disk
        // cache.
        Glide.with(getContext()).load(R.raw.dr_white).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mGifView);

    }

    private void start() {
        DrawerMrg.getInstance().updateLefFtagment();
        toFragment(MessageFrag.class, null, true);
        Glide.clear(mGifView);
    }
}
