/*
 * Sends three kinds of quota queries for a bank through the shared quota model singleton and
 * routes each reply to a handler. Each handler picks a success or a failure method on the attached
 * view. Every handler returns early when the presenter is detached or has no view, so replies that
 * arrive after the screen is gone are dropped. On success, the qualification handler also stores
 * two flags from the reply in per-bank preferences, keyed by the bank id given to the query. A
 * separate dictionary lookup is run through the thread pool and passes a non-empty configured
 * value to the view.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.model.FinancialRepayChargeQuotaModel;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialCouponView;
import com.huawei.wallet.business.huaweicard.function.financing.request.ChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialChargeQuotaQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardQuotaQualificationQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.ChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class FinancialChargeQuotaPresenter extends BasePresenter<FinancialCouponView> {

    public static final String TAG = "FinancialChargeQuotaPresenter";

    public static final String DEFAULT_VALUE = "0";

    @Override
    public void onAttached() {

    }

    /**
     * Builds a paged charge-quota request of the given type; only the paging fields that are
     * actually supplied are copied onto it.
     */
    public void queryChargeQuota(String bankId, String type,Integer index,Integer size) {
        ChargeQuotaQueryRequest request = new ChargeQuotaQueryRequest(bankId);
        request.setType(type);
        request.setBankId(bankId);
        // An index of null or 0 leaves the begin index unset, so the request keeps whatever
        // default it already has; an index of 5 is sent as the string "5".
        if(index!=null&&index!=0){
            request.setBeginIndex(index+"");
        }
        // A null size leaves the page size unset; any other value, including 0, is sent as given.
        if(size!=null){
            request.setPageSize(size);
        }
        // The reply comes back through the callback into handleChargeQuotaResult, which checks
        // again whether the view still exists.
        FinancialRepayChargeQuotaModel.getInstance()
                .queryRepayChargeQuota(getContext(),
                        response -> handleChargeQuotaResult(response),
                        request);
    }


    public void queryFinancialChargeQuota(String bankId) {
        HcardFinancialChargeQuotaQueryRequest request = new HcardFinancialChargeQuotaQueryRequest(bankId);
        FinancialRepayChargeQuotaModel.getInstance()
                .queryRepayChargeQuotaNew(getContext(),
                        response -> handleFinancialChargeQuotaResult(response),
                        request);
    }


    public void queryQualification(String bankId) {
        HcardQuotaQualificationQueryRequest request = new HcardQuotaQualificationQueryRequest(bankId);
        // The bank id is captured in the callback so the handler can store the qualification flags
        // under the same bank.
        FinancialRepayChargeQuotaModel.getInstance().queryQuotaQualification(getContext(),
                response -> handleQualificationResult(bankId, response), request);

    }


    /**
     * 加载字典
     */
    public void loadDictionary() {
        // Hands loadOpenRuleWeb to the thread pool under this type and task name; the looked-up
        // value reaches the view only through that method.
        ThreadPoolFactory.executeByType(10020, "FinancialChargeQuotaPresenter",
                "financial_load_dic",
                this::loadOpenRuleWeb);
    }


    public final void handleQualificationResult(String bankId, HcardQuotaQueryQualificationResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        // A return code of 0 is the only success case; any other code goes to the error method
        // with the whole response.
        if (response.getReturnCode() == 0) {
            getView().showQuotaQualification(response);
            // The two flags are written only on success, so a failed query leaves any previously
            // stored values for this bank in place.
            HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_financial_show_wel_title", response.getIsAvailable(), bankId);
            HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_financial_show_coupon_enter", response.getIsParticipate(), bankId);
        } else {
            getView().showQuotaQualificationError(response);
        }
    }

    public final void loadOpenRuleWeb() {
        // The dictionary lookup runs before the view check, so it still happens when the presenter
        // has already been detached.
        String url = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic",
                "financial_open_rule_web");
        FinancialCouponView view = getView();
        if (isDetached() || view == null) {
            return;
        }
        // A null or empty value shows nothing; a non-empty one is passed to showErrorMessage.
        if (!TextUtils.isEmpty(url)) {
            view.showErrorMessage(url);
        }
    }

    public final void handleChargeQuotaResult(ChargeQuotaQueryResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        // Code 0 shows the list; every other code is sent to showChargeQuota with the same
        // response.
        if (response.getReturnCode() == 0) {
            getView().showChargeQuotaList(response);
        } else {
            getView().showChargeQuota(response);
        }
    }

    public final void handleFinancialChargeQuotaResult(HcardFinancialChargeQuotaQueryResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().showFinancialChargeQuota(response);
        } else {
            getView().showFinancialChargeQuotaResult(response);
        }
    }


}
