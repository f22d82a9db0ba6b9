/*
 * Builds a bare WebView in code as the whole content view and loads the url extra that a list item
 * tap supplies.
 */
package com.obtetec.yazihuyukbelediyesi;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the intent's url extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
