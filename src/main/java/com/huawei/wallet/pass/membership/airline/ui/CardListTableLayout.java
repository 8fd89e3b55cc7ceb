/*
 * Customizes each item of a button-bar layout. It picks the item's background selector from the
 * WidgetBuilder.isIsNova flag and sets each item's width to half the screen width, less twice the
 * margin_xl padding, so that two items fill one row.
 */
package com.huawei.wallet.pass.membership.airline.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.pass.R;

public class CardListTableLayout extends ButtonBarLayout
{
    public CardListTableLayout(Context context)
    {
        super(context);
    }

    public CardListTableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardListTableLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCustomBackground(View itemView)
    {
        // A true flag selects the nova selector drawable; otherwise the pass tab selector is used.
        if(WidgetBuilder.isIsNova())
        {
            itemView.setBackgroundResource(R.drawable.tab_item_selector_nova);
        }
        else
        {
            itemView.setBackgroundResource(R.drawable.tab_pass_item_selector);
        }
    }

    @Override
    public void setItemWidth(View itemView)
    {
        // The cast requires the item to sit in a LinearLayout-style parent; other LayoutParams
        // types would throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        float innerPadding = getContext().getResources().getDimension(R.dimen.margin_xl);
        // The cast to int applies before the doubling. With a 1080 px wide screen and a margin of
        // 24.6 px, this gives (1080 - 24 * 2) / 2 = 516 px per item.
        int screenWith = (getContext().getResources().getDisplayMetrics().widthPixels - (int) innerPadding * 2) / 2;
        layoutParams.width = screenWith;
        itemView.setLayoutParams(layoutParams);
    }
}
