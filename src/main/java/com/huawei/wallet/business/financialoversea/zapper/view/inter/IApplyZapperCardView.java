/*
 * View callbacks for a card application: a loading message, the apply result, an error text and
 * the issuer id of a successful bind.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.inter;

import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IApplyZapperCardView extends IBaseView {
    void showApplyResult(String str, String str2);

    void showErrorMessage(String str);

    void showLoading(String message);
    void showBindCardSuccess(String issuerId);
}
