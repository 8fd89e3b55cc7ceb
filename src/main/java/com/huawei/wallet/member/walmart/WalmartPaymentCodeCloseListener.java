/*
 * Handles the close action on the swipe-card payment view with teardown in a fixed order. The list
 * controller closes the payment view, the manager closes the payment code, and the card display
 * shows the open-code icon again with a new open listener bound to the same controller, so a later
 * tap can reopen the code. Each step is skipped when its collaborator is null.
 */
package com.huawei.wallet.member.walmart;

import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;

public class WalmartPaymentCodeCloseListener implements OnSwipCardCloseListener {
    public static final String TAG = "WalmartPaymentCodeCloseListener";
    public CardDisplayManager cardDisplayManager;
    public WalmartPaymentCodeManager paymentCodeManager;
    public SwipeListController swipeListController;

    public WalmartPaymentCodeCloseListener(SwipeListController swipeListController, CardDisplayManager cardDisplayManager, WalmartPaymentCodeManager walmartPaymentCodeManager) {
        this.paymentCodeManager = walmartPaymentCodeManager;
        this.swipeListController = swipeListController;
        this.cardDisplayManager = cardDisplayManager;
    }

    @Override // com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener
    public void onClose2() {
        MemberLog.logInfo(TAG, "event_01", "onSwipeCardCloseClick");
        SwipeListController swipeListController = this.swipeListController;
        if (swipeListController != null) {
            swipeListController.closePaymentView(true);
        }
        WalmartPaymentCodeManager walmartPaymentCodeManager = this.paymentCodeManager;
        if (walmartPaymentCodeManager != null) {
            walmartPaymentCodeManager.closePaymentCode();
        }
        CardDisplayManager cardDisplayManager = this.cardDisplayManager;
        if (cardDisplayManager != null) {
            // Only the display manager is checked here, so the new open listener receives the
            // controller field even when it is null.
            cardDisplayManager.showOpenCodeIcon(new WalmartPaymentCodeOpenListener(this.swipeListController));
        }
    }
}
