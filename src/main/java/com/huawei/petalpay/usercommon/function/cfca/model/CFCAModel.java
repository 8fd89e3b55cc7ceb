package com.huawei.petalpay.usercommon.function.cfca.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.cfca.bean.PubCertInfo;
import com.huawei.petalpay.usercommon.function.cfca.callback.CheckCfcaCallback;
import com.huawei.petalpay.usercommon.function.cfca.http.request.ApplyCfcaCertReq;
import com.huawei.petalpay.usercommon.function.cfca.http.request.CheckCertReq;
import com.huawei.petalpay.usercommon.function.cfca.http.response.ApplyCfcaCertResp;
import com.huawei.petalpay.usercommon.function.cfca.http.response.CheckCertResp;
import com.huawei.petalpay.usercommon.function.cfca.http.service.CFCAServiceImpl;
import com.huawei.petalpay.usercommon.ui.passwords.helper.CommonPayPwdHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

/**
 * model for cfca
 *
 */
public class CFCAModel {
    private static final String TAG = "CFCAModel";

    public static final String TYPE_CFCA = "1";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
     */
    private static final long CONFIG_CACHE_VALID_TIME = 24 * 60 * 60 * 1000;

    private Context mContext;

    public CFCAModel(Context context) {
        this.mContext = context;
    }

    /**
     * Get the certificate
     *
     * @return true if the certificate was applied for and saved, false otherwise
     */
    private boolean applyCFCACertFromService() {
        LogPetalPay.info(TAG, "applyCFCACertFromService start");
        // generate the P10 subject DN
        String clientTransID = PublicKeyManager.getInstance(mContext).genP10SubjectDn();

        // Get the CFCA keys; the second entry is the CSR
        String[] keys = PublicKeyManager.getInstance(mContext).getCFCAKeys(clientTransID);

        // This method blocks on network calls. In this class it runs only on the worker thread
        // started by checkNeedCFCACert.
        ApplyCfcaCertReq request = new ApplyCfcaCertReq();
        // The request always asks for a 256 key length.
        request.setKeyLength(256);
        if (keys != null && keys.length >= 2) {
            request.setCsr(keys[1]);
        }

        request.setSubjectDn(clientTransID);
        request.setRefreshToken(PetalPayAccountManager.getInstance(mContext).getRefreshAccessToken());
        // Seconds since the epoch, taken from the local clock; a skewed clock leads to CST600006.
        request.setRefreshTime(System.currentTimeMillis() / 1000);

        // Call the application certificate interface
        ApplyCfcaCertResp response = getApplyCertResponse(request);

        // If the refresh time is invalid, take the server time and apply again.
        if ("CST600006".equals(response.getResultCode())) {
            LogPetalPay.error(TAG, "refreshTime invalid");
            // Fetches a server timestamp synchronously. The request is retried once and only when
            // that timestamp is positive; otherwise the first response is kept.
            GenTransKeyResp transKeyResp = CommonPayPwdHelper.genTranskeySync(mContext, true);
            if (transKeyResp.getTimestamp() > 0) {
                request.setRefreshTime(transKeyResp.getTimestamp());
                response = getApplyCertResponse(request);
            }
        }

        String errMsg;
        // Any code but 000000 fails, including a second CST600006.
        if (!TextUtils.equals(response.getResultCode(), "000000")) {
            errMsg = "applyCFCACertFromService failed. code is " + response.getResultCode();
        } else {
            PubCertInfo pubCertInfo = response.getPubCertInfo();
            if (pubCertInfo != null) {
                // Update the access token information based on the response message body.
                String accessToken = response.getAccessToken();
                // The access token is updated before the keys are saved, and only when the
                // certificate is present.
                PetalPayAccountManager.getInstance(mContext).setPetalPayAccountAT(accessToken);
                PetalPayAccountManager.getInstance(mContext).setRefreshATTime(PetalPayTimeUtil.getDateToTimestamp());

                // Save the key and certificate information
                saveDeviceKeys(request.clientTransId, keys, pubCertInfo);

                LogPetalPay.info(TAG, "applyCFCACertFromService end");
                return true;
            } else {
                errMsg = "cert is null.";
            }
        }

        LogPetalPay.warn(TAG, errMsg, false);
        return false;
    }

    /**
     * obtain the cfca certificate
     *
     * @return result of cfca cert response
     */
    private ApplyCfcaCertResp getApplyCertResponse(ApplyCfcaCertReq applyCertReq) {
        CFCAServiceImpl cfcaService = new CFCAServiceImpl(mContext);
        ApplyCfcaCertResp response = cfcaService.applyCfcaCert(applyCertReq);

        // A null response becomes a system-error response, so callers can read the result code
        // without a null check.
        if (response == null) {
            response = BaseResponse.initWithSystemError(new ApplyCfcaCertResp());
        }

        return response;
    }

    /**
     * Reads the cached certificate authentication type to determine whether
     * CFCA is supported, and refreshes the cached config when it has expired.
     *
     * @return A Boolean value indicating whether the authentication type of the interface is CFCA.
     */
    private boolean isSupportCFCA() {
        PetalPaySharePreference pref = PetalPaySharePreference.getInstance(mContext);
        String type = pref.getString("CERT_AUTH_SUPPORT_TYPE", "");
        long saveTime = pref.getLong("sp_cfca_config_save_time", 0L);
        // abs treats a clock set backwards as expired too. A save time of 0 on first use always
        // forces a refresh.
        if (Math.abs(System.currentTimeMillis() - saveTime) > CONFIG_CACHE_VALID_TIME) {
            // The refresh is asynchronous. This call still returns the cached type, and a fresh
            // value only takes effect on a later call.
            CommonParamInfoManager.getInstance().queryParamByTypeAndKey(mContext,
                "CERT_AUTH_SUPPORT_TYPE",
                    "CERT_AUTH_SUPPORT_TYPE",
                new CommonParamCallBack() {
                    @Override
                    public void onSuccess(String responseMsg) {
                        LogPetalPay.info(TAG, "refresh cert config success");
                        pref.putString("CERT_AUTH_SUPPORT_TYPE", responseMsg);
                        pref.putLong("sp_cfca_config_save_time", System.currentTimeMillis());
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        LogPetalPay.info(TAG, "refresh cert config fail: " + errMsg);
                    }
                });
        }
        // An empty or missing cached type means CFCA is not supported.
        return TYPE_CFCA.equals(type);
    }

    /**
     * save the device keys information
     *
     * @param clientTransID transaction ID
     * @param keys          keys
     * @param certInfo      PubCertInfo info
     */
    private void saveDeviceKeys(String clientTransID, String[] keys, @NonNull PubCertInfo certInfo) {
        LogPetalPay.info(TAG, "saveDeviceKeys.", false);
        // Replace the CSR with the public key from the certificate.
        keys[1] = certInfo.getPublicKey();

        // Save the certificate validity period
        PublicKeyManager.getInstance(mContext).saveCertInfo(TYPE_CFCA, certInfo.getCertStartDate(),
            certInfo.getCertEndDate());

        // Save the keys
        PublicKeyManager.getInstance(mContext).saveKey(clientTransID, keys);
    }

    /**
     * check need cfca cert
     *
     * @param transType transaction type
     * @param amount order amount
     * @param callback CheckCfcaCallback
     */
    public void checkNeedCFCACert(String transType, long amount, @NonNull CheckCfcaCallback callback) {
        // This check and the local-certificate check run on the caller's thread and invoke the
        // callback synchronously.
        if (!isSupportCFCA()) {
            LogPetalPay.info(TAG, "not support cfca");
            callback.onResult(false);
            return;
        }

        // If there is a certificate, no need to check;
        // if there is no certificate, ask the server if you need to apply for a certificate
        if (PublicKeyManager.getInstance(mContext).hasValidCFCACertLocal()) {
            LogPetalPay.info(TAG, "hasCFCACertLocal");
            callback.onResult(true);
            return;
        }
        // From here on, the callback is invoked on a pool thread rather than the caller's thread.
        ThreadPoolManagerUtils.execute(TAG, "checkCFCACert", () -> {
            LogPetalPay.info(TAG, "checkCFCACert start");
            CheckCertReq request = new CheckCertReq();
            request.setTransType(transType);
            request.setOrderAmount(amount);
            CFCAServiceImpl cfcaService = new CFCAServiceImpl(mContext);
            CheckCertResp checkCertResponse = cfcaService.checkCert(request);
            // CST400001 means the temporary token was rejected. The check is retried once, and
            // only if re-login succeeds.
            if (checkCertResponse != null && TextUtils.equals(checkCertResponse.getResultCode(),
                "CST400001")) {
                LogPetalPay.warn(TAG, "temp token invalid", false);
                if (new PetalPayAuthTask(mContext).syncAuthorizeLogin()) {
                    checkCertResponse = cfcaService.checkCert(request);
                }
            }
            // This is reached when both the first call and any retry returned null.
            if (checkCertResponse == null) {
                LogPetalPay.error(TAG, "checkCFCACert|response is null.");
                callback.onResult(false);
                return;
            }

            if (!TextUtils.equals(checkCertResponse.getResultCode(), "000000")) {
                LogPetalPay.error(TAG, "checkCFCACert failed");
                callback.onResult(false);
                return;
            }

            // If the authorization type is CFCA authentication,
            // you need to call the applyCFCACertFromService() method to
            // obtain the certificate from the server.Otherwise, no call is required
            if (!checkCertResponse.getAuthType().equals(TYPE_CFCA)) {
                callback.onResult(false);
                return;
            }

            // The certificate is applied for on this same worker thread. true is reported only if
            // a certificate was obtained and saved.
            callback.onResult(applyCFCACertFromService());

            LogPetalPay.info(TAG, "checkCFCACert end");
        });
    }
}
