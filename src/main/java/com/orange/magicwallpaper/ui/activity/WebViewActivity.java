/*
 * Shows one web page under a top bar: initContentLayoutId supplies the layout, initView binds the
 * top bar and WebView and turns on JavaScript, and initData loads the "url" extra, so initView
 * must run before initData or webView is still null. The system back key walks back through the
 * page history before it leaves the screen.
 */
package com.orange.magicwallpaper.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows the web page at the extra "url".
 */
public class WebViewActivity extends BaseActivity {
    private QMUITopBarLayout topbar;
    private WebView webView;

    @Override
    public int initContentLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.topbar);
        webView = findViewById(R.id.webView);
        // The top bar's back arrow closes the screen at once, unlike the system back key, which
        // goes through history first.
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in another browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
