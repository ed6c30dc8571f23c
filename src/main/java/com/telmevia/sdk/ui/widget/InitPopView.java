/*
 * Shows a full-screen init dialog. When init succeeds, refreshInit copies the real-name settings
 * into SessionUtils. It then either reports success after a delay or opens an UpdateTipDialog that
 * sends its choices back to mHandler. The handler either finishes or aborts init, or binds the tip
 * dialog's views and starts, pauses or installs the update through DownloadManager. As a
 * DownloadObserver, it ignores callbacks for other app ids and posts UI refreshes for its own to
 * mHandler. mInitBean must be set by refreshInit before any handler message or download callback
 * arrives, since both read it.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.services.bean.DownloadInfo;
import com.telmevia.sdk.services.bean.InitBean;
import com.telmevia.sdk.services.manager.DownloadManager;

/**
 * 渠道SDK UI交互 UI显示初始化，初始化参数
 */
public class InitPopView implements DownloadManager.DownloadObserver {
	/**
	 * These are msg.what codes for mHandler. SDK_NEXT_UPDATE and GIBE_UP_DOWNLOAD share one
	 * branch, and CONTINUE_DOWNLOAD and SDK_GAME_UPDATE share another.
	 */
	public static final int SDK_NEXT_UPDATE = 101;
	public static final int SDK_GAME_UPDATE = 102;
	public static final int GIBE_UP_DOWNLOAD = 103;
	public static final int CONTINUE_DOWNLOAD = 104;
	public static final int PLEY_GAME = 106;
	private int animationStyle;
	private Activity context;
	private View convertView;
	private int theme;
	private Dialog popDialog;
	private InitBean mInitBean;
	private static final String TAG = "InitPopView";
	private TextView mSdkNextUpdate;
	private TextView mSdkUpdate;
	private TextView mDownloadFaildTip;
	private LinearLayout mSdkGameUpdateTip;
	private LinearLayout mSdkNetStateTip;
	private LinearLayout mStorangePermissionTip;
	private ProgressBar mBarGameUpdate;
	/**
	 * mProgress keeps the position from the previous update, so internetSpeed is the change
	 * between two callbacks; positions 4000 then 6500 give 2500.
	 */
	private int mProgress;
	private int internetSpeed;
	private LinearLayout mYyhsdkDownloadProgress;
	private TextView mSdkDownloadSpeed;
	private TextView mSdkCurrentProgress;
	/**
	 * The tip dialog from the latest update message; upDateUi reuses it as the update button's
	 * click listener.
	 */
	private UpdateTipDialog dialog;

	/**
	 * The layout is inflated once into a themed Dialog, and getView returns the same view.
	 */
	public InitPopView(Activity context) {
		this.context = context;
		this.theme = ResourceUtils.getStyleId(context, "YYHPopViewStyle");
		this.convertView = View.inflate(context,
				ResourceUtils.getLayoutId(context, "sdk_dialog_sdk_init"), null);
		this.popDialog = new Dialog(this.context, theme);
		this.popDialog.setContentView(convertView);
		this.setAnimation(ResourceUtils.getStyleId(context,
				"YYHBottomToTopAnim"));
	}

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so posted UI work
	 * runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_NEXT_UPDATE:
			case GIBE_UP_DOWNLOAD:
				// A forced update turns skipping or giving up into a full exit; otherwise init is
				// marked done and success is reported with false.
				if (mInitBean.getData().isUpdateForceFlag()) {
					exitGame();
				} else {
					// 关闭等于进入
					YYHSDK.getInstance().setInitState(true);
					YYHSDK.getInstance()
							.getSdkEventListener()
							.onInitSuccess("初始化成功", false);
					dismissView();
				}
				break;
			case CONTINUE_DOWNLOAD:
			case SDK_GAME_UPDATE:
				// msg.obj must be the UpdateTipDialog, because its views are stored for later
				// state changes.
				dialog = (UpdateTipDialog) msg.obj;
				mSdkNextUpdate = (TextView) dialog.findViewById(ResourceUtils
						.getId(context, "sdk_next_update"));
				mSdkUpdate = (TextView) dialog.findViewById(ResourceUtils
						.getId(context, "sdk_update"));
				mDownloadFaildTip = (TextView) dialog.findViewById(ResourceUtils
						.getId(context, "sdk_download_faild_tip"));
				mSdkGameUpdateTip = (LinearLayout) dialog
						.findViewById(ResourceUtils.getId(context,
								"sdk_game_update_tip"));
				mSdkNetStateTip = (LinearLayout) dialog.findViewById(ResourceUtils
						.getId(context, "sdk_net_state_tip"));
				mStorangePermissionTip = (LinearLayout) dialog
						.findViewById(ResourceUtils.getId(context,
								"sdk_storange_permission_tip"));
				mBarGameUpdate.setVisibility(View.VISIBLE);
				mYyhsdkDownloadProgress.setVisibility(View.VISIBLE);
				startDownload();
				break;
			}

		};
	};

	/**
	 * 退出游戏关闭sdk
	 */
	private void exitGame() {
		// Launching the home screen first and dismissing the dialog comes before System.exit(0)
		// ends the process.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(startMain);
		dismissView();
		System.exit(0);
	}

	public void setAnimation(int stylerId) {
		this.animationStyle = stylerId;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			// The app key comes from manifest meta-data, and any exception while reading or
			// logging it shows the failure toast.
			String app_key = SystemUtils.getMetaData("YYH_APPKEY", context);
			Log.e("YYH_APPKEY", app_key);
			Log.e("YYH_APPKEY", "asyncRetrive: ");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "asyncRetrive() called");
			ToastUtils.show("初始化失败", context);
		}
	}

	/**
	 * 动态请求刷新获取回来的初始化信息
	 * */
	private void refreshInit(InitBean mInitBean) {
		Log.d(TAG, "refreshInit() called with: bean = [" + mInitBean + "]");
		// Only the code "1" counts as success; any other code passes the server message to
		// onInitFaild.
		if (TextUtils.equals("1", mInitBean.getCode())) {
			this.mInitBean = mInitBean;
			// 更新实名认证相关数据
			SessionUtils.putRealNameDisplay(mInitBean.getData()
					.getRealNameDisplay());
			SessionUtils.putIsLoginOpenRealNamePage(mInitBean.getData()
					.isPayOpenRealNamePage());
			SessionUtils.putIsLoginRealNamePageCloseAble(mInitBean.getData()
					.isLoginRealNamePageCloseAble());
			SessionUtils.putIsPayOpenRealNamePage(mInitBean.getData()
					.isPayOpenRealNamePage());
			SessionUtils.putIsPayRealNamePageCloseAble(mInitBean.getData()
					.isPayRealNamePageCloseAble());
			// Init is marked done before the update check, so the SDK counts as initialized even
			// while the update prompt is open.
			YYHSDK.getInstance().setInitState(true);
			if (mInitBean.getData().isUpdateFlag()) {
				UpdateTipDialog dialog = new UpdateTipDialog(context, mHandler,
						mInitBean);
				dialog.show();
			} else {
				// With no update, success is reported 2000 ms later on the current thread's
				// looper, and then the dialog is dismissed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						YYHSDK.getInstance().setInitState(true);
						YYHSDK.getInstance()
								.getSdkEventListener()
								.onInitSuccess("初始化成功",
										false);
						dismissView();
					}
				}, 2000);

			}
		} else {
			// 如果接口错误，也可以反馈给开发者
			Log.e("YYHSDK", "=====");
			YYHSDK.getInstance().getSdkEventListener()
					.onInitFaild(mInitBean.getMsg());
			ToastUtils.show("初始化失败");
		}
	}

	/**
	 * 只负责显示初始化页面
	 */
	public void showView(boolean outsideTouch) {
		// A single flag controls both outside-touch cancellation and back-key cancellation.
		popDialog.setCanceledOnTouchOutside(outsideTouch);
		popDialog.setCancelable(outsideTouch);
		Window win = popDialog.getWindow();
		Display mDisplay = win.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Multiplying by 1 makes the window as wide and tall as the default display.
		lp.width = (int) (mDisplay.getWidth() * 1);
		lp.height = (int) (mDisplay.getHeight() * 1);
		popDialog.show();
		// initData runs only after the dialog is shown.
		initData();
	}

	/**
	 * 显示提示错误信息
	 */
	private void showErrorMessage(Integer code, String message) {
		// The listener is told first, then the dialog closes, and then the message is toasted.
		YYHSDK.getInstance().getSdkEventListener().onInitFaild(message);
		dismissView();
		ToastUtils.show(message);
	}

	public View getView() {
		return convertView;
	}

	/**
	 * 关闭初始界面或者错误页面
	 */
	public void dismissView() {
		if (popDialog != null)
			popDialog.dismiss();
	}

	// 开启下载游戏更新
	private void startDownload() {
		// Saved state is keyed by app id; when nothing is saved, a fresh DownloadInfo is built
		// from the init bean.
		DownloadInfo info = DownloadManager.getInstance().mSavedDownloadInfo
				.get(mInitBean.getData().getAppId());
		if (info == null) {
			info = DownloadInfo.createFromAppInfo(mInitBean);
		}
		int currentState = info.currentState;
		// The same call toggles the download. Downloading or waiting pauses it; failed, paused or
		// none starts it, and failed also hides the failure tip. Done installs the file at
		// info.filePath.
		switch (currentState) {
		case DownloadInfo.STATE_DOWNLOADING:
			DownloadManager.getInstance().pauseDownload(mInitBean);
			break;
		case DownloadInfo.STATE_FAILED:
			mDownloadFaildTip.setVisibility(View.GONE);
			DownloadManager.getInstance().startDownload(mInitBean, context);
			break;
		case DownloadInfo.STATE_DONE:
			DownloadManager.getInstance().installApk(info.filePath, context);
			break;
		case DownloadInfo.STATE_PAUSED:
			DownloadManager.getInstance().startDownload(mInitBean, context);
			break;
		case DownloadInfo.STATE_NONE:
			DownloadManager.getInstance().startDownload(mInitBean, context);
			break;
		case DownloadInfo.STATE_WAITING:
			DownloadManager.getInstance().pauseDownload(mInitBean);
			break;

		default:
			break;
		}

	}

	@Override
	public void onDownloadStateChanged(DownloadInfo info) {
		final DownloadInfo downloadInfo = info;
		// Progress events for other app ids are dropped here.
		if (downloadInfo.id.equals(mInitBean.getData().getAppId())) {
			mHandler.post(new Runnable() {
				public void run() {
					upDateUi(downloadInfo);
				}
			});
		}
	}

	@Override
	public void onDownloadProgressChanged(DownloadInfo info) {
		final DownloadInfo downloadInfo = info;
		if (downloadInfo.id.equals(mInitBean.getData().getAppId())) {
			mHandler.post(new Runnable() {
				public void run() {
					upDateUi(downloadInfo);
				}
			});
		}
	}

	// 刷新界面ui状态
	private void upDateUi(DownloadInfo info) {
		int currentState = info.currentState;
		// info.size must be a numeric string, since Integer.parseInt throws NumberFormatException
		// otherwise.
		mBarGameUpdate.setMax(Integer.parseInt(info.size));
		// The delta is worked out on every callback, whatever the state, so mProgress also
		// advances on failure or completion.
		internetSpeed = info.currentPosition - mProgress;
		mProgress = info.currentPosition;
		switch (currentState) {
		case DownloadInfo.STATE_DOWNLOADING:
			mSdkNextUpdate.setVisibility(View.GONE);
			mSdkUpdate.setText("更新中...");
			mSdkUpdate.setBackgroundResource(ResourceUtils.getDrawableId(
					context, "yyh_sdk_tvbutton_bg_gray"));
			mDownloadFaildTip.setVisibility(View.GONE);
			// Clearing the listener while downloading stops repeated taps from toggling the
			// download.
			mSdkUpdate.setOnClickListener(null);
			mSdkDownloadSpeed.setText("下载速度"
					+ DownloadManager.getInstance().getNetSpeed(internetSpeed));
			mSdkCurrentProgress.setText("当前更新"
					+ DownloadManager.getInstance().getTextPress(mProgress,
							info.size));
			mBarGameUpdate.setProgress(mProgress);
			break;
		case DownloadInfo.STATE_FAILED:
			mDownloadFaildTip.setVisibility(View.VISIBLE);
			// On failure or completion, the tip dialog handles taps on the button again.
			mSdkUpdate.setOnClickListener(dialog);
			mSdkUpdate.setBackgroundResource(ResourceUtils.getDrawableId(
					context, "yyh_sdk_tvbutton_bg"));
			mSdkUpdate.setText("更新");
			break;
		case DownloadInfo.STATE_DONE:
			mSdkUpdate.setText("安装");
			mSdkUpdate.setOnClickListener(dialog);
			mSdkUpdate.setBackgroundResource(ResourceUtils.getDrawableId(
					context, "yyh_sdk_tvbutton_bg"));
			// A finished download starts installing at once, and the "install" button stays
			// available to retry.
			DownloadManager.getInstance().installApk(info.filePath, context);
			break;
		case DownloadInfo.STATE_NONE:
			// In the none state only the bar is reset; the texts are left as they were.
			mBarGameUpdate.setProgress(0);
			break;
		default:
			break;
		}
	}

}
