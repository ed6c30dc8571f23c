/*
 * Runs the payment screen for an in-game purchase. It reads the amount and product fields from the
 * launching Intent, fetches the player's coupons and member discount from the server, and lets the
 * player pick a pay way and at most one coupon. It then either creates an order and finishes it
 * (balance deduction, coupon-only completion, or Alipay), or opens a WebView for WeChat. The click
 * handlers update the shared fields totalMoney, money, mDjqId, mMemDjqId and PAY_METHOD, and pay()
 * and refreshRechargeOnlinePay read them. Outcomes reach the host through the YYHSDK event
 * listener and are also shown in dialogs, while mHandler feeds dialog confirmations and the Alipay
 * result back into the flow.
 */
package com.telmevia.sdk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.base.utils.IntentUtils;
import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.RuleUtils;
import com.telmevia.sdk.base.utils.SecurityUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SignUtil;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.base.utils.UiUtils;
import com.telmevia.sdk.base.utils.YileUtil;
import com.telmevia.sdk.services.alipay.AlipayService;
import com.telmevia.sdk.services.bean.AlipayInfoBean;
import com.telmevia.sdk.services.bean.ConponInfo;
import com.telmevia.sdk.services.bean.ConponInfoItem;
import com.telmevia.sdk.services.bean.CreatOrderInfo;
import com.telmevia.sdk.services.bean.CreatOrderJson;
import com.telmevia.sdk.services.bean.OrderInfoBean;
import com.telmevia.sdk.services.bean.PayFaildInfo;
import com.telmevia.sdk.services.bean.PaySuccessInfo;
import com.telmevia.sdk.services.bean.SmsCaptchaBean;
import com.telmevia.sdk.services.bean.SyncGameInfoBean;
import com.telmevia.sdk.ui.base.BaseActivity;
import com.telmevia.sdk.ui.widget.RealNameDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes handled by mHandler. SDK_PAY_FLAG carries a result map, SDK_CHECK_FLAG a value
	 * to toast, and SDK_TO_PAY_FLAG re-runs the pay decision. The two public codes only call
	 * pay(), and being public they can be posted from outside this class.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_TO_PAY_FLAG = 4;
	public static final int SDK_TO_PAY_PTB_CONFIRM = 5;
	public static final int SDK_TO_PAY_DJQ_CONFIRM = 6;

	private View mChargeMenu;
	private TextView mSdkChargeRecord;
	private TextView mSdkTvbuttonImmediatelyRecharge;
	private RelativeLayout mSdkChargeRlExplain;
	private TextView mSdkPayHelpExplain;
	private RelativeLayout mSdkClosePayActivity;

	private TextView mSdkPayAccount;
	private TextView mSdkPayHowMuchMoney;

	private RelativeLayout mSdkPayMethodJfpay;
	private RelativeLayout mSdkPayMethodAlipay;
	private RelativeLayout mSdkPayMethodWechat;
	private RelativeLayout mSdkRechargeMethodLayout;
	private TextView mSdkHowManyTailangMoney;

	private ImageView mSdkTvPtb;

	private ImageView mSdkTvZfb;
	private ImageView mSdkTvWx;

	/**
	 * Pay-way codes sent to the server as PAY_METHOD or "payway"; ALI_PAY is the default, matching
	 * the icon preselected in initListener.
	 */
	private static final String YYH_PAY = "1";// 易点支付
	private static final String ALI_PAY = "3";// 支付宝
	private static final String WX_PAY = "9";// 微信

	private String PAY_METHOD = ALI_PAY;// 默认是支付宝

	/**
	 * Holds the "from" extra. When it equals "androidToJfPay", the balance way, discount row and
	 * coupon row are hidden, and payment is keyed by the "jfOrderNo" extra instead of an order
	 * created here.
	 */
	private String androidToJfPay;

	/**
	 * Filled from the create-order reply and used as the order id in every later success callback
	 * and success dialog, including the Alipay one.
	 */
	private String mOrderId;
	private OrderInfoBean mOrderInfoBean;// 线上支付订单

	private Gson gson = new Gson();

	private RelativeLayout mSdkCloseDjq;
	private TextView mSdkNoUseDjqPay;
	private LinearLayout mSdkDjqLayout;

	private LinearLayout mSdkDjqinfoLayout;

	private RelativeLayout mRelativeLayout;
	private TextView mSdkHowManyDjqCanuse;

	private TextView mSdkNoDjq;

	private ListView mSdkDjqList;

	private TextView sdkGoodsNameTv;
	private TextView mSdkTotalPayment;
	private TextView sdkDiscountTv;

	private LinearLayout sdkDiscountLayout;

	/**
	 * Discounted price before coupons: the intent amount times discount / 10. For example, amount
	 * 50 with discount "8" gives 40.0. It is set together with mBean, so it is non-null once the
	 * screen accepts clicks.
	 */
	private Double money;

	/**
	 * At most one of these two ids is non-empty. Picking a coupon of one kind clears the other,
	 * and the no-coupon button clears both.
	 */
	private String mDjqId = "";
	private String mMemDjqId = ""; //会员优惠券ID

	/**
	 * Amount the player must still pay, kept to two decimals. Zero while the intent amount is
	 * positive means a coupon covers everything, which sends pay() down its non-positive branch
	 * and refreshRechargeOnlinePay to coupon completion.
	 */
	private double totalMoney;

	/**
	 * Null until a coupon reply with code "1" arrives; onClick treats null as still loading.
	 */
	private ConponInfo mBean; // 代金券
	/**
	 * Rows of the coupon ListView. Plain coupons come first (only when the discount is exactly
	 * 10), then member coupons tagged with type "1". ListView positions index straight into this
	 * list.
	 */
	private List<ConponInfoItem> couponList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before onCreateView attaches the layout, because a window feature cannot be
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreateView(ResourceUtils.getLayoutId(this,
				"yyh_sdk_activity_pay_layout"));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports abandonment with code "300" before the default handling closes the screen; the
		// close button reports the same code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			YYHSDK.getInstance().getSdkEventListener()
					.onPayFaildCallback(new PayFaildInfo("300", "放弃支付"));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void findWidgets() {
		// Views are looked up by resource name through ResourceUtils, so every string here must
		// match an id in the layout.
		mSdkTvbuttonImmediatelyRecharge = (TextView) findViewById(ResourceUtils
				.getId(this, "sdk_tvbutton_immediately_recharge"));
		mSdkChargeRlExplain = (RelativeLayout) findViewById(ResourceUtils
				.getId(this, "sdk_charge_rl_explain"));
		mSdkClosePayActivity = (RelativeLayout) findViewById(ResourceUtils
				.getId(this, "sdk_close_pay_activity"));

		mSdkPayAccount = (TextView) findViewById(ResourceUtils.getId(this,
				"sdk_pay_account"));
		mSdkPayHowMuchMoney = (TextView) findViewById(ResourceUtils.getId(this,
				"sdk_pay_how_much_money"));

		mSdkPayMethodJfpay = (RelativeLayout) findViewById(ResourceUtils
				.getId(this, "sdk_pay_method_jfpay"));
		mSdkPayMethodAlipay = (RelativeLayout) findViewById(ResourceUtils
				.getId(this, "sdk_pay_method_alipay"));
		mSdkPayMethodWechat = (RelativeLayout) findViewById(ResourceUtils
				.getId(this, "sdk_pay_method_wechat"));

		mSdkRechargeMethodLayout = (RelativeLayout) findViewById(ResourceUtils
				.getId(this, "sdk_recharge_method_layout"));

		mSdkHowManyTailangMoney = (TextView) findViewById(ResourceUtils.getId(
				this, "sdk_how_many_tailang_money"));

		mSdkTvPtb = (ImageView) findViewById(ResourceUtils.getId(this,
				"sdk_recharge_icon_selected_jfpay"));
		mSdkTvZfb = (ImageView) findViewById(ResourceUtils.getId(this,
				"sdk_recharge_icon_selected_alipay"));
		mSdkTvWx = (ImageView) findViewById(ResourceUtils.getId(this,
				"sdk_recharge_icon_selected_wxpay"));

		mRelativeLayout = (RelativeLayout) findViewById(ResourceUtils.getId(
				this, "sdk_djq_relativelayout"));
		// Uses the same id as mSdkDjqinfoLayout below, so both fields point at one view, and
		// hiding either hides the coupon row.
		mSdkDjqLayout = (LinearLayout) findViewById(ResourceUtils.getId(this,
				"sdk_djqinfo_layout"));

		mSdkDjqinfoLayout = (LinearLayout) findViewById(ResourceUtils.getId(
				this, "sdk_djqinfo_layout"));
		mSdkHowManyDjqCanuse = (TextView) findViewById(ResourceUtils.getId(
				this, "sdk_how_many_djq_canuse"));
		mSdkCloseDjq = (RelativeLayout) findViewById(ResourceUtils.getId(this,
				"sdk_close_djq"));
		mSdkNoUseDjqPay = (TextView) findViewById(ResourceUtils.getId(this,
				"sdk_no_use_djq_pay"));
		mSdkNoDjq = (TextView) findViewById(ResourceUtils.getId(this,
				"sdk_no_djq"));

		sdkGoodsNameTv = (TextView) findViewById(ResourceUtils.getId(this,
				"sdk_goods_name_tv"));
		mSdkTotalPayment = (TextView) findViewById(ResourceUtils.getId(this,
				"sdk_total_payment"));
		sdkDiscountTv = (TextView) findViewById(ResourceUtils.getId(this,
				"sdk_discount_tv"));

		mSdkDjqList = (ListView) findViewById(ResourceUtils.getId(this,
				"sdk_djq_list"));

		sdkDiscountLayout = (LinearLayout) findViewById(ResourceUtils.getId(
				this, "sdk_discount_layout"));

	}

	@Override
	protected void initListener() {
		mSdkTvbuttonImmediatelyRecharge.setOnClickListener(this);
		mSdkChargeRlExplain.setOnClickListener(this);
		mSdkPayMethodJfpay.setOnClickListener(this);
		mSdkPayMethodAlipay.setOnClickListener(this);
		mSdkPayMethodWechat.setOnClickListener(this);
		mSdkClosePayActivity.setOnClickListener(this);
		mSdkNoUseDjqPay.setOnClickListener(this);
		mSdkCloseDjq.setOnClickListener(this);
		mSdkDjqinfoLayout.setOnClickListener(this);

		mSdkTvZfb.setSelected(true); // 初始化选中支付宝

		mSdkDjqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// MyAdapter was built over this same list, so the clicked position indexes it
				// directly.
				ConponInfoItem item = couponList.get(position);

				// For a member coupon the price is discounted first and the face value is
				// subtracted after. For example, amount 100, discount "9" and face value 15 give
				// 90 - 15 = 75. A result of zero or less is clamped to 0.
				if ("1".equals(item.getType())) { // 会员优惠券
					if ("1".equals(item.getUseableFlag())) {
						money = Double.parseDouble(getIntent().getStringExtra(
								"money"))
								* Double.parseDouble(mBean.getData()
										.getDiscount()) / 10;
						money = money
								- Double.parseDouble(item.getCouponFaceValue());
						totalMoney = UiUtils.getDoubleTwo2(money);

						if (totalMoney <= 0.0) {
							totalMoney = 0.00;
							mSdkHowManyDjqCanuse.setText("-￥"
									+ item.getCouponFaceValue());
						} else {
							mSdkHowManyDjqCanuse.setText("-￥"
									+ item.getCouponFaceValue());
						}
						mSdkTotalPayment.setText("￥" + totalMoney);
						mRelativeLayout.setVisibility(View.GONE);
						// Choosing a member coupon drops any plain coupon, so pay() sends only one
						// id.
						mMemDjqId = item.getCouponId();
						mDjqId = "";
						mSdkHowManyDjqCanuse.setTextColor(Color
								.parseColor("#fe2222"));
					} else {
						ToastUtils.show("暂不可用", PayActivity.this);
					}

				} else { // 代金券
					// A plain coupon is subtracted from the undiscounted amount, because plain
					// coupons are listed only when the discount is 10. For example, amount 30 and
					// a coupon of 50 give -20, which is clamped to 0, and the label shows -￥30
					// (the full amount) rather than the coupon value.
					if (item.isUsable()) {

						totalMoney = Double.parseDouble(getIntent()
								.getStringExtra("money"))
								- Double.parseDouble(item.getCouponMoney());
                        totalMoney = Double.parseDouble(SystemUtils.getDouble(totalMoney));

                        if (totalMoney <= 0.0) {
							totalMoney = 0.00;
							mSdkHowManyDjqCanuse.setText("-￥"
									+ getIntent().getStringExtra("money"));
						} else {
							mSdkHowManyDjqCanuse.setText("-￥"
									+ item.getCouponMoney());
						}
						mSdkTotalPayment.setText("￥" + totalMoney);
						mRelativeLayout.setVisibility(View.GONE);
						mDjqId = item.getCouponId();
						mMemDjqId = "";
						mSdkHowManyDjqCanuse.setTextColor(Color
								.parseColor("#fe2222"));
					}
				}
			}
		});

	}

	@Override
	protected void initComponent() {
		// Any failure here, such as a missing "money" extra, is only printed, and totalMoney then
		// stays 0.
		try {

			// 保留两位小数
			totalMoney = Double.parseDouble(getIntent().getStringExtra("money"));
			totalMoney = Double.parseDouble(SystemUtils.getDouble(totalMoney));

			mSdkPayAccount.setText(SessionUtils.getUserAccount());
			mSdkPayHowMuchMoney.setText("￥"
					+ getIntent().getStringExtra("money"));
			sdkGoodsNameTv.setText(getIntent().getStringExtra("productName"));

			// The assignment inside the test stores the "from" extra, which pay() and
			// refreshCashCouponList check again later.
			if ("androidToJfPay".equals(androidToJfPay = getIntent()
					.getStringExtra("from"))) {
				setJfOrderLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the coupon list for the undiscounted intent amount, with the current time in
	 * milliseconds and the "new" flag. Until mBean is set, onClick answers every button except
	 * close with a wait toast.
	 */
	@Override
	protected void asyncRetrive() {
		// 获取代金券
		ProxyUtils
				.getHttpProxy()
				.cashCouponList(
						this,
						"member/getCashCouponList",
						SessionUtils.getSession(),
						String.valueOf(System.currentTimeMillis()),
						SessionUtils.getChannelId(this),
						getIntent().getStringExtra("money"), "new");

	}

	/**
	 * Used both from initComponent and after the coupon reply, because that reply sets the
	 * discount row visible again.
	 */
	private void setJfOrderLayout() {
		mSdkPayMethodJfpay.setVisibility(View.GONE); // 此订单来源不显示易点支付
		sdkDiscountLayout.setVisibility(View.GONE);
		mSdkDjqinfoLayout.setVisibility(View.GONE);

	}

	/**
	 * 刷新代金券
	 * 
	 * @param mBean
	 */
	private void refreshCashCouponList(ConponInfo mBean) {
		// Everything below runs only for code "1". With any other code mBean stays null, so the
		// screen keeps showing the wait toast.
		if (TextUtils.equals("1", mBean.getCode())) {
			this.mBean = mBean;
			// Saves the balance in the session; choosing the balance way later compares money
			// against it.
			SessionUtils.putRemain(mBean.getData().getRemain());

			/**
			 * 会员优惠券务必放在代金券数据后面
			 */
			if (Double.parseDouble(mBean.getData().getDiscount()) == 10.0) {
				couponList.addAll(mBean.getData().getCouponList());
			}
			for (int i = 0; i < mBean.getData().getMemCouponList().size(); i++) {
				mBean.getData().getMemCouponList().get(i).setType("1");
			}
			couponList.addAll(mBean.getData().getMemCouponList());
			// couponList is never null, so only its size decides between the list and the empty
			// notice.
			if (couponList != null && couponList.size() > 0) {
				mSdkDjqList.setAdapter(new MyAdapter(couponList));
				mSdkNoDjq.setVisibility(View.GONE);
			} else {
				mSdkNoDjq.setVisibility(View.VISIBLE);
			}

			try {
				// A discount of 10 or more hides the discount row. If parsing fails, the row keeps
				// its current visibility.
				if (Float.parseFloat(mBean.getData().getDiscount()) >= 10.0f) {
					sdkDiscountLayout.setVisibility(View.GONE);
				} else {
					sdkDiscountLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sdkDiscountTv.setText(mBean.getData().getDiscount() + "折");

			// totalMoney is not changed here, so until a coupon is chosen pay() still compares the
			// undiscounted amount against zero. For example, "50" with discount "8.5" gives 42.5.
			money = Double.parseDouble(getIntent().getStringExtra("money"))
					* Double.parseDouble(mBean.getData().getDiscount()) / 10;

			mSdkHowManyTailangMoney.setText("余额 "
					+ mBean.getData().getRemain() + "易点"
					+ " 本次需要支付" + UiUtils.getDoubleTwo(money)
					+ "易点（1易点=1元）");

			mSdkTotalPayment.setText("￥" + UiUtils.getDoubleTwo(money));

			// The label depends only on whether the list has rows, not on whether any row is
			// usable.
			if (couponList.size() > 0) {
				mSdkHowManyDjqCanuse.setText("选择代金券");
				mSdkHowManyDjqCanuse.setTextColor(Color.parseColor("#fe2222"));
			} else {
				mSdkHowManyDjqCanuse.setText("暂无可用代金券");
				mSdkHowManyDjqCanuse.setTextColor(Color.parseColor("#b9b9b9"));
			}

		}

		// Applied again because the code above may have made the discount row visible.
		if ("androidToJfPay".equals(androidToJfPay)) {
			setJfOrderLayout();
		}

	}

	/**
	 * 支付
	 */
	private void pay() {
		// These order options travel as JSON in "otherInfo". The balance way never sends a coupon;
		// the online ways send both ids, one or both of which may be empty.
		CreatOrderJson json = new CreatOrderJson();
		json.setNewVersionFlag("new");
		if (YYH_PAY.equals(PAY_METHOD)) {// 易点支付
			json.setCouponId("");
		} else {// 线上支付
			json.setCouponId(mDjqId);
			json.setMemCouponId(mMemDjqId);
		}
		// A positive total needs real payment. Otherwise an order is created with pay way YYH_PAY,
		// while the JSON still carries the coupon ids chosen above for the online way.
		if (totalMoney > 0) {
			if (WX_PAY.equals(PAY_METHOD)) {// 微信支付
				Log.e("YYHSDK_ANDROID_VERSION", Build.VERSION.RELEASE);
				// On this exact Android release WeChat pay is not started, and a dialog is shown
				// instead.
				if ("4.4.4".equals(Build.VERSION.RELEASE)) {
					DialogUtils.showWxpayState(this);
					return;
				}
				if (RuleUtils.isWeixinAvilible(this)) {

					// Query fields for the WeChat order page. The jf source sends only the
					// existing order number; otherwise the product fields and the coupon JSON are
					// sent. getWxParameter Base64-encodes each value and appends a sign.
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", SessionUtils.getSession());
					map.put("payway", PAY_METHOD);
					map.put("from", "5");
					map.put("appInfo", SessionUtils.getChannelId(this));
					map.put("imei", YileUtil.getUniqueID(this));
					map.put("device", SystemUtils.getDeviceInfo());
					if ("androidToJfPay".equals(androidToJfPay)) {
						map.put("orderNo", getIntent()
								.getStringExtra("jfOrderNo"));
					} else {
						map.put("money",
								getIntent().getStringExtra("money"));
						map.put("gameRole", getIntent().getStringExtra(
								"gameRole"));
						map.put("gameArea", getIntent().getStringExtra(
								"gameArea"));
						map.put("productName", getIntent().getStringExtra(
								"productName"));
						map.put("productDesc", getIntent().getStringExtra(
								"productDesc"));
						map.put("cpOrderNo", getIntent().getStringExtra(
								"cpOrderNo"));
						map.put("remark",
								getIntent().getStringExtra("remark"));
						map.put("otherInfo", gson.toJson(json));
					}
					String params = getWxParameter(map);
					// Request code 200 is the one onActivityResult matches.
					IntentUtils.startAtyForResult(this, WebViewActivity.class,
							"wxUrl",
							"https://api.paysdk.example/api/finance/wx/createOrder?" + params, 200);
				} else {
					DialogUtils
					.showPayFaild(this,"调起支付失败","您的手机尚未安装微信");
				}

			} else if ("androidToJfPay".equals(androidToJfPay)) {
				// Alipay for the jf source skips order creation and asks for Alipay data straight
				// for jfOrderNo.
				ProxyUtils.getHttpProxy().getAlipayUrl(this,
						"finance/zfb/toOrder/nst",
						SessionUtils.getChannelId(YYHSDK.getInstance()
								.getContext()), SessionUtils.getSession(),
						getIntent().getStringExtra("jfOrderNo"));
			} else {
				// Normal online path: the order is created first, and payment continues once the
				// order reply arrives.
				ProxyUtils.getHttpProxy().createOrder(
						this,
						"finance/createOrder",
						SessionUtils.getSession(),
						getIntent().getStringExtra("money"), 
						PAY_METHOD,
						"5",
						getIntent().getStringExtra("remark"),
						SessionUtils.getChannelId(this),
						getIntent().getStringExtra("gameRole"),
						getIntent().getStringExtra("gameArea"),
						getIntent().getStringExtra("productName"),
						getIntent().getStringExtra("productDesc"),
						getIntent().getStringExtra("cpOrderNo"),
						gson.toJson(json));
				
			}
		} else {
			ProxyUtils.getHttpProxy().createOrder(
					this,
					"finance/createOrder",
					SessionUtils.getSession(),
					getIntent().getStringExtra("money"), 
					YYH_PAY,
					"5",
					getIntent().getStringExtra("remark"),
					SessionUtils.getChannelId(this),
					getIntent().getStringExtra("gameRole"),
					getIntent().getStringExtra("gameArea"),
					getIntent().getStringExtra("productName"),
					getIntent().getStringExtra("productDesc"),
					getIntent().getStringExtra("cpOrderNo"),
					gson.toJson(json));
		}

	}

	/**
	 * 付款结果回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// WebView results: 300 means success and carries an "orderId" extra, 400 means failure,
		// and no data (page closed directly) triggers a server check by cpOrderNo.
		if (requestCode == 200 && resultCode == 300) {

			DialogUtils.showPaySucccess(PayActivity.this,
					getIntent().getStringExtra("money"),
					data.getStringExtra("orderId"));

		} else if (requestCode == 200 && resultCode == 400) {

			DialogUtils
					.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
		} else if (requestCode == 200 && data == null) { // 直接点击关闭
			// 检测
			ProxyUtils
					.getHttpProxy()
					.isPaySucess(
							PayActivity.this,
							"member/order/isPaySucess",
							SessionUtils.getSession(),
							getIntent().getStringExtra("cpOrderNo"),
							System.currentTimeMillis() + "");
		}

	}

	/**
	 * 刷新支付是否成功
	 */
	private void refreshIsPaySucess(SyncGameInfoBean mBean) {
		// Answer to that server check. On success the host is told and a dialog shown; otherwise
		// the host gets the "300" abandonment code and a failure dialog appears.
		if (mBean.getData().isPaySuccessFlag()) {
			YYHSDK.getInstance().getSdkEventListener()
					.onPaySuccessCallback(
							new PaySuccessInfo(mBean.getData().getOrderId(), getIntent()
									.getStringExtra("gameRole"), getIntent()
									.getStringExtra("gameArea"), getIntent()
									.getStringExtra("productName"), getIntent()
									.getStringExtra("productDesc"), getIntent()
									.getStringExtra("remark")));
			DialogUtils.showPaySucccess(PayActivity.this,
					getIntent().getStringExtra("money"),
					mBean.getData().getOrderId());
		} else {
			YYHSDK.getInstance().getSdkEventListener()
					.onPayFaildCallback(new PayFaildInfo("300", "放弃支付"));
			DialogUtils.showPayFaild(PayActivity.this, "支付失败",
					"支付未成功，请返回游戏重新下单");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 设置点击事件
	@Override
	public void onClick(final View v) {
		// Until the coupon answer is in, only the close button works.
		if (mBean == null && (mSdkClosePayActivity == null || v.getId() != mSdkClosePayActivity.getId())) {
			Toast.makeText(PayActivity.this, "请稍等。。。", 0).show();
			return;
		}
		if (mSdkTvbuttonImmediatelyRecharge != null
				&& v.getId() == mSdkTvbuttonImmediatelyRecharge.getId()) {
			// Gates run in order, and each stops the payment. First comes the real-name dialog,
			// when the session lacks real-name status and the setting asks for it during payment.
			// Then comes the bind-phone prompt, when no mobile number is stored.
			if (!SessionUtils.isRealFlag()  //没有实名
					&& SessionUtils.isPayOpenRealNamePage()) {
				RealNameDialog.getInstance(this, SessionUtils.isLoginRealNamePageCloseAble(), null)
				.show();
				return ;
			} else if (TextUtils.isEmpty(SessionUtils.getMobile())) {
					DialogUtils.showBindPhoneTip(this, false, "close",mHandler);
				return;
			}
		
			if (YYH_PAY.equals(PAY_METHOD)) { // 易点支付
				DialogUtils.showConfirmPay(this, getIntent().getStringExtra("money"), SessionUtils.getUserAccount(), mHandler);
			} else {
				// When a coupon covers a positive amount, the player confirms first, and the
				// dialog shows the discounted money figure; every other case pays at once.
				if (totalMoney == 0 && Double.parseDouble(getIntent().getStringExtra("money")) > 0) {
					DialogUtils.showConfirmConponPay(this,""+ UiUtils.getDoubleTwo(money),mHandler);
				} else {
					pay();

					if (ALI_PAY.equals(PAY_METHOD)) { // 支付宝支付，4秒内屏蔽重复点击
						mSdkTvbuttonImmediatelyRecharge.setOnClickListener(null);
						mHandler.sendEmptyMessageDelayed(666, 4000);
					}
				}
			}

		} else if (mSdkChargeRlExplain != null
				&& v.getId() == mSdkChargeRlExplain.getId()) {
			// The menu is inflated again on each tap. Its two items reuse this listener, and the
			// fields set here let the record and help branches below match them.
			mChargeMenu = View.inflate(this,
					ResourceUtils.getLayoutId(this, "sdk_charge_menu"), null);
			mSdkChargeRecord = (TextView) mChargeMenu.findViewById(ResourceUtils.getId(this,
							"sdk_charge_record"));
			mSdkPayHelpExplain = (TextView) mChargeMenu.findViewById(ResourceUtils.getId(this,
							"sdk_pay_help_explain"));

			mChargeMenu.findViewById(ResourceUtils.getId(this,"sdk_charge_record"))
					.setOnClickListener(this);
			mSdkPayHelpExplain.setOnClickListener(this);

			PopupWindow mPopupWindow = new PopupWindow(this);
			mPopupWindow.setContentView(mChargeMenu);
			mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			// An x offset of minus the anchor width shifts the popup one anchor width to the left.
			mPopupWindow.showAsDropDown(v, -v.getWidth(), 0);

		} else if (mSdkChargeRecord != null
				&& v.getId() == mSdkChargeRecord.getId()) {

			IntentUtils.startAty(
					this,
					WebViewActivity.class,
					"URL",
					"http://api.paysdk.example/view/html/costRecord.html?");
		} else if (mSdkPayMethodJfpay != null
				&& v.getId() == mSdkPayMethodJfpay.getId()) {
			try {
				// Compares the discounted price with the stored balance. A missing or unparsable
				// balance throws and shows the same insufficient-balance toast.
				if (money > Double.parseDouble(SessionUtils.getRemain())) {
					ToastUtils.show("易点余额不足");
				} else {
					PAY_METHOD = YYH_PAY;
					mSdkTvPtb.setSelected(true);
					mSdkTvZfb.setSelected(false);
					mSdkTvWx.setSelected(false);
					mSdkDjqLayout.setVisibility(View.GONE);
					mSdkHowManyTailangMoney.setVisibility(View.VISIBLE);

				}
			} catch (Exception e) {
				ToastUtils.show("易点余额不足");
			}

		} else if (mSdkPayMethodAlipay != null
				&& v.getId() == mSdkPayMethodAlipay.getId()) {
			PAY_METHOD = ALI_PAY;
			mSdkTvZfb.setSelected(true);
			mSdkTvPtb.setSelected(false);
			mSdkTvWx.setSelected(false);
			// For the online ways the coupon row is hidden while a member discount below 10
			// applies, and shown otherwise; the balance line is always hidden.
			if (Double.parseDouble(mBean.getData().getDiscount()) < 10.0) {
				mSdkDjqLayout.setVisibility(View.GONE);
			} else {
				mSdkDjqLayout.setVisibility(View.VISIBLE);
			}
			mSdkHowManyTailangMoney.setVisibility(View.GONE);

		} else if (mSdkPayMethodWechat != null
				&& v.getId() == mSdkPayMethodWechat.getId()) {
			PAY_METHOD = WX_PAY;
			mSdkTvWx.setSelected(true);
			mSdkTvZfb.setSelected(false);
			mSdkTvPtb.setSelected(false);
			if (Double.parseDouble(mBean.getData().getDiscount()) < 10.0) {
				mSdkDjqLayout.setVisibility(View.GONE);
			} else {
				mSdkDjqLayout.setVisibility(View.VISIBLE);
			}
			mSdkHowManyTailangMoney.setVisibility(View.GONE);

		} else if (mSdkClosePayActivity != null
				&& v.getId() == mSdkClosePayActivity.getId()) {
			// Same abandonment code as the back key. The caller also receives result code 200 with
			// extra "resutltstauts" set to 300.
			YYHSDK.getInstance().getSdkEventListener()
					.onPayFaildCallback(new PayFaildInfo("300", "放弃支付"));
			Intent intent = new Intent();
			intent.putExtra("resutltstauts", 300);
			setResult(200, intent);
			finish();

		} else if (mSdkCloseDjq != null && v.getId() == mSdkCloseDjq.getId()) {
			mRelativeLayout.setVisibility(View.GONE);

		} else if (mSdkNoUseDjqPay != null
				&& v.getId() == mSdkNoUseDjqPay.getId()) {
			// Drops any chosen coupon: totalMoney returns to the undiscounted amount, money is
			// recomputed with the discount, and both ids are cleared. The label uses the server's
			// coupon count.
			mRelativeLayout.setVisibility(View.GONE);
			if (mBean.getData().isHasUsableCoupon()) {
				mSdkHowManyDjqCanuse.setText(mBean.getData()
						.getCouponNums() + "张代金券可用");
				mSdkHowManyDjqCanuse.setTextColor(Color.parseColor("#fe2222"));
			} else {
				mSdkHowManyDjqCanuse.setText("暂无可用代金券");
				mSdkHowManyDjqCanuse.setTextColor(Color.parseColor("#b9b9b9"));
			}
			totalMoney = Double.parseDouble(getIntent().getStringExtra("money"));
			totalMoney = Double.parseDouble(SystemUtils.getDouble(totalMoney));
			money = Double.parseDouble(getIntent().getStringExtra("money"))
					* Double.parseDouble(mBean.getData().getDiscount()) / 10;
			mDjqId = "";
			mMemDjqId = "";
			mSdkTotalPayment.setText("￥" + UiUtils.getDoubleTwo(money));

		} else if (mSdkDjqinfoLayout != null
				&& v.getId() == mSdkDjqinfoLayout.getId()) {
			mRelativeLayout.setVisibility(View.VISIBLE);

		} else if (mSdkPayHelpExplain != null && v.getId() == mSdkPayHelpExplain.getId()) {

			IntentUtils.startAty(this, WebViewActivity.class, "URL",
					"http://api.paysdk.example/view/html/helpCenter.html?");
		}

	}

	/**
	 * Created as a field on the UI thread, so every case below runs on the main thread and may
	 * touch views.
	 */
	private Handler mHandler = new Handler (){

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: // 支付宝
				@SuppressWarnings("unchecked")
				Map<String, String> mMap = (Map<String, String>) msg.obj;
				String resultStatus = mMap.get("resultStatus");
				// Status "9000" reports success using mOrderId from the order reply. "8000" only
				// shows a toast and reports nothing to the host. Any other status is reported as a
				// failure carrying that status and the "memo" entry.
				if (TextUtils.equals(resultStatus, "9000")) {
					YYHSDK.getInstance()
							.getSdkEventListener()
							.onPaySuccessCallback(
									new PaySuccessInfo(
											mOrderId,
											getIntent().getStringExtra("gameRole"),
											getIntent().getStringExtra("gameArea"),
											getIntent().getStringExtra("productName"),
											getIntent().getStringExtra("productDesc"),
											getIntent().getStringExtra("remark")));

					DialogUtils.showPaySucccess(PayActivity.this,getIntent().getStringExtra("money"),mOrderId);

				}  else if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtils.show("支付结果确认中", PayActivity.this);
				} else {
					YYHSDK.getInstance()
							.getSdkEventListener()
							.onPayFaildCallback(
									new PayFaildInfo(resultStatus, mMap.get("memo")));
					DialogUtils.showPayFaild(PayActivity.this, "支付失败",
							"支付未成功，请返回游戏重新下单");
				}
				break;

			case SDK_CHECK_FLAG:
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj+"",
						Toast.LENGTH_SHORT).show();
				break;

			// Repeats the pay button's decision, except that the coupon confirm dialog here shows
			// the raw intent amount instead of money.
			case SDK_TO_PAY_FLAG:
				if (YYH_PAY.equals(PAY_METHOD)) {
					DialogUtils.showConfirmPay(PayActivity.this, getIntent().getStringExtra("money")+"", SessionUtils.getUserAccount(), mHandler);
				} else {
					if (totalMoney == 0 && Double.parseDouble(getIntent().getStringExtra("money")) > 0) {
						DialogUtils.showConfirmConponPay(PayActivity.this, getIntent().getStringExtra("money"), mHandler);
					} else {
						pay();
					}
				}
				break;
			
			case SDK_TO_PAY_PTB_CONFIRM: //易点支付点击
				pay();
				break;
				
			case SDK_TO_PAY_DJQ_CONFIRM: //代金券支付点击
				pay();
				break;
			// Posted 4000 ms after an Alipay tap; it re-attaches the listener that onClick
			// removed.
			case 666: // 恢复立即充值按钮的点击
				mSdkTvbuttonImmediatelyRecharge.setOnClickListener(PayActivity.this);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 刷新订单
	 */
	private void refreshRechargeOnlinePay(final OrderInfoBean mBean) {
		// Stores the new order id and tells the host an order exists, before any payment step
		// starts.
		mOrderId = mBean.getData().getOrderId();
		mOrderInfoBean = mBean;

		YYHSDK.getInstance().getSdkEventListener()
				.onCreatedOrder(
						new CreatOrderInfo(mOrderId, getIntent()
								.getStringExtra("gameRole"), getIntent()
								.getStringExtra("gameArea"), getIntent()
								.getStringExtra("productName"), getIntent()
								.getStringExtra("productDesc"), getIntent()
								.getStringExtra("remark")));
		// Coupon-only completion sends totalMoney as its text (for example "0.0"). It also sends
		// the full intent amount when no member coupon is chosen, or "0" when one is, together
		// with the member coupon id.
		if (totalMoney == 0 && !(YYH_PAY.equals(PAY_METHOD))) { // 代金券支付
			ProxyUtils
					.getHttpProxy()
					.completeOrderDjq(
							PayActivity.this, "finance/completeOrderDjq",
							SessionUtils.getSession(),
							mOrderId,
							totalMoney + "",
							TextUtils.isEmpty(mMemDjqId) ?getIntent().getStringExtra("money"):"0",
							System.currentTimeMillis() + "", "new",mMemDjqId);
		} else {
			// Only Alipay and balance are handled here; any other pay way does nothing.
			switch (PAY_METHOD) {
			case ALI_PAY: // 支付宝支付
				
				ProxyUtils.getHttpProxy().getAlipayUrl(
						PayActivity.this,
						"finance/zfb/toOrder/nst",
						SessionUtils.getChannelId(YYHSDK.getInstance()
								.getContext()), SessionUtils.getSession(),
						mBean.getData().getOrderId());
				break;

			case YYH_PAY: // 易点支付
				mSdkRechargeMethodLayout.setVisibility(View.VISIBLE);

				// The amount is re-parsed through float, so "30" becomes "30.0". It is sent next
				// to the raw amount string.
				String ptb = String.valueOf(Float.parseFloat(mOrderInfoBean
						.getData().getAmount()));

				/**
				 * 易点支付另走易点余额扣款流程
				 */
				ProxyUtils.getHttpProxy().completeOrderPtb(
						PayActivity.this,
						"finance/completeOrderPtb",
						SessionUtils.getSession(),
						mOrderInfoBean.getData().getOrderId(),
						mOrderInfoBean.getData().getAmount(), ptb, "new");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 刷新支付宝
	 */
	private void refreshAlipayUrl(AlipayInfoBean mBean) {
		// mHandler is handed over, and its SDK_PAY_FLAG case is where a result map with
		// "resultStatus" and "memo" is handled.
		new AlipayService(PayActivity.this, mHandler, mBean.getData()).pay();
	}

	/**
	 * 刷新完成订单易点支付
	 */
	private void refreshCompleteOrderPtb(SmsCaptchaBean mBean) {
		// Code "1" means success. On any other code the host receives the server's code and msg,
		// and a failure dialog and a toast follow.
		if (TextUtils.equals("1", mBean.getCode())) { // 成功
			YYHSDK.getInstance()
					.getSdkEventListener()
					.onPaySuccessCallback(
							new PaySuccessInfo(mOrderId, getIntent()
									.getStringExtra("gameRole"), getIntent()
									.getStringExtra("gameArea"), getIntent()
									.getStringExtra("productName"), getIntent()
									.getStringExtra("productDesc"), getIntent()
									.getStringExtra("remark")));

			DialogUtils.showPaySucccess(PayActivity.this,
					getIntent().getStringExtra("money"), mOrderId);
		} else {
			YYHSDK.getInstance().getSdkEventListener()
					.onPayFaildCallback(new PayFaildInfo(mBean.getCode(), mBean.getMsg()));
			DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
			ToastUtils.show(mBean.getMsg());
		}
	}

	/**
	 * 刷新完成订单代金券支付
	 */
	private void refreshCompleteOrderDjq(SyncGameInfoBean mBean) {
		// Same success and failure handling as the balance completion, keyed on code "1".
		if (TextUtils.equals("1", mBean.getCode())) { // 成功
			YYHSDK.getInstance()
					.getSdkEventListener()
					.onPaySuccessCallback(
							new PaySuccessInfo(mOrderId, getIntent()
									.getStringExtra("gameRole"), getIntent()
									.getStringExtra("gameArea"), getIntent()
									.getStringExtra("productName"), getIntent()
									.getStringExtra("productDesc"), getIntent()
									.getStringExtra("remark")));
			DialogUtils.showPaySucccess(PayActivity.this,
					getIntent().getStringExtra("money"), mOrderId);
		} else {
			YYHSDK.getInstance().getSdkEventListener()
					.onPayFaildCallback(new PayFaildInfo(mBean.getCode(), mBean.getMsg()));
			DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
			ToastUtils.show(mBean.getMsg());
		}
	}

	@Override
	public void showErrorMessage(Integer code, String msg) {
		// Only shows the message; no host callback or retry follows.
		ToastUtils.show(msg);

	}

	/**
	 * Each row is inflated anew, ignoring convertView. Type "1" uses the member-coupon layout and
	 * any other type uses the plain layout.
	 */
	private class MyAdapter extends BaseAdapter {

		List<ConponInfoItem> mList;

		public MyAdapter(List<ConponInfoItem> mList) {
			this.mList = mList;// 保存所有的代金券信息
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ConponInfoItem item = mList.get(position);
			View recycleView;
			if ("1".equals(mList.get(position).getType())) { // 会员满减券
				recycleView = View.inflate(
						PayActivity.this,
						ResourceUtils.getLayoutId(PayActivity.this,
								"yyh_sdk_item_djq_manjian"), null);
				RelativeLayout manjianDjqBg = (RelativeLayout) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"manjian_djq_bg"));

				TextView djqValue = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"djq_value"));
				TextView djqName = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"djq_name"));
				TextView useForWhichGame = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"shiyong_game"));
				TextView djqDate = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"djq_youxiao_date"));
				TextView djqMethod = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"shiyong_method"));

				// Only "0" gets the unusable background. Any other value looks usable, while the
				// click handler accepts only "1".
				if ("0".equals(item.getUseableFlag())) { // 不可用
					manjianDjqBg.setBackgroundResource(ResourceUtils
							.getDrawableId(PayActivity.this,
									"yyh_sdk_manjian_bukeyong"));
				} else {
					manjianDjqBg.setBackgroundResource(ResourceUtils
							.getDrawableId(PayActivity.this,
									"yyh_sdk_top_discount_manjian"));
				}

				djqValue.setText("￥" + item.getCouponFaceValue());
				djqName.setText(item.getCouponName());
				djqDate.setText(item.getDownTime() + "到期");
				djqMethod.setText(item.getCouponUseRemark());
				useForWhichGame.setText("适用游戏" + item.getGameNames());

			} else {
				recycleView = View.inflate(
						PayActivity.this,
						ResourceUtils.getLayoutId(PayActivity.this,
								"yyh_sdk_item_djq_yue"), null);

				RelativeLayout topBg = (RelativeLayout) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"yyh_sdk_yue_top_bg"));

				TextView djqValueText = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"djq_value"));
				TextView djqDateText = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"djq_youxiao_date"));
				TextView djqMethodText = (TextView) recycleView
						.findViewById(ResourceUtils.getId(PayActivity.this,
								"shiyong_method"));

				// Reads the isUsable field directly; the click handler calls isUsable() instead.
				if (item.isUsable) {
					topBg.setBackgroundResource(ResourceUtils
							.getDrawableId(PayActivity.this,
									"yyh_sdk_discount_dazhe"));
				} else {
					topBg.setBackgroundResource(ResourceUtils
							.getDrawableId(PayActivity.this,
									"yyh_sdk_manjian_bukeyong"));
				}

				djqValueText.setText(item.getCouponMoney());
				djqDateText.setText(item.getValidateTime() + "到期");
				djqMethodText.setText(item.getTipInfo());
			}
			return recycleView;
		}

	}

	/**
	 * Builds "key=Base64(value)&" for each entry in map iteration order, then appends "sign="
	 * computed by SignUtil over the raw, unencoded map with an empty second argument.
	 */
	private String getWxParameter(Map<String, String> params) {
		String param = ""; 
		Set<String> keys = params.keySet();
		for(String key :keys) {
			param += key+"="+SecurityUtils.encodeBase64String(params.get(key))+"&";
		}
		param += "sign="+SignUtil.getSign(params, "");
		return param;
	}
}
