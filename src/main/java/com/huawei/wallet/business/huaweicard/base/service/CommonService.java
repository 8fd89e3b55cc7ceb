package com.huawei.wallet.business.huaweicard.base.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.request.FaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.request.OtpVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.huaweicard.base.request.RiskVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetLicenseResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;

/**
 * 通用服务
 *
 */
public interface CommonService extends WalletProcessTraceBase {
    /**
     *  动态验证
     * @param request OtpVerifyRequest
     * @return OtpVerifyResponse
     */
    OtpVerifyResponse requestOtpVerify(OtpVerifyRequest request);

    /**
     * 查询字典服务
     *
     * @param request 请求实例
     * @return 响应数据类
     */
    GetDicsResponse queryDics2(GetDicsRequest request);

    /**
     * 查询交易结果接口
     *
     * @param request 请求实例
     * @return 响应数据类
     */
    QueryTransactionResponse queryTransaction(QueryTransactionRequest request);

    /**
     * 基础信息验证
     *
     * @param request 请求实例
     * @return 响应数据类
     */
    RiskVerifyResponse verifyRisk(RiskVerifyRequest request);

    /**
     * 人脸识别
     *
     * @param request 请求实例
     * @return 响应数据类
     */
    FaceVerifyResponse verifyFace(FaceVerifyRequest request);

    /**
     * 查询license
     *
     * @param request 请求实例
     * @return 响应数据类
     */
    GetLicenseResponse queryLicense(GetLicenseRequest request);

    /**
     * 下发短信验证码接口
     *
     * @param request 请求实例
     * @param bankId 银行标识
     * @return 响应数据实例
     */
    GetCodeResponse applyCode(GetCodeRequest request, String bankId);
}
