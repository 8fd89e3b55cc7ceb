/*
 * Contract for three card operations against the bank card server: enrolling a card, deleting one
 * and renaming one. Each operation takes a typed request and returns its response object directly,
 * and ZapperBankCardServerImpl is the implementation.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperCardRollRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperChangeAliasRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperDeleteCardRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperCardRollResponse;

public interface ZapperBankCardServerApi {

    ZapperCardRollResponse cardRoll(ZapperCardRollRequest zapperCardRollRequest);

    BaseResponse deleteCard(ZapperDeleteCardRequest zapperDeleteCardRequest);

    BaseResponse changeAlias(ZapperChangeAliasRequest zapperChangeAliasRequest);
}
