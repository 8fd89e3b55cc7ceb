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
         * this application has enforced requirements given by the server result code.
         *
         * @param resultCode server result code
         */
        void onCode(int resultCode);

        /**
         * acquire success.
         */
        void onComplete();

        /**
         * the server has no strong requirements; it is determined by the client's recommendation for the next operation.
         *
         * @param nextOptInfo recommendation for the next operation
         */
        void onNotice(String nextOptInfo);

        /**
         * server enforcement has no requirement, its first use, display in the status bar on the home page, go to bind.
         *
         * @param nextOptInfo recommendation for the next operation
         */
        void onWarning(String nextOptInfo);

        /**
         * fail to query.
         *
         * @param errorMsg error message.
         */
        void onError(String errorMsg);

        /**
         * has requirement.
         *
         * @param nextOptInfo recommendation for the next operation
         */
        void onFailure(String nextOptInfo);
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
        void onApplyResult(TakeoverApplyResponse takeoverApplyResponse);

        /**
         * when error.
         *
         * @param takeoverApplyResponse takeoverApplyResponse
         */
        void onApplyError(TakeoverApplyResponse takeoverApplyResponse);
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
        void onConfirmSuccess(HuaweiCardBaseResponse resultBean);

        /**
         * when confirm is error.
         *
         * @param errorJson errorJson
         */
        void onConfirmFailed(String errorJson);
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
        void onActiveSuccess(HuaweiCardBaseResponse resultBean);

        /**
         * when active is error.
         *
         * @param errorJson errorJson
         */
        void onActiveFailed(String errorJson);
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
        void onVerifySuccess(FaceVerifyResponse resultBean);

        /**
         * when fail to verify.
         *
         * @param errorJson errorJson
         */
        void onVerifyFailed(String errorJson);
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
        void onQuerySuccess(TakeoverQueryResponse resultBean);

        /**
         * when fail to query.
         *
         * @param errorMsg error msg
         */
        void onQueryFailed(String errorMsg);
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
        void onConfirmSuccess(HuaweiCardBaseResponse resultBean);

        /**
         * when fail to confirm.
         *
         * @param errorMsg errorMsg
         */
        void onConfirmFailed(String errorMsg);
    }

    /**
     * bind confirm.
     */
    interface BindConfirm extends IBaseView {
        void bindConfirmSuccess(HuaweiCardBaseResponse response);

        void bindConfirmFail(String errorMsg);
    }
}
