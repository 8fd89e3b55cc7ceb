/*
 * A Runnable that keeps a weak context and a result callback; run only logs when either field is
 * null, and issues no query and no callback.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CardPrivilegeQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * CardPrivilegeQueryTask
 *
 */
public class CardPrivilegeQueryTask implements Runnable {

    private WeakReference<Context> contextRef;

    private ResultCall<CardPrivilegeQueryResponse> resultCall;

    /**
     * CardPrivilegeQueryTask
     *
     * @param context Context
     * @param call ResultCall
     */
    public CardPrivilegeQueryTask(Context context, ResultCall<CardPrivilegeQueryResponse> call) {
        // A null context still yields a non-null WeakReference, whose get() returns null.
        contextRef = new WeakReference<>(context);
        resultCall = call;
    }

    /**
     * run makes no service call and never invokes resultCall; its only effect is up to two info
     * log lines.
     */
    @Override
    public void run() {
        if (contextRef == null) {
            LogHuaweiCard.info("CardPrivilegeQueryTask", " mContext is null ", false);
        }
        if (resultCall == null) {
            LogHuaweiCard.info("CardPrivilegeQueryTask", " mCall is null ", false);
        }
    }
}
