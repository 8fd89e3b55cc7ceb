/*
 * Screen that lists bank cards, handing loading and listener lifetime to
 * BankCardListListViewManager.
 */
package com.huawei.wallet.usercenter.cards.bank.list;

import android.os.Bundle;

import com.huawei.wallet.R;
import com.huawei.wallet.ui.BaseWalletActivity;

public class BankCardListActivity
        extends BaseWalletActivity {
    private BankCardListListViewManager listViewManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_list_activity_new);
        showHead(R.string.wallet_default_card_tips_bankcard);
        // The manager's constructor already registers the card listener, so loadData can run right
        // away.
        listViewManager = new BankCardListListViewManager(this);
        listViewManager.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listViewManager != null) {
            // Balances the registration made in the manager's constructor.
            listViewManager.unregisterListener();
        }
    }
}
