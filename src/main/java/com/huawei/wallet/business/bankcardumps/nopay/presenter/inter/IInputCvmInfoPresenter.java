/*
 * Presenter contract taking holder name, ID number, phone, expiry date and CVN2 in a single call.
 */
package com.huawei.wallet.business.bankcardumps.nopay.presenter.inter;

public interface IInputCvmInfoPresenter {
    void submitCvmInfo(String cardHolderName, String idNumber, String phoneNumber, String expiryDate, String cvn2);
}
