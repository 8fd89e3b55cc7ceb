/*
 * View contract for a policy detail screen. It supplies its context and activity, and it receives
 * either a detail entity or a query response to display.
 */
package com.huawei.wallet.business.insurance.ui;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.business.insurance.entity.InsurancePolicyDetailEntity;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyDetailResponse;

public interface InsurancePolicyDetailViewInterface {
    Context getViewContext();

    Activity getViewActivity();

    void showPolicyDetail(InsurancePolicyDetailEntity insurancePolicyDetailEntity);

    void showQueryResult(QueryInsurancePolicyDetailResponse queryInsurancePolicyDetailResponse);
}
