/*
 * Shows the organ-switch bubble anchored to a view and re-places it whenever that view is laid out
 * again. run registers a layout listener on the anchor and then posts the first show to the
 * anchor's message queue. showBubble wires the button callbacks before showing the bubble. Skip
 * and next both hide the bubble and save its state, while the link button only dismisses it.
 */
package com.huawei.wallet.business.fund.task;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.business.fund.view.FundSwitchOrganBubble;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;

public class BubbleShowRunnable implements WalletRunnable {
    private static final String TAG = "BubbleShowRunnable";

    private FundSwitchOrganBubble switchOrganBubble;
    private View anchorView;
    private Context context;

    public BubbleShowRunnable(Context context, View anchorView,
            FundSwitchOrganBubble switchOrganBubble) {
        this.context = context;
        this.anchorView = anchorView;
        this.switchOrganBubble = switchOrganBubble;
    }

    private void onLayoutChange(View participatePromotionView, int left, int top, int currentRight, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LogFund.debug(TAG, "add bubble layout change", false);
        // Only a bubble that is already visible is re-shown, hiding it and then showing it so it
        // is placed against the anchor's new bounds. Layout changes that happen before the first
        // show do nothing.
        if (switchOrganBubble != null && switchOrganBubble.isShowing()) {
            switchOrganBubble.hideBubble();
            switchOrganBubble.show(anchorView);
        }
    }

    @Override
    public void run() {
        anchorView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                oldBottom) -> onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        // Posting defers the first show until after the current message on the anchor's queue, so
        // the bubble is placed against a view that has been laid out.
        anchorView.post(this::showBubble);
    }

    private void showBubble() {
        switchOrganBubble.setCallBack(new BubbleBtnClickListener.CallBack() {
            @Override
            public void onLinkClick(CustomBubble bubble) {
                bubble.dismiss();
            }

            @Override
            public void onSkip(CustomBubble bubble) {
                LogFund.debug(TAG, "onFinish", false);
                switchOrganBubble.hideAndSaveState();
            }

            @Override
            public void onNext(CustomBubble bubble) {
                LogFund.debug(TAG, "onContinue", false);
                switchOrganBubble.hideAndSaveState();
            }
        });
        switchOrganBubble.show(anchorView);
    }
}
