/*
 * Collects string constants shared across the payment flow: map and bundle keys, payment-type and
 * pay-tool codes, card, promotion and business type codes, plus a nested list of supported pay
 * types. Nothing is computed here, so each value must exactly match the string that the other side
 * of an exchange sends or expects.
 */
package com.huawei.petalpayprepaysdk.pay;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PayConstant {

    /**
     * These values are the strings actually exchanged: renaming a constant does no harm, but
     * changing its value breaks any peer that still uses the old string.
     */
    public static final String KEY_MERCHANT_INFO = "mercOrderPrepare";

    /**
     * 支付流程KEY值
     */
    public static final String KEY_SOURCE = "source";

    public static final String KEY_FUNCTION_TYPE = "functionType";

    public static final String KEY_TEMP_PAY_TOKEN = "tempToken";

    public static final String KEY_PAY_TYPE_LIST = "paymentList";

    public static final String KEY_CHECKOUT_APPEND_INFO = "checkoutAppendInfo";

    public static final String KEY_APPEND_INFO = "appendInfo";

    public static final String KEY_MERC_ORDER_NO = "mercOrderNo";

    public static final String KEY_IS_NEED_AUTHORIZATION = "isNeedAuthorization";

    public static final String KEY_MERCHANT_ORDER = "merchantOrder";

    public static final String KEY_SELECT_CARD = "selectCard";

    public static final String KEY_EXIST_CARD_LIST = "cardList";

    public static final String KEY_BANK_CODE = "backCode";

    public static final String KEY_CUST_PAY_TYPE = "custPayType";

    public static final String KEY_BIND_CARD_NUM = "cardNum";

    public static final String KEY_IS_BIND_CARD_REGISTER = "isRegister";

    public static final String KEY_EVENT_TYPE = "eventType";

    public static final String KEY_ORDER_TYPE = "orderType";

    public static final String KEY_IS_NOT_NEED_GUIDE_PETAL_LOGIN = "isNotNeedGuidePetalLogin";

    public static final String KEY_IS_NEED_TOKEN = "isNeedToken";

    public static final String KEY_MERCHANT_CONTRACT_STR = "merchantContractStr";

    public static final String KEY_PAYMENT_SCENE = "paymentScene";

    public static final String KEY_SELECT_PAYMENT = "selectPayment";

    public static final String KEY_DEFAULT_PAYMENT = "defaultPayment";

    public static final String KEY_EXCLUDE_PAYMENT = "excludePayment";

    public static final String KEY_TRANS_TYPE = "transType";

    public static final String KEY_ONE_CLICK_BIND_SCENE = "oneClickBindScene";

    public static final String KEY_CP_APP_VERSION = "cpAppVersion";
    /**
     * 支付类型
     */
    public static final String PAY_TYPE_NEW_CARD = "NewBankCard";

    public static final String PAY_TYPE_ACCOUNT = "AcctBalance";

    public static final String PAY_TYPE_BANK = "BankFastPayment";

    public static final String PAY_TYPE_ALIPAY = "AliPay";

    public static final String PAY_TYPE_WECHAT = "WeChat";


    /**
     * Upper-case pay-tool codes, distinct from the payment-type names above.
     */
    public static final String PAY_TOOL_HUAWEIPAY = "HUAWEIPAY";

    public static final String PAY_TOOL_NEWCARD = "NEWCARD";

    public static final String PAY_TOOL_GWAY = "GWAY";

    public static final String PAY_TOOL_ACCT = "ACCT";

    public static final String PAY_TOOL_AGMT = "AGMT";

    public static final String PAY_TOOL_WECHATPAY = "WECHATPAY";

    public static final String PAY_TOOL_ALIPAY = "ALIPAY";


    /**
     * Two-letter card type codes, compared as exact strings.
     */
    public static final String CARD_TYPE_DE = "DE";

    public static final String CARD_TYPE_CR = "CR";

    /**
     * Promotion kind codes, one for activity-based promotions and one for coupons.
     */
    public static final String PROMO_ACTIVITY_TYPE = "PROMOTION";

    public static final String PROMO_COUPON_TYPE = "COUPON";

    public static final String PAY_FAIL_INFO = "payFailInfo";

    public static final String KEY_ERROR_INFO = "errorInfo";

    public static final String KEY_PROMOTION_CONFIG = "promotionConfig";

    /**
     * Business type codes for withholding; the three values are distinct strings, so a check for
     * one does not match the others.
     */
    public static final String WITHHOLD_BUSINESS_TYPE = "WITHHOLD";

    public static final String WITHHOLD_ORDER_BUSINESS_TYPE = "WITHHOLD_ORDER";

    public static final String ISV_WITHHOLD_BUSINESS_TYPE = "ISV_WITHHOLD";

    /**
     * An Android application package name and a device brand string, not map keys.
     */
    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";

    public static final String PHONE_BRAND_MEIZU = "Meizu";

    public static class PayType
    {
        public static final String HUAWEI_PAY = "HuaweiPay";

        public static final String UNION_PAY = "CloudFlashPayment";

        /**
         * Unmodifiable view over the two pay types in declaration order; calling add or set on it
         * throws UnsupportedOperationException.
         */
        public static final List<String> ALL_PAY_TYPE = Collections.unmodifiableList(
                Arrays.asList(HUAWEI_PAY, UNION_PAY));
    }
}
