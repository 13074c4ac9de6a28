package com.privano.frame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Host activity for BaseFragment pages; navigation goes through FragmentMrg.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements CommonActivity {
    private long mExitTime;

    @Override
    public void toFragment(BaseFragment target, boolean canBack) {
        toFragment(target, canBack, true);
    }

    @Override
    public void toFragment(BaseFragment target, boolean canBack, boolean anim) {
        FragmentMrg.toFragment(this, target, canBack, anim);
    }

    public void toFragment(Class<? extends BaseFragment> frag, Bundle arg, boolean anim) {
        FragmentMrg.toFragment(this, frag, arg, anim);
    }

    /**
     * The first call asks for a second back press; a second call within 2 s empties the page stack
     * and finishes.
     */
    public void tryExit() {
        long now = System.currentTimeMillis();
        if (now - mExitTime > 2000) {
            mExitTime = now;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            FragmentMrg.removeAllFragment();
            finish();
        }
    }
}
