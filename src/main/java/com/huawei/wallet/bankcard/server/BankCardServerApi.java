/*
 * Declares the bank card server calls: card apply, identify and enroll, nullify and wipe, token
 * status, transaction records, QR code and online pay orders, face auth, and a VISA token flow.
 * Each call takes one request object and hands back a typed response as its return value, not
 * through a callback. The interface also inherits CommonCardServerApi and WalletProcessTraceBase,
 * so an implementation must supply their members as well. The only body here is enrollNfcToken,
 * which forwards to applyBankCard.
 */
package com.huawei.wallet.bankcard.server;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.nfc.bankcard.visa.request.EnrollVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.IdentifyVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAActivationCodeRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAConfirmTokenRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAGetSetUpMethodRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAPersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISARePersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateJweRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAActivationCodeResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAEnrollCardResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAGetSetUpMethodResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAIdentifyCardResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAPersonalizedResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISARePersonalizedResponse;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAValidateJweResponse;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.request.DecryptionRequest;
import com.huawei.nfc.request.IdentifyBankCardRequest;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.request.NullifyPayDeleteAllDevicesCardRequest;
import com.huawei.nfc.request.QueryAidRequest;
import com.huawei.nfc.request.SetCardTokenStatusRequest;
import com.huawei.nfc.request.TACardInfoPostRequest;
import com.huawei.nfc.request.TransDeleteRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.response.DecryptionResponse;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.response.QueryAidResponse;
import com.huawei.nfc.response.SetCardTokenStatusResponse;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.blockexp.CheckBankcardBlockRequest;
import com.huawei.wallet.bankcard.server.request.AuthFaceRequest;
import com.huawei.wallet.bankcard.server.request.GetOfferCodeRequest;
import com.huawei.wallet.bankcard.server.request.WipeAllBankCardRequest;
import com.huawei.wallet.bankcard.server.response.AuthFaceResponse;
import com.huawei.wallet.bankcard.server.response.CardSwipeResponse;
import com.huawei.wallet.bankcard.server.response.GetOfferCodeResponse;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerInfoRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerPromotionRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerInfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerPromotionResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.creditcard.request.QueryCreditCardBankInfoRequest;
import com.huawei.wallet.creditcard.response.QueryCreditCardBankInfoResponse;
import com.huawei.wallet.nfc.bankcard.hwpaymall.response.HwMallListResponse;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.CreateOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.QueryOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.CreateOnlinePayOrderResponse;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.QueryOnlinePayOrderInfoResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.request.QrcodeOpenRequest;
import com.huawei.wallet.nfc.bankcard.quickpass.request.QueryQuickPayCardInfoRequest;
import com.huawei.wallet.nfc.bankcard.quickpass.response.QueryQuickPayCardInfoResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeGetSafetyLockSetupResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.request.QrcodeGetSafetyLockSetupRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetQrcodeDomainsRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetUserAuthInfoRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.response.GetQrcodeDomainsResponse;
import com.huawei.wallet.nfc.bankcard.sfimplode.response.GetUserAuthInfoResponse;
import com.huawei.wallet.nfc.bankcard.shield.request.ShieldAppListRequest;
import com.huawei.wallet.nfc.bankcard.shield.response.ShieldAppListResponse;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryUnCardRecordRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryUnCardRecordResponse;
import com.huawei.wallet.nfc.bankcard.visa.request.CommonRequest;

public interface BankCardServerApi extends CommonCardServerApi, WalletProcessTraceBase {
    AuthFaceResponse authFace(AuthFaceRequest authFaceRequest);

    /**
     * Gives the caller only the common response fields; deleteTransaction, postTaCardInfo and
     * verifyOnVISA all answer with the base CardServerBaseResponse.
     */
    CardServerBaseResponse deleteTransaction(TransDeleteRequest transDeleteRequest);

    BlockExpResponse checkBankcardBlock(CheckBankcardBlockRequest checkBankcardBlockRequest);

    SetCardTokenStatusResponse setCardTokenStatus(SetCardTokenStatusRequest setCardTokenStatusRequest);

    ShieldAppListResponse queryShieldAppList(ShieldAppListRequest shieldAppListRequest);

    /**
     * Shares its request and response types with applyBankCard; which server path each one uses is
     * left to the implementation.
     */
    ApplyBankCardResponse applyBankCardAlt(ApplyBankCardRequest applyBankCardRequest);

    GetQrcodeDomainsResponse getQrcodeDomains(GetQrcodeDomainsRequest getQrcodeDomainsRequest);

    /**
     * queryUnCardRecordList and queryUnCardRecord take and return the same types, so the compiler
     * will not catch a call to the wrong one.
     */
    QueryUnCardRecordResponse queryUnCardRecordList(QueryUnCardRecordRequest queryUnCardRecordRequest);

    QueryQuickPayCardInfoResponse queryQuickPayCardInfo(QueryQuickPayCardInfoRequest queryQuickPayCardInfoRequest);

    /**
     * Takes the generic CommonRequest from the VISA request package rather than a mall-specific
     * request type.
     */
    HwMallListResponse queryHwMallList(CommonRequest commonRequest);

    QrcodeOpenResponse openQrcode(QrcodeOpenRequest qrcodeOpenRequest);

    QueryUnCardRecordResponse queryUnCardRecord(QueryUnCardRecordRequest queryUnCardRecordRequest);

    /**
     * nullifyAllDevicesCard and nullifyCupCard both answer with NullifyCardResponse, so callers
     * read either result the same way.
     */
    NullifyCardResponse nullifyAllDevicesCard(NullifyPayDeleteAllDevicesCardRequest nullifyPayDeleteAllDevicesCardRequest);

    CardServerBaseResponse postTaCardInfo(TACardInfoPostRequest tACardInfoPostRequest);

    QueryOnlinePayOrderInfoResponse queryOnlinePayOrderInfo(QueryOnlinePayOrderRequest queryOnlinePayOrderRequest);

    IdentifyBankCardResponse identifyBankCard(IdentifyBankCardRequest identifyBankCardRequest);

    CardSwipeResponse wipeAllBankCard(WipeAllBankCardRequest wipeAllBankCardRequest);

    QrcodeGetSafetyLockSetupResponse getQrcodeSafetyLockSetup(QrcodeGetSafetyLockSetupRequest qrcodeGetSafetyLockSetupRequest);

    QueryAidResponse queryAid(QueryAidRequest queryAidRequest);

    QueryCreditCardBankInfoResponse queryCreditCardBankInfo(QueryCreditCardBankInfoRequest queryCreditCardBankInfoRequest);

    QueryUnionPayPushResponse queryUnionPayPush(QueryUnionPayPushRequest queryUnionPayPushRequest);

    QueryQuickBindIssuerInfoResponse queryQuickBindIssuerInfo(QueryQuickBindIssuerInfoRequest queryQuickBindIssuerInfoRequest);

    ApplyBankCardResponse applyBankCard(ApplyBankCardRequest applyBankCardRequest);

    /**
     * The NFC token enroll; applyBankCard is the call that goes to the token-enroll service.
     */
    default ApplyBankCardResponse enrollNfcToken(ApplyBankCardRequest applyBankCardRequest) {
        // Has no logic of its own, so an implementation that overrides applyBankCard changes this
        // call too. Overriding enrollNfcToken alone leaves applyBankCard as it was.
        return applyBankCard(applyBankCardRequest);
    }

    GetUserAuthInfoResponse getUserAuthInfo2(GetUserAuthInfoRequest getUserAuthInfoRequest);

    <T extends CardServerBaseResponse> T sendCardRequest(String str, BaseLibCardServerBaseRequest baseLibCardServerBaseRequest, Class<T> cls);

    DecryptionResponse decrypt(DecryptionRequest decryptionRequest);

    CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest cardStatusQueryRequest);

    GetOfferCodeResponse getOfferCode(GetOfferCodeRequest getOfferCodeRequest);

    NullifyCardResponse nullifyCupCard(NullifyCUPCardRequest nullifyCUPCardRequest);

    CreateOnlinePayOrderResponse createOnlinePayOrder(CreateOnlinePayOrderRequest createOnlinePayOrderRequest);

    QueryQuickBindIssuerPromotionResponse queryQuickBindIssuerPromotion(QueryQuickBindIssuerPromotionRequest queryQuickBindIssuerPromotionRequest);

    CardServerBaseResponse verifyOnVISA(VISAValidateRequest request);

    VISAValidateJweResponse validateVISAJwe(VISAValidateJweRequest request);

    VISAIdentifyCardResponse identifyVISACard(IdentifyVISACardRequest request);

    VISAGetSetUpMethodResponse getVISASetUpMethod(VISAGetSetUpMethodRequest request);

    VISAEnrollCardResponse enrollVisaCard(EnrollVISACardRequest request);

    /**
     * The only call here typed to ServerAccessBaseResponse rather than to a card-server response.
     */
    ServerAccessBaseResponse confirmVisaToken(VISAConfirmTokenRequest request);

    VISAActivationCodeResponse applyVISAVerification(VISAActivationCodeRequest request);

    VISAPersonalizedResponse visaPersonalized(VISAPersonalizedRequest request);

    VISARePersonalizedResponse visaRePersonalized(VISARePersonalizedRequest request);
}
