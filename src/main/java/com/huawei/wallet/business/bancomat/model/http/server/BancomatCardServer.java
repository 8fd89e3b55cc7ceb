/*
 * Sends every bank card server call of this module through one pattern. A method takes a typed
 * request and builds an HttpRestClientRequest from it, its service-name constant, the stored
 * Context and BankCommonUtil.getBankCardUrl(), then calls doRestClientRequest with the expected
 * response class. The context field is the only state the methods share; it is set in the
 * constructor and read by each call. Each method logs a start and an end line under logTag around
 * the request and returns the response as received, leaving its interpretation to the caller.
 * Within this class no call depends on another having run first.
 */
package com.huawei.wallet.business.bancomat.model.http.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.wallet.business.bancomat.model.http.request.BatchDeletePushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.request.BatchGetPushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.request.CheckCardEligibilityRequest;
import com.huawei.wallet.business.bancomat.model.http.request.DeleteCardRequest;
import com.huawei.wallet.business.bancomat.model.http.request.GetListCardRequest;
import com.huawei.wallet.business.bancomat.model.http.request.GetResourceInfoRequest;
import com.huawei.wallet.business.bancomat.model.http.request.GetRetrieveControlFlagRequest;
import com.huawei.wallet.business.bancomat.model.http.request.ProvisionCardRequest;
import com.huawei.wallet.business.bancomat.model.http.request.QueryBackUpCardRequest;
import com.huawei.wallet.business.bancomat.model.http.request.ReportRetrieveControlFlagRequest;
import com.huawei.wallet.business.bancomat.model.http.request.ReportTransRequest;
import com.huawei.wallet.business.bancomat.model.http.request.SelectIdvMethodRequest;
import com.huawei.wallet.business.bancomat.model.http.request.VerifyCardRequest;
import com.huawei.wallet.business.bancomat.model.http.response.BatchDeletePushMessageResponse;
import com.huawei.wallet.business.bancomat.model.http.response.BatchGetPushMessageResponse;
import com.huawei.wallet.business.bancomat.model.http.response.CheckCardEligibilityResponse;
import com.huawei.wallet.business.bancomat.model.http.response.DeleteCardResponse;
import com.huawei.wallet.business.bancomat.model.http.response.GetListCardResponse;
import com.huawei.wallet.business.bancomat.model.http.response.GetResourceInfoResponse;
import com.huawei.wallet.business.bancomat.model.http.response.GetRetrieveControlFlagResponse;
import com.huawei.wallet.business.bancomat.model.http.response.ProvisionCardResponse;
import com.huawei.wallet.business.bancomat.model.http.response.QueryBackUpCardResponse;
import com.huawei.wallet.business.bancomat.model.http.response.ReportRetrieveControlFlagResponse;
import com.huawei.wallet.business.bancomat.model.http.response.ReportTransResponse;
import com.huawei.wallet.business.bancomat.model.http.response.SelectIdvMethodResponse;
import com.huawei.wallet.business.bancomat.model.http.response.VerifyCardResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Holds no per-request state, so one instance can serve any number of calls, and each of the 14
 * service constants below is used by exactly one method.
 */
public class BancomatCardServer {
    /**
     * Resolves to the simple class name BancomatCardServer and tags every start and end log line
     * written here.
     */
    public static final String logTag = BancomatCardServer.class.getSimpleName();
    /**
     * 查询push消息
     */
    public static final String getUnionPayPushService = "get.UnionPayPush";

    /**
     * 校验出卡条件
     */
    public static final String checkCardEligibilityService = "thales.check.card.eligibility";

    /**
     * 删除卡片
     */
    public static final String deleteCardService = "thales.delete.card";

    /**
     * 获取卡片列表
     */
    public static final String getListCardService = "app.get.list.card";

    /**
     * 查询资源信息
     */
    public static final String getResourceInfoService = "thales.get.resource.info";

    /***
     * 上报交易信息
     **/
    public static final String reportTransInfoService = "thales.report.trans.info";

    /**
     * 查询消息
     */
    public static final String batchGetPushMessageService = "batch.get.push.message";

    /**
     * 删除消息
     */
    public static final String batchDeletePushMessageService = "batch.delete.push.message";

    /**
     * 查询备份卡列表
     */
    public static final String getExtraCardListService = "get.extra.card.list";

    /**
     * 上报卡片找回控制标识
     */
    public static final String reportRecoveryControlFlagService = "report.recovery.control.flag";

    /**
     * 查询卡片找回控制标识
     */
    public static final String getRecoveryControlFlagService = "get.recovery.control.flag";

    /**
     * 验证卡片
     */
    public static final String verifyCardService = "thales.verify.card";

    /**
     * 选择身份验证方式
     */
    public static final String selectIdvMethodService = "thales.select.idv.method";

    /**
     * 开通卡片
     */
    public static final String provisionCardService = "thales.provision.card";

    /**
     * Public and non-final, so any code holding the instance can replace it. Each later request
     * uses whatever value is here at that moment, and a null is passed on unchecked.
     */
    public Context context;

    /**
     * @param context context
     */
    public BancomatCardServer(Context context) {
        // Only stores the reference; nothing is validated or fetched until a request method runs.
        this.context = context;
    }

    /**
     * 校验出卡条件
     *
     * @param checkCardEligibilityRequest checkCardEligibilityRequest
     */
    public CheckCardEligibilityResponse checkCardEligibility(CheckCardEligibilityRequest checkCardEligibilityRequest) {
        // Logging a start before the request means a missing end line marks a request that threw
        // or never returned.
        LogC.infoWithFlag(logTag, "checkCardEligibility start", false);
        // A new request object is built on each call, and the base URL is re-read from
        // BankCommonUtil.getBankCardUrl() each time, so a changed URL takes effect on the next
        // request. The result carries cardArts, cardMetadata and resources.
        CheckCardEligibilityResponse checkCardEligibilityResponse = new HttpRestClientRequest(checkCardEligibilityRequest,
                checkCardEligibilityService, this.context, BankCommonUtil.getBankCardUrl())
                .doRestClientRequest(CheckCardEligibilityResponse.class);
        // This line is not reached if doRestClientRequest throws, since nothing here catches. The
        // exception goes straight to the caller with only the start line logged.
        LogC.infoWithFlag(logTag, "checkCardEligibility end", false);
        // Returned as received, null included; no status check is made here.
        return checkCardEligibilityResponse;
    }

    /***
     * 删除银行卡
     * @param deleteCardRequest deleteCardRequest
     */
    public DeleteCardResponse deleteCard(DeleteCardRequest deleteCardRequest) {
        LogC.infoWithFlag(logTag, "delete card start", false);
        // DeleteCardResponse declares no fields of its own, so the caller can read only what
        // CardServerBaseResponse provides.
        DeleteCardResponse deleteCardResponse = new HttpRestClientRequest(deleteCardRequest, deleteCardService,
                this.context, BankCommonUtil.getBankCardUrl()).doRestClientRequest(DeleteCardResponse.class);
        LogC.infoWithFlag(logTag, "delete card end", false);
        return deleteCardResponse;
    }

    /**
     * 删除push消息
     *
     * @param req request
     */
    public BatchDeletePushMessageResponse deletePushMessage(BatchDeletePushMessageRequest req) {
        LogC.infoWithFlag(logTag, "deletePushMsg start", false);
        // Follows the same pattern with the batch delete service. The reply type adds no fields,
        // so the outcome can be judged only from the base response.
        BatchDeletePushMessageResponse resp = new HttpRestClientRequest(req, batchDeletePushMessageService, this.context,
                BankCommonUtil.getBankCardUrl()).doRestClientRequest(BatchDeletePushMessageResponse.class);
        LogC.infoWithFlag(logTag, "deletePushMsg end", false);
        return resp;
    }

    /**
     * 获取push消息
     *
     * @param req request
     */
    public BatchGetPushMessageResponse getPushMessage(BatchGetPushMessageRequest req) {
        LogC.infoWithFlag(logTag, "getPushMsg start", false);
        // On the returned object, getPushMsg gives the PushMessageInfo list by reference, or null
        // if the reply never set it.
        BatchGetPushMessageResponse resp = new HttpRestClientRequest(req, batchGetPushMessageService, this.context,
                BankCommonUtil.getBankCardUrl()).doRestClientRequest(BatchGetPushMessageResponse.class);
        LogC.infoWithFlag(logTag, "getPushMsg end", false);
        return resp;
    }

    /**
     * 查询资源信息
     *
     * @param getResourceInfoRequest getResourceInfoRequest
     */
    public GetResourceInfoResponse getResourceInfo(GetResourceInfoRequest getResourceInfoRequest) {
        LogC.infoWithFlag(logTag, "get resource info start", false);
        // Uses the thales resource-info service, and the ThalesProductInfo list is read from the
        // response through getResourceInfo.
        GetResourceInfoResponse getResourceInfoResponse = new HttpRestClientRequest(getResourceInfoRequest, getResourceInfoService, this.context, BankCommonUtil.getBankCardUrl()).doRestClientRequest(GetResourceInfoResponse.class);
        LogC.infoWithFlag(logTag, "get resource info end", false);
        return getResourceInfoResponse;
    }

    /**
     * 查询卡片找回控制标识
     *
     * @param getRetrieveControlFlagRequest getRetrieveControlFlagRequest
     */
    public GetRetrieveControlFlagResponse getRetrieveControlFlag(GetRetrieveControlFlagRequest getRetrieveControlFlagRequest) {
        LogC.infoWithFlag(logTag, "reportRecoveryFlag start", false);
        // Reads the recovery control flag through the get service, while reportRetrieveControlFlag
        // below uses the report service as its counterpart. The value comes back as an unparsed
        // string in recoveryControlFlag.
        GetRetrieveControlFlagResponse resp = new HttpRestClientRequest(getRetrieveControlFlagRequest, getRecoveryControlFlagService, this.context,
                BankCommonUtil.getBankCardUrl()).doRestClientRequest(GetRetrieveControlFlagResponse.class);
        LogC.infoWithFlag(logTag, "reportRecoveryFlag end", false);
        return resp;
    }

    /**
     * 获取卡列表
     *
     * @param getListCardRequest getListCardRequest
     */
    public GetListCardResponse getListCard(GetListCardRequest getListCardRequest) {
        LogC.infoWithFlag(logTag, "load card list start", false);
        // The response pairs the AppCardInfo list with a separate int count. Because count reads 0
        // rather than null when never set, callers must check cards for null on its own.
        GetListCardResponse getListCardResponse = new HttpRestClientRequest(getListCardRequest, getListCardService, this.context,
                BankCommonUtil.getBankCardUrl()).doRestClientRequest(GetListCardResponse.class);
        LogC.infoWithFlag(logTag, "load card list end", false);
        return getListCardResponse;
    }

    /**
     * 开通卡片
     *
     * @param provisionCardRequest provisionCardRequest
     */
    public ProvisionCardResponse provisionCard(ProvisionCardRequest provisionCardRequest) {
        LogC.infoWithFlag(logTag, "provisionCard start", false);
        // The provisioning response brings back activationCode, digitalCardId, flow, card art,
        // metadata and idvMethodList. selectIdvMethod below is the separate call whose response
        // carries an App2app object.
        ProvisionCardResponse response = new HttpRestClientRequest(provisionCardRequest, provisionCardService,
                this.context, BankCommonUtil.getBankCardUrl()).doRestClientRequest(ProvisionCardResponse.class);
        LogC.infoWithFlag(logTag, "provisionCard end", false);
        return response;
    }

    /**
     * 查询备份卡列表
     *
     * @param queryBackUpCardRequest queryBackUpCardRequest
     */
    public QueryBackUpCardResponse queryBackUpCard(QueryBackUpCardRequest queryBackUpCardRequest) {
        LogC.infoWithFlag(logTag, "queryBackUpCardList start", false);
        // Calls the get.extra.card.list service, and the BindExtraCardInfo list is read from the
        // response with getList rather than a getter named after the field.
        QueryBackUpCardResponse queryBackUpCardListResponse = new HttpRestClientRequest(queryBackUpCardRequest,
                getExtraCardListService, this.context, BankCommonUtil.getBankCardUrl()).
                doRestClientRequest(QueryBackUpCardResponse.class);
        LogC.infoWithFlag(logTag, "queryBackUpCardList end", false);
        return queryBackUpCardListResponse;
    }

    /**
     * 查询消息通知
     *
     * @param req request
     */
    public QueryUnionPayPushResponse queryUnionPayPush(QueryUnionPayPushRequest req) {
        LogC.infoWithFlag(logTag, "queryPushMsg start", false);
        // Unlike the other methods, this one takes its request and response types from a different
        // package than this module's model classes, yet the call still goes to the same bank card
        // URL.
        QueryUnionPayPushResponse resp = new HttpRestClientRequest(req, getUnionPayPushService, this.context, BankCommonUtil.getBankCardUrl()).doRestClientRequest(QueryUnionPayPushResponse.class);
        LogC.infoWithFlag(logTag, "queryPushMsg end", false);
        return resp;
    }

    /**
     * 上报卡片找回控制标识
     *
     * @param reportRetrieveControlFlagRequest reportRetrieveControlFlagRequest
     */
    public ReportRetrieveControlFlagResponse reportRetrieveControlFlag(ReportRetrieveControlFlagRequest reportRetrieveControlFlagRequest) {
        LogC.infoWithFlag(logTag, "reportRecoveryFlag start", false);
        // Sends the flag through the report service. ReportRetrieveControlFlagResponse has no
        // fields of its own, so success must be read from the base response.
        ReportRetrieveControlFlagResponse resp = new HttpRestClientRequest(reportRetrieveControlFlagRequest, reportRecoveryControlFlagService, this.context,
                BankCommonUtil.getBankCardUrl()).doRestClientRequest(ReportRetrieveControlFlagResponse.class);
        LogC.infoWithFlag(logTag, "reportRecoveryFlag end", false);
        return resp;
    }

    /**
     * 上报交易信息
     *
     * @param reportTransRequest reportTransRequest
     */
    public ReportTransResponse reportTrans(ReportTransRequest reportTransRequest) {
        LogC.infoWithFlag(logTag, "report trans start", false);
        // Sends transaction information to the thales report service. The response type has
        // nothing beyond what it inherits, so no transaction-specific data comes back.
        ReportTransResponse reportTransResponse = new HttpRestClientRequest(reportTransRequest, reportTransInfoService, this.context, BankCommonUtil.getBankCardUrl()).doRestClientRequest(ReportTransResponse.class);
        LogC.infoWithFlag(logTag, "report trans end", false);
        return reportTransResponse;
    }

    /**
     * 选择身份验证方式
     *
     * @param selectIdvMethodRequest selectIdvMethodRequest
     */
    public SelectIdvMethodResponse selectIdvMethod(SelectIdvMethodRequest selectIdvMethodRequest) {
        LogC.infoWithFlag(logTag, "selectIdvMethod start", false);
        // The response's single App2app field is null unless doRestClientRequest populated it, so
        // callers should check it before use.
        SelectIdvMethodResponse response = new HttpRestClientRequest(selectIdvMethodRequest, selectIdvMethodService,
                this.context, BankCommonUtil.getBankCardUrl()).doRestClientRequest(SelectIdvMethodResponse.class);
        LogC.infoWithFlag(logTag, "selectIdvMethod end", false);
        return response;
    }

    /**
     * 验证卡片
     *
     * @param verifyCardRequest verifyCardRequest
     */
    public VerifyCardResponse verifyCard(VerifyCardRequest verifyCardRequest) {
        LogC.infoWithFlag(logTag, "verifyCard start", false);
        // Uses the thales verify service; like deleteCard, its response type adds nothing to
        // CardServerBaseResponse.
        VerifyCardResponse verifyCardResponse = new HttpRestClientRequest(verifyCardRequest, verifyCardService,
                this.context, BankCommonUtil.getBankCardUrl()).doRestClientRequest(VerifyCardResponse.class);
        LogC.infoWithFlag(logTag, "verifyCard end", false);
        return verifyCardResponse;
    }
}
