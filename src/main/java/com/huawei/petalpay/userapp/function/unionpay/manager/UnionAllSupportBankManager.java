/*
 * Caches the full list of UnionPay-supported banks in a singleton. The list is refreshed from the
 * server through PetalPayQueryMoreUnionPayBankTask on the thread pool when forced, when nothing
 * has been fetched yet, or when the last fetch is at least 15 minutes old. getAllSupportedBanks
 * either answers from supportBanks or starts a fetch; a successful fetch replaces the list,
 * notifies the caller and stamps lastFetchTime. A failed fetch leaves the old list and timestamp
 * untouched. getSupportBankByBankCode searches whichever list is cached at the time.
 */
package com.huawei.petalpay.userapp.function.unionpay.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.callback.UnionBankCallback;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionPaySupportBankReq;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPaySupportBankRsp;
import com.huawei.petalpay.userapp.function.unionpay.http.task.PetalPayQueryMoreUnionPayBankTask;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提取全部的银联卡银行卡信息管理类
 *
 */
public class UnionAllSupportBankManager {
    private static final String TAG = "UnionAllSupportBankManager";
    private static volatile UnionAllSupportBankManager instance;
    private static final byte[] lock = new byte[0];

    /**
     * Starts empty and is replaced wholesale by the bank list of each successful fetch.
     */
    private List<PetalUnionPaySupportBank> supportBanks = new ArrayList<>();

    /**
     * Zero means never fetched; the field is set only after a successful fetch.
     */
    private long lastFetchTime;

    /**
     * 获取支持的银行卡
     *
     * @param context  context
     * @param callback callback
     */
    public void getAllSupportedBanks(Context context, UnionBankCallback callback) {
        getAllSupportedBanks(context, false, callback);
    }

    private boolean isCacheExpired() {
        //15 minutes
        int cacheExpireDuration = 900000;
        // request once when first open or more than 15 minutes
        if (lastFetchTime == 0) {
            return true;
        }
        // For example, after a fetch at time t the cache is still used at t+899999 ms and expires
        // at t+900000 ms.
        return System.currentTimeMillis() - lastFetchTime >= cacheExpireDuration;
    }


    /**
     * getSupportBankByBankCode
     *
     * @param bankCode bankCode
     * @return PetalUnionPaySupportBank
     */
    public PetalUnionPaySupportBank getSupportBankByBankCode(String bankCode) {
        LogPetalPay.info(TAG, "getSupportBankByBankCode.", false);
        // When nothing matches, the method returns a new, empty bank object rather than null.
        PetalUnionPaySupportBank supportBank = new PetalUnionPaySupportBank();
        if (supportBanks == null || supportBanks.isEmpty()) {
            LogPetalPay.warn(TAG, "mSupportbanks is null or empty.", false);
            return supportBank;
        }
        for (PetalUnionPaySupportBank supportBank1 : supportBanks) {
            if (TextUtils.equals(bankCode, supportBank1.getBankCode())) {
                LogPetalPay.info(TAG, "find supportBank in mSupportbanks.", false);
                return supportBank1;
            }
        }
        return supportBank;
    }

    /**
     * 单例
     *
     * @return UnionAllSupportBankManager
     */
    public static UnionAllSupportBankManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UnionAllSupportBankManager();
                }
            }
        }

        return instance;
    }


    /**
     * 异步获取所有银联卡支持的银行卡列表
     *
     * @param context  上下文
     * @param callback 回调
     */
    private void fetchAllUnionBanks(Context context, UnionBankCallback callback) {
        LogPetalPay.info(TAG, "asyncGetAllUnionBank", false);
        // With no callback nothing is fetched, so the cache and timestamp are not refreshed
        // either.
        if (callback == null) {
            return;
        }
        UnionPaySupportBankReq request = new UnionPaySupportBankReq();
        // Up to 300 banks are requested in a single page, and no further pages are requested.
        request.setPageSize(300);
        // This lambda runs on the main thread through the task's handler, so supportBanks and
        // lastFetchTime are updated there.
        PetalPayQueryMoreUnionPayBankTask task = new PetalPayQueryMoreUnionPayBankTask(context, request, rsp -> {

            String code = rsp.getResultCode();
            LogPetalPay.info(TAG, "asyncGetAllUnionBank result code is " + code, false);
            if (TextUtils.equals("000000", code)) {
                supportBanks = rsp.getBankList();
                callback.onBankListLoaded(supportBanks);

                // The timestamp is stamped only after the callback returns, so the cache counts as
                // fresh only from this point.
                lastFetchTime = System.currentTimeMillis();
            } else {
                callback.onError(code, rsp.getDisplayMsg());
            }
        });

        ThreadPoolManagerUtils.execute(TAG, "asyncGetAllUnionBank",
                task);
    }

    /**
     * 获取所有的银联卡支持的银行卡信息列表
     *
     * @param context      上下文
     * @param forceRefresh 强制刷新
     * @param callback     回调
     */
    public void getAllSupportedBanks(Context context, boolean forceRefresh, UnionBankCallback callback) {
        // Calls made while a fetch is still running each start their own fetch, because
        // lastFetchTime changes only when a fetch completes.
        if (forceRefresh || isCacheExpired()) {
            fetchAllUnionBanks(context, callback);
        } else {
            LogPetalPay.info(TAG, "getAllSupportedBanks use cache", false);
            // The cache path calls back at once on the caller's thread, while the fetch path calls
            // back later on the main thread.
            callback.onBankListLoaded(supportBanks);
        }
    }



}
