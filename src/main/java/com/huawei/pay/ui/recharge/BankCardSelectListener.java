package com.huawei.pay.ui.recharge;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.ui.util.CardFormatter;

import java.util.List;

/**
 * A card picked in the card list becomes the recharge card; the blank last entry opens the card
 * number input instead.
 */
public class BankCardSelectListener implements DialogInterface.OnClickListener {
    private final BankRechargeActivity activity;

    private final List<BankCard> cards;

    public BankCardSelectListener(BankRechargeActivity activity, List<BankCard> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which < 0 || which >= cards.size()) {
            return;
        }
        BankCard card = cards.get(which);
        if (TextUtils.isEmpty(card.cardNo)) {
            activity.startCardInput();
            return;
        }
        activity.mInitParams.bankCard = card;
        int resId = card.isDebitCard() ? PayStringIds.hwpay_debit_card_paytype : PayStringIds.hwpay_credit_card_paytype;
        activity.bankSelectButton.setText(activity.getString(resId, card.bankName,
                CardFormatter.formatCardNumber(card.cardNo)));
    }
}
