/*
 * Shows the list of transportation cards, handing all view and data work to a
 * TransportationCardListViewManager built in onCreate. The lifecycle drives that manager: onResume
 * reloads cards and refreshes the red dots, and onDestroy unregisters its card listener. The
 * shared TransportationCardCloudRepository has select mode on only while this screen is in the
 * foreground.
 */
package com.huawei.wallet.usercenter.cards.transportation.list;

import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.transportationcard.TransportationCardCloudRepository;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.walletmain.R;

public class TransportationCardListActivity
        extends BaseWalletActivity {
    public TransportationCardListViewManager viewManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transportation_card_list_activty_new);
        showHead(R.string.wallet_default_card_tips_buscard);
        viewManager = new TransportationCardListViewManager(this);
        SafeIntent intent = new SafeIntent(getIntent());
        // The default of -1 matches the manager's own default, so a launch without this extra
        // leaves guide handling off.
        int guideType = intent
                .getIntExtra("HuaweiPay_Transfer_Guide_Other_Devices", -1);
        // The guide type only matters when cards are first shown, so it is set here before
        // onResume triggers the first query.
        viewManager.setTransferGuideType(guideType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != viewManager) {
            viewManager.stopDataQuery();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause, so select mode is on only between onResume and onPause.
        TransportationCardCloudRepository.getInstance(this.mContext).setSelectMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads the cards on every resume, including the first, so the list also picks up
        // changes made on other screens.
        viewManager.queryCards(false);
        TransportationCardCloudRepository.getInstance(this).initCardQuery();
        TransportationCardCloudRepository.getInstance(this.mContext).setSelectMode(true);
        if (null != viewManager) {
            viewManager.refreshRedHots();
        }
    }
}
