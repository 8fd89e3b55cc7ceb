package com.huawei.wallet.business.paychange.function.account.eid.ui;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

/**
 * Callbacks from the upload presenter to its screen. The implementing activity forwards upload,
 * tip and account-check results to a handler instead of updating views directly.
 */
public interface EidUploadViewInterface extends MultiBaseViewInterface {

    /**
     * upload image success
     *
     * @param imageNo image no
     */
    void onUploadSucceeded(String imageNo);

    /**
     * show a tip
     *
     * @param msg to show
     */
    void onTipShown(String msg);

    /**
     * upload failed
     *
     * @param errMsg the error msg
     */
    void onUploadFailed(String errMsg);

    /**
     * on account not match
     *
     * @param errMsg the error msg
     */
    void onAccountNotMatch(String errMsg);

    /**
     * on check state of name, address and company changed
     *
     * @param isValidName valid for name
     * @param isValidAddress valid for address
     * @param isValidCompany valid for company
     */
    void onCheckStateChanged(boolean isValidName, boolean isValidAddress, boolean isValidCompany);

    /**
     * on account check pass
     */
    void onAccountCheckPassed();
}
