package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * Namespace for the view contracts of the bind, takeover and transfer flows. Each nested type
 * extends IBaseView. Success callbacks receive the typed response. Most failures carry only a
 * string, except TakeoverApply.onApplyError, which gets the full response. BindFinalCheck reports
 * six distinct outcomes. Some signatures are identical across types: TakeoverApplyConfirm and
 * TransferConfirm share onConfirmSuccess(HuaweiCardBaseResponse) and onConfirmFailed(String).
 * BindFaceVerify and TransferVerify share onVerifyFailed(String). A class implementing both of a
 * pair gets one method for each shared signature and cannot tell the flows apart there.
 */
public interface RelationCard {
    /**
     * bind a h card by facing.
     */
    interface BindApply extends IBaseView {
        /**
         * when bind apply is success.
         *
         * @param bindHCardApplyResponse response
         */
        void onApplySuccess(BindHCardApplyResponse bindHCardApplyResponse);

        /**
         * fail to apply bind.
         *
         * @param errorMsg error msg
         */
        void onApplyFailed(String errorMsg);
    }

    /**
     * bind a h card face verify.
     */
    interface BindFaceVerify extends IBaseView {
        /**
         * when face verify is success.
         *
         * @param faceVerifyResponse faceVerifyResponse
         */
        void onVerifySuccess(BindHCardFaceVerifyResponse faceVerifyResponse);

        /**
         * fail to face verify.
         *
         * @param errorMsg error msg
         */
        void onVerifyFailed(String errorMsg);
    }

    /**
     * final check to query before apply.
     */
    interface BindFinalCheck extends IBaseView {
        /**
         * the card is bound.
         *
         * @param result bind result
         */
        void onBindSuccess(String result);

        /**
         * binding failed; the page shows the failure.
         *
         * @param errorMsg error message
         */
        void onBindFail(String errorMsg);

        /**
         * the final check failed (sent together with onBindFail).
         *
         * @param errorMsg error message
         */
        void onFinalCheckFail(String errorMsg);

        /**
         * the server is still processing the binding.
         */
        void onBindTimeout();

        /**
         * the final check started a transaction; its result is polled.
         *
         * @param transactionId transaction id
         */
        void onTransactionStarted(String transactionId);

        /**
         * bind progress.
         *
         * @param progress progress value
         */
        void updateProgress(int progress);
    }

    /**
     * take over apply.
     */
    interface TakeoverApply extends IBaseView {
        /**
         * when result.
         *
         * @param takeoverApplyResponse response
         */
        void onTakeoverApplySuccess(TakeoverApplyResponse takeoverApplyResponse);

        /**
         * when error.
         *
         * @param takeoverApplyResponse takeoverApplyResponse
         */
        void onTakeoverApplyFail(TakeoverApplyResponse takeoverApplyResponse);
    }

    /**
     * take over apply confirm
     */
    interface TakeoverApplyConfirm extends IBaseView {
        /**
         * when confirm is success.
         *
         * @param resultBean bean
         */
        void onTakeoverConfirmSuccess(HuaweiCardBaseResponse resultBean);

        /**
         * when confirm is error.
         *
         * @param errorJson errorJson
         */
        void onTakeoverConfirmFail(String errorJson);
    }

    /**
     * take over active
     */
    interface TakeoverApplyActive extends IBaseView {
        /**
         * when active is success.
         *
         * @param resultBean resultBean
         */
        void onTakeoverActiveSuccess(HuaweiCardBaseResponse resultBean);

        /**
         * when active is error.
         *
         * @param errorJson errorJson
         */
        void onTakeoverActiveFail(String errorJson);
    }

    /**
     * transfer face verify.
     */
    interface TransferVerify extends IBaseView {
        /**
         * when face verify is success.
         *
         * @param resultBean resultBean
         */
        void onTransferVerifySuccess(FaceVerifyResponse resultBean);

        /**
         * when fail to verify.
         *
         * @param errorJson errorJson
         */
        void onTransferVerifyFail(String errorJson);
    }

    /**
     * transfer query.
     */
    interface TransferQuery extends IBaseView {
        /**
         * when query is success.
         *
         * @param resultBean resultBean
         */
        void onTransferQuerySuccess(TakeoverQueryResponse resultBean);

        /**
         * when fail to query.
         *
         * @param errorMsg error msg
         */
        void onTransferQueryFail(String errorMsg);
    }

    /**
     * transfer Confirm.
     */
    interface TransferConfirm extends IBaseView {
        /**
         * when transfer confirm is success.
         *
         * @param resultBean resultBean
         */
        void onTransferConfirmSuccess(HuaweiCardBaseResponse resultBean);

        /**
         * when fail to confirm.
         *
         * @param errorMsg errorMsg
         */
        void onTransferConfirmFail(String errorMsg);
    }

    /**
     * bind confirm.
     */
    interface BindConfirm extends IBaseView {
        void bindConfirmSuccess(HuaweiCardBaseResponse response);

        void bindConfirmFail(String errorMsg);
    }
}
