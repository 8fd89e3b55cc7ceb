/*
 * Declares the card server calls that are shared across card types. They cover secure element
 * applet work (APDU, install, personalize, delete, SSD unlock, card sessions), signature data,
 * issuer, product and activity queries, marketing and award calls, real-name and user info, event
 * and status reports, and ride code operations. Each method takes a request object and returns a
 * typed response directly rather than through a callback. sendRequest is the one generic call: the
 * Class argument the caller passes fixes the response type it gets back.
 */
package com.huawei.nfc.carrera.server.card;

import com.huawei.nfc.carrera.server.card.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeStationListResponse;
import com.huawei.nfc.carrera.server.card.response.GetRideQRCodeResponse;
import com.huawei.nfc.carrera.server.card.response.GetRideCodeResponse;
import com.huawei.nfc.carrera.server.card.response.GetAccountInfoResponse;
import com.huawei.nfc.carrera.server.card.response.ApplyRideCodeResponse;
import com.huawei.nfc.carrera.server.card.request.RideCodeUpdateRequest;
import com.huawei.nfc.carrera.server.card.request.RideCodeSupplementRequest;
import com.huawei.nfc.carrera.server.card.request.RideCodeUnregisterRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeOrderRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeOrderResponse;
import com.huawei.nfc.carrera.server.card.request.RideCodeRePayRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeStationListRequest;
import com.huawei.nfc.carrera.server.card.request.GetRideQRCodeRequest;
import com.huawei.nfc.carrera.server.card.request.GetRideCodeRequest;
import com.huawei.nfc.carrera.server.card.request.GetAccountInfoRequest;
import com.huawei.nfc.carrera.server.card.request.ApplyRideCodeRequest;
import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.server.card.request.AccessCardReportLocationRequest;
import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.server.card.request.ApplyReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.request.CardStatusReportRequest;
import com.huawei.nfc.carrera.server.card.request.CertUploadRequest;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.request.CommunityLocationRequest;
import com.huawei.nfc.carrera.server.card.request.DeviceStatusReportRequest;
import com.huawei.nfc.carrera.server.card.request.DistributeCardRequest;
import com.huawei.nfc.carrera.server.card.request.DoCardSessionRequest;
import com.huawei.nfc.carrera.server.card.request.DynamicEncryptionRequest;
import com.huawei.nfc.carrera.server.card.request.InvolveMarketingActivityRequest;
import com.huawei.nfc.carrera.server.card.request.OverSeaCheckUserRequest;
import com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest;
import com.huawei.nfc.carrera.server.card.request.QueryActivitiesRequest;
import com.huawei.nfc.carrera.server.card.request.QueryAidlApiRuleRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardAppletRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardProductInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryGiftCardBonusRequest;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySupportHuaweiPayRequset;
import com.huawei.nfc.carrera.server.card.request.QuerySupportedCardListByTerminalRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySwipeCardNumRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTrafficBonusRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransAmountActivityRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransferErrorInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUserJoinActivityRequest;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.nfc.carrera.server.card.request.ReportTravelBusinessRequest;
import com.huawei.nfc.carrera.server.card.request.SendRedEnvelopeRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryOrderResultRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessTransCardCancelRestoreRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessUnlockSSDRequest;
import com.huawei.nfc.carrera.server.card.request.SubmitPhoneNumberRequest;
import com.huawei.nfc.carrera.server.card.request.UserAgreeRequest;
import com.huawei.nfc.carrera.server.card.request.UserInfoATRequest;
import com.huawei.nfc.carrera.server.card.request.VerifySignRequest;
import com.huawei.nfc.carrera.server.card.response.AccessCardReportLocationResponse;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.server.card.response.ApplyReadCardEnrollResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CertUploadResponse;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.CommunityLocationResponse;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.nfc.carrera.server.card.response.DoCardSessionResponse;
import com.huawei.nfc.carrera.server.card.response.DynamicEncryptionResponse;
import com.huawei.nfc.carrera.server.card.response.OverSeaCheckUserResponse;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryAidlApiRuleResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardAppletResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardProductInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryGiftCardBonusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryReadCardEnrollResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySupportHuaweiPayResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySupportedCardListByTerminalResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySwipeCardNumResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTrafficBonusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransAmountActivityResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransferErrorInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserJoinActivityResponse;
import com.huawei.nfc.carrera.server.card.response.SendRedEnvelopeResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryOrderResultResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessTransCardCancelRestoreResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessUnlockSSDResponse;
import com.huawei.nfc.carrera.server.card.response.SignDataResponse;
import com.huawei.nfc.carrera.server.card.response.SubmitPhoneNumberResponse;
import com.huawei.nfc.carrera.server.card.response.UserInfoResponse;
import com.huawei.nfc.carrera.server.card.response.VerifySignResponse;
import com.huawei.nfc.carrera.server.mktaward.QueryMktAwardsRequset;
import com.huawei.nfc.carrera.server.mktaward.QueryMktAwardsResponse;
import com.huawei.nfc.carrera.server.mktaward.RedeemMktAwardsRequest;
import com.huawei.nfc.carrera.server.mktaward.RedeemMktAwardsResponse;
import com.huawei.pay.ui.setting.realname.request.GetResetPwdDeleteCardRequest;
import com.huawei.pay.ui.setting.realname.request.GetServicePubKeyRequest;
import com.huawei.pay.ui.setting.realname.request.RealNameRequest;
import com.huawei.pay.ui.setting.realname.request.VerifyIdentityRequest;
import com.huawei.pay.ui.setting.realname.response.GetResetPwdDeleteCardResponse;
import com.huawei.pay.ui.setting.realname.response.GetServicePubKeyResponse;
import com.huawei.pay.ui.setting.realname.response.RealNameResponse;
import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.request.GetUserAuthInfoRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.GetUserAuthInfoResponse;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.logic.marketing.MarketingRequest;
import com.huawei.wallet.logic.marketing.MarketingResponse;

/**
 * CardServerApi extends this interface and overrides two of its methods, queryTransFuncConfig and
 * reportBalanceToServer. The rest reach its callers unchanged.
 */
public interface CommonCardServerApi {
    ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest serverAccessApplyAPDURequest);

    ApplyReadCardEnrollResponse applyReadCardEnroll(ApplyReadCardEnrollRequest applyReadCardEnrollRequest);

    ChangeActivityCardStatusResponse changeActivityCardStatus(ChangeActivityCardStatusRequest changeActivityCardStatusRequest);

    ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest serverAccessDeleteAppletRequest);

    DistributeCardResponse distributeCard(DistributeCardRequest distributeCardRequest);

    /**
     * Only doCardSession, personalizeApplet, queryOrderResult and transCardCancelRestore name
     * PollTimeOutException in a throws clause. Callers of these four must be ready for it, and no
     * other method here declares any exception.
     */
    DoCardSessionResponse doCardSession(DoCardSessionRequest doCardSessionRequest) throws PollTimeOutException;

    AccessCardReportLocationResponse doReportLocation(AccessCardReportLocationRequest accessCardReportLocationRequest);

    ServerAccessDownloadAndInstallAppletResponse downloadAndInstallApplet(ServerAccessDownloadAndInstallAppletRequest serverAccessDownloadAndInstallAppletRequest);

    DynamicEncryptionResponse dynamicEncryption(DynamicEncryptionRequest dynamicEncryptionRequest);

    AnonymousAccountResponse getAnonymousAccount(AnonymousAccountRequest anonymousAccountRequest);

    CommunityLocationResponse getCommunityLocation(CommunityLocationRequest communityLocationRequest);

    /**
     * getServicePublicKey, queryRealNameDetailInfo, queryResetPwdDeleteCard and verifyIdentity
     * take their request and response types from the real-name settings package, not from the card
     * server request package.
     */
    GetServicePubKeyResponse getServicePublicKey(GetServicePubKeyRequest getServicePubKeyRequest);

    GetUserAuthInfoResponse getUserAuthInfo(GetUserAuthInfoRequest getUserAuthInfoRequest);

    /**
     * The result is typed only as the base CardServerBaseResponse, so callers see no call-specific
     * fields without a cast.
     */
    CardServerBaseResponse involveMarketingActivity(InvolveMarketingActivityRequest involveMarketingActivityRequest);

    OverSeaCheckUserResponse overSeaCheckUser(OverSeaCheckUserRequest overSeaCheckUserRequest);

    /**
     * This call declares PollTimeOutException, unlike downloadAndInstallApplet and deleteApplet,
     * which perform the other applet steps.
     */
    ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest serverAccessPersonalizeAppletRequest) throws PollTimeOutException;

    CardServerBaseResponse postCardFaceRes(PostCardFaceResRequest postCardFaceResRequest);

    QueryActivitiesResponse queryActivities(QueryActivitiesRequest queryActivitiesRequest);

    QueryAidlApiRuleResponse queryAidlApiRule(QueryAidlApiRuleRequest queryAidlApiRuleRequest);

    QueryCardAppletResponse queryCardApplet(QueryCardAppletRequest queryCardAppletRequest);

    QueryCardProductInfoResponse queryCardProductInfoList(QueryCardProductInfoRequest queryCardProductInfoRequest);

    QueryDicsResponse queryDics(QueryDicsRequset queryDicsRequset);

    QueryGiftCardBonusResponse queryGiftCardBonus(QueryGiftCardBonusRequest queryGiftCardBonusRequest);

    QueryIssuerInfoResponse queryIssuerInfo(QueryIssuerInfoRequest queryIssuerInfoRequest);

    /**
     * queryMarketing uses types from the marketing logic package, while queryMktAwards and
     * redeemMktAward use the mktaward package's request and response pair.
     */
    MarketingResponse queryMarketing(MarketingRequest marketingRequest);

    QueryMktAwardsResponse queryMktAwards(QueryMktAwardsRequset queryMktAwardsRequset);

    /**
     * An order result query can end in PollTimeOutException, so a caller checking an order has to
     * handle that outcome as well as the response.
     */
    ServerAccessQueryOrderResultResponse queryOrderResult(ServerAccessQueryOrderResultRequest serverAccessQueryOrderResultRequest) throws PollTimeOutException;

    QueryReadCardEnrollResponse queryReadCardEnroll(QueryReadCardEnrollRequest queryReadCardEnrollRequest);

    RealNameResponse queryRealNameDetailInfo(RealNameRequest realNameRequest);

    GetResetPwdDeleteCardResponse queryResetPwdDeleteCard(GetResetPwdDeleteCardRequest getResetPwdDeleteCardRequest);

    /**
     * querySignData takes the base request plus two strings that the signature leaves unnamed.
     * Each querySignDataFor method below takes the base request alone, and all of them return
     * SignDataResponse, so the kind of signature data is fixed by which method is called.
     */
    SignDataResponse querySignData(CardServerBaseRequest cardServerBaseRequest, String str, String str2);

    SignDataResponse querySignDataForActivation(CardServerBaseRequest cardServerBaseRequest);

    SignDataResponse querySignDataForApplyAid(CardServerBaseRequest cardServerBaseRequest);

    SignDataResponse querySignDataForApplyCard(CardServerBaseRequest cardServerBaseRequest);

    SignDataResponse querySignDataForBillList(CardServerBaseRequest cardServerBaseRequest);

    SignDataResponse querySignDataForNullify(CardServerBaseRequest cardServerBaseRequest);

    SignDataResponse querySignDataForPersonal(CardServerBaseRequest cardServerBaseRequest);

    SignDataResponse querySignDataForQueryCashLimit(CardServerBaseRequest cardServerBaseRequest);

    SignDataResponse querySignDataForSetCashLimit(CardServerBaseRequest cardServerBaseRequest);

    QuerySupportHuaweiPayResponse querySupportHuaweiPay(QuerySupportHuaweiPayRequset querySupportHuaweiPayRequset);

    /**
     * The ByModule and ByTerminal queries take and return the same types, so one request object
     * can go to either, and only the method chosen tells the two queries apart.
     */
    QuerySupportedCardListByTerminalResponse querySupportedCardListByModule(QuerySupportedCardListByTerminalRequest querySupportedCardListByTerminalRequest);

    QuerySupportedCardListByTerminalResponse querySupportedCardListByTerminal(QuerySupportedCardListByTerminalRequest querySupportedCardListByTerminalRequest);

    QuerySwipeCardNumResponse querySwipeCardNum(QuerySwipeCardNumRequest querySwipeCardNumRequest);

    QueryTrafficBonusResponse queryTrafficBonus(QueryTrafficBonusRequest queryTrafficBonusRequest);

    QueryTransAmountActivityResponse queryTransAmountActivity(QueryTransAmountActivityRequest queryTransAmountActivityRequest);

    QueryTransCardMoveTimesResponse queryTransCardCardMoveTimes(QueryTransCardMoveTimesRequest queryTransCardMoveTimesRequest);

    QueryTransCardIssuerExtraResponse queryTransCardIssuerExtra(QueryTransCardIssuerExtraRequest queryTransCardIssuerExtraRequest);

    /**
     * CardServerApi redeclares this method with the same signature.
     */
    QueryTransFuncConfigResponse queryTransFuncConfig(QueryTransFuncConfigRequest queryTransFuncConfigRequest);

    QueryTransferErrorInfoResponse queryTransferErrorInfo(QueryTransferErrorInfoRequest queryTransferErrorInfoRequest);

    UserInfoResponse queryUserInfoByATService(UserInfoATRequest userInfoATRequest);

    QueryUserJoinActivityResponse queryUserJoinActivity(QueryUserJoinActivityRequest queryUserJoinActivityRequest);

    RedeemMktAwardsResponse redeemMktAward(RedeemMktAwardsRequest redeemMktAwardsRequest);

    /**
     * Here the result is typed as CardServerBaseResponse; called through CardServerApi, the same
     * method returns ServerAccessBaseResponse.
     */
    CardServerBaseResponse reportBalanceToServer(ReportBalanceRequest reportBalanceRequest);

    /**
     * The report calls from here through reportTravelBussiness return the base
     * CardServerBaseResponse, so callers see only the base fields without a cast.
     */
    CardServerBaseResponse reportCardStatus(CardStatusReportRequest cardStatusReportRequest);

    CardServerBaseResponse reportDeviceStatus(DeviceStatusReportRequest deviceStatusReportRequest);

    /**
     * reportOpenCardEvent and reportRechargeEvent share ReportEventBaseRequest, so the kind of
     * event is fixed by the method called, not by the request type.
     */
    CardServerBaseResponse reportOpenCardEvent(ReportEventBaseRequest reportEventBaseRequest);

    CardServerBaseResponse reportRechargeEvent(ReportEventBaseRequest reportEventBaseRequest);

    CardServerBaseResponse reportTravelBussiness(ReportTravelBusinessRequest reportTravelBusinessRequest);

    SendRedEnvelopeResponse sendRedEnvelope(SendRedEnvelopeRequest sendRedEnvelopeRequest);

    <T extends CardServerBaseResponse> T sendRequest(String str, String str2, BaseLibCardServerBaseRequest baseLibCardServerBaseRequest, Class<T> cls);

    SubmitPhoneNumberResponse submitPhoneNumber(SubmitPhoneNumberRequest submitPhoneNumberRequest);

    /**
     * Cancelling or restoring a transportation card can end in PollTimeOutException, like the
     * other long-running secure element calls listed at doCardSession.
     */
    ServerAccessTransCardCancelRestoreResponse transCardCancelRestore(ServerAccessTransCardCancelRestoreRequest serverAccessTransCardCancelRestoreRequest) throws PollTimeOutException;

    ServerAccessUnlockSSDResponse unlockSSD(ServerAccessUnlockSSDRequest serverAccessUnlockSSDRequest);

    CertUploadResponse uploadCert(CertUploadRequest certUploadRequest);

    CardServerBaseResponse userAgree(UserAgreeRequest userAgreeRequest);

    VerifyIdentityResponse verifyIdentity(VerifyIdentityRequest verifyIdentityRequest);

    VerifySignResponse verifySign(VerifySignRequest verifySignRequest);

    /**
     * Each ride code call from here on has its own request type. updateRideCode, rideCodeRepay,
     * rideCodeSupplement and unregisterRideCode return only the base CardServerBaseResponse, while
     * the queries and code fetches return typed responses.
     */
    GetRideQRCodeResponse getRemoteRideQRCode(GetRideQRCodeRequest request);

    ApplyRideCodeResponse applyRideCode(ApplyRideCodeRequest request);

    GetAccountInfoResponse getAccountInfo(GetAccountInfoRequest request);

    QueryRideCodeStationListResponse queryRideCodeStationList(QueryRideCodeStationListRequest request);

    CardServerBaseResponse updateRideCode(RideCodeUpdateRequest request);

    QueryRideCodeUnfinishedBusinessResponse queryRideCodeUnfinishedBusiness(QueryRideCodeUnfinishedBusinessRequest request);

    CardServerBaseResponse rideCodeRepay(RideCodeRePayRequest request);

    GetRideCodeResponse getRideCodeInfoAndCity(GetRideCodeRequest request);

    CardServerBaseResponse rideCodeSupplement(RideCodeSupplementRequest request);

    CardServerBaseResponse unregisterRideCode(RideCodeUnregisterRequest request);

    QueryRideCodeOrderResponse queryRideCodeOrder(QueryRideCodeOrderRequest request);

    /** Reports the card's stored HCI entries ("submit.swipe.record"). */
    com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse reportHciInfo(
            com.huawei.nfc.carrera.server.card.request.SumbitConsumeRecordsRequest request);

    /** Submits the card's HCI entries with its local consume records ("submit.swipe.record"). */
    com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse sumbitConsumeRecords(
            com.huawei.nfc.carrera.server.card.request.SumbitConsumeRecordsRequest request);
}
