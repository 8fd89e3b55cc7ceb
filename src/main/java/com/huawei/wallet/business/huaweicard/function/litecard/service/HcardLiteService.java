/*
 * Declares the lite-card server operations as blocking request-to-response calls, one method per
 * server operation, each taking its own request bean and returning its matching response bean.
 * HcardLiteServiceImpl implements every method by posting the request to an address looked up by
 * an operation key. HcLiteReadProtocolScv calls querySignedProtocol from a ThreadPoolFactory task
 * and stores the protocol text it returns.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountApplyRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCheckRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCreateRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardRepayInstalmentQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardSignedProtocolQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardUnbindAccountQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCheckResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCreateResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardSignedProtocolQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardUnbindAccountQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;

/**
 * Extending WalletProcessTraceBase adds setProcessPrefix and resetProcessPrefix, which the
 * implementation uses only to prefix its log lines. Callers check the result for null:
 * HcLiteReadProtocolScv treats a null protocol-query response as a failure and keeps its cached
 * text.
 */
public interface HcardLiteService extends WalletProcessTraceBase {

    /**
     * 轻享卡解绑账号查询
     * @param request HcardUnbindAccountQueryRequest
     * @return HcardUnbindAccountQueryResponse
     */
    HcardUnbindAccountQueryResponse queryUnbindAccount(HcardUnbindAccountQueryRequest request);

    /**
     * 轻享卡额度申请
     * @param request HcardLiteAccountApplyRequest
     * @return HcardLiteAccountApplyResponse
     */
    HcardLiteAccountApplyResponse applyLiteAccount(HcardLiteAccountApplyRequest request);

    /**
     * 轻享卡签约协议查询
     * @param request HcardSignedProtocolQueryRequest
     * @return HcardSignedProtocolQueryResponse
     */
    HcardSignedProtocolQueryResponse querySignedProtocol(HcardSignedProtocolQueryRequest request);

    /**
     * 轻享卡数字证书上传
     * @param request UploadEidRequest
     * @return UploadEidResponse
     */
    UploadEidResponse uploadEid(UploadEidRequest request);

    /**
     * 轻享卡开户申请
     * @param request HcardLiteAccountCreateRequest 请求参数
     * @return HcardLiteAccountCreateResponse 响应参数
     */
    HcardLiteAccountCreateResponse createAccount(HcardLiteAccountCreateRequest request);

    /**
     * 还款分期查询
     * @param request HcardRepayInstalmentQueryRequest
     * @return HcardRepayInstalmentQueryResponse
     */
    HcardRepayInstalmentQueryResponse queryRepayInstalment(HcardRepayInstalmentQueryRequest request);

    /**
     * 轻享卡账户校验
     * @param request HcardLiteAccountCheckRequest
     * @return HcardLiteAccountCheckResponse
     */
    HcardLiteAccountCheckResponse checkLiteAccount(HcardLiteAccountCheckRequest request);
}
