/*
 * Single-page web screen built on BaseActivity, so OneBackApplication.exit() can close it. The
 * activity is its own title-bar listener, and only the back button does anything: it closes the
 * screen.
 */
package com.raltenia.yconeback;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the "title" extra in the title bar and loads the "url" extra.
 */
public class WebViewActivity extends BaseActivity implements TitleBarView.onItemClickListener {
    private WebView mWebContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.web_titlebar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnItemClickListener(this);
        mWebContent = (WebView) findViewById(R.id.web_content);
        // Setting a WebViewClient makes tapped links load inside this WebView rather than in an
        // outside browser.
        mWebContent.setWebViewClient(new WebViewClient());
        mWebContent.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onMenuClick(View v) {
    }
}
