/*
 * Keeps an in-memory cache, per signed-in user, of the Huawei card list and of per-bank tip texts
 * for the two link options. queryCardList checks shouldRefreshCardQuery under QUERY_LOCK, installs
 * an empty list as an in-flight marker and sends an asynchronous user query. onCardQueryResponse
 * stores the result, sets queryCompleted and calls loadTips. loadTips reads dictionary tips and
 * per-bank activity descriptions on a pool thread into two maps guarded by TIPS_LOCK, then runs
 * the caller's callback. shouldRefreshCardQuery also clears the cache when the user ID changes,
 * and isCardListChanged and resetTips force a new query or tip load.
 */
package com.huawei.wallet.business.huaweicard.function.linkpay.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.common.ThirdBoundInfo;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.BoundThirdPartyQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.BoundThirdPartyQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.service.BindPetalPayServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存华为卡列表及绑定支付的提示消息
 */
public final class HuaweiCardPayStorageUtil {
    public static final String LOG_TAG = HuaweiCardPayStorageUtil.class.getSimpleName();

    public static final String DIC_TIPS_KEY = "HuaweiPayTips";
    public static final String DIC_GROUP = "HCardLinkPay";
    /**
     * Channel ID that queryPetalPayActivityDesc matches to pick the entry whose activity text goes
     * into petalPayTips.
     */
    public static final String PETAL_PAY_CHANNEL_ID = "5";
    /**
     * Maps bank ID to tip text and is read and written only under TIPS_LOCK. fetchTips rebuilds it
     * from the per-bank third-party query.
     */
    public static final HashMap<String, String> petalPayTips = new HashMap<>();
    /**
     * Maps bank ID to tip text from the dictionary and is guarded by TIPS_LOCK. fetchTips adds to
     * it without clearing it, and resetTips clears it.
     */
    public static final HashMap<String, String> huaweiPayTips = new HashMap<>();
    /**
     * Guards the checks and writes of cardList and queryCompleted in queryCardList and
     * onCardQueryResponse, so a second query does not start while one is in flight.
     */
    public static final Object QUERY_LOCK = new Object();
    /**
     * Guards both tip maps, since HashMap itself is not synchronized.
     */
    public static final Object TIPS_LOCK = new Object();

    /**
     * 缓存用户ID，当和本地缓存中的用户ID不同时重新加载
     * 这里的用户标识比较随意，可以用任意用户可以区分的不同的标识，在内存中持有和比较即可，不会存盘，也不会做加解密处理
     * 保证不变，但是在一次生命周期内，不同的用户下标识不同就行
     */
    @Nullable
    public static volatile String currentUserId = null;

    /**
     * Null means not loaded, a user switch, or a failed last query. An empty list with
     * queryCompleted false means a query is in flight; an empty list with queryCompleted true
     * means the user has no cards.
     */
    @Nullable
    public static volatile List<HCardBasicDetail> cardList = null;

    /**
     * 当前用户是否查询完成
     */
    public static volatile boolean queryCompleted = false;

    /**
     * The card type whose add-pay is under way, or null.
     */
    public static volatile String pendingPayCard = null;

    /**
     * Returns true and starts a query when the cache must be refreshed. Otherwise it is true only
     * when at least one of the two link statuses is missing and at least one of them does not need
     * refresh.
     */
    public static boolean isNoPayLinked() {
        if (shouldRefreshCardQuery()) {
            queryCardList(null);
            return true;
        } else {
            return (!HuaweiPayLinkUtils.hasLinkStatus() || !PetalPayLinkUtils.hasLinkStatus())
                && (!HuaweiPayLinkUtils.isNeedRefresh() || !PetalPayLinkUtils.isNeedRefresh());
        }
    }

    /**
     * 获取查询回来的卡列表，可取得的同时会检测列表是否需要更新
     * 多次查询只会有一次真正起作用
     *
     * @return 查询回来的列表
     */
    @Nullable
    public static synchronized List<HCardBasicDetail> getCardList() {
        // This synchronizes on the class, a different lock from QUERY_LOCK. The returned list may
        // still be the empty in-flight marker set by queryCardList.
        if (shouldRefreshCardQuery()) {
            LogHuaweiCard.info(LOG_TAG, "change user refresh List", false);
            queryCardList(null);
        }
        return cardList;
    }

    /**
     * 获取通知消息
     *
     * @param bankId 银行ID
     * @return 通知消息，空字符串代表未查到
     */
    public static String getHuaweiPayTips(@Nullable String bankId) {
        synchronized (TIPS_LOCK) {
            // Returns an empty string, not null, when the bank is absent. A null bankId also gives
            // "", since only "CGB" and "CITIC" are ever stored.
            return huaweiPayTips.containsKey(bankId) ? huaweiPayTips.get(bankId) : "";
        }
    }

    /**
     * 获取花小分绑卡通知消息
     *
     * @param bankId 银行ID
     * @return 通知消息，空字符串代表未查到
     */
    public static String getPetalPayTips(@Nullable String bankId) {
        synchronized (TIPS_LOCK) {
            return petalPayTips.containsKey(bankId) ? petalPayTips.get(bankId) : "";
        }
    }

    /**
     * 加载绑卡提示消息，完成后执行回调
     */
    public static void loadTips(@Nullable Runnable afterQueryCallback) {
        synchronized (TIPS_LOCK) {
            // Either map being non-empty counts as loaded, so the callback runs at once on the
            // caller's thread while TIPS_LOCK is still held.
            if (!huaweiPayTips.isEmpty() || !petalPayTips.isEmpty()) {
                if (afterQueryCallback != null) {
                    afterQueryCallback.run();
                }
                return;
            }
        }
        // With no cards, nothing is fetched and the callback runs at once, leaving the maps empty.
        if (ListUtils.isEmpty(cardList)) {
            LogHuaweiCard.info(LOG_TAG, "No HWC, no query tips", false);
            if (afterQueryCallback != null) {
                afterQueryCallback.run();
            }
            return;
        }
        // The fetch makes blocking dictionary and network calls, so it runs on the pool, and the
        // callback then runs on that pool thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "initTips",
            () -> fetchTips(afterQueryCallback)
        );
    }

    private static void fetchTips(Runnable afterQueryCallback) {
        String dicHuaweiTipCgb = "";
        String dicHuaweiTipCitic = "";
        String dicPetalTipCgb = "";
        String dicPetalTipCitic = "";

        String huaweiPayTipsDic = GetDicUtil.getDicDataSync(DIC_GROUP, DIC_TIPS_KEY);
        if (StringUtil.isEmpty(huaweiPayTipsDic)) {
            LogHuaweiCard.error(LOG_TAG, "No HuaweiPay tips", false);
        } else {
            // getString throws when a key is missing. For example, if CGB is present but CITIC is
            // not, dicHuaweiTipCgb keeps its value and dicHuaweiTipCitic stays "".
            try {
                JSONObject huaweiPayTipsObject = new JSONObject(huaweiPayTipsDic);
                dicHuaweiTipCgb = huaweiPayTipsObject.getString("CGB");
                dicHuaweiTipCitic = huaweiPayTipsObject.getString("CITIC");
            } catch (JSONException jsonException) {
                LogHuaweiCard.error(LOG_TAG, "Read dic error", false);
            }
        }

        boolean shouldQueryPetalPayCgb = false;
        boolean shouldQueryPetalPayCitic = false;
        // A local copy, so a concurrent reset of the field cannot swap the list during the loop.
        List<HCardBasicDetail> cards = cardList;
        if (!ListUtils.isEmpty(cards)) {
            for (final HCardBasicDetail eachCard : cards) {
                // Only active cards of these two banks trigger the per-bank query; every other
                // card, including an inactive one, is logged and skipped.
                if (StringUtil.isEqual(eachCard.getBankId(), "CITIC")
                    && AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(eachCard.getStatus())) {
                    shouldQueryPetalPayCitic = true;
                } else if (StringUtil.isEqual(eachCard.getBankId(), "CGB")
                    && AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(eachCard.getStatus())) {
                    shouldQueryPetalPayCgb = true;
                } else {
                    LogHuaweiCard.info(LOG_TAG, "Unknown bank ID, no sync " + eachCard.getBankId(), false);
                }
            }
        }
        LogHuaweiCard.info(LOG_TAG, "Tips sync list: " + shouldQueryPetalPayCgb + "|" + shouldQueryPetalPayCitic, false);

        if (shouldQueryPetalPayCgb) {
            // Blocking per-bank call, made at most once per bank however many cards share that
            // bank.
            dicPetalTipCgb = queryPetalPayActivityDesc("CGB");
        } else {
            LogHuaweiCard.info(LOG_TAG, "No CGB, no tips", false);
        }
        if (shouldQueryPetalPayCitic) {
            dicPetalTipCitic = queryPetalPayActivityDesc("CITIC");
        } else {
            LogHuaweiCard.info(LOG_TAG, "No CITIC, no tips", false);
        }

        synchronized (TIPS_LOCK) {
            // petalPayTips is rebuilt from scratch, but huaweiPayTips below is only overwritten
            // for non-empty values. An old entry therefore stays when the new dictionary lacks
            // that bank.
            petalPayTips.clear();

            if (!StringUtil.isEmpty(dicPetalTipCgb)) {
                petalPayTips.put("CGB", dicPetalTipCgb);
            }
            if (!StringUtil.isEmpty(dicPetalTipCitic)) {
                petalPayTips.put("CITIC", dicPetalTipCitic);
            }
            if (!StringUtil.isEmpty(dicHuaweiTipCgb)) {
                huaweiPayTips.put("CGB", dicHuaweiTipCgb);
            }
            if (!StringUtil.isEmpty(dicHuaweiTipCitic)) {
                huaweiPayTips.put("CITIC", dicHuaweiTipCitic);
            }
            LogHuaweiCard.info(LOG_TAG, "initialized tips", false);
        }

        if (afterQueryCallback != null) {
            afterQueryCallback.run();
        }
    }

    /**
     * Reads cardList when the callback runs, not when it was queued, so it passes whatever the
     * field holds then; that can be null after a reset.
     */
    private static void notifyCallbackAfterTips(AfterQueryCallback callback) {
        callback.onQueryResult(cardList);
    }

    /**
     * Same as notifyCallbackAfterTips; it is used after a fresh query response.
     */
    private static void notifyCallback(AfterQueryCallback callback) {
        callback.onQueryResult(cardList);
    }

    /**
     * 当前是否应该查询
     *
     * @return 是否查询
     */
    public static boolean shouldRefreshCardQuery() {
        String targetUserId = AccountManager.getInstance().getUserIdFromPreferences(BaseCommonContext.getContext());
        // A user ID different from the one held in memory resets the cache and records the new ID,
        // so only the first caller after a switch takes this branch.
        if (!StringUtil.isEqual(targetUserId, currentUserId)) {
            cardList = null;
            queryCompleted = false;
            currentUserId = targetUserId;
            LogHuaweiCard.info(LOG_TAG, "refresh on change user", false);
            return true;
        } else if (ListUtils.isEmpty(cardList) && (cardList == null || queryCompleted)) {
            String accountQuery = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .getDecryptedString("huawei_card_user_response", "");
            Gson gson = new Gson();
            try {
                HCardUserQueryResponse response = gson.fromJson(accountQuery, HCardUserQueryResponse.class);
                if (response == null || response.getReturnCode() != 0) {
                    LogHuaweiCard.info(LOG_TAG, "No data, do query", false);
                    return true;
                }
                // A cached success with no cards means no query. A cached success with cards means
                // the in-memory list is out of date, so a query is needed.
                if (ListUtils.isEmpty(response.getHcardBasicDetails())) {
                    LogHuaweiCard.info(LOG_TAG, "No user, no query", false);
                } else {
                    LogHuaweiCard.info(LOG_TAG, response.getHcardBasicDetails().size() + " user, do query", false);
                    return true;
                }
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.info(LOG_TAG, "JsonSyntaxException", false);
                // An unparseable cache does not trigger a query.
                return false;
            }
        }
        return false;
    }

    /**
     * 查询卡列表，如果上次查询已经返回则不会再发起查询，回调会直接执行
     *
     * @param afterQueryCallback 查询结束后的回调
     */
    public static void queryCardList(@Nullable AfterQueryCallback afterQueryCallback) {
        final Context context = BaseCommonContext.getContext();
        synchronized (QUERY_LOCK) {
            // The refresh check can itself reset the cache on a user change, making cardList null
            // so the call falls through to a new query.
            if (!shouldRefreshCardQuery() && cardList != null) {
                // While a query is in flight, this call returns without calling
                // afterQueryCallback; only the original query's callback gets the result.
                if (!queryCompleted) {
                    LogHuaweiCard.info(LOG_TAG, "is querying", false);
                    return;
                } else if (afterQueryCallback != null) {
                    // With both maps filled the callback runs at once. Otherwise tips are loaded
                    // first, though loadTips skips fetching if either map is already non-empty.
                    if (!huaweiPayTips.isEmpty() && !petalPayTips.isEmpty()) {
                        afterQueryCallback.onQueryResult(cardList);
                    } else {
                        loadTips(() -> notifyCallbackAfterTips(afterQueryCallback));
                    }
                    return;
                } else {
                    // no need to handle result, do the preload
                    loadTips(null);
                    return;
                }
            }
            // An empty list plus queryCompleted false marks the query as in flight before the lock
            // is released, so callers arriving meanwhile return at the branch above.
            cardList = Collections.synchronizedList(new ArrayList<>());
            queryCompleted = false;
        }

        LogHuaweiCard.info(LOG_TAG, "start querying card list", false);

        // The request carries no bank ID. Its response goes to onCardQueryResponse together with
        // this call's callback.
        HCardUserQueryRequest mCardInfoRequest = new HCardUserQueryRequest(null);
        mCardInfoRequest.setBankId(null);
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(context,
            (response) -> onCardQueryResponse(afterQueryCallback, response), mCardInfoRequest
        );
    }

    @NonNull
    public static String queryPetalPayActivityDesc(@NonNull String bankId) {
        String result = "";
        Context context = BaseCommonContext.getContext();
        BoundThirdPartyQueryRequest boundThirdPartyQueryRequest = new BoundThirdPartyQueryRequest(bankId);
        // This is a synchronous call, so the method blocks and runs off the main thread, as it
        // does from fetchTips.
        BoundThirdPartyQueryResponse response = new BindPetalPayServiceImpl(context).queryThirdParty(boundThirdPartyQueryRequest);
        if (response == null) {
            LogHuaweiCard.error(LOG_TAG, "bindThirdServiceQuery " + bankId + " response is null", false);
        } else if (response.returnCode == 0 && response.getThirdPartyBoundInfo() != null) {
            LogHuaweiCard.info(LOG_TAG, "bindThirdServiceQuery " + bankId + " success", false);
            // The first entry whose channel ID equals PETAL_PAY_CHANNEL_ID wins. The method
            // returns "" on a null response, a non-zero code or no match.
            for (ThirdBoundInfo eachChannel : response.getThirdPartyBoundInfo()) {
                if (StringUtil.isEqual(PETAL_PAY_CHANNEL_ID, eachChannel.getChannelId())) {
                    result = eachChannel.getActivityDesc();
                    break;
                }
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "bindThirdServiceQuery " + bankId + " fail", false);
        }
        return result;
    }

    private static void onCardQueryResponse(AfterQueryCallback afterQueryCallback, HCardUserQueryResponse response) {
        synchronized (QUERY_LOCK) {
            // Set even on failure, so a failed query is no longer treated as in flight.
            queryCompleted = true;
            if (response == null || response.getReturnCode() != 0) {
                LogHuaweiCard.error(LOG_TAG, "query HuaweiCard failed", false);
                // On failure the list becomes null and afterQueryCallback is not called. The next
                // refresh check sees null and reads the cached response.
                cardList = null;
                return;
            }

            List<HCardBasicDetail> tempCardList = new ArrayList<>();
            if (ListUtils.isEmpty(response.getHcardBasicDetails())) {
                // With no cards, the empty list is kept with queryCompleted true, and the callback
                // runs inside QUERY_LOCK without loading tips.
                cardList = tempCardList;
                LogHuaweiCard.warn(LOG_TAG, "card list is null", false);
                if (afterQueryCallback != null) {
                    afterQueryCallback.onQueryResult(cardList);
                }
                return;
            }
            LogHuaweiCard.info(LOG_TAG, "card list " + response.getHcardBasicDetails().size(), false);
            // Copied into a new list that is published only once it is complete.
            tempCardList.addAll(response.getHcardBasicDetails());
            cardList = tempCardList;
        }

        // Tips are loaded outside QUERY_LOCK, and the callback runs only after them.
        if (afterQueryCallback != null) {
            loadTips(() -> notifyCallback(afterQueryCallback));
        } else {
            // no need to handle result, do the preload
            loadTips(null);
        }
    }

    public static void resetTips(@Nullable Runnable afterQueryCallback) {
        LogHuaweiCard.info(LOG_TAG, "Reset tips", false);
        // The maps are cleared under TIPS_LOCK. With no cards, a fresh query runs and link
        // status is refreshed from its result, then afterQueryCallback runs.
        synchronized (TIPS_LOCK) {
            huaweiPayTips.clear();
            petalPayTips.clear();
        }
        // Setting cardList to null makes queryCardList pass its guard, since the guard needs a
        // non-null list to skip querying.
        if (ListUtils.isEmpty(cardList)) {
            cardList = null;
            queryCardList(cards -> {
                queryLinkStatus(cards);
                if (afterQueryCallback != null) {
                    afterQueryCallback.run();
                }
            });
        } else {
            // Both maps were just cleared, so loadTips fetches again.
            loadTips(afterQueryCallback);
        }
    }

    /**
     * Null or empty input only logs; otherwise both link helpers refresh with the first argument
     * set to true.
     */
    static void queryLinkStatus(List<HCardBasicDetail> cardsToQuery) {
        if (ListUtils.isEmpty(cardsToQuery)) {
            LogHuaweiCard.info(LOG_TAG, "Start query link status: None", false);
        } else {
            LogHuaweiCard.info(LOG_TAG, "Start query link status: " + cardsToQuery.size(), false);
            HuaweiPayLinkUtils.refreshLinkStatus(true, cardsToQuery);
            PetalPayLinkUtils.refreshLinkStatus(true, cardsToQuery);
        }
    }

    /**
     * 检测HuaweiPayCard列表是否需要更新，如果需要则重新查询
     *
     * @param healthCardList 可信来源的列表，用于比对，代表最新的列表数据，不需要再通过query接口查询
     * @return 是否更新了列表
     */
    public static boolean isCardListChanged(@Nullable List<HCardBasicDetail> healthCardList) {
        // Null inputs are treated as empty lists.
        List<HCardBasicDetail> oldList = Optional.ofNullable(cardList).orElse(new ArrayList<>());
        healthCardList = Optional.ofNullable(healthCardList).orElse(new ArrayList<>());

        if (ListUtils.isEmpty(healthCardList) && ListUtils.isEmpty(oldList)) {
            LogHuaweiCard.info(LOG_TAG, "Still no card, no updates", false);
            return false;
        } else if (oldList.size() != healthCardList.size()) {
            LogHuaweiCard.info(LOG_TAG, "Different list size, update", false);
            cardList = null;
            queryCompleted = false;
            queryCardList(null);
            return true;
        }

        // Only bank IDs are compared, so a changed status or detail on the same banks does not
        // count as a change. Null entries are skipped.
        Set<String> newHCardBanks = new HashSet<>();
        Set<String> oldHCardBanks = new HashSet<>();
        for (final HCardBasicDetail healthCard : healthCardList) {
            if (healthCard == null) {
                continue;
            }
            newHCardBanks.add(healthCard.getBankId());
        }

        for (final HCardBasicDetail oldCard : oldList) {
            if (oldCard == null) {
                continue;
            }
            oldHCardBanks.add(oldCard.getBankId());
        }

        // Duplicates show up here: old [CGB, CGB] and new [CGB, CITIC] have equal list sizes but
        // set sizes 1 and 2, so a query starts.
        if (newHCardBanks.size() != oldHCardBanks.size()) {
            LogHuaweiCard.info(LOG_TAG, "Different set size, update", false);
            cardList = null;
            queryCompleted = false;
            queryCardList(null);
            return true;
        }

        // With equal set sizes, any new bank missing from the old set is a change, e.g. old [CGB]
        // and new [CITIC]. Reordered lists such as [CGB, CITIC] and [CITIC, CGB] end as no change.
        for (final String ownedBankId : newHCardBanks) {
            if (!oldHCardBanks.contains(ownedBankId)) {
                LogHuaweiCard.info(LOG_TAG, "Need update bank: " + ownedBankId, false);
                cardList = null;
                queryCompleted = false;
                queryCardList(null);
                return true;
            }
        }
        LogHuaweiCard.info(LOG_TAG, "Bank set be same, no updates", false);
        return false;
    }

    /**
     * @return the pending card type when it is cardType, otherwise null
     */
    public static String getPendingPayCard(String cardType) {
        // The volatile field is read once, so the check and the result use the same value. A null
        // or different cardType gives null.
        String pending = pendingPayCard;
        return pending != null && pending.equals(cardType) ? pending : null;
    }

    public static void setPendingPayCard(String cardType) {
        // Passing null clears the pending value.
        pendingPayCard = cardType;
    }

    /**
     * Receives the card list. The value may be null when it is read from the shared field after a
     * reset or a failed query.
     */
    public interface AfterQueryCallback {
        void onQueryResult(@Nullable List<HCardBasicDetail> cardListParam);
    }
}
