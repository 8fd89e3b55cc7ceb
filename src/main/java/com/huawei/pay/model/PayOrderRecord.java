package com.huawei.pay.model;

import com.huawei.pay.server.payapi.model.SecurityObj;

/**
 * What the pay screens keep for one payer while a pay flow runs: the pay-password state, the pay
 * account and the user's details from the wallet info, and the amount paid so far in this session
 * (cents).
 */
public class PayOrderRecord {
    public SecurityObj passInfo;

    public long paidAmount;

    /** The payer's pay account as the wallet info names it. */
    public PayAccount accountInfo;

    /** The payer's details (name, phone, mail) from the wallet info. */
    public PayUser userInfo;

    /** A pay account: its id, null until the server has named it. */
    public static class PayAccount {
        public String accountId;

        public PayAccount(String accountId) {
            this.accountId = accountId;
        }
    }

    /** A payer's details. */
    public static class PayUser {
        public WalletInfo userDetail;

        public PayUser(WalletInfo userDetail) {
            this.userDetail = userDetail;
        }
    }
}
