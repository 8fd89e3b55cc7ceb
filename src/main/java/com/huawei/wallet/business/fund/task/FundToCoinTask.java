/*
 * Connects the fund H5 page to the pay-change (coin) flow. execute validates the page's JSON,
 * reads source, action and the nested params string, and dispatches to open or sign. Open hands a
 * bundle to the pay-change manager under request code 9898, and sign commits a card-sign request
 * that carries code 9899. Results come back through the jump callback the constructor registers,
 * and are sent to the page and to reports keyed by request code. If the sign callback has already
 * reported a failure, the base class ignores the later page result.
 */
package com.huawei.wallet.business.fund.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeSignBindCardReq;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.callback.FundJsCallBack;
import com.huawei.wallet.business.fund.entity.FundJsResultInfo;
import com.huawei.wallet.business.fund.ui.FundWebViewBaseActivity;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.business.fund.util.LogFund;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundToCoinTask extends FundBaseTask {

    /**
     * TAG
     */
    private static final String TAG = "FundToCoinTask";
    /**
     * Fixed source sent in the open bundle. The source read from the page goes under
     * TheComingSource instead.
     */
    private static final String OPEN_SOURCE = "Fund_financial_open";

    /**
     * The organ id is read from the cache once, at construction, so later cache changes do not
     * reach this task.
     */
    private final String bankId;
    private String action;

    /**
     * Raw string of the page's nested params object. jumpToSign parses it again through
     * checkParams.
     */
    private String params2;

    public FundToCoinTask(FundJsCallBack callback, Activity activity) {
        super(callback, activity, TAG);
        // Registered before any action runs, so the activity result of either flow reaches
        // onActivityResult.
        this.registerResultListener(activity);
        this.bankId = FundOrganSpUtil.getCachedOrganId();
    }

    private static String getTag() {
        return TAG;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void execute(String nativeParams) {
        if (TextUtils.isEmpty(nativeParams)) {
            LogFund.debug(TAG, "params is empty", false);
            return;
        }
        // checkParams requires a non-empty action. When it returns true it has already reported
        // the error, so returning is all that remains.
        String[] keys = {"action"};
        if (checkParams(nativeParams, keys)) {
            LogFund.debug(TAG, "paramsCheck no success", false);
            return;
        }

        String source = "Unknown";
        try {
            JSONObject jsonObject = new JSONObject(nativeParams);
            // Example: {"action":"open"} has no source, so the COIN sign source value is used,
            // params2 stays null and jumpToOpen runs.
            source = jsonObject.has("source") ? jsonObject.getString("source")
                    : CoinConstants.SignSource.COIN.value;
            if (jsonObject.has("action")) {
                action = jsonObject.getString("action");
            }
            if (jsonObject.has("params")) {
                params2 = jsonObject.getString("params");
            }
        } catch (JSONException ex) {
            // A parse failure here leaves source as Unknown and keeps action and params2 at their
            // earlier values.
            LogFund.info(TAG, "params JSONException", false);
        }
        dispatchAction(source);
    }

    @NonNull
    private PayChangeOutActionReq buildSignRequest() {
        PayChangeOutActionReq payChangeReq = new PayChangeOutActionReq();
        // jumpToSign overwrites this source with the one from the page.
        payChangeReq.setSource("Fund_financial_sign");
        payChangeReq.setAction("cardSign");
        payChangeReq.setBankId(bankId);
        PayChangeSignBindCardReq bindCardReq = new PayChangeSignBindCardReq();
        bindCardReq.setFilterCardInfo(params2);
        // reportResult uses 9899 to route the sign outcome to the sign reports.
        bindCardReq.setRequestCode(9899);
        payChangeReq.setRequest(bindCardReq);
        return payChangeReq;
    }

    private void dispatchAction(String source) {
        // Only open and sign are handled. Any other action is logged, and no result is sent to the
        // page.
        switch (action) {
            case "open":
                jumpToOpen(source);
                break;
            case "sign":
                jumpToSign(source);
                break;
            default:
                LogFund.debug(TAG, "jumpToCoin action invalid", false);
                break;
        }

    }

    private void jumpToOpen(String source) {
        FundOperationReportUtil.reportFund003001();
        Bundle bundle = new Bundle();
        bundle.putString("source", OPEN_SOURCE);
        bundle.putString("bankId", bankId);
        bundle.putString("action", "open");
        // The caller's source is passed here alongside the fixed OPEN_SOURCE.
        bundle.putString("TheComingSource", source);
        LogFund.debug(TAG, "jumpToOpen, bankId: " + bankId + ", source: " + OPEN_SOURCE, false);
        // Request code 9898 marks the open flow for reportResult. The 003001 and 003002 reports
        // bracket this call. onPayChangeResult starts the pay-change flow for that request code.
        FinancialRouter.getPayChangeManager(activityRef.get())
                .onPayChangeResult(activityRef.get(), 9898, bundle);
        FundOperationReportUtil.reportFund003002();
    }

    private void jumpToSign(String source) {
        FundOperationReportUtil.reportFund008001();
        String[] keys = {"cardNo"};
        // This parses params2 into the base params field and requires a non-empty cardNo. A null
        // params2 returns false, so the request is still built in that case.
        if (checkParams(params2, keys)) {
            LogFund.debug(TAG, "jumpToSign actionParams check failed", false);
            return;
        }
        PayChangeOutActionReq payChangeReq = buildSignRequest();
        payChangeReq.setSource(source);
        // The "cardSign" action selects the pay change sign strategy.
        FinancialRouter.getPayChangeManager(activityRef.get())
                .commitPayChange(activityRef.get(), payChangeReq, createSignCallback());
        // Sent once commitPayChange returns. The actual outcome is reported later by reportResult
        // under code 9899.
        FundOperationReportUtil.reportFund008002();
    }

    private void onActivityResult(int requestCode, int resultCode) {
        LogFund.debug(TAG, "jumpToCoin callback requestCode: " + requestCode + ", resultCode: " + resultCode, false);
        // Only resultCode 1 counts as success, and it sends an empty FundJsResultInfo as JSON. Any
        // other code sends -99 to the page.
        if (1 != resultCode) {
            callbackError(-99, "Other unknown exceptions");
        } else {
            callbackSuccess(new Gson().toJson(new FundJsResultInfo()));
        }

        // This runs even when the page callback has already been used, so each activity result is
        // reported exactly once to the reports.
        reportResult(requestCode, resultCode);
    }

    private void reportResult(int requestCode, int resultCode) {
        // Example: requestCode 9898 with resultCode 1 reports the open flow's result. Codes other
        // than 9898 and 9899 report nothing.
        if (9898 == requestCode) {
            FundOperationReportUtil.reportFund003003(resultCode);
            BusinessBiUtil.reportOpenChange(context, TAG, resultCode);
        } else if (9899 == requestCode) {
            FundOperationReportUtil.reportFund008003(resultCode);
            BusinessBiUtil.reportSignChange(context, TAG, resultCode);
        }
    }

    private void registerResultListener(final Activity activity) {
        if (activity != null) {
            // Other activity types get no listener, so neither flow's result reaches the page or
            // the reports.
            if (activity instanceof FundWebViewBaseActivity) {
                ((FundWebViewBaseActivity) activity)
                        .setJumpCallBack((requestCode, resultCode) -> {
                            FundToCoinTask.this.onActivityResult(requestCode, resultCode);
                        });
            }
        } else {
            LogFund.debug(TAG, "activity is null", false);
        }
    }

    @NonNull
    private PayChangeActionResp<BindCardInfo> createSignCallback() {
        return new PayChangeActionResp<BindCardInfo>() {
            @Override
            public void onListResult(int returnCode, ErrorInfo errorInfo, List<BindCardInfo> resultExInfos) {
                LogFund.debug(getTag(), "returnCode: " + returnCode + ", errorInfo: " + new Gson().toJson(errorInfo), false);
                // Only failures are reported here, and a zero return code leaves the page waiting
                // for onActivityResult. The display message is preferred, and the error message is
                // used when it is empty.
                if (returnCode != 0) {
                    callbackError(returnCode,
                            TextUtils.isEmpty(errorInfo.getDisplayMessage())
                                    ? errorInfo.getErrorMessage() : errorInfo.getDisplayMessage());
                }
            }
        };
    }
}
