/*
 * Drives an SDK splash screen that initializes the SDK and can update the game. asyncRetrive first
 * passes a first-run consent gate, then initData sends the init request with the channel id, app
 * key, version, a first-launch flag and an OAID that is fetched once and cached in preferences.
 * refreshInit handles an init response: on success it stores real-name settings and either shows
 * an UpdateTipDialog or finishes the splash two seconds later. Dialog buttons reach mHandler,
 * which starts, pauses or resumes the download through DownloadManager. Observer callbacks then
 * redraw progress on the dialog widgets, which must already have been looked up by the
 * SDK_GAME_UPDATE or CONTINUE_DOWNLOAD branch.
 */
package com.telmevia.sdk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tds.common.utils.TapGameUtil;
import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.CallBackManager;
import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.base.utils.PreferUtils;
import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.base.utils.YileUtil;
import com.telmevia.sdk.services.bean.DownloadInfo;
import com.telmevia.sdk.services.bean.InitBean;
import com.telmevia.sdk.services.bean.UserInfo;
import com.telmevia.sdk.services.bean.VersionBean;
import com.telmevia.sdk.services.manager.DownloadManager;
import com.telmevia.sdk.ui.base.BaseActivity;
import com.telmevia.sdk.ui.widget.RequstPermissionDialog;
import com.telmevia.sdk.ui.widget.UpdateTipDialog;

public class InitdataActivity extends BaseActivity implements View.OnClickListener, DownloadManager.DownloadObserver {
    /**
     * mHandler switches on the codes 101 to 106 as message what values. SDK_NEXT_UPDATE shares a
     * branch with GIBE_UP_DOWNLOAD, and SDK_GAME_UPDATE shares one with CONTINUE_DOWNLOAD.
     */
    public static final int SDK_NEXT_UPDATE = 101;
    public static final int SDK_GAME_UPDATE = 102;
    public static final int GIBE_UP_DOWNLOAD = 103;
    public static final int CONTINUE_DOWNLOAD = 104;
    public static final int GOTO_OPEN_PERMISSION = 105;
    public static final int PLEY_GAME = 106;
    private static final String TAG = "YYHSDKInitdataActivity";
    /**
     * Set only in refreshInit, when the response code is "1". The handler branches, startDownload
     * and the download callbacks all dereference it. onStop reads a non-null value as the sign
     * that init came back successfully.
     */
    private InitBean mInitBean;
    private ProgressBar mBarGameUpdate;
    private UpdateTipDialog dialog;
    /**
     * Difference in currentPosition between two consecutive upDateUi calls. For example, 3000
     * followed by 5000 gives 2000, which is passed to getNetSpeed.
     */
    private int internetSpeed;
    /**
     * This field and the five below belong to the update dialog's view tree. They stay null until
     * an SDK_GAME_UPDATE or CONTINUE_DOWNLOAD message looks them up.
     */
    private TextView mSdkNextUpdate;
    private TextView mSdkUpdate;
    private TextView mDownloadFaildTip;
    private LinearLayout mSdkGameUpdateTip;
    private LinearLayout mSdkNetStateTip;
    private LinearLayout mStorangePermissionTip;
    private RequstPermissionDialog requstPermissionDialog;
    private TextView mSdkCurrentProgress;
    private TextView mSdkDownloadSpeed;
    private LinearLayout mYyhsdkDownloadProgress;
    /**
     * Filled by the MDID callback in initData and mirrored to the "oaid" preference, so later
     * launches skip the MDID lookup.
     */
    private String oaid = "";


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. Posting
     * through it from the download callbacks therefore runs UI work on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_NEXT_UPDATE:
                case GIBE_UP_DOWNLOAD:
                    // With a forced update, skipping or giving up kills the process. Otherwise the
                    // splash finishes as if no update were offered.
                    if (mInitBean.getData().isUpdateForceFlag()) {
                        exitGame();
                    } else {
                        alertPermissionJudge(mInitBean);
                    }
                    break;
                case SDK_GAME_UPDATE:
                case CONTINUE_DOWNLOAD:
                    // msg.obj must be the UpdateTipDialog. Its views are kept here, and upDateUi
                    // later sets the dialog itself as the click listener of mSdkUpdate.
                    dialog = (UpdateTipDialog) msg.obj;
                    mSdkNextUpdate = (TextView) dialog.findViewById(ResourceUtils.getId(InitdataActivity.this, "sdk_next_update"));
                    mSdkUpdate = (TextView) dialog.findViewById(ResourceUtils.getId(InitdataActivity.this, "sdk_update"));
                    mDownloadFaildTip = (TextView) dialog.findViewById(ResourceUtils.getId(InitdataActivity.this, "sdk_download_faild_tip"));
                    mSdkGameUpdateTip = (LinearLayout) dialog.findViewById(ResourceUtils.getId(InitdataActivity.this, "sdk_game_update_tip"));
                    mSdkNetStateTip = (LinearLayout) dialog.findViewById(ResourceUtils.getId(InitdataActivity.this, "sdk_net_state_tip"));
                    mStorangePermissionTip = (LinearLayout) dialog.findViewById(ResourceUtils.getId(InitdataActivity.this, "sdk_storange_permission_tip"));
                    mBarGameUpdate.setVisibility(View.VISIBLE);
                    mYyhsdkDownloadProgress.setVisibility(View.VISIBLE);
                    // startDownload acts on the current state, so the same message starts a
                    // stopped download or pauses a running one.
                    startDownload();
                    break;
                case GOTO_OPEN_PERMISSION:
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // Result code 107 comes back in onActivityResult, which rechecks permissions
                    // and swaps the visible tip.
                    startActivityForResult(intent, 107);
                    break;
                case PLEY_GAME:
                    // Finishes the splash without the force-update check that the skip branch
                    // makes.
                    alertPermissionJudge(mInitBean);
                    break;
            }
        }

    };
    /**
     * Last currentPosition seen by upDateUi, used as the baseline for the next speed delta.
     */
    private int mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window features only before content is added, so this runs before
        // onCreateView receives the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideNavigationBar();
        super.onCreateView(ResourceUtils.getLayoutId(this, "yyh_sdk_dialog_sdk_init"));
    }

    @Override
    protected void findWidgets() {
        mBarGameUpdate = (ProgressBar) findViewById(ResourceUtils.getId(this, "yyh_sdk_progress_bar_game_update"));
        mSdkCurrentProgress = (TextView) findViewById(ResourceUtils.getId(this, "sdk_current_progress"));
        mSdkDownloadSpeed = (TextView) findViewById(ResourceUtils.getId(this, "sdk_download_speed"));
        mYyhsdkDownloadProgress = (LinearLayout) findViewById(ResourceUtils.getId(this, "yyh_sdk_download_progress"));
        // Paired with unregisterObserver in onDestroy. From here on, download callbacks can reach
        // this activity.
        DownloadManager.getInstance().registerObserver(this);
    }

    public void hideNavigationBar() {
        // Hides both the navigation bar and the status bar. The system clears
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION again on the next user touch.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void asyncRetrive() {
        // Init always starts through the consent gate in requestPermission rather than directly.
        requestPermission();
    }
    /**
     * Sends the init request along one of three paths. The notFirstTime default differs between
     * them: "0" on the OAID-fetch and exception paths, "1" when an OAID is already cached. Once
     * refreshInit has stored "1", every path sends "1".
     */
    private void initData() {
        try {
            Log.e("YYH_APPKEY=:", SystemUtils.getMetaData("YYH_APPKEY", this));
            // Init is asked for once, below: with the OAID when the OAID service gives one.
            try {
                if(TextUtils.isEmpty(PreferUtils.getString("oaid",""))) {
                    // With no cached OAID, the request goes out only from inside OnSupport. No
                    // init is sent until the MDID SDK calls back.
                    MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
                        public void OnSupport(boolean b, IdSupplier idSupplier) {
                            oaid = idSupplier.getOAID();
                            PreferUtils.put("oaid", oaid);
                            ProxyUtils.getHttpProxy().init(InitdataActivity.this, "member/init/ntoken", SessionUtils.getChannelId(InitdataActivity.this),
                                    SystemUtils.getMetaData("YYH_APPKEY", InitdataActivity.this), SystemUtils.getAppVersionName(InitdataActivity.this), PreferUtils.getString("notFirstTime", "0"), PreferUtils.getString("oaid",""));
                        }
                    });
                }else{
                    ProxyUtils.getHttpProxy().init(this, "member/init/ntoken", SessionUtils.getChannelId(this),
                            SystemUtils.getMetaData("YYH_APPKEY", this), SystemUtils.getAppVersionName(this), PreferUtils.getString("notFirstTime", "1"), PreferUtils.getString("oaid",""));
                }
            }catch (Exception e){
                e.getMessage();
                // If the MDID setup or the cached path throws, init is still sent, with an empty
                // OAID.
                ProxyUtils.getHttpProxy().init(this, "member/init/ntoken", SessionUtils.getChannelId(this),
                        SystemUtils.getMetaData("YYH_APPKEY", this), SystemUtils.getAppVersionName(this), PreferUtils.getString("notFirstTime", "0"), "");
            }
            Log.e("YYH_APPKEY", "asyncRetrive: ");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "asyncRetrive() called");
            // Reached only when something outside the inner try throws, such as the metadata
            // lookup or the log call.
            ToastUtils.show("初始化失败", this);
        }
    }

    /**
     * 按返回键直接退出游戏
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first key-down of Back (repeat count 0). Key-up and auto-repeat events
        // fall through to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            exitGame();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitGame() {
        // The home screen is launched before System.exit(0), so the user lands on the launcher
        // rather than a blank screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        System.exit(0);
    }

    /**
     * Prefers the DownloadInfo saved under the app id, so a partly downloaded package shows its
     * real state. Otherwise it builds a fresh one from mInitBean. Any exception is printed and
     * ignored.
     */
    private void initDownload() {
        try {
            if (mInitBean.getData().getAppId() != null) {
                DownloadInfo downloadInfo = DownloadManager.getInstance().mSavedDownloadInfo.get(mInitBean.getData().getAppId());
                if (downloadInfo == null) {
                    downloadInfo = DownloadInfo.createFromAppInfo(mInitBean);
                }
                upDateUi(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Every error is forwarded to onInitFaild. Only error code 444 also shows the
        // network-state dialog.
        YYHSDK.getInstance().getSdkEventListener().onInitFaild(errorMessage);
        Log.e("YYHSDK===========", errorCode + errorMessage);
        if (errorCode == 444) {
            DialogUtils.showNetState(InitdataActivity.this);
        }
    }

    private void refreshInit(InitBean bean) {
        Log.d(TAG, "refreshInit() called with: bean = [" + bean + "]");
        // Stored before the code check, so even a failed response makes the next init send "1".
        PreferUtils.put("notFirstTime", "1");
        if (TextUtils.equals("1", bean.getCode())) {
            this.mInitBean = bean;
            SessionUtils.putRealNameDisplay(bean.getData().getRealNameDisplay());
            SessionUtils.putIsLoginOpenRealNamePage(bean.getData().isLoginOpenRealNamePage());
            SessionUtils.putIsLoginRealNamePageCloseAble(bean.getData().isLoginRealNamePageCloseAble());
            SessionUtils.putIsPayOpenRealNamePage(bean.getData().isPayOpenRealNamePage());
            SessionUtils.putIsPayRealNamePageCloseAble(bean.getData().isPayRealNamePageCloseAble());
            // When an update is flagged, the splash stays open behind the dialog. Otherwise the
            // TapTap version check is requested and the splash closes two seconds later.
            if (bean.getData().isUpdateFlag()) {
                new UpdateTipDialog(this, mHandler, mInitBean).show();
                initDownload();
            } else {
                ProxyUtils.getHttpProxy().tapVersion(this, "init/game/version", SessionUtils.getChannelId(this),
                        SystemUtils.getMetaData("YYH_APPKEY", this), SystemUtils.getAppVersionName(this));
                alertPermissionJudge(bean);
            }

        } else {
            YYHSDK.getInstance().getSdkEventListener().onInitFaild(bean.getMsg());
            ToastUtils.show("初始化失败");
        }
    }

    private void isUpdate(VersionBean bean) {
        if (bean.getData().isResult()) {
            // Runs only when the version result is true. It uses the trimmed YYH_TAPID metadata
            // value as the TapTap id.
            TapGameUtil.updateGameAndFailToWebInTapTap(InitdataActivity.this, SystemUtils.getMetaData("YYH_TAPID", InitdataActivity.this).trim());
        }
    }

    /**
     * The bean argument is not read. Both API-level branches post the same task: after 2000 ms,
     * splashFinish is called and the activity finishes. That finish makes onStop see isFinishing()
     * and report init success.
     */
    private void alertPermissionJudge(InitBean bean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallBackManager.getInstance().getActivityCallBack().splashFinish();
                    finish();////延迟finish()启动页面
                }
            }, 2000);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallBackManager.getInstance().getActivityCallBack().splashFinish();
                    finish();////延迟finish()启动页面
                }
            }, 2000);

        }
    }

    public void openSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        // Request code 100 comes back in onActivityResult, which checks app ops before reporting
        // success.
        startActivityForResult(intent, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (SystemUtils.getAppOps(this)) {
                YYHSDK.getInstance().setInitState(true);
                // The auto-login flag is false when no account is stored. Otherwise it is the
                // stored automatic-login setting.
                YYHSDK.getInstance().getSdkEventListener().onInitSuccess("初始化成功", !TextUtils.isEmpty(SessionUtils.getUserAccount()) ? SessionUtils.getAutomaticLogin() : false);
                InitdataActivity.this.finish();
            } else {
                DialogUtils.showJurisdiction(this);
            }
        } else if (requestCode == 107) {
            // After returning from app settings (request 107), granted permissions show the update
            // tip and hide the other two tips. Otherwise only the storage-permission tip is shown.
            boolean result = YileUtil.checkPemissions(this);
            if (result) {
                mSdkGameUpdateTip.setVisibility(View.VISIBLE);
                mSdkNetStateTip.setVisibility(View.GONE);
                mStorangePermissionTip.setVisibility(View.GONE);
            } else {
                mSdkGameUpdateTip.setVisibility(View.GONE);
                mSdkNetStateTip.setVisibility(View.GONE);
                mStorangePermissionTip.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 300) {
            // For request 300, init runs only if write access to external storage is now granted.
            // Nothing happens otherwise.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                initData();
            }
        }
    }
    private void requestPermission() {
        // When the consent flag is false, the dialog is shown and init waits for onClick. Once it
        // is true, init runs at once.
        boolean isfrist = SessionUtils.getUserXieYiTip();
        if (!isfrist) {
            System.out.println("打印2");
            requstPermissionDialog = new RequstPermissionDialog(this);
            requstPermissionDialog.show();
        } else {
            initData();
        }
    }

    @Deprecated
    public UserInfo getVerifiedInfo() {
        UserInfo user = new UserInfo();
        try {
            user.age = SessionUtils.getAge();
            user.realName = SessionUtils.isRealFlag() ? "是" : "否";
            user.uid = SessionUtils.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every branch, whatever the request code or grant results, ends in initData.
        // getPermissionState does not change the outcome.
        if (requestCode == 888) {
            if (!getPermissionState(permissions, grantResults)) {
                initData();
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    /**
     * Returns true unless WRITE_EXTERNAL_STORAGE appears with grant result -1, which is
     * PackageManager.PERMISSION_DENIED. Empty arrays, or arrays without that permission, give
     * true.
     */
    private boolean getPermissionState(final String[] permissions, final int[] grantResults) {
        boolean request_permission = true;

        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == -1) {
                    request_permission = false;
                }
            }
        }

        return request_permission;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only leaving the splash for good reports init; leaving it for the settings or home while
        // an update is pending does not.
        if (mInitBean!=null && isFinishing()){
            YYHSDK.getInstance().setInitState(true);
            YYHSDK.getInstance().getSdkEventListener().onInitSuccess("初始化成功", false);
        }
        Log.d(TAG, "onStop() called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().unregisterObserver(this);
    }

    public void closeActivity() {
    }

    @Override
    public void onClick(View view) {
        // Only the consent button id is handled. Its flag is persisted, so the dialog is skipped
        // on later launches.
        if (view.getId() == ResourceUtils.getId(this, "sdk_tvbutton_to_open_jurisdiction")) {
            if (requstPermissionDialog != null) {
                requstPermissionDialog.dismiss();
            }
            SessionUtils.putUserXieYiTip(true);
            initData();
        }
    }

    @Override
    public void onDownloadStateChanged(final DownloadInfo downloadInfo) {
        // Events for other downloads are ignored. Matching ones are posted through mHandler so the
        // widgets are touched on its looper.
        if (downloadInfo.id.equals(mInitBean.getData().getAppId())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    upDateUi(downloadInfo);
                }
            });
        }
    }

    @Override
    public void onDownloadProgressChanged(final DownloadInfo downloadInfo) {
        // Progress events follow the same id filter and posting as state changes.
        if (downloadInfo.id.equals(mInitBean.getData().getAppId())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    upDateUi(downloadInfo);
                }
            });
        }
    }

    private void upDateUi(DownloadInfo downloadInfo) {
        int n = downloadInfo.currentState;
        // size is a string parsed as the bar maximum. A non-numeric value throws
        // NumberFormatException. The speed is taken before mProgress moves: for example, 1000 then
        // 4000 gives a speed of 3000 and a progress of 4000.
        mBarGameUpdate.setMax(Integer.parseInt(downloadInfo.size));
        internetSpeed = downloadInfo.currentPosition - mProgress;
        mProgress = downloadInfo.currentPosition;
        switch (n) {
            case DownloadInfo.STATE_NONE:
                mBarGameUpdate.setProgress(0);
                break;
            case DownloadInfo.STATE_DOWNLOADING: /*下载中*/
                // While downloading, the update button is greyed out and its listener removed, so
                // taps do nothing until failure or completion.
                mSdkNextUpdate.setVisibility(View.GONE);
                mSdkUpdate.setText("更新中...");
                mSdkUpdate.setBackgroundResource(ResourceUtils.getDrawableId(this, "yyh_sdk_tvbutton_bg_gray"));
                mDownloadFaildTip.setVisibility(View.GONE);
                mSdkUpdate.setOnClickListener(null);
                /*下载速度*/
                mSdkDownloadSpeed.setText("下载速度" + DownloadManager.getInstance().getNetSpeed(this.internetSpeed));
                /*当前进度*/
                mSdkCurrentProgress.setText("当前更新" + DownloadManager.getInstance().getTextPress(mProgress, downloadInfo.size));
                mBarGameUpdate.setProgress(mProgress);
                break;
            case DownloadInfo.STATE_FAILED: /*下载失败*/
                // On failure, the tip is shown and the dialog's listener is restored, so the
                // button can restart the download.
                mDownloadFaildTip.setVisibility(View.VISIBLE);
                mSdkUpdate.setOnClickListener(dialog);
                mSdkUpdate.setBackgroundResource(ResourceUtils.getDrawableId(this, "yyh_sdk_tvbutton_bg"));
                mSdkUpdate.setText("更新");
                break;
            case DownloadInfo.STATE_DONE: /*下载完成*/
                // On completion, the button offers install and the install is also started at
                // once.
                mSdkUpdate.setText("安装");
                mSdkUpdate.setOnClickListener(dialog);
                mSdkUpdate.setBackgroundResource(ResourceUtils.getDrawableId(this, "yyh_sdk_tvbutton_bg"));
                DownloadManager.getInstance().installApk(downloadInfo.filePath, this);
                break;
        }
    }

    /**
     * Acts as a toggle on the saved or freshly built state. Paused or none starts the download.
     * Waiting or downloading pauses it. Failed hides the tip and restarts it. Done installs the
     * file.
     */
    private void startDownload() {
        DownloadInfo downloadInfo = DownloadManager.getInstance().mSavedDownloadInfo.get(mInitBean.getData().getAppId());
        if (downloadInfo == null) {
            downloadInfo = DownloadInfo.createFromAppInfo(mInitBean);
        }
        int n = downloadInfo.currentState;
        switch (n) {
            case DownloadInfo.STATE_PAUSED:
            case DownloadInfo.STATE_NONE:
                //重新开始下载
                DownloadManager.getInstance().startDownload(mInitBean, this);
                break;
            case DownloadInfo.STATE_WAITING:
            case DownloadInfo.STATE_DOWNLOADING:
                DownloadManager.getInstance().pauseDownload(mInitBean);
                break;
            case DownloadInfo.STATE_FAILED:
                mDownloadFaildTip.setVisibility(View.GONE);
                DownloadManager.getInstance().startDownload(mInitBean, this);
                break;
            case DownloadInfo.STATE_DONE:
            /*安装*/
                DownloadManager.getInstance().installApk(downloadInfo.filePath, this);
                break;

        }
    }

}
