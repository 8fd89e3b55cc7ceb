/*
 * Hands bill queries to ThreadPoolFactory and publishes each result to one LiveData with
 * postValue, so observers receive them on the main thread. queryBills posts cached current bills
 * first when the type is "1" and then always posts the server result. queryCurrentBillsDebounced
 * accepts only type "1" and posts the server result only when it differs from the cache. It also
 * rejects overlapping calls through the lock and keeps the lock for at least 800 ms. A failed
 * parameter check posts return code 1, and cache hits carry return code 0.
 */
package com.huawei.wallet.business.huaweicard.function.bill.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

public class HcBasicBillInfoViewModel extends ViewModel {
    public static final String TAG = "HcBasicBillInfoViewModel";

    public static final int MIN_WAIT_MILLIS = 800;

    /**
     * Used only with tryLock, so a refresh started while another is running or still waiting
     * returns without posting anything.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Exposed read-only through getBillLiveData. Several postValue calls made before the main
     * thread runs may reach observers as only the last value, so a cache post quickly followed by
     * the server post can show up as just the server one.
     */
    public final MutableLiveData<HCardBillQueryResponse> billLiveData = new MutableLiveData();

    /**
     * 查询账单默认方法
     *
     * @param queryParameter 查询参数
     */
    public void queryBills(BillQueryParameter queryParameter) {
        ThreadPoolFactory.executeByType(10010, TAG, "getBillInfo", () -> doQueryBills(queryParameter));
    }

    /**
     * 返回 LiveData
     *
     * @return MutableLiveData<HCardBillQueryResponse>
     */
    public LiveData<HCardBillQueryResponse> getBillLiveData() {
        return billLiveData;
    }

    /**
     * 尝试获取缓存账单
     *
     * @param queryParameter 查询参数
     * @return HCardBillQueryResponse，无缓存时为 null
     */
    public final HCardBillQueryResponse getCachedBills(BillQueryParameter queryParameter) {
        // The cache is keyed by card id; an empty result according to ListUtils.isEmpty yields
        // null, which both query paths treat as no cache.
        List<BillInfo> cachedBills = HcBillInfoModel.getInstance().getCurrentBillsOfCache(queryParameter.getCardId());
        if (ListUtils.isEmpty(cachedBills)) {
            LogHuaweiCard.debug(TAG, "no bills in cache...", false);
            return null;
        }
        LogHuaweiCard.debug(TAG, "return bills in cache first...", false);
        HCardBillQueryResponse response = new HCardBillQueryResponse();
        response.setReturnCode(0);
        response.setBills(cachedBills);
        return response;
    }

    /**
     * 带一定防抖的当期账单查询，需要额外增加响应时间
     *
     * @param queryParameter 查询参数
     */
    public void queryCurrentBillsDebounced(BillQueryParameter queryParameter) {
        ThreadPoolFactory.executeByType(10010, TAG, "getCurrentBillInfoWithDebounce", () -> queryCurrentBillsAndRefresh(queryParameter));
    }

    /**
     * 查询账单入参是否为空
     *
     * @param queryParameter 查询参数
     * @return boolean
     */
    public final boolean isParameterNull(BillQueryParameter queryParameter) {
        return queryParameter == null;
    }

    /**
     * 真正执行的方法
     *
     * @param queryParameter 查询参数
     */
    public final void doQueryBills(BillQueryParameter queryParameter) {
        if (isParameterNull(queryParameter)) {
            LogHuaweiCard.error(TAG, "query bills failed, parameter is null...", false);
            HCardBillQueryResponse response = new HCardBillQueryResponse();
            response.setReturnCode(1);
            billLiveData.postValue(response);
            return;
        }
        // type == 1 查询当期
        if ("1".equals(queryParameter.getType())) {
            // Only current-period queries (type "1") consult the cache first; other types go
            // straight to the server.
            HCardBillQueryResponse bills = HcBasicBillInfoViewModel.this.getCachedBills(queryParameter);
            if (bills != null) {
                billLiveData.postValue(bills);
            }
        }
        // Posted even when it equals the cached bills, with whatever return code the model
        // supplies.
        billLiveData.postValue(HcBillInfoModel.getInstance().queryBillInfo(queryParameter));
    }

    /**
     * 先返回缓存账单，服务端账单不同时再刷新，并保证至少耗时 800ms
     *
     * @param queryParameter 查询参数
     */
    public final void queryCurrentBillsAndRefresh(BillQueryParameter queryParameter) {
        // Checked before the lock, so invalid input gets a code-1 response even while another
        // refresh holds the lock.
        if (queryParameter == null || !"1".equals(queryParameter.getType())) {
            LogHuaweiCard.error(TAG, "query bills failed, parameter is null or type isn't 1...", false);
            HCardBillQueryResponse response = new HCardBillQueryResponse();
            response.setReturnCode(1);
            billLiveData.postValue(response);
            return;
        }
        // Non-blocking: a call that cannot get the lock is dropped, and the unlock in finally runs
        // only for calls that got it.
        if (!this.lock.tryLock()) {
            LogHuaweiCard.warn(TAG, "failed to get lock...", false);
            return;
        }
        try {
            long startTime = System.currentTimeMillis();
            LogHuaweiCard.info(TAG, "try to get current bill...|startTime: " + startTime, false);
            HCardBillQueryResponse cachedResponse = HcBasicBillInfoViewModel.this.getCachedBills(queryParameter);
            if (cachedResponse != null) {
                billLiveData.postValue(cachedResponse);
            }
            HCardBillQueryResponse serverBills = HcBillInfoModel.getInstance().queryBillInfo(queryParameter);
            List<BillInfo> billInfos = Optional.ofNullable(cachedResponse).map(HCardBillQueryResponse::getBills).orElse(new ArrayList<>());
            // Optional.of needs queryBillInfo to return non-null; a null throws
            // NullPointerException, which is not caught here, though finally still releases the
            // lock.
            List<BillInfo> serverBillInfos = Optional.of(serverBills).map(HCardBillQueryResponse::getBills).orElse(new ArrayList<>());
            // Comparing as sets ignores order and duplicates and relies on BillInfo equality. With
            // no cache, the server result is always posted.
            if (cachedResponse == null || !new HashSet(billInfos).equals(new HashSet(serverBillInfos))) {
                LogHuaweiCard.info(TAG, "return bills from server...", false);
                billLiveData.postValue(serverBills);
            } else {
                LogHuaweiCard.info(TAG, "two bills is same...", false);
            }
            // Pads the call to 800 ms from its start while the lock is still held: a 300 ms query
            // sleeps 500 ms, and a 1000 ms query does not sleep.
            long mills = 800 - (System.currentTimeMillis() - startTime);
            if (mills > 0) {
                LogHuaweiCard.debug(TAG, "try to wait few milliseconds...|mills: " + mills, false);
                Thread.sleep(mills);
            }
        } catch (InterruptedException e) {
            // An interrupted wait is only logged, because the results were already posted.
            LogHuaweiCard.error(TAG, "catch InterruptedException while waiting...", false);
        } finally {
            this.lock.unlock();
        }
    }
}
