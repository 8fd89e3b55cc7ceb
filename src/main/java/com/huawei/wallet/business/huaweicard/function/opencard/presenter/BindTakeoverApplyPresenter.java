/*
 * Validates and normalizes a takeover application request on the calling thread, then sends it on
 * a worker thread and passes the full response to the constructor-supplied view. The success and
 * failure callbacks both receive the whole response object, not just a message.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.Locale;

public class BindTakeoverApplyPresenter {

    public static final String LOG_TAG = "BindTakeoverApplyPresenter";

    public Context context;

    public RelationCard.TakeoverApply view;

    public BindTakeoverApplyPresenter(Context context, RelationCard.TakeoverApply view) {
        this.context = context;
        this.view = view;
    }

    public void takeoverApply(final TakeoverApplyRequest request) {
        // An empty or null name or certificate id ends the call after logging, with no view
        // callback, so the view is never told that nothing was sent.
        if (TextUtils.isEmpty(request.getName())) {
            LogHuaweiCard.error(LOG_TAG, "param name is null by some other error", false);
            return;
        } else if (TextUtils.isEmpty(request.getCertifId())) {
            LogHuaweiCard.error(LOG_TAG, "param certId is null by some other error", false);
            return;
        }
        // Changes the caller's request object in place: the certificate id is uppercased with
        // Locale.ROOT, so for example "ab12x" becomes "AB12X" regardless of the device locale.
        request.setCertifId(request.getCertifId().toUpperCase(Locale.ROOT));
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "takeoverApply", new Runnable() {
            @Override
            public void run() {
                doTakeoverApply(request);
            }
        });
    }


    public final void doTakeoverApply(final TakeoverApplyRequest request) {
        OpenCardServiceImpl service = new OpenCardServiceImpl(context);
        TakeoverApplyResponse response = service.applyTakeover(request);
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(LOG_TAG, "takeoverApply success", false);
            view.onTakeoverApplySuccess(response);
        } else {
            LogHuaweiCard.info(LOG_TAG, "takeoverApply fail", false);
            // The view gets the whole failure response so it can read the codes itself.
            view.onTakeoverApplyFail(response);
        }
    }
}
