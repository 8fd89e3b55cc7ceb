/*
 * Presenter that loads a bank's repayment settings and repayment-day trial results through
 * RepaySettingModel, and keeps the last good settings response both in memory and as JSON in local
 * storage. querySettings sends the request, and its callback onSettingQueryResult stores, persists
 * and shows the response when the return code is 0; any other code, or a null response, is shown
 * as a failure. restoreFromCache reads the stored JSON back through loadResponseFromSp, so the
 * view can show settings before any network reply. updateUnActiveBillDay only has an effect once a
 * load or a successful query has filled cachedResponse. Callbacks that arrive after the view is
 * detached are dropped.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.RepaySettingModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayDayTrialReqest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class RepaySetQueryPresenter extends BasePresenter<RepaySettingQueryView> {
    public static final String TAG = "RepaySetQueryPresenter";
    /**
     * Null until loadResponseFromSp parses a stored entry or a query succeeds;
     * updateUnActiveBillDay edits this object in place, and getCachedResponse returns it.
     */
    public RepaySettingQueryResponse cachedResponse;

    public RepaySettingQueryResponse getCachedResponse() {
        return cachedResponse;
    }

    @Override
    public void onAttached() {

    }

    /**
     * Returns false when nothing is stored, the JSON fails to parse, or no view is attached, since
     * loadResponseFromSp returns null in each case. On true, cachedResponse has also been replaced
     * as a side effect of the load.
     */
    public boolean restoreFromCache(String bankId) {
        LogHuaweiCard.debug(TAG, "try to get response from sp... | bank: " + bankId, false);
        RepaySettingQueryResponse loadResponseFromSp = loadResponseFromSp(bankId);
        if (loadResponseFromSp == null) {
            LogHuaweiCard.info(TAG, "getSpCache response==null", false);
            return false;
        }
        if (getView() != null) {
            getView().onSettingQueried(loadResponseFromSp);
        }
        return true;
    }

    /**
     * The reply arrives through the callback, and bankId is captured there so that
     * onSettingQueryResult can attach it to the report event.
     */
    public void querySettings(String bankId) {
        RepaySettingQueryRequest repaySettingQueryRequest = new RepaySettingQueryRequest(bankId);
        RepaySettingModel.getInstance().repaySettingQuery(getContext(),
                repaySettingQueryResponse -> onSettingQueryResult(bankId, repaySettingQueryResponse),
                repaySettingQueryRequest);
    }

    /**
     * The caller's bill day goes into the request with a fixed config type "4"; the result comes
     * back through onDayTrialResult.
     */
    public void queryDayTrial(String bankId, String billDay) {
        RepayDayTrialReqest repayDayTrialReqest = new RepayDayTrialReqest(bankId);
        repayDayTrialReqest.setBillDay(billDay);
        repayDayTrialReqest.setConfigType("4");
        RepaySettingModel.getInstance().repayDayTrial(getContext(), repayDayTrialReqest,
                repayDayTrialResponse -> onDayTrialResult(repayDayTrialResponse));
    }

    public RepaySettingQueryResponse loadResponseFromSp(String bankId) {
        // Without an attached view the stored entry is not read at all, and callers get null just
        // as for a missing entry.
        if (isDetached() || getView() == null) {
            return null;
        }
        String tag = TAG;
        LogHuaweiCard.debug(tag, "try to get response from sp... | bank: " + bankId, false);
        // The default is "", so an entry that was never written reaches the emptiness check below
        // and returns null.
        String json = HuaweiCardSPUtil.getInstance(getContext()).getString("huawei_card_repay_query", "", bankId);
        LogHuaweiCard.debug(tag, "get response from sp done... | size: " + json.length(), false);
        if (TextUtils.isEmpty(json)) {
            LogHuaweiCard.info(tag, "getSpCache sp no", false);
            return null;
        }
        RepaySettingQueryResponse repaySettingQueryResponse;
        // Malformed JSON is caught and handled like an absent entry rather than propagating the
        // exception.
        try {
            repaySettingQueryResponse = new Gson().fromJson(json, RepaySettingQueryResponse.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.info(TAG, "fromJson is exception", false);
            repaySettingQueryResponse = null;
        }
        if (repaySettingQueryResponse == null) {
            LogHuaweiCard.info(TAG, "getSpCache response==null", false);
            return null;
        }
        // Only a parsed, non-null response replaces the cached one; failed loads keep whatever was
        // cached before.
        this.cachedResponse = repaySettingQueryResponse;
        return repaySettingQueryResponse;
    }

    public void updateUnActiveBillDay(String unActiveBillDay) {
        // Empty input or an empty cache does nothing, so nothing is written in either case.
        if (!TextUtils.isEmpty(unActiveBillDay) && this.cachedResponse != null) {
            this.cachedResponse.setUnActiveBillDay(unActiveBillDay);
            saveResponseToSp(this.cachedResponse);
        }
    }

    public final void saveResponseToSp(RepaySettingQueryResponse repaySettingQueryResponse) {
        if (repaySettingQueryResponse == null) {
            LogHuaweiCard.debug(TAG, "response is null...", false);
            return;
        }
        // An empty issuer name leaves the name previously given to RepaymentReportManager in
        // place.
        if (!TextUtils.isEmpty(repaySettingQueryResponse.getIssuerName())) {
            RepaymentReportManager.getInstance().setBankName(repaySettingQueryResponse.getIssuerName());
        }
        LogHuaweiCard.debug(TAG, "try to save response to sp... | bank: " + repaySettingQueryResponse.getBankId(), false);
        // Only fields carrying Gson's @Expose annotation are written. Fields without it are absent
        // from the stored JSON and keep their defaults when loadResponseFromSp reads the entry
        // back with a plain Gson.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(repaySettingQueryResponse);
        // Without a context nothing is persisted, although the bank name above has already been
        // handed on.
        if (getContext() != null) {
            HuaweiCardSPUtil.getInstance(getContext()).putString("huawei_card_repay_query", json, repaySettingQueryResponse.getBankId());
            // For bankId "CGB" the open status is also stored under a separate key.
            if (TextUtils.equals(repaySettingQueryResponse.getBankId(), "CGB")) {
                HuaweiCardSPUtil.getInstance(getContext()).putValue("huawei_card_financial_is_opened", repaySettingQueryResponse.getOpenStatus(), repaySettingQueryResponse.getBankId());
            }
        }
    }

    public final void onDayTrialResult(RepayDayTrialResponse repayDayTrialResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        // Return code 0 goes to onRepayDayTrial. Any other code shows the error message as a
        // notice, and a null response is reported as a failure with an empty message.
        if (repayDayTrialResponse != null) {
            if (repayDayTrialResponse.getReturnCode() == 0) {
                getView().onRepayDayTrial(repayDayTrialResponse);
            } else {
                getView().onSettingQueryNotice(repayDayTrialResponse.getErrorCodeMsg(""));
            }
        } else {
            getView().onSettingQueryFailed("");
        }
    }

    public final void onSettingQueryResult(String bankId, RepaySettingQueryResponse repaySettingQueryResponse) {
        String result;
        if (isDetached() || getView() == null) {
            return;
        }
        // A null response shows a failure with an empty message and sends no report event.
        if (repaySettingQueryResponse != null) {
            if (repaySettingQueryResponse.getReturnCode() == 0) {
                result = "0";
                this.cachedResponse = repaySettingQueryResponse;
                saveResponseToSp(repaySettingQueryResponse);
                if (getView() != null) {
                    getView().onSettingQueried(repaySettingQueryResponse);
                }
            } else {
                result = "-1";
                if (getView() != null) {
                    getView().onSettingQueryFailed(repaySettingQueryResponse.getErrorCodeMsg(""));
                }
            }
            // The report event carries "0" or "-1" as the outcome, together with the raw return
            // code, message, error code and bankId.
            DevOpsTimeDelayUtil.getInstance().recordTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006108", String.valueOf(repaySettingQueryResponse.getReturnCode()), repaySettingQueryResponse.getErrorCodeMsg(""), repaySettingQueryResponse.getErrorCode(), result, bankId);
            return;
        }
        if (getView() != null) {
            getView().onSettingQueryFailed("");
        }
    }
}
