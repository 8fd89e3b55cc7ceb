/*
 * Fetches the detail of one insurance category off the calling thread and reports the result to
 * the attached view. The runnable builds a request for the category number, stops if no view is
 * attached, and calls the server. It turns a missing response into a -99 error, then either stores
 * the category in ModuleCategoryProductDataManager and shows it, or shows the error code and
 * description.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.presenter;

import com.huawei.wallet.business.insurance.base.mvp.BasePresenter;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.request.QueryCategoryDetailProductRequest;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryDetailProductResponse;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.server.InsuranceServerImp;
import com.huawei.wallet.business.insurance.function.insurancecategory.manager.ModuleCategoryProductDataManager;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.inter.IHomeCategoryProductsTypesView;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class HomeCategoryProductsTypesPresenter extends BasePresenter<IHomeCategoryProductsTypesView> {

    public static final String TAG = HomeCategoryProductsTypesPresenter.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onAttach() {
    }

    /**
     * Returns at once: the request and every view callback run inside the submitted runnable.
     */
    public void requestCategoryProductDetail(final String categoryNo) {
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {
                LogInsurance.logVerboseMessage(getTag(), "requestCategoryProductDetailInfo start.");
                QueryCategoryDetailProductRequest queryCategoryDetailProductRequest = new QueryCategoryDetailProductRequest();
                queryCategoryDetailProductRequest.setCategoryNo(categoryNo);
                IHomeCategoryProductsTypesView view = getView();
                // The view is checked only once, before the server call, and that same reference
                // is used for the callbacks afterwards.
                if (view == null) {
                    return;
                }
                InsuranceServerImp insuranceServerImp = new InsuranceServerImp(view.getViewActivity());
                QueryCategoryDetailProductResponse productResponse = insuranceServerImp.queryClassifiedInfoCategoryProductDetail(queryCategoryDetailProductRequest);
                // A null server response is replaced with a -99 response, so it goes down the same
                // error path; the view then gets showError("-99", "-99").
                if (null == productResponse) {
                    productResponse = new QueryCategoryDetailProductResponse();
                    productResponse.setReturnCode(-99);
                    productResponse.setReturnDesc("-99");
                }
                // Success needs both return code 0 and a non-null category; code 0 with no
                // category still goes to showError with code "0".
                if (productResponse.getReturnCode() == 0 && null != productResponse.getClassifiedInfo()) {
                    CategoryProductInfo currentCategoryProduct = productResponse.getClassifiedInfo();
                    // Stored as the manager's current category before the view is told, so view
                    // code that reads the manager's current-category getters sees the new data.
                    ModuleCategoryProductDataManager.getInstance().setCurrentCategoryProduct(currentCategoryProduct);
                    view.showCategoryProduct(currentCategoryProduct);
                    LogInsurance.logVerboseMessage(getTag(), "requestCategoryProductDetailInfo end. result is success.");
                    return;
                }
                // Concatenating with an empty string turns the int return code into the String
                // that showError takes.
                view.showError("" + productResponse.getReturnCode(), productResponse.getReturnDesc());
                LogInsurance.logMessage(getTag(), "requestCategoryProductDetailInfo end. result is error.");
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "requestCategoryProductDetailInfo", walletRunnable);
    }
}
