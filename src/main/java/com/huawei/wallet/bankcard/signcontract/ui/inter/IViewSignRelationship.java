/*
 * Callback for signing results: a success flag with an error code, and a list of withholding
 * contracts to show.
 */
package com.huawei.wallet.bankcard.signcontract.ui.inter;

import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;

import java.util.List;

/**
 * 签约支付卡关系，统一用本接口回调<br>
 */
public interface IViewSignRelationship {
    void onSignResult(boolean isSuccess, int errorCode);

    void showWithholdContracts(List<WithholdContract> contractList);
}
