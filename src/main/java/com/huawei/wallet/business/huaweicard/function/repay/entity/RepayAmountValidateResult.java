/*
 * Carries the outcome of checking a repayment amount: a type string, a styled main message and an
 * optional styled sub-message. Four type constants are defined here, but the constructors and
 * setType store any string without checking it.
 */
package com.huawei.wallet.business.huaweicard.function.repay.entity;

import android.text.SpannableStringBuilder;

/**
 * Entity，Amount校验结果
 */
public class RepayAmountValidateResult {

    public static final String ERROR_TYPE = "error";

    /**
     * Kept distinct from ERROR_TYPE so callers can tell this case apart by comparing type strings.
     */
    public static final String ERROR_GT_BIND_CARD_LIMIT_TYPE = "error_gt_bind_card_limit";

    public static final String HINT_TYPE = "hint";

    public static final String LOWEST_REPAY_TYPE = "lowest_repay";

    public String type;

    public SpannableStringBuilder message;

    public SpannableStringBuilder subMessage;

    /**
     * Two-argument form for results without detail; subMessage stays null, so callers of
     * getSubMessage must handle null.
     */
    public RepayAmountValidateResult(String type, SpannableStringBuilder message) {
        this(type, message, null);
    }

    /**
     * RepayAmountValidateResult 构造函数
     *
     * @param type type
     * @param message message
     * @param subMessage subMessage
     */
    public RepayAmountValidateResult(String type, SpannableStringBuilder message, SpannableStringBuilder subMessage) {
        this.type = type;
        this.message = message;
        this.subMessage = subMessage;
    }

    public SpannableStringBuilder getSubMessage() {
        return subMessage;
    }

    public SpannableStringBuilder getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setSubMessage(SpannableStringBuilder subMessage) {
        this.subMessage = subMessage;
    }

    public void setMessage(SpannableStringBuilder message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
