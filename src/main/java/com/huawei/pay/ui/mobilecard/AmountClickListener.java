package com.huawei.pay.ui.mobilecard;

import android.view.View;
import android.widget.Button;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.model.MobileCardItem;

/**
 * Picking a face value: the card takes the button's amount (its text without the currency unit)
 * and the row is redrawn with that button highlighted.
 */
public class AmountClickListener implements View.OnClickListener {
    private final MobileCardInfoActivity activity;

    private final MobileCardItem item;

    private final Button amountButton;

    private final View cardView;

    private final int[] amountValues;

    public AmountClickListener(MobileCardInfoActivity activity, MobileCardItem item, Button amountButton,
            View cardView, int[] amountValues) {
        this.activity = activity;
        this.item = item;
        this.amountButton = amountButton;
        this.cardView = cardView;
        this.amountValues = amountValues;
    }

    @Override
    public void onClick(View view) {
        item.amount = amountButton.getText().toString()
                .replace(activity.getResources().getString(PayStringIds.huaweipay_unit), "");
        activity.refreshAmountButtons(cardView, item, amountValues);
    }
}
