/*
 * Implements the server API by sending each request through a new BankCardHttpConnTask aimed at
 * BankCommonUtil.getBankCardUrl().
 */
package com.huawei.wallet.bankcard.zapper.model.http;

import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperCardRollRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperChangeAliasRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperDeleteCardRequest;
import com.huawei.wallet.bankcard.zapper.model.http.response.ZapperCardRollResponse;
import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;

public class ZapperBankCardServerImpl implements ZapperBankCardServerApi {
    public ZapperCardRollResponse applyCard(ZapperCardRollRequest zapperCardRollRequest) {
        // Each call builds a fresh task with an empty response object of the expected type, and
        // the cast relies on processTask returning that type. All three calls share one URL; the
        // requests differ by what their getRequestCmd returns.
        return (ZapperCardRollResponse) new BankCardHttpConnTask(new ZapperCardRollResponse(), BankCommonUtil.getBankCardUrl()).processTask(zapperCardRollRequest);
    }

    /**
     * Delete and alias change use a plain BaseResponse as the target, since no extra fields are
     * read for them.
     */
    public BaseResponse deleteCard(ZapperDeleteCardRequest zapperDeleteCardRequest) {
        return (BaseResponse) new BankCardHttpConnTask(new BaseResponse(), BankCommonUtil.getBankCardUrl()).processTask(zapperDeleteCardRequest);
    }

    public BaseResponse changeAlias(ZapperChangeAliasRequest zapperChangeAliasRequest) {
        return (BaseResponse) new BankCardHttpConnTask(new BaseResponse(), BankCommonUtil.getBankCardUrl()).processTask(zapperChangeAliasRequest);
    }
}
