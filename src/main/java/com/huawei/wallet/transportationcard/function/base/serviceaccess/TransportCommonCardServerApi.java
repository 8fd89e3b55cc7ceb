/*
 * Declares the operations the transportation-card code can request, one method per operation. Each
 * method takes a typed request object and returns a typed response object. The interface holds no
 * state and sets no call order, so any sequencing between operations belongs to implementations
 * and callers. Six methods declare PollTimeOutException and one takes a callback next to its
 * request; those are the calls where a caller must handle more than a returned value. Five request
 * types are each shared by two methods, so changing one of those classes affects both operations.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess;

import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.server.card.request.PostCardTemplateRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardTemplateRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySmartAssistantRequest;
import com.huawei.nfc.carrera.server.card.request.QueryStationInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransactionsRequest;
import com.huawei.nfc.carrera.server.card.request.ReportQuestionRequest;
import com.huawei.nfc.carrera.server.card.request.ReportStationInfoRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryOrderResultRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardTemplateResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySmartAssistantResponse;
import com.huawei.nfc.carrera.server.card.response.QueryStationInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.server.card.response.ReportQuestionResponse;
import com.huawei.nfc.carrera.server.card.response.ReportStationInfoResponse;
import com.huawei.nfc.carrera.server.card.response.SendImResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryOrderResultResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.callback.QueryApplyRefundInfoCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplyNoPrepayCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.AsyncApplyDeleteCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.BuyProductRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CancelEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CardTransferEventReportRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ChangeEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.DistributeActivityCouponRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.DoShareTrafficCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardSourceRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetOpenIdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetPhysicalcardConfigRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.NoPrepayEventPostRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAppCodeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryCardNoticeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryCardTransferAbilityRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryFaceNumberRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryIssuerComponentListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryJdCouponRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryMetroStationInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOpenCardStatusRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRecommandIssuerRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRentOrdersRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QuerySupportBonusRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryUserCouponInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RealNameConfirmRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RedeemGiftRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RedeemGiftResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundDetailRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundOverdueRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ReportCardNumberRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ReportRefundAccountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SendTransportationImRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessCloudTransferInRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessExtractAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryAppCodeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRefundCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessTransferOutRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerBalanceRefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SignEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SpecialDeleteAppApplyRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SpecialDeleteAppRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SubmitCoinPayRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.TransportServerApplyOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.AlipayAuthResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplyNoPrepayCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.BuyProductResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CardTransferEventReportResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DistributeActivityCouponResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DoShareTrafficCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetOpenIdResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetPhysicalcardConfigResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAppCodeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRefundOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardNoticeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardSourceResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardTransferAbilityResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCloudCutOverResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryDubaiAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryFaceNumberResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryHwPayPaymentTypeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryIssuerComponentListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryJdCouponResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryMetroStationInfoResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOpenCardStatusResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRecommandIssuerResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRentOrdersResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QuerySupportBonusResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficActivityCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RealNameConfirmResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundDetailResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundOverdueResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessActivatedResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessCloudTransferInResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessExtractAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryAppCodeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryRefundOrdersResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRefundCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessTransferOutResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerBalanceRefundResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SpecialDeleteAppApplyResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SpecialDeleteAppResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SubmitCoinPayResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TransportServerApplyOrderResponse;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordResponse;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardRepaymentRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardRepaymentResponse;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardUnlockRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardUnlockResponse;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageOperateRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageOperateResponse;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciDataRequest;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciDataResponse;
import com.huawei.wallet.transportationcard.function.reporthci.ReportMetroInConfirmRequest;

/**
 * None of the methods below has a default body, so every implementing class must supply all of
 * them. Adding a method here breaks each implementation until it does the same. An override may
 * narrow a declared return type to a subtype, but its parameter types must match exactly or it
 * becomes an overload instead.
 */
public interface TransportCommonCardServerApi {
    /**
     * The caller gets the activation outcome only through the returned
     * ServerAccessActivatedResponse; no exception is declared, so failures an implementation
     * reports must travel inside that object or as an unchecked exception.
     */
    ServerAccessActivatedResponse activated(ServerAccessActivatedRequest serverAccessActivatedRequest);

    /**
     * Uses the request and response types from the card-server request and response packages
     * rather than the serviceaccess ones. Changes to those shared classes therefore reach this
     * method as well as the other card-server-typed methods here.
     */
    ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest serverAccessApplyAPDURequest);

    /**
     * Returns only the base ServerAccessBaseResponse, so callers see no operation-specific fields
     * unless the implementation returns a subtype and the caller casts. reportMetroInConfirm has
     * the same return type.
     */
    ServerAccessBaseResponse applyAsyncDelete(AsyncApplyDeleteCardRequest asyncApplyDeleteCardRequest);

    ApplyNoPrepayCardResponse applyNoPrepayCard(ApplyNoPrepayCardRequest applyNoPrepayCardRequest);

    TransportServerApplyOrderResponse applyOrder(TransportServerApplyOrderRequest transportServerApplyOrderRequest);

    ApplySignResponse applySign(ApplySignRequest applySignRequest);

    /**
     * The only method with a second parameter. Besides the ServerBalanceRefundRequest it takes a
     * QueryApplyRefundInfoCallBack and still returns a ServerBalanceRefundResponse, so a caller
     * may receive data both through the return value and through the callback. How the two relate
     * is decided by the implementation.
     */
    ServerBalanceRefundResponse banlanceRefund(ServerBalanceRefundRequest serverBalanceRefundRequest, QueryApplyRefundInfoCallBack queryApplyRefundInfoCallBack);

    BuyProductResponse buyProduct(BuyProductRequest buyProductRequest);

    /**
     * Returns the generic CardServerBaseResponse. changeEntrust, postCardTemplateResponse,
     * prepayEventPost, reportCardNumber and reportRefundAccount share this return type, so these
     * six give callers only the base fields.
     */
    CardServerBaseResponse cancelEntrust(CancelEntrustRequest cancelEntrustRequest);

    CardServerBaseResponse changeEntrust(ChangeEntrustRequest changeEntrustRequest);

    /**
     * One of six methods whose throws clause names PollTimeOutException. A caller that must not
     * let it escape has to wrap the call in a try block that catches it.
     */
    ServerAccessCloudTransferInResponse cloudTransferIn(ServerAccessCloudTransferInRequest serverAccessCloudTransferInRequest) throws PollTimeOutException;

    /**
     * cloudTransferOut and cloudTransferOutInit take the same ServerAccessTransferOutRequest and
     * return the same ServerAccessTransferOutResponse, and both declare PollTimeOutException. Only
     * the method name tells them apart, so calling the wrong one still compiles.
     */
    ServerAccessTransferOutResponse cloudTransferOut(ServerAccessTransferOutRequest serverAccessTransferOutRequest) throws PollTimeOutException;

    ServerAccessTransferOutResponse cloudTransferOutInit(ServerAccessTransferOutRequest serverAccessTransferOutRequest) throws PollTimeOutException;

    /**
     * The request and response types live in the serviceaccess request and response packages; a
     * renamed field there changes what this operation sends and receives.
     */
    DistributeActivityCouponResponse distributeActivityCouponInfo(DistributeActivityCouponRequest distributeActivityCouponRequest);

    /**
     * Takes the bare ServerAccessBaseRequest, as queryCloudCutOverList also does. Neither
     * operation has request fields of its own at the type level, so whatever distinguishes them
     * must come from the base request's contents or from the implementation.
     */
    AlipayAuthResponse doAlipayAuth(ServerAccessBaseRequest serverAccessBaseRequest);

    DoShareTrafficCardResponse doShareTrafficCard(DoShareTrafficCardRequest doShareTrafficCardRequest);

    /**
     * The caller gets the ServerAccessExtractAmountResponse as the return value and no checked
     * exception is declared, unlike the transfer and recharge methods.
     */
    ServerAccessExtractAmountResponse extractAmount(ServerAccessExtractAmountRequest serverAccessExtractAmountRequest);

    /**
     * The method name and its response type differ in verb: getCardSource returns
     * QueryCardSourceResponse. Searches for a matching "Get...Response" class will not find it.
     */
    QueryCardSourceResponse getCardSource(GetCardSourceRequest getCardSourceRequest);

    GetOpenIdResponse getOpenId(GetOpenIdRequest getOpenIdRequest);

    GetPhysicalcardConfigResponse getPhysicalcardConfig(GetPhysicalcardConfigRequest getPhysicalcardConfigRequest);

    /**
     * noPrepayCardQueryRecord, noPrepayCardRepayment and noPrepayCardUnlock use request and
     * response types from the devicesynchronization server package, as do serviceManageOperate and
     * serviceManageQuery, so these five depend on that package.
     */
    NoPrepayCardQueryRecordResponse noPrepayCardQueryRecord(NoPrepayCardQueryRecordRequest noPrepayCardQueryRecordRequest);

    NoPrepayCardRepaymentResponse noPrepayCardRepayment(NoPrepayCardRepaymentRequest noPrepayCardRepaymentRequest);

    NoPrepayCardUnlockResponse noPrepayCardUnlock(NoPrepayCardUnlockRequest noPrepayCardUnlockRequest);

    /**
     * Despite its name, this method returns the generic CardServerBaseResponse, not a template
     * response. Callers receive only the base fields.
     */
    CardServerBaseResponse postCardTemplateResponse(PostCardTemplateRequest postCardTemplateRequest);

    /**
     * Takes a NoPrepayEventPostRequest but returns the generic CardServerBaseResponse, so any
     * result beyond the base fields is not visible through this signature.
     */
    CardServerBaseResponse prepayEventPost(NoPrepayEventPostRequest noPrepayEventPostRequest);

    /**
     * queryAppCode is overloaded. Java picks this version or the next one from the static type of
     * the argument at compile time, so a bare null argument fails to compile as ambiguous until it
     * is cast to one of the two request types.
     */
    QueryAppCodeResponse queryAppCode(QueryAppCodeRequest queryAppCodeRequest);

    /**
     * Selected when the argument's declared type is ServerAccessQueryAppCodeRequest. A subclass
     * instance held in a variable of another type could bind to the other overload instead.
     */
    ServerAccessQueryAppCodeResponse queryAppCode(ServerAccessQueryAppCodeRequest serverAccessQueryAppCodeRequest);

    QueryAutoRechargeResponse queryAutoRecharge(QueryAutoRechargeRequest queryAutoRechargeRequest);

    QueryAutoRefundOrderResponse queryAutoRefundOrder(QueryAutoRefundOrderRequest queryAutoRefundOrderRequest);

    QueryCardNoticeResponse queryCardNotice(QueryCardNoticeRequest queryCardNoticeRequest);

    /**
     * Like postCardTemplateResponse, this method's name ends in "Response". It returns a
     * QueryCardTemplateResponse built from a QueryCardTemplateRequest in the card-server packages.
     */
    QueryCardTemplateResponse queryCardTemplateResponse(QueryCardTemplateRequest queryCardTemplateRequest);

    QueryCardTransferAbilityResponse queryCardTransferAbility(QueryCardTransferAbilityRequest queryCardTransferAbilityRequest);

    /**
     * Shares ServerAccessBaseRequest with doAlipayAuth but returns QueryCloudCutOverResponse, so
     * the two calls differ only in method and response type.
     */
    QueryCloudCutOverResponse queryCloudCutOverList(ServerAccessBaseRequest serverAccessBaseRequest);

    /**
     * The operation is named for coupons, but both its types, RedeemGiftRequest and
     * RedeemGiftResponse, are imported from the serviceaccess request package.
     */
    RedeemGiftResponse queryCouponInfo(RedeemGiftRequest redeemGiftRequest);

    /**
     * Shares ServerAccessQueryAmountRequest with queryIssueOrRechargeAmount but returns
     * QueryDubaiAmountResponse instead of ServerAccessQueryAmountResponse. One request object can
     * be passed to either method, and the method chosen decides which response shape comes back.
     */
    QueryDubaiAmountResponse queryDubaiAmount(ServerAccessQueryAmountRequest serverAccessQueryAmountRequest);

    QueryFaceNumberResponse queryFaceNumber(QueryFaceNumberRequest queryFaceNumberRequest);

    QueryHwPayPaymentTypeResponse queryHwPayPaymentType(QueryHwPayPaymentTypeRequest queryHwPayPaymentTypeRequest);

    /**
     * The other user of ServerAccessQueryAmountRequest. A field added to that request class
     * becomes part of both this call and queryDubaiAmount.
     */
    ServerAccessQueryAmountResponse queryIssueOrRechargeAmount(ServerAccessQueryAmountRequest serverAccessQueryAmountRequest);

    QueryIssuerComponentListResponse queryIssuerComponentList(QueryIssuerComponentListRequest queryIssuerComponentListRequest);

    QueryJdCouponResponse queryJdCoupon(QueryJdCouponRequest queryJdCouponRequest);

    QueryMetroStationInfoResponse queryMetroStationInfo(QueryMetroStationInfoRequest queryMetroStationInfoRequest);

    QueryOpenCardStatusResponse queryOpenCardStatus(QueryOpenCardStatusRequest queryOpenCardStatusRequest);

    /**
     * Shares ServerAccessQueryOrderRequest with queryRefundOrders. This method returns
     * ServerAccessQueryOrderResponse; the other returns ServerAccessQueryRefundOrdersResponse.
     */
    ServerAccessQueryOrderResponse queryOrder(ServerAccessQueryOrderRequest serverAccessQueryOrderRequest);

    /**
     * Declares PollTimeOutException and uses the card-server request and response types, so
     * callers must handle that exception in addition to reading the returned result.
     */
    ServerAccessQueryOrderResultResponse queryOrderResult(ServerAccessQueryOrderResultRequest serverAccessQueryOrderResultRequest) throws PollTimeOutException;

    QueryRechargeRecordsResponse queryRechargeRecords(QueryRechargeRecordsRequest queryRechargeRecordsRequest);

    QueryRecommandIssuerResponse queryRecommandIssuer(QueryRecommandIssuerRequest queryRecommandIssuerRequest);

    RefundDetailResponse queryRefundDetail(RefundDetailRequest refundDetailRequest);

    /**
     * Reuses the order-query request type, so a single ServerAccessQueryOrderRequest can drive
     * both this call and queryOrder. A change to that request class affects both.
     */
    ServerAccessQueryRefundOrdersResponse queryRefundOrders(ServerAccessQueryOrderRequest serverAccessQueryOrderRequest);

    RefundOverdueResponse queryRefundOverdue(RefundOverdueRequest refundOverdueRequest);

    QueryRentOrdersResponse queryRentOrders(QueryRentOrdersRequest queryRentOrdersRequest);

    /**
     * The method name spells "Assistent" while its types spell "Assistant". Searches by one
     * spelling will miss the other.
     */
    QuerySmartAssistantResponse querySmartAssistentSubscribe(QuerySmartAssistantRequest querySmartAssistantRequest);

    QueryStationInfoResponse queryStationInfo(QueryStationInfoRequest queryStationInfoRequest);

    QuerySupportBonusResponse querySupportBonus(QuerySupportBonusRequest querySupportBonusRequest);

    /**
     * Shares QueryTrafficCardListRequest with queryTrafficCardList but returns
     * QueryTrafficActivityCardResponse. The same request can be sent to either method, and the
     * method alone selects the response type.
     */
    QueryTrafficActivityCardResponse queryTrafficActivityCard(QueryTrafficCardListRequest queryTrafficCardListRequest);

    QueryTrafficCardListResponse queryTrafficCardList(QueryTrafficCardListRequest queryTrafficCardListRequest);

    /**
     * Uses the card-server QueryTransactionsRequest and QueryTransactionsResponse rather than
     * serviceaccess types, like queryStationInfo, reportQuestions and reportStationInfo.
     */
    QueryTransactionsResponse queryTransactions(QueryTransactionsRequest queryTransactionsRequest);

    QueryUserCouponInfoResponse queryUserCouponInfo(QueryUserCouponInfoRequest queryUserCouponInfoRequest);

    RealNameConfirmResponse realNameConfirm(RealNameConfirmRequest realNameConfirmRequest);

    /**
     * recharge and refundCard both declare PollTimeOutException, like the cloud transfer methods
     * and queryOrderResult. A caller of any of these six must catch or rethrow it.
     */
    ServerAccessRechargeResponse recharge(ServerAccessRechargeRequest serverAccessRechargeRequest) throws PollTimeOutException;

    ServerAccessRefundCardResponse refundCard(ServerAccessRefundCardRequest serverAccessRefundCardRequest) throws PollTimeOutException;

    /**
     * Returns the generic CardServerBaseResponse; any result of the report beyond the base fields
     * cannot be read through this signature.
     */
    CardServerBaseResponse reportCardNumber(ReportCardNumberRequest reportCardNumberRequest);

    /**
     * Has a dedicated CardTransferEventReportResponse, unlike reportCardNumber and
     * reportRefundAccount, which return only the generic base response.
     */
    CardTransferEventReportResponse reportCardTransferEvent(CardTransferEventReportRequest cardTransferEventReportRequest);

    /**
     * reportHciData and reportMetroInConfirm both take request types from the reporthci package.
     * Only this one has a dedicated response type from that package.
     */
    ReportHciDataResponse reportHciData(ReportHciDataRequest reportHciDataRequest);

    /**
     * Returns the base ServerAccessBaseResponse, so callers read only base fields from the
     * confirmation result.
     */
    ServerAccessBaseResponse reportMetroInConfirm(ReportMetroInConfirmRequest reportHciDataRequest);

    ReportQuestionResponse reportQuestions(ReportQuestionRequest reportQuestionRequest);

    CardServerBaseResponse reportRefundAccount(ReportRefundAccountRequest reportRefundAccountRequest);

    ReportStationInfoResponse reportStationInfo(ReportStationInfoRequest reportStationInfoRequest);

    /**
     * The request comes from the serviceaccess request package, while SendImResponse comes from
     * the card-server response package. The two types therefore live in different packages.
     */
    SendImResponse sendImMessage(SendTransportationImRequest sendTransportationImRequest);

    /**
     * serviceManageOperate and serviceManageQuery are a request/response pair each from the
     * devicesynchronization server package. Neither declares an exception, so failures must come
     * back in the returned object or as unchecked exceptions.
     */
    ServiceManageOperateResponse serviceManageOperate(ServiceManageOperateRequest serviceManageOperateRequest);

    ServiceManageQueryResponse serviceManageQuery(ServiceManageQueryRequest serviceManageQueryRequest);

    /**
     * signEntrust returns SignEntrustResponse, while cancelEntrust and changeEntrust return the
     * generic CardServerBaseResponse. Only this entrust call gives callers a dedicated response
     * type.
     */
    SignEntrustResponse signEntrust(SignEntrustRequest signEntrustRequest);

    /**
     * specialDeleteApp and specialDeleteAppApply each have their own request and response types,
     * so the two calls cannot be passed each other's requests.
     */
    SpecialDeleteAppResponse specialDeleteApp(SpecialDeleteAppRequest specialDeleteAppRequest);

    SpecialDeleteAppApplyResponse specialDeleteAppApply(SpecialDeleteAppApplyRequest specialDeleteAppApplyRequest);

    /**
     * Last operation of the interface; like most methods here it takes one request and returns its
     * response with no declared exception and no callback.
     */
    SubmitCoinPayResponse submitCoinPay(SubmitCoinPayRequest submitCoinPayRequest);
}
