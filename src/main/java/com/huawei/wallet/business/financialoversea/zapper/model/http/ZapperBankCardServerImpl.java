/*
 * Sends each card request through BankCardHttpConnTask to the URL from
 * BankCommonUtil.getBankCardUrl and hands back the task's result. Each method first builds an
 * empty response of the expected type and passes it to the task, which fixes the generic result
 * type. Enrolment and deletion pass their result to ZapperReportUtil before returning, but alias
 * changes are not reported.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http;

import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperCardRollRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperChangeAliasRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperDeleteCardRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperCardRollResponse;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperReportUtil;

public class ZapperBankCardServerImpl implements ZapperBankCardServerApi {

    @Override
    public ZapperCardRollResponse cardRoll(ZapperCardRollRequest zapperCardRollRequest) {
        ZapperCardRollResponse zapperCardRollResponse = new ZapperCardRollResponse();

        ZapperCardRollResponse response = new BankCardHttpConnTask<>(
                zapperCardRollResponse, BankCommonUtil.getBankCardUrl()).processTask(zapperCardRollRequest);
        // Reporting runs after the request finishes, using whatever response the task produced,
        // and happens before the caller sees that response.
        ZapperReportUtil.reportAddCard(response);
        return response;
    }

    @Override
    public BaseResponse deleteCard(ZapperDeleteCardRequest zapperDeleteCardRequest) {
        BaseResponse baseResponse = new BaseResponse();

        baseResponse = new BankCardHttpConnTask<>(
                baseResponse, BankCommonUtil.getBankCardUrl()).processTask(zapperDeleteCardRequest);
        ZapperReportUtil.reportDeleteCard(baseResponse);
        return baseResponse;
    }

    @Override
    public BaseResponse changeAlias(ZapperChangeAliasRequest zapperChangeAliasRequest) {
        BaseResponse baseResponse = new BaseResponse();

        // The reassignment replaces the placeholder with the task's return value, and only that
        // value reaches the caller.
        baseResponse = new BankCardHttpConnTask<>(
                baseResponse, BankCommonUtil.getBankCardUrl()).processTask(zapperChangeAliasRequest);
        return baseResponse;
    }
}
