package com.huawei.pay.ui.card;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.pay.model.BankCard;

/**
 * A tap on a card of the list opens the card's detail.
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {
    private final CardAccountBindActivity activity;

    CardItemClickListener(CardAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BankCard) {
            activity.openCardDetail((BankCard) item);
        }
    }
}
