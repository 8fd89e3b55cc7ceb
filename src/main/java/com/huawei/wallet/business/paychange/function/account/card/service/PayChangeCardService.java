/*
 * Declares the card operations of the change account: signing a card binding, adding and deleting
 * a bound card, looking up a bank card's details and limits, and listing bound cards. Each
 * operation takes one request object and returns one typed response. Because it extends
 * WalletProcessTraceBase, an implementation also carries that base type's tracing contract.
 */
package com.huawei.wallet.business.paychange.function.account.card.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinBindCardSignRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinQueryBinkCardInfoRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinQueryCardLimitRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.DeletePayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.AddPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinQueryBinkCardInfoResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinQueryCardLimitResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.DeletePayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;

/**
 * Callers depend on this type rather than on a concrete class. Every method is a single
 * synchronous request-to-response call, with no ordering required between them.
 */
public interface PayChangeCardService extends WalletProcessTraceBase {
    /**
     * Returns the base PayChangeResponse type rather than a dedicated subclass, so callers can
     * read only the common result fields.
     */
    PayChangeResponse signBindCard(CoinBindCardSignRequest coinBindCardSignRequest);

    AddPayChangeCardResponse addBindCard(AddPayChangeCardRequest addPayChangeCardRequest);

    DeletePayChangeCardResponse deleteBindCard(DeletePayChangeCardRequest deletePayChangeCardRequest);

    CoinQueryBinkCardInfoResponse queryBankCardInfo(CoinQueryBinkCardInfoRequest coinQueryBinkCardInfoRequest);

    CoinQueryCardLimitResponse queryBankCardLimit(CoinQueryCardLimitRequest coinQueryCardLimitRequest);

    /**
     * Returns both bound and unbound card lists, and callers choose which one to read.
     */
    QueryPayChangeCardResponse queryBindCard(QueryPayChangeCardRequest queryPayChangeCardRequest);
}
