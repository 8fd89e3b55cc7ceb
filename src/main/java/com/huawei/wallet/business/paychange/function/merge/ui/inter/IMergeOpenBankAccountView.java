package com.huawei.wallet.business.paychange.function.merge.ui.inter;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

/**
 * View contract for the account-opening step. The outcome goes through showOpenResult, and
 * finishPage lets the caller close the page itself.
 */
public interface IMergeOpenBankAccountView extends BaseActivityViewInterface {

    /**
     * Error message dialog box
     * @param errorMessage errorMessage
     */
    void showErrorMessage(String errorMessage);

    /**
     * show dialog
     * @param title title
     * @param message message
     */
    void showDialog(String title, String message);

    /**
     * show toast
     * @param toast toast
     */
    void showToast(String toast);

    /**
     * after open account
     * @param title title
     * @param message message
     */
    void showOpenResult(String title, String message);

    /**
     * finish page
     */
    void finishPage();

    /**
     * get view activity
     * @return view activity
     */
    Activity getViewActivity();

}
