/*
 * Sends a takeover confirmation request on a worker thread and reports the result to the
 * constructor-supplied view. A zero return code passes the full response, and anything else passes
 * only the error message. There is no detach or null check and no BI reporting.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class BindTakeoverConfirmPresenter {

    public static final String LOG_TAG = "BindTakeoverConfirmPresenter";

    public Context context;

    public RelationCard.TakeoverApplyConfirm view;

    public BindTakeoverConfirmPresenter(Context context, RelationCard.TakeoverApplyConfirm view) {
        this.context = context;
        this.view = view;
    }

    public void takeoverConfirm(final TakeoverConfirmRequest request) {
        // The service call blocks, so it runs inside the pool task, and the view callbacks follow
        // on that same worker thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "takeoverConfirm", new Runnable() {
            @Override
            public void run() {
                OpenCardServiceImpl service = new OpenCardServiceImpl(context);
                HuaweiCardBaseResponse response = service.confirmTakeover(request);
                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.info(LOG_TAG, "takeoverConfirm success", false);
                    view.onTakeoverConfirmSuccess(response);
                } else {
                    LogHuaweiCard.info(LOG_TAG, "takeoverConfirm fail", false);
                    // All non-zero return codes, -4 included, are reported the same way, using an
                    // empty string as the argument to getErrorCodeMsg.
                    view.onTakeoverConfirmFail(response.getErrorCodeMsg(""));
                }
            }
        });
    }
}
