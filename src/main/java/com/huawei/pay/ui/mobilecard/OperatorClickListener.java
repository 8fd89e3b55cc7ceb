package com.huawei.pay.ui.mobilecard;

import android.view.View;

import com.huawei.pay.model.MobileCardItem;

/**
 * Picking an operator for a card: the card takes the operator (index 0 SZX, 1 UNICOM, 2 TELECOM,
 * the order of operatorButtonIds), its face value is cleared and the amount row shows that
 * operator's values.
 */
public class OperatorClickListener implements View.OnClickListener {
    private static final String[] OPERATORS = {"SZX", "UNICOM", "TELECOM"};

    private final MobileCardInfoActivity activity;

    private final MobileCardItem item;

    private final int operatorIndex;

    private final View cardView;

    private final boolean isFirstItem;

    public OperatorClickListener(MobileCardInfoActivity activity, MobileCardItem item, int operatorIndex,
            View cardView, boolean isFirstItem) {
        this.activity = activity;
        this.item = item;
        this.operatorIndex = operatorIndex;
        this.cardView = cardView;
        this.isFirstItem = isFirstItem;
    }

    @Override
    public void onClick(View view) {
        if (operatorIndex < 0 || operatorIndex >= OPERATORS.length) {
            return;
        }
        item.cardType = OPERATORS[operatorIndex];
        item.amount = null;
        activity.highlightOperator(operatorIndex, cardView);
        activity.setupAmountRow(cardView, item, operatorIndex);
    }
}
