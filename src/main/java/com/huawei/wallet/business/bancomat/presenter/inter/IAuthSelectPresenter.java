package com.huawei.wallet.business.bancomat.presenter.inter;


/**
 * Presenter contract for choosing an authentication method by type and subtype, then confirming or
 * cancelling.
 */
public interface IAuthSelectPresenter {
    // The selection screen drives the choice through the select* calls below and the view's own
    // back handling, so these steps do nothing in the presenter.
    default void cancelAuthSelection() {
    }

    default void confirmAuthSelection() {
    }

    default void loadAuthMethods() {
    }

    default void onBackClick() {
    }

    default void selectAuthMethod(String authType, String authSubType) {
    }

    void showCardDetail();
    void selectEmail();
    void dealWithAppOtp(String result, String cryptoOTP);
    void selectCellPhone();
    void selectAppToApp();
}
