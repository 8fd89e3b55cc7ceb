/*
 * Restarts the mine-gift-card presenter when the empty-state button is tapped, once the shared
 * debounce check lets the tap through.
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.presenter.mine.MineGiftCardContract;

public class GiftCardEmptyBtnListener implements View.OnClickListener {
    /**
     * Used only in the log message; it is null when the context is not an Activity.
     */
    private Activity activity;
    private MineGiftCardContract.MineGiftCardPresenter presenter;
    private ClickListenerUtil clickUtil;

    public GiftCardEmptyBtnListener(Context context, MineGiftCardContract.MineGiftCardPresenter presenter) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.clickUtil = new ClickListenerUtil();
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Rejected taps return without a log, unlike the other gift card listeners, which log
        // them.
        if (!this.clickUtil.whetherResponseClick()) {
            return;
        }
        LogC.i("GiftCardEmptyBtnListener", "click add mClickListenerEmptyCard button" + String.valueOf(this.activity), false);
        this.presenter.start();
    }
}
