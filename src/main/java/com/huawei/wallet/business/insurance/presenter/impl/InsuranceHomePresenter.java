/*
 * Drives the insurance home screen. Most entry points schedule a service-card or server query on
 * the shared thread pool, and the worker then pushes the result, or a fallback state, into the
 * attached view. The classroom, cases, guess and bottom-brand queries fetch JSON lists through the
 * service-card module and convert them with the matching adapter before handing beans to the view.
 * Category products are first served from the shared-preferences cache when one exists, then
 * refreshed from the server and saved through the ModuleCategoryProductDataManager singleton. Most
 * workers re-read getView() and stop when it is null, so results that arrive after detach are
 * dropped.
 */
package com.huawei.wallet.business.insurance.presenter.impl;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.business.insurance.base.mvp.BasePresenter;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.request.QueryCategoryProductRequest;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryProductResponse;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.server.InsuranceServerImp;
import com.huawei.wallet.business.insurance.function.insurancecategory.manager.ModuleCategoryProductDataManager;
import com.huawei.wallet.business.insurance.manager.InsuranceBannerManager;
import com.huawei.wallet.business.insurance.presenter.inter.InsuranceHomePresenterInterface;
import com.huawei.wallet.business.insurance.ui.InsuranceHomeViewInterface;
import com.huawei.wallet.business.insurance.util.InsurancePolicyListDataUtil;
import com.huawei.wallet.business.insurance.util.InsuranceSharedPreferencesUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.brand.InsuranceBrandServiceCardJsonAdapter;
import com.huawei.wallet.business.insurance.widget.cases.InsuranceCasesServiceCardJsonAdapter;
import com.huawei.wallet.business.insurance.widget.classroom.InsuranceClassroomServiceCardJsonAdapter;
import com.huawei.wallet.business.insurance.widget.guess.InsuranceGuessServiceCardJsonAdapter;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class InsuranceHomePresenter extends BasePresenter<InsuranceHomeViewInterface> implements InsuranceHomePresenterInterface {
    public static final String tag;

    /**
     * Resolved by module name in the constructor and shared by all four card queries.
     */
    public IServiceCard serviceCard;

    /**
     * Built from the inherited appContext and used only by requestCategoryProducts for the
     * blocking category-product call.
     */
    public InsuranceServerImp server;

    static {
        tag = "InsuranceHomePresenter";
    }

    public InsuranceHomePresenter() {
        this.serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        this.server = new InsuranceServerImp(appContext);
    }

    public static String getTag() {
        return tag;
    }

    @Override
    public void showLoading() {
        // Runs queryBottomBrand on a pool thread, so the view callbacks it makes also run on that
        // thread.
        ThreadPoolFactory.executeByType(10010, "InsurancePresenterImp", "queryInsuranceBottomBrand", () -> queryBottomBrand());
    }

    @Override
    public void hideLoading() {
        // Schedules loadGuess, the guess-card query, on the pool.
        ThreadPoolFactory.executeByType(10010, "InsurancePresenterImp", "queryInsuranceGuess", () -> loadGuess());
    }

    @Override
    public void queryBanner() {
        // Schedules queryCases, the cases-card query, on the pool.
        ThreadPoolFactory.executeByType(10010, tag, "queryInsuranceCases", () -> queryCases());
    }

    @Override
    public void queryPolicyList() {
        // Loading is delegated to InsurancePolicyListDataUtil, which reports back through
        // onPolicyListResult with a response code and a list.
        new InsurancePolicyListDataUtil(appContext, (responseCode, policyList) -> onPolicyListResult(responseCode, policyList)).loadPolicyList();
    }

    @Override
    public void loadHomeData() {
        // Schedules queryClassroom on the pool.
        ThreadPoolFactory.executeByType(10010, tag, "queryInsuranceClassroom", () -> queryClassroom());
    }

    @Override
    public void refreshHome() {
        InsuranceHomeViewInterface view = getView();
        if (view != null) {
            // The banner manager is built on the calling thread from the view's activity and root
            // view, and the worker receives both captured objects.
            InsuranceBannerManager insuranceBannerManager = new InsuranceBannerManager(view.getViewActivity(), view.getRootView(), 16, 312, 90);
            ThreadPoolFactory.executeByType(10010, "InsurancePresenterImp", "queryInsuranceBanner",
                    () -> showBanner(insuranceBannerManager, view));
        }
    }

    @Override
    public void openInsuranceDetail(String str) {
        // Records whether a cached list was already pushed to the view; the server refresh
        // receives it as its flag.
        boolean z = false;
        LogInsurance.logVerbose(tag, "queryHomeCategoryProductInfo start. current categoryType is " + str, false);
        InsuranceHomeViewInterface view = getView();
        if (view == null) {
            return;
        }
        // Only type "1" reads the home category cache, and only "2" reads the recommend cache. Any
        // other type skips both, so the refresh runs with the flag false. For example, type "2"
        // with a stored, non-null list sets that list, calls showStatusMessage("2", true) and sets
        // z to true.
        if (InsuranceSharedPreferencesUtil.containsKey("sp_home_category_product_list") && TextUtils.equals("1", str)) {
            List<CategoryProductInfo> readCategoryProductInfoList = ModuleCategoryProductDataManager.getInstance().readCategoryProductInfoList("sp_home_category_product_list", "");
            if (readCategoryProductInfoList != null) {
                LogInsurance.logVerbose(tag, "categoryProductListFromSp has value,current categoryType is" + str, false);
                ModuleCategoryProductDataManager.getInstance().setCategoryProductInfoList(str, readCategoryProductInfoList);
                view.showStatusMessage(str, true);
                z = true;
            } else {
                LogInsurance.logWarning(tag, "categoryProductListFromSp has no value ,current categoryType is" + str, false);
            }
        }
        if (InsuranceSharedPreferencesUtil.containsKey("sp_home_recommend_product_list") && TextUtils.equals("2", str)) {
            List<CategoryProductInfo> readCategoryProductInfoList2 = ModuleCategoryProductDataManager.getInstance().readCategoryProductInfoList("sp_home_recommend_product_list", "");
            if (readCategoryProductInfoList2 != null) {
                LogInsurance.logVerbose(tag, "categoryProductListFromSp has value,current categoryType is" + str, false);
                ModuleCategoryProductDataManager.getInstance().setCategoryProductInfoList(str, readCategoryProductInfoList2);
                view.showStatusMessage(str, true);
                z = true;
            } else {
                LogInsurance.logWarning(tag, "categoryProductListFromSp has no value ,current categoryType is" + str, false);
            }
        }
        LogInsurance.logVerbose(tag, "request Data runnable start." + str, false);
        // true when cached products were already shown
        boolean flag = z;
        // The server refresh is scheduled even after a cache hit. Because z is reassigned above,
        // the lambda needs the effectively final copy.
        ThreadPoolFactory.executeByType(10010, tag, "requestCategoryProductDetailInfo", () -> requestCategoryProducts(str, flag));
    }

    @Override
    public void onAttach() {
    }

    /**
     * Code 0 with a null list does nothing. Any non-zero code is shown as a page state and logged.
     */
    public final void onPolicyListResult(int responseCode, List list) {
        LogInsurance.logVerbose(tag, "PolicyListCallBack responseCode=" + responseCode, false);
        InsuranceHomeViewInterface ui2 = getView();
        if (ui2 == null) {
            return;
        }
        if (responseCode == 0) {
            if (list != null) {
                ui2.showHistoryPolicies(list);
            }
        } else {
            ui2.showPageState(responseCode);
            LogInsurance.logWarning(tag, "policyListResult, get policy fail, responseCode = " + responseCode, false);
        }
    }

    /**
     * Sends no extra parameters. An error, a null result and an empty converted list all end in
     * view.showLoading(). Only a non-empty list reaches refreshServiceCards.
     */
    public final void queryClassroom() {
        LogInsurance.logVerbose(tag, "queryInsuranceClassroom begin : insurance_classroom", false);
        this.serviceCard.requestServiceCard(this.appContext, "insurance_classroom", null, new IServiceCardCallBack() {
            @Override
            public void onError(String str) {
                LogInsurance.logMessage(InsuranceHomePresenter.getTag(), "queryInsuranceClassroom, error = " + str);
                InsuranceHomeViewInterface insuranceHomeInterface = InsuranceHomePresenter.this.getView();
                if (insuranceHomeInterface == null) {
                    return;
                }
                insuranceHomeInterface.showLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                InsuranceHomeViewInterface insuranceHomeInterface = InsuranceHomePresenter.this.getView();
                if (insuranceHomeInterface == null) {
                    return;
                }
                if (obj == null) {
                    insuranceHomeInterface.showLoading();
                    return;
                }
                // The result is cast to a raw List, so a result of any other type throws
                // ClassCastException here.
                List list = (List) obj;
                List<BaseServiceCardBean> dataFromJson = new InsuranceClassroomServiceCardJsonAdapter().getDataFromJson(list);
                if (dataFromJson.size() == 0) {
                    LogInsurance.logVerbose(InsuranceHomePresenter.getTag(), "queryInsuranceClassroom, serviceCardJsonList size = 0", false);
                    insuranceHomeInterface.showLoading();
                    return;
                }
                insuranceHomeInterface.refreshServiceCards(dataFromJson);
            }
        });
    }

    /**
     * Does not re-check the view: the caller verified it before scheduling, and the same instance
     * gets showResult after initBanner.
     */
    public static void showBanner(InsuranceBannerManager insuranceBannerManager, InsuranceHomeViewInterface insuranceHomeInterface) {
        LogInsurance.logVerbose(tag, "queryInsuranceBanner begin : insurance_banner", false);
        insuranceBannerManager.initBanner();
        insuranceHomeInterface.showResult(true, 4, "show insurance banner");
    }

    /**
     * Same pattern as queryClassroom, but the error, null and empty cases call refreshPage and a
     * non-empty list goes to updateServiceCards.
     */
    public final void queryCases() {
        LogInsurance.logVerbose(tag, "queryInsuranceCases begin : insurance_cases", false);
        this.serviceCard.requestServiceCard(this.appContext, "insurance_cases", null, new IServiceCardCallBack() {
            @Override
            public void onError(String str) {
                LogInsurance.logMessage(InsuranceHomePresenter.getTag(), "queryInsuranceCases, error = " + str);
                InsuranceHomeViewInterface insuranceHomeInterface = InsuranceHomePresenter.this.getView();
                if (insuranceHomeInterface == null) {
                    return;
                }
                insuranceHomeInterface.refreshPage();
            }

            @Override
            public void onSuccess(Object obj) {
                InsuranceHomeViewInterface insuranceHomeInterface = InsuranceHomePresenter.this.getView();
                if (insuranceHomeInterface == null) {
                    return;
                }
                if (obj == null) {
                    insuranceHomeInterface.refreshPage();
                    return;
                }
                List list = (List) obj;
                List<BaseServiceCardBean> dataFromJson = new InsuranceCasesServiceCardJsonAdapter().getDataFromJson(list);
                if (dataFromJson.size() == 0) {
                    LogInsurance.logVerbose(InsuranceHomePresenter.getTag(), "queryInsuranceCases, serviceCardJsonList size = 0", false);
                    insuranceHomeInterface.refreshPage();
                    return;
                }
                insuranceHomeInterface.updateServiceCards(dataFromJson);
            }
        });
    }

    /**
     * Reads the card list synchronously through queryCardStatus instead of a callback. The adapter
     * runs before the view is checked.
     */
    public final void loadGuess() {
        LogInsurance.logVerbose(tag, "queryInsuranceGuess begin : insurance_guess_what_you_need", false);
        List<String> queryCardStatus = this.serviceCard.queryCardStatus(this.appContext, "insurance_guess_what_you_need", "");
        List<BaseServiceCardBean> dataFromJson = new InsuranceGuessServiceCardJsonAdapter().getDataFromJson(queryCardStatus);
        InsuranceHomeViewInterface ui2 = getView();
        if (ui2 != null) {
            // Needs at least three beans to append. For example, two converted beans fall through
            // to hideLoading.
            if (dataFromJson != null && dataFromJson.size() >= 3) {
                ui2.appendServiceCards(dataFromJson);
            } else {
                LogInsurance.logVerbose(tag, "queryInsuranceGuess, serviceCardJsonList size error", false);
                ui2.hideLoading();
            }
        }
    }

    /**
     * Also reads synchronously. When Util.isListEmpty reports the raw list empty, showEmptyView is
     * called; otherwise the converted list goes to replaceServiceCards without a size check.
     */
    public final void queryBottomBrand() {
        LogInsurance.logVerbose(tag, "queryInsuranceBottomBrand begin : insurance_bottom_brand", false);
        List<String> queryCardStatus = this.serviceCard.queryCardStatus(this.appContext, "insurance_bottom_brand", "");
        InsuranceHomeViewInterface ui2 = getView();
        if (ui2 != null) {
            if (Util.isListEmpty(queryCardStatus)) {
                LogInsurance.logVerbose(tag, "queryInsuranceBottomBrand, serviceCardJsonList is empty", false);
                ui2.showEmptyView();
                return;
            }
            ui2.replaceServiceCards(new InsuranceBrandServiceCardJsonAdapter().getDataFromJson(queryCardStatus));
        }
    }

    public final void requestCategoryProducts(String str, boolean z) {
        QueryCategoryProductRequest queryCategoryProductRequest = new QueryCategoryProductRequest();
        queryCategoryProductRequest.setCategoryType(str);
        // The view is read before the blocking server call, so the view present when the request
        // starts receives the result.
        InsuranceHomeViewInterface ui2 = getView();
        if (ui2 == null) {
            return;
        }
        QueryCategoryProductResponse queryInsuranceClassifiedInfoProduct = this.server.queryInsuranceClassifiedInfoProduct(queryCategoryProductRequest);
        // A null response becomes a synthetic failure with code and description -99, so the view
        // gets showInsuranceInfo(str, "-99", "-99").
        if (queryInsuranceClassifiedInfoProduct == null) {
            queryInsuranceClassifiedInfoProduct = new QueryCategoryProductResponse();
            queryInsuranceClassifiedInfoProduct.setReturnCode(-99);
            queryInsuranceClassifiedInfoProduct.setReturnDesc("-99");
        }
        if (queryInsuranceClassifiedInfoProduct.getReturnCode() != 0) {
            ui2.showInsuranceInfo(str, "" + queryInsuranceClassifiedInfoProduct.getReturnCode(), queryInsuranceClassifiedInfoProduct.getReturnDesc());
            return;
        }
        List<CategoryProductInfo> classifiedInfoList = queryInsuranceClassifiedInfoProduct.getClassifiedInfoList();
        // Code 0 with a null or empty list is reported like a failure, for example
        // showInsuranceInfo(str, "0", desc).
        if (classifiedInfoList == null || classifiedInfoList.size() == 0) {
            ui2.showInsuranceInfo(str, "" + queryInsuranceClassifiedInfoProduct.getReturnCode(), queryInsuranceClassifiedInfoProduct.getReturnDesc());
            return;
        }
        // The list is saved before the view is told, the same order as the cache path, which
        // stores the list before calling showStatusMessage.
        ModuleCategoryProductDataManager.getInstance().saveCategoryProductInfoList(str, classifiedInfoList, queryInsuranceClassifiedInfoProduct);
        LogInsurance.logVerbose(tag, "netWork Data runnable success." + str, false);
        ui2.showStatusMessage(str, z);
    }
}
