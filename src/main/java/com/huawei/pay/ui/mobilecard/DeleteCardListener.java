package com.huawei.pay.ui.mobilecard;

import android.view.View;

/**
 * Removes one added card (its row) from the list.
 */
public class DeleteCardListener implements View.OnClickListener {
    private final MobileCardInfoActivity activity;

    private final View cardView;

    public DeleteCardListener(MobileCardInfoActivity activity, View cardView) {
        this.activity = activity;
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        if (activity.cardListLayout != null) {
            activity.cardListLayout.removeView(cardView);
        }
    }
}
