/*
 * Fetches the top-title entry for the user's service country from a remote dictionary query and
 * hands it to BannerDataManager. loadDataFromServer queues syncTitleData on a thread pool.
 * syncTitleData calls loadTitleData, which rejects the main thread, polls for the account's
 * service country code, queries dictionary ADS_DIC_NAME for item TITLE_ITEM_PREFIX plus that code,
 * and passes a successful response to parseResponse. Each failure in these two methods returns an
 * unavailable bean instead of null. One shared instance is created lazily.
 */
package com.huawei.wallet.usercenter.overseatitle.model;

import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.overseatitle.controller.BannerDataManager;

public class OverseaTitleServer {

    public static final String TAG = "OverseaTitleServer";

    public static final int TIMEOUT_MS = 5000;

    public static final String TITLE_ITEM_PREFIX = "new_top_title_";

    public static final String ADS_DIC_NAME = "new_top_ads";

    public static final Object instanceLock = new byte[0];

    public static volatile OverseaTitleServer instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both passed the first
     * check from each creating one.
     */
    public static OverseaTitleServer getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new OverseaTitleServer();
                }
            }
        }
        return instance;
    }

    /**
     * 从服务端获取数据
     */
    public void loadDataFromServer() {
        LogC.infoWithFlag(TAG, "loadDataFromServer", false);
        // Runs the work on a pool thread, because loadTitleData sleeps, makes a network call and
        // returns early when called on the main thread.
        ThreadPoolFactory.execute(10010, TAG, "syncDataFromServer", () -> syncTitleData());
    }

    /**
     * 从服务端同步数据并交给BannerDataManager保存
     */
    public static void syncTitleData() {
        OverseaTitleBean titleData = getInstance().loadTitleData();
        BannerDataManager.getInstance().saveBannerData(titleData);
    }

    public final OverseaTitleBean loadTitleData() {
        LogC.infoWithFlag(TAG, "loadTitleData", false);
        // Returns an unavailable bean rather than running the polling loop and network query on
        // the UI thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LogC.errorWithFlag(TAG, "can not be called from main thread", false);
            return new OverseaTitleBean().inAvailable();
        }

        // 等待服务国家码就绪，最多等待 TIMEOUT_MS 毫秒
        int time = 0;
        String countryCode = "";
        // Polls every 100 ms, and time counts only the sleeps. With TIMEOUT_MS at 5000, an empty
        // code on the 50th read makes time 5000 and ends the loop without sleeping, so the wait is
        // at most 49 sleeps (about 4.9 s). An interrupt is logged and polling continues.
        while (true) {
            countryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                break;
            }
            time = time + 100;
            if (time >= TIMEOUT_MS) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogC.errorWithFlagRaw(TAG, "loadTitleData InterruptedException ", false);
            }
        }
        LogC.debugWithFlag(TAG, "time=" + time + "countryCode=" + countryCode, false);

        // Reached when the country code stayed empty through the whole wait.
        if (TextUtils.isEmpty(countryCode)) {
            return new OverseaTitleBean().inAvailable();
        }

        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName(ADS_DIC_NAME);
        // For example, a country code of FR queries item new_top_title_FR.
        requset.setItemName(TITLE_ITEM_PREFIX + countryCode);

        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(BaseCommonContext.getContext(), "VirtualCard");
        QueryDicsResponse response = wiseCloudVirtualCardServer.queryDics(requset);
        // A non-zero returnCode is handled the same way as no response at all.
        if (response == null || response.returnCode != 0) {
            LogC.debugWithFlag(TAG, "sync data failled", false);
            return new OverseaTitleBean().inAvailable();
        }
        return parseResponse(response);
    }

    public final OverseaTitleBean parseResponse(QueryDicsResponse response) {
        // Only the first dictionary item's value is used, and it must be a JSON object whose keys
        // match OverseaTitleBean's field names.
        LogC.infoWithFlag(TAG, "dicItems.size=" + response.dicItems.size(), false);
        if (response.dicItems.size() <= 0) {
            return new OverseaTitleBean().inAvailable();
        }
        String strData = response.dicItems.get(0).getValue();
        if (TextUtils.isEmpty(strData)) {
            LogC.infoWithFlag(TAG, "data is empty", false);
            return new OverseaTitleBean().inAvailable();
        }
        Gson gson = new Gson();
        OverseaTitleBean titleBean = null;
        try {
            // Malformed JSON becomes an unavailable bean, and the null check below covers text
            // that Gson reads as no value.
            titleBean = gson.fromJson(strData, OverseaTitleBean.class);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "parse json exception", false);
            return new OverseaTitleBean().inAvailable();
        }
        if (titleBean == null) {
            return new OverseaTitleBean().inAvailable();
        }
        // The only path that marks the bean as available.
        return titleBean.available();
    }
}
