/*
 * Turns an add-card or item-button click in the card package list into an activation request. Both
 * callbacks pass the clicked view to activateCard. That method takes the CardBean from the view's
 * CardViewBeanEx tag and hands it to a new CardStatusButtonClick built with the stored click mode.
 * The latest CardStatusButtonClick is kept so getCardViewBeans can expose its card view bean map;
 * before any activation, that method returns an empty map.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.listener;

import android.view.View;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;

import java.util.HashMap;

public class ToActiveCardItemClick implements CardPackageAdapter.OnAddCardClickListener,
        CardPackageAdapter.OnItemButtonClickListener {
    public static final String TAG_ACTIVE_CARD_CLICK = "ActiveCardItemClick";
    public BaseActivity activity;
    public CardStatusButtonClick cardStatusButtonClick;
    public int clickMode;

    public ToActiveCardItemClick(BaseActivity activity) {
        // Without an explicit mode, click mode 3 is used.
        this(activity, 3);
    }

    public ToActiveCardItemClick(BaseActivity activity, int clickMode) {
        this.activity = activity;
        this.clickMode = clickMode;
    }

    @Override
    public void onItemButtonClick(View view, int position) {
        activateCard(view);
    }

    @Override
    public void onAddCardClick(View view, int position) {
        activateCard(view);
    }

    public HashMap<String, CardViewBean> getCardViewBeans() {
        HashMap<String, CardViewBean> cardViewBeans = new HashMap<>();
        if (this.cardStatusButtonClick != null) {
            return this.cardStatusButtonClick.getCardViewBeanMap();
        }
        return cardViewBeans;
    }

    public final void activateCard(View view) {
        // Any other tag, including a null tag, is only logged as an error and nothing is
        // activated.
        if (view.getTag() instanceof CardViewBeanEx) {
            CardViewBeanEx cardViewBeanEx = (CardViewBeanEx) view.getTag();
            if (cardViewBeanEx.getCardBean() != null) {
                // onClick takes a View, so the CardBean is passed as the tag of a new View created
                // on this activity.
                View cardView = new View(this.activity);
                cardView.setTag(cardViewBeanEx.getCardBean());
                // Each activation replaces the previous instance, so getCardViewBeans reflects
                // only the most recent one.
                this.cardStatusButtonClick = new CardStatusButtonClick(this.activity, this.clickMode);
                this.cardStatusButtonClick.onClick(cardView);
                return;
            }
            LogC.logError(TAG_ACTIVE_CARD_CLICK, "params err");
            return;
        }
        LogC.logError(TAG_ACTIVE_CARD_CLICK, "not CardViewBeanEx data");
    }
}
