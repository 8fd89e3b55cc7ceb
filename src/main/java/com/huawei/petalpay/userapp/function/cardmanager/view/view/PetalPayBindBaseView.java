/*
 * View contract for the step before binding, where the screen can be told to open the bind page or
 * to show a UnionBankAgreement.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Base prepare bind view
 *
 */
public interface PetalPayBindBaseView extends IBaseView {
    /**
     * show bind page
     */
    void showBindPage();

    void showUnionAgreement(UnionBankAgreement agreement);
}
