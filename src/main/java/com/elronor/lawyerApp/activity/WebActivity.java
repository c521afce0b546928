/*
 * Shows the site's consultation page in a WebView below the shared header, and the header's left
 * button closes the screen. onCreate sets the layout and runs the inherited init() and initStat()
 * before it uses the inherited headTitle and headLeft fields.
 */
package com.elronor.lawyerApp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.bean.Configs;

/**
 * 在线咨询：头部下方的网页显示网站的咨询页。
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        init();
        initStat();
        headTitle.setText("在线咨询");
        headLeft.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.web_activity_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页内链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The address is Configs.SHARE_HOST followed by /index/consult. JavaScript is switched on
        // before loading so that scripts on that page run.
        webView.loadUrl(Configs.SHARE_HOST + "/index/consult");
    }

    @Override
    public void onClick(View v) {
        // Only head_left is handled here, so a click from any other view falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
}
