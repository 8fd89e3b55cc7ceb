/*
 * Button-bar layout that chooses each item's background selector by widget style. The nova
 * selector is used when WidgetBuilder.isIsNova() is true, and the standard tab selector otherwise.
 */
package com.huawei.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.walletmain.R;

public class CardListTableLayout extends ButtonBarLayout {
    public CardListTableLayout(Context context) {
        super(context);
    }

    public CardListTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides the parent's background hook. setBackgroundResource replaces any background the
     * item view had before.
     */
    @Override
    public void setCustomBackground(View v) {
        if (WidgetBuilder.isIsNova()) {
            v.setBackgroundResource(R.drawable.tab_item_selector_nova);
        } else {
            v.setBackgroundResource(R.drawable.tab_item_selector);
        }
    }
}
