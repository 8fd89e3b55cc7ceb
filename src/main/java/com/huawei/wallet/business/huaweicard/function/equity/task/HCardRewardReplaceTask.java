/*
 * Asks the reward replace service whether a card's reward package can be replaced, and hands the
 * answer to a callback. run turns the stored card id into a request and calls the service with the
 * context. If the context has been collected, run returns silently and the callback is never
 * called. A null answer from the service is replaced by a fresh response carrying -99.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardPackageReplaceQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardReplaceServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class HCardRewardReplaceTask implements WalletRunnable {

    /**
     * Held weakly so a task still waiting in a queue does not keep the caller's context alive.
     */
    public final WeakReference<Context> contextRef;

    public final ResultCall<RewardPackageReplaceQueryResponse> callback;

    public final String cardId;

    public HCardRewardReplaceTask(Context context, String cardId, ResultCall<RewardPackageReplaceQueryResponse> callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.cardId = cardId;
    }

    @Override
    public void run() {
        // Built before the context check, so it is created even when run then returns early.
        RewardPackageReplaceQueryRequest request = new RewardPackageReplaceQueryRequest(cardId);
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        CardServerBaseResponse response = new RewardReplaceServiceImpl(context).queryPackageReplace(request);
        if (response == null) {
            // no server answer: report a generic failure code
            response = new RewardPackageReplaceQueryResponse();
            response.returnCode = -99;
        }
        // response is declared as the base response type, so the raw cast below is what lets it
        // reach the typed callback. With a null callback the result is dropped.
        if (null != callback) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
