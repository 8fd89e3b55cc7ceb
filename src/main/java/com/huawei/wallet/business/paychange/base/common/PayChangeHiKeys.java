/*
 * Adds two bank id field names to the inherited analytics keys; PayChangeReportManage writes them
 * only for non-blank values.
 */
package com.huawei.wallet.business.paychange.base.common;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsKeys;

public class PayChangeHiKeys extends HianalyticsKeys {
    // 信息类KEY - 银行id
    public static final String BANK_ID_HI_KEY = "bank_id";

    // 信息类KEY - 绑卡银行id
    public static final String BIND_CARD_BANK_ID_HI_KEY = "bindCard_bankId";
}
