package com.huawei.petalpay.userapp.function.billdetails.view;

/**
 * Host of the bill list fragment: shows its loading state and hears about list clicks.
 */
public interface BillDetailsCallBack {
    void showLoading();

    void hideLoading();

    /**
     * the user touched the bill list
     */
    void clearSearchFocus();
}
