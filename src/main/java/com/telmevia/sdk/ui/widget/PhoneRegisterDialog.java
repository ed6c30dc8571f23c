/*
 * Lets a user register with a phone number, password and SMS code in a dialog that only its
 * buttons can close. The register button and the get-code button both first send an
 * isUserPhoneExist request. registOrGetcode records which button started that request, and
 * refreshIsUserPhoneExist uses it to send either the SMS request, with a one-second Handler
 * countdown, or the regist request. refreshRegist saves the returned session data and opens
 * SmallAccountDialog, or reports a login failure to the SDK listener. The agreement checkbox flag
 * must be set before registration can start.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.RuleUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.services.bean.LoginBean;
import com.telmevia.sdk.services.bean.LoginErrorMsg;
import com.telmevia.sdk.services.bean.SmsCaptchaBean;

/**
 * 手机注册
 */
public class PhoneRegisterDialog extends Dialog implements View.OnClickListener {

  private Activity context;
  /**
   * The what value of the Handler message that drives the resend countdown; each message stands
   * for one second.
   */
  private static final int GET_CODE = 101;
  private static final String TAG = "LoginRegisterDialog";
  /**
   * 手机号
   */
  private EditText mSdkEtRegisterPhoneNumber;
  /**
   * 设置密码
   */
  private EditText mSdkEtRegisterPassword;
  /**
   * 输入短息验证码
   */
  private EditText mSdkRegisterPhoneCode;
  /**
   * 手机注册
   */
  private TextView mSdvTvbuttonRegisterLogin;
  /**
   * 返回登录
   */
  private TextView mSdkTvbuttonBackLogin;
  /**
   * 获取验证码
   */
  private TextView mSdkTvbuttonGetCode;
  private String mPhone;
  private String mRegisterPwd;
  private String mCode;
  /**
   * Seconds left on the get-code countdown; it counts down to 0, then goes back to 60 so the next
   * request starts a full minute again.
   */
  private int time = 60;
  /**
   * Set by onClick before each isUserPhoneExist request so refreshIsUserPhoneExist knows whether
   * to register (1) or send an SMS (2); it stays 0 until the first such click.
   */
  private int registOrGetcode = 0;// 1注册2获取验证码
  /**
   * 账号注册
   */
  private TextView mSdkAccountPwdRegister;
  /**
   * 用户协议
   */
  private TextView mSdkLoginUserRules;
  /**
   * 同意协议
   */
  private ImageView mAgreeOrOpposeRules;

  public PhoneRegisterDialog(Activity context) {
    super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtils.getLayoutId(context, "yyh_sdk_dialog_phone_regist_layout"));
    // Neither the back key nor a touch outside closes the dialog; it is left only through its own
    // buttons.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    // initListener must run after initView, because it uses the views that initView finds.
    initView();
    initListener();
  }

  private void initListener() {
    mSdkTvbuttonBackLogin.setOnClickListener(this);
    mSdvTvbuttonRegisterLogin.setOnClickListener(this);
    mSdkTvbuttonGetCode.setOnClickListener(this);
    mSdkAccountPwdRegister.setOnClickListener(this);
    mSdkLoginUserRules.setOnClickListener(this);
    mAgreeOrOpposeRules.setOnClickListener(this);
  }

  private void initView() {
    mSdkEtRegisterPhoneNumber =
        (EditText)
            findViewById(ResourceUtils.getId(context, "sdk_et_register_phone_number"));
    mSdkEtRegisterPassword =
        (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_register_password"));
    mSdkRegisterPhoneCode =
        (EditText) findViewById(ResourceUtils.getId(context, "sdk_register_phone_code"));
    mSdvTvbuttonRegisterLogin =
        (TextView) findViewById(ResourceUtils.getId(context, "sdv_tvbutton_register_login"));
    mSdkTvbuttonBackLogin =
        (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_back_login"));
    mSdkTvbuttonGetCode =
        (TextView) findViewById(ResourceUtils.getId(context, "sdc_tvbutton_get_register_code"));
    mSdkAccountPwdRegister =
        (TextView) findViewById(ResourceUtils.getId(context, "sdk_account_pwd_register"));
    mSdkLoginUserRules =
        (TextView) findViewById(ResourceUtils.getId(context, "sdk_login_user_rules"));
    mAgreeOrOpposeRules =
        (ImageView) findViewById(ResourceUtils.getId(context, "sdk_agree_or_oppose_rules"));
  }

  // 统一处理异常情况
  private void showErrorMessage(Integer code, String message) {
    // The code argument is ignored; only the message is shown.
    ToastUtils.show(message, context);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Checks the host activity's window, not the dialog's own; if its decor view has zero width or
    // height when focus arrives, it is asked to lay out again.
    Window window = context.getWindow();
    if (hasFocus && null != window) {
      View decor = window.getDecorView();
      if (0 == decor.getHeight() || 0 == decor.getWidth()) {
        decor.requestLayout();
        Log.d(TAG, "布局异常，重新布局");
      }
    }
  }

  /**
   * Agreement checkbox state, false until the user taps the image; registration is refused while
   * it is false.
   */
  private boolean agreeOrOpposeRules = false;

  @Override
  public void onClick(View v) {
    // Every branch runs inside one try: if a RuleUtils check or a request call throws, its message
    // is toasted and the rest of the branch is skipped, so no request goes out for input that
    // failed a check.
    try {
      if (null != mSdvTvbuttonRegisterLogin && v.getId() == mSdvTvbuttonRegisterLogin.getId()) {
        // 注册
        if(!agreeOrOpposeRules){
          ToastUtils.show("请勾选用户协议后进入游戏", context);
          return;
        }
        registOrGetcode = 1;
        // The trimmed inputs are kept in fields because refreshIsUserPhoneExist and refreshRegist
        // read them after the existence check comes back.
        mPhone = mSdkEtRegisterPhoneNumber.getText().toString().trim();
        mRegisterPwd = mSdkEtRegisterPassword.getText().toString().trim();
        mCode = mSdkRegisterPhoneCode.getText().toString().trim();
        // The phone format is checked first, then the password (not all one character, not all
        // digits, valid length), then the SMS code length; the first check that throws decides the
        // toast.
        RuleUtils.checkPhoneRegex(mPhone);
        RuleUtils.checkAllSame(mRegisterPwd);
        RuleUtils.checkAllNumber(mRegisterPwd);
        RuleUtils.checkPwdLength(mRegisterPwd);
        RuleUtils.checkSMSCaptchaLength(mCode);
        // Registration does not call regist directly: the existence check goes first, and
        // refreshIsUserPhoneExist sends regist only when the number is free.
        ProxyUtils.getHttpProxy()
            .isUserPhoneExist(
                PhoneRegisterDialog.this,
                "member/isUserPhoneExist/ntoken",
                SessionUtils.getChannelId(context),
                mPhone,
                System.currentTimeMillis() + "");
      } else if (null != mSdkTvbuttonGetCode && v.getId() == mSdkTvbuttonGetCode.getId()) {
        // 获取验证码
        registOrGetcode = 2;
        mPhone = mSdkEtRegisterPhoneNumber.getText().toString().trim();
        RuleUtils.checkPhoneRegex(mPhone);
        // Disabled before the request so repeated taps cannot send duplicate checks; it is enabled
        // again when the number turns out to be taken or when the countdown ends.
        mSdkTvbuttonGetCode.setEnabled(false);
        ProxyUtils.getHttpProxy()
            .isUserPhoneExist(
                PhoneRegisterDialog.this,
                "member/isUserPhoneExist/ntoken",
                SessionUtils.getChannelId(context),
                mPhone,
                System.currentTimeMillis() + "");

      } else if (null != mSdkAccountPwdRegister
          && v.getId() == mSdkAccountPwdRegister.getId()) {
        // Switching screens dismisses this dialog and builds a new one rather than reusing an
        // instance.
        dismiss();
        new AccountRegisterDialog(context).show();

      } else if (null != mSdkTvbuttonBackLogin && v.getId() == mSdkTvbuttonBackLogin.getId()) {
        dismiss();
        new LoginDialog(context).show();

      } else if (null != mSdkLoginUserRules && v.getId() == mSdkLoginUserRules.getId()) {
        // Uses the activity held by YYHSDK, not this dialog's own context.
        DialogUtils.showUserRulesTip(YYHSDK.getInstance().context);
      }else if (null!=mAgreeOrOpposeRules && v.getId()==mAgreeOrOpposeRules.getId()){
          // Flips the flag and swaps the image: yyh_sdk_login_layout_edittext_bg when unchecked,
          // sdk_user_rules when checked.
          if (agreeOrOpposeRules) {
              mAgreeOrOpposeRules.setImageDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableId(context,"yyh_sdk_login_layout_edittext_bg")));
              agreeOrOpposeRules =false;
          }else {
              mAgreeOrOpposeRules.setImageDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableId(context,"sdk_user_rules")));
              agreeOrOpposeRules =true;
          }
        }
    } catch (Exception ex) {
      ToastUtils.show(ex.getMessage(), context);
    }
  }

  /**
   * 发送短信
   */
  private void refreshSentSmsCaptcha(SmsCaptchaBean bean) {
    // Only code "1" gives feedback; any other code shows nothing here.
    if ("1".equals(bean.getCode())) {
      ToastUtils.show("发送成功", context);
    }
  }

  /**
   * 判断手机号是否绑定
   */
  private void refreshIsUserPhoneExist(SmsCaptchaBean bean) {
    // Code "1" means the number is already registered, so neither the SMS request nor the regist
    // request is sent.
    if ("1".equals(bean.getCode())) {
      ToastUtils.show("手机号已绑定", context);
      if (registOrGetcode == 2) {
        // 未发送验证码，恢复按钮
        mSdkTvbuttonGetCode.setEnabled(true);
      }
    } else {
      if (registOrGetcode == 2) {
        // 获取验证码
        mHandler.sendEmptyMessageDelayed(GET_CODE, 1000);
        ProxyUtils.getHttpProxy()
            .sentSmsCaptcha(
                PhoneRegisterDialog.this,
                "member/sentSmsCaptcha/ntoken",
                mPhone,
                "90");

      } else {
        // 执行注册
        ProxyUtils.getHttpProxy()
            .regist(
                PhoneRegisterDialog.this,
                "member/regist/ntoken",
                SessionUtils.getChannelId(context),
                mPhone,
                mRegisterPwd,
                mCode,
                System.currentTimeMillis() + "",
                "5");
      }
    }
  }

  /**
   * 刷新注册
   */
  private void refreshRegist(LoginBean bean) {
    // 注册
    if (TextUtils.equals("1", bean.getCode())) {
      // Saves the token, the phone as both account and mobile, the entered password, the real-name
      // flag and the user id before the dialog closes.
      SessionUtils.putSession(bean.getData().getToken());
      SessionUtils.putUserAccount(mPhone);
      SessionUtils.putLoginPassword(mRegisterPwd);
      SessionUtils.putMobile(mPhone);
      SessionUtils.putRealFlag(bean.getData().getIsProve());
      SessionUtils.putUserId(bean.getData().getUserId());
      dismiss();
      new SmallAccountDialog(context, bean.getData().getAltList(), bean.getData().getNoticeList())
          .show();
    } else {
      // Failure goes to the SDK listener with no toast; the code string must be numeric, since
      // Integer.parseInt throws otherwise (for example "0" gives 0).
      YYHSDK.getInstance()
          .getSdkEventListener()
          .onLoginFailed(
              new LoginErrorMsg(Integer.parseInt(bean.getCode()), bean.getMsg()));
    }
  }

  /**
   * Each GET_CODE message lowers time by one, shows it and schedules the next message a second
   * later, giving 60 ticks from 59s down to 0s. The tick after that enables the button again,
   * restores its label and resets time to 60.
   */
  private Handler mHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          if (msg.what == GET_CODE) {
            if (time > 0) {
              time--;
              mSdkTvbuttonGetCode.setText(time + "s");
              // The click listener is removed during the countdown and attached again at the end,
              // on top of the button being disabled.
              mSdkTvbuttonGetCode.setOnClickListener(null);
              mHandler.sendEmptyMessageDelayed(GET_CODE, 1000);
            } else {
              mSdkTvbuttonGetCode.setEnabled(true);
              time = 60;
              mSdkTvbuttonGetCode.setText("获取验证码");
              mSdkTvbuttonGetCode.setOnClickListener(PhoneRegisterDialog.this);
            }
          }
        }
      };
}
