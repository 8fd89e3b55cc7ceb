/*
 * Requests and checks SMS verification codes on a background pool and holds the context only
 * weakly. showPhoneNumber makes a new timestamp id and starts GetVerifyCodeRunnable with it.
 * sendVerifyCode later passes that same id, with the number, the code and the caller's callback,
 * to VerifySmsCodeRunnable. A verification sent before any request is answered with -1.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.nfc.carrera.ui.runnable.GetVerifyCodeRunnable;
import com.huawei.nfc.carrera.ui.runnable.VerifySmsCodeRunnable;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;

import java.lang.ref.WeakReference;

public class PhoneViewModel implements IPhoneViewModel {

    public static final String LOG_TAG = "PhoneViewModel";

    public static final int INVALID_RESULT = -1;

    public final WeakReference<Context> contextRef;

    /**
     * Replaced on each showPhoneNumber call, so only the newest request's id goes with a
     * verification.
     */
    public String verifyId;

    public PhoneViewModel(WeakReference<Context> context) {
        this.contextRef = context;
    }

    @Override
    public void sendVerifyCode(String phoneNum, String verifyCode,
        WalletResultCallBack<Integer> callback) {
        // A missing context, an empty field, a null callback or no network each return without
        // calling the callback; only the missing-id case reports a result.
        if (contextRef == null || contextRef.get() == null) {
            LogC.info(LOG_TAG, "verifySmsCode, context is null");
            return;
        }
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode) || callback == null) {
            LogC.info(LOG_TAG, "verifySmsCode, params invalid");
            return;
        }

        // No verify code has been requested yet
        if (TextUtils.isEmpty(verifyId)) {
            callback.onResult(INVALID_RESULT);
            return;
        }

        if (!Util.isNetworkAvailable(contextRef.get())) {
            Toast.makeText(contextRef.get(), contextRef.get()
                .getString(R.string.nfc_remove_card_error_no_network_failed),
                Toast.LENGTH_SHORT).show();
            return;
        }

        ThreadPoolFactory.executeByType(10010,
            LOG_TAG, "verifySmsCode",
            new VerifySmsCodeRunnable(contextRef.get(), phoneNum, verifyCode, verifyId, callback));
    }

    @Override
    public void showPhoneNumber(String phoneNum) {
        if (contextRef == null || contextRef.get() == null || TextUtils.isEmpty(phoneNum)) {
            LogC.info(LOG_TAG, "getVerifyCode, params invalidate");
            return;
        }
        verifyId = Generator.generateTimestampId();
        ThreadPoolFactory.executeByType(10010,
            LOG_TAG, "getVerifyCode", new GetVerifyCodeRunnable(contextRef.get(), phoneNum, verifyId));
    }
}
