/*
 * Lazily created singleton façade that a game calls to use the SDK. init stores the host activity
 * and listener, sets up preferences, toasts and the channel id, launches InitdataActivity and
 * records a screen orientation code in SessionUtils. doLogin is refused until setInitState(true)
 * is called; it either shows the login dialog or, when the session's switch flag is set, reports
 * login success from the existing session after a delay. The shared state consists of the init
 * flag, the login flag, the dialog, the float view and the heartbeat timer. The activity lifecycle
 * hooks show the float view on resume, remove it on stop, and on destroy clear the session, the
 * init flag and the heartbeat.
 */
package com.telmevia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telmevia.sdk.base.utils.CallBackManager;
import com.telmevia.sdk.base.utils.FcmPayUtil;
import com.telmevia.sdk.base.utils.HeartbeatTask;
import com.telmevia.sdk.base.utils.IntentUtils;
import com.telmevia.sdk.base.utils.NetWorkUtils;
import com.telmevia.sdk.base.utils.OrderCheckUtils;
import com.telmevia.sdk.base.utils.PreferUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SyncGameData;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.interf.ICallActitvitListener;
import com.telmevia.sdk.interf.SDKEventListener;
import com.telmevia.sdk.interf.VerifiedListener;
import com.telmevia.sdk.interf.YYHActivityCallBack;
import com.telmevia.sdk.services.bean.LoginErrorMsg;
import com.telmevia.sdk.services.bean.LogincallBack;
import com.telmevia.sdk.services.bean.YYHOrderInfo;
import com.telmevia.sdk.services.bean.YYHRoleInfo;
import com.telmevia.sdk.ui.activity.InitdataActivity;
import com.telmevia.sdk.ui.activity.YYHWelfareActivity;
import com.telmevia.sdk.ui.widget.ExitLoginDialog;
import com.telmevia.sdk.ui.widget.FloatViewImpl;
import com.telmevia.sdk.ui.widget.LoginDialog;
import com.telmevia.sdk.ui.widget.RealNameDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：SDK接入入口
 */

public class YYHSDK {

    /**
     * Activity stored by init; getContext returns it, loginSuccess shows the float view on it, and
     * syncInfo(Map) passes it to SyncGameData.
     */
    public Activity context;
    private String TAG="YYHSDK";
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static YYHSDK instance = null;
    /**
     * Reused by autoLogin and doLogin; onPause drops the reference, so the next login builds a
     * dialog on the activity passed at that time.
     */
    private  LoginDialog mLoginRegisterDialog;
    private SDKEventListener sdkEventListener;
    private YYHActivityCallBack activityCallBack;
    /**
     * Set true by loginSuccess through setLoginState; showFloatView needs both this flag and
     * SessionUtils.isLogin before it shows anything.
     */
    private boolean loginState =false;
    /**
     * Obtained lazily in showFloatView and released and nulled by removeFloatView.
     */
    private FloatViewImpl mIFloatView;
    /**
     * Both timer fields are created by scheduleTimeout and cleared by outTimeout.
     */
    private Timer timer = null;
    private TimerTask timerTask;


    /**
     * doLogin shows a toast and returns until setInitState(true) is called; onDestroy sets it back
     * to false.
     */
    private boolean initState=false;

    private YYHSDK(){}

    public YYHActivityCallBack getJfActivityCallBack() {
        return activityCallBack;
    }

    public SDKEventListener getSdkEventListener() {
        return sdkEventListener;
    }

    public static YYHSDK getInstance(){
        if(instance==null){
            instance =  new YYHSDK();
        }
        return instance;
    }

    /**
     * 网络可用时显示登录对话框
     @param context
     */
    public void autoLogin(final Activity context) {
        // Unlike doLogin, this path does not check initState or the switch flag.
        Log.d(TAG, "autoLogin() called with: context = [" + context + "]");
        if(!NetWorkUtils.checkNetState(context)) {
            Toast.makeText(context,"网络连接错误，请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLoginRegisterDialog == null) {
            mLoginRegisterDialog = new LoginDialog(context);
        }
        // The check keeps a reused dialog from being shown a second time while it is already open.
        if (!mLoginRegisterDialog.isShowing())
            mLoginRegisterDialog.show();

    }
    //连接服务端
    public void scheduleTimeout() {
        timer = new Timer();
        timerTask = new HeartbeatTask();
        // Delay 0 runs HeartbeatTask at once, then it repeats every 5 * 60 * 1000 = 300000 ms,
        // which is five minutes.
        timer.schedule(timerTask, 0, 5 * 60 * 1000);
    }

    public void outTimeout(){
        // Runs only when both fields are set, so any call after the first does nothing. Nulling
        // them lets scheduleTimeout start a new timer.
        if (null!=timer&&null!=timerTask){
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }
    public void syncInfo(YYHRoleInfo data) {
        Log.d(TAG, "syncInfo() called with: info = [" + data + "]");
        // Any exception from SyncGameData is caught and logged, so the caller gets no failure
        // signal.
        try {
            SyncGameData syncGameData = new SyncGameData(data);
            syncGameData.syncGameData();
        } catch (Exception ex) {
            Log.e(TAG, ""+ex.getMessage());
        }
    }

    public void setActivityCallBack(Activity context,YYHActivityCallBack activityCallBack) {
        // The stored callback is returned by getJfActivityCallBack.
        this.activityCallBack = activityCallBack;
    }

    /**
     * SDK初始化
     */
    public void init(final Activity context, final SDKEventListener sdkEventListener) {
        Log.d(TAG, "init() called with: context = [" + context + "], sdkEventListener = [" + sdkEventListener + "]");
        this.context = context;
        // The preferences, the toast helper and the channel id are all set up from the activity
        // before the init activity is launched.
        PreferUtils.openFile(context);
        ToastUtils.init(context);
        SystemUtils.saveChannelId(context);
        this.sdkEventListener = sdkEventListener;
        IntentUtils.startAty(context, InitdataActivity.class);
        // The registered listener forwards splashFinish to onSplashEnd on the listener passed in
        // here.
        CallBackManager.getInstance().setActivityCallBack(new ICallActitvitListener() {
            @Override
            public void splashFinish() {
                sdkEventListener.onSplashEnd();
            }
        });
        // Any of the four landscape constants gives 2, and every other value, such as portrait or
        // unspecified, gives 1. For example, SCREEN_ORIENTATION_SENSOR_LANDSCAPE is stored as the
        // string "2".
        int screenOrientation=0;
        if(context.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || context.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || context.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || context.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE){
            screenOrientation=2;
        }else{
            screenOrientation=1;
        }
        SessionUtils.putScreenInfo(""+screenOrientation);

    }

    public void init(Activity context, final SDKEventListener sdkEventListener,boolean isRegisterOfflineRecord) {
        // Delegates to the two-argument init.
        init(context, sdkEventListener);
    }

    public void doLogin(final Activity context) {
        Log.d(TAG, "doLogin() called with: context = [" + context + "]");
        if (!initState) {
            ToastUtils.show("请先初始化");
            return;
        }
        // When the flag is set, it is cleared and login completes from the existing session after
        // 2000 ms, with no dialog. new Handler() binds to the calling thread's Looper, so this
        // path needs a thread that has one, such as the main thread.
        if (SessionUtils.getSwitchFlag()) {
            SessionUtils.putSwitchFlag(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginSuccess();
                }
            }, 2000);
            return;
        }
        // The network is checked only on the dialog path; the switch-flag path above skips it.
        if(!NetWorkUtils.checkNetState(context)) {
            Toast.makeText(context,"网络连接错误，请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLoginRegisterDialog == null) {
            mLoginRegisterDialog = new LoginDialog(context);
        }
        if (!mLoginRegisterDialog.isShowing())
            mLoginRegisterDialog.show();

    }

    public void openActPage(Activity context, String entryId, String entryType) {
        // The two values are passed to YYHWelfareActivity as name and value pairs under the keys
        // "entryId" and "entryType".
        IntentUtils.startAty(context, YYHWelfareActivity.class,
                "entryId",entryId,"entryType",entryType);
    }



    /**
     * 登陆成功的时候，回调到游戏的方法
     */
    private void loginSuccess() {
        // An age of 17 fails with code 400 and 18 passes. On failure, loginState and the float
        // view are left unchanged.
        if (SessionUtils.getAge() < 18) {
            YYHSDK.getInstance().getSdkEventListener().onLoginFailed(new LoginErrorMsg(400, "未成年人禁止游戏"));
            return;
        }
        LogincallBack loginCallback = new LogincallBack();
        // The user id and the user name both come from the small account id; the token is the
        // session value.
        loginCallback.setUserId(SessionUtils.getSmallAccountId());
        loginCallback.setToken(SessionUtils.getSession());
        loginCallback.setUserName(SessionUtils.getSmallAccountId());
        loginCallback.setAge(SessionUtils.getAge());
        loginCallback.setAuthenticated(true);
        loginCallback.pi = SessionUtils.getPi();
        // This must come before showFloatView, which returns early while loginState is false.
        YYHSDK.getInstance().setLoginState(true);
        YYHSDK.getInstance().showFloatView(YYHSDK.getInstance().getContext());
        YYHSDK.getInstance().getSdkEventListener().onLoginSuccess(loginCallback);

    }

    public void syncInfo(Map<String, String> map, int type) {
        Log.d(TAG, "syncInfo() called with: map = [" + map + "], type = [" + type + "]");
        try {
            SyncGameData syncGameData = new SyncGameData(map);
            // Uses the activity stored by init, not an argument.
            syncGameData.syncGameData(context);
        } catch (Exception ex) {
            Log.e(TAG, ""+ex.getMessage());
        }
    }

    /**
     * 支付带有返回结果
     */
    public void showPay(Activity context, YYHOrderInfo data) {
        Log.d(TAG, "showPay() called with: context = [" + context + "], orderInfo = [" + data + "]");
        // The checks run in this order: network, then login, then order validity. The first one
        // that fails shows a toast and stops the payment.
        if(!NetWorkUtils.checkNetState(context)) {
            Toast.makeText(context,"网络连接错误，请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SessionUtils.isLogin()) {
            ToastUtils.show("请先登录", context);
            return;
        }

        // checkOrder returns the string "true" when the order passes, and otherwise a message that
        // is shown as a toast; on failure it is called a second time to get that message.
        if (!"true".equals(OrderCheckUtils.checkOrder(data))) {
            ToastUtils.show(OrderCheckUtils.checkOrder(data), context);
            return;
        }
        // Further payment handling is left to FcmPayUtil.checkFcm.
        FcmPayUtil fcmPayUtil = new FcmPayUtil(context, data);
        fcmPayUtil.checkFcm();
    }

    public Activity getContext() {
        return context;
    }

    /**
     * 已登录时显示悬浮球
     */
    public void showFloatView(Activity context) {
        Log.d(TAG, "showFloatView() called with: context = [" + context + "]");
        //悬浮球相关

        try {
        // On API 23 and above, the inner JELLY_BEAN_MR2 (API 18) check always holds. The two
        // branches differ only in the extra debug log.
        if ((Build.VERSION.SDK_INT >= 23)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mIFloatView == null) {
                    // The float view is fetched even when the user is not logged in, so the
                    // instance already exists for a later showFloat call.
                    mIFloatView = FloatViewImpl.getInstance(context);
                }
                if (!SessionUtils.isLogin() || !loginState) {
                    return;
                }
                Log.d(TAG, "showFloatView() mIFloatView.showFloat() called with: context = [" + context + "]");
                mIFloatView.showFloat();
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mIFloatView == null) {
                    mIFloatView = FloatViewImpl.getInstance(context);
                }
                if (!SessionUtils.isLogin() || !loginState) {
                    return;
                }
                mIFloatView.showFloat();
        }
        }
    } catch (Exception ex) {
        Log.e(TAG, ""+ex.getMessage());
    }

    }

    public void setInitState(boolean initState) {
        this.initState = initState;
    }

    public void removeFloatView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mIFloatView != null) {
                    mIFloatView.removeFloat();
                    // Nulling the field makes the next showFloatView fetch the instance again from
                    // FloatViewImpl.getInstance.
                    mIFloatView =null;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }
    }

    public void openThirdAct(Object... objArray) {
        // Only writes a log line.
        Log.d(TAG, "openThirdAct call");
    }

    /**
     * 显示退出登录对话框
     */
    public void exitLogin(Activity context) {
        Log.d(TAG, "exitLogin() called with: context = [" + context + "]");
        try {
            // A new dialog is built on every call; a construction or show failure is only logged.
            ExitLoginDialog exitLoginDialog = new ExitLoginDialog(context);
            exitLoginDialog.show();
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    public void logoutLogin(Activity context) {
        Log.d(TAG, "logoutLogin() called with: context = [" + context + "]");
        // This does nothing until init has supplied a listener. After that, the float view is
        // removed and the session cleared before the game is told of the logout.
        if(sdkEventListener == null)
            return;
        removeFloatView();
        SessionUtils.clearSession();
        YYHSDK.getInstance().getSdkEventListener().onLogoutLogin();

    }

    public void switchAccount(Activity context) {
        if(sdkEventListener == null)
            return;
        // Same guard as logoutLogin, but here the session is cleared before the float view is
        // removed, then onGameSwitchAccount is sent.
        SessionUtils.clearSession();
        YYHSDK.getInstance().removeFloatView();
        YYHSDK.getInstance().getSdkEventListener().onGameSwitchAccount();
        Log.d(TAG, "switchAccount() called with: context = [" + context + "]");
    }

    public void onCreate(final Activity context) {
        // Only writes a log line.
        Log.d(TAG, "onCreate() called with: context = [" + context + "]");
    }

    public void onResume(final Activity context) {
        // Shows the float view again after onStop removed it, provided both login checks still
        // pass.
        showFloatView(context);
        Log.d(TAG, "onResume() called with: context = [" + context + "]");

    }

    public void onPause(final Activity context) {
        if (mLoginRegisterDialog !=null){
            // The dialog is not dismissed here; only the reference is dropped.
            mLoginRegisterDialog=null;
        }
        Log.d(TAG, "onPause() called with: context = [" + context + "]");
    }

    public void onStart(final Activity context) {
        Log.d(TAG, "onStart() called with: context = [" + context + "]");
    }

    public void onRestart(final Activity context) {
        Log.d(TAG, "onRestart() called with: context = [" + context + "]");
    }

    public void onStop(final Activity context) {
        Log.d(TAG, "onStop() called with: context = [" + context + "]");
        // Paired with onResume, so the float view is not kept while the activity is stopped.
        removeFloatView();
    }

    public void onDestroy(final Activity context) {
        Log.d(TAG, "onDestroy() called with: context = [" + context + "]");
        // After this, doLogin is refused until setInitState(true) is called again, and the
        // heartbeat timer is stopped.
        SessionUtils.clearSession();
        initState = false;
        outTimeout();
    }

    public void onNewIntent(final Activity context, final Intent intent) {
        // Only writes a log line.
        Log.d(TAG, "onNewIntent() called with: context = [" + context + "], intent = [" + intent + "]");

    }

    public void onActivityResult(final Activity context, final int requestCode, final int resultCode, final Intent data) {
        // Only writes a log line.
        Log.d(TAG, "onActivityResult() called with: context = [" + context + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

    }

    public void onBackPressed(final Activity context) {
        // Only writes a log line.
        Log.d(TAG, "onBackPressed() called with: context = [" + context + "]");

    }

    public void onWindowFocusChanged(final boolean hasFocus) {
        // Only writes a log line.
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");

    }

    @Deprecated
    public void verified(final Activity context, final boolean isShowLabel, final VerifiedListener listener) {

        Log.d(TAG, "verified() called with: context = [" + context + "], isCompulsory = [" + isShowLabel + "], listener = [" + listener + "]");

        // Shows the dialog returned by RealNameDialog.getInstance with the given activity, label
        // flag and listener.
        RealNameDialog.getInstance(context, isShowLabel, listener).show();

    }

    public void appOnCreate(final Application application, final Context context) {
        // Only writes a log line.
        Log.d(TAG, "appOnCreate() called with: application = [" + application + "], context = [" + context + "]");
    }

    public void appAttachBaseContext(final Context context) {
        // Only writes a log line.
        Log.d(TAG, "appAttachBaseContext() called with: context = [" + context + "]");
    }

    public void onConfigurationChanged(final Application application, final Configuration newConfig) {
        // Only writes a log line.
        Log.d(TAG, "onConfigurationChanged() called with: application = [" + application + "], configuration = [" + newConfig + "]");
    }

    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {

        // The arrays are concatenated through their default toString, so the log shows the type
        // and hash rather than the elements.
        Log.d(TAG, "onRequestPermissionsResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
    }
    public void setLoginState(boolean loginState) {
        // loginSuccess sets this to true; showFloatView reads it.
        this.loginState = loginState;
    }


}
