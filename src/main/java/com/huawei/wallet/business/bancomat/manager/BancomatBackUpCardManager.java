/*
 * Loads the device's backup bank cards from the server, drops those already in the local bank card
 * database, downloads their card art and turns them into card-view beans for a caller.
 * queryBackUpCards either returns the cached cardViews when cardsQueried is set or calls
 * queryBackUpCardsFromServer. That method makes a MultiCondition whose action is notifyQueryResult
 * and runs the request on a pool thread. Progress reaches that condition through completeTask:
 * STEP_ICON_LOADED comes from onIconDownloaded after every card's icon has answered, and
 * STEP_RESET comes from signalQueryDone. All state lives on the one shared instance, so
 * resetQueried must run before a later query goes back to the server.
 */
package com.huawei.wallet.business.bancomat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.bancomat.model.bean.BindExtraCardInfo;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.http.request.QueryBackUpCardRequest;
import com.huawei.wallet.business.bancomat.model.http.response.QueryBackUpCardResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class BancomatBackUpCardManager {
    public static volatile BancomatBackUpCardManager instance;
    /**
     * Step bits for MultiCondition; 1 and 2 are distinct bits, so together they form the mask 3.
     */
    public static final int STEP_ICON_LOADED = 1;

    public static final int STEP_RESET = 2;

    public static final String TAG = "BancomatBackUpCardManager";

    /**
     * Monitor used only by the double-checked creation in getInstance.
     */
    public static final byte[] lock = new byte[0];

    public BancomatCardServer cardServer;

    public Context context;

    /**
     * Server cards left after excludeStoredCards; this is the input both to the icon download and
     * to notifyQueryResult.
     */
    public List<BindExtraCardInfo> extraCards;

    /**
     * Views handed to callbacks; served again from cache while cardsQueried is true, and shrunk by
     * removeCard.
     */
    public List<CardViewBeanEx> cardViews;

    /**
     * onIconDownloaded and signalQueryDone read this field at call time, so they report to
     * whichever condition the latest server query created.
     */
    public MultiCondition multiCondition;

    /**
     * Set only when the server returned a non-empty list; cleared only by resetQueried.
     */
    public volatile boolean cardsQueried;

    public BancomatBackUpCardManager() {
        this.context = BaseCommonContext.getContext();
        this.cardServer = new BancomatCardServer(this.context);
    }

    /**
     * 获取BancomatBackUpCardManager实例。
     *
     * @return BancomatBackUpCardManager instance
     */
    public static BancomatBackUpCardManager getInstance() {
        // The unlocked check skips the monitor once the instance exists. The second check inside
        // the lock stops two threads that both saw null from building two managers. Because
        // instance is volatile, other threads see a fully constructed object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BancomatBackUpCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 删除数据库中已经绑定的银行卡。
     * @param cards cards
     * @return List<BindExtraCardInfo> bindExtraCardInfoList
     */
    public final List<BindExtraCardInfo> excludeStoredCards(List<BindExtraCardInfo> cards) {
        // Null or empty input gives null, not an empty list; toCardViewBeans and downloadCardIcons
        // both treat null as empty.
        if (ListUtils.isEmpty(cards)) {
            return null;
        }
        DBBankCardManager dbBankCardManager = DBBankCardManager.getInstance(context);
        List<DBBankCardInfo> dbBankCardInfoList = dbBankCardManager.getAllCards();
        // Keyed by each stored card's description, so a server card is dropped when its last
        // digits equal any stored description. Example: a stored description "1234" with server
        // cards ending "1234" and "5678" keeps only "5678". Duplicate descriptions collapse into
        // one key, which is harmless because only presence is checked.
        Map<String, BaseCardInfo> storedCards = new HashMap<>();
        for (DBBankCardInfo cardInfo : dbBankCardInfoList) {
            storedCards.put(cardInfo.getCardDesc(), cardInfo);
        }
        List<BindExtraCardInfo> cardInfoList = new ArrayList<>();
        for (BindExtraCardInfo card : cards) {
            if (!storedCards.containsKey(card.getLastDigits())) {
                cardInfoList.add(card);
            }
        }
        return cardInfoList;
    }

    /**
     * Wraps each non-null card in a CardViewBeanEx for the card package list, with the
     * add-to-local tip as its extra text and a nested CardViewBean from toCardViewBean; null or
     * empty input gives null.
     */
    public final List<CardViewBeanEx> toCardViewBeans(List<BindExtraCardInfo> cards) {
        if (ListUtils.isEmpty(cards)) {
            return null;
        }
        List<CardViewBeanEx> cardList = new ArrayList<>();
        for (BindExtraCardInfo card : cards) {
            if (card == null) {
                continue;
            }
            CardViewBeanEx cardViewBean = new CardViewBeanEx();
            cardViewBean.setDescription(card.getCardName());
            cardViewBean.setCardCode(card.getLastDigits());
            cardViewBean.setCardName(card.getCardName());
            // Every entry gets the input list's size as its position, null entries counted too;
            // three cards all get position 3.
            cardViewBean.setPosition(cards.size());
            cardViewBean.setOrder(20);
            String tip = context.getResources().getString(R.string.hw_card_package_add_to_local);
            cardViewBean.setExtra(tip);

            Gson gson = new Gson();
            // Card arts arrive as a JSON string. A null string makes Gson return null, and
            // toCardViewBean then shows the bundled default image.
            CardArts cardArts = gson.fromJson(card.getCardArts(), CardArts.class);
            CardViewBean bancomatCard = toCardViewBean(card, cardArts);
            cardViewBean.setViewBean(bancomatCard);

            cardList.add(cardViewBean);
        }
        return cardList;
    }

    public CardViewBean toCardViewBean(BindExtraCardInfo card, CardArts cardArt) {
        LogC.infoWithFlag(TAG, "convertToCardViewBean start", false);
        // A null card yields an empty bean rather than null, so the caller can always attach it.
        if (card == null) {
            return new CardViewBean();
        }
        CardViewBean cardViewBean = new CardViewBean();
        UniCardInfo uniCardInfo = toUniCardInfo(card);
        cardViewBean.setOrgData(uniCardInfo);
        cardViewBean.setCardNumber(card.getLastDigits());
        cardViewBean.setIssuerId(card.getIssuerId());
        cardViewBean.setCardName(card.getCardName());
        cardViewBean.setDefault(false);
        cardViewBean.setLastDigits(card.getLastDigits());
        // removeCard matches on this ref id.
        cardViewBean.setCardRefId(card.getSpanRefId());

        if (cardArt == null) {
            LogC.infoWithFlag(TAG, "show local default card image", false);
            cardViewBean.setLocalImageId(com.huawei.wallet.business.bancomat.R.drawable.bancomat_default_card);
        } else {
            LogC.infoWithFlag(TAG, "show normal card image", false);
            BancomatCardArtsManager cardArtsManager = BancomatCardArtsManager.getInstance();
            // Path of the local file stored under the combined background id, the same id
            // downloadCardIcons requests. The path is set whether or not that download has
            // finished.
            String bitmapPath = cardArtsManager.getCardImagePath(cardArt.getCardBackgroundCombinedResourceId());
            cardViewBean.setCardImageUrl(bitmapPath);
        }
        LogC.infoWithFlag(TAG, "convertToCardViewBean end", false);
        return cardViewBean;
    }

    /**
     * Fills fixed issuer, group, type and support values with the current time as timestamp; a
     * null card gives a blank UniCardInfo rather than null.
     */
    public final UniCardInfo toUniCardInfo(BindExtraCardInfo card) {
        UniCardInfo uniCardInfo = new UniCardInfo();
        if (card != null) {
            uniCardInfo.setBankIssuerID("HUAWEI0SIM");
            uniCardInfo.setReferenceId(card.getSpanRefId());
            uniCardInfo.setCardNum(card.getLastDigits());
            uniCardInfo.setLastTimestamp(System.currentTimeMillis());
            uniCardInfo.setCardGroup(1);
            uniCardInfo.setType(2);
            uniCardInfo.setBankCardSuportType(1);
        }
        return uniCardInfo;
    }

    /**
     * 下载BindExtraCardInfo列表中的卡Icon。
     *
     * @param cards cards
     */
    public void downloadCardIcons(List<BindExtraCardInfo> cards) {
        // An empty list completes the icon step at once, so the query does not wait on downloads
        // that will never start.
        if (ListUtils.isEmpty(cards)) {
            LogC.infoWithFlag(TAG, "No data need to downloadCardIcon", false);
            multiCondition.completeTask(STEP_ICON_LOADED);
            return;
        }
        final int total = cards.size();
        // One count per card, including cards whose art is absent or repeated, so the latch
        // reaches zero only after every card has been answered for.
        CountDownLatch latch = new CountDownLatch(total);
        List<String> requestedIconList = new ArrayList<>();
        LogC.infoWithFlag(TAG, "downLoadCardIcon total count " + total, false);
        for (BindExtraCardInfo card : cards) {
            Gson gson = new Gson();
            CardArts cardArts = gson.fromJson(card.getCardArts(), CardArts.class);
            // Cards without art, or whose combined background id was already requested in this
            // batch, count down immediately. Example: two cards sharing id "X" start one download,
            // and the second card counts down at once.
            if (cardArts == null
                    || requestedIconList.contains(cardArts.getCardBackgroundCombinedResourceId())) {
                onIconDownloaded(latch, cardArts != null);
                continue;
            }
            requestedIconList.add(cardArts.getCardBackgroundCombinedResourceId());
            BancomatCardArtsManager cardArtsManager = BancomatCardArtsManager.getInstance();
            // The download callback counts down once for this card, whatever the result.
            cardArtsManager.downloadCardArtsLogos(cardArts, (result) -> this.onIconDownloaded(latch, result));
        }
    }

    /**
     * The result flag is only passed through; the count alone decides when STEP_ICON_LOADED is
     * reported, on the call that brings it to zero.
     */
    public final void onIconDownloaded(CountDownLatch latch, boolean result) {
        latch.countDown();
        LogC.infoWithFlag(TAG, "downLoadCardIcon count " + latch.getCount(), false);
        if (latch.getCount() == 0) {
            multiCondition.completeTask(STEP_ICON_LOADED);
        }
    }


    public final void notifyQueryResult(BancomatManagerApi.QueryBackUpCardCallback callback) {
        // Views are built from extraCards at the time the condition runs its action, then kept in
        // cardViews for later cached calls.
        cardViews = toCardViewBeans(extraCards);
        callback.onBackUpCardsQueried(cardViews);
    }

    /**
     * 查询完毕。
     */
    public void signalQueryDone() {
        // The null guard covers calls made before any server query has created a condition.
        if (multiCondition != null) {
            multiCondition.completeTask(STEP_RESET);
        }
    }

    public final void queryBackUpCardsFromServer(final BancomatManagerApi.QueryBackUpCardCallback callback,
                                            final boolean cassK8) {
        // With cassK8 true the mask is 1|2 = 3, so both the icon and reset steps take part; with
        // false it is 1, so only the icon step does.
        final int totalStep = cassK8 ? (STEP_ICON_LOADED | STEP_RESET) : STEP_ICON_LOADED;
        multiCondition = new MultiCondition(totalStep, () -> notifyQueryResult(callback));
        // The blocking server call runs on a pool thread, so the callback is invoked from worker
        // threads, not from the caller's thread.
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryBankUpCards", new Runnable() {
                    @Override
                    public void run() {
                        QueryBackUpCardRequest request = new QueryBackUpCardRequest();
                        request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
                        request.setCardBrand(String.valueOf(19));
                        QueryBackUpCardResponse response = cardServer.queryBackUpCard(request);
                        // A null response, a non-zero return code or an empty list all take the
                        // error path; cardsQueried stays false, so the next call asks the server
                        // again.
                        if (response == null
                                || response.getReturnCode() != 0
                                || ListUtils.isEmpty(response.getList())) {
                            LogC.infoWithFlag(TAG, "queryBankUpCardsFromServer failed", false);
                            callback.onBackUpCardsError(response.returnCode, response.getResultDesc());
                        } else {
                            // 标记查询已经完成
                            cardsQueried = true;
                            //  针对本地已经绑定的卡，需要剔除
                            extraCards = excludeStoredCards(response.getList());
                            // 下载所需要的卡面
                            downloadCardIcons(extraCards);
                        }
                    }
                });


    }

    /**
     * 通过服务器查询备份卡。
     * @param callback callback
     * @param cassK8 cassK8
     */
    public void queryBackUpCards(final BancomatManagerApi.QueryBackUpCardCallback callback,
                                 final boolean cassK8) {
        // Once cardsQueried is set, callers get the cached cardViews with no network request until
        // resetQueried is called.
        if (cardsQueried) {
            callback.onBackUpCardsQueried(cardViews);
        } else {
            queryBackUpCardsFromServer(callback, cassK8);
        }
    }

    /**
     * 删除cardViews的列表中的某卡。
     *
     * @param cardRefId cardRefId
     */
    public synchronized void removeCard(String cardRefId) {
        if (ListUtils.isEmpty(cardViews)) {
            return;
        }
        CardViewBeanEx hasRemovedCard = null;
        for (CardViewBeanEx cardViewBeanEx : cardViews) {
            if (TextUtils.equals(cardRefId, cardViewBeanEx.getViewBean().getCardRefId())) {
                hasRemovedCard = cardViewBeanEx;
            }
        }
        if (hasRemovedCard != null) {
            cardViews.remove(hasRemovedCard);
        }

    }

    /**
     * 重置查询状态。
     */
    public void resetQueried() {
        cardsQueried = false;
    }
}
