/*
 * Queries the medicare card on the thread pool through MedicareCardQueryRunnable and passes the
 * result to a CardDataCallback as a list of zero or one card. loadCardData starts the query, and
 * its result arrives in onCardDataLoaded. That method compares the result with the last delivered
 * card and calls back only when the card has changed. cancelQuery releases the running query.
 */
package com.huawei.wallet.usercenter.cards.medicarecard;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.medicarecard.MedicareCardQueryRunnable;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;

import java.util.ArrayList;
import java.util.List;

public class MedicareCardViewManager {
    public static final String LOG_TAG = "MedicareCardViewManager";

    /**
     * Last card passed to the callback; it is null before any delivery and after a delivery that
     * reported no card.
     */
    public CardViewBean cardData = null;

    public CardDataCallback callback = null;

    public MedicareCardQueryRunnable queryRunnable;

    public interface CardDataCallback {
        void onCardDataReady(List<CardViewBean> cardViewBeans);
    }

    public MedicareCardViewManager(CardDataCallback callback) {
        this.callback = callback;
    }

    /**
     * Two nulls count as unchanged, and in that case the medicare count is reset to 0. Otherwise a
     * change is a null on one side, a different card number or a flipped default flag. Example:
     * stored number A with default true against new number A with default false returns true.
     */
    public final boolean hasCardChanged(CardViewBean cardViewBean) {
        if (cardData == null && cardViewBean == null) {
            CardNumCountManager.cardNumCount.setMedicareCardCount(0);
            return false;
        }

        return cardData == null || cardViewBean == null
                || !TextUtils.equals(cardData.getCardNumber(), cardViewBean.getCardNumber())
                || cardData.isDefault() != cardViewBean.isDefault();
    }

    public void loadCardData() {
        // Keeps the runnable so cancelQuery can release it; a second call replaces the reference.
        queryRunnable = new MedicareCardQueryRunnable(cardViewBean -> onCardDataLoaded(cardViewBean));
        ThreadPoolFactory.executeByType(
                10010,
                LOG_TAG,
                "loadCardData",
                queryRunnable);
    }

    public final void onCardDataLoaded(CardViewBean cardViewBean) {
        if (callback == null || !hasCardChanged(cardViewBean)) {
            return;
        }

        // Stored before the callback runs, so an identical later result is filtered out by
        // hasCardChanged.
        this.cardData = cardViewBean;
        List<CardViewBean> cards = new ArrayList<>();
        // A null result is sent as an empty list, so the callback learns that the card is gone.
        if (cardViewBean != null) {
            cards.add(cardViewBean);
        }
        LogC.info(LOG_TAG, "MedicareCardViewManager callback");
        callback.onCardDataReady(cards);
    }

    public void cancelQuery() {
        if (queryRunnable != null) {
            queryRunnable.release();
        }
    }
}
