/*
 * A ButtonBarLayout that overrides setCustomBackground to give each item view the electronic-card
 * tab selector drawable. All three constructors just forward to the parent.
 */
package com.huawei.wallet.electroniccard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.idcard.R;

public class CardListTableLayout extends ButtonBarLayout {
    public CardListTableLayout(Context context) {
        super(context);
    }

    public CardListTableLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CardListTableLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * This replaces whatever background the view had. The view must not be null.
     */
    @Override // com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout
    public void setCustomBackground(View view) {
        view.setBackgroundResource(R.drawable.tab_electronic_card_item_selector);
    }
}
