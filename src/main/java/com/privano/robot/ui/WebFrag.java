/*
 * toFragment packs the title and URL into the argument bundle. onLaunch reads them back to set the
 * title bar and load the page in a WebView with JavaScript on, showing a loading view while each
 * page loads.
 */
package com.privano.robot.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.widget.TitleBarView;

/**
 * Shows a web page under a title bar with a back button.
 */
public class WebFrag extends BaseFragment {

    /**
     * These keys must match the ones read in onLaunch.
     */
    public static void toFragment(FragmentActivity act, String title, String url) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("url", url);
        FragmentMrg.toFragment(act, WebFrag.class, b, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.web_frag;
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(dataBundle.getString("title"));
        titleBar.setBackButton(this);
        final View loading = findViewById(R.id.pro_loading);
        WebView web = (WebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient that does not override URL loading keeps link clicks inside this
        // WebView, so the loading view also shows for every followed link.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });
        web.loadUrl(dataBundle.getString("url"));
    }
}
