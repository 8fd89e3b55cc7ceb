/*
 * Keeps an in-memory cache of the user's bound bank cards in a single lazily created instance, and
 * fills it from server queries submitted through ThreadPoolManagerUtils. The plain list,
 * bindCardList, is filled by fetchBindCardList through setBindCardList. The two merged-query lists
 * are filled by queryCombineBindCardList through setCombineBindCardList, and the needMergeHwp flag
 * chooses which of them is used. For a non-empty response, both paths sort with AccountCompare and
 * attach SupportBankBean data before storing. Each list query first hands the current cache to
 * onDisabledAccountsLoaded, then reports success through onAccountsLoaded and failure through
 * onBindCardListLoaded. A separate recommended-bank list is kept in memory and persisted as JSON,
 * and three lock objects guard replacing these lists.
 */
package com.huawei.petalpay.userapp.function.cardmanager.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.AccountCompare;
import com.huawei.petalpay.userapp.function.cardmanager.common.AccountTypeCompare;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BankCardCountQueryRequset;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.NoInputCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryBindCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankCardCountResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.NoInputCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cardmanager.view.adapter.PetalPayCardListAdapter;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 银行卡管理类
 */
public class BankCardManager {
    private static final String TAG = "BankCardManager";

    /**
     * SharedPreferences key that saveRecommendCardList writes the recommended bank list to as JSON
     * and that getLocalUnionSupportBank reads back; both sides must use this same key.
     */
    private static final String RECOMMEND_BANK_INFO_LIST = "sp_recommend_one_click_bank_list";

    /**
     * Separate lock objects let updates of the plain cache, the merged caches and the recommended
     * list proceed without blocking one another; this one guards bindCardList.
     */
    private static final Object bindCardLock = new Object();
    private static final Object recommendCardLock = new Object();
    private static final Object combineCardLock = new Object();
    /**
     * 绑定的银行卡列表
     */
    private List<AccountDetail> bindCardList = new ArrayList<>();

    /**
     * 推荐的一键绑卡银行列表
     */
    private List<NoInputCardInfo> recommendCardList = new ArrayList<>();
    /**
     * 不合并专属卡时的绑定卡列表
     */
    private List<AccountDetail> bindCardListWithoutHwp = new ArrayList<>();
    /**
     * 合并专属卡时的绑定卡列表
     */
    private List<AccountDetail> combineBindCardList = new ArrayList<>();

    // time of the last bound card list from the server, 0 before the first one
    private volatile long lastLoadTime;

    /**
     * Set once by getInstance; volatile so the double-checked read outside the lock sees a fully
     * constructed instance.
     */
    private static volatile BankCardManager inst = null;

    private static final byte[] instanceLock = new byte[0];

    /**
     * 获取对象实例
     *
     * @return BankCardManager
     */
    public static BankCardManager getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (null == inst) {
            synchronized (instanceLock) {
                if (null == inst) {
                    inst = new BankCardManager();
                }
            }
        }
        return inst;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private BankCardManager() {
    }

    /**
     * 根据卡号哈希查找账户信息
     *
     * @param accountNoHash accountNoHash
     * @return AccountDetail
     */
    public AccountDetail findBindCardByAccountNoHash(String accountNoHash) {
        if (bindCardList == null) {
            return null;
        }
        if (bindCardList.size() == 0) {
            return null;
        }
        // Linear scan of the plain cache that returns the first card whose hash equals the
        // argument, or null when none matches; TextUtils.equals treats two nulls as equal, so a
        // null argument matches a card with a null hash.
        for (AccountDetail accountDetail : bindCardList) {
            if (TextUtils.equals(accountNoHash, accountDetail.getAccountNoHash())) {
                return accountDetail;
            }
        }
        return null;
    }

    /**
     * 字段名用字符串传入
     *
     * @param accountNoMask 卡号掩码
     * @param listName 列表名称
     * @return AccountDetail
     */
    public AccountDetail findAccountDetailByAccountNoMask(String accountNoMask, String listName) {
        // listName selects a cache by string: "mBindCardList" reads bindCardList, while
        // "mBindCardListWithoutHwp" and any unrecognized name read bindCardListWithoutHwp. A null
        // listName makes the String switch throw NullPointerException.
        List<AccountDetail> cardList = new ArrayList<>();
        switch (listName) {
            case "mBindCardListWithoutHwp":
                cardList = bindCardListWithoutHwp;
                break;
            case "mBindCardList":
                cardList = bindCardList;
                break;
            default:
                cardList = bindCardListWithoutHwp;
                break;
        }
        if (cardList == null) {
            LogPetalPay.warn(TAG, "findAccountDetailByAccountNoMask|cardList is null", false);
            return null;
        }
        if (cardList.isEmpty()) {
            LogPetalPay.warn(TAG, "findAccountDetailByAccountNoMask|cardList is empty", false);
            return null;
        }
        // Returns the first card whose mask matches; if two cards share a mask, the one earlier in
        // AccountCompare order wins.
        for (AccountDetail accountDetail : cardList) {
            if (TextUtils.equals(accountNoMask, accountDetail.getAccountNoMask())) {
                return accountDetail;
            }
        }
        LogPetalPay.info(TAG, "findAccountDetailByAccountNoMask|not exist", false);
        return null;
    }

    /**
     * 获取专属卡和专属作废卡张数
     *
     * @return int
     */
    public int countHwpCards() {
        // Returns 0 without locking when the list reference is null; otherwise it counts under
        // bindCardLock, so a replacement running in setBindCardList is never seen half-done.
        if (bindCardList == null) {
            return 0;
        }
        int count = 0;
        synchronized (bindCardLock) {
            for (AccountDetail detail : bindCardList) {
                // Counts AGMT_CARD and HUAWEI_CARD tags in the cached list while holding
                // bindCardLock.
                if (TextUtils.equals("AGMT_CARD", detail.getCardTag())
                    || TextUtils.equals("HUAWEI_CARD", detail.getCardTag())) {
                    count++;
                }
            }
        }
        return count;

    }

    /**
     * 获取绑定卡数量
     *
     * @return int
     */
    public int getBindCardCount() {
        // Counts every cached card whatever its tag or signing state, unlike
        // getPetalPayBindCardCount; gives 0 before the first successful load.
        return this.bindCardList != null ? this.bindCardList.size() : 0;
    }

    /**
     * Returns the time setBindCardList recorded when a successful plain query last replaced the
     * cache; removeBindCard and the merged-list queries leave it unchanged.
     */
    public long getLastLoadTime() {
        return lastLoadTime;
    }

    /**
     * 获取绑定的第一张卡bankCode
     *
     * @return String
     */
    public String getFirstBankCode() {
        // The first card is first in AccountCompare order because setBindCardList sorts before
        // storing; an empty string, not null, signals that no cards are cached.
        if (this.bindCardList == null || bindCardList.size() == 0) {
            return "";
        }
        return this.bindCardList.get(0).getBankCode();
    }

    /**
     * Purpose: 查询绑定卡数量
     *
     * @param context context
     * @param callback callback
     */
    public void getCombineBindCardCount(final Context context, final Caller.One<BankCardCountResponse> callback) {
        // The request is built before the callback check, so a null callback just discards it and
        // no query is sent.
        final BankCardCountQueryRequset request = new BankCardCountQueryRequset();
        if (callback == null) {
            LogPetalPay.error(TAG, "getCombineBindCardCount callback is null ", false);
            return;
        }
        // The count query and the callback both run inside the submitted task; if the service
        // returns null, the callback receives a system-error response instead.
        ThreadPoolManagerUtils.execute("BankCardManager", "getCombineBindCardCount", () ->
            fetchCombineBindCardCount(context, request, callback));
    }

    /**
     * Purpose: 获取绑定卡数量，未签约的未绑定卡不计入
     *
     * @param context context
     * @param callback callback
     */
    public void getPetalPayBindCardCount(final Context context, final Caller.One<Integer> callback) {
        // Uses the unfiltered plain query, so counting also refreshes bindCardList as a side
        // effect of fetchBindCardList.
        queryBindCards(context, new LoadBankCardCallback() {
            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse result) {
                // On failure only a log entry is written and callback is not invoked on this path;
                // result is never null here, because fetchBindCardList substitutes a system-error
                // response.
                LogPetalPay.warn(TAG, "getPetalPayBindCardCount onFailed.errorCode: " + result.getResultCode(), false);
            }

            @Override
            public void onAccountsLoaded(List<AccountDetail> bindCardList) {
                // Skips unsigned cards tagged UNION_PAY_UNBIND or OTHER_UNBIND and counts
                // everything else. Example: a signed AGMT_CARD, an unsigned OTHER_UNBIND and a
                // signed OTHER_UNBIND give 2, since signed cards count whatever their tag.
                int count = 0;
                for (AccountDetail accountDetail : bindCardList) {
                    String cardTag = accountDetail.getCardTag();
                    if (!accountDetail.isSign()) {
                        if (TextUtils.equals(cardTag, "UNION_PAY_UNBIND") || TextUtils
                            .equals(cardTag, "OTHER_UNBIND")) {
                            continue;
                        }
                    }
                    count++;
                }
                LogPetalPay.info(TAG, "getPetalPayBindCardCount success: " + count, false);
                callback.onCall(Integer.valueOf(count));
            }

            // Left empty, so the cached list that fetchBindCardList hands over before its network
            // call is ignored and only the fresh list is counted.
            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> bindCardList) {

            }
        });
    }

    /**
     * Purpose: 根据用途生成卡标签过滤条件
     *
     * @param usage usage
     * @return java.lang.String
     */
    private String buildCardTagFilter(BankCardUsage usage) {
        // Maps a usage to a comma-separated tag list. PAYMENT excludes both unbind tags, UNBIND
        // keeps only them, WITHHOLD keeps only AGMT_CARD and HUAWEI_CARD, and AL, RECHARGE and
        // WITHDRAW cover the same five tags. Every enum value has a branch, so only a null usage
        // yields the empty string, and callers then set no filter.
        String bankCardFilter = "";
        if (usage == BankCardUsage.PAYMENT) {
            bankCardFilter = "AGMT_CARD,HUAWEI_CARD,UNION_PAY_BIND";
        } else if (usage == BankCardUsage.RECHARGE || usage == BankCardUsage.WITHDRAW) {
            bankCardFilter = "AGMT_CARD,HUAWEI_CARD,OTHER_UNBIND,UNION_PAY_BIND,UNION_PAY_UNBIND";
        } else if (usage == BankCardUsage.UNBIND) {
            bankCardFilter = "UNION_PAY_UNBIND,OTHER_UNBIND";
        } else if (usage == BankCardUsage.AL) {
            bankCardFilter = "AGMT_CARD,HUAWEI_CARD,OTHER_UNBIND,UNION_PAY_UNBIND,UNION_PAY_BIND";
        } else if (usage == BankCardUsage.WITHHOLD) {
            bankCardFilter = "AGMT_CARD,HUAWEI_CARD";
        }
        LogPetalPay.info(TAG, "cardTagFilter is " + bankCardFilter, false);
        return bankCardFilter;
    }

    /**
     * Purpose: 查询无密绑卡银行卡列表
     *
     * @param context context
     * @param request request
     * @param callback callback
     */
    public void queryNoInputCardList(Context context, final NoInputCardListRequest request, final ResultCall<NoInputCardListResponse> callback) {
        // All three arguments are required; if any is null the call returns quietly, and a
        // non-null callback is never called.
        if (context == null || request == null || callback == null) {
            LogPetalPay.error(TAG, "queryNoInputCardList, but context or request is null.", false);
            return;
        }
        // The response is delivered from inside the submitted task; fetchNoInputCardList then
        // caches and persists any non-empty card list.
        ThreadPoolManagerUtils.execute("BankCardManager", "queryNoInputCardList", () ->
            fetchNoInputCardList(context, request, callback));
    }

    /**
     * Purpose: 查询绑定的银行卡列表
     *
     * @param context context
     * @param request request
     * @param callback callback
     */
    private void queryBindCardListInBackground(final Context context, final QueryBindCardListRequest request, final LoadBankCardCallback callback) {
        // Every plain bound-card query goes through here, so each one notifies the callback and,
        // on success, replaces bindCardList.
        ThreadPoolManagerUtils.execute("BankCardManager", "queryBindCardList", () ->
            fetchBindCardList(callback, context, request));
    }

    /**
     * 获取本地保存的支持一键签约的银行卡
     *
     * @param context context
     * @return 推荐银行列表
     */
    public List<NoInputCardInfo> getLocalUnionSupportBank(final Context context) {
        // A non-empty in-memory list wins over the stored copy. A null context also returns the
        // in-memory list, possibly empty, because preferences cannot be opened without it.
        if(context == null || !CollectionUtil.isEmpty(recommendCardList)){
            LogPetalPay.error(TAG,"getLocalUnionSupportBank context is null.");
            return  recommendCardList;
        }
        // Parses the JSON written by saveRecommendCardList; if it yields no entries,
        // recommendCardList is left as it was and returned unchanged.
        List<NoInputCardInfo> supportBankList = StringUtil.fromJson(PetalPaySharePreference.getInstance(context)
                .getString(RECOMMEND_BANK_INFO_LIST, ""), new TypeToken<List<NoInputCardInfo>>(){});
        if (!CollectionUtil.isEmpty(supportBankList)) {
            // Replaces the contents in place under recommendCardLock, so the returned reference is
            // the same list object callers may already hold.
            synchronized (recommendCardLock) {
                recommendCardList.clear();
                recommendCardList.addAll(supportBankList);
            }
        }
        return recommendCardList;
    }


    /**
     * 保存绑定卡列表
     *
     * @param context 上下文
     * @param cardList 绑定卡列表
     */
    private void setBindCardList(final Context context, final List<AccountDetail> cardList) {
        // A null list leaves the cache and lastLoadTime untouched, while an empty list clears the
        // cache and still updates lastLoadTime.
        if (cardList == null) {
            return;
        }

        boolean needReinit = false;
        if (!cardList.isEmpty()) {
            // Sorts the caller's list in place, so the response's own account list is reordered
            // too.
            Collections.sort(cardList, new AccountCompare());
        }
        // Attaches bank info outside the lock; a missing bank, or one with an empty logo URL,
        // flags the list for a second pass after the cache is replaced.
        for (AccountDetail accountDetail : cardList) {
            SupportBankBean bankInfo = CommonParamInfoManager.getInstance().findBankInfoByCode(accountDetail.getBankCode());
            if (bankInfo == null || TextUtils.isEmpty(bankInfo.getLogoUrl())) {
                needReinit = true;
            }
            accountDetail.setBankInfo(bankInfo);
        }
        // Clear and addAll happen together under bindCardLock, so readers that take the same lock
        // see either the old list or the new one, never a partial list.
        synchronized (bindCardLock) {
            bindCardList.clear();
            bindCardList.addAll(cardList);
            lastLoadTime = System.currentTimeMillis();
        }

        // 银行信息不全时从服务端重新获取并填充
        if (needReinit) {
            List<SupportBankBean> downLoadBandInfo = CommonParamInfoManager.getInstance().getBankInfoFromService(context);
            // The second pass runs only when the service returned a non-empty bank list; otherwise
            // cards keep the bank info set above, which may be null.
            if (downLoadBandInfo != null && downLoadBandInfo.size() > 0) {
                fillBankInfoForBindCards(downLoadBandInfo);
            }
        }
    }

    /**
     * Purpose: 填充绑定的银行卡列表的银行信息
     *
     * @param bankList 银行列表
     */
    private void fillBankInfoForBindCards(List<SupportBankBean> bankList) {
        if (bindCardList == null) {
            return;
        }
        // Each card gets the bank found by its code, or else a new SupportBankBean holding just
        // the card's own bank code and name, so no card keeps null bank info after this pass.
        synchronized (bindCardLock) {
            SupportBankBean bankInfo;
            for (int i = 0; i < bindCardList.size(); i++) {
                bankInfo = CommonParamInfoManager.getInstance().findBankInfoByCode(bindCardList.get(i).getBankCode());
                if (bankInfo == null) {
                    bankInfo = new SupportBankBean();
                    bankInfo.setBankCode(bindCardList.get(i).getBankCode());
                    bankInfo.setBankName(bindCardList.get(i).getBankName());
                }
                bindCardList.get(i).setBankInfo(bankInfo);
            }
        }
    }

    /**
     * Purpose: 刷新银行卡列表
     *
     * @param activity activity
     */
    public void refreshCardListView(Activity activity) {
        PetalPayCardListAdapter adapter = new PetalPayCardListAdapter(activity, bindCardList);
        adapter.notifyDataSetChanged();
    }

    /**
     * True for AL, RECHARGE and WITHDRAW; queryBindCardsSortedBy sends this as the request's merge
     * flag, so PAYMENT, UNBIND and WITHHOLD queries send needMergeHwp false.
     */
    private boolean isMergeHwpUsage(BankCardUsage usage) {
        return usage == BankCardUsage.AL
            || usage == BankCardUsage.RECHARGE
            || usage == BankCardUsage.WITHDRAW;
    }

    /**
     * Purpose: 查询合并专属卡后的绑卡数量
     *
     * @param context context
     * @param callback callback
     */
    public void queryCombineBindCardCount(Context context, final Caller.One<BankCardCountResponse> callback) {
        // Always asks for the merged list, so the result lands in combineBindCardList rather than
        // bindCardList.
        BankCardManager.getInstance().queryCardsMergeHwp(context, true, new LoadBankCardCallback() {
            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse result) {
                // A failure becomes a fresh system-error count response instead of forwarding the
                // list response's own code.
                LogPetalPay.warn(TAG, "getBindCardList onFailed.errorCode: " + result.getResultCode(), false);
                BankCardCountResponse queryResult = BaseResponse.initWithSystemError(new BankCardCountResponse());
                callback.onCall(queryResult);
            }

            @Override
            public void onAccountsLoaded(List<AccountDetail> bindCardList) {
                // Counts a card if either AccountDetailUtil check accepts it, and a card passing
                // both is counted once; the total is reported with code "000000" in cardTotalNum.
                int count = 0;
                for (AccountDetail accountDetail : bindCardList) {
                    if (AccountDetailUtil.isHwpCard(accountDetail)
                        || AccountDetailUtil.isNeedShowPetalPayCard(accountDetail)) {
                        count++;
                    }
                }
                BankCardCountResponse result = new BankCardCountResponse();
                result.setResultCode("000000");
                result.setCardTotalNum(count);
                callback.onCall(result);
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> accountDetails) {

            }
        });
    }

    /**
     * Purpose: 查询银行卡列表
     *
     * @param context context
     * @param callback callback
     */
    public void queryBindCards(final Context context, final LoadBankCardCallback callback) {
        // Nothing is set on the request here (no tag filter, merge flag, append info or device
        // id), and a successful response replaces bindCardList.
        queryBindCardListInBackground(context, new QueryBindCardListRequest(), callback);
    }

    /**
     * Wraps another LoadBankCardCallback and forwards each list after reordering a copy with
     * AccountTypeCompare keyed by sortKey; failure responses pass straight through. Sorting a copy
     * keeps the live cache that fetchBindCardList hands to onDisabledAccountsLoaded in its
     * AccountCompare order.
     */
    public static class CusLoadBankCardCallback implements LoadBankCardCallback {
        /**
         * The wrapped callback; when it is null, results are sorted and then dropped.
         */
        private LoadBankCardCallback his;
        private String sortKey;

        public CusLoadBankCardCallback(LoadBankCardCallback realCallback, String key) {
            his = realCallback;
            sortKey = key;
        }

        @Override
        public void onBindCardListLoaded(QueryBindCardListResponse result) {
            if (his != null) {
                his.onBindCardListLoaded(result);
            }
        }

        @Override
        public void onAccountsLoaded(List<AccountDetail> bindCardList) {
            // addAll throws NullPointerException on a null list, so this expects a non-null one;
            // the copy is sorted only when it has cards.
            List<AccountDetail> tmpList = new ArrayList<>();
            tmpList.addAll(bindCardList);
            // 排序分组
            if (!tmpList.isEmpty()) {
                Collections.sort(tmpList, new AccountTypeCompare(sortKey));
            }
            if (his != null) {
                his.onAccountsLoaded(tmpList);
            }
        }

        @Override
        public void onDisabledAccountsLoaded(List<AccountDetail> accountDetails) {
            // Same copy-and-sort as onAccountsLoaded; this path can receive a live cache list, and
            // sorting only the copy leaves that cache's order untouched.
            List<AccountDetail> tmpList = new ArrayList<>();
            tmpList.addAll(accountDetails);
            // 排序分组
            if (!tmpList.isEmpty()) {
                Collections.sort(tmpList, new AccountTypeCompare(sortKey));
            }
            if (his != null) {
                his.onDisabledAccountsLoaded(tmpList);
            }
        }
    }

    /**
     * 银行卡用途
     **/
    public enum BankCardUsage {
        AL,
        /** 支付 **/
        PAYMENT,
        /** 充值**/
        RECHARGE,
        /** 提现 **/
        WITHDRAW,
        /** 解绑 **/
        UNBIND,
        /** 代扣 **/
        WITHHOLD
    }

    /**
     * Purpose: 按用途查询银行卡列表
     *
     * @param context context
     * @param usage usage
     * @param callback callback
     */
    public void queryBindCardsByUsage(final Context context, BankCardUsage usage, final LoadBankCardCallback callback) {
        // An empty sortWay means no wrapper is added, so lists arrive in AccountCompare order.
        queryBindCardsSortedBy(context, usage, "", callback);
    }

    /**
     * 按用途查询银行卡列表，并按指定方式排序
     */
    public void queryBindCardsSortedBy(final Context context, BankCardUsage usage, String sortWay, final LoadBankCardCallback callback) {

        // Builds the request from usage: the tag filter when non-empty, the merge flag from
        // isMergeHwpUsage, and the device id. It then runs through the plain path, so the filtered
        // result also replaces bindCardList.
        QueryBindCardListRequest request = new QueryBindCardListRequest();

        // 设置过滤选项
        String cardTagFilter = buildCardTagFilter(usage);
        if (!TextUtils.isEmpty(cardTagFilter)) {
            request.setCardTagFilter(cardTagFilter);
        }

        request.setNeedMergeHwp(isMergeHwpUsage(usage));
        // 设置deviceId
        request.setDeviceId(PetalPayPhoneDeviceUtil.getDeviceIDNew(context));

        // A non-empty sortWay puts CusLoadBankCardCallback between the fetch and the caller's
        // callback.
        if (!TextUtils.isEmpty(sortWay)) {
            queryBindCardListInBackground(context, request, new CusLoadBankCardCallback(callback, sortWay));
        } else {
            queryBindCardListInBackground(context, request, callback);
        }
    }

    /**
     * Purpose: 从本地缓存中移除银行卡
     *
     * @param accountNoHash accountNoHash
     */
    public void removeBindCard(Context context, String accountNoHash) {
        // The stored last-trade card is cleared first, even when none of the caches holds the
        // card.
        TradeUtil.removeLastTradeCard(context, accountNoHash);
        // Each cache loses at most one card, the last match in list order, because removeFromList
        // scans from the end and stops at the first hit.
        if (!CollectionUtil.isEmpty(bindCardList)) {
            synchronized (bindCardLock) {
                removeFromList(bindCardList, accountNoHash);
            }
        }
        if (!CollectionUtil.isEmpty(combineBindCardList)) {
            synchronized (combineCardLock) {
                removeFromList(combineBindCardList, accountNoHash);
            }
        }
        if (!CollectionUtil.isEmpty(bindCardListWithoutHwp)) {
            // bindCardListWithoutHwp shares combineCardLock with combineBindCardList, the same
            // lock setCombineBindCardList holds while replacing either list.
            synchronized (combineCardLock) {
                removeFromList(bindCardListWithoutHwp, accountNoHash);
            }
        }
    }

    /**
     * Purpose: 携带附加信息查询银行卡列表
     *
     * @param appendInfo appendInfo
     * @param callback callback
     */
    public void queryBindCardsWithAppendInfo(final Context context, final String appendInfo, final LoadBankCardCallback callback) {
        // appendInfo is set only when non-empty and nothing else is set; like every plain query, a
        // successful response replaces bindCardList.
        QueryBindCardListRequest request = new QueryBindCardListRequest();
        if (!TextUtils.isEmpty(appendInfo)) {
            request.setAppendInfo(appendInfo);
        }
        queryBindCardListInBackground(context, request, callback);
    }

    private void saveRecommendCardList(Context context, final List<NoInputCardInfo> cards) {
        // Memory and the stored JSON are updated under one lock, so getLocalUnionSupportBank's own
        // locked replace cannot interleave with this clear and addAll.
        synchronized (recommendCardLock) {
            recommendCardList.clear();
            recommendCardList.addAll(cards);
            String recommendListString = StringUtil.toJson(cards);
            PetalPaySharePreference.getInstance(context)
                    .putString(RECOMMEND_BANK_INFO_LIST, recommendListString);
        }
    }

    /**
     * Purpose: 查询银行卡列表
     *
     * @param needMergeHwp needMergeHwp
     * @param callback callback
     */
    public void queryCardsMergeHwp(Context context, boolean needMergeHwp, LoadBankCardCallback callback) {
        // Unlike queryBindCardsSortedBy, no tag filter or device id is set; the result goes to
        // combineBindCardList when needMergeHwp is true, otherwise to bindCardListWithoutHwp.
        QueryBindCardListRequest request = new QueryBindCardListRequest();
        request.setNeedMergeHwp(needMergeHwp);
        fetchCombineBindCardList(context, request, callback);
    }

    /**
     * Purpose: 查询银行卡列表
     *
     * @param context context
     * @param needMergeHwp needMergeHwp
     * @param usage usage
     * @param callback callback
     */
    public void queryCardsMergeHwpByUsage(Context context, boolean needMergeHwp, BankCardUsage usage, LoadBankCardCallback callback) {
        // The merge flag comes from the caller, not from isMergeHwpUsage, so here usage affects
        // only the tag filter.
        QueryBindCardListRequest request = new QueryBindCardListRequest();
        String cardTagFilter = buildCardTagFilter(usage);
        if (!TextUtils.isEmpty(cardTagFilter)) {
            request.setCardTagFilter(cardTagFilter);
        }
        request.setNeedMergeHwp(needMergeHwp);
        fetchCombineBindCardList(context, request, callback);
    }

    /**
     * Purpose: 保存绑定卡列表
     *
     * @param needMergeHwp needMergeHwp
     * @param accountDetailList accountDetailList
     */
    private void setCombineBindCardList(Context context, boolean needMergeHwp, List<AccountDetail> accountDetailList) {
        List<AccountDetail> combineBindCardListTmp;
        // A null or empty response clears only the list chosen by needMergeHwp and returns; the
        // other merged list and bindCardList are left alone.
        if (CollectionUtil.isEmpty(accountDetailList)) {
            synchronized (combineCardLock) {
                combineBindCardListTmp = needMergeHwp? combineBindCardList: bindCardListWithoutHwp;
                combineBindCardListTmp.clear();
            }
            LogPetalPay.info(TAG, "setCombineBindCardList accountDetailList is empty", false);
            return;
        }

        boolean needReInit = false;
        // Same steps as setBindCardList: sort the response list in place, attach bank info outside
        // the lock, swap the contents under combineCardLock, and refill afterwards if any card
        // lacked a bank or logo URL.
        Collections.sort(accountDetailList, new AccountCompare());
        for (AccountDetail accountDetail : accountDetailList) {
            SupportBankBean bankInfo = CommonParamInfoManager.getInstance()
                    .findBankInfoByCode(accountDetail.getBankCode());
            if (bankInfo == null || TextUtils.isEmpty(bankInfo.getLogoUrl())) {
                needReInit = true;
            }
            accountDetail.setBankInfo(bankInfo);
        }
        synchronized (combineCardLock) {
            combineBindCardListTmp = needMergeHwp ? combineBindCardList : bindCardListWithoutHwp;
            combineBindCardListTmp.clear();
            combineBindCardListTmp.addAll(accountDetailList);
        }
        if (needReInit) {
            List<SupportBankBean> downLoadBandInfo = CommonParamInfoManager.getInstance()
                    .getBankInfoFromService(context);
            if (!CollectionUtil.isEmpty(downLoadBandInfo)) {
                // Refills the same list, chosen by needMergeHwp, that was just replaced.
                fillBankInfoForCombineCards(needMergeHwp);
            }
        }
    }

    private void fetchBindCardList(LoadBankCardCallback callBack, Context context, QueryBindCardListRequest request) {
        // Before the network call, the current cache itself rather than a copy goes to
        // onDisabledAccountsLoaded; before the first successful load it is empty.
        if (null != bindCardList && null != callBack) {
            callBack.onDisabledAccountsLoaded(bindCardList);
        }
        // Synchronous service call; this method runs inside the task submitted by
        // queryBindCardListInBackground.
        final QueryBindCardListResponse result = new CardManagerServiceImp(context).queryBindCardList(request);
        // A null response becomes a system-error response sent to onBindCardListLoaded, and the
        // report is sent with an empty code and description.
        if (result == null) {
            LogPetalPay.info(TAG, "queryBindCardList failed. result is null ", false);
            QueryBindCardListResponse queryResult = BaseResponse
                .initWithSystemError(new QueryBindCardListResponse());
            BankCardOpsBiUtil.reportAddBankCardActivityShow("", "");
            if (callBack != null) {
                callBack.onBindCardListLoaded(queryResult);
            }
            return;
        }
        // "000000" is the success code; only then is the cache replaced and onAccountsLoaded
        // called.
        if (TextUtils.equals(result.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryBindCardList success ", false);
            BankCardOpsBiUtil.reportAddBankCardActivityShow(result.getResultCode());
            this.setBindCardList(context, result.getAccountList());
            if (callBack == null) {
                return;
            }
            if (bindCardList != null) {
                List<AccountDetail> snapshot;
                synchronized (bindCardLock) {
                    snapshot = new ArrayList<>(bindCardList);
                }
                // A copy of the sorted and bank-filled cache is passed on, not the raw response list.
                callBack.onAccountsLoaded(snapshot);
                return;
            }
        } else {
            // Other codes are logged and reported, then the response itself goes to
            // onBindCardListLoaded below, so that method receives every failure.
            String msg = "queryBindCardList failed. result code is null";
            if (!TextUtils.isEmpty(result.getResultCode())) {
                msg = "queryBindCardList failed. result code is " + result.getResultCode();
            }
            LogPetalPay.info(TAG, msg, false);
            BankCardOpsBiUtil.reportAddBankCardActivityShow(result.getResultCode(), result.getResultDesc());
            if (callBack == null) {
                return;
            }
        }
        callBack.onBindCardListLoaded(result);
    }

    private void fetchNoInputCardList(Context context, NoInputCardListRequest request, ResultCall<NoInputCardListResponse> callBack) {
        // The callback gets the response, or a system-error one when it is null, before the
        // recommended list is saved; code in the callback that calls getLocalUnionSupportBank can
        // still see the earlier list.
        NoInputCardListResponse result = new CardManagerServiceImp(context).queryNoInputCardList(request);
        if (result == null) {
            LogPetalPay.info(TAG, "queryNoInputCardList failed. result is null ", false);
            NoInputCardListResponse fail = BaseResponse
                .initWithSystemError(new NoInputCardListResponse());
            callBack.onResult(fail);
            return;
        } else {
            callBack.onResult(result);
        }

        // Only a non-empty account list replaces the saved recommendations; an empty one keeps the
        // previous list in memory and in preferences.
        final List<NoInputCardInfo> recommendCard = result.getAccountList();
        if (!CollectionUtil.isEmpty(recommendCard)) {
            saveRecommendCardList(context, recommendCard);
        }
    }

    /**
     * Static with a raw Caller.One, so the argument type passed to onCall is not checked here;
     * getCombineBindCardCount supplies a Caller.One<BankCardCountResponse> it has already
     * null-checked.
     */
    private static void fetchCombineBindCardCount(Context context, BankCardCountQueryRequset request, Caller.One callback) {

        CardManagerServiceImp service = new CardManagerServiceImp(context);
        BankCardCountResponse result = service.queryBindCardCount(request);
        if (result == null) {
            LogPetalPay.info(TAG, "getCombineBindCardCount failed. result is null ", false);
            result = BaseResponse.initWithSystemError(new BankCardCountResponse());
        }
        callback.onCall(result);
    }

    /**
     * Purpose: 异步查询合并绑卡列表
     *
     * @param request request
     * @param callBack callBack
     */
    private void fetchCombineBindCardList(Context context, final QueryBindCardListRequest request, final LoadBankCardCallback callBack) {
        // A null callback stops the query before anything is submitted, so neither merged cache is
        // refreshed on that call.
        if (callBack == null) {
            LogPetalPay.error(TAG, "getCombineBindCardList callback is null ", false);
            return;
        }
        ThreadPoolManagerUtils.execute("BankCardManager", "getCombineBindCardList", () ->
            queryCombineBindCardList(request, callBack, context));
    }

    private void queryCombineBindCardList(QueryBindCardListRequest request, LoadBankCardCallback callBack, Context context) {
        boolean needMergeHwp = request.isNeedMergeHwp();
        // needMergeHwp picks which merged cache is handed out before the call and replaced after
        // it.
        List<AccountDetail> combineBindCardListTmp = needMergeHwp ? combineBindCardList : bindCardListWithoutHwp;

        if (null != combineBindCardListTmp) {
            callBack.onDisabledAccountsLoaded(combineBindCardListTmp);
        }
        final QueryBindCardListResponse result;

        // PetalPayAccountManager.isAccountOpened chooses between the two service methods; both
        // receive the same request.
        if (PetalPayAccountManager.isAccountOpened(context)) {
            result = new CardManagerServiceImp(context).getCustCombineBindCardList(request);
        } else {
            result = new CardManagerServiceImp(context).getUserCombineBindCardList(request);
        }

        if (result == null) {
            LogPetalPay.info(TAG, "getCombineBindCardList failed. result is null ", false);
            QueryBindCardListResponse queryResult = BaseResponse.initWithSystemError(new QueryBindCardListResponse());
            BankCardOpsBiUtil.reportAddBankCardActivityShow("", "");
            callBack.onBindCardListLoaded(queryResult);
            return;
        }
        String resultCode = result.getResultCode();
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "getCombineBindCardList success ", false);
            BankCardOpsBiUtil.reportAddBankCardActivityShow(result.getResultCode());
            setCombineBindCardList(context, needMergeHwp, result.getAccountList());
            // Hands over the live cached list rather than a copy, unlike fetchBindCardList; later
            // clears, adds or removeBindCard calls change the list the callback holds.
            callBack.onAccountsLoaded(needMergeHwp ? combineBindCardList : bindCardListWithoutHwp);
        } else {
            LogPetalPay.info(TAG, "getCombineBindCardList failed. result code is " + resultCode, false);
            BankCardOpsBiUtil.reportAddBankCardActivityShow(result.getResultCode(), result.getResultDesc());
            callBack.onBindCardListLoaded(result);
        }
    }

    /**
     * Purpose: 填充绑定银行卡列表的银行信息
     *
     * @param needMergeHwp 是否合并专属卡
     */
    private void fillBankInfoForCombineCards(boolean needMergeHwp) {
        // Takes the list reference before locking combineCardLock; a card with no known bank gets
        // a SupportBankBean holding only the card's bank code and name.
        List<AccountDetail> combineBindCardListTmp = needMergeHwp ? combineBindCardList : bindCardListWithoutHwp;
        if (CollectionUtil.isEmpty(combineBindCardListTmp)) {
            return;
        }
        synchronized (combineCardLock) {
            SupportBankBean bankInfo;
            for (int i = 0; i < combineBindCardListTmp.size(); i++) {
                bankInfo = CommonParamInfoManager.getInstance()
                        .findBankInfoByCode(combineBindCardListTmp.get(i).getBankCode());
                if (bankInfo == null) {
                    bankInfo = new SupportBankBean();
                    bankInfo.setBankCode(combineBindCardListTmp.get(i).getBankCode());
                    bankInfo.setBankName(combineBindCardListTmp.get(i).getBankName());
                }
                combineBindCardListTmp.get(i).setBankInfo(bankInfo);
            }
        }
    }

    /**
     * Purpose: 从列表中移除银行卡
     *
     * @param accountNoHash 卡号哈希
     * @param accountDetails 集合
     */
    private void removeFromList(List<AccountDetail> accountDetails, String accountNoHash) {
        // Walks backward and removes only the first match found, the last one in list order; the
        // break right after remove means shifted indexes are never revisited. Example: [A, B, A]
        // with hash A removes index 2, leaving [A, B].
        for (int i = accountDetails.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(accountDetails.get(i).getAccountNoHash(), accountNoHash)) {
                accountDetails.remove(i);
                LogPetalPay.info(TAG, "remove card done. accountDetails.size = " + accountDetails.size(), false);
                break;
            }
        }
    }
}
