/*
 * A WebView that, when inflated from XML, turns on JavaScript and DOM storage, skips the cache and
 * exposes an object named dlb to page scripts. Web links stay inside the view and other schemes go
 * to the system. Loading progress is forwarded to the hosting activity when that activity is a
 * WebViewActivity.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmevia.sdk.ui.activity.WebViewActivity;

public class XWebView extends WebView {

    /**
     * 页面加载完毕
     */
    private static final int LOADING_FINISH = 100;

    private Activity activity;

    public XWebView(Context context) {
        super(context);
    }

    /**
     * Only this two-argument constructor, the one used for XML inflation, configures the view and
     * keeps the context as the activity. The context must be an Activity, or the cast throws. The
     * other constructors leave activity null until setActivity is called.
     */
    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
        activity = (Activity) context;
    }

    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initWebView() {
        WebSettings settings = this.getSettings();

        settings.setJavaScriptEnabled(true);             //能使用js
        settings.setNeedInitialFocus(false);             //不需要在webView的onCreate方法獲取焦點
        settings.setSavePassword(false);                 //不保存密碼
        settings.setSupportZoom(true);                   //支援縮放
        settings.setAppCacheEnabled(true);               //支援離線
        settings.setDomStorageEnabled(true);             //支援DomStorage
        // No cache is used, so each load goes to the network even though the app cache is enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不支援cache

        // Page scripts call these methods as dlb.login(), dlb.launchGame() and
        // dlb.uploadQrCodeImg(). Only methods marked @JavascriptInterface are reachable from
        // scripts.
        addJavascriptInterface(new WebOperation(), "dlb");     //添加js監聽
        setWebChromeClient(new XWebChromClient());       //設置chrom瀏覽器
        setWebViewClient(new XWebViewClient());          //設置瀏覽器
    }

    public void showWebPage(String url) {
        loadUrl(url);
    }

    private class WebOperation {

        @JavascriptInterface
        public void login() {
        }

        @JavascriptInterface
        public void launchGame() {
        }

        @JavascriptInterface
        public void uploadQrCodeImg(String qr) {
        }
    }

    /**
     * 重寫WebViewClient
     */
    private class XWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https URLs load in this same view, and any other scheme is sent to the
            // system as an ACTION_VIEW intent through the stored activity, and dropped when no app
            // takes it. Returning true stops the WebView from loading the URL itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * 重寫ChromeClient
     */
    private class XWebChromClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).setNewProgress(newProgress);
            }

            // Progress runs from 0 to 100, so the progress bar is hidden only when loading reaches
            // 100.
            if (newProgress == LOADING_FINISH) {
                if (activity instanceof WebViewActivity) {        //隱藏進度條
                    ((WebViewActivity) activity).hideProgressBar();
                }
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
