package com.huawei.petalpay.userapp.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.walletapi.callback.BalanceListener;
import com.huawei.petalpay.usercommon.walletapi.callback.BillQueryListener;
import com.huawei.petalpay.usercommon.walletapi.callback.ImageStatusListener;
import com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalPayLivenessDetectCallback;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalResultCallBack;
import com.huawei.petalpay.usercommon.walletapi.callback.RealNameListener;
import com.huawei.petalpay.usercommon.walletapi.callback.RedPackageFaqListener;
import com.huawei.petalpay.usercommon.walletapi.callback.RegisterListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SmsListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SupportAndBalanceListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SupportListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * class of petalPay user app service.
 */
public interface PetalPayUserAppService {
    /**
     * 上报优惠券流程开始
     */
    void reportCouponStart();

    /**
     * 上报优惠券流程取消
     */
    void reportCouponCancel();

    /**
     * 获取流水展示余额的隐藏状态
     *
     * @param context 上下文
     * @return 余额隐藏状态
     */
    String getBalanceHideStatus(Context context);

    /**
     * 菜单入口实现
     *
     * @param activity Activity
     */
    void userAppEntrance(Activity activity);

    /**
     * 登陆PetalPay
     *
     * @param activity Activity
     * @param reqCode 请求码
     */
    void loginPetal(Activity activity, int reqCode);

    /**
     * 同意协议前初始化PetalPay
     *
     * @param context 上下文
     */
    void initPetalPayBeforeAgreeLicense(Context context);

    /**
     * 判断是否登录PetalPay
     *
     * @param context 上下文
     * @return boolean
     */
    boolean hasLogin(Context context);

    /**
     * 注册PetalPay
     *
     * @param context 上下文
     * @param request 请求内容
     * @param listener 注册监听器
     */
    void registerPetalPay(Context context, Map<String, String> request, RegisterListener listener);

    /**
     * 开通PetalPay
     *
     * @param context 上下文
     * @param reqCode 请求码
     */
    void openAccount(Context context, int reqCode);

    /**
     * 开通PetalPay
     *
     * @param context 上下文
     * @param openStatus 开通状态
     */
    void openAccount(Context context, String openStatus);

    /**
     * PetalPay信息是否就绪
     *
     * @param context 上下文
     * @return boolean
     */
    boolean isPetalPayAccountReady(Context context);

    /**
     * 同意协议后初始化PetalPay
     *
     * @param context 上下文
     */
    void initPetalPayAfterAgreeLicense(Context context);

    /**
     * 跳转到PetalPay流水详情页面
     *
     * @param activity Activity
     * @param bundle 包含详情内容的bundle
     */
    void jumpToPetalPayBillDetail(Activity activity, Bundle bundle);

    /**
     * 查询 PetalPay可绑定银行列表
     *
     * @param context 上下文
     * @param listener 回调listener
     */
    void queryPetalBankListInfo(Context context, PetalResultCallBack listener);

    /**
     * Returns nothing; the coupon count arrives only through listener.
     */
    void queryCouponSize(Context context, PetalResultCallBack listener);

    /**
     * 查询优惠券明细列表
     *
     * @param context 上下文
     * @param bundle 查询参数
     * @param listener 回调listener
     */
    void queryCoupon(Context context, String bundle, PetalResultCallBack listener);

    /**
     * Takes a plain Context, so the caller gets no activity result back.
     */
    void jumpPetalPayUsedCoupon(Context context);

    /**
     * 一键绑卡注册
     *
     * @param context 上下文
     * @param bundle 请求内容
     * @param listener listener
     */
    void bindAndRegister(Context context, Bundle bundle, PetalResultCallBack listener);

    /**
     * 调用PetalPay业务
     *
     * @param context 上下文
     * @param bundle 包含详情内容的bundle
     * @param petalTargetType 目标类型
     * @param petalSignName 签名名称
     * @param listener 回调listener
     */
    void callPetalPayBusiness(Context context, Bundle bundle, Object petalTargetType, String petalSignName,
        PetalResultCallBack listener);

    /**
     * 一键绑卡协议查询
     *
     * @param context 上下文
     * @param listener 回调Listener
     */
    void queryBindingProtocols(Context context, PetalResultCallBack listener);

    /**
     * 跳转到PetalPay CardList 页面
     *
     * @param context 上下文
     * @param requestCode requestCode
     */
    void jumpPetalPayCardListActivity(Activity context, int requestCode);

    /**
     * 跳转到PetalPay 身份证识别页面
     *
     * @param context 上下文
     * @param requestCode requestCode
     */
    void jumpToPetalPayUploadIDCard(Activity context, String bundle, int requestCode);

    /**
     * 一键绑卡预绑卡
     *
     * @param context 上下文
     * @param bundle 包含详情内容的bundle
     * @param listener 回调Listener
     */
    void preBindCard(Context context, Bundle bundle, PetalResultCallBack listener);

    /**
     * 一键绑卡
     *
     * @param context 上下文
     * @param bundle 请求内容
     * @param listener 回调Listener
     */
    void bindCard(Context context, Bundle bundle, PetalResultCallBack listener);

    /**
     * 清理PetalPay缓存的AT 和 RT
     *
     * @param context 上下文
     */
    void clearPetalAtAndRt(Context context);

    /**
     * 查询PetalPay AT值
     *
     * @param context 上下文
     * @return query petalPay AT value
     */
    String queryPetalPayAT(Context context);

    /**
     * queryPetalPayData
     *
     * @param context 上下文
     * @param bundle bundle
     * @param dataType 数据类型
     * @param listener 异步回调
     */
    void queryPetalPayData(Context context, Bundle bundle, String dataType, PetalResultCallBack listener);

    /**
     * Returns nothing; the FAQ address comes back only through RedPackageFaqListener.
     */
    void queryPetalPayRedPackageFaqUrl(Context context, RedPackageFaqListener listener);

    /**
     * queryPetalPayBill
     *
     * @param context           上下文
     * @param queryTransId      账单号
     * @param listener          回调监听
     */
    void queryPetalPayBill(Context context, String queryTransId, BillQueryListener listener);

    /**
     * queryOpenStatus
     *
     * @param context          上下文
     * @param listener         listener
     */
    void queryOpenStatus(Context context, OpenStatusListener listener);

    /**
     * 实名认证的状态
     *
     * @param context  上下文
     * @param listener listener
     */
    void queryRealName(Context context, RealNameListener listener);

    /**
     * 是否开通
     *
     * @param context  上下文
     * @param listener listener
     */
    void querySupportInfo(Context context, Boolean isSupport, SupportListener listener);

    /**
     * 验证码
     *
     * @param context  上下文
     * @param smsListener   listener
     */
    void sendPetalPaySms(Context context, String phone, SmsListener smsListener);

    /**
     * 设置余额隐藏状态
     *
     * @param context 上下文
     * @param hideStatus 隐藏状态
     */
    void setBalanceHide(Context context, boolean hideStatus);

    /**
     * Query petalPay security info.
     *
     * @return security info
     */
    PetalPaySecurityInfo querySecurityInfo(Context context, String configName);

    /**
     * Start liveness detection activity in petal wallet
     *
     * @param activity from activity
     * @param bundle bundle
     * @param callback callback
     *
     */
    void startLivenessDetect(Activity activity, Bundle bundle, PetalPayLivenessDetectCallback callback);

    /**
     * System register by credential.
     *
     * @param context context
     * @param credentialType credentialType
     * @param randomNo randomNo
     * @return bundle
     */
    Bundle sysRegisterByCredential(Context context, String credentialType, String randomNo);

    /**
     * System register by credential.
     *
     * @param context context
     * @param registerInfo registerInfo
     * @return bundle
     */
    Bundle sysRegisterByCredential(Context context, Map<String, String> registerInfo);

    /**
     * Query image status from wallet.
     *
     * @param context context
     * @param listener listener
     */
    void queryImageStatus(Context context, ImageStatusListener listener);

    /**
     * cardDetailRequestContent carries the request fields, and the outcome arrives only through
     * listener.
     */
    void queryPetalCardDetailInfo(Context context, Bundle cardDetailRequestContent, PetalResultCallBack listener);

    /**
     * Query card bin info.
     *
     * @param context context
     * @param bundle param
     * @param listener listener
     */
    void queryCardBinInfo(Context context, Bundle bundle, PetalResultCallBack listener);

    /**
     * 跳转到PetalPay解绑
     *
     * @param context 上下文
     * @param bundle 请求内容
     * @param reqCode 请求码
     */
    void jumpToUnBindCard(Activity context, Bundle bundle, int reqCode);

    /**
     * 跳转到设置密码
     *
     * @param activity 上下文
     * @param requestCode 请求码
     */
    void jumpToPassWordSetting(Context activity, int requestCode, Intent intent);

    /**
     * 重新设置密码
     *
     * @param activity 上下文
     */
    void jumpToPassWordReSet(Context activity, Intent intent);

    /**
     * 设置付款方式
     *
     * @param activity 上下文
     */
    void jumpToPaymentSetting(Context activity, Intent intent);

    /**
     * 重置密码
     *
     * @param activity 上下文
     * @param from 从哪个页面来
     */
    void jumpToPassWordForget(Context activity, int from, Intent intent);

    /**
     * 跳转PetalPay单笔代扣
     *
     * @param activity 上下文
     */
    void jumpWithholdQueryActivity(Context activity);

    /**
     * 删除交易信息
     *
     * @param activity Activity
     * @param bundle 请求内容
     * @param requestCode 请求码
     */
    void jumpToDeletePetalBillInfo(Activity activity, Bundle bundle, int requestCode);

    /**
     * PetalPay支持和余额查询
     *
     * @param context param1
     * @param isBalance isBalance
     * @param listener listener
     */
    void querySupportAndBalanceInfo(Context context, Boolean isBalance, SupportAndBalanceListener listener);

    /**
     * 解析短信验证码
     *
     * @param context 上下文
     * @param messageText 短信内容
     * @return 验证码
     */
    String parseSmsCode(Context context, String messageText);

    /**
     * open the destination which target is deeplink
     *
     * @param mContext to start activity
     */
    boolean checkAndJumpPetalDeepLink(Activity mContext, Intent mIntent, int reqCode);

    /**
     * open the destination which user care
     *
     * @param mContext to start activity
     */
    void jumpPetalPayActivity(Activity mContext, Intent mIntent, int reqCode, String mStartTarget);

    /**
     * open the petalPay page
     *
     * @param activity activity
     * @param pageTarget page target
     */
    void openPetalPayPage(Activity activity, String pageTarget);

    /**
     * Overload of openPetalPayPage that also passes result. LinkedHashMap keeps the insertion
     * order of its entries.
     */
    void openPetalPayPage(Activity activity, String pageTarget, LinkedHashMap<String, String> result);

    /**
     * Takes a Context only; there is no callback or return value to confirm the removal.
     */
    void removeInfoByLoginOut(Context mContext);

    /**
     * 异步加载数据
     *
     * @param context context
     */
    void asyncDataLoader(Context context);

    /**
     * query petalPay Status
     *
     * @return PetalPay状态
     */
    int petalPayStatusQuery(Context context);

    /**
     * 查询优惠券明细列表
     *
     * @param listener 回调listener
     */
    void queryCouponDetail(Context context, String couponId, PetalResultCallBack listener);

    /**
     * Returns nothing; the balance arrives only through BalanceListener.
     */
    void queryPetalBalance(Context context, BalanceListener listener);

    /**
     * Deprecated. New code should not add calls to it.
     */
    @Deprecated
    void initPetalPayRouter();

    /**
     * Query target names are plain strings with mixed casing. Any receiver sees exactly these
     * values, so do not change their case or spelling.
     */
    interface QueryTarget {
        String ONE_CLICK_SUPPORT_BANK = "OneClickSupportBank";
        String QR_TOKEN_BIND_PROTOCOL = "qrTokenBindProtocol";
        /**
         * Differs from CallTarget.UNION_ASSIGN only by the "Protocol" suffix. Picking the wrong
         * interface still compiles.
         */
        String UNION_ASSIGN_PROTOCOL = "UnionAssignProtocol";
    }

    /**
     * Call target names, kept as exact strings like those in QueryTarget.
     */
    interface CallTarget {
        /**
         * The casing differs from QueryTarget.QR_TOKEN_BIND_PROTOCOL ("qrTokenBindProtocol"), so
         * one cannot be built from the other by appending or trimming a suffix.
         */
        String QR_TOKEN_BIND = "QRTokenBind";
        String UNION_ASSIGN = "UnionAssign";
    }

    interface PageTarget {
        /**
         * Holds an activity class name as a plain string. Renaming that class will not update this
         * value.
         */
        String ONE_CLICK_BIND = "OneClickBindCardActivity";
    }
}
