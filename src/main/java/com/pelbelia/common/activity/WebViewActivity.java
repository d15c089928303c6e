/*
 * Opens the URL passed as the "url" extra. main wires the back button through super.main, applies
 * setUpSettings, installs a client that copies each finished page's title onto the screen, then
 * loads the page. Subclasses change the settings by overriding setUpSettings and open themselves
 * through start.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbelia.common.R;

/**
 * Shows a web page (agreements and the like) in a WebView; the page's title becomes the screen's.
 */
public class WebViewActivity extends AbsActivity {
    public static final String URL = "url";
    protected WebView mWebView;

    public static void forward(Context context, String url) {
        start(context, url, WebViewActivity.class);
    }

    /**
     * Shared launcher: cls lets WebViewXActivity reuse it with its own class.
     */
    protected static void start(Context context, String url, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        super.main();
        mWebView = findViewById(R.id.webView);
        // Runs before loadUrl so the first page already gets these settings.
        setUpSettings(mWebView.getSettings());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Empty titles are skipped so the layout's own title stays.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(URL));
    }

    protected void setUpSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView before the activity itself is torn down.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
