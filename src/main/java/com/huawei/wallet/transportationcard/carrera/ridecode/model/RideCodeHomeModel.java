/*
 * Starts an asynchronous dictionary query for an issuer's hot FAQ entries on the shared thread
 * pool. The caller's callback receives the result from QueryDicsTask.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.carrera.ridecode.presenter.RideCodeHomeContract;

/**
 * description: 乘车码首页Model
 */
public class RideCodeHomeModel implements RideCodeHomeContract.RideCodeHomeModel {
    private static final String TAG = RideCodeHomeModel.class.getSimpleName();

    /**
     * @param context   上下文
     * @param issuerId  issuerId
     * @param callback 查询回调
     */
    @Override
    public void queryHotFaq(Context context, String issuerId, QueryDicsItemCallback callback) {
        LogC.d(TAG, "getCurrentFaqList start, issuerId = " + issuerId, false);

        // The key is the prefix plus the issuer id, so the presenter's "common" lookup queries
        // hot_faq_common in the transport_card_faq_config dictionary.
        String targetDicsKey = "hot_faq_" + issuerId;
        QueryDicsTask task = new QueryDicsTask(context, "transport_card_faq_config", targetDicsKey, callback);
        ThreadPoolManager.getInstance().execute(task);
    }
}
