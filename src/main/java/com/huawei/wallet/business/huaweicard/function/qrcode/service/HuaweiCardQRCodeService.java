/*
 * Declares the server calls of the QR-code card flow, each taking one request object and returning
 * its reply: a non-pay verification code, a non-NFC token apply, a bin check and a card roll. It
 * also inherits the process-prefix methods of WalletProcessTraceBase, which the implementation
 * uses to tag its log lines.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.service;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.GetNonPayVerifyCodeRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.HuaweiCardQRCodeCardRollRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.HuaweiCardQRCodeCheckBinRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.NonNfcTokenApplyRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCheckBinResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;

/**
 * getNonPayVerifyCode is typed here to return the general CardServerBaseResponse, and the
 * implementation narrows the return type to GetNonPayVerifyCodeResponse. A caller that holds only
 * this interface type must cast the result to reach the subtype.
 */
public interface HuaweiCardQRCodeService extends WalletProcessTraceBase
{
    /**
     * 获取非支付验证码
     *
     * @param getNonPayVerifyCodeRequest
     * @return
     */
    CardServerBaseResponse getNonPayVerifyCode(GetNonPayVerifyCodeRequest getNonPayVerifyCodeRequest);

    /**
     * 申请非NFC token
     *
     * @param nonNfcTokenApplyRequest
     * @return
     */
    NonNfcTokenApplyResponse applyNonNfcToken(NonNfcTokenApplyRequest nonNfcTokenApplyRequest);

    /**
     * Check bin
     *
     * @param huaweiCardQRCodeCheckBinRequest The request
     * @return The response
     */
    HuaweiCardQRCodeCheckBinResponse checkBin(HuaweiCardQRCodeCheckBinRequest huaweiCardQRCodeCheckBinRequest);

    /**
     * Card roll
     *
     * @param huaweiCardQRCodeCardRollRequest The request
     * @return The response
     */
    HuaweiCardQRCodeCardRollResponse cardRoll(HuaweiCardQRCodeCardRollRequest huaweiCardQRCodeCardRollRequest);
}
