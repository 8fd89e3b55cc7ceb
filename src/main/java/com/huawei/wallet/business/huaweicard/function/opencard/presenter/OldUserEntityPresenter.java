/*
 * Looks up the mailing address of an existing user. queryMailAddress runs an OldUserEntityTask on
 * the thread pool, and its result reaches onMailAddressResult, which shows the address or an error
 * message on the view.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.opencard.request.MailingAddressQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.MailingAddressQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.OldUserEntityTask;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OldUserEntityView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class OldUserEntityPresenter extends BasePresenter<OldUserEntityView> {

    public static final String TAG = "OldUserEntityPresenter";

    @Override
    public void onAttached() {
    }

    public final void onMailAddressResult(final MailingAddressQueryResponse queryResponse) {
        // Results after detach are dropped; past this point the view is used without a null check.
        if (isDetached()) {
            return;
        }

        if (queryResponse.getReturnCode() == 0) {
            getView().showMailingAddress(queryResponse);
        } else if (-4 == queryResponse.getReturnCode()) {
            getView().showAddressError(getContext().getString(R.string.wb_request_control_global));
        } else {
            getView().showAddressError(queryResponse.getErrorCodeMsg(""));
        }
    }

    public void queryMailAddress(String transactionId, String pukCode) {
        // A null or empty PUK code fails at once with a generic server-error message and no
        // request is sent; the view must be attached for this call.
        if (TextUtils.isEmpty(pukCode)) {
            getView().showAddressError(BaseCommonContext.getContext().getString(R.string.bankcard_pos_server_error));
            return;
        }
        MailingAddressQueryRequest mailingAddressQueryRequest = new MailingAddressQueryRequest(transactionId);
        mailingAddressQueryRequest.setTransactionId(pukCode);
        ThreadPoolFactory.executeByType(10010, TAG, "queryMailAddress",
                new OldUserEntityTask(getContext(), result -> onMailAddressResult(result), mailingAddressQueryRequest));
    }
}
