/*
 * Holds the relative request paths for the checkout API and picks among them by scene type. Public
 * constants feed CheckoutService's fixed @POST paths and can also be read by callers; private ones
 * are reachable only through the getters. The cache-key getters first ask ContractNavigator for
 * the scene type stored for that key and then branch on it. The query, SMS, risk and pay-for
 * getters take the scene type directly. Across the scene-type getters, "REDPACK_SND" selects the
 * /c2c-redpacket paths and other scenes fall back to /payment paths.
 */
package com.huawei.petalpay.checkout.request.base;

import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.CacheStore;

import java.util.ArrayList;

/**
 * All paths are relative and start with a slash; none carries a host. Getters compare using
 * literal.equals(sceneType), so a null scene type never throws in those comparisons; it simply
 * fails each literal match.
 */
public class CheckoutURI {

    /**
     * The red-packet and payment query, long-query and result-sign paths end with a slash, unlike
     * the create-order paths. Their getters return them unchanged, slash included.
     */
    private static final String RED_PACKET_QUERY_ORDER_URL = "/c2c-redpacket/api/cust/v1/transorder/";

    private static final String RED_PACKET_LONG_QUERY_ORDER_URL = "/c2c-redpacket/api/cust/v1/transorder/longlive/";

    private static final String RED_PACKET_QUERY_SIGN_ORDER_URL = "/c2c-redpacket/api/cust/v1/transorder/resultsign/";

    private static final String RED_PACKET_CREATE_ORDER_URL = "/c2c-redpacket/api/cust/v1/transaction/order";

    private static final String RED_PACKET_RISK_VERIFICATION_URL = "/c2c-redpacket/api/cust/v1/riskcontrol/verification";

    private static final String RED_PACKET_SMS_CODE_URL = "/c2c-redpacket/api/cust/risk/getSmsVerifyCode";

    /**
     * Public, unlike the other red-packet paths, so it can be read directly as well as through
     * getPayForOrderUrl.
     */
    public static final String RED_PACKET_PAYFOR_ORDER_URL = "/c2c-redpacket/api/cust/v1/transorder/payment";

    private static final String PAY_CREATE_ORDER_URL = "/payment/api/cust/v1/transaction/order";

    private static final String PAY_QUERY_ORDER_URL = "/payment/api/cust/v1/transorder/";
    
    private static final String PAY_LONG_QUERY_ORDER_URL = "/payment/api/cust/v1/transorder/longlive/";

    private static final String PAY_QUERY_SIGN_ORDER_URL = "/payment/api/cust/v1/transorder/resultsign/";

    /**
     * v1 create path; getCreateWithholdUrl returns it for every scene type except PRE_SIGN.
     */
    public static final String WITHHOLD_CREATE_URL = "/cust/api/user/v1/withhold/sign/create";

    /**
     * Confirm path returned by getConfirmWithholdUrl for every cache key.
     */
    public static final String WITHHOLD_CONFIRM_URL = "/cust/api/cust/v2/withhold/sign/confirm";

    /**
     * v2 create path, chosen by getCreateWithholdUrl when the scene type is PRE_SIGN.
     */
    public static final String PRE_SIGN_WITHHOLD_CREATE_URL = "/cust/api/user/v2/withhold/sign/create";

    /**
     * The three BNPL permission paths under /contract are not returned by any getter in this
     * class; they are reachable only as constants.
     */
    public static final String PRE_SIGN_BNPL_WITHHOLD_PRE_EVALUATE_URL = "/contract/api/user/v1/payscore/permission/pre-evaluate";

    public static final String PRE_SIGN_BNPL_WITHHOLD_CREATE_URL = "/contract/api/user/v1/payscore/permission/create";

    public static final String PRE_SIGN_BNPL_WITHHOLD_CONFIRM = "/contract/api/cust/v1/payscore/permission/confirm";

    /**
     * Create-order path for the THIRD_PAY_COLLECTION scene.
     */
    public static final String UNION_PAY_CREATE_ORDER_URL = "/payment/api/user/v1/transaction/order";

    /**
     * Fixed path of CheckoutService.getPubKey.
     */
    public static final String PUB_KEY_URL = "/client-config/api/user/v2/paras/public-key";

    /**
     * 支付创建订单接口
     */
    public static final String PAY_MIX_CREATE_ORDER_URL = "/payment/api/user/v1/mix/transaction/order";

    /**
     * 组合支付创建订单接口
     */
    public static final String COMBINED_PAY_MIX_CREATE_ORDER_URL = "/payment/api/user/v1/mix/transaction/combinedOrder";

    /**
     * Default unregistered payment-type list. getUnregListUrlBySceneType replaces it with
     * COMBINED_PAY_UNREG_LIST only for COMBINED_PAY.
     */
    public static final String PAYMENT_UNREG_LIST = "/payment/api/user/v1/paymentType/unreg/list";

    public static final String COMBINED_PAY_UNREG_LIST = "/payment/api/user/v1/paymentType/combined/unreg/list";

    /**
     * Fixed path of CheckoutService.prepayV1; PRE_PAY_MIX_URL below is the fixed path of prepay.
     */
    public static final String PRE_PAY_V1_URL = "/opengw/api/cust/v1/inner/prepay";


    /**
     * 提单接口(POST方式)
     */
    public static final String PRE_PAY_MIX_URL = "/payment/api/user/v1/transorder/prepay";

    /**
     * combine order
     */
    public static final String COMBINED_PAY_CREATE_ORDER_URL = "/payment/api/cust/v1/transaction/combinedOrder";

    /**
     * 支付调用二段
     */
    public static final String PAY_PAYFOR_ORDER_URL = "/payment/api/cust/v1/transorder/payment";
    /**
     * No getter here returns the three CORP_ queryStatus paths, unlike CROP_PAY_PAYFOR_ORDER_URL,
     * which getCropPayForOrderUrl returns. Mind the CORP/CROP spelling when searching.
     */
    public static final String CORP_PAY_QUERY_ORDER_URL = "/payment/api/user/v1/transorder/queryStatus";
    public static final String CORP_PAY_LONG_QUERY_ORDER_URL = "/payment/api/user/v1/transorder/queryStatus/longlive";
    public static final String CORP_PAY_QUERY_SIGN_ORDER_URL = "/payment/api/user/v1/transorder/queryStatus/resultsign";
    public static final String CROP_PAY_PAYFOR_ORDER_URL = "/payment/api/user/v1/transorder/payment";

    /**
     * 营销消息管理接口
     */
    public static final String PAY_RESULT_BANNER_URL = "/promotion/api/cust/v1/pageColumn/query";

    /**
     * Fixed path of CheckoutService.queryStaticPromotionConfig.
     */
    public static final String QUERY_STATIC_PROMOTION_CONFIG_URL = "/cashiersupport/api/user/v1/static-msg/query";

    /**
     * 查询秒收关注信息
     */
    public static final String QUERY_HBM_INFO_URL = "/cashiersupport/api/cust/v1/follow/query";

    /**
     * 更新秒收关注信息
     */
    public static final String UPDATE_HBM_INFO_URL = "/cashiersupport/api/cust/v1/follow/update";

    /**
     * 获取bannerInfo
     */
    public static final String BANNER_INFO_URL = "/mkt/api/user/v1/activities/paymentResultPage/bannerInfo";

    /**
     * 通知MKT继续查询优惠券详情
     */
    public static final String BANNER_DETAIL_URL = "/mkt/api/user/v1/activities/paymentResultPage/bannerDetail";

    /**
     * 领取banner活动
     */
    public static final String RECEIVE_BANNER_ACTIVITY_URL = "/mkt/api/user/v1/activities/paymentResultPage/receiveBannerActivity";

    /**
     * Fixed path of CheckoutService.queryDataDic.
     */
    public static final String QUERY_PARAM_LIST = "/client-config/api/user/v2/paras/list";

    /**
     * 普通短信验证码获取 URL
     */
    private static final String PAY_SMS_CODE_URL = "/payment/api/cust/risk/getSmsVerifyCode";
    /**
     * Fallback of getRiskVerificationUrl for every scene other than REDPACK_SND.
     */
    private static final String PAY_RISK_VERIFICATION_URL = "/payment/api/cust/v1/riskcontrol/verification";

    /**
     * 获取createOrder的url，建单使用
     *
     * @param cacheKey 缓存键
     * @return url
     */

    public static String getCreateOrderUrl(String cacheKey) {
        // Resolves the scene type stored for this cache key, then maps it to a path. For example,
        // a key whose scene is REDPACK_SND yields RED_PACKET_CREATE_ORDER_URL.
        String sceneType = ContractNavigator.getSceneTypeByCacheKey(cacheKey);
        return getCreateOrderUrlBySceneType(sceneType);
    }

    /**
     * Same two-step lookup as getCreateOrderUrl, mapped to a list path instead.
     */
    public static String getUnregListUrl(String cacheKey) {
        String sceneType = ContractNavigator.getSceneTypeByCacheKey(cacheKey);
        return getUnregListUrlBySceneType(sceneType);
    }

    /**
     * Only the exact string COMBINED_PAY switches to the combined list. COMBINED_THIRD_PAY, which
     * gets the combined create-order path, gets PAYMENT_UNREG_LIST here.
     */
    private static String getUnregListUrlBySceneType(String sceneType) {
        String url = PAYMENT_UNREG_LIST;
        if ("COMBINED_PAY".equals(sceneType)) {
            url = COMBINED_PAY_UNREG_LIST;
        }
        return url;
    }

    /**
     * Checks run in order and the first match wins. For example, ISV_WITHHOLD_ORDER returns the
     * withhold order path, and COMBINED_THIRD_PAY returns COMBINED_PAY_MIX_CREATE_ORDER_URL.
     * Scenes that match no literal and are not accepted by isPullHuaweiPayScene get
     * PAY_CREATE_ORDER_URL.
     */
    private static String getCreateOrderUrlBySceneType(String sceneType) {
        if ("REDPACK_SND".equals(sceneType)) {
            return RED_PACKET_CREATE_ORDER_URL;
        }
        if ("THIRD_PAY_COLLECTION".equals(sceneType)) {
            return UNION_PAY_CREATE_ORDER_URL;
        }
        if ("WITHHOLD_ORDER".equals(sceneType) ||
            "ISV_WITHHOLD_ORDER".equals(sceneType)) {
            return CheckoutURI.WITHHOLD_ORDERED_CREATE_ORDER_URL;
        }
        if ("COMBINED_PAY".equals(sceneType) ||
            "COMBINED_THIRD_PAY".equals(sceneType)) {
            return COMBINED_PAY_MIX_CREATE_ORDER_URL;
        }
        // Asked only after the literal scene types, so those keep their own paths even if this
        // predicate would also accept them.
        if (ContractNavigator.isPullHuaweiPayScene(sceneType)) {
            return PAY_MIX_CREATE_ORDER_URL;
        }
        return PAY_CREATE_ORDER_URL;
    }

    /**
     * Declared below its first use, which Java allows for a static final constant; it is returned
     * for WITHHOLD_ORDER and ISV_WITHHOLD_ORDER.
     */
    public static final String WITHHOLD_ORDERED_CREATE_ORDER_URL = "/payment/api/cust/v1/withhold/order";


    /**
     * Returns WITHHOLD_CONFIRM_URL whatever the cache key; the path does not depend on the scene
     * type.
     */
    public static String getConfirmWithholdUrl(String cacheKey) {
        ArrayList supportCardTags = ContractNavigator.supportCardTags;
        CacheStore.getPetalInnerParams(cacheKey);
        return WITHHOLD_CONFIRM_URL;
    }

    /**
     * PRE_SIGN selects the v2 create path; every other scene type, null included, gets the v1
     * path.
     */
    public static String getCreateWithholdUrl(String cacheKey) {
        String sceneType = ContractNavigator.getSceneTypeByCacheKey(cacheKey);
        CacheStore.getPetalInnerParams(cacheKey);
        if ("PRE_SIGN".equals(sceneType)) {
            return PRE_SIGN_WITHHOLD_CREATE_URL;
        }
        return WITHHOLD_CREATE_URL;
    }

    /**
     * 获取queryOrder的url，查单使用
     *
     * @param sceneType 场景类型
     * @return url
     */
    public static String getQueryOrderUrl(String sceneType) {
        // Direct scene-type check with no cache lookup. REDPACK_SND gives the red-packet
        // transorder path; anything else, null included, gets the payment one.
        if ("REDPACK_SND".equals(sceneType)) {
            return RED_PACKET_QUERY_ORDER_URL;
        }
        return PAY_QUERY_ORDER_URL;
    }

    /**
     * 获取longQueryOrder的url，长连接查询订单使用
     *
     * @param sceneType 查询场景
     * @return url
     */
    public static String getLongQueryOrderUrl(String sceneType) {
        // Same rule as getQueryOrderUrl, applied to the longlive paths.
        if ("REDPACK_SND".equals(sceneType)) {
            return RED_PACKET_LONG_QUERY_ORDER_URL;
        }
        return PAY_LONG_QUERY_ORDER_URL;
    }

    /**
     * 获取querySingOrder的url，签名查询订单使用
     *
     * @param sceneType 查询订单类型
     * @return url
     */
    public static String getQuerySignOrderUrl(String sceneType) {
        // Same rule, applied to the resultsign paths.
        if ("REDPACK_SND".equals(sceneType)) {
            return RED_PACKET_QUERY_SIGN_ORDER_URL;
        }
        return PAY_QUERY_SIGN_ORDER_URL;
    }

    /**
     * 获取smsCode的url，获取短信验证码使用
     *
     * @param sceneType 获取验证码类型
     * @return url
     */
    public static String getSmsCodeUrl(String sceneType) {
        // Same REDPACK_SND rule; the payment fallback is the private PAY_SMS_CODE_URL.
        if ("REDPACK_SND".equals(sceneType)) {
            return RED_PACKET_SMS_CODE_URL;
        }
        return PAY_SMS_CODE_URL;
    }


    /**
     * 获取riskVerification的url，风控验证使用
     * @param sceneType 场景类型
     * @return url
     */
    public static String getRiskVerificationUrl(String sceneType) {
        if ("REDPACK_SND".equals(sceneType)) {
            return RED_PACKET_RISK_VERIFICATION_URL;
        }
        return PAY_RISK_VERIFICATION_URL;
    }

    /**
     * 获取payForOrder的url，支付调用二段使用
     *
     * @param sceneType 支付类型
     * @return url
     */
    public static String getPayForOrderUrl(String sceneType) {
        // Same REDPACK_SND rule, choosing between the red-packet and payment pay-for paths.
        if ("REDPACK_SND".equals(sceneType)) {
            return RED_PACKET_PAYFOR_ORDER_URL;
        }
        return PAY_PAYFOR_ORDER_URL;
    }

    /**
     * 二段支付调用url(POST方式)，与getPayForOrderUrl对应。
     * @return url
     */
    public static String getCropPayForOrderUrl() {
        // Takes no scene type, so red-packet scenes also get the /payment path here, unlike
        // getPayForOrderUrl.
        return CROP_PAY_PAYFOR_ORDER_URL;
    }

}
