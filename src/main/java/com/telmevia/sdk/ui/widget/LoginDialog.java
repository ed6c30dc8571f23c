/*
 * Shows a login dialog that cannot be cancelled. It prefills the saved account and password, and
 * offers a login history dropdown, phone registration, a password recovery page, a privacy policy
 * page and a privacy consent toggle kept in SessionUtils. A commit click checks the input, passes
 * the credentials to the HTTP proxy's login and detaches the commit listener for up to 8 seconds.
 * refreshLogin handles a LoginBean: on code "1" it stores the token, credentials and profile
 * flags, records new usernames through UserDao, then finishes with the alt account marked default
 * or opens SmallAccountDialog. onCreate must run initView before initListener and initData,
 * because both use the views found there.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.base.utils.GonggaoUtil;
import com.telmevia.sdk.base.utils.IntentUtils;
import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.RuleUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.services.bean.AddSmallAccountBean;
import com.telmevia.sdk.services.bean.LoginBean;
import com.telmevia.sdk.services.bean.LoginErrorMsg;
import com.telmevia.sdk.services.bean.LoginHistoryBean;
import com.telmevia.sdk.services.bean.LogincallBack;
import com.telmevia.sdk.services.db.UserDao;
import com.telmevia.sdk.ui.activity.WebViewActivity;
import com.telmevia.sdk.ui.adapter.LoginHistoyAdapter;

import java.util.List;

/**
 * 登录主界面
 */

public class LoginDialog extends Dialog implements View.OnClickListener {


    private static final String TAG = "LoginRegisterDialog";
    /**
     * The host Activity, used to resolve resources, show toasts, launch activities and read its
     * window in onWindowFocusChanged.
     */
    private Activity context;
    //确定登陆
    private TextView mSdkTvLoginCommit;
    //一键注册登陆
    private TextView mSdkTvbuttonFastRegister;

    private LinearLayout mSdkLoginLlLayout;
    private EditText mSdkEtUserAcount;
    private EditText mSdkEtLoginPassword;
    private TextView mSdkTvButtonForgetPwd;
    /**
     * mAccount and mPwd hold the trimmed input captured at the last commit click, and refreshLogin
     * saves these values, not whatever the fields hold later.
     */
    private String mAccount;
    private String mPwd;
    //用户规则
    private TextView mSdkLoginUserRules;
    //显示所有登陆历史
    private RelativeLayout mSdkShowAllLoginHistory;
    /**
     * Created in initData, so showAllUser and refreshLogin depend on initData having run first.
     */
    private UserDao mUserDao;
    private RelativeLayout mSdkLlLoginAccountLayout;
    private ImageView mAgreeOrOpposeRules;
    private TextView sdkYinsiXieyi;

    /**
     * The dialog theme is looked up by style name at runtime, not through a generated R constant.
     */
    public LoginDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(ResourceUtils.getLayoutId(context, "yyh_sdk_dialog_login_layout"));
        // Both cancel paths are disabled, so the dialog closes only through the dismiss calls in
        // the register branch or refreshLogin.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
        initData();
    }


    private void initListener() {
        mSdkTvLoginCommit.setOnClickListener(this);
        mSdkTvbuttonFastRegister.setOnClickListener(this);
        mSdkShowAllLoginHistory.setOnClickListener(this);
        mSdkTvButtonForgetPwd.setOnClickListener(this);
        mSdkLoginUserRules.setOnClickListener(this);
        mAgreeOrOpposeRules.setOnClickListener(this);
        sdkYinsiXieyi.setOnClickListener(this);
    }

    /**
     * 当前登录用户不在历史列表中时返回 true
     */
    private boolean juageUser(String username, List<LoginHistoryBean> mHistoryBeanList) {

        // Returns false at the first username match and true otherwise, so an empty list gives
        // true; for history [a, b], "b" gives false and "c" gives true.
        boolean istrue = false;
        for (int i = 0; i < mHistoryBeanList.size(); i++) {
            if (username.equals(mHistoryBeanList.get(i).getUsername())) {
                return istrue;
            }
        }
        istrue = true;
        return istrue;
    }


    private void initView() {
        mSdkLoginLlLayout = findViewById(ResourceUtils.getId(context, "sdk_login_ll_layout"));
        mSdkEtUserAcount = findViewById(ResourceUtils.getId(context, "sdk_et_user_account"));
        mSdkEtLoginPassword = findViewById(ResourceUtils.getId(context, "sdk_et_login_password"));
        mSdkTvLoginCommit = findViewById(ResourceUtils.getId(context, "sdk_tv_login_commit"));
        mSdkTvbuttonFastRegister = findViewById(ResourceUtils.getId(context, "sdk_tvbutton_fast_register"));
        mSdkShowAllLoginHistory = findViewById(ResourceUtils.getId(context, "sdk_show_all_login_history"));
        mSdkTvButtonForgetPwd = findViewById(ResourceUtils.getId(context, "sdk_tv_button_forget_pwd"));
        mSdkLoginUserRules = findViewById(ResourceUtils.getId(context, "sdk_login_user_rules"));
        sdkYinsiXieyi = findViewById(ResourceUtils.getId(context, "sdk_yinsi_xieyi"));
        mAgreeOrOpposeRules = findViewById(ResourceUtils.getId(context, "sdk_agree_or_oppose_rules"));
        mSdkLlLoginAccountLayout = findViewById(ResourceUtils.getId(context, "sdk_ll_login_account_layout"));
        // The checkbox starts from the stored consent flag, so consent given in an earlier session
        // stays ticked.
        mAgreeOrOpposeRules.setSelected(SessionUtils.getJfPrivacy());

        // Returning false leaves the IME action to the default handling.
        mSdkEtUserAcount.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    private void initData() {
        // After a successful login these are the values refreshLogin stored, so the last used
        // credentials reappear.
        mSdkEtUserAcount.setText(SessionUtils.getUserAccount());
        mSdkEtLoginPassword.setText(SessionUtils.getLoginPassword());
        if (mUserDao == null) {
            mUserDao = new UserDao(context);

        }
        // The history is read once here, so users that refreshLogin adds to the DAO later do not
        // appear in this list until a new dialog is created.
        mHistoryBeanList = mUserDao.findAll();


    }


    private void showErrorMessage(Integer code, String msg) {
        // Reattaching the listener undoes the detach done by the commit click so the user can
        // retry.
        ToastUtils.show(msg, context);
        mSdkTvLoginCommit.setOnClickListener(this);
    }


    /**
     * Null until initData runs, which is why showAllUser checks for null.
     */
    private List<LoginHistoryBean> mHistoryBeanList;

    /**
     * The popup takes the anchor's width; more than 3 entries cap its height at three anchor
     * heights (5 entries, 48px anchor gives 144px), zero entries return without showing anything,
     * and null or 1 to 3 entries use wrap content.
     */
    private void showAllUser(View view) {

        View contentView = View.inflate(context, ResourceUtils.getLayoutId(context, "sdk_login_history_layout"), null);
        ListView pop_list = contentView.findViewById(ResourceUtils.getId(context, "sdk_list_login_history"));
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(view.getWidth());
        if (mHistoryBeanList != null && mHistoryBeanList.size() > 3) {
            popupWindow.setHeight(view.getHeight() * 3);

        } else if (mHistoryBeanList != null && mHistoryBeanList.size() == 0) {
            return;
        } else {
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view);
        // An empty BitmapDrawable background gives the popup a background so outside touches can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1]);
        pop_list.setAdapter(new LoginHistoyAdapter(context, mHistoryBeanList, mUserDao, popupWindow));
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //填入用户输入的用户账户跟密码
                if (mHistoryBeanList != null && mHistoryBeanList.size() > 0) {
                    mSdkEtUserAcount.setText(mHistoryBeanList.get(position).getUsername());
                    mSdkEtLoginPassword.setText(mHistoryBeanList.get(position).getUserpwd());
                    popupWindow.dismiss();
                }


            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When focus returns and the host Activity's decor view measures zero width or height, a
        // relayout is requested so the window is laid out again.
        super.onWindowFocusChanged(hasFocus);
        Window window = context.getWindow();
        if (hasFocus && window != null) {
            View decorView = window.getDecorView();
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                decorView.requestLayout();
                Log.d(TAG, "布局异常，重新布局");
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mSdkTvLoginCommit != null && v.getId() == mSdkTvLoginCommit.getId()) {
                // Login is blocked with a toast until the privacy consent flag is set.
                if (SessionUtils.getJfPrivacy()) {
                    mAccount = mSdkEtUserAcount.getText().toString().trim();
                    mPwd = mSdkEtLoginPassword.getText().toString().trim();
                    // Any exception thrown in this block, including from these checks, ends in the
                    // catch below and its message is toasted.
                    RuleUtils.checkUsername(mAccount);
                    RuleUtils.checkEmpty(mPwd, "密码不能为空");
                    // The timestamp is sent as a string of the current milliseconds.
                    ProxyUtils.getHttpProxy().login(this, "member/login/ntoken", SessionUtils.getChannelId(context), mAccount, mPwd, System.currentTimeMillis() + "", "5");
                    // The listener is detached only after the request is issued, so an exception
                    // in the checks or the call leaves the button clickable.
                    mSdkTvLoginCommit.setOnClickListener(null);
                    // The Handler uses the looper of the clicking thread, so the listener is
                    // reattached on the UI thread 8000 ms later whatever the login result.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mSdkTvLoginCommit.setOnClickListener(LoginDialog.this);
                        }
                    }, 8000);
                } else {
                    ToastUtils.show("请勾选用户协议后进入游戏", context);
                }


            } else if (mSdkTvbuttonFastRegister != null && v.getId() == mSdkTvbuttonFastRegister.getId()) {
                // This dialog is dismissed before the registration dialog opens, so only one of
                // them is on screen.
                dismiss();
                new PhoneRegisterDialog(context).show();
            } else if (mSdkShowAllLoginHistory != null && v.getId() == mSdkShowAllLoginHistory.getId()) {
                // The account row is used as anchor rather than the clicked arrow, so the popup
                // matches the row's width and position.
                showAllUser(mSdkLlLoginAccountLayout);
            } else if (mSdkTvButtonForgetPwd != null && v.getId() == mSdkTvButtonForgetPwd.getId()) {
                IntentUtils.startAty(context, WebViewActivity.class, "URL", "http://api.sdk-host.example/view/html/findPwd.html?");
            } else if (sdkYinsiXieyi != null && v.getId() == sdkYinsiXieyi.getId()) {

                IntentUtils.startAty(context, WebViewActivity.class, "xieyiUrl", "http://api.sdk-host.example/view/xieyi/privacy_policy.html");

            } else if (mSdkLoginUserRules != null && v.getId() == mSdkLoginUserRules.getId()) {
                // The rules tip uses the SDK singleton's context, not this dialog's Activity.
                DialogUtils.showUserRulesTip(YYHSDK.getInstance().context);

            } else if (mAgreeOrOpposeRules != null && v.getId() == mAgreeOrOpposeRules.getId()) {
                // The tick state and the stored flag ("1" or "0") are flipped together so they
                // stay in step.
                if (SessionUtils.getJfPrivacy()) {
                    mAgreeOrOpposeRules.setSelected(false);
                    SessionUtils.putJfPrivacy("0");
                } else {
                    mAgreeOrOpposeRules.setSelected(true);
                    SessionUtils.putJfPrivacy("1");
                }
            }


        } catch (Exception e) {
            ToastUtils.show(e.getMessage(), context);

        }

    }

    private void refreshLogin(LoginBean bean) {
        // Only code "1" counts as success; any other code reports failure to the SDK listener.
        Log.d(TAG, "refreshLogin() called with: bean = [" + bean + "]");
        if (TextUtils.equals("1", bean.getCode())) {
            SessionUtils.putSession(bean.getData().getToken());
            SessionUtils.putUserAccount(mAccount + "");
            SessionUtils.putLoginPassword(mPwd);

            SessionUtils.putMobile(bean.getData().getMobile());
            // The username checked comes from the server response, but the password stored with it
            // is the one typed at commit.
            boolean istr = juageUser(bean.getData().getUserName(), mHistoryBeanList);
            if (istr) {
                mUserDao.addUser(bean.getData().getUserName(), mPwd);
            }
            SessionUtils.putRealFlag(bean.getData().getIsProve());
            SessionUtils.putForceRealFlag(bean.getData().getForceRealName());
            // Marks the session for automatic login next time.
            SessionUtils.putAutomaticLogin(true);
            SessionUtils.putUserId(bean.getData().getUserId());
            SessionUtils.putPi(bean.getData().getPi());
            SessionUtils.putAge(bean.getData().getAge());

            // The dialog closes before the alt account is chosen, so any dialog that follows shows
            // over the host Activity.
            dismiss();


            // The first alt whose defaultLogin is "10" becomes the current small account; only it
            // is handled before returning.
            for (int i = 0; i < bean.getData().getAltList().size(); i++) {
                if ("10".equals(bean.getData().getAltList().get(i).getDefaultLogin())) {
                    SessionUtils.putSmallAccountId(bean.getData().getAltList().get(i).getRowId());
                    // A user who is not real-name verified goes to RealNameDialog; only verified
                    // users get the success callback here.
                    if (!SessionUtils.isRealFlag()) {//未认证实名制，去认证
                        RealNameDialog.getInstance(context, SessionUtils.isLoginRealNamePageCloseAble(), null, bean.getData().getNoticeList()).show();
                    } else {//登录成功

                        LogincallBack logincallBack = new LogincallBack();
                        // The callback carries the small account id as both user id and user name,
                        // not the main account's values.
                        logincallBack.setUserId(SessionUtils.getSmallAccountId());
                        logincallBack.setToken(SessionUtils.getSession());
                        logincallBack.setUserName(SessionUtils.getSmallAccountId());
                        logincallBack.setAge(SessionUtils.getAge());
                        logincallBack.setAuthenticated(true);
                        logincallBack.pi = SessionUtils.getPi();
                        YYHSDK.getInstance().setLoginState(true);
                        YYHSDK.getInstance().showFloatView(context);
                        YYHSDK.getInstance().getSdkEventListener().onLoginSuccess(logincallBack);
                        // Notices in the login response are shown first; otherwise they are
                        // fetched through GonggaoUtil, but only if getGongGaoTip is false and
                        // getGonggaoTime is true.
                        if (bean.getData().getNoticeList() != null && bean.getData().getNoticeList().size() > 0) {
                            //显示游戏公告
                            DialogUtils.showGonggao(context, bean.getData().getNoticeList(), 0);
                        } else {
                            if (!SessionUtils.getGongGaoTip()) {
                                if (SessionUtils.getGonggaoTime())
                                    GonggaoUtil.getInstance().getGongGaoData();
                            }

                        }
                        //管理防沉迷提示时间
                        YYHSDK.getInstance().outTimeout();
                        // outTimeout runs first and scheduleTimeout second, so the timer is
                        // started over for this login.
                        YYHSDK.getInstance().scheduleTimeout();
                    }
                    // The chosen small account's token update is sent in both the real-name and
                    // success branches.
                    ProxyUtils.getHttpProxy().updateSmallAccountToken(LoginDialog.class, "memAlt/chooseAlt", SessionUtils.getSession(), SessionUtils.getChannelId(context), SessionUtils.getSmallAccountId(), SystemUtils.getMetaData("YYH_APPID", context));


                    dismiss();
                    return;
                }
            }
            // Reached when no alt is marked default, including an empty list, so the user picks
            // one in SmallAccountDialog.
            new SmallAccountDialog(context, bean.getData().getAltList(), bean.getData().getNoticeList()).show();
        } else {
            YYHSDK.getInstance().getSdkEventListener().onLoginFailed(new LoginErrorMsg(Integer.parseInt(bean.getCode()), bean.getMsg()));
            // Reattaching the listener after a failure lets the user retry without waiting for the
            // 8-second timer.
            mSdkTvLoginCommit.setOnClickListener(this);
            ToastUtils.show(bean.getMsg(), context);


        }

    }

    private void refreshUpdateToken(AddSmallAccountBean bean) {

    }


}
