/*
 * Keeps the wallet's stored Bluecode card records in step with the cards the privatra SDK reports.
 * queryCardInfos is the main path. When the SDK is unlocked and the network is up, it fetches SDK
 * cards and prunes or wipes the stored list against them. It then finds or creates a record for
 * each SDK card, updating or saving it; otherwise it returns the stored list unchanged. Deletion
 * and refresh wrap the SDK's asynchronous callbacks in a CountDownLatch so callers block until the
 * answer arrives, and all methods share the static accountInfoOperator.
 */
package com.huawei.wallet.business.privatra.impl.model;

import android.content.Context;
import android.text.TextUtils;

import at.privatra.sdk.token.hms.BCCard;
import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.token.hms.BCTokenManager;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.db.PrivaTraAccountInfoOperator;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CardNumUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

/**
 * PrivaTraCardManager
 *
 */
public class PrivaTraCardManager {
    public static final String TAG = "PrivaTraCardManager";

    // bluecode卡使用的默认产品id
    public static final String DEFAULT_CARD_ID = "33333333001";

    /**
     * The one wallet-side store used by every method here; it is public and non-final, so
     * replacing it changes the store for all callers.
     */
    public static PrivaTraAccountInfoOperator accountInfoOperator = new PrivaTraAccountInfoOperator();

    /**
     * Zero-length array used in this class only as the monitor in getOrCreateCardInfo.
     */
    public static final byte[] LOCK = new byte[0];

    public static PrivaTraAccountInfoOperator getAccountInfoOperator() {
        return accountInfoOperator;
    }

    public static void saveCardInfo(PrivaTraCardInfo mibCardInfo) {
        accountInfoOperator.addCard(mibCardInfo);
    }

    /**
     * 创建 PrivaTraCardInfo 信息，卡可用时会把对象直接保存下来
     *
     * @param sdkCard sdkCard
     * @return PrivaTraCardInfo
     */
    public static PrivaTraCardInfo createCardInfo(BCCard sdkCard) {
        // The default product id becomes the face key, so every card created here looks up the
        // same card face.
        PrivaTraCardInfo cardInfo = new PrivaTraCardInfo(sdkCard.getReference(), DEFAULT_CARD_ID);
        cardInfo.updateFromSdkCard(sdkCard);
        // 保存新创建的卡数据
        if (PrivaTraCardInfo.isUsable(sdkCard)) {
            saveCardInfo(cardInfo);
        }
        return cardInfo;
    }

    public static void clearCardData() {
        accountInfoOperator.removeAllCards();
        PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext()).resetSdk();
    }

    /**
     * 删除卡片
     *
     * @param cardInfo cardInfo
     * @return if delete success return true
     */
    public static boolean deleteCard(PrivaTraCardInfo cardInfo) {
        // The one-element array lets the callback write the outcome; it stays false on an SDK
        // error or if the wait is interrupted before the callback runs.
        boolean[] result = new boolean[1];
        deleteCardSync(cardInfo, result);
        return result[0];
    }

    /**
     * The stored record is removed only when the SDK reports true.
     */
    public static void deleteCardSync(final PrivaTraCardInfo cardInfo, final boolean[] result) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        PrivaTraSdkOperator.getInstance(getContext())
            .removeCard(cardInfo.getReferenceId4(), new BCTokenManager.BCTokenResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    result[0] = aBoolean;
                    if (aBoolean) {
                        getAccountInfoOperator().removeCard(cardInfo);
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onError(BCTokenException e) {
                    // Counting down on error too is what releases await; without it the caller
                    // would block forever.
                    countDownLatch.countDown();
                }
            });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            PrivaTraReportUtil.reportEvent("deleteCard InterruptedException " + e);
        }
    }

    /**
     * 根据referenceId查找对应的BlueCodeCardInfo
     *
     * @param myReferenceId myReferenceId
     * @return if find return card, else return null
     */
    public static PrivaTraCardInfo getCardInfoByRefId(String myReferenceId) {
        // Goes through getAllCardInfos, so each lookup may query the SDK and sync the database. It
        // returns null when nothing matches, and a null id matches only a record whose reference
        // id is null.
        List<PrivaTraCardInfo> cardInfoList = getAllCardInfos();
        for (PrivaTraCardInfo cardInfo : cardInfoList) {
            if (TextUtils.equals(myReferenceId, cardInfo.getReferenceId4())) {
                return cardInfo;
            }
        }
        return null;
    }

    /**
     * 获取Sdk和Wallet都存在的卡信息
     *
     * @return List<PrivaTraCardInfo>
     */
    public static List<PrivaTraCardInfo> getAllCardInfos() {
        return getCardInfos(true);
    }

    /**
     * getCardInfos
     *
     * @param isMustExistInDb if true, return cards must exist in wallet db
     * @return List<PrivaTraCardInfo>
     */
    public static List<PrivaTraCardInfo> getCardInfos(boolean isMustExistInDb) {
        return queryCardInfos(isMustExistInDb, null);
    }

    /**
     * queryCardInfos
     *
     * @param isMustExistInDb if true, return cards must exist in wallet db
     * @param callback callback passed to the sdk when fetching cards
     * @return List<PrivaTraCardInfo>
     */
    public static List<PrivaTraCardInfo> queryCardInfos(
        boolean isMustExistInDb, BCTokenManager.BCTokenResultCallback<List<BCCard>> callback) {
        List<PrivaTraCardInfo> cardInfoList = new ArrayList<>();
        // 判断SDK是否解锁，判断是否有网络，否则返回wallet db中的卡
        if (!PrivaTraSdkOperator.getInstance(getContext()).isUnlocked()
            || !NetworkUtil.isNetworkConnected(getContext())) {
            // With the SDK locked or no network, the stored list is returned as is, and both
            // isMustExistInDb and callback are ignored.
            return accountInfoOperator.getCardList();
        }
        // A null SDK answer becomes an empty list, so the sync below does nothing and the result
        // is empty.
        List<BCCard> sdkCardList = fetchSdkCards(callback);
        // 查找并删除wallet db中已不在bcSdk卡列表中的卡
        syncCardsWithDb(sdkCardList);
        // Example: the SDK reports A (active) and B (suspended), neither stored. Both get records,
        // but only A is saved, so with isMustExistInDb true only A is returned.
        for (BCCard card : sdkCardList) {
            PrivaTraCardInfo cardInfo = getOrCreateCardInfo(card);
            if (!isMustExistInDb) {
                cardInfoList.add(cardInfo);
            } else if (accountInfoOperator.findCardByRefId(cardInfo.getReferenceId4()) != null) {
                cardInfoList.add(cardInfo);
            }
        }
        return cardInfoList;
    }

    public static List<BCCard> fetchSdkCards(BCTokenManager.BCTokenResultCallback<List<BCCard>> callback) {
        List<BCCard> cards =
            PrivaTraSdkOperator.getInstance(getContext()).getCards(callback);
        return cards == null ? new ArrayList<BCCard>() : cards;
    }

    /**
     * 只刷新sdk中的卡信息，阻塞直到回调返回
     */
    public static void refreshSdkCards() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        PrivaTraSdkOperator.getInstance(getContext())
            .getCards(new BCTokenManager.BCTokenResultCallback<List<BCCard>>() {
                @Override
                public void onResult(List<BCCard> bcCards) {
                    // The delivered cards are not used here; the latch only makes the caller wait
                    // until the SDK has finished its fetch.
                    countDownLatch.countDown();
                }

                @Override
                public void onError(BCTokenException e) {
                    PrivaTraReportUtil.reportEvent("getCards onError, BCTokenException " + e.toString());
                    countDownLatch.countDown();
                }
            });

        // 阻塞住，等待回调执行完毕后再继续
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // On interruption the method returns at once, while the SDK fetch may still be
            // running.
            PrivaTraReportUtil.reportEvent("getCards countDownLatch.await error " + e.toString());
        }
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    public static void refreshCardsIfUnlocked() {
        // When locked it only logs, so a forced refresh falls back to whatever the SDK and
        // database already hold.
        if (!PrivaTraSdkOperator.getInstance(getContext()).isUnlocked()) {
            LogC.errorDefault(TAG, "PrivaTra sdk is locked");
            return;
        }
        refreshSdkCards();
    }

    @NotNull
    public static PrivaTraCardInfo getOrCreateCardInfo(BCCard card) {
        PrivaTraCardInfo cardInfo;
        // 多线程访问加锁
        synchronized (LOCK) {
            long timeStamp = System.currentTimeMillis();
            cardInfo = accountInfoOperator.findCardByRefId(card.getReference());
            // An unknown reference id gets a new record, saved only if usable. A known one is
            // refreshed from the SDK card and written back, so an existing record stays stored
            // even if the card is now suspended.
            if (cardInfo == null) {
                cardInfo = createCardInfo(card);
            } else {
                // 用sdk卡信息更新已保存的卡
                cardInfo.updateFromSdkCard(card);
                updateCardInfo(cardInfo);
            }
            long costTime = System.currentTimeMillis() - timeStamp;
            PrivaTraReportUtil.logInfo(TAG, "PrivaTraCardInfo-------costTime = " + costTime);
        }
        return cardInfo;
    }

    /**
     * 同步bcSdk卡列表和wallet账户库中的卡信息
     *
     * @param sdkCardList sdkCardList
     */
    public static void syncCardsWithDb(List<BCCard> sdkCardList) {
        // A null or empty SDK list leaves the database untouched here, so an empty fetch does not
        // wipe stored cards.
        if (sdkCardList == null || sdkCardList.isEmpty()) {
            return;
        }
        List<String> sdkCardRefIdList = new ArrayList<>();
        for (BCCard card : sdkCardList) {
            sdkCardRefIdList.add(card.getReference());
        }
        List<PrivaTraCardInfo> dbCardInfoList = accountInfoOperator.getCardList();
        // Any difference in count wipes every stored card instead of pruning, and queryCardInfos
        // then recreates the records. For example, 3 SDK cards against 2 stored ones clears both,
        // then the loop that follows saves each of the 3 that is neither deleted nor suspended.
        if (sdkCardRefIdList.size() != dbCardInfoList.size()) {
            accountInfoOperator.removeAllCards();
            return;
        }
        for (PrivaTraCardInfo dbCardInfo : dbCardInfoList) {
            // Records without a reference id cannot be matched and are kept.
            if (TextUtils.isEmpty(dbCardInfo.getReferenceId4())) {
                continue;
            }
            if (!sdkCardRefIdList.contains(dbCardInfo.getReferenceId4())) {
                accountInfoOperator.removeCard(dbCardInfo);
                PrivaTraReportUtil.reportEvent(
                    "syncCardsOfPrivaTraSdkAndWalletDB card exist in wallet db but not exist in privatra sdk, refId = "
                        + CardNumUtil.getLastFourDigits(dbCardInfo.getReferenceId4()));
                PrivaTraReportUtil.logInfo(TAG,
                    "syncCardsOfPrivaTraSdkAndWalletDB card exist in wallet db but not exist in privatra sdk");
            }
        }
    }

    public static void updateCardInfo(PrivaTraCardInfo cardInfo) {
        accountInfoOperator.updateCard(cardInfo);
    }
}
