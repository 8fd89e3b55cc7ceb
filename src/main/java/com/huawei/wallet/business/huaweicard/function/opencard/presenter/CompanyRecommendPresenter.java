/*
 * Looks up company-name suggestions and the industry of a named company through
 * OpenCardServiceImpl, and hands each response to a CompanyListView. requestCompanyData and
 * queryIndustryAsync pass the blocking service call to ThreadPoolFactory.executeByType.
 * fetchCompanyData and queryIndustry make the call on the current thread, so the view methods run
 * on whichever thread executes them. A new OpenCardServiceImpl is built from the stored context
 * for every call.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyIndustryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyIndustryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyRecommendResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.CompanyListView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class CompanyRecommendPresenter {
    public static final String TAG = "CompanyRecommendPresenter";

    /**
     * Receives every result; its methods are called from the thread that ran the query, not
     * necessarily the UI thread.
     */
    public final CompanyListView view;

    public final Context context;

    public CompanyRecommendPresenter(Context context, CompanyListView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 查询公司联想词
     *
     * @param companyRecommendRequest 请求公司联想词
     */
    public void requestCompanyData(CompanyRecommendRequest companyRecommendRequest) {
        ThreadPoolFactory.executeByType(10010, TAG, "getCompanyData",
                () -> fetchCompanyData(companyRecommendRequest));
    }

    public final void fetchCompanyData(CompanyRecommendRequest companyRecommendRequest) {
        LogHuaweiCard.info(TAG, "getCompanyData success", false);
        OpenCardServiceImpl service = new OpenCardServiceImpl(context);
        CompanyRecommendResponse companyRecommendResponse = service.queryCompanyRecommend(companyRecommendRequest);
        // Return code 0 shows the response as search results. Any other code still passes the same
        // response to showCompanyRecommend instead of dropping it.
        if (companyRecommendResponse.getReturnCode() == 0) {
            view.showCompanySearchResult(companyRecommendResponse);
        } else {
            LogHuaweiCard.info(TAG, "getCompanyData fail", false);
            view.showCompanyRecommend(companyRecommendResponse);
        }
    }

    public final void queryIndustry(String companyName, String bankId) {
        // A null or empty name returns before any request is made, so the view gets no callback at
        // all.
        if (TextUtils.isEmpty(companyName)) {
            LogHuaweiCard.info(TAG, "queryIndustry companyName can not be empty", false);
            return;
        }
        CompanyIndustryRequest companyIndustryRequest = new CompanyIndustryRequest(bankId);
        companyIndustryRequest.setBankId(bankId);
        companyIndustryRequest.setCompanyName(companyName);
        OpenCardServiceImpl service = new OpenCardServiceImpl(context);
        CompanyIndustryResponse companyIndustryResponse = service.queryCompanyIndustry(companyIndustryRequest);
        if (companyIndustryResponse.getReturnCode() == 0) {
            // On code 0, the industry, its display value and its dictionary id go to
            // onCompanyListError. Any other code calls onCompanyListEmpty with no details.
            view.onCompanyListError(companyIndustryResponse.getIndustry(), companyIndustryResponse.getDisplayValue(),
                    companyIndustryResponse.getDicId());
        } else {
            view.onCompanyListEmpty();
        }
    }

    /**
     * 查询所属行业
     *
     * @param bankId      当前银行id
     * @param companyName 公司名称
     */
    @Deprecated
    public void queryIndustryAsync(String bankId, String companyName) {
        // This method takes (bankId, companyName) but queryIndustry takes (companyName, bankId),
        // so the order is swapped when forwarding.
        ThreadPoolFactory.executeByType(10010, TAG, "queryIndustry", (WalletRunnable) () ->
                queryIndustry(companyName, bankId));
    }
}
