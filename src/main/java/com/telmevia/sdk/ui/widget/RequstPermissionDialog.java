/*
 * Shows a permission prompt over InitdataActivity, with links to the user agreement and the
 * privacy policy. The open-permission button is handled by the activity itself as its click
 * listener. The exit button closes the dialog, both activities and the process. initView builds
 * the explanation text with two clickable spans, each of which opens WebViewActivity with a page
 * address and a title.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.IntentUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.ui.activity.InitdataActivity;
import com.telmevia.sdk.ui.activity.WebViewActivity;

/**
 * 请求权限对话框
 */
public class RequstPermissionDialog extends Dialog {

  private InitdataActivity context;
  private TextView sdk_tvbutton_to_open_jurisdiction;
  private TextView sdk_tvbutton_exit;

  public RequstPermissionDialog(InitdataActivity context) {
    super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtils.getLayoutId(context, "sdk_dialog_get_permission_tip"));
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    initView();
    initListener();
  }

  private void initListener() {
    // The host activity handles this click, so InitdataActivity must implement
    // View.OnClickListener.
    sdk_tvbutton_to_open_jurisdiction.setOnClickListener(context);
    sdk_tvbutton_exit.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                RequstPermissionDialog.this.dismiss();
                // Finishes the activity stored in YYHSDK and the host, then ends the process with
                // System.exit(0).
                YYHSDK.getInstance().context.finish();
                context.finish();
                System.exit(0);
              }
            });
  }

  private void initView() {
    sdk_tvbutton_to_open_jurisdiction =
        (TextView)
            findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction"));
    sdk_tvbutton_exit =
        (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit"));
    TextView textView =
        (TextView) findViewById(ResourceUtils.getId(context, "sdk_yinsi_expain"));
    SpannableStringBuilder style =
        new SpannableStringBuilder("如果您同意本游戏「用户协议」和「隐私政策」以及以上条款，请点击下面按钮以接受我们的服务");
    // 设置文字的点击事件
    style.setSpan(new TextAgreementClick(), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // INCLUSIVE_EXCLUSIVE lets text inserted at the start of this span join the link.
    style.setSpan(new TextPrivacyClick(), 15, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // LinkMovementMethod is needed for the spans to receive clicks.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(style);
  }
  /** 用户协议 */
  private class TextAgreementClick extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      // Both spans are drawn in red and underlined.
      ds.setColor(Color.RED);
      // 设置是否有下划线
      ds.setUnderlineText(true);
    }
    @Override
    public void onClick(View widget) {
      // Opens WebViewActivity with the page address under the extra key xieyiUrl and the heading
      // under title.
      IntentUtils.startAty(
              context,
              WebViewActivity.class,
              "xieyiUrl",
              "http://api.portal.example/view/xieyi/user_agreement.html",
              "title",
              "用户协议");
    }
  }

  // 隐私政策文字点击事件
  private class TextPrivacyClick extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(Color.RED);
      // 设置是否有下划线
      ds.setUnderlineText(true);
    }
    @Override
    public void onClick(View widget) {
      IntentUtils.startAty(
              context,
              WebViewActivity.class,
              "xieyiUrl",
              "http://api.portal.example/view/xieyi/privacy_policy.html",
              "title",
              "隐私政策");
    }
  }
}
