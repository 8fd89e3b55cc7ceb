package com.huawei.petalpay.usercommon.ui.passwords.service;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.AppStolenUnfreezeReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ModifyPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ModifyPaySequenceReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PasswordExistenceReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PetalPayPwdSetRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PreResetReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PwdRuleCheckReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ResetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.RiskControlStrategyRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SmsCodeCheckReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.VerifyPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.AppStolenUnfreezeResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.ModifyPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PasswordExistenceResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PaymentSeqlistResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PetalPayPwdSetResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PreResetResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PwdRuleCheckRsp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.ResetPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.RiskControlStrategyResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SetPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyFailCountResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyPayPwdResp;

/**
 * Client for the pay-password endpoints. The session token is passed as a separate argument to
 * methods that set, modify, reset or verify the password, unfreeze a stolen account, check
 * password rules or pre-bind a card. The query methods, the payment-sequence change and the
 * SMS-code check take no token. Both genTranskey overloads share one key cache. The one-argument
 * form prefers a cached transport key and may refresh it in the background. The two-argument form
 * fetches whenever forceUpdate is true or the cache is invalid. In CommonPwdServiceImp, both
 * genTranskey forms and queryRiskControl never return null. The set, modify and reset calls may
 * answer locally with code "-168" when function control disables them.
 */
public interface CommonPwdService {

    /**
     * 验证支付密码
     *
     * @param request 请求
     * @param authToken Token
     * @return 结果
     */
    VerifyPayPwdResp verifyPayPwd(VerifyPasswordReq request, String authToken);

    /**
     * 设置支付密码
     *
     * @param request 请求
     * @param authToken Token
     * @return 结果
     */
    SetPasswordResp setPayPassword(SetPasswordReq request, String authToken);

    /**
     * 新增设置密码接口
     *
     * @param request request
     * @param authToken authToken
     * @return PetalPayPwdSetResponse
     */
    PetalPayPwdSetResponse setPayPasswordV2(PetalPayPwdSetRequest request, String authToken);

    /**
     * 修改支付密码
     *
     * @param request 请求
     * @param authToken Token
     * @return 结果
     */
    ModifyPasswordResp modifyPayPassword(ModifyPasswordReq request, String authToken);

    /**
     * 重置支付密码
     *
     * @param request 请求
     * @param authToken Token
     * @return 结果
     */
    ResetPasswordResp resetPayPassword(ResetPasswordReq request, String authToken);

    /**
     * APP盗号修改支付密码
     *
     * @param request 请求
     * @param authToken Token
     * @return 结果
     */
    AppStolenUnfreezeResp appUnfreezeResetPassword(AppStolenUnfreezeReq request, String authToken);

    /**
     * 查询支付密码风控信息
     *
     * @param request 请求
     * @return 结果
     */
    RiskControlStrategyResponse queryRiskControl(RiskControlStrategyRequest request);

    /**
     * 查询支付密码错误次数
     *
     * @param request 请求
     * @return 结果
     */
    VerifyFailCountResponse queryFailCount(BaseRequest request);

    /**
     * 密码规则校验
     *
     * @param req 请求
     * @param at 请求token
     * @return 密码规则校验结果
     */
    PwdRuleCheckRsp checkPwdRule(PwdRuleCheckReq req, String at);

    /**
     * 查询支付密码是否设置
     *
     * @param request 请求
     * @return 结果
     */
    PasswordExistenceResp queryPasswordExistence(PasswordExistenceReq request);

    /**
     * 验证预绑卡接口
     *
     * @param req 请求
     * @param authToken Token
     * @return PreResetResp 结果
     */
    PreResetResp verifyPreBindCard(PreResetReq req, String authToken);

    /**
     * 验证短信验证码验证
     *
     * @param req 请求
     * @return 验证短信验证码验证结果
     */
    SmsCodeCheckResp verifySMSCodeCheck(SmsCodeCheckReq req);

    /**
     * 生成传输秘钥，对内返回是否存在本地缓存，存在使用缓存直接返回，不存在重新生成并刷新本地缓存，返回密钥
     *
     * @param request 请求
     * @return GenTransKeyResp
     */
    GenTransKeyResp genTranskey(GenTransKeyReq request);

    /**
     * 生成传输秘钥，forceUpdate为true或本地缓存无效时重新生成并刷新本地缓存，返回密钥
     *
     * @param request request
     * @param forceUpdate forceUpdate
     * @return GenTransKeyResp
     */
    GenTransKeyResp genTranskey(GenTransKeyReq request, boolean forceUpdate);

    /**
     * modifyPaymentSeq
     * 支付顺序设置
     *
     * @param request request
     * @return PaymentSeqlistResp
     */
    PaymentSeqlistResp modifyPaymentSeq(ModifyPaySequenceReq request);

}
