package com.privano.robot;

import android.os.Bundle;

import com.privano.robot.widget.PrivanoToast;

public abstract class BaseFragment extends com.privano.frame.BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showToast(String msg) {
        // Every fragment toast goes through PrivanoToast with 0 as the first argument.
        PrivanoToast.showToast(0, msg);
    }
}
