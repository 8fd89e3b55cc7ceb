/*
 * Supplies the home menu entries for a card to a QueryIconInfoNotifyCallback, optionally from
 * cache and then freshly built. queryIconInfo may answer at once on the calling thread with any
 * cached set, then schedules queryMenuConfig on ThreadPoolFactory. queryMenuConfig fetches entries
 * via TerminalFunctionSetQueryModel and runs them through HomeMenuHandlerFactory handlers in
 * parallel. It then sorts the survivors by order, caches them, updates CardConsumptionHelper,
 * binds click handlers and reports success. The isReturnCacheValue flag mutes the failure report
 * once a cached answer went out. The object has no fields, so its parcel form is empty.
 */
package com.huawei.wallet.business.huaweicard.function.detail.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoNotifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.HomeMenuHandlerFactory;
import com.huawei.wallet.business.huaweicard.function.detail.request.TerminalSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.TerminalFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.CardConsumptionHelper;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TerminalSetQueryModel implements QueryIconInfoCallback {
    /**
     * Both methods build instances with no state, since the parcel constructor reads nothing.
     */
    public static final Parcelable.Creator<TerminalSetQueryModel> CREATOR = new Parcelable.Creator<TerminalSetQueryModel>() {
        @Override
        public TerminalSetQueryModel createFromParcel(Parcel parcel) {
            return new TerminalSetQueryModel(parcel);
        }

        @Override
        public TerminalSetQueryModel[] newArray(int i) {
            return new TerminalSetQueryModel[i];
        }
    };
    /**
     * Sent to queryFail whenever the background path ends with no entries and no cached answer was
     * given.
     */
    public static final String BUSY_MESSAGE = "System busy. Try again later.";
    public static final String LITE_EQUITY_TAG = "HcardLiteEquity";
    public static final String TAG = TerminalSetQueryModel.class.getSimpleName();
    /**
     * Upper bound for processFunctionSets to wait on the entry handlers.
     */
    public static final long TIMEOUT_SECONDS = 10;

    @Override
    public int describeContents() {
        return 0;
    }

    public TerminalSetQueryModel() {
    }

    public TerminalSetQueryModel(Parcel parcel) {
    }

    @Override
    public void queryIconInfo(Activity activity, String bankId, String cardFlag, boolean useCache, QueryIconInfoNotifyCallback queryIconInfoNotifyCallback) {
        final boolean isReturnCacheValue;
        // The cache is consulted only when useCache is true. An entry counts even if older than
        // the ten-minute window, since tryReturnCachedConfig does not check freshness.
        if (!useCache || !tryReturnCachedConfig(activity, bankId, cardFlag, queryIconInfoNotifyCallback)) {
            isReturnCacheValue = false;
        } else {
            isReturnCacheValue = true;
        }
        LogHuaweiCard.info(TAG, "try to get data from cache... | isReturnCacheValue: " + isReturnCacheValue, false);
        // The background query runs whether or not the cache answered, so a caller that got a
        // cached answer may receive querySuccess a second time.
        ThreadPoolFactory.executeByType(10010, TAG, "query config",
                (WalletRunnable) () -> queryMenuConfig(bankId, cardFlag, activity, isReturnCacheValue, queryIconInfoNotifyCallback));
    }

    public final boolean tryReturnCachedConfig(Activity activity, String bankId, String cardFlag, QueryIconInfoNotifyCallback queryIconInfoNotifyCallback) {
        TerminalFunctionSetQueryResponse functionSetFromCache = TerminalFunctionSetQueryModel.getInstance().getFunctionSetFromCache(activity, bankId, cardFlag);
        // Returning true without a callback still counts as delivered, because the consumption
        // type was already updated from the cache.
        if (functionSetFromCache == null) {
            return false;
        }
        CardConsumptionHelper.getInstance().updateConsumptionType(bankId, functionSetFromCache.getFunctionSetInfos());
        if (queryIconInfoNotifyCallback == null) {
            return true;
        }
        // Listeners are bound before querySuccess, so every delivered entry already carries its
        // handler.
        bindClickListeners(activity, bankId, cardFlag, functionSetFromCache.getFunctionSetInfos());
        queryIconInfoNotifyCallback.querySuccess(functionSetFromCache.getFunctionSetInfos());
        return true;
    }

    // A failure is only reported when no cached menu was already delivered.
    public final void queryMenuConfig(String bankId, String cardFlag, Activity activity, boolean isReturnCacheValue, QueryIconInfoNotifyCallback queryIconInfoNotifyCallback) {
        TerminalSetQueryRequest terminalSetQueryRequest = new TerminalSetQueryRequest(bankId, cardFlag);
        List<TerminalFunctionSetInfo> functionSetInfos = TerminalFunctionSetQueryModel.getInstance().getFunctionSetInfos(activity, terminalSetQueryRequest);
        // Null and empty both take this branch, including the null returned while the cache is
        // still fresh; the callback hears of it only when no cached answer went out.
        if (ListUtils.isEmpty(functionSetInfos)) {
            LogHuaweiCard.error(TAG, "menu config list is empty...", false);
            if (!isReturnCacheValue && queryIconInfoNotifyCallback != null) {
                queryIconInfoNotifyCallback.queryFail(BUSY_MESSAGE);
            }
        } else {
            List<TerminalFunctionSetInfo> processFunctionSets = processFunctionSets(activity, bankId, cardFlag, functionSetInfos);
            if (ListUtils.isEmpty(processFunctionSets)) {
                LogHuaweiCard.error(TAG, "menu config list is empty after progressing...", false);
                if (!isReturnCacheValue && queryIconInfoNotifyCallback != null) {
                    queryIconInfoNotifyCallback.queryFail(BUSY_MESSAGE);
                }
            } else {
                // Entries are collected in completion order, so sorting by getOrder restores a
                // fixed menu order before it is cached and delivered.
                Collections.sort(processFunctionSets, Comparator.comparing(TerminalFunctionSetInfo::getOrder));
                // The cache therefore stores the filtered, sorted set, not the raw server or asset
                // data, and its timestamp restarts here.
                TerminalFunctionSetQueryModel.getInstance().saveFunctionSetToCache(activity, bankId, cardFlag, processFunctionSets);
                CardConsumptionHelper.getInstance().updateConsumptionType(bankId, processFunctionSets);
                if (queryIconInfoNotifyCallback != null) {
                    bindClickListeners(activity, bankId, cardFlag, processFunctionSets);
                    queryIconInfoNotifyCallback.querySuccess(processFunctionSets);
                }
            }
        }
    }

    // Handles every entry on the pool and waits up to TIMEOUT_SECONDS for all of them.
    public final List<TerminalFunctionSetInfo> processFunctionSets(Activity activity, String bankId, String cardFlag, List<TerminalFunctionSetInfo> list) {
        LogHuaweiCard.info(TAG, "begin to progress function set...", false);
        HomeMenuHandlerFactory homeMenuHandlerFactory = new HomeMenuHandlerFactory(bankId, cardFlag);
        // One count per entry; await returns once every task has counted down or the timeout
        // passes.
        CountDownLatch countDownLatch = new CountDownLatch(list.size());
        List synchronizedList = Collections.synchronizedList(new ArrayList());
        for (TerminalFunctionSetInfo next : list) {
            ThreadPoolFactory.executeByType(10010, TAG, "handle data",
                    (WalletRunnable) () -> processFunctionSetInfo(homeMenuHandlerFactory, activity, next, synchronizedList, countDownLatch));
        }
        try {
            // On timeout or interruption the method still goes on and returns a copy of the
            // entries collected so far. Tasks finishing later add to the shared list but not to
            // the returned copy.
            if (countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogHuaweiCard.debug(TAG, "progress menu config success...", false);
            }
        } catch (InterruptedException e) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while querying menu config...", false);
        }
        LogHuaweiCard.info(TAG, "progress function set done...", false);
        return new ArrayList(synchronizedList);
    }

    public static void processFunctionSetInfo(HomeMenuHandlerFactory homeMenuHandlerFactory, Activity activity, TerminalFunctionSetInfo terminalFunctionSetInfo, List list, CountDownLatch countDownLatch) {
        TerminalFunctionSetInfo terminalFunctionSetInfo2;
        // A handler may rewrite or drop the entry: filterInfo returning null removes it, and an
        // entry with no handler passes through unchanged.
        AbsHomeMenuBaseHandler handler = homeMenuHandlerFactory.createHandlerByType(activity, terminalFunctionSetInfo.getFunctionType(), terminalFunctionSetInfo.getFunctionId());
        if (handler != null) {
            terminalFunctionSetInfo2 = handler.filterInfo(terminalFunctionSetInfo);
        } else {
            terminalFunctionSetInfo2 = terminalFunctionSetInfo;
        }
        if (terminalFunctionSetInfo2 != null) {
            list.add(terminalFunctionSetInfo2);
        }
        // Counted down only after the add, so await never returns early without this entry's
        // result. An exception from the handler skips this line and leaves the wait to run to its
        // timeout.
        countDownLatch.countDown();
    }

    public final void bindClickListeners(Activity activity, String bankId, String cardFlag, List<TerminalFunctionSetInfo> list) {
        // A fresh factory is made here, so the listener handlers are separate objects from those
        // used while filtering; a type with no handler gets a null listener.
        HomeMenuHandlerFactory homeMenuHandlerFactory = new HomeMenuHandlerFactory(bankId, cardFlag);
        for (TerminalFunctionSetInfo next : list) {
            next.setClickListener(homeMenuHandlerFactory.createHandlerByType(activity, next.getFunctionType(), next.getFunctionId()));
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
