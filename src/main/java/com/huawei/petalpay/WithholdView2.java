/*
 * Extends the base pay view with callbacks for a withhold flow. It shows a pay list for a withhold
 * id and receives create, confirm and create-success results. Errors arrive as raw response text
 * plus a context string.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.view.IBasePayView;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;

public interface WithholdView2 extends IBasePayView {
    void showSelectPayList(String withholdPayId);

    void onWithholdCreateResult(WithholdCreateResponse withholdCreateResponse);

    void onWithholdConfirmResult(WithholdConfirmResponse withholdConfirmResponse);

    void onWithholdCreateSuccess(WithholdCreateResponse withholdCreateResponse);

    void onWithholdError(String rawResponse, String errorContext);
}
