/*
 * Keeps one process-wide holder for MainAct's ResideLayout and LeftFrag, created on the first
 * getInstance call. It forwards open, close, slide-enable and refresh calls to them.
 */
package com.privano.robot.activity;

import com.privano.robot.ui.LeftFrag;
import com.privano.robot.widget.ResideLayout;

/**
 * Drawer of MainAct. Every method does nothing until init has run.
 */
public class DrawerMrg {
    private static DrawerMrg mInstance;
    private ResideLayout mReside;
    private LeftFrag mLeft;

    public static DrawerMrg getInstance() {
        if (mInstance == null) {
            mInstance = new DrawerMrg();
        }
        return mInstance;
    }

    /**
     * Calling init again replaces both references; the holder keeps them until then.
     */
    public void init(ResideLayout reside, LeftFrag left) {
        mReside = reside;
        mLeft = left;
    }

    public void open() {
        if (mReside != null) mReside.openPane();
    }

    public void close() {
        if (mReside != null) mReside.closePane();
    }

    public void openTouch() {
        if (mReside != null) mReside.setCanSlide(true);
    }

    public void closeTouch() {
        if (mReside != null) mReside.setCanSlide(false);
    }

    public void updateLefFtagment() {
        if (mLeft != null) mLeft.update();
    }
}
