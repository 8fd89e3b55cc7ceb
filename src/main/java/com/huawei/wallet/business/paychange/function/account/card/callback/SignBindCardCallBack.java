/*
 * Wraps a caller's list-result callback so that a bank-card query result is cut down to the single
 * card to sign before it is passed on. createQueryCallback returns an adapter. On a successful
 * query, the adapter asks the subclass hook findBindCardToSign for a card and forwards it as a
 * one-element list; otherwise it forwards an error with a null list. The common info and the
 * downstream callback are fixed at construction and shared by every adapter this instance creates.
 */
package com.huawei.wallet.business.paychange.function.account.card.callback;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新智付流程，发起绑卡签约流程专用的query卡返回公共回调
 *
 */
public abstract class SignBindCardCallBack {
    private static final String LOG_TAG = SignBindCardCallBack.class.getSimpleName();

    private final PayChangeCommonInfo commonInfo;

    private final PayChangeActionResp<BindCardInfo> actionResp;

    public SignBindCardCallBack(PayChangeCommonInfo commonInfo, PayChangeActionResp<BindCardInfo> actionResp) {
        this.commonInfo = commonInfo;
        this.actionResp = actionResp;
    }

    public PayChangeActionResp<BindCardInfo> createQueryCallback() {
        return new PayChangeActionResp<BindCardInfo>() {
            @Override
            public void onListResult(int resultCode, ErrorInfo errorInfo, List<BindCardInfo> result) {
                // A failing query code and its error info are forwarded unchanged, and no
                // filtering is attempted.
                if (resultCode != 0) {
                    LogPayChange.logDebug(LOG_TAG, "jumpToCardSign queryBindCards fail, returnCode is " + resultCode,
                            false);
                    actionResp.onListResult(resultCode, errorInfo, null);
                    return;
                }
                if (commonInfo == null) {
                    LogPayChange.logDebug(LOG_TAG, "payChangeCommonInfo param is null", false);
                    // Null common info is reported as code 1 before the subclass hook runs,
                    // because the hooks read fields from it.
                    actionResp.onListResult(1, buildErrorInfo("filter sign card param null"), null);
                    return;
                }
                BindCardInfo bindCardInfo = findBindCardToSign(commonInfo, result);
                if (bindCardInfo == null) {
                    LogPayChange.logDebug(LOG_TAG, "unsigned bind card after filter is null", false);
                    // -98 means the query succeeded but no card qualified, for example because the
                    // list was empty or nothing matched.
                    actionResp.onListResult(-98, buildErrorInfo("find bind card to sign failed"), null);
                    return;
                }
                // resultCode is 0 here, so success is sent with null error info and exactly one
                // card in a mutable list.
                actionResp.onListResult(resultCode, null, new ArrayList<>(Collections.singletonList(bindCardInfo)));
            }
        };
    }

    @Nullable
    public abstract BindCardInfo findBindCardToSign(PayChangeCommonInfo commonInfo, @Nullable List<BindCardInfo> result);

    private ErrorInfo buildErrorInfo(String message) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setMessage(message);
        return errorInfo;
    }
}
