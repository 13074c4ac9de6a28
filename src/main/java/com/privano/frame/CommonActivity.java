/*
 * Contract that the host activity must implement, because BaseFragment casts getActivity() to it
 * for navigation and progress dialogs.
 */
package com.privano.frame;

public interface CommonActivity {
    abstract void toFragment(BaseFragment target, boolean canBack);

    abstract void toFragment(BaseFragment target, boolean canBack, boolean anim);

    abstract boolean isProgressDialogShowing();

    abstract void showProgressDialog(String msg);

    abstract void cancelProgressDialog();


}
