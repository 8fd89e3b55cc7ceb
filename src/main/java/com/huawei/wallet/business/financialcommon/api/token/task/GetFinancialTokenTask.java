/*
 * Obtains a financial token on a worker thread. run builds a FinancialTokenRequest from either a
 * verified credential (source OTHER) or an existing token (source PETAL) and sends it through
 * FinancialTokenServiceImpl. A returned non-empty token is stored encrypted in FinancialSpUtil
 * under AUTHENTICATE_TOKEN, and the token or an error code is reported to the callback. The
 * constructor chosen sets sourceType and decides which fields run reads.
 */
package com.huawei.wallet.business.financialcommon.api.token.task;

import android.content.Context;

import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.FinancialToken;
import com.huawei.wallet.business.financialcommon.api.token.request.FinancialTokenRequest;
import com.huawei.wallet.base.financial.token.response.FinancialTokenResponse;
import com.huawei.wallet.business.financialcommon.api.token.service.FinancialTokenServiceImpl;
import com.huawei.wallet.business.financialcommon.api.token.task.callback.GetFinancialTokenCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GetFinancialTokenTask implements Runnable {
    public static final String TAG = GetFinancialTokenTask.class.getSimpleName();

    public static final String PASS_TYPE = "pass";

    public static final String FINGER_TYPE = "finger";

    public static final String FINGER_V2_TYPE = "finger_v2";

    /**
     * Maps a pass type index string to its credential type. Indexes "2" and "3" both map to
     * finger_v2, and any other index yields null.
     */
    public static Map<String, String> clientPassTypeMap = new HashMap<String, String>(3) {
        /**
         * Default serialVersionUID.
         * */
        private static final long serialVersionUID = -6989514716242023143L;

        {
            put(String.valueOf(0), PASS_TYPE);
            put(String.valueOf(1), FINGER_TYPE);
            put(String.valueOf(2), FINGER_V2_TYPE);
            put(String.valueOf(3), FINGER_V2_TYPE);
        }
    };

    /**
     * Read-only view over clientPassTypeMap, so it reflects any change made through that public
     * map.
     */
    public static final Map<String, String> CLIENT_PASS_TYPES =
            Collections.unmodifiableMap(clientPassTypeMap);

    public String credential;

    public Context appContext;

    public GetFinancialTokenCallback callback;

    public String passTypeIndex;

    public String token;

    public int sourceType;

    /**
     * Credential path: passTypeIndex and credential must be non-null, because run calls equals and
     * contains on them.
     */
    public GetFinancialTokenTask(Context context, String credential, String passTypeIndex,
                                 GetFinancialTokenCallback callback) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        this.credential = credential;
        this.passTypeIndex = passTypeIndex;
        this.callback = callback;
        this.sourceType = FinancialTokenRequest.FINANCIAL_TOKEN_SOURCE_OTHER;
    }

    /**
     * Token path: only token is sent, and credential and passTypeIndex stay null; run does not
     * read them on this path.
     */
    public GetFinancialTokenTask(Context context, String token, GetFinancialTokenCallback callback) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        this.token = token;
        this.callback = callback;
        this.sourceType = FinancialTokenRequest.FINANCIAL_TOKEN_SOURCE_PETAL;
    }

    @Override
    public void run() {
        String clientPass;
        FinancialTokenRequest request = new FinancialTokenRequest();
        // run replaces credential with its prefixed or encrypted form before wrapping it. Example:
        // index "1" with "abc" becomes "finger print=abc" with type finger, which
        // generateClientPassInfo leaves unencrypted.
        if (sourceType == FinancialTokenRequest.FINANCIAL_TOKEN_SOURCE_OTHER) {
            String clientPassType = CLIENT_PASS_TYPES.get(passTypeIndex);
            if (passTypeIndex.equals(String.valueOf(0))) {
                // Index "0" adds the "pay pass=" prefix only if absent and encrypts with the trade
                // key. Because the type is pass, generateClientPassInfo then AES-encrypts that
                // result again.
                credential = credential.contains("pay pass=") ? credential : "pay pass=" + credential;
                credential = EncryptionUtil.encryptWithTradeKey(credential);
            } else if (FINGER_TYPE.equals(clientPassType)) {
                credential = "finger print=" + credential;
            } else if (FINGER_V2_TYPE.equals(clientPassType)) {
                credential = "finger printV2=" + credential;
            } else {
                // An index missing from the map gets a null type, so its trade-key-encrypted
                // credential is sent with a null clientPassType.
                credential = EncryptionUtil.encryptWithTradeKey(credential);
            }
            ClientPassInfo clientPassInfo = ClientPassInfo
                    .generateClientPassInfo(clientPassType, credential);
            request.setClientPassInfo(clientPassInfo);
        } else if (sourceType == FinancialTokenRequest.FINANCIAL_TOKEN_SOURCE_PETAL) {
            request.setToken(token);
        } else {
            LogC.i(TAG, "type is other", false);
        }
        // Device id and verifySource are set for every source, including the logged unknown one.
        request.setDeviceId(PhoneDeviceUtil.getUdid(appContext));
        request.setVerifySource(sourceType);

        FinancialTokenServiceImpl financialTokenService = new FinancialTokenServiceImpl(appContext);
        FinancialTokenResponse response = financialTokenService.requestToken(request);
        // A return code of 0 counts as success. onSuccess is called even for an empty token, which
        // is then not stored.
        if (response.getReturnCode() == 0) {
            clientPass = response.getToken();
            if (!StringUtil.isEmpty(clientPass, true)) {
                LogC.i(TAG, "save token", false);
                FinancialSpUtil.getInstance(appContext)
                        .putStringValue(FinancialToken.AUTHENTICATE_TOKEN,
                                CommonAegisAESManager.getInstance()
                                        .encryptAegisPersistentString(clientPass));
            }
            if (callback != null) {
                callback.onSuccess(clientPass);
            }
        } else {
            // The failure code defaults to the result code and is replaced by the error info's
            // code when that is present and non-empty. For example, result 5 with code "E1"
            // reports "E1"; without error info it reports "5".
            clientPass = String.valueOf(response.getResultCode());
            if (!(response.getErrorInfo() == null || StringUtil
                    .isEmpty(response.getErrorInfo().getErrorCode(), true))) {
                clientPass = response.getErrorInfo().getErrorCode();
            }
            if (callback != null) {
                callback.onFailed(clientPass);
            }
        }
    }
}
