/*
 * Confirms an e-card transfer on a thread-pool task and reports success or the error message to
 * the confirm view. It does not extend BasePresenter, so it has no attach or detach state, and
 * callbacks go straight to the constructor's view.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferComfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 一卡通--电子卡搬迁接口 confirmPresenter
 *
 */
public class TransferConfirmPresenter {
    public static final String TAG = "TransferConfirmPresenter";

    /**
     * Used to build a new OpenCardServiceImpl on each confirmTransfer call.
     */
    public Context context;

    public RelationCard.TransferConfirm confirmView;

    public TransferConfirmPresenter(Context context, RelationCard.TransferConfirm confirmView) {
        this.context = context;
        this.confirmView = confirmView;
    }

    /**
     * 请求确认接口
     * @param request request
     */
    public void confirmTransfer(final TransferComfirmRequest request) {
        // The service is created inside the task, so the blocking call and the view callbacks all
        // run on the pool thread, with no check that the view is still showing.
        ThreadPoolFactory.executeByType(10010, TAG, "transferConfirm", new Runnable() {
            @Override
            public void run() {
                OpenCardServiceImpl cardService = new OpenCardServiceImpl(context);
                HuaweiCardBaseResponse response = cardService.confirmTransfer(request);
                // Only return code 0 counts as success; other codes pass the error message, with
                // "" as the argument.
                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.debug(TAG, "transferConfirm success", false);
                    confirmView.onTransferConfirmSuccess(response);
                } else {
                    LogHuaweiCard.debug(TAG, "transferConfirm fail", false);
                    confirmView.onTransferConfirmFail(response.getErrorCodeMsg(""));
                }
            }
        });
    }
}
