/*
 * Claims a theme membership through the member card service and passes the answer to a callback.
 * run reads the weakly held context once; if it has been collected, run logs and returns without
 * any callback. Otherwise the prebuilt request goes unchanged to receiveThemeMember. A null answer
 * is replaced by an empty receive response with -99, so a non-null callback gets an object
 * whenever the service call returns.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ThirdAppMemberCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class ThemeMemberReceiveTask implements WalletRunnable {

    public static final String TAG = "ThemeMemberReceiveTask";

    /**
     * Weak reference; run copies it to a local once, so the context cannot vanish partway through
     * run.
     */
    public WeakReference<Context> contextRef;

    public ResultCall<ThemeMemberReceiveResponse> callback;

    public ThemeMemberReceiveRequest request;

    public ThemeMemberReceiveTask(Context context, ResultCall<ThemeMemberReceiveResponse> callback, ThemeMemberReceiveRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        // Early return: no network call is made and the callback is not called.
        if (context == null) {
            LogHuaweiCard.info(TAG, "context is null", false);
            return;
        }
        ThirdAppMemberCardServiceImpl service = new ThirdAppMemberCardServiceImpl(context);
        // The request is forwarded as supplied; unlike the sign-up task, no default is made for a
        // null request.
        CardServerBaseResponse result = service.receiveThemeMember(request);
        if (result == null) {
            // no server answer: report a generic failure code
            result = new ThemeMemberReceiveResponse();
            result.returnCode = -99;
        }
        // result is typed as the base response, so the raw cast is what lets it reach the typed
        // callback; a null callback drops the result.
        if (null != callback) {
            ((ResultCall) callback).onResult(result);
        }
    }

}
