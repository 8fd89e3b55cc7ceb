/*
 * Sends a takeover activation request on a worker thread, then calls the constructor-supplied view
 * with either the whole response on a zero return code or the error message otherwise. No detach
 * or null check is made, and no BI event is sent.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverActiveRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class BindTakeoverActivePresenter {

    public static final String LOG_TAG = "BindTakeoverActivePresenter";
    public Context context;

    public RelationCard.TakeoverApplyActive view;

    public BindTakeoverActivePresenter(Context context, RelationCard.TakeoverApplyActive view) {
        this.context = context;
        this.view = view;
    }

    public void takeoverActive(final TakeoverActiveRequest request) {
        // The view callbacks run on this pool thread, not on the caller's thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "takeoverActive", new Runnable() {
            @Override
            public void run() {
                OpenCardServiceImpl service = new OpenCardServiceImpl(context);
                HuaweiCardBaseResponse response = service.activateTakeover(request);
                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.info(LOG_TAG, "takeoverActive success", false);
                    view.onTakeoverActiveSuccess(response);
                } else {
                    LogHuaweiCard.info(LOG_TAG, "takeoverActive fail", false);
                    // The message uses an empty string as the argument to getErrorCodeMsg; no
                    // separate -4 case exists here.
                    view.onTakeoverActiveFail(response.getErrorCodeMsg(""));
                }
            }
        });
    }
}
