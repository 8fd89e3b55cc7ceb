/*
 * Loads and caches the data bean for the service card stored under home_new_active_set.
 * queryNewActiveSet reads the card JSON list through FinancialRouter and parses it, while
 * getCachedNewActiveSet and putCache keep a Gson copy in preferences under CACHE_KEY.
 * asyncQueryNewActiveSet answers from the cache when the cached bean holds product images and then
 * refreshes in the background. Otherwise it waits for the background query, which runs on a pool
 * thread and calls back from there.
 */
package com.huawei.wallet.business.paychange.function.zero.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetBean;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetServiceCardJsonManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

/**
 * 零钱通：爆炸贴数据缓存类
 */
public class ZeroDataLoadUtil {

    public static final String TAG = "ZeroDataLoadUtil";

    // 服务卡片数据的key
    public static final String HOME_NEW_ACTIVE_SET_KEY = "home_new_active_set";

    /**
     * Preference key for the Gson copy. putCache and getCachedNewActiveSet must use the same key
     * and the same scope argument to reach the same entry.
     */
    public static final String CACHE_KEY = "paychange_" + HOME_NEW_ACTIVE_SET_KEY;

    public static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * Only the first parsed card is used, and only if it is a NewActiveSetBean. In every other
     * case an empty bean is returned, so callers never get null from this method.
     */
    public static NewActiveSetBean queryNewActiveSet() {
        List<String> serviceJsonList = FinancialRouter
                .getPayChangeManager(getContext())
                .getServiceCardJsonList(ZeroDataLoadUtil.HOME_NEW_ACTIVE_SET_KEY);
        NewActiveSetServiceCardJsonManager cardJsonManager = new NewActiveSetServiceCardJsonManager();
        List<BaseServiceCardBean> predictCards = cardJsonManager.getDataFromJson(serviceJsonList);
        if (!Util.isListEmpty(predictCards)) {
            BaseServiceCardBean baseCard = predictCards.get(0);
            if (baseCard instanceof NewActiveSetBean) {
                return (NewActiveSetBean) baseCard;
            }
        }
        return new NewActiveSetBean();
    }

    public static NewActiveSetBean getNewActiveSet() {
        return queryNewActiveSet();
    }

    public static NewActiveSetBean getCachedNewActiveSet() {
        String str = MutilPayChangeSPUtil.getInstance(getContext()).getString("", CACHE_KEY, "");
        String cardContent = str;
        try {
            // Gson may yield null here, and malformed JSON falls back to an empty bean;
            // asyncQueryNewActiveSet checks for both.
            return new Gson().fromJson(cardContent, new TypeToken<NewActiveSetBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogPayChange.logDebug(TAG, "getServiceCardListCache", false);
            return new NewActiveSetBean();
        }
    }

    public static void cacheNewActiveSet(NewActiveSetBean bean) {
        putCache(bean);
    }

    public static void putCache(NewActiveSetBean bean) {
        try {
            // A JsonIOException is logged and swallowed, so a failed write leaves the previous
            // cached value in place.
            MutilPayChangeSPUtil.getInstance(getContext()).putString("", CACHE_KEY, new Gson().toJson(bean));
        } catch (JsonIOException e) {
            LogC.errorWithFlagRaw(TAG, "putCache error", false);
        }
    }

    /**
     * 查询爆炸贴数据，有缓存时先返回缓存.
     *
     * @param  callBack callback
     */
    public static void asyncQueryNewActiveSet(MultiBaseView.OnItemClickCallBack<NewActiveSetBean> callBack) {
        if (callBack == null) {
            LogPayChange.logDebug(TAG, "asyncQueryUnionPayWhiteUrl callBack error", false);
            return;
        }

        NewActiveSetBean bean = getCachedNewActiveSet();
        // A cache hit needs a non-null bean with at least one product image. The callback then
        // gets the cached bean immediately, and the database query runs with no callback only to
        // refresh the cache.
        if (bean != null && !Util.isListEmpty(bean.getProductImages())) {
            LogPayChange.logInfo(TAG, "asyncQueryUnionPayWhiteUrl from cache", false);
            callBack.onItemClick(bean);
            asyncQueryFromDb(null);
            return;
        }

        asyncQueryFromDb(callBack);
    }

    public static void asyncQueryFromDb(MultiBaseView.OnItemClickCallBack<NewActiveSetBean> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "asyncQueryServiceCardListFromDB",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        NewActiveSetBean bean = getNewActiveSet();
                        // The cache is overwritten only by a bean with product images, so an empty
                        // result never replaces cached data. The callback still receives the bean,
                        // even if it is empty.
                        if (!Util.isListEmpty(bean.getProductImages())) {
                            LogPayChange.logInfo(TAG, "queryServiceCardListFromDB success", false);
                            cacheNewActiveSet(bean);
                        }
                        // The callback is invoked on the pool thread that runs this query, not on
                        // the caller's thread.
                        if (callBack != null) {
                            callBack.onItemClick(bean);
                        }
                    }
                });
    }
}
