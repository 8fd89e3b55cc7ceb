/*
 * Integer identifiers for dialogs on the account detail home page: one for repayment, and a
 * consecutive 12000 to 12005 block for the ZERO entries.
 */
package com.huawei.wallet.business.paychange.function.account.detail.common;

public interface HomePageConstant {

    interface DialogWhat {
        int DIALOG_WHAT_REPAY = 11000;

        int DIALOG_WHAT_ZERO_CREATE_ACCOUNT = 12000;

        int DIALOG_WHAT_ZERO_UPGRADE_ACCOUNT = 12001;

        int DIALOG_WHAT_ZERO_CANCEL_ACCOUNT = 12002;

        int DIALOG_WHAT_ZERO_TRANSFER = 12003;

        int DIALOG_WHAT_ZERO_RECHARGE = 12004;

        int DIALOT_WHAT_ZERO_WITHDRAWAL_IN_ADVANCE = 12005;
    }
}
