/*
 * Handles the close button of the payment code view in a fixed order. It first collapses the swipe
 * payment view, then stops the manager's refresh and polling timers. Last, it shows an open-code
 * icon whose listener refreshes the current card, so the code can be opened again. Each step is
 * skipped when its collaborator is null.
 */
package com.huawei.wallet.member.silvermerchant;

import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;

public class SilverMerchantPaymentCodeCloseListener implements OnSwipCardCloseListener {
    public static final String LOG_TAG = SilverMerchantPaymentCodeCloseListener.class.getSimpleName();
    public CardDisplayManager cardDisplayManager;
    public SilverMerchantPaymentCodeManager paymentCodeManager;
    public SwipeListController swipeListController;

    public SilverMerchantPaymentCodeCloseListener(SwipeListController swipeListController, CardDisplayManager cardDisplayManager, SilverMerchantPaymentCodeManager manager) {
        this.swipeListController = swipeListController;
        this.cardDisplayManager = cardDisplayManager;
        this.paymentCodeManager = manager;
    }

    @Override
    public void onClose2() {
        LogC.info(LOG_TAG, "onSwipeCardCloseClick");
        if (this.swipeListController != null) {
            this.swipeListController.closePaymentView(true);
        }
        if (this.paymentCodeManager != null) {
            this.paymentCodeManager.closePaymentCode();
        }
        if (this.cardDisplayManager != null) {
            // A fresh open listener is built on every close and wraps the same swipe list
            // controller, which may itself be null.
            this.cardDisplayManager.showOpenCodeIcon(new SilverMerchantPaymentCodeOpenListener(this.swipeListController));
        }
    }
}
