/*
 * Runs a bound-card list query in the background and hands the result to a PayChangeActionResp
 * callback. The run method stamps the device id on the request, sends it through a new
 * PayChangeCardServiceImp, and chooses either the bound or the unbound card list according to
 * queryType. Bound cards are first enriched by parseBankCardList, and the result goes to
 * callback.onListResult. The same response then feeds reportBindCardDataBi, whether the query
 * succeeded or failed.
 */
package com.huawei.wallet.business.paychange.function.account.card.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.trade.utils.TradeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so an executor can run it. The network call inside run blocks, so run should
 * not be called on the UI thread.
 */
public class QueryBindCardListTask implements Runnable {
    public static final String TAG = "QueryBindCardListTask";
    public PayChangeActionResp<BindCardInfo> callback;
    public String queryBindCardDataKey = "payChangeQueryBindCardData";
    /**
     * Expected values are "bindCard" or "unBindCard". Any other value still succeeds but delivers
     * an empty list.
     */
    public String queryType;
    public QueryPayChangeCardRequest request;

    public QueryBindCardListTask(QueryPayChangeCardRequest request, String queryType, PayChangeActionResp<BindCardInfo> callback) {
        this.request = request;
        this.callback = callback;
        this.queryType = queryType;
    }

    public final Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Updates each card in place and returns the same list instance, or the input unchanged if it
     * is null or empty. For each card whose app info JSON parses, fields of that info are copied
     * onto the card. Display name and limit tips are set for every card, even when parsing fails.
     */
    public final List<BindCardInfo> parseBankCardList(List<BindCardInfo> bindCards) {
        LogPayChange.info(TAG, "parseBankCardInfo", false);
        if (!ListUtils.isEmpty(bindCards)) {
            for (BindCardInfo bindCardInfo : bindCards) {
                AppInfo parseAppInfoJson = BindCardInfo.parseAppInfoJson(bindCardInfo.getAppInfos());
                if (parseAppInfoJson != null) {
                    bindCardInfo.setApkName(parseAppInfoJson.getUrl());
                    bindCardInfo.setIssuerAppPkg(parseAppInfoJson.getAppId());
                    bindCardInfo.setIssuerAppId(parseAppInfoJson.getTitle());
                }
                bindCardInfo.setBankDisplayName(TradeUtil.getCardInfoText(bindCardInfo));
                bindCardInfo.setBankCardLimitTips(TradeUtil.getRechargeLimitText(bindCardInfo));
            }
        }
        return bindCards;
    }

    /**
     * Records a BI scene for the query result. The null branch only logs, and run never reaches it
     * because run replaces a null response first.
     */
    public final void reportBindCardDataBi(QueryPayChangeCardResponse queryPayChangeCardResponse) {
        if (queryPayChangeCardResponse == null) {
            LogPayChange.info(TAG, "reportBindCardDataBi", false);
            return;
        }
        PayChangeSceneInfo payChangeSceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003", "Wallet_paychange_003004");
        payChangeSceneInfo.setBankId(this.request.getBankId());
        // A return code of 0 reports an empty marker. Any other code reports "-1"; for example, a
        // missing response reaches this point as "-99" with "-1".
        PayChangeBiReportUtil.updateSceneInfo(payChangeSceneInfo, String.valueOf(queryPayChangeCardResponse.getReturnCode()), queryPayChangeCardResponse.getResultDesc(), queryPayChangeCardResponse.getErrorCode(), queryPayChangeCardResponse.getReturnCode() == 0 ? "" : "-1");
    }

    @Override
    public void run() {
        // The device id is set just before sending, which overwrites any device id the caller put
        // on the request.
        this.request.setDeviceId(PhoneDeviceUtil.getUdid(getContext()));
        QueryPayChangeCardResponse queryBindCardResponse = new PayChangeCardServiceImp(getContext()).queryBindCard(this.request);
        // A null response means no usable server reply. It is replaced with a synthetic response
        // carrying return code -99, so the failure branch and BI reporting run normally.
        if (queryBindCardResponse == null) {
            LogPayChange.info(TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
            queryBindCardResponse = new QueryPayChangeCardResponse();
            queryBindCardResponse.setReturnCode(-99);
        }
        if (queryBindCardResponse.getReturnCode() == 0) {
            LogPayChange.info(TAG, "getBindCardData success.", false);
            // Starts empty so the callback always receives a non-null list on success, even when
            // the chosen list is missing.
            List<BindCardInfo> queryBankCardInfos = new ArrayList<>();
            if (TextUtils.equals("bindCard", this.queryType) && !Util.isListEmpty(queryBindCardResponse.getBindCards())) {
                // Bound cards pass through parseBankCardList to gain display fields. Unbound cards
                // below are added as returned.
                queryBankCardInfos.addAll(parseBankCardList(queryBindCardResponse.getBindCards()));
            }
            if (TextUtils.equals("unBindCard", this.queryType) && !Util.isListEmpty(queryBindCardResponse.getUnBindCards())) {
                queryBankCardInfos.addAll(queryBindCardResponse.getUnBindCards());
            }
            if (this.callback != null) {
                this.callback.onListResult(queryBindCardResponse.getReturnCode(), null, queryBankCardInfos);
            }
        } else {
            LogPayChange.error(TAG, "getBindCardData fail.", false);
            if (this.callback != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(queryBindCardResponse.getErrorCode());
                errorInfo.setReturnCode(queryBindCardResponse.getReturnCode());
                // The error message falls back to the generic server-error string when the
                // response has no message of its own.
                errorInfo.setErrorMessage(queryBindCardResponse.getErrorCodeMsg(getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
                // On failure the list argument is null, so callbacks must check the ErrorInfo
                // before reading the list.
                this.callback.onListResult(queryBindCardResponse.getReturnCode(), errorInfo, null);
            }
        }
        // Reporting happens after the callback, so a callback that throws would skip the BI
        // report.
        reportBindCardDataBi(queryBindCardResponse);
    }
}
