/*
 * Switches the card holder's TwoColumnLinearLayout between a two-column grid and its plain layout
 * as the screen folds or unfolds. The layout is looked up once by id in the constructor, and
 * screenChange does nothing if that lookup found no view.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.wallet.customview.commonview.TwoColumnLinearLayout;
import com.huawei.wallet.customview.util.DensityUtil;

/**
 * Manages the column layout of the card holder
 *
 */
public class CardHolderManager {

    private TwoColumnLinearLayout columnLayout;
    private Context context;

    public CardHolderManager(Activity context, View fragmentView, int cardHolder) {
        columnLayout = (TwoColumnLinearLayout) fragmentView.findViewById(cardHolder);
        this.context = context;
    }

    /**
     * screenChange
     *
     * @param isFold Whether Fold
     */
    public void screenChange(boolean isFold) {
        if (columnLayout == null) {
            return;
        }
        columnLayout.setGridEnabled(isFold);
        // When unfolded, only the grid is switched off; child size and column count keep their
        // previous values.
        if (isFold) {
            // Example: if dip2px returns 660 for 220dp, 660 * 608 / 984 = 407.8, cast to 407;
            // times 1.5 gives 610.5, stored as 610.
            double widthDouble = (int) (DensityUtil.dip2px(context, 220.0F) * 608.0F / 984.0F);
            columnLayout.setChildHSize((int) (widthDouble * 1.5));
            columnLayout.setColumn(2);
        }
        columnLayout.requestLayout();
    }

}
