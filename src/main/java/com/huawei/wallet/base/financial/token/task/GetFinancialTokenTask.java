/*
 * Runs on a worker thread to exchange a verified pay password or fingerprint for a financial auth
 * token. run tags the verification data by its type and encrypts it when it is a password. It then
 * wraps the data with the device token id into a request, sends it through
 * FinancialTokenServiceImpl, and reports either the token or an error code to the callback. The
 * callback is called at most once per run, and not at all when it is null.
 */
package com.huawei.wallet.base.financial.token.task;

import android.content.Context;

import com.huawei.wallet.base.financial.token.common.ClientPassInfo;
import com.huawei.wallet.base.financial.token.request.FinancialTokenRequest;
import com.huawei.wallet.base.financial.token.response.FinancialTokenResponse;
import com.huawei.wallet.base.financial.token.service.FinancialTokenServiceImpl;
import com.huawei.wallet.base.financial.token.task.callback.GetFinancialTokenCallback;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GetFinancialTokenTask implements Runnable {
    /**
     * Maps the verification type, as a decimal string, to a pass kind. Types 2 and 3 both map to
     * finger_v2, and any other type maps to null.
     */
    private static Map<String, String> passTypes = new HashMap<String, String>(3) {
        private static final long serialVersionUID = -6989514716242023143L;

        {
            put(String.valueOf(0), "pass");
            put(String.valueOf(1), "finger");
            put(String.valueOf(2), "finger_v2");
            put(String.valueOf(3), "finger_v2");
        }
    };
    private static final Map<String, String> readOnlyPassTypes = Collections.unmodifiableMap(passTypes);
    private Context context;
    private GetFinancialTokenCallback getTokenCallback;
    private String verifyData;
    private String verifyType;

    public GetFinancialTokenTask(Context context, String verifyData, String verifyType, GetFinancialTokenCallback getTokenCallback) {
        // Stores the application context rather than the given one. A null context leaves the
        // field null.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.verifyData = verifyData;
        this.verifyType = verifyType;
        this.getTokenCallback = getTokenCallback;
    }

    @Override
    public void run() {
        FinancialTokenRequest tokenReq = new FinancialTokenRequest();
        String passType = readOnlyPassTypes.get(this.verifyType);
        // The password branch tests verifyType directly. For example, "abc" becomes "pay pass=abc"
        // and is then encrypted, while data that already contains the prefix is only encrypted.
        if (this.verifyType.equals(String.valueOf(0))) {
            if (!this.verifyData.contains("pay pass=")) {
                this.verifyData = "pay pass=" + this.verifyData;
            }
            this.verifyData = EncryptionUtil.encrypt(this.verifyData);
        } else if ("finger".equals(passType)) {
            this.verifyData = "finger print=" + this.verifyData;
        } else if ("finger_v2".equals(passType)) {
            this.verifyData = "finger printV2=" + this.verifyData;
        }
        tokenReq.setClientPassInfo(ClientPassInfo.generateClientPassInfo(this.verifyType, this.verifyData));
        tokenReq.setTokenId(PhoneDeviceUtil.getTokenId(this.context));
        FinancialTokenResponse tokenRsp = new FinancialTokenServiceImpl(this.context).checkBinForQRCode(tokenReq);
        // Return code 0 means success. The token is handed over even if it is null or empty, so
        // the callback has to handle that case.
        if (tokenRsp.getReturnCode() == 0) {
            String token = tokenRsp.getToken();
            GetFinancialTokenCallback callback = this.getTokenCallback;
            if (callback != null) {
                callback.onSuccess(token);
                return;
            }
            return;
        }
        // The result code is the fallback. A non-empty error code in the error info replaces it,
        // so result code 5 with error code "X1" reports "X1".
        String errorCode = String.valueOf(tokenRsp.getResultCode());
        if (tokenRsp.getErrorInfo() != null && !StringUtil.isEmpty(tokenRsp.getErrorInfo().getErrorCode(), true)) {
            errorCode = tokenRsp.getErrorInfo().getErrorCode();
        }
        GetFinancialTokenCallback callback = this.getTokenCallback;
        if (callback != null) {
            callback.onFailure(errorCode);
        }
    }
}
