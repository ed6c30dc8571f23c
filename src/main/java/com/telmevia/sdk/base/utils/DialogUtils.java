/*
 * Builds and shows the SDK's modal dialogs for payment confirmation and results, announcements,
 * permission and settings prompts, anti-addiction notices, network errors, update notes and
 * phone-binding reminders. Each show method makes a new Dialog through createDialog with the
 * "YYHDialog.Common" style, inflates a layout found by name through ResourceUtils, fills its text
 * views and wires its buttons. It then shows the dialog if it is not already showing. Outcomes
 * reach the caller in three ways: a Handler message with what set to 4, 5 or 6; the activity
 * itself, through startActivityForResult with request code 100 or 300 or through finish; or the
 * SDK event listener's onInitSuccess and onExit callbacks. Announcement dialogs chain, so closing
 * one opens the next list entry. A static map keyed by a class tag holds loading dialogs, and
 * dismissLoading removes and closes them.
 */
package com.telmevia.sdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.services.bean.GongGaoBean;
import com.telmevia.sdk.ui.activity.InitdataActivity;
import com.telmevia.sdk.ui.activity.PayActivity;
import com.telmevia.sdk.ui.activity.WebViewActivity;
import com.telmevia.sdk.xutils.x;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only static methods, and the private constructor blocks instances, so each entry point
 * needs a live Activity or Context to build its window.
 */
public class DialogUtils {
	/**
	 * Loading dialogs keyed by a caller-supplied class tag; a ConcurrentHashMap lets lookups and
	 * removals come from different threads, and a tag with no entry makes dismissLoading do
	 * nothing.
	 */
	private static ConcurrentHashMap<String, Dialog> loadingCache = new ConcurrentHashMap<String, Dialog>();
	
	/** 不允许实例化 */
	private DialogUtils() {
	}

	/** 确认支付弹出框 */
	public static void showConfirmPay(final PayActivity activity,String money,String account,final Handler handler) {
		// Style and layout ids are resolved by name against the SDK's global context, while view
		// ids are looked up through the activity; all of these names must exist in the host
		// package's resources.
		final Dialog dialog = createDialog(activity,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_pay_ptb_tip"), null);
		dialog.setContentView(view);
		// A touch outside closes the dialog just as the cancel button does, and no message is
		// sent, so the handler only hears about a confirmed payment.
		dialog.setCanceledOnTouchOutside(true);
		
		TextView tvHowMuch=(TextView) view.findViewById(ResourceUtils.getId(activity, "sdk_how_much"));
		TextView tvUserAccount=(TextView) view.findViewById(ResourceUtils.getId(activity, "sdk_user_account"));
		// Strings are concatenated as given, with no formatting: money "30" and account "abc" show
		// "确认支付30元" and "您的账号:abc".
		tvHowMuch.setText("确认支付"+money+"元");
		tvUserAccount.setText("您的账号:"+account);
		view.findViewById(ResourceUtils.getId(activity, "sdk_tvbutton_pay")).setOnClickListener(new OnClickListener() { // 支付
					@Override
					public void onClick(View v) {
						// Dismiss first so the dialog is gone before the handler reacts to the
						// message.
						dialog.dismiss();
						if(handler!=null){
							Message msg=new Message();
							// what=5 lets the caller's Handler tell this confirmation apart from
							// 6, sent by showConfirmConponPay, and 4, sent by showBindPhoneTip.
							msg.what=5;
							handler.sendMessage(msg);
						}
					}
				});
		view.findViewById(ResourceUtils.getId(activity, "sdk_tvbutton_cancle")).setOnClickListener(new OnClickListener() { // 取消
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// A dialog just made by createDialog is not yet showing, so this check passes on each
		// call; the same ending closes every show method below.
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/** 显示公告弹出框  新界面
	 * @param index  list中的索引
	 */
	public static void showGonggao2(final Activity context,final List<GongGaoBean> infodate,final int index) {
		System.out.println("这是咨询--");
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "yyh_sdk_dialog_guanfu"), null);
		dialog.setContentView(view);
		// Outside touches are ignored, but back still cancels because setCancelable is left on,
		// and a back press does not go on to the next announcement.
		dialog.setCanceledOnTouchOutside(false);
		TextView tvTitle = (TextView) view.findViewById(ResourceUtils.getId(context, "gonggao_title"));
		WebView wvContent = (WebView) view.findViewById(ResourceUtils.getId(context, "gonggao_content"));
		final ImageView sdk_agree_or_oppose_rules=(ImageView) view.findViewById(ResourceUtils.getId(context, "sdk_agree_or_oppose_rules"));
		((LinearLayout) view.findViewById(ResourceUtils.getId(context, "yyh_sdk_today_tip"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the tip flag: if set, it is cleared with "0" and the icon is deselected;
				// otherwise "1" is stored with the current time, so the time is saved only when
				// the flag is turned on.
				if(SessionUtils.getGongGaoTip()){
					sdk_agree_or_oppose_rules.setSelected(false);
					SessionUtils.putGongGaoTip("0");
				}else{
					sdk_agree_or_oppose_rules.setSelected(true);
					SessionUtils.putGongGaoTip("1");
					SessionUtils.putGonggaoTime(System.currentTimeMillis());
				}
			}
		});
		// Content arrives with escaped brackets; each &lt; and &gt; becomes < and >, and the
		// result is wrapped in an html document, so "&lt;p&gt;Hi&lt;/p&gt;" loads as "<!doctype
		// html> <html><p>Hi</p> </html>". Other entities such as &amp; are left as they are, and
		// the null base URL gives relative links no base.
		wvContent.loadDataWithBaseURL(null, "<!doctype html> <html>" + infodate.get(index).getInfoContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">") + " </html>", "text/html", "UTF-8", null);
		tvTitle.setText(infodate.get(index).getInfoTitle());

		view.findViewById(ResourceUtils.getId(context, "close_gonggao")).setOnClickListener(new OnClickListener() { // 关闭公告
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closing entry index opens index+1 as a new dialog: a three-item list started at
				// 0 shows 0, 1 and 2, then stops; index must be below size on entry or get throws.
				if(infodate.size()>index+1){
					showGonggao2(context, infodate,index+1);
				}
			}
		});

		if(!dialog.isShowing()){
			dialog.show();
		}
	
	}
	/** 显示公告弹出框
	 * @param index  list中的索引
	 */
	public static void showGonggao(final Activity context,final List<GongGaoBean> infodate,final int index) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "yyh_sdk_dialog_gonggao"), null);
		dialog.setContentView(view);
		// As in showGonggao2, only the close button or back ends the dialog; the click-through
		// button dismisses it only on its success path.
		dialog.setCanceledOnTouchOutside(false);
		ImageView imgurl = (ImageView) view.findViewById(ResourceUtils.getId(context, "gonggao_image"));
		System.out.println("===>>>公告"+infodate.get(index).getAtShowPic());
		x.image().bind(imgurl, infodate.get(index).getAtShowPic());
		view.findViewById(ResourceUtils.getId(context, "close_gonggao")).setOnClickListener(new OnClickListener() { // 关闭公告
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(infodate.size()>index+1){
					showGonggao(context, infodate,index+1);
				}
			}
		});

		view.findViewById(ResourceUtils.getId(context, "dianji_jinru")).setOnClickListener(new OnClickListener() { // 点击进入
			@Override
			public void onClick(View v) {
				// Only entries whose push type is "H5" and whose content starts with "http", which
				// also matches "https", react; any other entry leaves the dialog open and does
				// nothing.
				if("H5".equals(infodate.get(index).getPushType())
					&& infodate.get(index).getPushContent().startsWith("http") ){
					// Makes the address end with '?': "a/b" becomes "a/b?", and "a/b?" is kept as
					// it is.
					String urlStr=infodate.get(index).getPushContent().endsWith("?")?infodate.get(index).getPushContent() : infodate.get(index).getPushContent()+"?";
					// The activity starts before the dismiss, and unlike the close button this
					// path does not advance to the next announcement.
					IntentUtils.startAty(context, WebViewActivity.class, "URL",urlStr);
					dialog.dismiss();
				}
			}
		});
		if(!dialog.isShowing()){
			dialog.show();
		}
	
	}
	/** 确认使用代金券支付对话框 */
	public static void showConfirmConponPay(final PayActivity activity,String money,final Handler handler) {
		final Dialog dialog = createDialog(activity,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_pay_djq_tip"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		
		TextView sdk_conpon_money=(TextView) view.findViewById(ResourceUtils.getId(activity, "sdk_conpon_money"));
		// Only the amount is shown, prefixed with the yuan sign, so money "10" reads "￥10".
		sdk_conpon_money.setText("￥"+money);
		view.findViewById(ResourceUtils.getId(activity, "sdk_tvbutton_pay")).setOnClickListener(new OnClickListener() { // 支付
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(handler!=null){
							Message msg=new Message();
							// what=6 marks a confirmed coupon payment for the caller's Handler.
							msg.what=6;
							handler.sendMessage(msg);
						}
					}
				});
		view.findViewById(ResourceUtils.getId(activity, "sdk_tvbutton_cancle")).setOnClickListener(new OnClickListener() { // 取消
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/** 去浏览器下载app */
	public static void showConfirmDownloadApp(final Activity context) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "yyh_sdk_open_app_tip"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		view.findViewById(ResourceUtils.getId(context, "confirm_go")).setOnClickListener(new OnClickListener() { // 去浏览器下载
					@Override
					public void onClick(View v) {
						// The browser opens before the dismiss; outside touches are ignored, so
						// this button, cancel or back are the only ways to close the dialog.
						UiUtils.openBrowser(context, "http://game.portal-site.example");
						dialog.dismiss();
					}
				});
		view.findViewById(ResourceUtils.getId(context, "cancle_go")).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	/** 权限说明 */
	public static void showJurisdiction(final InitdataActivity context) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_get_jurisdiction"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// With cancelable off, back is ignored too, so the user must pick one of the two buttons.
		dialog.setCancelable(false);
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction")).setOnClickListener(new OnClickListener() {// 去开启权限
					@Override
					public void onClick(View v) {
						// Opens the system app-details settings for this package, and the result
						// returns to InitdataActivity with request code 100; the dialog stays up,
						// so it is still there when the user comes back.
						Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
						context.startActivityForResult(localIntent, 100);
					}
				});
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_play_game")).setOnClickListener(new OnClickListener() {// 开始体验游戏
					@Override
					public void onClick(View v) {
						// The second argument is false when no account is stored; otherwise it is
						// the stored auto-login choice, so an empty account gives false whatever
						// that choice is.
						YYHSDK.getInstance().getSdkEventListener().onInitSuccess("初始化成功",TextUtils.isEmpty(SessionUtils.getUserAccount())?false:SessionUtils.getAutomaticLogin());
						dialog.dismiss();
						// The activity is finished only after the listener has been told that init
						// succeeded.
						context.finish();
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/**权限拒绝点击进入游戏*/
	public static void openSettingActivity(final InitdataActivity context) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_get_permission_faild"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_open_setting")).setOnClickListener(new OnClickListener() {// 去设置界面
					@Override
					public void onClick(View v) {
						Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
						// Request code 300 sets this return apart from the 100 used by the
						// permission dialogs; this dialog is dismissed, unlike the one in
						// showJurisdiction.
						context.startActivityForResult(localIntent, 300);
						dialog.dismiss();
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	/** 隐藏虚拟按键 */
	public static void hideNavigationBar(Dialog alertDialog) {
		// Both flags are combined with OR and hide the navigation and status bars only for the
		// given dialog's window, not the activity's.
		alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
	/** 设置支付密码提示框 */
	public static void showSetPwdTip(final PayActivity context) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_pay_pwd_tip"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_set_pwd")).setOnClickListener(new OnClickListener() { // 去设置支付密码
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Dismisses first, then opens WebViewActivity with the address under the
						// "URL" key; back still cancels this dialog, since only outside touches
						// are turned off.
						IntentUtils.startAty(context, WebViewActivity.class,"URL", "http://api.sdk-service.example/view/html/userCenter.html?");
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	
	/**用户规则 */
	public static void showUserRulesTip(Activity context) {
		// No dialog is built: it starts WebViewActivity directly, passing the address under the
		// "xieyiUrl" key instead of the "URL" key used by the other pages.
		IntentUtils.startAty(context, WebViewActivity.class, "xieyiUrl", "http://api.sdk-service.example/view/xieyi/user_agreement.html");
	}
	/**防沉迷弹框*/
	public static Dialog showFangChenMiTip(Activity context,String result,String info) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_healthy_tip"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView healthy_tip_info=(TextView) view.findViewById(ResourceUtils.getId(context, "healthy_tip_info"));
		healthy_tip_info.setText(info);
		TextView tip_confirm=(TextView) view.findViewById(ResourceUtils.getId(context, "tip_confirm"));
		int type = -1;
		// A switch on a String throws NullPointerException for a null result. Codes 904, 905, 906
		// and 907 map to 1, 0, 2 and 3, and any other code leaves -1.
		switch (result) {
		case "904":
			type = 1;
			break;
		case "905":
			type = 0;
			break;
		case "906":
			type = 2;
			break;
		case "907":
			type = 3;
			break;
		}
		// Each of the four known codes makes the confirm button visible: "905" gives 0, which
		// shows it, while "900" gives -1 and leaves the layout's visibility as it is.
		if (type == 0 || type == 1 || type == 2 || type == 3) {
			tip_confirm.setVisibility(View.VISIBLE);
		}	
		view.findViewById(ResourceUtils.getId(context, "sdk_exit_game")).setOnClickListener(new OnClickListener() { // 退出游戏
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The floating view is removed before the listener gets onExit, so the
						// exit path does not leave it on screen.
						YYHSDK.getInstance().removeFloatView();
						YYHSDK.getInstance().getSdkEventListener().onExit("退出游戏");
					}
				});
		tip_confirm.setOnClickListener(new OnClickListener() { // 确定
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
		// Returns the dialog so the caller can dismiss it later, since back and outside touches
		// cannot.
		return dialog;
	}
	
	/**网络错误弹框*/
	public static void showNetState(final InitdataActivity context) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_internet_state"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit_game")).setOnClickListener(new OnClickListener() { // 退出游戏
					@Override
					public void onClick(View v) {
						// Sends the user to the home screen, finishes the activity, then
						// System.exit(0) ends the whole process, so no SDK callback fires after
						// this.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						context.startActivity(intent);
						context.finish();
						System.exit(0);
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/** 显示只能微信支付的提示*/
	public static void showWxpayState(PayActivity context) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_wxpay_tip"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_confirm")).setOnClickListener(new OnClickListener() { // 确定
					@Override
					public void onClick(View v) {
						// With cancelable and outside touch off, this button is the only way to
						// close the dialog.
						dialog.dismiss();
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/** 支付成功提示*/
	public static void showPaySucccess(final PayActivity context,String money,String orderId) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_pay_success_layout"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView sdk_pay_success_money = (TextView) view.findViewById(ResourceUtils.getId(context, "sdk_pay_success_money"));
		TextView sdk_tv_user_account=(TextView) view.findViewById(ResourceUtils.getId(context, "sdk_tv_user_account"));
		TextView sdk_tv_order_id=(TextView) view.findViewById(ResourceUtils.getId(context, "sdk_tv_order_id"));
		sdk_pay_success_money.setText("成功支付"+money+"元");
		// The order id is shown raw, and the account is read from the session when the dialog is
		// built.
		sdk_tv_order_id.setText(orderId);
		sdk_tv_user_account.setText(SessionUtils.getUserAccount());
		view.findViewById(ResourceUtils.getId(context, "sdv_tv_button_goback_game")).setOnClickListener(new OnClickListener() { // 返回游戏
					@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishing PayActivity after the dismiss closes the payment screen along with the
				// dialog.
				context.finish();
			}
		});
		
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/** 支付失败 */
	public static void showPayFaild(PayActivity context,String type,String reason) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_pay_faild_layout"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView sdk_pay_faild = (TextView) view.findViewById(ResourceUtils.getId(context, "sdk_pay_faild"));
		TextView sdk_tv_reason=(TextView) view.findViewById(ResourceUtils.getId(context, "sdk_tv_reason"));
		
		sdk_pay_faild.setText(type);
		sdk_tv_reason.setText(reason);
		
		view.findViewById(ResourceUtils.getId(context, "sdv_tv_button_goback_game")).setOnClickListener(new OnClickListener() { // 返回游戏
					@Override
					public void onClick(View v) {
						// Only dismisses; PayActivity stays open, unlike the success dialog, which
						// finishes it.
						dialog.dismiss();
					}
				});
		
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	
	/**游戏更新 */
	public static void showUpdateTip(final InitdataActivity context,String updateInfo) {
		// Unlike most methods here, style, layout and ids are all resolved against the given
		// activity rather than the SDK's global context.
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(context, "sdk_dialog_update_tip"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		TextView game_update_info=(TextView) view.findViewById(ResourceUtils.getId(context, "game_update_info"));
		game_update_info.setText(updateInfo);
		// The update button's clicks go to InitdataActivity as its OnClickListener, so that
		// activity must implement the interface; nothing here dismisses the dialog on that path,
		// while the later button only dismisses.
		view.findViewById(ResourceUtils.getId(context, "sdk_update")).setOnClickListener(context);
		view.findViewById(ResourceUtils.getId(context, "sdk_next_update")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	
	/**提醒绑定手机*/
	public static void showBindPhoneTip(Context context,boolean b,String tag,final Handler handler) {
		// The whole build runs inside the try, so any exception, such as a failed cast or a
		// missing view, is printed and no dialog appears.
		try {
			// Final copies let the anonymous listeners capture the parameters, which are not
			// final.
			final Context contextTem=context;
			final String tagTem=tag;
			final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(context, "YYHDialog.Common"));
			View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(context, "sdk_dialog_bind_phone_tip"), null);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			final CheckBox sdk_cb_is_or_not_tip = (CheckBox)view.findViewById(ResourceUtils.getId(context, "sdk_cb_is_or_not_tip"));
			// b decides whether the "don't remind again" checkbox is offered at all.
			if(b){
				sdk_cb_is_or_not_tip.setVisibility(View.VISIBLE);
			}else{
				sdk_cb_is_or_not_tip.setVisibility(View.GONE);
			}
			
			view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit_game")).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// A checked box stores false for the bind-mobile tip; what=4 is then
							// sent whether or not it was checked.
							if(sdk_cb_is_or_not_tip.isChecked()){
								SessionUtils.putBindMobileTip(false);
							}
							if(handler!=null){
								Message msg=new Message();
								msg.what=4;
								handler.sendMessage(msg);
							}
						}
					});
			view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_immediately_bind")).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The web page gets the bind address under "URL" and the caller's tag
							// under "closeTag", both built into a name-value list.
							List<ParamUtils.NameValue> nows = ParamUtils.build().put("URL", "http://api.sdk-service.example/view/html/bindPhoneFirst.html?").put("closeTag", tagTem).create();
							IntentUtils.startAty(contextTem, WebViewActivity.class, nows);
						}
					});
			
			if(!dialog.isShowing()){
				dialog.show();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	/** 权限说明 */
	public static void showJurisdictionOne(final InitdataActivity context) {
		final Dialog dialog = createDialog(context,ResourceUtils.getStyleId(YYHSDK.getInstance().context, "YYHDialog.Common"));
		View view = View.inflate(dialog.getContext(),ResourceUtils.getLayoutId(YYHSDK.getInstance().context, "sdk_dialog_get_jurisdiction_one"), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction")).setOnClickListener(new OnClickListener() {// 去开启权限
					@Override
					public void onClick(View v) {
						// Unlike showJurisdiction, this dismisses before opening settings, so the
						// dialog is gone when the user returns.
						dialog.dismiss();
						Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
						context.startActivityForResult(localIntent, 100);
					}
				});
		view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_play_game")).setOnClickListener(new OnClickListener() {// 开始体验游戏
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Marks init as done before the callback, a step showJurisdiction does not
						// take.
						YYHSDK.getInstance().setInitState(true);
						YYHSDK.getInstance().getSdkEventListener().onInitSuccess("初始化成功",TextUtils.isEmpty(SessionUtils.getUserAccount())?false:SessionUtils.getAutomaticLogin());
						context.finish();
					}
				});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/**
	 * Returns true for any Activity subclass; the name aside, no other type is checked.
	 */
	private static boolean isFragmentActivity(Object activityOrFragment) {
		return activityOrFragment instanceof Activity;
	}

	/**
	 * Matches only the support-library Fragment imported above.
	 */
	private static boolean isFragment(Object activityOrFragment) {
		return activityOrFragment instanceof Fragment;
	}
	/**
	 * No caching: each call makes a new Dialog with the given theme, which is why each isShowing
	 * check that follows passes.
	 */
	public static Dialog createDialog(Context context, int themeResId) {
		Dialog dialog = new Dialog(context, themeResId);
		return dialog;
	}
	public static void dismissLoading(String classTag) {
		// The entry is removed before the dismiss, so the tag is cleared even if dismiss throws;
		// that exception is printed and not passed on.
		Dialog dialog = loadingCache.get(classTag);
		if (dialog != null) {
			loadingCache.remove(classTag);
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
