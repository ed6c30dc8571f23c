/*
 * Declares the SDK's server calls as annotated, unimplemented methods. When one is called through
 * a proxy whose handler is HttpProxyInvocation, it becomes a POST whose reply reaches a callback
 * on the first argument. Each annotation names the body fields, the class the JSON reply is parsed
 * into, and the method on ctx that receives it. Registration and login calls all parse into
 * LoginBean, and both completeOrderPtb overloads report to the same refreshCompleteOrderPtb
 * callback.
 */
package com.telmevia.sdk.services.http;

import com.telmevia.sdk.services.bean.AddSmallAccountBean;
import com.telmevia.sdk.services.bean.AlipayInfoBean;
import com.telmevia.sdk.services.bean.ConponInfo;
import com.telmevia.sdk.services.bean.GongGaoList;
import com.telmevia.sdk.services.bean.InitBean;
import com.telmevia.sdk.services.bean.LoginBean;
import com.telmevia.sdk.services.bean.OrderInfoBean;
import com.telmevia.sdk.services.bean.SmsCaptchaBean;
import com.telmevia.sdk.services.bean.SyncGameInfoBean;
import com.telmevia.sdk.services.bean.VersionBean;

/**
 * Parameters pair with the annotation's names by position, not by parameter name. The first
 * parameter is the callback target, the second is the path added to the base URL, and each later
 * one fills the next name in order. For init, apiValue is sent as appInfo, encryptionStr as
 * appKey, uuid as gameVersion, oaid as notFirstTime and isUpdate as oaid. Adding or reordering a
 * parameter therefore shifts every field after it, and each method needs exactly two more
 * parameters than it lists names.
 */
public interface IHttpService {

    // 初始化
    @HttpRequest(arguments = {"appInfo", "appKey","gameVersion","notFirstTime", "oaid"},
            resultClass = InitBean.class,
            refreshMethod = "refreshInit")
    void init(Object ctx, String apiName, String apiValue, String encryptionStr, String uuid,String oaid,String isUpdate);

    // 获取版本更新信息
    @HttpRequest(arguments = {"appInfo", "appKey","gameVersion"}, resultClass = VersionBean.class, refreshMethod = "isUpdate")
    void tapVersion(Object ctx, String apiName, String apiValue, String encryptionStr,String isUpdate);

    // 发送验证码
    @HttpRequest(arguments = {"mobile", "sentType"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshSentSmsCaptcha")
    void sentSmsCaptcha(Object ctx, String phoneNum, String sentType, String encryptionStr);

    // 手机号码是否已经注册
    @HttpRequest(arguments = {"appInfo","mobile", "timestamp"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshIsUserPhoneExist")
    void isUserPhoneExist(Object ctx,  String apiName , String apiValue, String timeStr, String encryptionStr);

    // 账号或者手机号码是否存在
    @HttpRequest(arguments = {"appInfo","userInfo","timestamp"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshAccountOrPhoneExist")
    void accountOrPhoneExist(Object ctx,String apiName,String apiValue,String timeStr, long timeStamp);

    // 手机号注册
    @HttpRequest(arguments = {"appInfo","mobile", "pwd", "smsCaptcha", "timestamp", "from"}, resultClass = LoginBean.class, refreshMethod = "refreshRegist")
    void regist(Object ctx, String apiName, String apiValue, String pwd, String smsCaptcha, String timeStr, String from, String sign);

    // 用户名注册
    @HttpRequest(arguments = {"appInfo","userName", "pwd", "timestamp", "from"}, resultClass = LoginBean.class, refreshMethod = "refreshRegistByUserName")
    void registByUserName(Object ctx, String apiName, String apiValue, String pwd, String timeStr, String from, String sign);

    // 登录
    @HttpRequest(arguments = {"appInfo","username", "pwd", "timestamp", "from"}, resultClass = LoginBean.class, refreshMethod = "refreshLogin")
    void login(Object ctx, String apiName, String apiValue, String pwd, String timeStr, String from, String sign);

    // 一键登录
    @HttpRequest(arguments = {"appInfo","timestamp","from","processId","jyToken","authcode"}, resultClass = LoginBean.class, refreshMethod = "refreshOneLogin")
    void oneLogin(Object ctx,String apiName,String apiValue,String from,String processId,String jyToken,String authcode,String sign);

    // 获取用户信息
    @HttpRequest(arguments = {"token", "timestamp"}, resultClass = LoginBean.class, refreshMethod = "refreshInfo")
    void info(Object ctx, String apiName, String apiValue, String sign);

    // 同步游戏角色信息
    @HttpRequest(arguments = {"token","level","appInfo", "roleId","roleName","serverId","serverName","experience","attach"}, resultClass = SyncGameInfoBean.class,
            refreshMethod = "refreshSyncGameData")
    void syncGameData(Object ctx, String apiName, String apiValue, String level, String roleName, String roleId, String gameName, String gameId, String vipLevel, String accesstoken, String callbackUrl);

    // 身份认证,
    @HttpRequest(arguments = {"token","realName","cardId","timestamp","appInfo"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshRealName")
    void realName(Object ctx, String apiName, String token, String realName, String idCard, String timestamp, String appInfo);

    // 子账号新增
    @HttpRequest(arguments = {"token","appInfo","memberAltName"}, resultClass = AddSmallAccountBean.class, refreshMethod = "refreshSmallAccount")
    void addSmallAccount(Object ctx, String apiName, String token, String appInfo, String account);

    // 子账号更换token
    @HttpRequest(arguments = {"token", "appInfo","altId","gameId"}, resultClass = AddSmallAccountBean.class, refreshMethod = "refreshUpdateToken")
    void updateSmallAccountToken(Object ctx, String apiName, String token, String appInfo, String altId, String gameId);

    // 退出登陆
    @HttpRequest(arguments = {"token","from","timestamp"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshLoginOut")
    void loginOut(Object ctx, String apiName, String token, String from, String unixStamp);

    //查询订单
    @HttpRequest(arguments = {"token", "cpOrderNo","timestamp"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshIsPaySucess")
    void isPaySucess(Object ctx, String apiName, String token, String cpOrderNo, String timestamp);

    //心跳
    @HttpRequest(arguments = {"appInfo","token","timestamp"}, resultClass = LoginBean.class, refreshMethod = "refreshHeartbeat")
    void heartbeat(Object ctx, String apiName, String apiValue,String  unixStamp, String sign);

    // 获取公告列表
    @HttpRequest(arguments = "appInfo", resultClass = GongGaoList.class, refreshMethod = "refreshGonggaoList")
    void getGonggao(Object ctx, String api, String appInfo);

    // 点券支付（支付密码）
    @HttpRequest(arguments = {"token","orderId","amount","ptbNum","payPassword"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshCompleteOrderPtb")
    void completeOrderPtb(Object ctx, String apiName, String token, String orderNo, String money, String ptbNum, String payPass, String sign);

    // 点券支付
    @HttpRequest(arguments = {"token","orderId","amount","ptbNum","newVersionFlag"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshCompleteOrderPtb")
    void completeOrderPtb(Object ctx, String apiName, String token, String orderNo, String money, String ptbNum, String newVersionFlag);

    // 查询代金券列表
    @HttpRequest(arguments = {"token", "timestamp", "appInfo", "money","newVersionFlag"}, resultClass = ConponInfo.class, refreshMethod = "refreshCashCouponList")
    void cashCouponList(Object ctx, String token, String unixStamp, String tapInfo,String money, String newVersionFlag , String sign);
    // 代金券支付
    @HttpRequest(arguments = {"token","orderId","amount","couponFaceValue","timestamp","newVersionFlag","memCouponId"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshCompleteOrderDjq")
    void completeOrderDjq(Object ctx, String token, String cpOrderNo, String orderNo, String couponFaceValue, String unixStamp, String newVersionFlag, String id, String sign);

    // 支付前检查
    @HttpRequest(arguments = {"token","money","from","remark","appInfo"}, resultClass = OrderInfoBean.class, refreshMethod = "refreshPayFcmCheck")
    void payFcmCheck(Object ctx, String apiName, String token, String money, String from, String remark, String appInfo);

    //创建订单 获取订单号
    @HttpRequest(
            arguments = {"token","money","payway", "from", "remark","appInfo", "gameRole","gameArea","productName","productDesc","cpOrderNo","otherInfo"},
            resultClass = OrderInfoBean.class,
            refreshMethod = "refreshRechargeOnlinePay")
    void createOrder(Object ctx, String payment, String channel, String cpOrderNo, String money, String count, String token, String productName, String productDesc, String attach, String productId, String productDescRemark, String unixStamp, String sign);

    // 获取支付宝真实地址
    @HttpRequest(
            arguments = {"appInfo","token", "orderId"},
            resultClass = AlipayInfoBean.class,
            refreshMethod = "refreshAlipayUrl")
    void getAlipayUrl(Object ctx, String apiName, String token, String orderId, String sign);
}
