/*
 * Manages the oversea Hcoin entry of the mine header, using the activity and root view from
 * MineHcoinBaseViewManager. refreshView attaches MineOverseaHcoinClick to the item. loadData runs
 * the NFCOpenApiImpl support query and then, on the UI thread, calls showHcoinVisibility, which
 * hides both the Hcoin row and the account layout.
 */
package com.huawei.wallet.usercenter.main.mine.head.hcoin;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.mine.head.hcoin.base.MineHcoinBaseViewManager;
import com.huawei.wallet.walletmain.R;

public class MineOverseaHcoinViewManager extends MineHcoinBaseViewManager {
    public static final String TAG = "MineOverseaHcoinViewManager";
    public LinearLayout accountLayout;

    public MineOverseaHcoinViewManager(Activity activity, View view) {
        super(activity, view);
        // Looked up once here so that setHcoinVisibility can toggle it together with the Hcoin
        // row.
        this.accountLayout = (LinearLayout) view.findViewById(R.id.linear_account_layout);
    }

    @Override
    public void refreshView() {
        this.rootView.findViewById(R.id.rl_mine_hcoin).setOnClickListener(new MineOverseaHcoinClick(this.activity));
    }

    @Override
    public void loadData() {
        NFCOpenApiImpl.checkHuaweiPaySupport(this.activity, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(final boolean isSupport) {
                // The visibility change is posted to the activity's UI thread, since views may
                // only change there.
                MineOverseaHcoinViewManager.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MineOverseaHcoinViewManager.this.showHcoinVisibility(isSupport);
                    }
                });
            }
        });
    }

    public final void showHcoinVisibility(boolean isSupport) {
        LogC.info(TAG, "start to show oversea Hcoin visibility", false);
        setHcoinVisibility(false);
    }

    /**
     * The Hcoin row and the account layout are always shown or hidden together.
     */
    public final void setHcoinVisibility(boolean visible) {
        if (visible) {
            this.rootView.findViewById(R.id.rl_mine_hcoin_in).setVisibility(View.VISIBLE);
            this.accountLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.rootView.findViewById(R.id.rl_mine_hcoin_in).setVisibility(View.GONE);
        this.accountLayout.setVisibility(View.GONE);
    }
}
