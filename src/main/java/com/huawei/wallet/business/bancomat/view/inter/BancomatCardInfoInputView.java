/*
 * Card info entry screen callbacks: show or cancel progress, and receive the eligibility-check
 * response on success or on failure.
 */
package com.huawei.wallet.business.bancomat.view.inter;

import com.huawei.wallet.business.bancomat.model.http.response.CheckCardEligibilityResponse;

public interface BancomatCardInfoInputView {
    void showProgress(String hint);

    void cancelProgress();

    void onCheckSuccess(CheckCardEligibilityResponse resp);

    void onCheckFailed(CheckCardEligibilityResponse resp);
}
