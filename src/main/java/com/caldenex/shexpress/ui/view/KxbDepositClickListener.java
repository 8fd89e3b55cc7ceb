package com.caldenex.shexpress.ui.view;

import android.content.Intent;
import android.view.View;

import com.caldenex.shexpress.ui.activity.SmartDepositActivity;

/** The deposit button of a KXB card opens the deposit amount page, as the introduction page does. */
final class KxbDepositClickListener implements View.OnClickListener {
    private final KXBCardView cardView;

    KxbDepositClickListener(KXBCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        cardView.getContext().startActivity(new Intent(cardView.getContext(), SmartDepositActivity.class)
                .putExtra("EXTRA_PRODUCT", cardView.product));
    }
}
