/*
 * Applies the second step silently: the given request is passed to
 * OpenCardServiceImpl.applyStep2Silently on a ThreadPoolFactory worker. Return code 0 calls the
 * view's onSilentSuccess and any other code calls onSilentFailed. The context and view are
 * supplied through the constructor and kept in public fields.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2SilentRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.SilentCustomer;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ApplyStep2SilentPresenter {
    public static final String TAG = "ApplyStep2SilentPresenter";
    public Context context;
    public SilentCustomer.ApplyStep2Silent view;

    public ApplyStep2SilentPresenter(Context context, SilentCustomer.ApplyStep2Silent view) {
        this.context = context;
        this.view = view;
    }

    public void querySilent(HCardApplyStep2SilentRequest silentRequest) {
        // Queues the work and returns without waiting; the caller learns the outcome only through
        // the view.
        ThreadPoolFactory.executeByType(10010, TAG, "queryStep2Silent", () -> doQuerySilent(silentRequest));
    }

    /**
     * The view is called from the pool thread that runs this method; a new OpenCardServiceImpl is
     * made on each call, so no service state is shared between calls.
     */
    public final void doQuerySilent(HCardApplyStep2SilentRequest silentRequest) {
        HuaweiCardBaseResponse response = new OpenCardServiceImpl(this.context).applyStep2Silently(silentRequest);
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "queryStep2Silent success", false);
            this.view.onSilentSuccess(response);
            return;
        }
        LogHuaweiCard.info(TAG, "queryStep2Silent fail", false);
        this.view.onSilentFailed(response);
    }
}
