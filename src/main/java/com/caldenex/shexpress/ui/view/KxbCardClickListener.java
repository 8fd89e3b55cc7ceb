package com.caldenex.shexpress.ui.view;

import android.content.Intent;
import android.view.View;

import com.caldenex.shexpress.ui.activity.KXBIntroduceActivity;

/** A tap on a KXB card opens the product's introduction page. */
final class KxbCardClickListener implements View.OnClickListener {
    private final KXBCardView cardView;

    KxbCardClickListener(KXBCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        cardView.getContext().startActivity(new Intent(cardView.getContext(), KXBIntroduceActivity.class)
                .putExtra("EXTRA_PRODUCT", cardView.product));
    }
}
