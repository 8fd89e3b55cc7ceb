/*
 * Handles a tap on the open-code button by asking the swipe list controller to refresh the card it
 * currently shows; with a null controller the tap is only logged.
 */
package com.huawei.wallet.member.walmart;

import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;

public class WalmartPaymentCodeOpenListener implements OnOpenCodeClickListener {

    public static final String logTag = WalmartPaymentCodeOpenListener.class.getSimpleName();

    public SwipeListController swipeListController;

    public WalmartPaymentCodeOpenListener(SwipeListController swipeView) {
        this.swipeListController = swipeView;
    }

    @Override
    public void onOpenCodeClick() {
        MemberLog.logInfo(logTag, "event_01", "onOpenCodeClick");
        if (swipeListController != null) {
            swipeListController.refreshCurrentCard();
        }
    }
}
