/*
 * Base class for the header's coin balance view. A subclass builds it with an activity and a root
 * view, then calls findViews to bind the balance TextView. It then fills the view through
 * showPlaceholder or refreshHcoinNum, and it must implement loadData and refreshView.
 * refreshHcoinNum reads the init parameters first and falls back to stored wallet data.
 */
package com.huawei.wallet.usercenter.main.mine.head.hcoin.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.open.MoneyUtil;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.walletmain.R;

/**
 * Mine Hcoin view manager.
 *
 */
public abstract class MineHcoinBaseViewManager {
    /**
     * Null until findViews runs; showPlaceholder dereferences it without a check, so findViews
     * must come first.
     */
    public TextView hcoinNumView;
    public Activity activity;
    public View rootView;

    public MineHcoinBaseViewManager(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void findViews() {
        hcoinNumView = (TextView) rootView.findViewById(R.id.minewallet_hcoin_num);
    }

    public void showPlaceholder() {
        hcoinNumView.setVisibility(View.VISIBLE);
        hcoinNumView.setText("-");
    }

    /**
     * Does nothing before findViews. Sources are tried in order: a non-empty balance text from the
     * init params; then, when the user's last update time is positive, the balance text again;
     * otherwise the balance stored in preferences, where -1 shows the wait-to-check string and any
     * other value is formatted from fen.
     */
    public void refreshHcoinNum() {
        if (hcoinNumView != null) {
            if (TextUtils.isEmpty(MoneyUtil.getCoinBalanceText(MineInitParamManager.getInstance(activity).getInitParams()))) {
                long lastUpdateTime = WalletInfoManager.getInstance().getLastUpdateTime(
                        MineInitParamManager.getInstance(activity).getInitParams().getUserId());
                if (lastUpdateTime > 0) {
                    hcoinNumView.setText(
                            MoneyUtil.getCoinBalanceText(MineInitParamManager.getInstance(activity).getInitParams()));
                    return;
                }
                // -1 means no balance has been cached yet
                long hcoinNum = WalletInfoManager.getInstance().getBalanceFromSp(activity);
                if (hcoinNum == -1) {
                    hcoinNumView.setText(activity.getString(R.string.huaweipay_wait_to_check));
                    return;
                }
                hcoinNumView.setText(MoneyUtils.formatFenAsAmount(hcoinNum));
            } else {
                hcoinNumView.setText(
                        MoneyUtil.getCoinBalanceText(MineInitParamManager.getInstance(activity).getInitParams()));
            }
        }
    }

    abstract public void loadData();

    abstract public void refreshView();
}
