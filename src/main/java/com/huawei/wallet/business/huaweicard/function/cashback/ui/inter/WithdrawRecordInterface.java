/*
 * Lists the calls that hand a screen more withdrawal records with an accompanying string. Other
 * calls report that loading is finished or that a network error occurred.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.inter;

import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface WithdrawRecordInterface extends IBaseView {
    void showMoreWithdrawRecords(List<CashBackWithDrawInfo> list, String str);

    void showRecordLoadFinished();

    void showNetError();
}
