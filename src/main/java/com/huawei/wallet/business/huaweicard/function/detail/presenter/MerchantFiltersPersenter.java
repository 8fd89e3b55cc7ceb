/*
 * Loads merchant filter conditions for a bank and reports the result both to the view and as a BI
 * event. queryMerchantFilter returns silently without a view, and returns after logging when
 * BankFunctionsetUtil says the bank lacks function "1025". Otherwise MerchantListModel runs the
 * query and passes the response to handleFilterResponse.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.model.MerchantListModel;
import com.huawei.wallet.business.huaweicard.function.detail.request.MerchantFiltersRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.MerchantFiltersResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcMerchantListFiltersView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;

public class MerchantFiltersPersenter {
    public static final String TAG = "MerchantFiltersPersenter";

    public IHcMerchantListFiltersView view;

    public MerchantFiltersPersenter(IHcMerchantListFiltersView view) {
        this.view = view;
    }

    public void queryMerchantFilter(MerchantFiltersRequest request) {
        if (this.view == null) {
            return;
        }
        if (!BankFunctionsetUtil.getInstance(this.view.getContext()).hasBankFunction("1025", request.getBankId())) {
            LogHuaweiCard.error(TAG, "this bankId is not support queryMerchantListFilter", false);
            return;
        }
        MerchantListModel.getInstance().queryMerchantListFilters(this.view.getContext(), response -> handleFilterResponse(request, response), request);
    }

    /**
     * A null response becomes returnCode -99, so the view still gets onFiltersError and the BI
     * report still fires. The BI call sends the return code as a string, the error message and
     * error code, and changePin as "1" after success or "2" after failure, tagged with the
     * request's bank id.
     */
    public final void handleFilterResponse(MerchantFiltersRequest request, MerchantFiltersResponse filtersResponse) {
        String changePin;
        if (filtersResponse == null) {
            LogHuaweiCard.error(TAG, "queryMerchantFilter response is null.", false);
            filtersResponse = new MerchantFiltersResponse();
            filtersResponse.returnCode = -99;
        }
        if (filtersResponse.returnCode == 0) {
            this.view.onFiltersLoaded(filtersResponse.getFilterCondition());
            changePin = "1";
        } else {
            this.view.onFiltersError(filtersResponse.getErrorCodeMsg(""));
            LogHuaweiCard.info(TAG, "queryMerchantFilter fail ", false);
            changePin = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_020", "HuaweiCard_020003", "" + filtersResponse.getReturnCode(), filtersResponse.getErrorCodeMsg(""), filtersResponse.getErrorCode(), changePin, new BiExtendData(request.getBankId(), null));
    }
}
