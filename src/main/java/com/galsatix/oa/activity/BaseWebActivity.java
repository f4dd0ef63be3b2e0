/*
 * Fills the base screen's content area with a full-size WebView and loads the address passed in
 * the intent, with no title shown.
 */
package com.galsatix.oa.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ui.base.ComTBaseActivity;

/**
 * The home page: shows the page at the "url" extra.
 */
public class BaseWebActivity extends ComTBaseActivity {

    private WebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        flContentBase.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the webView that initView created, so initView must run before this.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected boolean showTitle() {
        return false;
    }
}
