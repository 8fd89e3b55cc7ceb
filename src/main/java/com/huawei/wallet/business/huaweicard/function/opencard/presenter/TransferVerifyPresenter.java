/*
 * Runs a face-verification call for a transfer on a pooled task and reports the outcome to the
 * view passed in at construction. transferVerify fills the request's client pass info from
 * clientInfo and infoType, then calls verifyTransferFace on a new OpenCardServiceImpl built from
 * the stored context. A return code of 0 goes to onTransferVerifySuccess and any other code goes
 * to onTransferVerifyFail. The context and view fields are shared by every call and are read when
 * the task runs, not when it is queued.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class TransferVerifyPresenter {
    public static final String TAG = "TransferVerifyPresenter";
    public Context context;
    public RelationCard.TransferVerify transferVerifyView;

    public TransferVerifyPresenter(Context context2, RelationCard.TransferVerify transferVerifyView2) {
        this.context = context2;
        this.transferVerifyView = transferVerifyView2;
    }

    /**
     * Returns at once, because all work happens in the Runnable handed to ThreadPoolFactory, so
     * the view callbacks fire from inside that task rather than from the caller's own call.
     */
    public void transferVerify(final TransferVerifyRequest request, final String clientInfo, final int infoType) {
        ThreadPoolFactory.executeByType(10010, TAG, "transferVerify", new Runnable() {
            @Override
            public void run() {
                // A null request ends the task quietly, so neither view callback runs and the
                // caller gets no signal.
                if (request == null) {
                    return;
                }
                // The pass info is set before the context check, so the request is changed even
                // when the service call is then skipped.
                request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(clientInfo, infoType));
                if (TransferVerifyPresenter.this.context == null) {
                    return;
                }
                // A new service object is built on each call, and nothing is cached between calls.
                FaceVerifyResponse faceVerifyResponse = new OpenCardServiceImpl(TransferVerifyPresenter.this.context).verifyTransferFace(request);
                // Only a return code of exactly 0 counts as success, so 1 or -1 both take the
                // failure branch.
                if (faceVerifyResponse.getReturnCode() == 0) {
                    LogHuaweiCard.info(TransferVerifyPresenter.TAG, "transferVerify success", false);
                    TransferVerifyPresenter.this.transferVerifyView.onTransferVerifySuccess(faceVerifyResponse);
                } else {
                    LogHuaweiCard.info(TransferVerifyPresenter.TAG, "transferVerify fail", false);
                    TransferVerifyPresenter.this.transferVerifyView.onTransferVerifyFail(faceVerifyResponse.getErrorCodeMsg(""));
                }
            }
        });
    }
}
