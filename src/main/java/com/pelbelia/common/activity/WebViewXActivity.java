package com.pelbelia.common.activity;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The web screen for interactive pages (customer service chat): as WebViewActivity, with the
 * page's local storage on and media allowed to play without a tap.
 */
public class WebViewXActivity extends WebViewActivity {

    public static void forward(Context context, String url) {
        start(context, url, WebViewXActivity.class);
    }

    @Override
    protected void setUpSettings(WebSettings settings) {
        super.setUpSettings(settings);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
