/*
 * Runs a lost-card activation request off the caller's thread: lostActive wraps the context,
 * callback and request in a CardLostActiveTask and submits it to the shared ThreadPoolManager
 * pool. The task holds the context only weakly, calls CardChangeServiceImpl.activateLostCard on
 * the pool thread, and hands the response to the callback on that same thread. The single instance
 * lives in a holder class and is created when Singleton is first used.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostActiveRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostActiveResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;

/**
 * <功能简述> 挂失补卡相关操作
 */
public class CardLostActiveModel extends BaseHuaweiCardServiceModel {

    public static CardLostActiveModel getInstance() {
        return CardLostActiveModel.Singleton.instance;
    }

    /**
     * 挂失激活
     *
     * @param context  上下文
     * @param callback 异步回调
     * @param request  参数
     */
    public void lostActive(Context context,
        ResultCall<CardLostActiveResponse> callback, CardLostActiveRequest request) {
        CardLostActiveTask task = new CardLostActiveTask(context, callback, request);

        ThreadPoolManager.getInstance().execute(task);

    }

    /**
     * 将请求放在线程池中去执行的task
     */
    static class CardLostActiveTask implements Runnable {
        private WeakReference<Context> contextRef;

        private ResultCall<CardLostActiveResponse> callback;

        private CardLostActiveRequest request;

        public CardLostActiveTask(Context context, ResultCall<CardLostActiveResponse> lostActiveResponseResultCall,
            CardLostActiveRequest request) {
            // Weak so a queued task does not keep the context reachable; if it is collected before
            // run(), the request is dropped and the callback never fires.
            this.contextRef = new WeakReference<>(context);
            this.callback = lostActiveResponseResultCall;
            this.request = request;
        }

        @Override
        public void run() {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            if (request == null) {
                // A null request is replaced by one built from null, so the service always
                // receives an object.
                request = new CardLostActiveRequest(null);
            }

            CardChangeServiceImpl service = new CardChangeServiceImpl(context);
            CardLostActiveResponse result = service.activateLostCard(request);
            if (result == null) { // 当结果为null时，构造一个错误码为-99的返回
                result = new CardLostActiveResponse();
                result.returnCode = -99;
            }

            // Callers get a response even when the service returns null, but nothing at all when
            // callback is null.
            if (this.callback != null) {
                this.callback.onResult(result);
            }
        }
    }

    static class Singleton {
        private static final CardLostActiveModel instance = new CardLostActiveModel();

        private Singleton(){}
    }
}
