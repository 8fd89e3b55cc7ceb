/*
 * Client for the transport-card backend, where each service method turns one typed request into
 * one blocking server call and returns the typed response. URLs are resolved in two ways.
 * getServerAddress looks a command name up under a module through AddressNameMgr, falling back to
 * getDefaultUrl when the module is null or empty. NewUrlUtil.buildGatewayUrl builds gateway URLs
 * from path-style commands, which are then sent through HttpRestClientRequest. The only shared
 * state is mContext, fixed at construction, and mModule, which is read through getModule() at call
 * time, while many methods pass the hard-coded product id "TransportationCard" instead. Each
 * service method creates a fresh task or HttpRestClientRequest for its call. Only the wrapper
 * overload of queryAppCode maps a server result onto a client BaseResponse, via
 * translateErrorCode.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.LntCityInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.impl.CardTransferEventReportTask;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.impl.PostCardTemplateTask;
import com.huawei.nfc.carrera.server.card.impl.QueryCardNoticeTask;
import com.huawei.nfc.carrera.server.card.impl.QueryCardTemplateTask;
import com.huawei.nfc.carrera.server.card.impl.QueryCardTransferAbilityTask;
import com.huawei.nfc.carrera.server.card.impl.QuerySmartAssistantSubscribeTask;
import com.huawei.nfc.carrera.server.card.impl.ReportCardNumberTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessApplyAPDUTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessQueryOrderResuletTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessLntCityInfo;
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
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.TransportCommonCardServerApi;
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
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessRefundRequest;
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
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessRefundResponse;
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
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciDataTask;
import com.huawei.wallet.transportationcard.function.reporthci.ReportMetroInConfirmRequest;
import com.huawei.wallet.util.NewUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no connection or session state of its own, so calls do not depend on each other's order.
 * The one exception is setModule: it changes which address every getModule()-based method resolves
 * from that point on, while methods that hard-code "TransportationCard" are unaffected.
 */
public class TransportCommonCardServer implements TransportCommonCardServerApi {

    private static final String TAG = "TransportCommonCardServer";
    /**
     * Passed to every task, every HttpRestClientRequest and both URL builders. It is protected and
     * final, so subclasses can read it but it cannot change after construction.
     */
    protected final Context mContext;
    /**
     * Product id used as the module for address lookup. It stays null until setModule runs, and
     * while it is null or empty, getServerAddress ignores the command and returns getDefaultUrl().
     * Gateway-path methods pass it to NewUrlUtil.buildGatewayUrl unchanged, null included.
     */
    private String mModule;

    /**
     * Leaves mModule null, so getModule()-based calls resolve to getDefaultUrl() until a caller
     * invokes setModule.
     */
    public TransportCommonCardServer(Context context) {
        mContext = context;
    }

    /**
     * Sets the module only for a non-empty productId. For example, passing "" or null gives the
     * same state as the single-argument constructor, with mModule null.
     */
    public TransportCommonCardServer(Context context, String productId) {
        mContext = context;
        if (productId == null || productId.isEmpty()) {
            return;
        }
        setModule(productId);
    }

    /**
     * Takes the context from BaseCommonContext and uses "TransportationCard" as the module.
     * getModule()-based calls then resolve under the same product id that many other methods
     * hard-code.
     */
    public TransportCommonCardServer() {
        mContext = BaseCommonContext.getContext();
        setModule("TransportationCard");
    }

    /**
     * Client-facing adapter around the raw queryAppCode overload: it validates the request, builds
     * the server request, calls the server and converts the result into QueryAppCodeResponse.
     * Result code 1 means the request was null and no call was made, 0 means success with city
     * data filled in, and anything else comes from translateErrorCode. If the server call returns
     * null, the response is returned with only its defaults.
     */
    @Override
    public QueryAppCodeResponse queryAppCode(QueryAppCodeRequest queryAppCodeRequest) {
        QueryAppCodeResponse responseInfo = new QueryAppCodeResponse();
        // A null request is rejected locally with result code 1 and a "client check" description,
        // so no server traffic happens.
        if (queryAppCodeRequest == null) {
            LogC.error(TAG, "ServerAccessServiceImpl queryAppCode, invalid param");
            responseInfo.setResultCode(1);
            responseInfo.setResultDesc("client check, invalid param");
            return responseInfo;
        }

        // The constructor is positional: issuer id, CPLC, app name, appVersion2, device model and
        // SE chip manufacturer must stay in this order.
        ServerAccessQueryAppCodeRequest requestInfo = new ServerAccessQueryAppCodeRequest(
                queryAppCodeRequest.getIssuerId(),
                queryAppCodeRequest.getCplc(), queryAppCodeRequest.getAppName(),
                queryAppCodeRequest.getAppVersion2(),
                queryAppCodeRequest.getDeviceModel(), queryAppCodeRequest.getSeChipManuFacturer());
        // The argument's static type is ServerAccessQueryAppCodeRequest, so this selects the
        // overload that performs the network call rather than recursing into this method.
        ServerAccessQueryAppCodeResponse result = queryAppCode(requestInfo);
        if (result != null) {
            // The transaction id is copied before returnCode is checked, so it is present on both
            // success and failure results.
            responseInfo.setTransactionId(result.getSrcTranID());
            LogC.info(TAG, "ServerAccessServiceImpl queryAppCode, response = "
                    + result.returnCode);
            // Only returnCode 0 counts as success. Every other value, negative or positive, goes
            // to translateErrorCode.
            if (result.returnCode == 0) {
                responseInfo.setResultCode(0);
                ServerAccessLntCityInfo currentCity = result.getCityInfo();
                // Only city code and city name are carried over into the client-side LntCityInfo.
                responseInfo.setCurrentCity(new LntCityInfo(
                        currentCity.getCityCode(),
                        currentCity.getCityName()));
                // Copies each server city into a new list in server order. An empty server list
                // yields an empty client list.
                List<ServerAccessLntCityInfo> cityList = result.getCityInfoList();
                List<LntCityInfo> lntCityInfoList = new ArrayList<>();
                for (int i = 0; i < cityList.size(); i++) {
                    ServerAccessLntCityInfo cityInfo = cityList.get(i);
                    LntCityInfo lntCityInfo =
                            new LntCityInfo(cityInfo.getCityCode(), cityInfo.getCityName());
                    lntCityInfoList.add(lntCityInfo);
                }

                responseInfo.setCityList(lntCityInfoList);
            } else {
                translateErrorCode(result, responseInfo);
            }
        }

        return responseInfo;
    }

    // Maps the server return code onto the client result code and reports failures.
    private void translateErrorCode(ServerAccessBaseResponse serverAccessBaseResponse,
                                    BaseResponse baseResponse) {
        // The raw server code is kept alongside the mapped result code. For example, a server -2
        // ends up as result code 3 with origin code -2.
        baseResponse.setOriginResultCode(serverAccessBaseResponse.returnCode);
        // When error info is present it is stamped with the server transaction id. A null error
        // info is still stored as null at the next step.
        ErrorInfo errorInfo = serverAccessBaseResponse.getErrorInfo();
        if (errorInfo != null) {
            errorInfo.setSrcTranId(serverAccessBaseResponse.getSrcTranID());
        }

        baseResponse.setErrorInfo(errorInfo);
        // Mapping of server code to result code: -2 becomes 3, -1 becomes 2, 1 stays 1 and is
        // logged, and 2 becomes 4. The codes -99, -98, -4, 3, 4, 5 and 6 all become -99 and are
        // logged, and any other code passes through unchanged. For example, -98 gives result -99
        // plus a metadata log, while 7 gives result 7 with no log.
        int callBackError = serverAccessBaseResponse.returnCode;
        // The three codes -99, -98 and -4 skip every branch below and land directly in the -99
        // tail after the switch.
        if (callBackError != -99 && callBackError != -98 && callBackError != -4) {
            // Server -2 maps to client 3 with the server description and no metadata log.
            if (callBackError == -2) {
                baseResponse.setResultCode(3);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                return;
            }
            // Server -1 maps to client 2 with the server description and no metadata log.
            if (callBackError == -1) {
                baseResponse.setResultCode(2);
                baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                return;
            }
            switch (callBackError) {
                // Code 1 keeps its value but is also reported, using the same map keys and the
                // same fixed number as the -99 tail.
                case 1: {
                    baseResponse.setResultCode(1);
                    baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                    Map<String, String> map = new HashMap<>();
                    // Putting the response class into the reason tells apart which call failed.
                    // For a query-app-code failure it reads "ServerAccessService Interface,
                    // <desc>, scene : class ...QueryAppCodeResponse".
                    String faildReason = "ServerAccessService Interface, "
                            + serverAccessBaseResponse.getResultDesc() + ", scene : " + baseResponse.getClass();
                    // Concatenating with "" turns the int return code into the string the metadata
                    // map requires.
                    map.put("fail_code", "" + serverAccessBaseResponse.returnCode);
                    map.put("fail_reason", faildReason);
                    LogC.logWithMetadata(TAG, 907125827, map, faildReason, false, false);
                    return;
                }
                // Server 2 maps to client 4 with no metadata log.
                case 2:
                    baseResponse.setResultCode(4);
                    baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                    return;
                // These four codes break out of the switch into the shared tail, so they are
                // treated exactly like -99, -98 and -4.
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                // Unlisted codes pass through unchanged. For example, -3 or 10 stays -3 or 10 and
                // nothing is logged.
                default:
                    baseResponse.setResultCode(callBackError);
                    baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
                    return;
            }
        }
        // Tail reached for -99, -98, -4, 3, 4, 5 and 6. All of them collapse to -99 while the
        // original code stays in originResultCode.
        baseResponse.setResultCode(-99);
        baseResponse.setResultDesc(serverAccessBaseResponse.getResultDesc());
        Map<String, String> map = new HashMap<>();
        String faildReason = "ServerAccessService Interface, "
                + serverAccessBaseResponse.getResultDesc() + ", scene : " + baseResponse.getClass();
        map.put("fail_code", "" + serverAccessBaseResponse.returnCode);
        map.put("fail_reason", faildReason);
        // Same metadata log call and keys as case 1, so both reported paths produce records of
        // identical shape.
        LogC.logWithMetadata(TAG, 907125827, map, faildReason, false, false);
    }

    /**
     * Resolves "activated" under the current module and runs a fresh task. A null or empty module
     * sends the request to the default URL instead.
     */
    @Override
    public ServerAccessActivatedResponse activated(ServerAccessActivatedRequest request) {
        String url = getServerAddress("activated", getModule());
        ServerAccessActivatedTask serverAccessActivatedTask = new ServerAccessActivatedTask(
                mContext, url);
        return serverAccessActivatedTask.processTask(request);
    }

    /**
     * Raw server call with no parameter check. It is used directly by callers and by the wrapper
     * overload above.
     */
    @Override
    public ServerAccessQueryAppCodeResponse queryAppCode(ServerAccessQueryAppCodeRequest request) {
        LogC.info(TAG, "queryAppCode begin.");
        String url = getServerAddress("query.lingnantong.appcode", getModule());
        ServerAccessQueryAppCodeTask task = new ServerAccessQueryAppCodeTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Logs the module before resolving "get.apdu", so the log shows which address path was used.
     */
    @Override
    public ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest request) {
        LogC.info(TAG, "applyAPDU begin");
        LogC.info(TAG, "applyAPDU mode = " + getModule());
        String url = getServerAddress("get.apdu", getModule());
        ServerAccessApplyAPDUTask task = new ServerAccessApplyAPDUTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * The same cmd string is used for the address lookup and handed to the task, so the lookup key
     * and the task's command cannot drift apart.
     */
    @Override
    public ServerAccessBaseResponse applyAsyncDelete(AsyncApplyDeleteCardRequest request) {
        String cmd = "lifecycle.deletion.async";
        String url = getServerAddress(cmd, getModule());
        ApplyAsyncDeleteCardTask applyAsyncDeleteCardTask = new ApplyAsyncDeleteCardTask(mContext, url, cmd);
        return applyAsyncDeleteCardTask.processTask(request);
    }

    /**
     * Resolves "create.order" under the current module. The order request is passed through
     * without local checks.
     */
    @Override
    public TransportServerApplyOrderResponse applyOrder(TransportServerApplyOrderRequest
                                                                requestInfo) {
        LogC.info(TAG, "applyOrder begin");
        String url = getServerAddress("create.order", getModule());
        TransportServerAccessApplyOrderTask task =
                new TransportServerAccessApplyOrderTask(mContext, url);
        return task.processTask(requestInfo);
    }

    /**
     * Resolves "apply.sign" under the current module and returns the task's response unchanged.
     */
    @Override
    public ApplySignResponse applySign(ApplySignRequest request) {
        LogC.info(TAG, "applySign begin.");
        String url = getServerAddress("apply.sign", getModule());
        ApplySignTask signTask = new ApplySignTask(mContext, url);
        return signTask.processTask(request);
    }

    /**
     * Resolves "get.rechargecard" under the current module. The same request type is also used by
     * the issuer-config-param query further down.
     */
    @Override
    public ServerAccessQueryAmountResponse queryIssueOrRechargeAmount(ServerAccessQueryAmountRequest requestInfo) {
        LogC.info(TAG, "CardServer queryIssueOrRechargeAmount begin");
        String url = getServerAddress("get.rechargecard", getModule());
        ServerAccessQueryAmountTask task = new ServerAccessQueryAmountTask(mContext, url);
        return task.processTask(requestInfo);
    }

    /**
     * Resolves "refund" under the current module and runs a fresh refund task.
     */
    public ServerAccessRefundResponse refund(ServerAccessRefundRequest request) {
        LogC.info(TAG, "refund begin.");
        String url = getServerAddress("refund", getModule());
        ServerAccessRefundTask refundTask = new ServerAccessRefundTask(mContext, url);
        return refundTask.processTask(request);
    }

    /**
     * Shares its request type with queryRefundOrders. Only the command and the task class differ.
     */
    @Override
    public ServerAccessQueryOrderResponse queryOrder(ServerAccessQueryOrderRequest request) {
        LogC.info(TAG, "queryOrder begin");
        String url = getServerAddress("query.order", getModule());
        ServerAccessQueryOrderTask task = new ServerAccessQueryOrderTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Uses "query.refundOrders" and a separate task that parses the response as a refund-order
     * list.
     */
    @Override
    public ServerAccessQueryRefundOrdersResponse queryRefundOrders(ServerAccessQueryOrderRequest requestInfo) {
        LogC.info(TAG, "queryRefundOrders begin");
        String url = getServerAddress("query.refundOrders", getModule());
        ServerAccessQueryRefundOrdersTask task = new ServerAccessQueryRefundOrdersTask(mContext, url);
        return task.processTask(requestInfo);
    }

    /**
     * Logs through infoWithFlag with false, unlike the plain info calls around it, then resolves
     * "query.business.result".
     */
    @Override
    public ServerAccessQueryOrderResultResponse queryOrderResult(
            ServerAccessQueryOrderResultRequest requestInfo) {
        LogC.infoWithFlag(TAG, "queryOrderResult begin", false);
        String url = getServerAddress("query.business.result", getModule());
        ServerAccessQueryOrderResuletTask task = new ServerAccessQueryOrderResuletTask(mContext, url);
        return task.processTask(requestInfo);
    }


    /**
     * Resolves "recharge" under the current module and runs a fresh recharge task.
     */
    @Override
    public ServerAccessRechargeResponse recharge(ServerAccessRechargeRequest request) {
        LogC.info(TAG, "recharge begin");
        String url = getServerAddress("recharge", getModule());
        ServerAccessRechargeTask rechargeTask = new ServerAccessRechargeTask(mContext, url);
        return rechargeTask.processTask(request);
    }

    /**
     * Resolves "refund.card" under the current module.
     */
    @Override
    public ServerAccessRefundCardResponse refundCard(ServerAccessRefundCardRequest pRequest) {
        LogC.info(TAG, "CardServer refundCard begin");
        String url = getServerAddress("refund.card", getModule());
        ServerAccessRefundCardTask task = new ServerAccessRefundCardTask(mContext, url);
        return task.processTask(pRequest);
    }

    /**
     * Always resolves under "TransportationCard", whatever setModule was given, so this address
     * does not follow the instance's module.
     */
    @Override
    public QueryCardNoticeResponse queryCardNotice(QueryCardNoticeRequest request) {
        LogC.info(TAG, "queryCardNotice begin.");
        String productId = "TransportationCard";
        String url = getServerAddress("query.issuer.notice", productId);
        QueryCardNoticeTask mQueryCardTask = new QueryCardNoticeTask(mContext, url);
        QueryCardNoticeResponse queryCardNoticeResponse = mQueryCardTask.processTask(request);
        return queryCardNoticeResponse;
    }

    /**
     * Hard-codes the "TransportationCard" product id, so the current module has no effect on this
     * call.
     */
    @Override
    public DistributeActivityCouponResponse distributeActivityCouponInfo(DistributeActivityCouponRequest request) {
        String url = getServerAddress("distribute.activity.coupon", "TransportationCard");
        DistributeActivityCouponTask distributeActivityCouponTask =
                new DistributeActivityCouponTask(mContext, url);
        return distributeActivityCouponTask.processTask(request);
    }

    /**
     * Calls HttpRestClientRequest directly with the same command string used for address lookup.
     * It leaves the restful-URL flag at the client default, unlike the gateway-path methods.
     */
    @Override
    public AlipayAuthResponse doAlipayAuth(ServerAccessBaseRequest requestInfo) {
        LogC.info(TAG, "doAlipayAuth begin");
        String productId = "TransportationCard";
        String url = getServerAddress("alipay.oauth.authInfo", productId);
        HttpRestClientRequest restClient = new HttpRestClientRequest(requestInfo, "alipay.oauth.authInfo", mContext, url);
        AlipayAuthResponse response = restClient.doRestClientRequest(AlipayAuthResponse.class);
        return response;
    }

    /**
     * Resolves "query.issuercode.openid" under the hard-coded "TransportationCard" product id.
     */
    @Override
    public GetOpenIdResponse getOpenId(GetOpenIdRequest request) {
        LogC.info(TAG, "RideCodeServer getOpenId begin");
        String productId = "TransportationCard";
        String url = getServerAddress("query.issuercode.openid", productId);
        GetOpenIdTask task = new GetOpenIdTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Resolves the same command as cloudTransferIn, "nfc.transcard.restore", so both share one
     * address and the task class decides what is sent and parsed.
     */
    @Override
    public GetPhysicalcardConfigResponse getPhysicalcardConfig(GetPhysicalcardConfigRequest request) {
        LogC.info(TAG, "getPhysicalcardConfig begin.");
        String url = getServerAddress("nfc.transcard.restore", getModule());
        GetPhysicalcardConfigTask task = new GetPhysicalcardConfigTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Uses the hard-coded product id and returns the task result unchanged after the end log.
     */
    @Override
    public BuyProductResponse buyProduct(BuyProductRequest request) {
        LogC.info(TAG, "buyProduct begin");
        String productId = "TransportationCard";
        String url = getServerAddress("buy.product", productId);
        ServerAccessBuyProductTask serverAccessBuyProductTask = new ServerAccessBuyProductTask(mContext, url);
        BuyProductResponse response = serverAccessBuyProductTask.processTask(request);
        LogC.info(TAG, "buyProduct end");
        return response;
    }

    /**
     * Shares its resolved address with getPhysicalcardConfig, which uses the same command and
     * module.
     */
    @Override
    public ServerAccessCloudTransferInResponse cloudTransferIn(ServerAccessCloudTransferInRequest requestInfo) {
        LogC.info(TAG, "cloudTransferIn begin.");
        String url = getServerAddress("nfc.transcard.restore", getModule());
        ServerAccessCloudTransferInTask task = new ServerAccessCloudTransferInTask(mContext, url);
        return task.processTask(requestInfo);
    }

    /**
     * The address comes from "nfc.transcard.backup", but the task's commander is set to
     * "nfc.transcard.reviveinit". This call therefore goes to the same URL as cloudTransferOut but
     * names a different command.
     */
    @Override
    public ServerAccessTransferOutResponse cloudTransferOutInit(
            ServerAccessTransferOutRequest requestInfo) {
        String url = getServerAddress("nfc.transcard.backup", getModule());
        ServerAccessTransferOutTask task = new ServerAccessTransferOutTask(mContext, url);
        // The commander must be set before processTask, because the task is created without one.
        task.setCommander("nfc.transcard.reviveinit");
        return task.processTask(requestInfo);
    }

    /**
     * Resolves "extract.amount" under "TransportationCard", independent of mModule.
     */
    @Override
    public ServerAccessExtractAmountResponse extractAmount(ServerAccessExtractAmountRequest requestInfo) {
        LogC.info(TAG, "extractAmount begin");
        String url = getServerAddress("extract.amount", "TransportationCard");
        ServerAccessExtractAmountTask serverAccessExtractAmountTask = new ServerAccessExtractAmountTask(mContext, url);
        ServerAccessExtractAmountResponse response = serverAccessExtractAmountTask.processTask(requestInfo);
        return response;
    }

    /**
     * Hard-codes the product id and logs on both sides of the call.
     */
    @Override
    public DoShareTrafficCardResponse doShareTrafficCard(DoShareTrafficCardRequest requestInfo) {
        LogC.info(TAG, "doShareTrafficCard begin.");
        String url = getServerAddress("share.trans.card", "TransportationCard");
        DoShareTrafficCardTask doShareTrafficCardTask = new DoShareTrafficCardTask(mContext, url);
        DoShareTrafficCardResponse doShareTrafficCardResponse = doShareTrafficCardTask.processTask(requestInfo);
        LogC.info(TAG, "doShareTrafficCard end.");
        return doShareTrafficCardResponse;
    }

    /**
     * Takes the same request type as queryTrafficCardList but resolves "query.user.activity.card"
     * and returns the activity-card response type.
     */
    @Override
    public QueryTrafficActivityCardResponse queryTrafficActivityCard(QueryTrafficCardListRequest doShareTrafficCardRequest) {
        LogC.info(TAG, "queryTrafficActivityCard begin.");
        String url = getServerAddress("query.user.activity.card", "TransportationCard");
        QueryTrafficActivityCardTask ut = new QueryTrafficActivityCardTask(mContext, url);
        QueryTrafficActivityCardResponse queryTrafficCardListResponse = ut.processTask(doShareTrafficCardRequest);
        LogC.info(TAG, "queryTrafficActivityCard end.");
        return queryTrafficCardListResponse;
    }

    /**
     * Unlike the other list queries nearby, this one resolves under the current module rather than
     * the fixed product id.
     */
    @Override
    public QueryUserCouponInfoResponse queryUserCouponInfo(QueryUserCouponInfoRequest requestInfo) {
        LogC.info(TAG, "queryUserCouponInfo begin.");
        String url = getServerAddress("get.user.coupon.info", getModule());
        QueryUserCouponInfoTask queryRefundDetailTask = new QueryUserCouponInfoTask(mContext, url);
        QueryUserCouponInfoResponse queryRefundDetailResponse = queryRefundDetailTask.processTask(requestInfo);
        LogC.info(TAG, "queryUserCouponInfo end.");
        return queryRefundDetailResponse;

    }

    /**
     * Uses HttpRestClientRequest directly, with "get.card.source" serving as both the lookup key
     * and the request command.
     */
    @Override
    public QueryCardSourceResponse getCardSource(GetCardSourceRequest pRequest) {
        String productId = "TransportationCard";
        String url = getServerAddress("get.card.source", productId);
        HttpRestClientRequest restRequest =
                new HttpRestClientRequest(pRequest, "get.card.source", mContext, url);
        return restRequest.doRestClientRequest(QueryCardSourceResponse.class);
    }

    /**
     * Resolves "entrust.query" under the current module. The entrust sign and cancel calls further
     * down use sibling commands.
     */
    @Override
    public QueryAutoRechargeResponse queryAutoRecharge(QueryAutoRechargeRequest request) {
        String url = getServerAddress("entrust.query", getModule());
        QueryAutoRechargeTask queryAutoRechargeTask = new QueryAutoRechargeTask(mContext, url);
        return queryAutoRechargeTask.processTask(request);
    }

    /**
     * Here the address command and the task commander are both "nfc.transcard.backup". Compare
     * cloudTransferOutInit, which overrides only the commander.
     */
    @Override
    public ServerAccessTransferOutResponse cloudTransferOut(ServerAccessTransferOutRequest requestInfo) {
        LogC.info(TAG, "cloudTransferOut begin.");
        String url = getServerAddress("nfc.transcard.backup", getModule());
        ServerAccessTransferOutTask task = new ServerAccessTransferOutTask(mContext, url);
        task.setCommander("nfc.transcard.backup");
        return task.processTask(requestInfo);
    }

    /**
     * Uses "nfc.transcard.remove.check" for both the address lookup and the commander, with the
     * same task and response types as the transfer-out calls.
     */
    public ServerAccessTransferOutResponse checkCloudTransferOut(ServerAccessTransferOutRequest requestInfo) {
        LogC.info(TAG, "checkCloudTransferOut begin.");
        String url = getServerAddress("nfc.transcard.remove.check", getModule());
        ServerAccessTransferOutTask task = new ServerAccessTransferOutTask(mContext, url);
        task.setCommander("nfc.transcard.remove.check");
        return task.processTask(requestInfo);
    }

    /**
     * Takes the same request type as queryIssueOrRechargeAmount but resolves
     * "getIssuerConfigParam" and parses with its own task.
     */
    @Override
    public QueryDubaiAmountResponse queryDubaiAmount(ServerAccessQueryAmountRequest request) {
        String url = getServerAddress("getIssuerConfigParam", getModule());
        ServerAccessQueryDubaiAmountTask task = new ServerAccessQueryDubaiAmountTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Resolves "redeem.gift" under the current module and returns the gift response unchanged.
     */
    @Override
    public RedeemGiftResponse queryCouponInfo(RedeemGiftRequest requestInfo) {
        LogC.info(TAG, "queryCouponInfo begin.");
        String url = getServerAddress("redeem.gift", getModule());
        QueryRedeemGiftTask task = new QueryRedeemGiftTask(mContext, url);
        RedeemGiftResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "queryCouponInfo end.");
        return response;
    }

    /**
     * Resolves "get.subscribe.list" under the fixed product id and logs around the call.
     */
    @Override
    public QuerySmartAssistantResponse querySmartAssistentSubscribe(QuerySmartAssistantRequest request) {
        LogC.info(TAG, "querySmartAssistentSubscribe begin.");
        String productId = "TransportationCard";
        String url = getServerAddress("get.subscribe.list", productId);
        QuerySmartAssistantSubscribeTask task = new QuerySmartAssistantSubscribeTask(mContext, url);
        QuerySmartAssistantResponse response = task.processTask(request);
        LogC.info(TAG, "querySmartAssistentSubscribe enf.");
        return response;
    }

    /**
     * Gateway-style call: cmd is both the URL path handed to NewUrlUtil and the request's command.
     * The restful-URL flag is switched off before doRestClientRequest so it applies to this
     * request.
     */
    @Override
    public ApplyNoPrepayCardResponse applyNoPrepayCard(ApplyNoPrepayCardRequest request) {
        LogC.info(TAG, "applyNoPrepayCard begin.");
        String cmd = "/app/v1/noPrepay/cardManage/apply";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        ApplyNoPrepayCardResponse response =
                restClient.doRestClientRequest(ApplyNoPrepayCardResponse.class);
        LogC.info(TAG, "applyNoPrepayCard end.");
        return response;
    }

    /**
     * Same gateway pattern as applyNoPrepayCard, with its own path and response type.
     */
    @Override
    public NoPrepayCardUnlockResponse noPrepayCardUnlock(NoPrepayCardUnlockRequest request) {
        LogC.info(TAG, "noPrepayCardUnlock begin.");
        String cmd = "/app/v1/noPrepay/cardManage/unlock";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        NoPrepayCardUnlockResponse response =
                restClient.doRestClientRequest(NoPrepayCardUnlockResponse.class);
        LogC.info(TAG, "noPrepayCardUnlock end.");
        return response;
    }

    /**
     * Same gateway pattern, targeting the swipe-record query path.
     */
    @Override
    public NoPrepayCardQueryRecordResponse noPrepayCardQueryRecord(NoPrepayCardQueryRecordRequest request) {
        LogC.info(TAG, "noPrepayCardQueryRecord begin.");
        String cmd = "/app/v1/query/swipe/record";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        NoPrepayCardQueryRecordResponse response =
                restClient.doRestClientRequest(NoPrepayCardQueryRecordResponse.class);
        LogC.info(TAG, "noPrepayCardQueryRecord end.");
        return response;
    }

    /**
     * Same gateway pattern, targeting the swipe-record repayment path. Its request and response
     * types differ from the record query.
     */
    @Override
    public NoPrepayCardRepaymentResponse noPrepayCardRepayment(NoPrepayCardRepaymentRequest request) {
        LogC.info(TAG, "noPrepayCardRepayment begin.");
        String cmd = "/app/v1/repay/swipe/record";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        NoPrepayCardRepaymentResponse response =
                restClient.doRestClientRequest(NoPrepayCardRepaymentResponse.class);
        LogC.info(TAG, "noPrepayCardRepayment end.");
        return response;
    }

    /**
     * Same gateway pattern. The reply is parsed into the generic CardServerBaseResponse, so no
     * call-specific fields are read.
     */
    @Override
    public CardServerBaseResponse prepayEventPost(NoPrepayEventPostRequest request) {
        LogC.info(TAG, "prepayEventPost begin.");
        String cmd = "/app/v1/noPrepay/event/post";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        CardServerBaseResponse response =
                restClient.doRestClientRequest(CardServerBaseResponse.class);
        LogC.info(TAG, "prepayEventPost end.");
        return response;
    }

    /**
     * Resolves "nfc.get.issuerinfo" under the current module.
     */
    @Override
    public QueryIssuerComponentListResponse queryIssuerComponentList(QueryIssuerComponentListRequest requestInfo) {
        String url = getServerAddress("nfc.get.issuerinfo", getModule());
        IssuerComponentListQueryTask task = new IssuerComponentListQueryTask(mContext, url);
        return task.processTask(requestInfo);
    }

    /**
     * One of three card-move calls that all resolve under the fixed product id rather than
     * mModule.
     */
    @Override
    public CardServerBaseResponse reportCardNumber(ReportCardNumberRequest request) {
        LogC.info(TAG, "reportCardNumber begin.");
        String url = getServerAddress("cardmove.report.cardnumber", "TransportationCard");
        ReportCardNumberTask task = new ReportCardNumberTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Resolves "post.event.cardmove" under the fixed product id.
     */
    @Override
    public CardTransferEventReportResponse reportCardTransferEvent(
            CardTransferEventReportRequest request) {
        LogC.info(TAG, "reportCardTransferEvent begin.");
        String url = getServerAddress("post.event.cardmove", "TransportationCard");
        CardTransferEventReportTask task = new CardTransferEventReportTask(mContext, url);
        CardTransferEventReportResponse response = task.processTask(request);
        return response;
    }

    /**
     * Resolves "if.cardmove.permitted" under the fixed product id.
     */
    @Override
    public QueryCardTransferAbilityResponse queryCardTransferAbility(
            QueryCardTransferAbilityRequest request) {
        LogC.info(TAG, "queryCardTransferAbility begin.");
        String url = getServerAddress("if.cardmove.permitted", "TransportationCard");
        QueryCardTransferAbilityTask task = new QueryCardTransferAbilityTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Resolves "submit.coinpay.order" under the current module.
     */
    @Override
    public SubmitCoinPayResponse submitCoinPay(SubmitCoinPayRequest request) {
        String url = getServerAddress("submit.coinpay.order", getModule());
        ServerAccessSubmitCoinPayTask task = new ServerAccessSubmitCoinPayTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Resolves "get.face.number" under the fixed product id.
     */
    @Override
    public QueryFaceNumberResponse queryFaceNumber(QueryFaceNumberRequest request) {
        LogC.info(TAG, "queryFaceNumber begin.");
        String url = getServerAddress("get.face.number", "TransportationCard");
        QueryFaceNumberTask task = new QueryFaceNumberTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * Takes the plain base request type and resolves "get.incloud.cutover.list" under the fixed
     * product id.
     */
    @Override
    public QueryCloudCutOverResponse queryCloudCutOverList(ServerAccessBaseRequest requestInfo) {
        LogC.info(TAG, "queryCloudCutOverList begin.");
        String url = getServerAddress("get.incloud.cutover.list", "TransportationCard");
        QueryCloudCutOverListTask task = new QueryCloudCutOverListTask(mContext, url);
        QueryCloudCutOverResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "queryTrafficCardList end.");
        return response;
    }

    /**
     * Resolves "get.trans.card.list" under the fixed product id.
     */
    @Override
    public QueryTrafficCardListResponse queryTrafficCardList(QueryTrafficCardListRequest requestInfo) {
        LogC.info(TAG, "queryTrafficCardList begin.");
        String url = getServerAddress("get.trans.card.list", "TransportationCard");
        QueryTrafficCardListTask task = new QueryTrafficCardListTask(mContext, url);
        QueryTrafficCardListResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "queryTrafficCardList end.");
        return response;
    }

    /**
     * Resolves "get.trans.station.info" under the fixed product id and returns the task result
     * unchanged.
     */
    @Override
    public QueryMetroStationInfoResponse queryMetroStationInfo(QueryMetroStationInfoRequest requestInfo) {
        LogC.info(TAG, "queryMetroStationInfo begin");
        String url = getServerAddress("get.trans.station.info", "TransportationCard");
        QueryMetroStationInfoTask task = new QueryMetroStationInfoTask(mContext, url);
        QueryMetroStationInfoResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "queryMetroStationInfo end");
        return response;
    }

    /**
     * Same gateway pattern as the no-prepay card calls, using the service-manage operate path.
     */
    @Override
    public ServiceManageOperateResponse serviceManageOperate(ServiceManageOperateRequest request) {
        LogC.info(TAG, "serviceManageOperate begin.");
        String cmd = "/app/v1/noPrepay/serviceManage/operate";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        ServiceManageOperateResponse response =
                restClient.doRestClientRequest(ServiceManageOperateResponse.class);
        LogC.info(TAG, "serviceManageOperate end.");
        return response;
    }

    /**
     * Same gateway pattern, using the service-manage query path.
     */
    @Override
    public ServiceManageQueryResponse serviceManageQuery(ServiceManageQueryRequest request) {
        LogC.info(TAG, "serviceManageQuery begin.");
        String cmd = "/app/v1/noPrepay/serviceManage/query";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        ServiceManageQueryResponse response =
                restClient.doRestClientRequest(ServiceManageQueryResponse.class);
        LogC.info(TAG, "serviceManageQuery end.");
        return response;
    }

    /**
     * The command string is given to both the address lookup and the task constructor, as in
     * applyAsyncDelete.
     */
    @Override
    public ReportHciDataResponse reportHciData(ReportHciDataRequest reportHciDataRequest) {
        String url = getServerAddress("submit.swipe.record", getModule());
        ReportHciDataTask task = new ReportHciDataTask(mContext, url, "submit.swipe.record");
        return task.processTask(reportHciDataRequest);
    }

    /**
     * Same pattern as reportHciData: one command string feeds both the lookup and the task.
     */
    @Override
    public ServerAccessBaseResponse reportMetroInConfirm(ReportMetroInConfirmRequest requestInfo) {
        String url = getServerAddress("metro.retention.remind", getModule());
        ReportMetroInConfirmTask task = new ReportMetroInConfirmTask(mContext, url, "metro.retention.remind");
        return task.processTask(requestInfo);
    }

    /**
     * Resolves "get.recommand.issuer" under the fixed product id.
     */
    @Override
    public QueryRecommandIssuerResponse queryRecommandIssuer(QueryRecommandIssuerRequest requestInfo) {
        LogC.info(TAG, "queryRecommandIssuer begin.");
        String url = getServerAddress("get.recommand.issuer", "TransportationCard");
        QueryRecommandIssuerTask task = new QueryRecommandIssuerTask(mContext, url);
        QueryRecommandIssuerResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "queryRecommandIssuer end.");
        return response;
    }

    /**
     * Gateway pattern with the restful flag off. The request itself runs inside the return
     * expression, after the end log line.
     */
    @Override
    public QueryRentOrdersResponse queryRentOrders(QueryRentOrdersRequest request) {
        LogC.info(TAG, "queryRentOrdersResponse begin.");
        String cmd = "/app/v1/orders/getWithhold";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, cmd, mContext, url);
        httpRestClientRequest.setConvertRestfulUrl(false);
        LogC.info(TAG, "queryRentOrdersResponse end.");
        return httpRestClientRequest.doRestClientRequest(QueryRentOrdersResponse.class);
    }

    /**
     * Resolves "query.jd.coupon" under the fixed product id and returns the task result unchanged.
     */
    @Override
    public QueryJdCouponResponse queryJdCoupon(QueryJdCouponRequest requestInfo) {
        LogC.info(TAG, "queryJdCoupon begin");
        String url = getServerAddress("query.jd.coupon", "TransportationCard");
        QueryJdCouponTask task = new QueryJdCouponTask(mContext, url);
        QueryJdCouponResponse response = task.processTask(requestInfo);
        return response;
    }


    /**
     * Gateway pattern, and the request runs inside the return expression. The reply is parsed into
     * the generic base response.
     */
    @Override
    public CardServerBaseResponse changeEntrust(ChangeEntrustRequest request) {
        LogC.info(TAG, "changeEntrust begin");
        String cmd = "/app/v1/entrust/updateWithhold";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        LogC.info(TAG, "changeEntrust end");
        return restClient.doRestClientRequest(CardServerBaseResponse.class);
    }

    /**
     * Resolves "get.refundorder" under the current module.
     */
    @Override
    public RefundDetailResponse queryRefundDetail(RefundDetailRequest requestInfo) {
        String url = getServerAddress("get.refundorder", getModule());
        RefundDetailTask task = new RefundDetailTask(mContext, url);
        return task.processTask(requestInfo);
    }


    /**
     * request must not be null: it is dereferenced to set the service-token flag before the task
     * runs. The flag is set on the caller's own object, so it is still set after the call returns.
     */
    @Override
    public SignEntrustResponse signEntrust(SignEntrustRequest request) {
        String url = getServerAddress("entrust.sign", getModule());
        HttpConnTask<SignEntrustResponse, SignEntrustRequest> subTask = new SignEntrustTask(mContext, url);
        request.setIsNeedServiceTokenAuth(true);
        return subTask.processTask(request);
    }

    /**
     * Same shape as signEntrust: the caller's request is flagged for service-token auth before the
     * task runs, and a null request throws at that line.
     */
    @Override
    public CardServerBaseResponse cancelEntrust(CancelEntrustRequest request) {
        String url = getServerAddress("entrust.cancel", getModule());
        HttpConnTask<CardServerBaseResponse, CancelEntrustRequest> autoTask = new CancelEntrustTask(mContext, url);
        request.setIsNeedServiceTokenAuth(true);
        return autoTask.processTask(request);
    }


    /**
     * Resolves "get.trans.sporders" under the fixed product id.
     */
    @Override
    public QueryRechargeRecordsResponse queryRechargeRecords(QueryRechargeRecordsRequest requestInfo) {
        LogC.info(TAG, "queryRechargeRecords begin.");
        String url = getServerAddress("get.trans.sporders", "TransportationCard");
        QueryRechargeRecordsTask task = new QueryRechargeRecordsTask(mContext, url);
        QueryRechargeRecordsResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "queryRechargeRecords end.");
        return response;
    }

    /**
     * Resolves "query.support.bonus" under the current module.
     */
    @Override
    public QuerySupportBonusResponse querySupportBonus(QuerySupportBonusRequest requestInfo) {
        LogC.info(TAG, "querySupportBonus begin");
        String url = getServerAddress("query.support.bonus", getModule());
        QuerySupportBonusTask task = new QuerySupportBonusTask(mContext, url);
        QuerySupportBonusResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "querySupportBonus end");
        return response;
    }

    /**
     * Resolves "autorefund.check" under the current module.
     */
    @Override
    public QueryAutoRefundOrderResponse queryAutoRefundOrder(QueryAutoRefundOrderRequest request) {
        String url = getServerAddress("autorefund.check", getModule());
        AutoRefundOrderQueryTask task = new AutoRefundOrderQueryTask(mContext, url);
        return task.processTask(request);
    }

    /**
     * The address is looked up with the path-style key "/v1/report/stationInfo", while the request
     * is sent with the dotted command "report.station.info". The lookup key and the wire command
     * are deliberately different strings here.
     */
    @Override
    public ReportStationInfoResponse reportStationInfo(ReportStationInfoRequest requestInfo) {
        LogC.info(TAG, "ReportStationInfoResponse reportStationInfo begin");
        String url = getServerAddress("/v1/report/stationInfo", getModule());
        HttpRestClientRequest restRequest = new HttpRestClientRequest(requestInfo,
                "report.station.info", mContext, url);
        ReportStationInfoResponse result = restRequest
                .doRestClientRequest(ReportStationInfoResponse.class);
        LogC.info(TAG, "ReportStationInfoResponse reportStationInfo end");
        return result;
    }

    /**
     * Same split as reportStationInfo: the lookup key "/v1/query/stationInfo" differs from the
     * request command "query.station.info".
     */
    @Override
    public QueryStationInfoResponse queryStationInfo(QueryStationInfoRequest requestInfo) {
        LogC.info(TAG, "ReportStationInfoResponse reportStationInfo begin");
        String url = getServerAddress("/v1/query/stationInfo", getModule());
        HttpRestClientRequest restRequest = new HttpRestClientRequest(requestInfo,
                "query.station.info", mContext, url);
        QueryStationInfoResponse result = restRequest
                .doRestClientRequest(QueryStationInfoResponse.class);
        LogC.info(TAG, "ReportStationInfoResponse reportStationInfo end");
        return result;
    }

    /**
     * Same split: the lookup key "/v1/query/transactions" differs from the request command
     * "query.transactions".
     */
    @Override
    public QueryTransactionsResponse queryTransactions(QueryTransactionsRequest requestInfo) {
        LogC.info(TAG, "QueryTransactionsResponse queryTransactions begin");
        String url = getServerAddress("/v1/query/transactions", getModule());
        HttpRestClientRequest restRequest = new HttpRestClientRequest(requestInfo,
                "query.transactions", mContext, url);
        QueryTransactionsResponse result = restRequest
                .doRestClientRequest(QueryTransactionsResponse.class);
        LogC.info(TAG, "QueryTransactionsResponse queryTransactions end");
        return result;
    }

    /**
     * Builds a gateway URL but does not call setConvertRestfulUrl, so the client's default flag
     * applies, unlike the other gateway methods.
     */
    @Override
    public SendImResponse sendImMessage(SendTransportationImRequest requestInfo) {
        LogC.info(TAG, "sendImMessage begin");
        String url = NewUrlUtil.buildGatewayUrl("/app/v1/sendIm", getModule(), mContext);
        HttpRestClientRequest restRequest = new HttpRestClientRequest(requestInfo,
                "/app/v1/sendIm", mContext, url);
        SendImResponse result = restRequest.doRestClientRequest(SendImResponse.class);
        LogC.info(TAG, "sendImMessage end");
        return result;
    }

    /**
     * Returns a locally built response with returnCode 1 when requestInfo is null, without
     * contacting the server. Otherwise it makes a single REST call and returns its result.
     */
    @Override
    public ReportQuestionResponse reportQuestions(ReportQuestionRequest requestInfo) {
        ReportQuestionResponse reportQuestionResponse = null;
        if (requestInfo == null) {
            LogTransUtil.logError(TAG, "reportQuestions, ReportQuestionRequest parameter error.");
            reportQuestionResponse = new ReportQuestionResponse();
            reportQuestionResponse.returnCode = 1;

            return reportQuestionResponse;
        }
        // This method logs through LogTransUtil at warn level, not LogC info like its neighbours.
        LogTransUtil.logWarn(TAG, "ReportQuestionResponse reportQuestions begin");
        String url = getServerAddress("/v1/report/question", getModule());
        HttpRestClientRequest restRequest = new HttpRestClientRequest(requestInfo,
                "report.question", mContext, url);
        reportQuestionResponse =
                restRequest.doRestClientRequest(ReportQuestionResponse.class);
        LogTransUtil.logWarn(TAG, "ReportQuestionResponse reportQuestions end");
        return reportQuestionResponse;
    }

    /**
     * Resolves "query.hwPayPaymentType" under the current module.
     */
    @Override
    public QueryHwPayPaymentTypeResponse queryHwPayPaymentType(QueryHwPayPaymentTypeRequest requestInfo) {
        LogC.info(TAG, "queryHwPayPaymentType begin");
        String url = getServerAddress("query.hwPayPaymentType", getModule());
        QueryHwPayPaymentTypeTask task = new QueryHwPayPaymentTypeTask(mContext, url);
        QueryHwPayPaymentTypeResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "queryHwPayPaymentType end");
        return response;
    }

    /**
     * Resolves "query.opencard.status" under the current module and logs around the call.
     */
    @Override
    public QueryOpenCardStatusResponse queryOpenCardStatus(QueryOpenCardStatusRequest requestInfo) {
        LogC.info(TAG, "QueryOpenCardStatusResponse queryOpenCardStatus begin");
        String url = getServerAddress("query.opencard.status", getModule());
        QueryOpenCardStatusTask task = new QueryOpenCardStatusTask(mContext, url);
        QueryOpenCardStatusResponse response = task.processTask(requestInfo);
        LogC.info(TAG, "QueryOpenCardStatusResponse queryOpenCardStatus end");
        return response;
    }

    /**
     * final because the constructors call it: a subclass cannot override it and run its own code
     * on a partly built object.
     */
    public final void setModule(String productId) {
        mModule = productId;
    }

    /**
     * Not final, so a subclass can override it and redirect every getModule()-based call without
     * touching mModule.
     */
    public String getModule() {
        return mModule;
    }

    /**
     * Concatenates the card-info-manage base URL with the client-query suffix. The commander plays
     * no part, so every command sent on this path goes to the same URL.
     */
    public String getDefaultUrl() {
        String url = ServiceConfig.getCardInfoManageServerUrl();

        url += AddressNameMgr.getClientQuery();
        return url;
    }

    /**
     * Returns getDefaultUrl() for a null or empty module, otherwise AddressNameMgr's account-aware
     * address for the commander under that module. For example, with module null both "recharge"
     * and "refund" yield the same default URL, while with "TransportationCard" each command
     * resolves on its own.
     */
    public String getServerAddress(String commander, String module) {
        String serverAddress;
        if (module == null || module.isEmpty()) {
            serverAddress = getDefaultUrl();
        } else {
            // The third argument is passed as null and the context is supplied for the lookup.
            serverAddress = AddressNameMgr.getInstance().getAddressWithAccount(commander,
                    module, null, mContext);
        }
        // Logs the commander, the module and the resolved address at debug level on both branches.
        LogC.debug(TAG, "commander = " + commander + " module = " + module
                + " serverAddress = " + serverAddress);
        return serverAddress;
    }

    /**
     * Runs the refund task, then calls callBack.onQueryApplyRefundInfo with its result on the calling
     * thread before returning that same object. callBack must not be null.
     */
    @Override
    public ServerBalanceRefundResponse banlanceRefund(ServerBalanceRefundRequest request,
                                                      QueryApplyRefundInfoCallBack callBack) {
        LogC.info(TAG, "refund begin.");
        // Resolves "balance.refund" under the current module. The callback fires with the task
        // result before the method returns.
        String url = getServerAddress("balance.refund", getModule());
        ServerBalanceRefundTask task = new ServerBalanceRefundTask(mContext, url);
        ServerBalanceRefundResponse result = task.processTask(request);
        callBack.onQueryApplyRefundInfo(result);
        LogC.info(TAG, "refund end.");
        return result;
    }

    @Override
    public ServerAccessBaseResponse reportRefundAccount(ReportRefundAccountRequest request) {
        LogC.info(TAG, "reportRefundAccount begin.");
        // Despite the variable name, this holds a gateway path that serves as both the URL path
        // and the request command.
        String product = "/app/v1/refund/updateB2CChannel";
        String url = NewUrlUtil.buildGatewayUrl(product, getModule(), mContext);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, product,
                mContext, url);
        httpRestClientRequest.setConvertRestfulUrl(false);
        ServerAccessBaseResponse response = httpRestClientRequest.doRestClientRequest(ServerAccessBaseResponse.class);
        LogC.info(TAG, "reportRefundAccount end.");
        return response;
    }

    /**
     * Resolves "refund.overdue.remind" under the current module.
     */
    @Override
    public RefundOverdueResponse queryRefundOverdue(RefundOverdueRequest requestInfo) {
        String url = getServerAddress("refund.overdue.remind", getModule());
        RefundOverdueTask task = new RefundOverdueTask(mContext, url);
        return task.processTask(requestInfo);
    }

    /**
     * Unlike the station and transaction calls, this one uses the same string, "realname.confirm",
     * for the lookup and the request command.
     */
    @Override
    public RealNameConfirmResponse realNameConfirm(RealNameConfirmRequest requestInfo) {
        LogC.info(TAG, "realNameConfirm begin");
        String url = getServerAddress("realname.confirm", getModule());
        HttpRestClientRequest restRequest = new HttpRestClientRequest(requestInfo,
                "realname.confirm", mContext, url);
        RealNameConfirmResponse result = restRequest
                .doRestClientRequest(RealNameConfirmResponse.class);
        LogC.info(TAG, "realNameConfirm end");
        return result;
    }

    /**
     * Resolves "get.hiboard.card.template" under the fixed product id, independent of mModule.
     */
    @Override
    public QueryCardTemplateResponse queryCardTemplateResponse(QueryCardTemplateRequest requestInfo) {
        LogC.info(TAG, "queryCardTemplateResponse begin.");
        String productId = "TransportationCard";
        String url = getServerAddress("get.hiboard.card.template", productId);
        QueryCardTemplateTask task = new QueryCardTemplateTask(mContext, url);
        QueryCardTemplateResponse result = task.processTask(requestInfo);
        LogC.info(TAG, "queryCardTemplateResponse end.");
        return result;
    }

    /**
     * Resolves "post.hiboard.card.event" under the fixed product id and parses into the generic
     * base response.
     */
    @Override
    public CardServerBaseResponse postCardTemplateResponse(PostCardTemplateRequest requestInfo) {
        LogC.info(TAG, "postCardTemplateResponse begin.");
        String productId = "TransportationCard";
        String url = getServerAddress("post.hiboard.card.event", productId);
        PostCardTemplateTask task = new PostCardTemplateTask(mContext, url);
        CardServerBaseResponse result = task.processTask(requestInfo);
        LogC.info(TAG, "postCardTemplateResponse end.");
        return result;
    }

    /**
     * Gateway call on the abnormal-deletion path with the restful flag switched off. The response
     * is returned unchanged.
     */
    @Override
    public SpecialDeleteAppResponse specialDeleteApp(SpecialDeleteAppRequest request) {
        String cmd = "/app/v1/lifecycle/deletion/abnormal/deleteCard";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        return restClient.doRestClientRequest(SpecialDeleteAppResponse.class);
    }

    /**
     * Gateway call on the apply-token path of the same abnormal-deletion group. It shares
     * specialDeleteApp's pattern but has its own response type.
     */
    @Override
    public SpecialDeleteAppApplyResponse specialDeleteAppApply(SpecialDeleteAppApplyRequest request) {
        String cmd = "/app/v1/lifecycle/deletion/abnormal/getApplyToken";
        String url = NewUrlUtil.buildGatewayUrl(cmd, getModule(), mContext);
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, cmd, mContext, url);
        restClient.setConvertRestfulUrl(false);
        return restClient.doRestClientRequest(SpecialDeleteAppApplyResponse.class);
    }
}
