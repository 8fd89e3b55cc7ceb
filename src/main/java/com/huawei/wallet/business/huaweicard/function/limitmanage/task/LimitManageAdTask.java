/*
 * Runnable that queries category data through CardDetailQueryServiceImpl and passes the response
 * to a ResultCall. run() needs a live Context. It fills in a default request if none was given and
 * adds the user's draw codes when there are any. A null service result is replaced with an empty
 * CategoryQueryResponse carrying return code -99, so the callback is never handed null.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.model.UserDrawModel;
import com.huawei.wallet.business.huaweicard.function.detail.request.CategoryQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CategoryQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class LimitManageAdTask implements Runnable {

    public ResultCall<CategoryQueryResponse> callback;

    public CategoryQueryRequest request;

    /**
     * Held weakly so a queued task does not keep a finished screen reachable; run() returns
     * without calling back once the referent has been cleared.
     */
    public WeakReference<Context> contextRef;

    public LimitManageAdTask(Context context, ResultCall<CategoryQueryResponse> callback,
        CategoryQueryRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }
        if (this.request == null) {
            this.request = new CategoryQueryRequest("CITIC");
        }
        List<Long> drawCodeList = UserDrawModel.getUserDrawCodes(context);
        // A null or empty draw code list leaves the request's own draw code list as it was.
        if (!ListUtils.isEmpty(drawCodeList)) {
            this.request.setDrawCodeList(drawCodeList);
        }
        CardServerBaseResponse response = new CardDetailQueryServiceImpl(context).queryCategory(this.request);
        if (response == null) {
            response = new CategoryQueryResponse();
            response.returnCode = -99;
        }
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
