/*
 * Reopens the payment code when the open-code icon is tapped, by asking the swipe list controller
 * to refresh the current card. With no controller, the tap is only logged.
 */
package com.huawei.wallet.member.silvermerchant;

import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;

public class SilverMerchantPaymentCodeOpenListener implements OnOpenCodeClickListener {
    public static final String LOG_TAG = SilverMerchantPaymentCodeOpenListener.class.getSimpleName();
    public SwipeListController swipeListController;

    public SilverMerchantPaymentCodeOpenListener(SwipeListController swipeListController) {
        this.swipeListController = swipeListController;
    }

    /**
     * Instances are created by the close listener after each close of the code view.
     */
    @Override
    public void onOpenCodeClick() {
        LogC.info(LOG_TAG, "onOpenCodeClick");
        if (this.swipeListController != null) {
            this.swipeListController.refreshCurrentCard();
        }
    }
}
