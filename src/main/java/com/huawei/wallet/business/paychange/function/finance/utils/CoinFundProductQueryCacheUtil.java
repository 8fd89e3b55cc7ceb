/*
 * Caches the fund product list from the finance list query as JSON in shared preferences and
 * serves it filtered by bank id. queryProducts reads the cache first. If a callback is given and
 * the filtered cached list is non-empty, it answers from the cache and still refreshes from the
 * server without a callback; otherwise the server query delivers the result. The server path runs
 * on a thread pool and writes each response through putCache, storing an empty list on failure.
 * The timestamp under the second key moves only for non-empty lists, and reads check it against a
 * window of 3600000 ms, one hour.
 */
package com.huawei.wallet.business.paychange.function.finance.utils;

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
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceListRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CoinFundProductQueryCacheUtil {
    /**
     * Preference key holding the JSON form of the last saved product list for all banks.
     */
    public static final String FUND_PRODUCT_CACHE_KEY = "paychange_fund_product_cache";

    public static final String TAG = "CoinFundProductQueryCacheUtil";

    /**
     * Key whose timestamp putCache updates and getCoinFundProductFromCache checks before trusting
     * the stored JSON.
     */
    public static final String LATEST_FUND_PRODUCT_CACHE_KEY = "latest_paychange_fund_product_cache";

    public static void saveProducts(List<MFundInfo> mFundInfos) {
        putCache(mFundInfos);
    }

    public static ArrayList<MFundInfo> filterProducts(List<MFundInfo> mFundInfos, String bankId) {
        return filterByBankId(mFundInfos, bankId);
    }

    /**
     * A null callback always takes the server branch, so the call becomes a plain cache refresh.
     * With a callback, an empty cached match makes the caller wait for the network result.
     */
    public static void queryProducts(String bankId, ResultCall<List<MFundInfo>> resultCall) {
        List<MFundInfo> list = filterByBankId(getCoinFundProductFromCache(), bankId);
        if (resultCall != null && !Util.isListEmpty(list)) {
            resultCall.onResult(list);
            asyncQueryFundProductFromServer(bankId, null);
        } else {
            asyncQueryFundProductFromServer(bankId, resultCall);
        }
    }

    /**
     * When offline, a non-null callback gets an empty list at once and the cache is left
     * untouched. When online, the callback runs on the pool thread, not on the caller's thread.
     */
    public static void asyncQueryFundProductFromServer(final String bankId, final ResultCall<List<MFundInfo>> callback) {
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getAppContext())) {
            LogPayChange.logDebug(TAG, "asyncQueryLoanProductFromServer network disconnected", false);
            if (callback != null) {
                callback.onResult(new ArrayList<MFundInfo>());
            }
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "asyncQueryLoanProductFromServer", new WalletRunnable() {
                @Override
                public void run() {
                    QueryFinanceListRequest queryFinanceListRequest = new QueryFinanceListRequest();
                    queryFinanceListRequest.setQueryFlag("4");
                    queryFinanceListRequest.setDeviceId(PhoneDeviceUtil.getUdid(BaseCommonContext.getAppContext()));
                    PayChangeFinanceServiceImp payChangeFinanceServiceImp = PayChangeFinanceServiceImp.getInstance(BaseCommonContext.getAppContext());
                    QueryFinanceListResponse queryFinanceListResponse = payChangeFinanceServiceImp.queryFinanceList(queryFinanceListRequest);
                    ArrayList<MFundInfo> arrayList = new ArrayList<>();
                    if (queryFinanceListResponse == null || Util.isListEmpty(queryFinanceListResponse.getmFundInfos())) {
                        LogPayChange.logDebug(CoinFundProductQueryCacheUtil.TAG, "asyncQueryLoanProductFromServer fail.", false);
                        // The stored JSON becomes an empty array. Because putCache skips the
                        // timestamp for empty lists, no fresh timestamp is written.
                        CoinFundProductQueryCacheUtil.saveProducts(new ArrayList());
                    } else {
                        LogPayChange.logWarn(CoinFundProductQueryCacheUtil.TAG, "asyncQueryLoanProductFromServer success.", false);
                        arrayList.addAll(queryFinanceListResponse.getmFundInfos());
                        CoinFundProductQueryCacheUtil.saveProducts(arrayList);
                    }
                    if (callback != null) {
                        // The full list is cached and only the callback's copy is filtered, so one
                        // server call serves every bank id.
                        callback.onResult(CoinFundProductQueryCacheUtil.filterProducts(arrayList, bankId));
                    }
                }
            });
        }
    }

    /**
     * Validity is checked before parsing: a stale or never-written timestamp yields an empty list
     * even when JSON is stored.
     */
    public static ArrayList<MFundInfo> getCoinFundProductFromCache() {
        String string11 = MutilPayChangeSPUtil.getInstance(getContext()).getString("", FUND_PRODUCT_CACHE_KEY, "");
        ArrayList<MFundInfo> arrayList = new ArrayList<>();
        if (!CheckCacheDataValidUtil.isCacheValid(LATEST_FUND_PRODUCT_CACHE_KEY, 3600000L)) {
            LogPayChange.logDebugPair(TAG, "getCoinFundProductFromCache cache invalid", false);
            return arrayList;
        }
        try {
            arrayList = (ArrayList) new Gson().fromJson(string11, new TypeToken<List<MFundInfo>>() {
            }.getType());
        } catch (JsonSyntaxException unused) {
            // Malformed JSON falls back to the empty list created above.
            LogPayChange.logDebug(TAG, "getCoinLoanProductFromCache", false);
        }
        return arrayList;
    }

    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Always returns a new list. An empty input list gives an empty result. An empty bankId
     * returns a copy of every item. Otherwise items match case-insensitively, so bankId "abc"
     * keeps items whose bank id is "ABC".
     */
    public static ArrayList<MFundInfo> filterByBankId(List<MFundInfo> mFundInfos, String bankId) {
        ArrayList<MFundInfo> arrayList = new ArrayList<>();
        if (!Util.isListEmpty(mFundInfos)) {
            if (TextUtils.isEmpty(bankId)) {
                arrayList.addAll(mFundInfos);
                return arrayList;
            }
            for (MFundInfo mFundInfo : mFundInfos) {
                if (!TextUtils.isEmpty(bankId) && bankId.equalsIgnoreCase(mFundInfo.getBankId())) {
                    arrayList.add(mFundInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * The JSON is written even for an empty list, replacing earlier data, but the timestamp is
     * refreshed only when the list has items.
     */
    public static void putCache(List<MFundInfo> mFundInfos) {
        try {
            MutilPayChangeSPUtil.getInstance(getContext()).putString("", FUND_PRODUCT_CACHE_KEY, new Gson().toJson(mFundInfos));
            if (!Util.isListEmpty(mFundInfos)) {
                CheckCacheDataValidUtil.updateCacheTime(LATEST_FUND_PRODUCT_CACHE_KEY);
            }
        } catch (JsonIOException unused) {
            LogPayChange.logDebug(TAG, "putCache error", false);
        }
    }
}
