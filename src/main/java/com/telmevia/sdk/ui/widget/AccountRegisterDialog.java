/*
 * Registers a new account by username and password, then signs it in. A tap on register needs the
 * agreement box ticked, then checks the input with RuleUtils and asks the server whether the name
 * exists. refreshAccountOrPhoneExist takes that reply and sends the registration.
 * refreshRegistByUserName stores the session on success and opens SmallAccountDialog. mUserName
 * and mPassWord carry the input from the tap into these two steps. Other buttons switch to the
 * login or phone-registration dialog, or show the service terms.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 帐号注册dialog
 */
public class AccountRegisterDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "LoginRegisterDialog";
    private Activity context;
    private LinearLayout mSdkRegisterUsernameLayout;
    private EditText mSdkRtRegisterUserName;
    private EditText mSdkEtRegisterUsernamePassword;
    private EditText mSdkEtRegisterUsernamePasswordConfirm;
    private TextView mSdkTvbuttonBackLoginUsername;
    private TextView mSdkTvbuttonRegistUsername;
    private TextView mSdkTvbuttonPhoneRegister;
    private TextView mSdkLoginUserRules;
    private ImageView mAgreeOrOpposeRules;
    /**
     * Starts false and flips on each tap of the agreement image; registration is refused while it
     * is false.
     */
    private boolean agreeOrOpposeRules = false;
    /**
     * Set from the trimmed input at the register tap and reused by the later registration request
     * and the password store.
     */
    private String mUserName;
    private String mPassWord;

    public AccountRegisterDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "yyh_sdk_dialog_account_regist_layout"));
        // The dialog can't be closed by an outside touch or by back; only its buttons close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run first, because initListener attaches listeners to the views it finds.
        initView();
        initListener();
    }

    private void initListener() {
        mSdkTvbuttonBackLoginUsername.setOnClickListener(this);
        mSdkTvbuttonRegistUsername.setOnClickListener(this);
        mSdkTvbuttonPhoneRegister.setOnClickListener(this);
        mSdkLoginUserRules.setOnClickListener(this);
        mAgreeOrOpposeRules.setOnClickListener(this);
    }

    private void initView() {
        mSdkRegisterUsernameLayout = (LinearLayout) findViewById(ResourceUtils.getId(context, "sdk_register_username_layout"));
        mSdkRtRegisterUserName = (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_register_user_name"));
        mSdkEtRegisterUsernamePassword = (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_register_username_password"));
        mSdkEtRegisterUsernamePasswordConfirm = (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_register_username_password_confirm"));
        mSdkTvbuttonBackLoginUsername = (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_back_login_username"));
        mSdkTvbuttonRegistUsername = (TextView) findViewById(ResourceUtils.getId(context, "sdv_tvbutton_register_login_username"));
        mSdkTvbuttonPhoneRegister = (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_phone_register"));
        mSdkLoginUserRules = (TextView) findViewById(ResourceUtils.getId(context, "sdk_login_user_rules"));
        mAgreeOrOpposeRules = (ImageView) findViewById(ResourceUtils.getId(context, "sdk_agree_or_oppose_rules"));
    }

    private void showErrorMessage(Integer errorCode, String msg) {
        ToastUtils.show(msg, context);
    }

    /**
     * Checks the host activity's decor view, not this dialog's. If it has zero width or height
     * when focus arrives, a new layout pass is requested.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = context.getWindow();
        if (hasFocus && window != null) {
            View decorView = window.getDecorView();
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                //布局异常，重新布局
                decorView.requestLayout();
                Log.d(TAG, "布局异常，重新布局");
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch compares the clicked view's id to a field that is null-checked first, so
            // a view missing from the layout is skipped.
            if (mSdkTvbuttonRegistUsername != null && v.getId() == mSdkTvbuttonRegistUsername.getId()) {
                if (!agreeOrOpposeRules) {
                    ToastUtils.show("请勾选用户协议后进入游戏", context);
                    return;
                }
                mUserName = mSdkRtRegisterUserName.getText().toString().trim();
                mPassWord = mSdkEtRegisterUsernamePassword.getText().toString().trim();
                String mUserPassWordConfirm = mSdkEtRegisterUsernamePasswordConfirm.getText().toString().trim();
                // The checks run in this order. A failure that throws reaches the catch below, its
                // message is shown as a toast, and no request is sent.
                RuleUtils.checkAllNumber(mUserName, "用户名不能是纯数字");
                RuleUtils.checkUsername(mUserName);
                RuleUtils.checkAllSame(mPassWord);
                RuleUtils.checkAllNumber(mPassWord);
                RuleUtils.checkPwdLength(mPassWord);
                RuleUtils.checkPwdIsEqual(mPassWord, mUserPassWordConfirm);
                // The channel id and the current time go with the name, and this dialog is passed
                // as the receiver for the reply.
                ProxyUtils.getHttpProxy().accountOrPhoneExist(this, "member/accountOrPhoneExist/ntoken", SessionUtils.getChannelId(context), mUserName, System.currentTimeMillis());
            } else if (mSdkTvbuttonBackLoginUsername != null && v.getId() == mSdkTvbuttonBackLoginUsername.getId()) {
                // Closes this dialog before showing the login dialog on the same activity.
                dismiss();
                LoginDialog userLoginDialog = new LoginDialog(context);
                userLoginDialog.show();
            } else if (mSdkTvbuttonPhoneRegister != null && v.getId() == mSdkTvbuttonPhoneRegister.getId()) {
                dismiss();
                PhoneRegisterDialog phoneRegisterDialog = new PhoneRegisterDialog(context);
                phoneRegisterDialog.show();
            } else if (mSdkLoginUserRules != null && v.getId() == mSdkLoginUserRules.getId()) {
                //显示SDK服务条款的时候 需要在YYHSDK实例化
                DialogUtils.showUserRulesTip(YYHSDK.getInstance().context);
            } else if (mAgreeOrOpposeRules != null && v.getId() == mAgreeOrOpposeRules.getId()) {
                // Swaps the image between the unchecked and checked drawables and keeps the flag
                // in step with it.
                if (agreeOrOpposeRules) {
                    mAgreeOrOpposeRules.setImageDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableId(context, "yyh_sdk_login_layout_edittext_bg")));
                    agreeOrOpposeRules = false;
                } else {
                    mAgreeOrOpposeRules.setImageDrawable(context.getResources().getDrawable(ResourceUtils.getDrawableId(context, "sdk_user_rules")));
                    agreeOrOpposeRules = true;
                }
            }
        } catch (Exception e) {
            // Any exception in the handler, including failed checks, ends here and only shows its
            // message.
            ToastUtils.show(e.getMessage(), context);
        }
    }

    private void refreshAccountOrPhoneExist(SmsCaptchaBean smsCaptchaBean) {
        // Only code "1" means the name is taken. Any other code, including null, goes on to
        // register with the stored username and password.
        if ("1".equals(smsCaptchaBean.getCode())) {
            ToastUtils.show("该账号已存在", context);
        } else {
            ProxyUtils.getHttpProxy().registByUserName(this, "member/registByUserName/ntoken",
                    SessionUtils.getChannelId(context),
                    mUserName,
                    mPassWord,
                    System.currentTimeMillis() + "",
                    "5");
        }
    }

    private void refreshRegistByUserName(LoginBean loginBean) {
        // On success the token, username, password and real-name flag are saved, and the mobile
        // number is cleared. The dialog then hands over to SmallAccountDialog with the returned
        // account and notice lists.
        if (TextUtils.equals("1", loginBean.getCode())) {
            SessionUtils.putSession(loginBean.getData().getToken());
            SessionUtils.putUserAccount(loginBean.getData().getUserName());
            SessionUtils.putLoginPassword(mPassWord);
            SessionUtils.putMobile("");//手机号码这个信息获取不到，置为空
            SessionUtils.putRealFlag(loginBean.getData().getIsProve());
            dismiss();
            SmallAccountDialog smallAccountDialog = new SmallAccountDialog(context, loginBean.getData().getAltList(), loginBean.getData().getNoticeList());
            smallAccountDialog.show();
        } else {
            // On failure the dialog stays open, and the listener gets the code parsed as an int
            // along with the server message.
            LoginErrorMsg loginErrorMsg = new LoginErrorMsg(Integer.parseInt(loginBean.getCode()), loginBean.getMsg());
            YYHSDK.getInstance().getSdkEventListener().onLoginFailed(loginErrorMsg);
        }
    }
}
