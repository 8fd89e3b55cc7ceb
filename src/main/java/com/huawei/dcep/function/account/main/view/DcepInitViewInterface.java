package com.huawei.dcep.function.account.main.view;

/**
 * UI interface.
 */
public interface DcepInitViewInterface {
    /**
     * Show network error UI.
     */
    void initNetWorkError();

    /**
     * Show loading view.
     */
    void showLoadingView();

    /**
     * Init wallet success.
     */
    void initWalletInfoSuccess(int type);

    /**
     *  Wallet info init failed, show http error UI.
     */
    void initWalletInfoFailed();
}
