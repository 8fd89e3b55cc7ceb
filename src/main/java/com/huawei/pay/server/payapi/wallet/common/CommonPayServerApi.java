/*
 * Declares the wallet pay server operations, one method per call, each taking a parameter object
 * and an Android Context and returning a typed result. CommonPayServer implements it and reports
 * login and JSON failures as client10003 and client10002 results instead of throwing.
 */
package com.huawei.pay.server.payapi.wallet.common;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.GetPayStatusResponse;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureResponse;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlParams;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlResponse;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeResponse;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoParams;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthParams;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.ConsumerInfoParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.ResetPasswdParams;

public interface CommonPayServerApi {
    /**
     * In CommonPayServer this runs without the login check and with token auth turned off on its
     * request.
     */
    CodeUrlResponse getCodeUrl(CodeUrlParams codeUrlParams, Context context);

    /**
     * getPaySms, getSmsCodeV1 and verifySmsCode share one signature and differ only in the
     * endpoint the implementation calls.
     */
    SmsCodeResponse getPaySms(SmsCodeParams codeParams, Context context);

    SmsCodeResponse getSmsCodeV1(SmsCodeParams codeParams, Context context);

    /**
     * Takes a bare flag string instead of a parameter object and returns the card-server response
     * type, with no error-code result.
     */
    GetPayStatusResponse queryPayStatus(String flag, Context context);

    SystemInfoResponse querySystemInfo(SystemInfoParams systemInfoParams, Context context);

    WalletInfoQueryResponse queryWalletInfo(WalletInfoQueryParams walletInfoQueryParams, Context context);

    ConsumerInfoResponse resetPassword(ResetPasswdParams resetPasswdParams, Context context);

    /**
     * Context comes first here, unlike every other method; fpData and fpIndexes travel beside the
     * InitParams.
     */
    ConsumerInfoResponse setAllFinger(Context context, String fpData, InitParams initParams, int[] fpIndexes);

    /**
     * setAllFinger, setBiometricFeature and setNewFinger all reach the same setConsumer endpoint
     * in CommonPayServer.
     */
    SetBiometricFeatureResponse setBiometricFeature(SetBiometricFeatureParams setBiometricFeatureParams, Context context);

    ConsumerInfoResponse setNewFinger(CInfoSetFPPwd cInfoSetFPPwd, Context context);

    ConsumerInfoResponse setUserInfo(ConsumerInfoParams Info, Context context);

    BindCardResponse bindCard(BindCardParams bindCardParams, Context context);

    SmsCodeResponse verifySmsCode(SmsCodeParams codeParams, Context context);

    VerifyPwdOrQuizResponse verifyPwdOrQuiz(VerifyPwdOrQuizParams verifyPwdOrQuizParams, Context context);

    /**
     * Like getCodeUrl and queryPayStatus, this runs in CommonPayServer without the account-login
     * check.
     */
    WalletAuthResponse walletAuth(WalletAuthParams walletAuthParams, Context context);
}
