/*
 * Callbacks HomeService uses to update the home screen: balance text, sync and red packet dialogs,
 * data reload and bank icon.
 */
package com.huawei.dcep.function.account.main.view.fragment.home;

import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;

public interface InterHomeFragment {
    void setAmountTv(String amount);

    void showCancelBalanceDialog();

    void showRedpacketDialog(ServerRedpacketRecord record);

    void onRefreshData();

    void onRefreshBankIcon();
}
