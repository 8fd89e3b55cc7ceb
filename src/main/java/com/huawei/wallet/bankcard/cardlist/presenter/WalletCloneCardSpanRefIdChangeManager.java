/*
 * Fills in the span reference id of each cloned wallet card by querying the server lists that hold
 * those cards. loadSpanRefId shows a progress dialog and runs loadAllSpanRefIds, off the UI thread
 * when needed. loadAllSpanRefIds sorts the cards into token1 QR (NFC) cards and bind-type "2"
 * cards and starts one query per kind found. It then blocks on a latch until every started query
 * has answered. Each answer matches server entries to cards through fillSpanRefIds, and the
 * combined success flag goes to the caller's callback.
 */
package com.huawei.wallet.bankcard.cardlist.presenter;

import android.text.TextUtils;

import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.common.model.Token2CardInfo;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.server.response.GetToken2OtherCardsListResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * The two has-card flags are set by loadAllSpanRefIds and read through the getters, and nothing
 * here ever clears them. The presenter runs the token2 query, and biInfo supplies the entrance
 * type used for token2 matching.
 */
public class WalletCloneCardSpanRefIdChangeManager {
    public static final String TAG = "WalletCloneCardsManager";

    public boolean hasToken2Card = false;

    public boolean hasNfcCard = false;

    public final QuickBindPresenter presenter;

    public final CardBiInfo biInfo;

    public WalletCloneCardSpanRefIdChangeManager(QuickBindPresenter mPresenter, CardBiInfo biInfo) {
        presenter = mPresenter;
        this.biInfo = biInfo;
    }

    /**
     * Needs a worker thread because loadAllSpanRefIds blocks on a latch until the server answers.
     * Blocking the UI thread would freeze the progress dialog and the screen.
     */
    public void loadSpanRefId(final BaseActivity activity,
        final List<WalletCloneCardsEntity> cloneCardsEntities,
        final CommOneCallback<Boolean> callback) {
        activity.showProgress(activity.getString(R.string.loading), 500L);
        Runnable task = () -> loadAllSpanRefIds(cloneCardsEntities, callback, activity);

        // From the UI thread the task goes to the thread pool. A caller already on a background
        // thread runs it inline and stays blocked until the result is delivered.
        if (UIUtil.isOnUiThread()) {
            ThreadPoolFactory.executeByType(10010, TAG, "loadSpanRefId", task);
        } else {
            task.run();
        }
    }

    /**
     * Delivers exactly one callback, either at once when no card needs a lookup or after every
     * started query has reported back.
     */
    public final void loadAllSpanRefIds(List<WalletCloneCardsEntity> cloneCardsEntities,
        CommOneCallback<Boolean> callback,
        BaseActivity activity) {
        LogC.info(TAG, "loadSpanRefId cloneCardsEntities: " + cloneCardsEntities.size());
        // Stays 1 when only one kind of card is present. The loop raises it to 2 only when both
        // kinds are seen, and then stops scanning since nothing more can change.
        int countDownLatchNum = 1;
        for (WalletCloneCardsEntity mCloneCardsEntity : cloneCardsEntities) {
            // A card counts as an NFC card when its NFC info is a token1 QR card. Only other cards
            // are tested for bind type "2", so one card never sets both flags.
            if (BankCardMigrateDataModel.isToken1QrCard(mCloneCardsEntity.getNFCCardsInfoEntity())) {
                hasNfcCard = true;
            } else if (TextUtils.equals("2", mCloneCardsEntity.getBindType())) {
                hasToken2Card = true;
            }
            if (hasToken2Card && hasNfcCard) {
                countDownLatchNum = 2;
                break;
            }
        }
        // Nothing to look up is treated as success, so the caller gets true and the dialog is
        // closed.
        if (!hasToken2Card && !hasNfcCard) {
            LogC.error(TAG,"loadSpanRefId error, no card match");
            callback.callback(true);
            activity.runOnUiThread(activity::cancelProgress);
            return;
        }
        // One count per server query that has to report back before the result is delivered.
        CountDownLatch countDownLatch = new CountDownLatch(countDownLatchNum);
        // Starts true and acts as a logical AND of the query results: one false answer makes the
        // whole load report false.
        AtomicBoolean result = new AtomicBoolean(true);
        CommOneCallback<Boolean> innerCallback = (value) -> updateResultAndCountDown(result, countDownLatch, value);
        if (hasToken2Card) {
            queryToken2OtherCards(cloneCardsEntities, innerCallback);
        }
        if (hasNfcCard) {
            queryUnionPayQuickPassCards(cloneCardsEntities, innerCallback);
        }

        try {
            // Returns once each started query has counted down. If the thread is interrupted, the
            // code logs it and goes on to deliver whatever result has been recorded so far.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.error(TAG,"loadSpanRefId InterruptedException");
        }
        callback.callback(result.get());
        // The callback runs on the current thread, while closing the dialog is posted to the UI
        // thread.
        activity.runOnUiThread(activity::cancelProgress);
    }

    /**
     * compareAndSet only moves the flag from true to the given status. For example, answers true
     * then false give false, and answers false then true leave it false.
     */
    public static void updateResultAndCountDown(AtomicBoolean result,
        CountDownLatch countDownLatch, Boolean status) {
        result.compareAndSet(true, status);
        countDownLatch.countDown();
    }

    public final void queryUnionPayQuickPassCards(List<WalletCloneCardsEntity> cloneCardsEntities,
        CommOneCallback<Boolean> callback) {
        LogC.infoWithFlag(TAG, "loadToken1QrBankCards", false);
        UnionPayQuickPassAuthUtil.queryUnionPayCardList(
            ((resultCode, respObj, obj) -> onUnionPayQuickPassResult(cloneCardsEntities, callback, resultCode, respObj,
                obj)));
    }

    public final void queryToken2OtherCards(List<WalletCloneCardsEntity> cloneCardsEntities,
        CommOneCallback<Boolean> callback) {
        LogC.infoWithFlag(TAG, "getToken2OtherCards", false);
        presenter.queryCardList(((resultCode, resultObject1, obj) -> onToken2OtherCardsResult(cloneCardsEntities,
            callback, resultCode, resultObject1, obj)));
    }

    /**
     * Calls the callback once on every path, so the latch always gets its count. A success with an
     * empty list still reports true; a non-zero code or a response of another type reports false.
     */
    public final void onUnionPayQuickPassResult(List<WalletCloneCardsEntity> cloneCardsEntities,
        CommOneCallback<Boolean> callback,
        int resultCode,
        Object respObj,
        Object obj) {
        if (respObj instanceof GetUnionPayQuickPassCardListResponse) {
            GetUnionPayQuickPassCardListResponse response =
                (GetUnionPayQuickPassCardListResponse) respObj;
            if (resultCode == 0) {
                List<CardApplyInfo> spanInfoList =
                    response.getSpanInfoList();
                if (Util.isListEmpty(spanInfoList)) {
                    LogC.errorWithFlag(TAG, "getUnionPayQuickPassCardList success ,but data is empty", false);
                } else {
                    LogC.infoWithFlag(TAG, "getUnionPayQuickPassCardList success size is " + spanInfoList.size(), false);
                    fillSpanRefIds(cloneCardsEntities, spanInfoList,
                        WalletCloneCardSpanRefIdChangeManager::isSameNfcCard,
                        CardApplyInfo::getSpanRefId);
                }
                callback.callback(true);
                return;
            }
            LogC.errorWithFlag(TAG, "getUnionPayQuickPassCardList error resultCode is " + resultCode, false);
        } else  {
            LogC.errorWithFlag(TAG, "getUnionPayQuickPassCardList error data instanceof other ", false);
        }

        callback.callback(false);
    }

    public final void onToken2OtherCardsResult(List<WalletCloneCardsEntity> cloneCardsEntities,
        CommOneCallback<Boolean> callback,
        int resultCode,
        Object resultObject1,
        Object obj) {
        if (resultObject1 instanceof GetToken2OtherCardsListResponse) {
            GetToken2OtherCardsListResponse response =
                (GetToken2OtherCardsListResponse) resultObject1;
            // The token2 refresh result is reported to BI before resultCode is checked, so failed
            // responses of the right type are reported too.
            Token2BindCardReportUtils.reportToken2RefreshCardResult(TAG, response, "",
                0);
            // The same rule applies as for the QuickPass answer: a success reports true even with
            // no entries, and every other outcome reports false.
            if (resultCode == 0) {
                List<Token2CardInfo> token2CardInfoList =
                    response.getCardBeanList();
                if (Util.isListEmpty(token2CardInfoList)) {
                    LogC.errorWithFlag(TAG, "getToken2OtherCards success ,but data is empty", false);
                } else {
                    LogC.infoWithFlag(TAG, "getToken2OtherCards success size is " + token2CardInfoList.size(), false);
                    fillSpanRefIds(cloneCardsEntities, token2CardInfoList, this::isSameToken2Card, Token2CardInfo::getSpanRefId);
                }
                callback.callback(true);
                return;
            }
            LogC.errorWithFlag(TAG, "getToken2OtherCards error resultCode is " + resultCode, false);
        } else {
            LogC.errorWithFlag(TAG, "getToken2OtherCards error data instanceof other ", false);
        }

        callback.callback(false);
    }

    /**
     * All four conditions must hold: the card is a token1 QR card, the server span equals its card
     * number, and the issuer id and card type match its NFC info.
     */
    public static boolean isSameNfcCard(final CardApplyInfo nfcCard,
        final WalletCloneCardsEntity cloneCardsEntity) {
        return BankCardMigrateDataModel.isToken1QrCard(cloneCardsEntity.getNFCCardsInfoEntity()) && TextUtils.equals(nfcCard.getSpan(), cloneCardsEntity.getCardNumber()) && TextUtils.equals(nfcCard.getIssuerId(), cloneCardsEntity.getNFCCardsInfoEntity().getIssuerId()) && nfcCard.getCardType() == cloneCardsEntity.getNFCCardsInfoEntity().getCardType();
    }

    /**
     * Token1 QR cards are excluded here, so NFC cards never take a span from the token2 list. The
     * remaining matching is left to BatchCardUtil, using the entrance type from biInfo.
     */
    public final boolean isSameToken2Card(final Token2CardInfo cardServerInfo, final WalletCloneCardsEntity cloneCardsEntity) {
        return !BankCardMigrateDataModel.isToken1QrCard(cloneCardsEntity.getNFCCardsInfoEntity()) && BatchCardUtil.isMatchingToken2Card(cardServerInfo, cloneCardsEntity.getCardNumber(), cloneCardsEntity.getIssuerId(), biInfo.getEntranceType());
    }

    /**
     * Compares every clone card against every source item. When several items match one card, each
     * match overwrites the last, so the last matching item in source wins. Cards with no match
     * keep their existing span reference id.
     */
    public final <T> void fillSpanRefIds(List<WalletCloneCardsEntity> cloneCardsEntities,
        List<T> source,
        BiPredicate<T, WalletCloneCardsEntity> isSameCards,
        Function<T, String> spanExtractor) {
        for (WalletCloneCardsEntity cloneCardsEntity : cloneCardsEntities) {
            for (T item : source) {
                if (isSameCards.test(item, cloneCardsEntity)) {
                    cloneCardsEntity.setSpanRefId(spanExtractor.apply(item));
                }
            }
        }
    }

    /**
     * Reflects the scan done by the last loadAllSpanRefIds call and any earlier ones, since the
     * flag is never reset.
     */
    public boolean getHasToken2Card() {
        return hasToken2Card;
    }

    /**
     * Like getHasToken2Card, this stays true once any scan has found a token1 QR card.
     */
    public boolean getHasNfcCard() {
        return hasNfcCard;
    }
}
