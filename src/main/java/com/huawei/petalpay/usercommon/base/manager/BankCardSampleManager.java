package com.huawei.petalpay.usercommon.base.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for obtaining the sample information of the bank cards and
 * updating the local cache to the sp file
 *
 */
public class BankCardSampleManager {
    private static final String TAG = "BankCardSampleManager";

    /**
     * simple lock
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * instance obj
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BankCardSampleManager instance;

    /**
     * The time used for refreshing data is 10 minutes
     */
    private static final long REFRESH_TIME = 10 * 60;

    /**
     * The last query time is used to control the query interval
     */
    private long lastQueryTime = 0;

    /**
     * get instance obj
     *
     * @return BankCardSampleManager obj
     */
    public static BankCardSampleManager getInstance() {
        // Double-checked locking. The volatile field makes the instance visible to other threads
        // fully built. The second check stops two threads that both passed the first from each
        // creating one.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new BankCardSampleManager();
                }
            }
        }

        return instance;
    }

    /**
     * parase service return value
     *
     * @param context   context ob
     * @param paramList info list
     */
    private void dealWithCardSampleList(Context context, List<ParamInfo> paramList) {
        // Returns before lastQueryTime is set, so the next refresh queries the service again.
        if (paramList == null) {
            LogPetalPay.warn(TAG, "param list is null", false);
            return;
        }
        LogPetalPay.info(TAG, "param list size = " + paramList.size(), false);
        List<BankCardSampleInfo> sampleList = new ArrayList<>();
        for (ParamInfo paramInfo : paramList) {
            // Entries whose description does not parse to a sample are dropped from the list.
            BankCardSampleInfo sampleInfo = CommonParamUtil.getCardSampleFromJson(paramInfo.getParamDesc());
            if (sampleInfo != null) {
                sampleInfo.setCardTag(getCardTag(paramInfo.getParamCode()));
                sampleList.add(sampleInfo);
            }
        }

        // Save the query time. It is mainly used for filtering abnormal query within 10 minutes
        lastQueryTime = System.currentTimeMillis() / 1000L;
        // Committed even when every entry was dropped, so an empty list can be written.
        CommonParamUtil.commitCardSampleList2Sp(context, sampleList);
    }

    /**
     * find the card sample in the local cache.
     *
     */
    private BankCardSampleInfo findCardSampleFromCache(Context ctx, String cardTag) {
        LogPetalPay.info(TAG, "findCardSampleFromCache start.", false);

        // load local cache first
        List<BankCardSampleInfo> cardSampleListCache = CommonParamUtil.getCardSampleListFromSp(ctx);
        // An empty cache is treated as a miss; queryCardSample then falls back to a service sync.
        if (cardSampleListCache.isEmpty()) {
            LogPetalPay.info(TAG, "cardSampleListCache is empty.", false);
            return null;
        }
        for (BankCardSampleInfo sampleInfo : cardSampleListCache) {
            // TextUtils.equals treats two nulls as equal. With duplicate tags the first cached
            // entry wins.
            if (TextUtils.equals(sampleInfo.getCardTag(), cardTag)) {
                LogPetalPay.info(TAG, "findCardSample : cardTag is " + cardTag, false);
                return sampleInfo;
            }
        }
        LogPetalPay.info(TAG, "findCardSampleFromCache not exist. cardTag is " + cardTag, false);
        return null;
    }

    /**
     * get the real card name
     *
     * @param bankTag report the provisional card image tag
     * @return real card name
     */
    private String getCardTag(String bankTag) {
        String cardTag = "";
        if (TextUtils.isEmpty(bankTag)) {
            LogPetalPay.warn(TAG, "bankTag is empty", false);
            return cardTag;
        }

        // Only "HUAWEI_CARD" keeps its own tag. Every other code, and an empty one, maps to "". A
        // lookup with "" therefore returns the first sample with an unknown code.
        switch (bankTag) {
            case "HUAWEI_CARD":
                cardTag = bankTag;
                break;
            default:
                break;
        }
        LogPetalPay.info(TAG, "getCardTag cardTag is " + cardTag + " bankTag is " + bankTag, false);
        return cardTag;
    }

    /**
     * get all cardSample data from service.
     *
     * @param context
     */
    private void queryAllCardSampleFromService(Context context) {
        LogPetalPay.info(TAG, "queryAllCardSampleFromService start.", false);
        QueryCommonParamsRequest queryParamRequest = new QueryCommonParamsRequest();
        queryParamRequest.addParamBody(
                new ParamRequestBody(CommonParamInfoConstant.ParamType.PARAM_TYPE_CARD_SAMPLE));
        queryParamRequest.setNeedBankList(false);
        CommonServiceImp commonService = new CommonServiceImp(context);
        // Blocking request. In this class it is reached only from the pool task in
        // refreshLocalCardSample.
        QueryCommonParamsResponse response = commonService.queryCommonParamsInfo(queryParamRequest);
        if (response == null) {
            LogPetalPay.info(TAG, "queryAllCardSampleFromService failed. result is null ", false);
            // A null response is reported with empty code and message. The cache and lastQueryTime
            // are left unchanged.
            CommonParamUtil.reportGetCommParaFailed("", "");
            return;
        }

        // "000000" is the only success code. Any other code is reported with the server's display
        // message, and the cache is not touched.
        if (TextUtils.equals(response.getResultCode(), "000000")) {

            LogPetalPay.info(TAG, "queryAllCardSampleFromService success ", false);
            CommonParamUtil.reportGetCommParaSuccess(response.getResultCode());
            // Store the latest service data to the local SP
            dealWithCardSampleList(context, response.getParaList());

        } else {
            CommonParamUtil.reportGetCommParaFailed(response.getResultCode(), response.getDisplayMsg());
            LogPetalPay.info(TAG, "queryAllCardSampleFromService failed. result code is "
                    + response.getResultCode(), false);
        }
    }

    /**
     * Refresh all data in the local local SP area
     *
     * @param ctx
     */
    private void refreshLocalCardSample(Context ctx) {
        // Runs on the pool thread. lastQueryTime is read here and written by
        // dealWithCardSampleList, which may run from the sync callback.
        ThreadPoolManagerUtils.execute(() -> {
            LogPetalPay.info(TAG, "refreshLocalCardSample start.");

            // Check whether the query interval exceeds the refresh time
            long curentTime = System.currentTimeMillis() / 1000L;
            // Times are in seconds and REFRESH_TIME is 600. With a last query at 1000, a call at
            // 1500 is skipped and one at 1601 refreshes. The start value 0 makes the first call
            // always query. Only a non-null parsed list updates lastQueryTime, so failed queries
            // retry on every call.
            if (curentTime - lastQueryTime > REFRESH_TIME) {
                LogPetalPay.info(TAG, "refreshLocalCardSample. need from service.");
                // service inquiry, update local SP
                queryAllCardSampleFromService(ctx);
            } else {
                LogPetalPay.info(TAG, "refreshFeaturesData. no need");
            }
            LogPetalPay.info(TAG, "refreshFeaturesData end.");
        });
    }

    /**
     * get card sample from cache, if not in local, need query from service.
     *
     */
    public void queryCardSample(Context ctx, String cardTag, final CardSampleCallback callback) {
        LogPetalPay.info(TAG, "queryCardSample start.", false);
        // Held weakly so the pending sync does not keep the caller's Context alive. get() may
        // return null once it is collected.
        final WeakReference<Context> weakContext = new WeakReference<>(ctx);

        // Check whether the local cache exists first
        BankCardSampleInfo bankCardSampleInfo = findCardSampleFromCache(weakContext.get(), cardTag);
        // A cache hit answers at once and refreshes in the background. With a null callback, a hit
        // still falls through to the service sync below.
        if (bankCardSampleInfo != null && callback != null) {
            callback.onResult(bankCardSampleInfo);
            // load latest data from service.
            refreshLocalCardSample(weakContext.get());
            return;
        }

        //query from service and display in refresh mode.
        CommonParamInfoManager.getInstance().sysParamWithType(weakContext.get(),
                CommonParamInfoConstant.ParamType.PARAM_TYPE_CARD_SAMPLE, true, new SyncCommonParamBack() {
                    @Override
                    public void onSyncParamList(List<ParamInfo> paramList) {
                        // dealWithCardSampleList also sets lastQueryTime, so background refreshes
                        // are skipped for the next 10 minutes.
                        LogPetalPay.info(TAG, "onSyncParamList", false);

                        //parase and commit sp
                        dealWithCardSampleList(weakContext.get(), paramList);

                        //find sample in local cache
                        if (callback != null) {
                            // May pass null when the synced data has no sample with this tag.
                            callback.onResult(findCardSampleFromCache(weakContext.get(), cardTag));
                        }
                    }

                    @Override
                    public void onSyncFailed() {
                        LogPetalPay.info(TAG, "onSyncFailed", false);
                        if (callback != null) {
                            // The cache and lastQueryTime stay as they were, so a later call tries
                            // the service again.
                            callback.onFailed();
                        }
                    }
                });
    }
}
