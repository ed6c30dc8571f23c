/*
 * Shows one web page of the SDK (user centre, agreements, notices, pay pages) in an XWebView; the
 * page is the URL given under "URL", "xieyiUrl" or "wxUrl".
 */
package com.telmevia.sdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.ui.base.BaseActivity;
import com.telmevia.sdk.ui.widget.XWebView;

public class WebViewActivity extends BaseActivity {

    private XWebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onCreateView(ResourceUtils.getLayoutId(this, "yyh_sdk_web_activity"));
    }

    @Override
    protected void findWidgets() {
        mWebView = (XWebView) findViewById(ResourceUtils.getId(this, "sdk_webview"));
        mProgressBar = (ProgressBar) findViewById(ResourceUtils.getId(this, "sdk_web_progress"));
    }

    @Override
    protected void asyncRetrive() {
        mWebView.showWebPage(getUrl());
    }

    /** The page this activity was started with. */
    public String getUrl() {
        for (String key : new String[]{"URL", "xieyiUrl", "wxUrl"}) {
            String url = getIntent().getStringExtra(key);
            if (url != null) {
                return url;
            }
        }
        return "about:blank";
    }

    public void setNewProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
}
