/*
 * Home-screen presenter contract: show or hide loading, load or refresh data, query banner and
 * policies, open a product.
 */
package com.huawei.wallet.business.insurance.presenter.inter;

public interface InsuranceHomePresenterInterface {
    void hideLoading();

    void loadHomeData();

    void openInsuranceDetail(String productCode);

    void queryBanner();

    void queryPolicyList();

    void refreshHome();

    void showLoading();
}
