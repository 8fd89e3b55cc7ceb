package com.huawei.petalpayprepaysdk.api;

import android.os.Bundle;

import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.petalpayprepaysdk.entity.PayResult;
import com.huawei.petalpayprepaysdk.entity.WithholdResult;

/**
 * PayApi 定义了支付的相关接口
 */
public interface PayApi {
    /**
     * These are compile-time constants, so callers inline them and must be rebuilt if a value
     * changes. pay, preSign, withhold, wechatPay, isvWithhold, withholdOrder and thirdPay return
     * their result directly. The other request methods report only through ResultCallback or
     * PayEnvStatusCallback.
     */
    String EVENT_SET_PWD = "event_IAP";
    String EVENT_CARD_LIST = "event_cardList";
    String EVENT_PAY = "event_pay";

    /**
     * 判断当前设备是否支持支付
     *
     * @return 当且仅当支持支付时，返回true。
     */
    boolean isSupportPay();

    /**
     * 判断当前环境是否支持签约服务
     *
     * @param signType 签约类型
     * @return 当且仅当支持签约时，返回true。
     */
    boolean isSupportWithhold(String signType);

    /**
     * 检查当前支付环境
     *
     * @param requestId 请求ID
     * @param callback  回调
     */
    void checkPayEnv(String requestId, PayEnvStatusCallback callback);

    /**
     * 支付
     *
     * @param param 请求参数
     * @return 支付结果
     */
    InnerPayResult pay(Bundle param);

    /**
     * 签约
     *
     * @param param 签约参数
     * @return 签约结果
     */
    WithholdResult preSign(Bundle param);

    /**
     * 连扣
     *
     * @param param 连扣参数
     * @return 连扣结果
     */
    WithholdResult withhold(Bundle param);

    /**
     * 第三方获取支付列表
     *
     * @param param    请求参数
     * @param callback 回调
     */
    void getPaymentList(String param, Bundle bundle, ResultCallback callback);

    /**
     * 第三方获取已绑卡列表
     *
     * @param param    请求参数
     * @param callback 回调
     */
    void getBindCardList(String param, Bundle bundle, ResultCallback callback);

    /**
     * 调起设置密码页面
     *
     * @param param    请求参数
     * @param callback 回调
     */
    void setPassWord(String param, Bundle bundle, ResultCallback callback);

    /**
     * 绑卡功能
     *
     * @param param    请求参数
     * @param callback 回调
     */
    void bindCard(String param, Bundle bundle, ResultCallback callback);

    /**
     * 绑定银联卡
     *
     * @param param    请求参数
     * @param uriInfo  银联服务请求信息
     * @param callback 回调
     */
    void bindUnionPayCard(String param, Bundle uriInfo, ResultCallback callback);

    /**
     * 银联授权赋码
     *
     * @param param    请求参数
     * @param uriInfo  银联服务请求信息
     * @param callback 回调
     */
    void authAssignUnionPay(String param, Bundle uriInfo, ResultCallback callback);

    /**
     * 解绑定银行卡
     * @param param    请求参数
     * @param callback 回调
     */
    void unBindBankCard(Bundle param, ResultCallback callback);

    /**
     * 微信支付功能
     *
     * @param param    请求参数
     * @return 执行结果
     */
    InnerPayResult wechatPay(String param);

    /**
     * 代扣契约功能
     *
     * @param param    请求参数
     * @return 执行结果
     */
    WithholdResult isvWithhold(Bundle param);

    /**
     * 代扣订单功能
     *
     * @param param    请求参数
     * @return 执行结果
     */
    PayResult withholdOrder(Bundle param);

    /**
     * 第三方支付功能
     *
     * @param param    请求参数
     * @return 执行结果
     */
    InnerPayResult thirdPay(Bundle param);

    /**
     * 查询银联支持的银行列表
     *
     * @param uriInfo  银联服务请求信息
     * @param callback 回调
     */
    void queryUnionSupportBankList(Bundle uriInfo, ResultCallback callback);

    /**
     * 查询用户状态信息
     *
     * @param uriInfo  请求信息
     * @param callback 回调
     */
    void queryUserStatusInfo(Bundle uriInfo, ResultCallback callback);

    /**
     * 查询账号信息
     *
     * @param uriInfo  请求信息
     * @param callback 回调
     */
    void queryHwAccountInfo(Bundle uriInfo, ResultCallback callback);

    /**
     * 查询银行卡信息
     *
     * @param uriInfo  请求信息
     * @param callback 回调
     */
    void queryCardBinInfo(Bundle uriInfo, ResultCallback callback);

    /**
     * 获取收银台等级
     *
     * @return 收银台等级
     */
    String obtainCheckoutLevel();

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    String getDeviceId();
}
