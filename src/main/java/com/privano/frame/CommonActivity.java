package com.privano.frame;

/**
 * Host activities must implement this, because BaseFragment casts getActivity() to it.
 */
public interface CommonActivity {
    abstract void toFragment(BaseFragment target, boolean arg0);

    abstract void toFragment(BaseFragment target, boolean arg0, boolean anim);

    abstract boolean isProgressDialogShowing();

    abstract void showProgressDialog(String msg);

    abstract void cancelProgressDialog();


}
