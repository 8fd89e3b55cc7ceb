/*
 * Declares the QR-code pay-change calls: listing cards, checking a card bin, querying and setting
 * the pay type, and rolling a card. Each call takes one request object and returns its own typed
 * response. The interface extends WalletProcessTraceBase, so an implementation also has to meet
 * that base type's contract.
 */
package com.huawei.wallet.business.paychange.function.qrcode.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCardListRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCardRollRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayChangeQRCodeCheckBinRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayTypeQueryRequest;
import com.huawei.wallet.business.paychange.function.qrcode.request.PayTypeSetRequest;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCardListResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCardRollResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayChangeQRCodeCheckBinResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeSetResponse;

public interface PayChangeQRCodeService extends WalletProcessTraceBase
{
    PayChangeQRCodeCardListResponse queryCardList(final PayChangeQRCodeCardListRequest request);
    
    PayChangeQRCodeCheckBinResponse checkBinForQRCode(final PayChangeQRCodeCheckBinRequest request);
    
    /**
     * In the implementation shown, this call can return a response with returnCode -99 that is
     * built locally, without any server call, when no account is logged in or no account is
     * opened.
     */
    PayTypeQueryResponse queryPayType(final PayTypeQueryRequest request);
    
    PayChangeQRCodeCardRollResponse cardRollForQRCode(final PayChangeQRCodeCardRollRequest request);
    
    PayTypeSetResponse setPayType(final PayTypeSetRequest request);
}
