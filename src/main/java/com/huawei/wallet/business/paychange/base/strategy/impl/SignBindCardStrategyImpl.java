/*
 * Handles a sign-and-bind-card action by querying the bound cards for one bank and, when cards
 * come back, opening the card detail page for the first one. handleAction checks the activity and
 * bank id, then signBindCard builds a PayChangeCommonInfo carrying the filter string. It wraps an
 * inner response from createBindCardResp in an OuterSignBindCardCallBack and runs a
 * QueryBindCardListTask with query type "bindCard" on the thread pool. The inner response forwards
 * failures and empty lists to the caller's response; on success it navigates instead and does not
 * call the caller's response.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeSignBindCardReq;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.card.callback.OuterSignBindCardCallBack;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.task.QueryBindCardListTask;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

/**
 * 绑卡签约
 */
public class SignBindCardStrategyImpl implements IActionHandleStrategy {
    public static final String LOG_TAG = SignBindCardStrategyImpl.class.getSimpleName();

    /**
     * Lets the anonymous response in createBindCardResp log under this class's tag.
     */
    public static String getTag() {
        return LOG_TAG;
    }

    @NonNull
    public final PayChangeCommonInfo buildCommonInfo(PayChangeOutActionReq reqComponentParams,
        String filterCardInfo) {
        // The filter string travels in a Bundle under the key "filterCardInfo"; a null filter is
        // stored as null.
        Bundle params = new Bundle();
        params.putString("filterCardInfo", filterCardInfo);
        PayChangeCommonInfo payChangeInfo = new PayChangeCommonInfo();
        payChangeInfo.setAction(reqComponentParams.getAction());
        payChangeInfo.setBankId(reqComponentParams.getBankId());
        payChangeInfo.setSource(reqComponentParams.getSource());
        payChangeInfo.setParams(params);
        return payChangeInfo;
    }

    @NonNull
    public final PayChangeActionResp<BindCardInfo> createBindCardResp(
        Activity sourceActivity, PayChangeOutActionReq requestComponentParams,
        PayChangeActionResp resp, PayChangeSignBindCardReq signBindCardReq) {
        return new PayChangeActionResp<BindCardInfo>() {
            @Override
            public void onListResult(int resultCode, ErrorInfo errorInfo,
                List<BindCardInfo> datas) {
                // Example: resultCode 0 with an empty list still counts as a failure and is
                // forwarded with code 0, so callers must check the list and not only the code.
                if (resultCode != 0 || Util.isListEmpty(datas)) {
                    LogPayChange.logDebug(getTag(),
                        "query bind card to sign failed, returnCode: " + resultCode, false);
                    // The caller's resp may be null; in that case a failure is only logged.
                    if (resp != null) {
                        resp.onListResult(resultCode, errorInfo, datas);
                    }
                    return;
                }
                // Only datas.get(0) is opened, whatever the list length; the sign request's
                // request code is passed along with the bank id and source.
                PaychangeJumpPageUtil.getInstance().jumpToCardDetail(
                    sourceActivity, datas.get(0), requestComponentParams.getBankId(),
                    requestComponentParams.getSource(), signBindCardReq.getRequestCode());
            }
        };
    }

    public final void signBindCard(Activity sourceActivity,
        PayChangeOutActionReq requestComponentParams,
        PayChangeActionResp resp) {
        // Returns early on a wrong request type without calling resp.
        PayChangeSignBindCardReq signBindCardReq = preHandleActionParams(requestComponentParams);
        if (signBindCardReq == null) {
            LogPayChange.logDebug(LOG_TAG, "PayChangeOutActionReq params null", false);
            return;
        }
        PayChangeCommonInfo payChangeInfo = buildCommonInfo(requestComponentParams,
            signBindCardReq.getFilterCardInfo());
        QueryPayChangeCardRequest queryPWalletCardReq = new QueryPayChangeCardRequest();
        // Only the bank id is set on this query; unlike the card-list strategy, no card type or
        // balance flag is filled in.
        queryPWalletCardReq.setBankId(payChangeInfo.getBankId());

        // 请求绑卡列表
        QueryBindCardListTask queryBindCardList = new QueryBindCardListTask(queryPWalletCardReq,
            "bindCard", new OuterSignBindCardCallBack(payChangeInfo,
            createBindCardResp(sourceActivity, requestComponentParams, resp, signBindCardReq))
            .createQueryCallback());
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "QueryBindCardListTask", queryBindCardList);
    }

    @Override
    public PayChangeSignBindCardReq preHandleActionParams(
        PayChangeOutActionReq requestComponentParams) {
        Object paramsObj = requestComponentParams.getRequest();
        if (paramsObj instanceof PayChangeSignBindCardReq) {
            return (PayChangeSignBindCardReq) paramsObj;
        }
        return null;
    }

    @Override
    public void handleAction(Activity sourceActivity,
        PayChangeOutActionReq requestComponentParams,
        PayChangeActionResp resp) {
        // Both checks run before any work because the success path needs sourceActivity to open
        // the detail page and the query is scoped to the bank id; either failure only logs and
        // leaves resp uncalled.
        if (sourceActivity == null) {
            LogPayChange.logDebug(LOG_TAG, "sourceActivity is null", false);
            return;
        }
        if (TextUtils.isEmpty(requestComponentParams.getBankId())) {
            LogPayChange.logDebug(LOG_TAG, "jumpToCardSign bankId empty, return", false);
            return;
        }
        signBindCard(sourceActivity, requestComponentParams, resp);
    }
}
