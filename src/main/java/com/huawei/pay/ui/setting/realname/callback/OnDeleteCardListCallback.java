/*
 * Receives the delete-card query response; ResetPwdDeleteCardTask always passes a non-null object,
 * building one on failure.
 */
package com.huawei.pay.ui.setting.realname.callback;

import com.huawei.pay.ui.setting.realname.response.GetResetPwdDeleteCardResponse;

public interface OnDeleteCardListCallback {
    void onResponse(GetResetPwdDeleteCardResponse getResetPwdDeleteCardResponse);
}
