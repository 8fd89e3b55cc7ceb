/*
 * Declares the client calls to the wallet's virtual-card cloud server, one method per server
 * operation, each taking a request object (or a few plain values) and returning a typed response.
 * The interface holds no state and no call order is declared here; implementations decide
 * transport, caching and error handling. Two different CardServerBaseResponse types are in use, so
 * the one from the nfc.carrera card package is written out in full to tell it apart from the
 * imported uniwallet one.
 */
package com.huawei.wallet.base.common.grs.wisecloudvirtualcard;

import com.huawei.nfc.carrera.server.card.request.DeviceStatusReportRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySupportHuaweiPayRequset;
import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.nfc.carrera.server.card.request.ReportMktExtraInfoRequest;
import com.huawei.nfc.carrera.server.card.request.UserAgreeRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySupportHuaweiPayResponse;
import com.huawei.nfc.carrera.server.card.response.ReportMktExtraInfoResponse;
import com.huawei.nfc.carrera.server.hiserverevent.request.HiServerEventRequest;
import com.huawei.server.uniwallet.request.GetSignatureRequest;
import com.huawei.server.uniwallet.request.GetVertifyCodeRequest;
import com.huawei.server.uniwallet.request.QueryBatchDicsRequest;
import com.huawei.server.uniwallet.request.QueryCardProductInfoRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.request.QueryFunIconConfigRequest;
import com.huawei.server.uniwallet.request.QueryPassTypeStopServiceStatusRequest;
import com.huawei.server.uniwallet.request.SystemRadioFrequencyRequest;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.request.VertifySMSCodeRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.GetSignatureResponse;
import com.huawei.server.uniwallet.response.GetVertifyCodeResponse;
import com.huawei.server.uniwallet.response.QueryCardProductInfoResponse;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.response.QueryFunIconConfigResponse;
import com.huawei.server.uniwallet.response.QueryPassTypeStopServiceStatusResponse;
import com.huawei.server.uniwallet.response.SystemAllRadioFrequencyResponse;
import com.huawei.server.uniwallet.response.SystemRadioFrequencyResponse;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.wallet.base.common.marketing.server.request.QueryUpInfoRequest;
import com.huawei.wallet.base.common.marketing.server.response.QueryUpInfoResponse;
import com.huawei.wallet.base.common.whitename.server.request.WhiteNameListRequest;
import com.huawei.wallet.base.common.whitename.server.response.WhiteNameListResponse;
import com.huawei.wallet.base.crossdevice.request.CreateRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.request.DeleteRemoteTaskRequest;
import com.huawei.wallet.base.crossdevice.request.SetRemoteStatusRequest;
import com.huawei.wallet.base.crossdevice.response.GetNFCCardsResponse;
import com.huawei.wallet.base.crossdevice.response.GetUserDevicesResponse;
import com.huawei.wallet.base.crossdevice.response.QueryRemoteOperResponse;
import com.huawei.wallet.logic.marketing.MarketingRequest;
import com.huawei.wallet.logic.marketing.MarketingResponse;
import com.huawei.wallet.server.dmp.DMPRecommendResponse;

public interface WiseCloudVirtualCardServerApi {
    GetVertifyCodeResponse vertifySmsCode(VertifySMSCodeRequest request);

    WhiteNameListResponse queryWhiteNameList(WhiteNameListRequest request);

    QueryFunIconConfigResponse queryFunIconConfig(QueryFunIconConfigRequest request);

    GetVertifyCodeResponse getVertifyCode(GetVertifyCodeRequest request);

    ReportMktExtraInfoResponse reportMktExtraInfo(ReportMktExtraInfoRequest request);

    /**
     * Besides the request, the caller passes a serviceName string, so one request type can be sent
     * to more than one named server service.
     */
    UserBusinessConfigResponse queryUserBusinessConfig(UserBusinessConfigRequest request, String serviceName);

    /**
     * Shares its request type with querySystemAllRadioFrequency; the two differ only in the
     * response type they return.
     */
    SystemRadioFrequencyResponse querySystemRadioFrequency(SystemRadioFrequencyRequest request);

    SystemAllRadioFrequencyResponse querySystemAllRadioFrequency(SystemRadioFrequencyRequest request);

    MarketingResponse requestMarketing(MarketingRequest request);

    /**
     * Takes only an int type instead of a request object, and answers with the generic uniwallet
     * base response rather than a dedicated type.
     */
    CardServerBaseResponse queryCardStatus(int type);

    CardServerBaseResponse deleteRemoteTask(DeleteRemoteTaskRequest request);

    QueryPassTypeStopServiceStatusResponse queryPassTypeStopServiceStatus(QueryPassTypeStopServiceStatusRequest request);

    GetSignatureResponse getSignature(GetSignatureRequest request);

    /**
     * Takes no arguments, so everything the server needs must come from the implementation's own
     * state or context.
     */
    GetNFCCardsResponse getNfcCards();

    QuerySupportHuaweiPayResponse querySupportHuaweiPay(QuerySupportHuaweiPayRequset request);

    DMPRecommendResponse getDmpRecommend();

    /**
     * This and the other methods written with the fully qualified nfc.carrera
     * CardServerBaseResponse return that package's base response, not the imported uniwallet one.
     */
    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse reportDeviceStatus(DeviceStatusReportRequest request);

    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse userAgree(UserAgreeRequest request);

    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse queryCardOperation(String id, String value, int type);

    /**
     * Same parameters as queryCardOperation plus a boolean flag, so callers pick the overload by
     * whether they need to pass it.
     */
    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse queryCardOperationWithFlag(String id, String value, int type, boolean flag);

    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse setRemoteStatus(SetRemoteStatusRequest request);

    QueryRemoteOperResponse queryRemoteOper(int type);

    /**
     * Uses the same request and response types that QueryUpInfoTask sends and parses.
     */
    QueryUpInfoResponse queryUpInfo(QueryUpInfoRequest request);

    QueryDicsResponse queryDics(QueryDicsRequset request);

    /**
     * Returns the same QueryDicsResponse as the single queryDics call, so callers read batch and
     * single results through one type.
     */
    QueryDicsResponse queryBatchDics(QueryBatchDicsRequest request);

    QueryCardProductInfoResponse queryCardProductInfo(QueryCardProductInfoRequest request);

    GetUserDevicesResponse getUserDevices();

    /**
     * Same request as queryDics, with needCache letting the caller say whether the result should
     * be cached.
     */
    QueryDicsResponse queryDicsByFlag(QueryDicsRequset dicRequest, boolean needCache);

    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse reportOpenCardEvent(ReportEventBaseRequest reportEventBaseRequest);

    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse reportHiServerEvent(HiServerEventRequest request);

    com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse createRemoteOper(CreateRemoteOperRequest request);
}
