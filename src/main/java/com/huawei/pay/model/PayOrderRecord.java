package com.huawei.pay.model;

import com.huawei.pay.server.payapi.model.SecurityObj;

/**
 * What the pay screens keep for one payer while a pay flow runs: the pay-password state from
 * the wallet info, and the amount paid so far in this session (cents).
 */
public class PayOrderRecord {
    public SecurityObj passInfo;

    public long paidAmount;
}
