/*
 * Maps trade-specific server error codes to string resources. A static block fills a HashMap and
 * exposes it as the read-only view errorStrings, which callers use to look up the message for a
 * code.
 */
package com.huawei.wallet.business.paychange.function.trade.common;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.response.CommonErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * error code
 *
 */
public class TradeErrorCode extends CommonErrorCode {
    public static final String ACCOUNT_STATUS_ABNORMAL = "1015101";
    public static final String BIND_CARD_NOT_FOUND = "1015102";
    public static final String CREDIT_CARD_NOT_ALLOW_RECHARGE = "1015103";
    public static final String RECHARGE_LIMIT_EXCEEDED = "1015105";
    public static final String WITHDRAW_LIMIT_EXCEEDED = "1015106";
    public static final String CREDIT_CARD_NOT_ALLOW_WITHDRAW = "1015201";
    public static final String WITHDRAW_ACCOUNT_STATUS_ABNORMAL = "1015202";

    /**
     * Backing map of errorStrings. errorStrings is only a view of this map, so any later put here
     * also shows through errorStrings.
     */
    public static Map<String, Integer>mutableErrorStrings;
    /**
     * errorStrings
     */
    public static final Map<String, Integer>errorStrings;
    static {
        // Only five of the seven codes get an entry, and the two account-status codes share one
        // message. A get for RECHARGE_LIMIT_EXCEEDED, WITHDRAW_LIMIT_EXCEEDED or any unknown code
        // returns null.
        mutableErrorStrings = new HashMap<String, Integer>() {
            {
                put(ACCOUNT_STATUS_ABNORMAL, R.string.paychange_trade_account_status_abnormal);
                put(BIND_CARD_NOT_FOUND, R.string.paychange_trade_bind_card_not_found);
                put(CREDIT_CARD_NOT_ALLOW_RECHARGE,
                    R.string.paychange_trade_credit_card_not_allow_recharge);
                put(CREDIT_CARD_NOT_ALLOW_WITHDRAW,
                    R.string.paychange_trade_credit_card_not_allow_withdraw);
                put(WITHDRAW_ACCOUNT_STATUS_ABNORMAL,
                    R.string.paychange_trade_account_status_abnormal);
            }
        };
        errorStrings = Collections.unmodifiableMap(mutableErrorStrings);
    }
}
