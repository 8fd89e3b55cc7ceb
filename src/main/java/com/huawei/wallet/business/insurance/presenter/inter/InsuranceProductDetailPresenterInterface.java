/*
 * Presenter contract that returns a product's detail entity directly for a product id, language
 * and country.
 */
package com.huawei.wallet.business.insurance.presenter.inter;

import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;

public interface InsuranceProductDetailPresenterInterface {
    InsuranceProductEntity getProductDetail(String productId, String language, String country);
}
