/*
 * Groups the view contracts for the supplementary-card application flow, with one nested interface
 * per request: placing the order, querying its bill, querying the application record, and loading
 * basic application data. Each contract extends IBaseView and pairs a failure callback, which
 * takes an error message, with a result callback that takes the matching response object. Nothing
 * here fixes the order in which the callbacks arrive.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.view;

import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementApplyResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreateResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementRecordQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface SubCardApply {
    /**
     * Besides failure and result, this contract takes three kinds of intermediate text while the
     * order is placed, plus an integer duration for a countdown.
     */
    interface SubCardCreatView extends IBaseView {
        /**
         * 申请附属卡下单失败
         *
         * @param errorMsg
         */
        void showCreateFailed(String errorMsg);

        /**
         * 申请附属卡下单进度
         *
         * @param orderProgress
         */
        void showCreateProgress(String orderProgress);

        /**
         * 申请附属卡下单警告
         *
         * @param orderWarning
         */
        void showCreateWarning(String orderWarning);

        /**
         * 申请附属卡下单通知
         *
         * @param orderNotice
         */
        void showCreateNotice(String orderNotice);

        /**
         * 申请附属卡下单结果
         *
         * @param response
         */
        void showCreateResult(HcardSupplementCreateResponse response);

        /**
         * 显示订单停留时间
         *
         * @param duration
         */
        void showCountdown(int duration);
    }

    /**
     * Receives the outcome of the bill query as either an error message or an
     * HcardSupplementBillQueryResponse.
     */
    interface SubCardBillView extends IBaseView {
        /**
         * 申请附属卡bill失败
         *
         * @param errorMsg
         */
        void showBillQueryFailed(String errorMsg);

        /**
         * 申请附属卡bill结果
         *
         * @param response
         */
        void showBillQueryResult(HcardSupplementBillQueryResponse response);
    }

    /**
     * Receives the outcome of the record query as either an error message or an
     * HcardSupplementRecordQueryResponse.
     */
    interface SubCardEidView extends IBaseView {
        /**
         * 查询附属卡ID失败
         *
         * @param errorMsg
         */
        void showRecordQueryFailed(String errorMsg);

        /**
         * 查询附属卡ID结果
         *
         * @param response
         */
        void showRecordQueryResult(HcardSupplementRecordQueryResponse response);
    }

    /**
     * Receives the basic application data as an HcardSupplementApplyResponse, or an error message
     * if loading fails.
     */
    interface SubCardApplyView extends IBaseView {
        /**
         * 申请附属卡失败
         *
         * @param errorMsg
         */
        void showApplyFailed(String errorMsg);

        /**
         * 申请附属卡基础信息结果
         *
         * @param response
         */
        void showApplyResult(HcardSupplementApplyResponse response);
    }
}
