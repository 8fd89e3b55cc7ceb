/*
 * Keeps the coin category list from the server in shared preferences as JSON and looks one
 * category up by name. queryCategory reads the cache first. A hit whose promotion item is
 * non-empty is returned at once, and a server refresh follows with no callback; a miss hands the
 * caller's callback to asyncQueryCategoryFromServer. The server path stores whatever it receives
 * through putCache, which also renews the timestamp that getCoinCategoryFromCache checks before it
 * reads the stored JSON.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.request.CoinCategoryRequest;
import com.huawei.wallet.business.paychange.base.response.CoinCategoryResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CoinCategoryBannerCacheUtil {

    /**
     * TAG
     */
    public static final String TAG = "CoinCategoryBannerCacheUtil";

    public static final String CATEGORY_CACHE_KEY = "paychange_category_cache";

    public static final String CATEGORY_CACHE_TIME_KEY = "latest_paychange_category_cache";

    /**
     * Replaces the stored list with the given one; see putCache for when the cache time is
     * renewed.
     */
    public static void saveCategories(@NonNull List<Category> list) {
        putCache(list);
    }

    public static Category matchCategory(@NonNull List<Category> list, String name) {
        return findCategory(list, name);
    }

    /**
     * Answers through callback with the category whose name matches. It answers with an empty
     * Category when the network is down, the call fails or no category matches. On a disconnected
     * network the callback runs at once on the calling thread; otherwise it runs inside the pooled
     * WalletRunnable.
     */
    public static void asyncQueryCategoryFromServer(String name, ResultCall<Category> callback) {
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getAppContext())) {
            LogPayChange.error(TAG, "asyncQueryCategoryFromServer network disconnected", false);
            if (callback != null) {
                callback.onResult(new Category());
            }
            return;
        }
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {
                CoinCategoryResponse response;
                CoinCategoryRequest request = new CoinCategoryRequest();
                request.setType("MAINPAGE");
                CommonServiceImp service = new CommonServiceImp(BaseCommonContext.getInstance().getContext());
                response = service
                        .queryCoinCategory(request);
                // Success needs a non-null response, return code 0 and a non-empty category list.
                // The list is saved before matching, so later cache reads see it even if no name
                // matches.
                if (response != null && response.getReturnCode() == 0
                        && !Util.isEmpty(response.getCategorys())) {
                    saveCategories(response.getCategorys());
                    Category category = matchCategory(response.getCategorys(), name);
                    if (callback != null) {
                        callback.onResult(category);
                    }
                } else {
                    LogPayChange.error(TAG, "no banner data", false);
                    // A failure overwrites the cached JSON with an empty list, so the next
                    // queryCategory misses the cache and asks the server again.
                    saveCategories(new ArrayList<>());
                    if (callback != null) {
                        callback.onResult(new Category());
                    }
                }
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "asyncQueryCategoryFromServer",
                walletRunnable);
    }

    public static void queryCategory(String name, ResultCall<Category> callback) {
        ArrayList<Category> categories = getCoinCategoryFromCache();
        Category category = findCategory(categories, name);
        // A cached category counts only when its promotion item is non-empty. With a null callback
        // the else branch is taken, and the server is only refreshed.
        if (callback != null && !Util.isEmpty(category.getPromotionItem())) {
            //从缓存拿数据
            callback.onResult(category);
            //异步刷新从服务器获取
            asyncQueryCategoryFromServer(name, null);
        } else {
            //缓存没拿到直接从服务器请求
            asyncQueryCategoryFromServer(name, callback);
        }
    }

    /**
     * Returns an empty list when CheckCacheDataValidUtil, given the limit 3600000L, reports the
     * time stored under CATEGORY_CACHE_TIME_KEY as out of date. That time is renewed only by
     * putCache with a non-empty list.
     */
    public static ArrayList<Category> getCoinCategoryFromCache() {
        String jsonArray = MutilPayChangeSPUtil.getInstance(getContext())
                .getString("",
                        CATEGORY_CACHE_KEY, "");
        ArrayList<Category> arrayList = new ArrayList<>();
        if (!CheckCacheDataValidUtil.isCacheValid(CATEGORY_CACHE_TIME_KEY, 3600000L)) {
            LogPayChange.warn(TAG, "getCoinCategoryFromCache cache invalid", false);
            return arrayList;
        }
        try {
            Type type = new TypeToken<List<Category>>() {}.getType();
            arrayList = new Gson().fromJson(jsonArray, type);
        } catch (JsonSyntaxException e) {
            LogPayChange.error(TAG, "getCoinCategoryFromCache", false);
        }
        return arrayList;
    }

    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Compares names ignoring case and returns the first match. A null or empty name never
     * matches. A miss returns a new Category instead of null, so callers such as queryCategory can
     * read its fields directly.
     */
    public static Category findCategory(List<Category> categories, String name) {
        if (!Util.isEmpty(categories)) {
            for (Category category : categories) {
                if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(category.getName())) {
                    return category;
                }
            }
        }

        return new Category();
    }

    /**
     * The JSON is written even for an empty list, but the cache time is renewed only when data has
     * entries.
     */
    public static void putCache(@NonNull List<Category> data) {
        try {
            MutilPayChangeSPUtil.getInstance(getContext()).putString(""
                    , CATEGORY_CACHE_KEY, new Gson().toJson(data));
            if (!Util.isEmpty(data)) {
                CheckCacheDataValidUtil.updateCacheTime(CATEGORY_CACHE_TIME_KEY);
            }
        } catch (JsonIOException e) {
            LogPayChange.error(TAG, "putCache error", false);
        }
    }
}
