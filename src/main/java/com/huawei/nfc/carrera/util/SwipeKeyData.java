/*
 * Checks asynchronously whether any payable card supports the swipe key, keeping its state in
 * static fields. Creating an instance stores appContext, without which queryKeyData returns at
 * once. queryKeyData stores the caller's callback and the card-info API, posts QueryWalletRunnable
 * to a thread pool and asks the API to refresh. The runnable queries payable cards through the
 * weakly held API. QueryPayableCardInfoCallback caches the cards, converts and filters them with
 * SwipeUtils, and reports true, false or an error code to the stored callback.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.listener.QueryKeySupportCallback;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwipeKeyData {
    public static final String TAG = "SwipeKeyData";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile SwipeKeyData instance;

    public static final Object LOCK = new Object();

    public static CardInfoManagerApi cardInfoManagerApi;

    public static QueryKeySupportCallback keySupportCallback;

    /**
     * The runnable reads the API through this weak reference; the static cardInfoManagerApi field
     * holds a strong reference to the same object, so get() stays non-null while that field is
     * set.
     */
    public static WeakReference<CardInfoManagerApi> cardInfoManagerApiRef;

    public static Context appContext;

    public static List<CardListItem> cardList;

    /**
     * Keeps only the application context, in a static field shared by every instance.
     */
    public SwipeKeyData(Context context) {
        appContext = context.getApplicationContext();
    }

    public static QueryKeySupportCallback getKeySupportCallback() {
        return keySupportCallback;
    }

    public static WeakReference getCardInfoManagerApiRef() {
        return cardInfoManagerApiRef;
    }

    /**
     * Double-checked creation: the first caller's context is used, and later contexts are ignored
     * once the instance exists.
     */
    public static SwipeKeyData getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SwipeKeyData(context);
                }
            }
        }
        return instance;
    }

    public static List<CardListItem> getCardList() {
        return cardList;
    }

    /**
     * Stores a copy of the list and turns an empty list into null, so getCardList returns either
     * null or a non-empty list.
     */
    public static void setCardList(List<CardListItem> cardList) {
        if (cardList == null || cardList.isEmpty()) {
            SwipeKeyData.cardList = null;
        } else {
            SwipeKeyData.cardList = new ArrayList<CardListItem>();
            SwipeKeyData.cardList.addAll(cardList);
        }
    }

    /**
     * Each call replaces the stored callback and API, so if two queries overlap, both results
     * reach the newest callback.
     */
    public void queryKeyData(QueryKeySupportCallback callback) {
        if (appContext == null) {
            return;
        }
        keySupportCallback = callback;
        cardInfoManagerApi = Router.getCardInfoManagerApi(appContext);
        cardInfoManagerApiRef = new WeakReference<CardInfoManagerApi>(cardInfoManagerApi);
        // The query is posted to the pool, and refreshCardInfo then runs on the caller's thread,
        // so the two can overlap.
        ThreadPoolFactory.executeByType(10010, TAG, "getSwipeKeyData", new QueryWalletRunnable());
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.refreshCardInfo();
        }
    }

    public static class QueryWalletRunnable implements WalletRunnable {

        private QueryWalletRunnable() {
        }

        @Override
        public void run() {
            // get() returns null if the API was never set or has been collected, in which case the
            // query is skipped and no result reaches the callback.
            CardInfoManagerApi cardInfoManagerApiItem = (CardInfoManagerApi) SwipeKeyData.getCardInfoManagerApiRef().get();
            if (cardInfoManagerApiItem != null) {
                LogC.info(TAG, "getSwipeKeyData: query data enter");
                cardInfoManagerApiItem.queryPayableCardInfos(new QueryPayableCardInfoCallback(), 0x02, 0x05);
            } else {
                LogC.info(TAG, "cardInfoManagerApiItem is null");
            }
        }
    }

    public static class QueryPayableCardInfoCallback implements QueryPayableCardCallback {

        private QueryPayableCardInfoCallback() {
        }

        @Override
        public void queryPayableCardCallback(List<CardListItem> cardListItems) {
            // The unfiltered list is cached before conversion, so getCardList returns every
            // payable card received, not only those that pass the filter.
            SwipeKeyData.setCardList(cardListItems);
            List<PaymentCheckAndShowInfo> checkAndShowInfos = new ArrayList<>();
            if (checkAndShowInfos.size() > 0) {
                checkAndShowInfos.clear();
            }
            if (null != cardListItems && cardListItems.size() > 0) {
                checkAndShowInfos = SwipeUtils.convertToCheckAndShowInfos(cardListItems);
            }
            // Preparation runs even when no cards arrived, on the empty list.
            checkAndShowInfos = SwipeUtils.prepareCheckAndShowInfos(checkAndShowInfos);
            List<PaymentCheckAndShowInfo> filterListInfo = SwipeUtils.filterCheckAndShowInfos(checkAndShowInfos);
            // Any card left after filtering makes the result true; an empty filtered list reports
            // false.
            if (filterListInfo.size() > 0) {
                LogC.info("getSwipeKeyData:", "queryPayableCardCallback: filterList size =" +
                        filterListInfo.size());
                if (SwipeKeyData.getKeySupportCallback() != null) {
                    SwipeKeyData.getKeySupportCallback().onSupportResult(true);
                }
            } else {
                LogC.info("getSwipeKeyData:", "queryPayableCardCallback: is 0");
                if (SwipeKeyData.getKeySupportCallback() != null) {
                    SwipeKeyData.getKeySupportCallback().onSupportResult(false);
                }
            }
        }

        @Override
        public void queryPayableError(int errorCode) {
            LogC.e("getSwipeKeyData:", "queryPayableError: " + errorCode);
            if (SwipeKeyData.getKeySupportCallback() != null) {
                SwipeKeyData.getKeySupportCallback().onError(errorCode);
            }
        }
    }
}
