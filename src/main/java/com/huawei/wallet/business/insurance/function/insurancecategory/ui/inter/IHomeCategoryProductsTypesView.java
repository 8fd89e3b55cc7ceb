/*
 * View contract for the category products screen: its caller hands it a CategoryProductInfo to
 * display, or an error code and message, and can ask it for its hosting Activity.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.ui.inter;

import android.app.Activity;

import com.huawei.wallet.business.insurance.base.mvp.IBaseView;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;

public interface IHomeCategoryProductsTypesView extends IBaseView {
    void showCategoryProduct(CategoryProductInfo categoryProductInfo);

    void showError(String errorCode, String errorMessage);

    Activity getViewActivity();
}
