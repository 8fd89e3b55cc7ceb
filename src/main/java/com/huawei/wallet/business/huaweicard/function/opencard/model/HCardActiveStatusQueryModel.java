/*
 * Queries a card's activation status in the background. queryActiveStatus builds an
 * ActiveStatusQueryTask from the bank id, area and callback and submits it to ThreadPoolFactory
 * under pool type 10010. When it runs, the task builds a request stamped with VERSION and calls
 * OpenCardServiceImpl synchronously on the pool thread. It then passes the result to the callback.
 * When the service yields null, a response with return code -99 is substituted, so a non-null
 * callback receives an object rather than null.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 激活状态查询Model
 *
 */
public class HCardActiveStatusQueryModel extends BaseHuaweiCardServiceModel {

    /**
     * 类名
     */
    public static final String logTag = "HCardActiveStatusQueryModel";

    /**
     * 接口版本
     */
    public static final String VERSION = "1.0";

    /**
     * 单例对象
     *
     * @return HCardActiveStatusQueryModel的单例对象
     */
    public static HCardActiveStatusQueryModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 查询激活状态
     *
     * @param context     上下文
     * @param bankId      银行id
     * @param area        区域
     * @param callback    回调接口
     */
    public void queryActiveStatus(final Context context, final String bankId, final String area,
                                  final ResultCall<HCardActiveStatusQueryResponse> callback) {
        ActiveStatusQueryTask activeStatusQueryTask = new ActiveStatusQueryTask(context, bankId, area, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "activeStatusQuery",
                activeStatusQueryTask);
    }

    /**
     * 单例
     */
    public static class Singleton {
        public static final HCardActiveStatusQueryModel INSTANCE = new HCardActiveStatusQueryModel();
        public static HCardActiveStatusQueryModel getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Runnable实现类
     *
     */
    public static class ActiveStatusQueryTask implements Runnable {

        public Context context;
        public ResultCall<HCardActiveStatusQueryResponse> callback;
        public String bankId;
        public String area;

        /**
         * Only stores its arguments; no work is done until run is called on the pool thread.
         */
        public ActiveStatusQueryTask(Context context, String bankId, String area,
                                     ResultCall<HCardActiveStatusQueryResponse> callback) {
            this.context = context;
            this.callback = callback;
            this.bankId = bankId;
            this.area = area;
        }

        @Override
        public void run() {
            // The request is rebuilt on every run from the stored bankId and area, with the
            // interface version fixed to VERSION ("1.0").
            HCardActiveStatusQueryRequest request = new HCardActiveStatusQueryRequest(bankId);
            request.setArea(area);
            request.setVersion(VERSION);
            OpenCardServiceImpl openCardService = new OpenCardServiceImpl(context);
            CardServerBaseResponse response = openCardService.queryHCardActiveStatus(request);
            // A null from the service is replaced by an empty status response carrying return code
            // -99, so the callback can branch on returnCode instead of checking for null.
            if (response == null) {
                response = new HCardActiveStatusQueryResponse();
                response.returnCode = -99;
            }
            // The callback is optional. The raw cast is needed because response is declared as the
            // base response type while the callback is typed for the status response.
            if (callback != null) {
                ((ResultCall) callback).onResult(response);
            }
        }
    }



}
