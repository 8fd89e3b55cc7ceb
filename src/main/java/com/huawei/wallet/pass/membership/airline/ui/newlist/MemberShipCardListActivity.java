/*
 * Hosts the membership card list screen: it inflates and shows the layout, applies zero padding
 * and a header, then creates a view manager that looks up its views in this layout and starts the
 * first load. On destroy it releases that manager's pass listener.
 */
package com.huawei.wallet.pass.membership.airline.ui.newlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.ui.BaseWalletActivity;

public class MemberShipCardListActivity extends BaseWalletActivity {
    private MemberShipCardListViewManager viewManager;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i("MemberShipCardListActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        this.rootView = LayoutInflater.from(this).inflate(R.layout.membership_card_list_acticty_new, null);
        setContentView(this.rootView);
        UiUtil.adapterViewPadding(this.rootView, 0, 0, 0, 0);
        showHead(R.string.membership_card);
        // Must come after setContentView, because the manager's constructor looks up its views in
        // this activity's content and registers its listener right away.
        this.viewManager = new MemberShipCardListViewManager(this);
        this.viewManager.loadData();
    }

    @Override
    public void onDestroy() {
        LogC.i("MemberShipCardListActivity", "onDestroy", false);
        super.onDestroy();
        // The null check covers a destroy where onCreate never got as far as creating the manager.
        if (this.viewManager != null) {
            this.viewManager.unregisterListener();
        }
    }
}
