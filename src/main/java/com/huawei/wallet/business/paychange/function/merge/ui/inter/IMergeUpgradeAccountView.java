package com.huawei.wallet.business.paychange.function.merge.ui.inter;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

/**
 * View contract for the account-upgrade page. The upgrade tip, bank name and agreement text are
 * each set separately, and the outcome comes through showUpgradeResult.
 */
public interface IMergeUpgradeAccountView extends BaseActivityViewInterface {
    /**
     * Error message dialog box
     * @param errorMessage error message
     */
    void showErrorMessage(String errorMessage);

    /**
     * load upgrade tip
     * @param upgradeTip upgradeTip
     */
    void showUpgradeTip(String upgradeTip);

    /**
     * show bank name
     * @param bankName bankName
     */
    void showBankName(String bankName);

    /**
     * show success
     */
    void showSuccess();

    /**
     * after upgrade
     * @param accountNo accountNo
     * @param message message
     * @param openAccountMessage openAccountMessage
     */
    void showUpgradeResult(String accountNo, String message, String openAccountMessage);

    /**
     * get view activity
     * @return view activity
     */
    Activity getViewActivity();

    /**
     * show agreement
     * @param agreement agreement
     */
    void showAgreement(String agreement);
}
