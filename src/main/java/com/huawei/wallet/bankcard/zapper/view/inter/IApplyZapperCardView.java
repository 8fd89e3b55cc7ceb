/*
 * Callbacks a presenter uses to report card binding success or failure and to show or hide
 * progress.
 */
package com.huawei.wallet.bankcard.zapper.view.inter;

import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IApplyZapperCardView extends IBaseView {
    void gotoBindCardSuccessPage(String str);

    void showApplyCardFaileView(String str, String str2);

    void toShowProgress(String message);

    void toCancelProgress();
}
