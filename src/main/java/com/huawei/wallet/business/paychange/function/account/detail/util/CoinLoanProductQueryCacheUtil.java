/*
 * Serves loan product rates from a one-hour JSON cache in shared preferences, falling back to the
 * server. queryLoanProducts answers from the cache when it holds products for the requested bank,
 * and still refreshes the cache from the server in the background; otherwise the server path
 * answers the listener. handleQueryResponse writes every bank's products under CACHE_KEY and gives
 * the listener only the requested bank's subset. The freshness stamp under LATEST_CACHE_KEY moves
 * only when writeCache stores a non-empty list. readCache checks that stamp before parsing.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.base.util.CheckCacheDataValidUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 币行贷利率从缓存中获取
 */
public class CoinLoanProductQueryCacheUtil {
    public static final String TAG = "CoinLoanProductQueryCacheUtil";

    /**
     * Preference key for the JSON array of all banks' products, stored under an empty bankId scope
     * rather than per bank.
     */
    public static final String CACHE_KEY = "paychange_loan_product_cache";

    /**
     * Key whose stored time decides whether readCache trusts the JSON under CACHE_KEY.
     */
    public static final String LATEST_CACHE_KEY = "latest_paychange_loan_product_cache";

    /**
     * 回调数据获取币行贷利率返回
     *
     * @param bankId 多账户传递的请求银行id(非多账户可传空)
     * @param listener ResultCall
     */
    public static void queryLoanProducts(String bankId, ResultCall<List<LoanProductInfo>> listener) {
        ArrayList<LoanProductInfo> cacheLoanProductsTotal = readCache();
        ArrayList<LoanProductInfo> bankLoanProductsTotal = filterByBankId(cacheLoanProductsTotal, bankId);
        // On a cache hit with a listener, the caller gets cached data at once and the server call
        // runs with a null listener, so it only refreshes the cache and the listener is called
        // once.
        if (listener != null && !Util.isListEmpty(bankLoanProductsTotal)) {
            listener.onResult(bankLoanProductsTotal);
            queryLoanProductsFromServer(bankId, null);
        } else {
            // Covers a stale or empty cache and a null listener: the listener, if any, gets the
            // server result, or an empty list when offline or on a failed response.
            queryLoanProductsFromServer(bankId, listener);
        }
    }

    /**
     * 回调数据从服务器返回
     *
     * @param bankId 多账户传递的请求银行id(非多账户可传空)
     * @param listener ResultCall
     */
    public static void queryLoanProductsFromServer(String bankId, final ResultCall<List<LoanProductInfo>> listener) {
        // When offline, the listener gets an empty list and the cache is left untouched.
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            LogPayChange.logDebug(TAG, "asyncQueryLoanProductFromServer network disconnected", false);
            if (listener != null) {
                listener.onResult(new ArrayList<>());
            }
            return;
        }
        // The response arrives in the lambda, where handleQueryResponse writes the cache and then
        // calls the listener.
        CoinLoanServiceModel.getInstance().queryProduct(BaseCommonContext.getContext().getApplicationContext(), bankId,
                rsp -> handleQueryResponse(listener, bankId, rsp));
    }

    public static ArrayList<LoanProductInfo> readCache() {
        String cacheJsonString =
                MutilPayChangeSPUtil.getInstance(getAppContext()).getString("", CACHE_KEY, "");
        ArrayList<LoanProductInfo> cacheLoanProductsTotal = new ArrayList<>();
        // 1 * 3600 * 1000 is 3,600,000 ms, one hour; once the stamp is older, an empty list is
        // returned whatever CACHE_KEY holds.
        if (!CheckCacheDataValidUtil.isCacheValid(LATEST_CACHE_KEY, 1 * 3600 * 1000)) {
            LogPayChange.logDebugPair(TAG,
                    "getCoinLoanProductFromCache cache invalid", false);
            return cacheLoanProductsTotal;
        }
        // If the stored JSON cannot be parsed, the error is logged and the empty list created
        // above is returned.
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<LoanProductInfo>>() {
            }.getType();
            cacheLoanProductsTotal = gson.fromJson(cacheJsonString, listType);
        } catch (JsonSyntaxException trace) {
            LogPayChange.logDebug(TAG, "getCoinLoanProductFromCache", false);
        }
        return cacheLoanProductsTotal;
    }

    public static Context getAppContext() {
        return BaseCommonContext.getInstance().getAppContext();
    }

    /**
     * Returns a new list, not the input. An empty bankId keeps all products; otherwise matching
     * ignores case, so "cmbc" keeps a product of bank "CMBC". A null or empty input list gives an
     * empty list.
     */
    public static ArrayList<LoanProductInfo> filterByBankId(List<LoanProductInfo> loanProductInfos, String bankId) {
        ArrayList<LoanProductInfo> bankLoanProductsTotal = new ArrayList<>();
        if (!Util.isListEmpty(loanProductInfos)) {
            if (TextUtils.isEmpty(bankId)) {
                bankLoanProductsTotal.addAll(loanProductInfos);
                return bankLoanProductsTotal;
            }
            for (LoanProductInfo loanProductInfo : loanProductInfos) {
                if (TextUtils.isEmpty(bankId) || !bankId.equalsIgnoreCase(loanProductInfo.getBankId())) {
                    continue;
                }
                bankLoanProductsTotal.add(loanProductInfo);
            }
        }
        return bankLoanProductsTotal;
    }

    public static void handleQueryResponse(ResultCall listener, String bankId, CoinLoanProductResponse rsp) {
        // Return code 0 is success. loanProductsTotal is used first, and loanProducts only when
        // the total list is empty, so the two lists are never merged.
        if (rsp.getReturnCode() == 0) {
            List<LoanProductInfo> loanProductsTotal = new ArrayList<>();
            if (!Util.isListEmpty(rsp.getLoanProductsTotal())) {
                loanProductsTotal.addAll(rsp.getLoanProductsTotal());
            }
            if (Util.isListEmpty(rsp.getLoanProductsTotal()) && !Util.isListEmpty(rsp.getLoanProducts())) {
                loanProductsTotal.addAll(rsp.getLoanProducts());
            }
            // The unfiltered list for all banks is cached; only the listener's copy is filtered by
            // bankId.
            writeCache(loanProductsTotal);
            if (listener != null) {
                ArrayList<LoanProductInfo> bankLoanProductsTotal =
                        filterByBankId(loanProductsTotal, bankId);
                listener.onResult(bankLoanProductsTotal);
            }
        } else {
            // The empty write does not renew the stamp, so within the old hour readCache parses
            // "[]" and returns an empty list.
            LogPayChange.logDebug(TAG, "asyncQueryLoanProductFromServer fail", false);
            // 如果接口返回失败，写空的数据
            writeCache(new ArrayList<>());
            if (listener != null) {
                listener.onResult(new ArrayList<>());
            }
        }
    }

    /**
     * Serialises the whole list to CACHE_KEY. The stamp is renewed only for a non-empty list, so
     * an empty write never extends the hour of validity. A JsonIOException is only logged.
     */
    public static void writeCache(List<LoanProductInfo> productsList) {
        try {
            Gson gson = new Gson();
            MutilPayChangeSPUtil.getInstance(getAppContext()).putString("", CACHE_KEY, gson.toJson(productsList));
            if (!Util.isListEmpty(productsList)) {
                CheckCacheDataValidUtil.updateCacheTime(LATEST_CACHE_KEY);
            }
        } catch (JsonIOException error) {
            LogPayChange.logDebug(TAG, "putCache error", false);
        }
    }

}
