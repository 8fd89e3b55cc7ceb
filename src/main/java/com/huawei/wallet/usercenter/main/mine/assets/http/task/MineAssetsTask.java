/*
 * Runnable that fetches my-assets data using a Context held weakly and reports the outcome to a
 * view callback. A null response or a nonzero return code goes to onAssetsLoaded, and a success
 * goes to onAssetsUpdated.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.task;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.mine.assets.callback.MineAssetsViewCallback;
import com.huawei.wallet.usercenter.main.mine.assets.http.MineAssetsServiceImp;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.MineAssetsResponse;

import java.lang.ref.WeakReference;

/**
 * 我的资产异步查询任务
 *
 */
public class MineAssetsTask implements Runnable {
    public static final String TAG = "MineAssetsTask";

    /**
     * Held weakly so that a queued task does not keep the Context alive. run skips the query once
     * the Context has been collected.
     */
    public WeakReference<Context> contextRef;

    public MineAssetsViewCallback callback;

    /**
     * MineAssetsTask
     * 
     * @param context context
     * @param callback callback
     */
    public MineAssetsTask(Context context, MineAssetsViewCallback callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    /**
     * Fetches synchronously on the calling thread. Calling it directly skips the weak-reference
     * check in run.
     */
    public void queryAssets(Context context) {
        MineAssetsResponse cardResp = new MineAssetsServiceImp(context).fetchAssets();
        if (null != cardResp) {
            // Logged at error level even when the call succeeds.
            LogC.error("MineAssetsTask", "response returnCode = " + cardResp.getReturnCode());
        }
        // 查询失败或返回码非0
        if (null == cardResp || cardResp.getReturnCode() != 0) {
            // The failure path may hand the callback a null response, so onAssetsLoaded has to
            // cope with null.
            if (null != callback) {
                callback.onAssetsLoaded(cardResp);
            }
            return;
        }

        if (null != callback) {
            callback.onAssetsUpdated(cardResp);
        }
    }

    @Override
    public void run() {
        // If the Context is gone, neither callback method is invoked.
        Context context = contextRef.get();
        if (null == context) {
            return;
        }

        queryAssets(context);
    }
}
