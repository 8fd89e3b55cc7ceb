/*
 * Queries the supported eID card issuers and tells the callback whether exactly one was found.
 * start() and run() both call queryEidCard2 on the calling thread. That method fetches the issuer
 * map through QueryEidCardListTask and passes it on with the single-issuer flag.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.task.QueryEidCardListTask;
import com.huawei.wallet.idcard.logic.cardinfo.SupportEidCardInfo;

import java.util.Map;

/**
 * query eidcard info
 */
public class QueryEidCardRunnable implements Runnable {
    public static final String TAG = "IDCard:QueryEidCardRunnable";

    public Context mContext;

    public QueryEidCardCallback mCallback;

    public QueryEidCardRunnable(@NonNull Context context, @NonNull QueryEidCardCallback callback) {
        // The context is stored as given, not converted to the application context.
        mContext = context;
        mCallback = callback;
    }

    /**
     * Runs the query synchronously, the same as run().
     */
    public void start() {
        queryEidCard2();
    }

    @Override
    public void run() {
        queryEidCard2();
    }


    public final void queryEidCard2() {
        // Returns without any callback when the callback or the context is missing.
        if (mCallback == null) {
            LogC.warn(TAG, "queryEidCard(), mCallback is null", false);
            return;
        }
        if (mContext == null) {
            LogC.info(TAG, "queryEidCard(), mContext is null", false);
            return;
        }
        QueryEidCardListTask task = new QueryEidCardListTask(mContext);
        Map<String, SupportEidCardInfo> supportIssuerList = task.querySupportEidCards();
        boolean isSingleIssuer = false;
        // A null or empty map and a map with more than one entry all give false; for example, a
        // map of two issuers yields false and a map of one yields true.
        if (supportIssuerList == null || supportIssuerList.isEmpty()) {
            LogC.info(TAG, "not support id card", false);
        } else if (supportIssuerList.size() > 1) {
            // 超过一个issuer
            LogC.warn(TAG, "there is more than one id card issuer", false);
        } else {
            // 刚好一个issuer
            isSingleIssuer = true;
        }
        // The map is passed on unchanged, so it may be null or empty.
        mCallback.onQueryResult(isSingleIssuer, supportIssuerList);
    }
}
