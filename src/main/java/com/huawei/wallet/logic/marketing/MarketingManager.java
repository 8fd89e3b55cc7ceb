/*
 * Starts a background marketing request and passes its result to the caller's Handler as a
 * Message. On success, obj carries the promotion list and what is set to successWhat. On failure,
 * an empty message with failureWhat is sent. requestMarketingMaterial is static and does not use
 * the singleton.
 */
package com.huawei.wallet.logic.marketing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public class MarketingManager {
    public static final String TAG = "MarketingManager";

    public Context context;

    public static volatile MarketingManager instance = null;

    public static final byte[] instanceLock = new byte[0];

    public static String getTag() {
        return TAG;
    }


    /**
     * Only the first Context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static MarketingManager getInstance(Context context) {
        if (null == instance) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new MarketingManager(context);
                }
            }
        }
        return instance;
    }

    public MarketingManager(Context context) {
        this.context = context;
        LogC.debug(TAG, "context == null : " + (this.context == null), false);
    }

    /**
     * The handler must be non-null. Messages arrive on the handler's thread, so UI work can be
     * done there. If the server call yields no response at all, MarketingThread calls neither
     * callback, and no message is sent.
     */
    public static void requestMarketingMaterial(Context context, final Handler handler,
                                                final int successWhat, final int failureWhat) {

        MarketingThread marketingThread =
                new MarketingThread(context, new MarketingCallBack() {
                    @Override
                    public void onSuccess(List<MktPromotionInfo> promotionInfoList) {
                        LogC.info(getTag(), "MarketingManager  getMarketingMaterial: success", false);
                        Message msg = Message.obtain();
                        msg.obj = promotionInfoList;
                        msg.what = successWhat;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogC.info(getTag(),
                                "MarketingManager  getMarketingMaterial: failed errorCode=" + errorCode,
                                false);

                        // Only the what code reaches the handler. The errorCode itself is only
                        // logged.
                        Message msg = Message.obtain();
                        msg.what = failureWhat;
                        handler.sendEmptyMessage(msg.what);

                    }
                });
        // Queues the request on the shared thread pool to start after a 1000 ms delay, labelled
        // with this class's tag and a task name.
        ThreadPoolFactory.executeDelayed(1000L, 10030, TAG, "getMarketingMaterial", marketingThread);
    }


}
