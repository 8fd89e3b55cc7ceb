/*
 * Resets the header's Hcoin and balance area to placeholder text. Both amount fields show the
 * "wait to check" string, and both labels get their titles.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.walletmain.R;

public class MineWalletViewManager {

    public Activity activity;
    public View headerView;
    

    /**
     * The header is kept only as a plain View and is used solely for findViewById lookups.
     */
    public MineWalletViewManager(Activity activity, PersonalHeaderView headerView) {
        this.activity = activity;
        this.headerView = headerView;
    }

    /**
     * 刷新花币与余额区域的文案
     */
    public void refreshWalletTexts() {
        // Each id must exist under the header and be a TextView. Otherwise the cast or the setText
        // call throws.
        View hcoinView = headerView.findViewById(R.id.minewallet_hcoin_num);
        ((TextView) hcoinView).setText(R.string.huaweipay_wait_to_check);
        hcoinView = headerView.findViewById(R.id.minewallet_changes_num);
        ((TextView) hcoinView).setText(R.string.huaweipay_wait_to_check);
        hcoinView = headerView.findViewById(R.id.mine_hcoin_text);
        ((TextView) hcoinView).setText(R.string.hwpay_hcoin);
        hcoinView = headerView.findViewById(R.id.minewallet_changes_text);
        ((TextView) hcoinView).setText(R.string.hwpay_petalpay_my_balance);
    }
}
