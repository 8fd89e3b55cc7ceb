package com.huawei.wallet.business.bankcardeuob.account.model.view.inter;

/**
 * View interface of EUOB accounts list
 */
public interface IEuobBindAccountView {

    /**
     * accounts saved to database
     */
    void onAccountsSaved();

    /**
     * show query error
     */
    void showQueryError();

}
