package com.huawei.petalpay.userapp.function.unionpay.view.inner;

import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Warnings and card errors go through separate methods, each taking a result code and its message.
 */
public interface ISelectCardView extends IBaseView {
    void showCardInfo(String phoneNumber, String cardNumber);
    void showSelectedAgreement(UnionBankAgreement unionBankAgreement);
    void showSupportBank(PetalUnionPaySupportBank petalUnionPaySupportBank);
    void showWarning(String resultCode, String resultCodeMsg);
    default void showCardError(String resultCode, String resultCodeMsg) {
        showWarning(resultCode, resultCodeMsg);
    }

    /**
     * opens the bank page that completes the union pay binding
     *
     * @param data bank page url
     * @param ysfsn serial number of the binding
     */
    void showWarningJump(String data, String ysfsn);

}
