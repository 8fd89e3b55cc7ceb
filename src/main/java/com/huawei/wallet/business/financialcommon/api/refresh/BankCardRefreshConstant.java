/*
 * Defines bit flags and type names for bank card list refreshes, and picks which flag set to use.
 * getRefreshAction, getRefreshParam and getRefreshParams each return getRefreshType's result.
 */
package com.huawei.wallet.business.financialcommon.api.refresh;

import com.huawei.wallet.util.CommonUtil;

public class BankCardRefreshConstant {
    public static final int FLAG_BANKCARD = 0x01;
    public static final int FLAG_COMBINATION_SERVER = 0x02;
    public static final int FLAG_NON_PAY = 0x04;
    public static final int FLAG_COMBINATION = 0x08;
    /**
     * The bank card, combination server and combination bits together: 1 | 2 | 8 = 11, which
     * leaves out the non-pay bit 4.
     */
    public static final int FLAG_QUICK_PAY_CARD = FLAG_BANKCARD | FLAG_COMBINATION_SERVER | FLAG_COMBINATION;

    /**
     * bankcard卡片更新
     */
    public static final String BANKCARD_TYPE = "bankcard";
    public static final String TYPE_COMBINATION_SERVER = "bankcard_combinationServer";
    public static final String TYPE_NON_PAY = "bankcard_nonPay";
    public static final String TYPE_COMBINATION = "bankcard_combination";
    public static final String TYPE_QUICK_PAY_CARD = "bankcard_quickPayCard";

    /**
     * Refresh flags: 5 (bank card and non-pay) when CommonUtil reports the special version,
     * otherwise 6 (combination server and non-pay).
     */
    public static int getRefreshType() {
        if (CommonUtil.isSpecialVersion()) {
            return 5;
        }
        return 6;
    }

    public static int getRefreshAction() {
        return getRefreshType();
    }

    public static int getRefreshParam() {
        return getRefreshType();
    }

    public static int getRefreshParams() {
        return getRefreshType();
    }
}
