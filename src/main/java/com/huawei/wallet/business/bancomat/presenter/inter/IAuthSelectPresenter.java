package com.huawei.wallet.business.bancomat.presenter.inter;


/**
 * Presenter contract for choosing an authentication method by type and subtype, then confirming or
 * cancelling.
 */
public interface IAuthSelectPresenter {
    void cancelAuthSelection();

    void confirmAuthSelection();

    void loadAuthMethods();

    void onBackClick();

    void selectAuthMethod(String authType, String authSubType);

    void showCardDetail();
    void selectEmail();
    void dealWithAppOtp(String result, String cryptoOTP);
    void selectCellPhone();
    void selectAppToApp();
}
