/*
 * Declares two callbacks that pass a cash-withdrawal info response to a screen; both take the same
 * type, one named for the first load and one for a later update.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.function.repay.response.CashWithdrawalInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CashWithdrawalInfoQueryView extends IBaseView {
    void onWithdrawalInfoLoaded(CashWithdrawalInfoQueryResponse app2LoadedRsp);

    void onWithdrawalInfoUpdated(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse);
}
