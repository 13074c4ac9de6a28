/*
 * Full-screen dialog without a title that inflates the splash layout. The user cannot cancel it,
 * so code must dismiss it.
 */
package com.privano.robot.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privano.robot.R;

/**
 * Full-screen splash shown over the first page while it loads.
 */
public class SplashScreenDialog extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // The back key and touches outside the dialog no longer close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_splashscreen, container, false);
    }
}
