package com.huawei.pay;

/**
 * The pay screens' integer limits under the names their code uses.
 */
public final class PayLimitIds {
    private PayLimitIds() {
    }

    /** The default no-pass limit, in cents. */
    public static final int pay_no_pass_limit_default = R.integer.pay_no_pass_limit_default;
}
