/*
 * Declares the three server calls for a card: the card-roll call, an alias change and a card
 * deletion, each taking a request object and returning a response.
 */
package com.huawei.wallet.bankcard.zapper.model.http;

import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperCardRollRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperChangeAliasRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperDeleteCardRequest;
import com.huawei.wallet.bankcard.zapper.model.http.response.ZapperCardRollResponse;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public interface ZapperBankCardServerApi {
    /**
     * The only call with its own response type, carrying the card reference, product id and last
     * digits; the other two return a plain BaseResponse.
     */
    ZapperCardRollResponse applyCard(ZapperCardRollRequest zapperCardRollRequest);

    BaseResponse changeAlias(ZapperChangeAliasRequest zapperChangeAliasRequest);

    BaseResponse deleteCard(ZapperDeleteCardRequest zapperDeleteCardRequest);
}
