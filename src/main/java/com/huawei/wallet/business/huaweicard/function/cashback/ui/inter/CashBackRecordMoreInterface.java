/*
 * Lists the calls that deliver extra pages of cashback statistics and trade records to a screen,
 * along with a string passed with each page. There is also a call that signals loading has
 * finished.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.inter;

import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface CashBackRecordMoreInterface extends IBaseView {
    void showMoreRecords(List<CashBackStatInfo> statList, List<CashBackTradeInfo> tradeList, String str);

    void showMoreTradeRecords(List<CashBackTradeInfo> list, String str);

    void showRecordLoadFinished();
}
