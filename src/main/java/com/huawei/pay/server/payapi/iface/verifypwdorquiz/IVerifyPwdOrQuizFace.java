/*
 * Declares two checks, verifyPwd and verifyQuiz2, which share the parameter type
 * VerifyPwdOrQuizParams, report a VerifyPwdOrQuizResponse through an IRequestCallback, and each
 * return a boolean.
 */
package com.huawei.pay.server.payapi.iface.verifypwdorquiz;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

public interface IVerifyPwdOrQuizFace
{
    boolean verifyPwd(Context context, VerifyPwdOrQuizParams params,
        IRequestCallback<VerifyPwdOrQuizResponse> callback);
    boolean verifyQuiz2(Context context, VerifyPwdOrQuizParams params,
        IRequestCallback<VerifyPwdOrQuizResponse> callback);
}
