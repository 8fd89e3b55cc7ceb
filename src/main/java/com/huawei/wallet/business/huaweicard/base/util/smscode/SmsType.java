package com.huawei.wallet.business.huaweicard.base.util.smscode;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.util.Arrays;
import java.util.Optional;

/**
 * sms code scene type, parsed from its string value
 *
 */
public enum SmsType {
    CREATE_ACCOUNT("createAccount"),

    BIND_ACCOUNT("bindAccount"),

    UNLOCK_ACCOUNT("unlockAccount"),

    /** 实体卡激活 */
    ACTIVE_ENTITY_CARD("activeEntityCard"),

    /** 设置账单地址 */
    SET_BILL_ADDRESS("setBillAddress"),

    CASH_BACK_WITHDRAW("cashbackWithdraw"),

    /** 新卡激活 */
    ACTIVE_NEW_CARD("activeNewCard"),

    TAKEOVER("takeover"),

    /** 穿戴设备 */
    WEAR_APP("wearApp"),

    REWARD_REPLACE("rewardReplace"),

    REWARD_REPLACE_CANCEL("rewardReplaceCancel"),

    /** 补申领流程 */
    SUPPLEMENT_APPLY("supplementApply"),

    BIND_PETAL_PAY("bindPetalPay"),

    LITE_ACCOUNT_CHECK("liteAccountCheck"),

    /** 通用sms */
    COMMON_PLATFORM("CommonPlatform"),

    /** reapproveAccount */
    REAPPROVE_ACCOUNT("reapproveAccount"),

    /** applyMobileNoCheck */
    APPLY_MOBILE_NO_CHECK("applyMobileNoCheck"),

    /** getSlienceAccount */
    GET_SILENT_ACCOUNT("getSlienceAccount"),

    /** manualRepay */
    MANUAL_REPAY("manualRepay"),

    /** 未知类型,用于容错处理 */
    UNKNOWN("");

    private static final String TAG = SmsType.class.getSimpleName();

    /**
     * Wire string that parse compares against exactly.
     */
    public final String value;

    SmsType(String value) {
        this.value = value;
    }

    /**
     * parse from string to {@link SmsType}, maybe the return value is {@link SmsType#UNKNOWN}, when the input string is
     * invalid
     *
     * @param p parse string
     * @return smsType
     */
    public static SmsType parse(String p) {
        // Linear scan over all constants where the first match wins, so each value string must
        // stay unique. Matching is exact and case-sensitive, and a null input matches nothing.
        Optional<SmsType> type = Arrays.stream(SmsType.values()).filter(item-> item.value.equals(p)).findFirst();
        if (type.isPresent()) {
            return type.get();
        }
        // Unmatched input, including null, is logged and mapped to UNKNOWN instead of throwing, so
        // callers never get null back.
        LogHuaweiCard.error(TAG, "Bad SMS type parse:" + p, false);
        return SmsType.UNKNOWN;
    }
}
