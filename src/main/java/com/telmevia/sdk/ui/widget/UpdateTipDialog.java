/*
 * Shows an update prompt whose text and force flag come from the InitBean. Each button tap becomes
 * a message on the caller's Handler, which does the actual work. The dialog switches between three
 * panels in one layout: the update tip, a network-state tip and a storage-permission tip. The
 * download path checks storage permission first and then the network state. Only a state of 1
 * hands the dialog itself to the handler with SDK_GAME_UPDATE, and continuing from the network
 * panel sends CONTINUE_DOWNLOAD the same way. The back key and outside taps do not close the
 * dialog.
 */
package com.telmevia.sdk.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.base.utils.YileUtil;
import com.telmevia.sdk.services.bean.InitBean;
import com.telmevia.sdk.ui.activity.InitdataActivity;

public class UpdateTipDialog extends Dialog implements View.OnClickListener{

    private Activity mContext;

    /**
     * Receives every user choice as a message code; the handler decides what each code does.
     */
    private Handler mHandler;
    private InitBean mInitBean;
    //布局文件
    private TextView mGameUpdateInfo;
    private TextView mDownloadFaildTip;
    private TextView mSdkNextUpdate;
    private TextView mSdkUpdate;
    private TextView mYyhsdkGameSize;
    private TextView mContinueDownloadGame;
    private TextView mGiveUpDownload;
    private TextView mTvbuttonPlayGame;
    private TextView mOpenJurisdiction;
    private LinearLayout mSdkGameUpdateTip;
    private LinearLayout mSdkNetStateTip;
    private LinearLayout mStorangePermissionTip;


    public UpdateTipDialog(Activity context, Handler mHandler, InitBean mInitBean) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
        this.mContext = context;
        this.mHandler = mHandler;
        this.mInitBean = mInitBean;
    }

    /*布局初始化*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "sdk_dialog_update_tip"));

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
        initListener();
        initData();
    }

    private void initView() {
        mGameUpdateInfo = (TextView) findViewById(ResourceUtils.getId(mContext, "game_update_info"));
        mDownloadFaildTip = (TextView) findViewById(ResourceUtils.getId(mContext, "sdk_download_faild_tip"));
        mSdkNextUpdate = (TextView) findViewById(ResourceUtils.getId(mContext, "sdk_next_update"));
        mSdkUpdate = (TextView) findViewById(ResourceUtils.getId(mContext, "sdk_update"));
        mYyhsdkGameSize = (TextView) findViewById(ResourceUtils.getId(mContext, "yyh_sdk_game_size"));
        mContinueDownloadGame = (TextView) findViewById(ResourceUtils.getId(mContext, "continue_download_game"));
        mGiveUpDownload = (TextView) findViewById(ResourceUtils.getId(mContext, "give_up_download"));
        mTvbuttonPlayGame = (TextView) findViewById(ResourceUtils.getId(mContext, "sdk_tvbutton_play_game"));
        mOpenJurisdiction = (TextView) findViewById(ResourceUtils.getId(mContext, "sdk_tvbutton_to_open_jurisdiction"));

        mSdkGameUpdateTip = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "sdk_game_update_tip"));
        mSdkNetStateTip = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "sdk_net_state_tip"));
        mStorangePermissionTip = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "sdk_storange_permission_tip"));
        // A forced update hides the postpone button, so that choice is not offered.
        if (mInitBean.getData().isUpdateForceFlag()) {
            mSdkNextUpdate.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mGameUpdateInfo.setText(mInitBean.getData().getUpdateTipInfo());

    }

    private void initListener() {
        mSdkNextUpdate.setOnClickListener(this);
        mGiveUpDownload.setOnClickListener(this);
        mSdkUpdate.setOnClickListener(this);
        mContinueDownloadGame.setOnClickListener(this);
        mTvbuttonPlayGame.setOnClickListener(this);
        mOpenJurisdiction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch looks up a button's id by name through ResourceUtils and compares it with
        // the id of the tapped view.
        if (v.getId() == ResourceUtils.getId(mContext, "sdk_next_update")) {
            // The dialog is dismissed before the message is sent, so the handler runs once it is
            // gone. The same holds for GIBE_UP_DOWNLOAD and PLEY_GAME.
            this.dismiss();
            mHandler.sendEmptyMessage(InitdataActivity.SDK_NEXT_UPDATE);
        } else if (v.getId() == ResourceUtils.getId(mContext, "give_up_download")) {
            this.dismiss();
            mHandler.sendEmptyMessage(InitdataActivity.GIBE_UP_DOWNLOAD);
        } else if (v.getId() == ResourceUtils.getId(mContext, "sdk_tvbutton_play_game")) {
            this.dismiss();
            mHandler.sendEmptyMessage(InitdataActivity.PLEY_GAME);
        } else if (v.getId() == ResourceUtils.getId(mContext, "sdk_tvbutton_to_open_jurisdiction")) {
            // Unlike the other buttons, this one keeps the dialog open, so the permission panel is
            // still there after the handler acts.
            mHandler.sendEmptyMessage(InitdataActivity.GOTO_OPEN_PERMISSION);
        } else if (v.getId() == ResourceUtils.getId(mContext, "sdk_update")) {
            try {
                // The app's target SDK decides the permission path. At 23 or above, storage
                // permission is checked at runtime and requested with request code 1 if it is
                // missing; the result goes to the activity's onRequestPermissionsResult, not to
                // this dialog.
                if (mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo.targetSdkVersion >= 23) {

                    if (YileUtil.checkPemission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        download();
                    } else {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);//1为本地存储读写权限返回码
                    }
                } else if (YileUtil.checkPemissions(mContext)) {
                    download();
                } else {
                    mSdkGameUpdateTip.setVisibility(View.GONE);
                    mSdkNetStateTip.setVisibility(View.GONE);
                    mStorangePermissionTip.setVisibility(View.VISIBLE);
                    // Under a forced update, the permission panel also hides the play-game button.
                    if (mInitBean.getData().isUpdateForceFlag()) {
                        mTvbuttonPlayGame.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A failed package lookup is only printed: no panel changes and nothing is sent to
                // the handler.
                e.printStackTrace();
            }
        } else if (v.getId() == ResourceUtils.getId(mContext, "continue_download_game")) {
            Message message = new Message();
            message.what = InitdataActivity.CONTINUE_DOWNLOAD;
            // The dialog is sent as the message object so the handler can work with it, and then
            // the update tip panel is shown again.
            message.obj = this;
            mHandler.sendMessage(message);
            mSdkGameUpdateTip.setVisibility(View.VISIBLE);
            mSdkNetStateTip.setVisibility(View.GONE);
            mStorangePermissionTip.setVisibility(View.GONE);

        }
    }

    // 执行下载操作
    private void download() {
        // Only state 1 starts the download, through SDK_GAME_UPDATE. State 0 switches to the
        // network panel, -1 shows a toast asking the user to check the connection, and any other
        // value does nothing.
        int netWorkStates = SystemUtils.getNetWorkStates(mContext);
        switch (netWorkStates) {
            case 1:
                Message message = new Message();
                message.what = InitdataActivity.SDK_GAME_UPDATE;
                message.obj = this;
                mHandler.sendMessage(message);
                break;
            case 0:
                mSdkGameUpdateTip.setVisibility(View.GONE);
                mStorangePermissionTip.setVisibility(View.GONE);
                mSdkNetStateTip.setVisibility(View.VISIBLE);
                break;
            case -1:
                ToastUtils.show("请检查您的网络连接", mContext);
                break;
            default:
                break;
        }
    }



}
