/*
 * Declares the consumer-info operations: setting password-free pay, resetting the password by SMS
 * or by authorization, changing it, setting fingerprint pay, setting password or quiz, and three
 * queries. Each takes an Android Context and reports through an IRequestCallback typed with
 * ConsumerInfoResponse. The setting operations take one of this package's request classes, while
 * the queries take a string, InitParams and an int array. Every operation returns a boolean.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

import android.content.Context;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.IRequestCallback;

public abstract interface IConsumerInfoFace {
    boolean setNoPwd(Context paramContext, CInfoSetNoPwd paramCInfoSetNoPwd, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    boolean queryConsumerInfo(Context paramContext, String paramString, InitParams paramInitParams, int[] paramArrayOf, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    /**
     * resetPwdWithSms and resetPwdWithAuth share the CInfoResetPwd request type, whose VERIFY
     * constants name these two paths.
     */
    boolean resetPwdWithSms(Context paramContext, CInfoResetPwd paramCInfoResetPwd, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    boolean queryCardInfo(Context paramContext, String paramString, InitParams paramInitParams, int[] paramArrayOf, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    boolean querySecurityInfo(Context paramContext, String paramString, InitParams paramInitParams, int[] paramArrayOf, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    boolean changePwd(Context paramContext, CInfoChangePwd paramCInfoChangePwd, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    boolean resetPwdWithAuth(Context paramContext, CInfoResetPwd paramCInfoResetPwd, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    boolean setFingerprint(Context paramContext, CInfoSetFPPwd paramCInfoSetFPPwd, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);

    boolean setPwdOrQuiz(Context paramContext, CInfoSetPwdOrQuiz paramCInfoSetPwdOrQuiz, IRequestCallback<ConsumerInfoResponse> paramIRequestCallback);
}
