/*
 * Queries bank-card promotions for a trade order on a thread pool and returns results through
 * Caller callbacks. Each request carries fields copied from TradeOrderInfo plus an encrypted
 * terminal value. Results per bank code and card type are kept in promotionCache, so repeating a
 * query for the same set needs no network call. queryPromotionsInBatches splits a bank list into
 * groups of five and queries each group in its own task. A CyclicBarrier then lets its action, run
 * once the last group arrives, read the cache, attach promotion titles and post the list to the UI
 * thread. A separate single-entry cache keyed by card BIN serves queryInputCardPromotion.
 */
package com.huawei.petalpay.userapp.function.bindcard.promotion;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.TradeOrderInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionQueryInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BankPromotionQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankPromotionQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.unionpay.bean.CustomUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.stream.Collectors;

public class PromotionBindModel {

    /**
     * Supplies every order field copied into the query request, and the promotion data that
     * getPromotionResult returns.
     */
    private final TradeOrderInfo tradeOrderInfo;

    // 查询过的促销活动缓存
    private final Map<String, BankPromotionResult> promotionCache = new ConcurrentHashMap<>();

    /**
     * inputCardResult and inputCard are read and written together under synchronized(this), so a
     * cache hit never pairs one card with another card's result.
     */
    private BankPromotionResult inputCardResult;

    private CardBin inputCard;

    public TradeOrderInfo getTradeOrderInfo() {
        return tradeOrderInfo;
    }

    public BankPromotionResult getPromotionResult() {
        // Builds a new object on each call from the order's own promotion fields; the query cache
        // is not consulted.
        return toPromotionResult(tradeOrderInfo);
    }

    private BankPromotionResult toPromotionResult(TradeOrderInfo tradeOrderInfo) {
        BankPromotionResult promotionResult = new BankPromotionResult();
        promotionResult.setRecMktInfo(tradeOrderInfo.getRecMktInfo());
        promotionResult.setPromotionInfo(tradeOrderInfo.getPromotionInfo());
        promotionResult.setCouponInfo(tradeOrderInfo.getCouponInfo());
        return promotionResult;
    }


    /**
     * 异步查询银行卡促销活动
     */
    public void queryNoInputCardPromotion(
            @NonNull Context context,
            @NonNull List<BankPromotionQueryInfo> queryInfos,
            @NonNull Caller.One<List<BankPromotionResult>> caller) {
        // The callback runs on the pool thread and receives null when the query fails.
        ThreadPoolManagerUtils.execute("PromotionBindModel", "queryNoInputCardPromotion",
                () -> {
                    LogPetalPay.info("PromotionBindModel", "queryNoInputCardPromotion start.", false);
                    List<BankPromotionResult> results = queryPromotionResults(context, queryInfos);
                    caller.onCall(results);
                    LogPetalPay.info("PromotionBindModel", "queryNoInputCardPromotion end.", false);
                });
    }

    private BankPromotionQueryResponse requestPromotionQuery(
            List<BankPromotionQueryInfo> queryInfos, Context context) {
        CommonPwdServiceImp passwordService = new CommonPwdServiceImp(context);
        GenTransKeyResp transKeyResp = passwordService.genTranskey(new GenTransKeyReq());
        // A missing public key ends the query with null, which every caller treats as a failed
        // query.
        if (TextUtils.isEmpty(transKeyResp.getPublicKey())) {
            return null;
        }
        BankPromotionQueryRequest request = new BankPromotionQueryRequest();
        request.setBankInfos(queryInfos);
        request.setMercOrder(tradeOrderInfo.getMercOrder());
        request.setMercPromoInfo(tradeOrderInfo.getMercPromoInfo());
        request.setClientType(tradeOrderInfo.getClientType());
        request.setTransType(tradeOrderInfo.getTransType());
        request.setServiceType(tradeOrderInfo.getServiceType());
        request.setCheckoutLevelN(tradeOrderInfo.getCheckoutLevelN());
        request.setAppendInfo(tradeOrderInfo.getAppendInfo());
        request.setOrderType(tradeOrderInfo.getOrderType());
        request.setCombinedMercOrder(tradeOrderInfo.getCombinedMercOrder());
        request.setInnerWithholdInfo(tradeOrderInfo.getInnerWithholdInfo());
        // A fresh session key is made for each request. Only the terminal field is encrypted with
        // it, and the session key itself is sent encrypted with the public key returned by
        // genTranskey.
        String transKey = SmCryptoUtil.genSessionKeyForSm4();
        String encryptTransKey = SmCryptoUtil.encryptWithSm2(transKeyResp.getPublicKey(),
                transKey);
        request.setTerminal(SmCryptoUtil.encryptWithSm4(transKey, tradeOrderInfo.getTerminal()));
        CardManagerServiceImp queryService = new CardManagerServiceImp(context);
        return queryService.queryBankPromotion(request, encryptTransKey);
    }

    /**
     * Picks the recommended promotion cached under "DE" and under "CR" for this bank. If one is
     * missing, or both have the same promotion number, the same bank object gets a single title
     * (the "DE" one preferred), or none if both are missing. If the two differ, the bank is copied
     * into a CustomUnionPaySupportBank carrying the "DE" title in showMsg and the "CR" title in
     * customCode.
     */
    private PetalUnionPaySupportBank attachPromotionTitles(
            PetalUnionPaySupportBank bank) {
        String debitKey = bank.getBankCode() + "DE";
        IBasePromotion bankPromotion = PromotionHelper.selectRecommendedPromotion(
                promotionCache.get(debitKey));
        String creditKey = bank.getBankCode() + "CR";
        IBasePromotion cardPromotion = PromotionHelper.selectRecommendedPromotion(
                promotionCache.get(creditKey));
        if (bankPromotion == null || cardPromotion == null || TextUtils.equals(
                bankPromotion.getPromotionNo(), cardPromotion.getPromotionNo())) {
            if (bankPromotion != null) {
                bank.setShowMsg(bankPromotion.getPromotionTitle());
            } else if (cardPromotion != null) {
                bank.setShowMsg(cardPromotion.getPromotionTitle());
            }
            return bank;
        }
        // The JSON round trip builds the subtype with the same field values and leaves the
        // original bank untouched. If the copy fails, the original is returned without any title.
        String json = StringUtil.toJson(bank);
        CustomUnionPaySupportBank customSupportBank =
                StringUtil.fromJson(json, CustomUnionPaySupportBank.class);
        if (customSupportBank == null) {
            return bank;
        }
        customSupportBank.setShowMsg(bankPromotion.getPromotionTitle());
        customSupportBank.setCustomCode(cardPromotion.getPromotionTitle());
        return customSupportBank;
    }

    private List<BankPromotionResult> queryPromotionResults(Context context,
                                                            List<BankPromotionQueryInfo> queryInfos) {
        // 从缓存中读取数据
        List<BankPromotionResult> queriedResults = findCachedResults(queryInfos);
        if (!CollectionUtil.isEmpty(queriedResults)) {
            return queriedResults;
        }

        // 缓存中无指定卡类型的促销活动, 调用接口
        BankPromotionQueryResponse response = requestPromotionQuery(queryInfos, context);
        if (response == null || CollectionUtil.isEmpty(response.getBankPromotionResults())) {
            LogPetalPay.warn("PromotionBindModel", "QueryBankPromotionTask response failed", false);
            // null rather than an empty list signals failure to callers; the batch task ignores
            // the return value anyway.
            return null;
        }
        List<BankPromotionResult> results = response.getBankPromotionResults();

        // 添加新数据到缓存
        for (BankPromotionResult result : results) {
            // This key must match the ones built in findCachedResults and attachPromotionTitles,
            // or later lookups miss.
            String key = result.getBankcode() + result.getCardType();
            promotionCache.put(key, result);
        }

        return results;
    }

    private List<BankPromotionResult> findCachedResults(
            @NonNull List<BankPromotionQueryInfo> queryInfos) {
        List<BankPromotionResult> val = new ArrayList<>();
        boolean cacheAvailable = true;
        for (BankPromotionQueryInfo info : queryInfos) {
            String key = info.getBankcode() + info.getCardType();
            BankPromotionResult result = promotionCache.get(key);
            // One missing entry, or one whose stored card type BindCardHelper reports as
            // mismatched, discards the partial list, so callers never get a mix of cached and
            // absent results.
            if (result == null || BindCardHelper.isCardTypeMismatch(info.getCardType(),
                    result.getCardType())) {
                cacheAvailable = false;
                break;
            }
            val.add(result);
        }
        return cacheAvailable ? val : null;
    }

    private List<BankPromotionQueryInfo> buildQueryInfos(List<PetalUnionPaySupportBank> unionBanks,
                                                         String cardTypeSp) {
        // Each bank yields up to two entries, "DE" and "CR", each only if allowed by cardTypeSp.
        // The channel is channelCodeSp when the bank's own cardTypeSp equals that code, otherwise
        // channelCode; with both allowed, a group of 5 banks gives 10 entries.
        List<BankPromotionQueryInfo> queryInfos = new ArrayList<>();
        for (PetalUnionPaySupportBank bank : unionBanks) {
            if (BindCardHelper.isCardTypeAllowed("DE", cardTypeSp)) {
                BankPromotionQueryInfo queryInfo = new BankPromotionQueryInfo();
                queryInfo.setBankcode(bank.getBankCode());
                queryInfo.setCardType("DE");
                queryInfo.setBindcardChannel(
                        TextUtils.equals("DE", bank.getCardTypeSp())
                                ? bank.getChannelCodeSp() : bank.getChannelCode());
                queryInfos.add(queryInfo);
            }
            if (BindCardHelper.isCardTypeAllowed("CR", cardTypeSp)) {
                BankPromotionQueryInfo queryInfo = new BankPromotionQueryInfo();
                queryInfo.setBankcode(bank.getBankCode());
                queryInfo.setCardType("CR");
                queryInfo.setBindcardChannel(
                        TextUtils.equals("CR", bank.getCardTypeSp())
                                ? bank.getChannelCodeSp() : bank.getChannelCode());
                queryInfos.add(queryInfo);
            }
        }
        return queryInfos;
    }

    /**
     * 实时查询当前输入卡的促销活动
     */
    public void queryInputCardPromotion(Context context,
                                        @NonNull CardBin cardBin,
                                        Caller.One<BankPromotionResult> caller) {

        BankPromotionResult cachedResult = null;
        // A hit requires bank code, card type and BIN all equal. A hit calls back synchronously on
        // the calling thread, while a miss calls back later on a pool thread.
        synchronized (this) {
            if (inputCard != null && inputCardResult != null
                    && TextUtils.equals(inputCard.getBankCode(), cardBin.getBankCode())
                    && TextUtils.equals(inputCard.getCardType(), cardBin.getCardType())
                    && TextUtils.equals(inputCard.getCardBinNo(), cardBin.getCardBinNo())) {
                cachedResult = inputCardResult;
            }
        }
        if (cachedResult != null) {
            LogPetalPay.info("PromotionBindModel", "queryInputCardPromotion use cache data.", false);
            caller.onCall(cachedResult);
            return;
        }
        List<BankPromotionQueryInfo> queryInfos = new ArrayList<>();
        BankPromotionQueryInfo queryInfo = new BankPromotionQueryInfo();
        queryInfo.setBankcode(cardBin.getBankCode());
        queryInfo.setCardType(cardBin.getCardType());
        queryInfo.setCardBin(cardBin.getCardBinNo());
        queryInfos.add(queryInfo);
        ThreadPoolManagerUtils.execute("PromotionBindModel", "queryNoInputCardPromotion",
                () -> {
                    LogPetalPay.info("PromotionBindModel", "queryInputCardPromotion start.", false);
                    BankPromotionQueryResponse response = requestPromotionQuery(queryInfos,
                            context);
                    if (response == null || CollectionUtil.isEmpty(
                            response.getBankPromotionResults())) {
                        LogPetalPay.warn("PromotionBindModel", "queryInputCardPromotion response failed", false);
                        caller.onCall(null);
                        return;
                    }

                    // Only the first result is used, because exactly one query entry was sent.
                    BankPromotionResult result = response.getBankPromotionResults().get(0);
                    // Inside the lambda, this is still the enclosing model, so this lock guards
                    // the same state as the check above.
                    synchronized (this) {
                        // A failed query returns earlier and leaves the previous card and result
                        // in place.
                        inputCardResult = result;
                        inputCard = cardBin;
                    }
                    caller.onCall(result);
                    LogPetalPay.info("PromotionBindModel", "queryInputCardPromotion end.", false);
                }
        );
    }

    public void queryPromotionsInBatches(
            @NonNull Context context,
            List<PetalUnionPaySupportBank> unionBanks,
            @NonNull Caller.One<List<PetalUnionPaySupportBank>> caller,
            String cardTypeSp) {
        // This is ceiling division: 12 banks give (12 + 4) / 5 = 3 groups of 5, 5 and 2. The
        // barrier needs exactly that many parties, so its action runs only after every task has
        // awaited.
        int total = (unionBanks.size() + 5 - 1)
                / 5;
        CyclicBarrier barrier = new CyclicBarrier(total,
                () -> mapAndDeliver(unionBanks, caller));
        List<PetalUnionPaySupportBank> subList = new ArrayList<>();
        for (int i = 0; i < unionBanks.size(); i++) {
            subList.add(unionBanks.get(i));
            if (subList.size() == 5
                    || i == unionBanks.size() - 1) {
                ThreadPoolManagerUtils.execute("PromotionBindModel",
                    "queryNoInputCardList",
                    new QueryPromotionTask(context, barrier, subList, cardTypeSp));
                // A new list is started after each dispatch, so each task owns its own group and
                // later iterations cannot change it.
                subList = new ArrayList<>();
            }
        }
    }

    /**
     * A non-static inner class, so each task can reach buildQueryInfos, queryPromotionResults and
     * the shared cache of its model.
     */
    public class QueryPromotionTask implements PetalPayRunnable {

        private final List<PetalUnionPaySupportBank> bankList;

        private final Context context;

        private final CyclicBarrier barrier;

        private final String cardTypeSp;
        public QueryPromotionTask(
            @NonNull Context context,
            @NonNull CyclicBarrier barrier,
            @NonNull List<PetalUnionPaySupportBank> subList,
            String cardTypeSp) {
            this.context = context;
            this.barrier = barrier;
            this.bankList = subList;
            this.cardTypeSp = cardTypeSp;
        }
        @Override
        public void run() {
            List<BankPromotionQueryInfo> queryInfos = buildQueryInfos(bankList, cardTypeSp);
            // 查询结果写入缓存，由屏障回调统一读取
            queryPromotionResults(context, queryInfos);
            try {
                // If one task is interrupted here, the barrier breaks, the others get
                // BrokenBarrierException, and the action and the caller never run.
                barrier.await();
            } catch (BrokenBarrierException | InterruptedException e) {
                LogPetalPay.error("PromotionBindModel", "queryNoInputCardPromotionSync failed, barrier await error");
            }
        }
    }

    private static void deliverResult(@NonNull Caller.One<List<PetalUnionPaySupportBank>> caller,
                                      List<PetalUnionPaySupportBank> results) {
         caller.onCall(results);
    }

    private void mapAndDeliver(List<PetalUnionPaySupportBank> unionBanks,
                               @NonNull Caller.One<List<PetalUnionPaySupportBank>> caller) {
        // This runs on the thread of the last task to reach the barrier, after all groups have
        // written to the cache; only the delivery moves to the UI thread.
        List<PetalUnionPaySupportBank> results = unionBanks.stream()
                .map(PromotionBindModel.this::attachPromotionTitles)
                .collect(Collectors.toList());
        UIUtil.runOnUIThread(() -> deliverResult(caller, results));
    }


    /**
     * The order info is held for the model's lifetime and feeds every request it builds.
     */
    public PromotionBindModel(@NonNull TradeOrderInfo orderInfo) {
        this.tradeOrderInfo = orderInfo;
    }
}
