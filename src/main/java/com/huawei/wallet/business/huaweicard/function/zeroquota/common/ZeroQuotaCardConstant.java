/*
 * Holds the Bundle key under which an apply result is passed to the result pages, plus the fixed
 * English event descriptions in BiEvent. These descriptions name the steps of opening a zero-quota
 * card, recharging it, renewing its credit and activating the bank card. Both result fragments
 * write and read their arguments through INTENT_KEY_APPLY_RESULT, so changing its value changes
 * both sides together.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.common;

/**
 * 零限额卡常量 <br>
 *
 */
public final class ZeroQuotaCardConstant {

    /**
     * 开通结果的意向key
     */
    public static final String INTENT_KEY_APPLY_RESULT = "intent_key_apply_result";

    /**
     * Each value is a whole English sentence rather than a short code, and the Chinese comment
     * above each one names the step it marks. They are plain string constants, so any edit to the
     * text changes the value that every user of that constant receives.
     */
    public static class BiEvent {
        // 开通失败，用户无零限额卡资格
        public static final String OPEN_FAILED_NOT_ELIGIBLE = "open card failed but user has no zero-card eligibility";
        // 开通失败，用户有零限额卡资格
        public static final String OPEN_FAILED_ELIGIBLE = "open card failed but user has zero-card eligibility";
        // 查询绑定银行卡列表成功，且有零限额资格
        public static final String QUERY_BANK_ELIGIBLE = "query bank info success, and user has zero-card eligibility";
        // 发送基础资格校验请求完成
        public static final String BASE_CHECK_SENT = "send base-check request done";
        // 发送面容校验请求完成，准备发送资格校验请求
        public static final String FACE_VERIFY_SENT = "send face-verify before detail-check request done";
        // 发送详细资格校验请求完成
        public static final String DETAIL_CHECK_SENT = "send detail-check request done";
        // 点击开通零限额卡
        public static final String OPEN_CARD_CLICKED = "click open zero quota card";
        // 点击立即充值，但校验密码失败
        public static final String RECHARGE_PWD_FAILED = "click recharge, but verify pwd fail";
        // 点击立即充值，且校验密码成功
        public static final String RECHARGE_PWD_PASSED = "click recharge, and verify pwd success";
        // 充值成功
        public static final String RECHARGE_SUCCESS = "recharge success";
        // 充值需要二次认证
        public static final String RECHARGE_NEED_VERIFY = "recharge need opt verify";
        // 充值失败
        public static final String RECHARGE_FAILED = "recharge fail";
        // 续授信申请成功
        public static final String REAPPROVAL_APPLY_SUCCESS = "reapproval apply success";
        // 续授信申请失败
        public static final String REAPPROVAL_APPLY_FAILED = "reapproval apply fail";
        // 续授信成功
        public static final String REAPPROVAL_SUCCESS = "reapproval success";
        // 续授信失败
        public static final String REAPPROVAL_FAILED = "reapproval fail";
        // 续授信轮询查询超时
        public static final String REAPPROVAL_TIMEOUT = "reapproval timeout";
        // 零限额卡立即激活银行卡
        public static final String ACTIVE_NOW_CLICKED = "click active now";
        // 零限额卡稍后激活银行卡
        public static final String ACTIVE_LATER_CLICKED = "click active later";
    }
}
