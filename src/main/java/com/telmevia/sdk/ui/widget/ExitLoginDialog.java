/*
 * Shows a confirmation dialog on an Activity that the user can only leave through one of its two
 * buttons. The exit button dismisses the dialog and removes the SDK float view. It then sends a
 * logout request through the HTTP proxy and reports onExit to the SDK event listener. The stay
 * button reports onCancleExit and then dismisses. Views are found by resource name in onCreate
 * before their click listeners are attached.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.services.bean.SyncGameInfoBean;

public class ExitLoginDialog extends Dialog {
	private TextView sdk_tvbutton_exit_game;
	private TextView sdk_tvbutton_play_sometime;
	private Activity context;

	public ExitLoginDialog(Activity context) {
		// The dialog style is looked up by name at runtime through ResourceUtils, not through a
		// compiled R constant.
		super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context,
				"sdk_dialog_exit_game"));
		// With outside touches and the back key both disabled, each way out ends in a listener
		// callback.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// initView must run before initListener, because the listeners are set on the fields that
		// initView fills.
		initView();
		initListener();
	}

	private void initListener() {
		sdk_tvbutton_exit_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				YYHSDK.getInstance().removeFloatView();
				// The request carries this dialog, the endpoint path, the current session, the
				// literal "5" and the current time in milliseconds as a string.
				ProxyUtils.getHttpProxy().loginOut(ExitLoginDialog.this,
						"member/loginOut", SessionUtils.getSession(), "5",
						System.currentTimeMillis() + "");
				YYHSDK.getInstance().getSdkEventListener()
						.onExit("请关闭游戏");
			}
		});
		sdk_tvbutton_play_sometime
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is notified before dismiss, the reverse of the exit path.
						YYHSDK.getInstance().getSdkEventListener()
								.onCancleExit("取消退出");
						dismiss();
					}
				});
	}

	private void initView() {
		sdk_tvbutton_exit_game = (TextView) findViewById(ResourceUtils.getId(
				context, "sdk_tvbutton_exit_game"));
		sdk_tvbutton_play_sometime = (TextView) findViewById(ResourceUtils
				.getId(context, "sdk_tvbutton_play_sometime"));
	}

	private void refreshLoginOut(SyncGameInfoBean bean) {
	};

	protected void showErrorMessage(Integer code, String message) {
	};
}
