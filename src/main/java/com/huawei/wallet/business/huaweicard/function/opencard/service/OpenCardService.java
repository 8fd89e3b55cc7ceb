package com.huawei.wallet.business.huaweicard.function.opencard.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardRequest;
import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BanksSupportedQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFinalCheckRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyIndustryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardAccountBindRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequestPlus;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep1Request;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2Request;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2SilentRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.RewardPackageListRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverActiveRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferComfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TransferVerifyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFinalCheckResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyIndustryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyRecommendResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardAccountBindResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;

/**
 * 开卡
 *
 */
public interface OpenCardService extends WalletProcessTraceBase
{
    /**
     * 发送基本请求
     *
     * @param walletParam 请求体
     * @return 响应体
     */
    HuaweiCardBaseResponse sendBaseRequest(HuaweiCardBaseRequest walletParam);

    /**
     * 转账业务确认
     *
     * @param request 请求体
     * @return 响应体
     */
    HuaweiCardBaseResponse confirmTransfer(TransferComfirmRequest request);

    /**
     * 查询公司行业
     *
     * @param request 请求体
     * @return 响应体
     */
    CompanyIndustryResponse queryCompanyIndustry(CompanyIndustryRequest request);

    /**
     * 静默提交华卡申请第二步
     *
     * @param request 请求体
     * @return 响应体
     */
    HuaweiCardBaseResponse applyStep2Silently(HCardApplyStep2SilentRequest request);

    /**
     * 查询支持的银行列表
     *
     * @param request 请求体
     * @return 响应体
     */
    BanksSupportedResponse queryBanksSupported(BanksSupportedQueryRequest request);

    /**
     * 提交电子卡/e证件/e户口簿照片
     *
     * @param request 请求体
     * @return 响应体
     */
    UploadEidResponse uploadEid(UploadEidRequest request);

    /**
     * 最终绑卡校验
     *
     * @param request 请求体
     * @return 响应体
     */
    BindHCardFinalCheckResponse finalCheckBindHCard(BindHCardFinalCheckRequest request);

    /**
     * 转账业务人脸验证
     *
     * @param request 请求体
     * @return 响应体
     */
    FaceVerifyResponse verifyTransferFace(TransferVerifyRequest request);

    /**
     * 查询华卡激活状态
     *
     * @param request 请求体
     * @return 响应体
     */
    HCardActiveStatusQueryResponse queryHCardActiveStatus(HCardActiveStatusQueryRequest request);

    /**
     * 开卡申请
     *
     * @param request 请求体
     * @return 响应体
     */
    OpenCardApplyResponse applyOpenCard(OpenCardApplyRequest request);

    /**
     * 提交开卡申请
     *
     * @param request 请求体
     * @return 响应体
     */
    OpenCardApplyResponse submitOpenCardApply(OpenCardApplyRequest request);

    /**
     * 账户认领确认
     *
     * @param request 请求体
     * @return 响应体
     */
    HuaweiCardBaseResponse confirmTakeover(TakeoverConfirmRequest request);

    /**
     * 绑卡人脸验证
     *
     * @param request 请求体
     * @return 响应体
     */
    BindHCardFaceVerifyResponse verifyBindHCardFace(BindHCardFaceVerifyRequest request);

    /**
     * 华卡申请第二步
     *
     * @param request 请求体
     * @return 响应体
     */
    HCardApplyStep2Response applyHCardStep2(HCardApplyStep2Request request);

    /**
     * 绑定华卡账户
     *
     * @param request 请求体
     * @return 响应体
     */
    HCardAccountBindResponse bindHCardAccount(HCardAccountBindRequest request);

    /**
     * 华卡申请第一步
     *
     * @param request 请求体
     * @return 响应体
     */
    HCardApplyStep1Response applyHCardStep1(HCardApplyStep1Request request);

    /**
     * 提交华卡激活申请
     *
     * @param request 请求体
     * @return 响应体
     */
    HCardActiveApplyResponse applyHCardActivation(HCardActiveApplyRequestPlus request);

    /**
     * 查询华卡用户信息
     *
     * @param request 请求体
     * @return 响应体
     */
    HCardUserQueryResponse queryHCardUser(HCardUserQueryRequest request);

    /**
     * 申请绑定华卡
     *
     * @param request 请求体
     * @return 响应体
     */
    BindHCardApplyResponse applyBindHCard(HuaweiCardRequest request);

    /**
     * 查询可认领的老账户信息
     *
     * @param request 请求体
     * @return 响应体
     */
    TakeoverQueryResponse queryTakeover(TakeoverQueryRequest request);

    /**
     * 账户激活
     *
     * @param request 请求体
     * @return 响应体
     */
    HuaweiCardBaseResponse activateTakeover(TakeoverActiveRequest request);

    /**
     * 查询推荐公司列表
     *
     * @param request 请求体
     * @return 响应体
     */
    CompanyRecommendResponse queryCompanyRecommend(CompanyRecommendRequest request);

    /**
     * 查询礼包列表
     *
     * @param request 请求体
     * @return 响应体
     */
    RewardPackageListResponse queryRewardPackageList(RewardPackageListRequest request);

    /**
     * 账户认领申请
     *
     * @param request 请求体
     * @return 响应体
     */
    TakeoverApplyResponse applyTakeover(TakeoverApplyRequest request);
}
