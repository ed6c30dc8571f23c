/*
 * Collects a real name and an ID card number and submits them for real-name verification, using
 * one dialog kept in a static field and reused per activity class. getInstance reuses the cached
 * dialog while its activity has the same class name and is not destroyed; otherwise it builds a
 * new one. The listener, close flag, notice list and activity live in static fields shared by
 * every instance. On success the real-name flag, user id and age go to the session and the login
 * callback is built. Adults then get a small-account token update whose result reports login
 * success; minors and failures go to onLoginFailed.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.RuleUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.interf.VerifiedListener;
import com.telmevia.sdk.services.bean.AddSmallAccountBean;
import com.telmevia.sdk.services.bean.GongGaoBean;
import com.telmevia.sdk.services.bean.LoginErrorMsg;
import com.telmevia.sdk.services.bean.LogincallBack;
import com.telmevia.sdk.services.bean.SmsCaptchaBean;

import java.util.List;

/**
 * RealNameDialog 实名认证
 */
public class RealNameDialog extends Dialog {

  /**
   * Static so getInstance can compare the stored activity with the caller's; each constructor
   * overwrites it.
   */
  private static Activity context;
  /**
   * 姓名
   */
  private EditText mSdk_et_user_realname;
  /**
   * 身份证
   */
  private EditText mSdk_et_user_cardnumber;
  /**
   * 提交
   */
  private TextView mSdk_tvbutton_realname_commit;
  private LogincallBack logincallBack;
  private static RealNameDialog mRealNameDialog;
  private static VerifiedListener mListener;
  /**
   * Read when the layout is built; every getInstance call overwrites it.
   */
  private static boolean mIsClose = true;
  /**
   * 下次再说
   */
  private static TextView mSdkSayNextTime;
  /**
   * Notices shown after an adult is verified. Only the four-argument getInstance sets this, so the
   * three-argument overload keeps the previous list.
   */
  private static List<GongGaoBean> noticeList;

  public RealNameDialog(Activity context) {
    super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
    RealNameDialog.context = context;
  }

  public RealNameDialog(Activity context, boolean isClose, VerifiedListener listener) {
    super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
    RealNameDialog.context = context;
    mListener = listener;
    mIsClose = isClose;
  }

  public static RealNameDialog getInstance(
          Activity mContext, boolean isClose, VerifiedListener listener, List<GongGaoBean> List) {
    // A new dialog is built when none is cached, no activity is stored, the caller's activity
    // class differs (compared by getLocalClassName) or the stored activity is destroyed. Otherwise
    // the cached dialog is reused, and only the say-next-time button's visibility follows isClose.
    if (mRealNameDialog == null
            || context == null
            || !mContext.getLocalClassName().equals(context.getLocalClassName())
            || context.isDestroyed()) {
      mRealNameDialog = new RealNameDialog(mContext, isClose, listener);
    } else {
      if (isClose) {
        if (null != mSdkSayNextTime)
          mSdkSayNextTime.setVisibility(View.VISIBLE);
      } else {
        if (null != mSdkSayNextTime)
          mSdkSayNextTime.setVisibility(View.GONE);
      }
    }
    // A null listener keeps the previous one, while isClose always replaces the stored flag.
    if (listener != null) mListener = listener;
    mIsClose = isClose;
    noticeList = List;
    Log.d("RealNameDialog", "getInstance() called with: mContext = ["
            + mContext + "], isClose = [" + isClose + "], listener = [" + listener + "]");
    return mRealNameDialog;
  }

  public static RealNameDialog getInstance(Activity mContext, boolean isClose, VerifiedListener listener) {
    if (mRealNameDialog == null
            || context == null
            || !mContext.getLocalClassName().equals(context.getLocalClassName())
            || context.isDestroyed()) {
      mRealNameDialog = new RealNameDialog(mContext, isClose, listener);
    } else {
      if (isClose) {
        if (null != mSdkSayNextTime)
          mSdkSayNextTime.setVisibility(View.VISIBLE);
      } else {
        if (null != mSdkSayNextTime)
          mSdkSayNextTime.setVisibility(View.GONE);
      }
    }
    // Same listener and flag rules as the four-argument overload; noticeList is left as it was.
    if (listener != null) mListener = listener;
    mIsClose = isClose;
    Log.d("RealNameDialog", "getInstance() called with: mContext = ["
            + mContext + "], isClose = [" + isClose + "], listener = [" + listener + "]");
    return mRealNameDialog;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtils.getLayoutId(context, "sdk_dialog_real_name_certification"));
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    initView();
    initListener();
  }

  // 统一处理异常情况
  private void showErrorMessage(Integer code, String message) {
    // Code 536 marks the user as verified and closes the dialog. The comparison unboxes code, so
    // it must not be null. The message is toasted in every case.
    if (536 == code) {
      SessionUtils.putRealFlag("1");
      dismiss();
    }
    ToastUtils.show(message, context);
  }

  private void initListener() {
    mSdk_tvbutton_realname_commit.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                try {
                  String name = mSdk_et_user_realname.getText().toString().trim();
                  String card = mSdk_et_user_cardnumber.getText().toString().trim();
                  // An empty name fails first, then the card format; a throw skips the request and
                  // its message is toasted.
                  RuleUtils.checkEmpty(name, "姓名不能为空");
                  RuleUtils.checkUserCardRegex(card);
                  ProxyUtils.getHttpProxy()
                          .realName(
                                  RealNameDialog.this,
                                  "member/realName/nst",
                                  SessionUtils.getSession(),
                                  name,
                                  card,
                                  System.currentTimeMillis() + "",
                                  SessionUtils.getChannelId(context));
                } catch (Exception ex) {
                  ToastUtils.show(ex.getMessage(), context);
                }
              }
            });
    mSdkSayNextTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Cancelling notifies the listener, if there is one, before closing; no request is sent.
        if (mListener != null) mListener.verifiedCancle("用户取消");
        dismiss();
      }
    });
  }

  private void refreshRealName(SmsCaptchaBean bean) {
    // Code "1" is success.
    if (TextUtils.equals("1", bean.getCode())) {
      ToastUtils.show("实名认证成功", context);
      SessionUtils.putRealFlag("1");
      SessionUtils.putUserId(bean.getData().uid);
      SessionUtils.putAge(bean.getData().age);
      logincallBack = new LogincallBack();
      // The small-account id serves as both the user id and the user name in the callback.
      logincallBack.setUserId(SessionUtils.getSmallAccountId());
      logincallBack.setToken(SessionUtils.getSession());
      logincallBack.setUserName(SessionUtils.getSmallAccountId());
      logincallBack.setAge(bean.getData().age);
      logincallBack.pi = bean.getData().pi;
      logincallBack.setAuthenticated(true);
      YYHSDK.getInstance().setLoginState(true);
      YYHSDK.getInstance().showFloatView(context);
      // At 18 and over, login goes on: the token update is sent, and any notices are shown
      // starting at index 0. Under 18 (for example 17), onLoginFailed gets the bean's code "1"
      // parsed to 1 with a minors message.
      if (bean.getData().age >= 18) {
        ProxyUtils.getHttpProxy()
                .updateSmallAccountToken(
                        this,
                        "memAlt/chooseAlt",
                        SessionUtils.getSession(),
                        SessionUtils.getChannelId(context),
                        SessionUtils.getSmallAccountId(),
                        SystemUtils.getMetaData("YYH_APPID", context));
        if (noticeList != null && noticeList.size() > 0) {
          DialogUtils.showGonggao(context, noticeList, 0);
        }
      } else {
        YYHSDK.getInstance()
                .getSdkEventListener()
                .onLoginFailed(
                        new LoginErrorMsg(Integer.parseInt(bean.getCode()), "未成年人,禁止游戏"));
      }
      // The timeout is cancelled and scheduled again for adults and minors alike, before the
      // dialog closes.
      YYHSDK.getInstance().outTimeout();
      YYHSDK.getInstance().scheduleTimeout();
      dismiss();
    } else {
      // Failure path: the listener is told first, then the dialog is dismissed, then the server
      // message is toasted.
      YYHSDK.getInstance()
              .getSdkEventListener()
              .onLoginFailed(new LoginErrorMsg(Integer.parseInt(bean.getCode()), bean.getMsg()));
      dismiss();
      ToastUtils.show(bean.getMsg(), context);
    }
  }

  private void initView() {
    mSdk_et_user_realname =
        (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_user_realname"));
    mSdk_et_user_cardnumber =
        (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_user_cardnumber"));
    mSdk_tvbutton_realname_commit =
        (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_realname_commit"));
    mSdkSayNextTime = (TextView) findViewById(ResourceUtils.getId(context, "sdk_say_next_time"));
    // Both branches hide the button when the layout is first built; a reused instance shows it
    // through getInstance when isClose is true.
    if (mIsClose) {
      mSdkSayNextTime.setVisibility(View.GONE);
    } else {
      mSdkSayNextTime.setVisibility(View.GONE);
    }
  }

  private void refreshUpdateToken(AddSmallAccountBean bean) {
    // Reports the callback built by refreshRealName, which sets logincallBack before it sends the
    // token update; the bean is not read.
    YYHSDK.getInstance().getSdkEventListener().onLoginSuccess(logincallBack);
    YYHSDK.getInstance().outTimeout();
    YYHSDK.getInstance().scheduleTimeout();
  }
}
