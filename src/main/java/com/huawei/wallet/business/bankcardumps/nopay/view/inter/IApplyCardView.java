/*
 * Declares the calls a presenter makes on an apply-card screen: enabling submit, showing an error
 * or a toast, showing card number and image, and setting the agreement checkbox.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.inter;

import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IApplyCardView extends IBaseView {
    void setSubmitEnabled(boolean enabled);

    void showErrorMessage5(String message);

    void showCardInfo(String cardNumber, String cardImageUrl);

    void setAgreementChecked(boolean checked);

    void showToast9(String message);
}
