/*
 * Shows a full-screen WebView with the welfare page for the current session, and lets that page
 * call back into the app. The WebView is looked up in findWidgets and set up in initComponent.
 * excuteOther then loads the start page, built from the intent extras, the session token and the
 * screen info. Links to the welfare site stay in the WebView, while other web and pay-scheme links
 * go to outside apps. Page script calls WebOperation under the name "sdk" to close the screen,
 * copy text, start payment or open another app.
 */
package com.telmevia.sdk.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.base.utils.IntentUtils;
import com.telmevia.sdk.base.utils.ParamUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.base.utils.UiUtils;
import com.telmevia.sdk.ui.base.BaseActivity;

import java.util.List;

public class YYHWelfareActivity extends BaseActivity {

    /** The welfare site; its pages are sent the session token and may use the "sdk" bridge. */
    private static final String WELFARE_SITE = "https://api.welfare.example/";

    /**
     * Null until findWidgets runs, which is why onDestroy checks it before cleanup.
     */
    private WebView yyhsdkWelfareActivity;
    /**
     * Set by the older openFileChooser forms; 39 holds the callback from onShowFileChooser.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout id is resolved by resource name at runtime, and the no-title feature is
        // requested before it is handed to the base class.
        super.onCreateView(ResourceUtils.getLayoutId(this, "yyh_sdk_welfare_activity"));
    }

    @Override
    protected void findWidgets() {
        yyhsdkWelfareActivity = findViewById(ResourceUtils.getId(this, "yyh_sdk_webview_activity"));

        // A color of 0 makes the view's own background transparent, so the activity behind shows
        // through; setBackgroundColor also gives getBackground a drawable, so the next line has
        // something to act on.
        yyhsdkWelfareActivity.setBackgroundColor(0); // 设置背景色
        yyhsdkWelfareActivity.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
    }

    /**
     * Needs yyhsdkWelfareActivity already set by findWidgets. JavaScript must be on for the page
     * to reach the "sdk" bridge.
     */
    private void initWebView() {
        WebSettings settings = yyhsdkWelfareActivity.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network, so the page reflects the current
        // token and state.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Only methods marked @JavascriptInterface on WebOperation are visible to page script, as
        // sdk.closeActivity() and the like; the WebView calls them on its own background thread.
        yyhsdkWelfareActivity.addJavascriptInterface(new WebOperation(), "sdk");
        yyhsdkWelfareActivity.setWebChromeClient(new XWebChromClient());
        yyhsdkWelfareActivity.setWebViewClient(new XWebViewClient());

        // On API levels above 21 the mixed-content mode is set again through a fresh getSettings()
        // call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            yyhsdkWelfareActivity.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Lets images load over the network.
        yyhsdkWelfareActivity.getSettings().setBlockNetworkImage(false);
    }

    private class XWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stops the current navigation before deciding where the new URL goes.
            view.stopLoading();
            // Only the welfare site's own pages load here, where the "sdk" bridge is; other sites
            // open outside, like the pay app's link.
            if (url.startsWith(WELFARE_SITE)) {
                view.loadUrl(url);
            } else if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("weixin://wap/pay")) {//存在自定义协议的拉起
                // ACTION_VIEW lets whichever app handles the scheme open it; if none is installed,
                // the exception is only printed and the user sees nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class XWebChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView a chooser is being handled; the callback is only
            // stored.
            mUploadCallbackAboveL = filePathCallback;
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
            mUploadMessage = uploadMsgs;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
            mUploadMessage = uploadMsgs;
        }
    }

    private class WebOperation {
        @JavascriptInterface
        public void closeActivity() {
            // finish() ends the screen, and onDestroy then tears down the WebView.
            finish();
        }

        @JavascriptInterface
        public void copyText(String text){
            SystemUtils.copyToClipboard(YYHWelfareActivity.this,text);
        }

        @JavascriptInterface
        public void openGamePayPage() {
            // Hands over to the recharge page through the callback registered on the YYHSDK
            // singleton, then closes this screen.
            YYHSDK.getInstance().getJfActivityCallBack().openRechargePage();
            finish();
        }

        @JavascriptInterface
        public void changePwdSuccess() {
            ToastUtils.show("密码修改成功", YYHWelfareActivity.this);
            finish();
        }

        @JavascriptInterface
        public void androidToJfPay(String jfOrderNo, String productDesc, String productName, String money, String gameRole, String extra1, String gameArea, String extra2) {
            // The parameters are passed to PayActivity by name; "from" tells it the request came
            // from this bridge call, and the order number is sent both as jfOrderNo and as remark.
            List<ParamUtils.NameValue> nameValueList = ParamUtils.build().put("jfOrderNo", jfOrderNo)
                    .put("gameRole", gameRole)
                    .put("from", "androidToJfPay")
                    .put("productName", productName)
                    .put("productDesc", productDesc)
                    .put("money", money)
                    .put("gameArea", gameArea)
                    .put("remark", jfOrderNo).create();
            // Starts PayActivity for a result with request code 100; this screen stays open behind
            // it.
            IntentUtils.startAtyForResult(YYHWelfareActivity.this, PayActivity.class, nameValueList, 100);
        }

        @JavascriptInterface
        public void openApp() {
            // If the check fails, a download prompt is shown instead of a launch.
            if (!UiUtils.isMobile_spExist(YYHWelfareActivity.this)) { //没有安装则跳app下载页
                DialogUtils.showConfirmDownloadApp(YYHWelfareActivity.this);
            } else {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then nothing happens. NEW_TASK starts the app in its own task.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.juefeng.game");
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                }
            }
        }
    }

    @Override
    protected void excuteOther() {
        // Missing extras are null, and String.format writes them as the text "null" in the query.
        String entryId = getIntent().getStringExtra("entryId");
        String entryType = getIntent().getStringExtra("entryType");
        SessionUtils.getScreenInfo();
        // The logged URL leaves out the token; the loaded one below carries it.
        Log.d("YYHWelfareActivity", String.format(WELFARE_SITE + "view/activityPage/global.html?from=android&entryId=%s&entryType=%s&showScreen=%s", entryId, entryType, SessionUtils.getScreenInfo()));
        // The values go into the query unencoded. For example, entryId "7" and entryType "2" give
        // "...global.html?from=android&token=<session>&entryId=7&entryType=2&showScreen=<screen
        // info>".
        yyhsdkWelfareActivity.loadUrl(String.format(WELFARE_SITE + "view/activityPage/global.html?from=android&token=%s&entryId=%s&entryType=%s&showScreen=%s", SessionUtils.getSession(), entryId, entryType, SessionUtils.getScreenInfo()));
    }

    @Override
    protected void initComponent() {
        // Must run after findWidgets, since initWebView uses the WebView field.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Form data and history are cleared before destroy(), because the WebView can't be used
        // after it is destroyed.
        super.onDestroy();
        if (yyhsdkWelfareActivity != null) {
            yyhsdkWelfareActivity.clearFormData();
            yyhsdkWelfareActivity.clearHistory();
            yyhsdkWelfareActivity.destroy();
        }
    }
}
