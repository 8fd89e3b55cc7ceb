/*
 * Binds the coin row. refreshView attaches a click handler to rl_mine_hcoin, and loadData makes
 * rl_mine_hcoin_in visible.
 */
package com.huawei.wallet.usercenter.main.mine.head.hcoin;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.R;
import com.huawei.wallet.usercenter.main.mine.head.hcoin.base.MineHcoinBaseViewManager;

public class MineHcoinViewManager extends MineHcoinBaseViewManager{

    public MineHcoinViewManager(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public void refreshView() {
        // Each refresh installs a new MineHcoinClick, so the tap-throttle time starts over from
        // zero.
        rootView.findViewById(R.id.rl_mine_hcoin)
                .setOnClickListener(new MineHcoinClick(activity));
    }

    @Override
    public void loadData() {
        rootView.findViewById(R.id.rl_mine_hcoin_in).setVisibility(View.VISIBLE);
    }
}
