package com.huawei.pay.ui.mobilecard;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "add a card" link: adds another card row.
 */
public class AddCardLinkSpan extends ClickableSpan {
    private final MobileCardInfoActivity activity;

    public AddCardLinkSpan(MobileCardInfoActivity activity, android.content.Context context) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.addCardItem(false);
    }
}
