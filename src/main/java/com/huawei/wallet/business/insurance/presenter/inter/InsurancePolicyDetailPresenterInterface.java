/*
 * Presenter contract for fetching one policy's detail by id and policy number.
 */
package com.huawei.wallet.business.insurance.presenter.inter;

public interface InsurancePolicyDetailPresenterInterface {
    void queryPolicyDetail(String id, String policyNumber);
}
