/*
 * Gets medicare-card login tokens and the link URL from the pass server, and keeps the stored user
 * info and token timestamp up to date. Each public call first checks the network and starts the
 * loading activity, and only then takes the shared lock, so at most one of these server calls runs
 * at a time. getTokenWithNormalLogin and getTokenWithOneKeyLogin differ only in the action string
 * and the task class. Each of them contacts the server only when the display manager reports the
 * token out of date. Otherwise it returns a synthetic success. getLinkUrl uses the stored token
 * and encrypted user info as they are, without a refresh, and stores nothing.
 */
package com.huawei.wallet.medicare.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.medicare.display.MedicareCardView;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardLog;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardStorageUtil;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUserInfo;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class MedicareCardServerManager {
    /**
     * Action sent by getTokenWithOneKeyLogin; the normal login below sends normalLoginAction to
     * the same path.
     */
    public static final String encryLoginAction = "encryLogin";
    /**
     * A zero-length array used only as the monitor that all three server calls synchronize on.
     */
    public static final byte[] lock = new byte[0];
    public static final String logTag = "MedicareCardServerManager";
    public static final String normalLoginAction = "normalEncryLogin";
    /**
     * Sent as the brand field in every request built here.
     */
    public static final String sourceName = "huawei";

    // Replaces the trailing suffix of the configured address with the path, or appends the path otherwise.
    public static String buildServerUrl(Context context, String path, String addressName, String suffix) {
        // For an address that ends with the suffix, e.g. one ending in /app/gateway with path
        // /api/v1/client/medicalAccountLogin, the result ends in
        // /api/v1/client/medicalAccountLogin followed by getUrlSuffix(). If the address is empty
        // or lacks the suffix, the path is simply appended.
        String address = AddressNameMgr.getInstance().getAddress(context, addressName);
        if (!TextUtils.isEmpty(address) && address.endsWith(suffix)) {
            // String.replace substitutes every occurrence of suffix in the address, not just the
            // one at the end.
            address = address.replace(suffix, path);
        } else {
            address = address + path;
        }
        return address + AddressNameMgr.getUrlSuffix();
    }

    @Nullable
    public static MedicareCardGetUrlResponse getLinkUrl() {
        LogC.logInfo(logTag, "getLinkUrl enter");
        // Without network the method returns null before the loading activity starts and before
        // the lock is taken.
        if (!MedicareCardDisplayManager.checkNetworkAndNotify()) {
            return null;
        }
        MedicareCardDisplayManager.getInstance().checkAndStartLoadingActivity();
        // The network check and loading activity run outside the lock, so they are not serialized
        // with the server calls.
        synchronized (lock) {
            LogC.logInfo(logTag, "getLinkUrl get lock");
            MedicareCardUserInfo userInfo = MedicareCardStorageUtil.getUserInfo();
            // Both the token and the encrypted user info are required here, because both go into
            // the request unchanged.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getToken()) || TextUtils.isEmpty(userInfo.getEncryUserInfo())) {
                MedicareCardLog.error(logTag, "getLinkUrl, token is null, can not get link url");
                return null;
            }
            long currentTimeMillis = System.currentTimeMillis();
            MedicareCardGetUrlRequest medicareCardGetUrlRequest = new MedicareCardGetUrlRequest();
            medicareCardGetUrlRequest.setBrand(sourceName);
            medicareCardGetUrlRequest.setToken(userInfo.getToken());
            medicareCardGetUrlRequest.setEncryUserInfo(userInfo.getEncryUserInfo());
            medicareCardGetUrlRequest.setPassType("hwpass.license.medicare.card");
            medicareCardGetUrlRequest.setRedirectUrl(MedicareCardView.medicareInstitutionsUrl);
            String buildServerUrl = buildServerUrl(BaseCommonContext.getContext(), "/api/v1/client/getMedicalELECertificate", "WALLETPASSCOMMON", "/app/gateway");
            // The log reports totalUsed from the start of request building to the reply, and
            // prepare as the time spent before the task was created.
            long currentTimeMillis2 = System.currentTimeMillis();
            // processTask runs synchronously while the lock is held, so other calls into this
            // class wait for the full round trip.
            MedicareCardGetUrlResponse medicareCardGetUrlResponse = new MedicareCardGetUrlTask(BaseCommonContext.getContext(), buildServerUrl).processTask(medicareCardGetUrlRequest);
            long currentTimeMillis3 = System.currentTimeMillis();
            MedicareCardLog.info(logTag, "getLinkUrl totalUsed:" + (currentTimeMillis3 - currentTimeMillis) + "ms, prepare:" + (currentTimeMillis2 - currentTimeMillis) + "ms");
            return medicareCardGetUrlResponse;
        }
    }

    @Nullable
    public static MedicareCardNormalLoginResponse getTokenWithNormalLogin() {
        LogC.logInfo(logTag, "getTokenWithNormalLogin enter");
        if (!MedicareCardDisplayManager.checkNetworkAndNotify()) {
            return null;
        }
        MedicareCardDisplayManager.getInstance().checkAndStartLoadingActivity();
        synchronized (lock) {
            LogC.logInfo(logTag, "getTokenWithNormalLogin get lock");
            // The freshness check runs inside the lock. A caller that waited therefore sees
            // whatever user info and timestamp the previous holder stored.
            if (MedicareCardDisplayManager.getInstance().isTokenOutOfDate()) {
                MedicareCardUserInfo userInfo = MedicareCardStorageUtil.getUserInfo();
                // A missing token ends the call early. A present token with an empty encryUserInfo
                // or device ID reaches the same log message and null result further down.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
                    MedicareCardLog.error(logTag, "getTokenWithNormalLogin, token is null, can not login");
                    return null;
                }
                String userDeviceId = MedicareCardStorageUtil.getUserDeviceId();
                if (!TextUtils.isEmpty(userInfo.getEncryUserInfo()) && !TextUtils.isEmpty(userDeviceId)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    MedicareCardNormalLoginRequest medicareCardNormalLoginRequest = new MedicareCardNormalLoginRequest();
                    medicareCardNormalLoginRequest.setBrand(sourceName);
                    medicareCardNormalLoginRequest.setToken(userInfo.getToken());
                    medicareCardNormalLoginRequest.setEncryUserInfo(userInfo.getEncryUserInfo());
                    medicareCardNormalLoginRequest.setPassType("hwpass.license.medicare.card");
                    medicareCardNormalLoginRequest.setDeviceId(userDeviceId);
                    medicareCardNormalLoginRequest.setAction(normalLoginAction);
                    String buildServerUrl = buildServerUrl(BaseCommonContext.getContext(), "/api/v1/client/medicalAccountLogin", "WALLETPASSCOMMON", "/app/gateway");
                    long currentTimeMillis2 = System.currentTimeMillis();
                    MedicareCardNormalLoginResponse medicareCardNormalLoginResponse = new MedicareCardNormalLoginTask(BaseCommonContext.getContext(), buildServerUrl).processTask(medicareCardNormalLoginRequest);
                    long currentTimeMillis3 = System.currentTimeMillis();
                    MedicareCardLog.info(logTag, "getTokenWithNormalLogin totalUsed:" + (currentTimeMillis3 - currentTimeMillis) + "ms, prepare:" + (currentTimeMillis2 - currentTimeMillis) + "ms");
                    // Both returnCode and code must be 0. Any other reply is returned to the
                    // caller without touching stored user info or the timestamp.
                    if (medicareCardNormalLoginResponse.getReturnCode() == 0 && medicareCardNormalLoginResponse.getCode() == 0) {
                        // Only non-empty values replace the stored ones. A success reply without a
                        // token keeps the old token, yet it is saved again and the timestamp still
                        // advances.
                        if (!TextUtils.isEmpty(medicareCardNormalLoginResponse.getToken())) {
                            userInfo.setToken(medicareCardNormalLoginResponse.getToken());
                        }
                        if (!TextUtils.isEmpty(medicareCardNormalLoginResponse.getEncryUserInfo())) {
                            userInfo.setEncryUserInfo(medicareCardNormalLoginResponse.getEncryUserInfo());
                        }
                        MedicareCardStorageUtil.setUserInfo(userInfo);
                        // This timestamp is written only after a successful refresh, never on
                        // failure or on the synthetic-success path.
                        UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).putLong("medicare_request_token_ts", System.currentTimeMillis());
                    }
                    return medicareCardNormalLoginResponse;
                }
                MedicareCardLog.error(logTag, "getTokenWithNormalLogin, token is null, can not login");
                return null;
            }
            // Token still valid: no request is sent, and the caller gets a locally built response
            // with code and returnCode both 0 and no token fields set.
            MedicareCardNormalLoginResponse medicareCardNormalLoginResponse2 = new MedicareCardNormalLoginResponse();
            medicareCardNormalLoginResponse2.setCode(0);
            medicareCardNormalLoginResponse2.setReturnCode(0);
            MedicareCardLog.info(logTag, "getTokenWithNormalLogin, token valid and no need request again");
            return medicareCardNormalLoginResponse2;
        }
    }

    @Nullable
    public static MedicareCardOneKeyLoginResponse getTokenWithOneKeyLogin() {
        LogC.logInfo(logTag, "getTokenWithOneKeyLogin enter");
        if (!MedicareCardDisplayManager.checkNetworkAndNotify()) {
            return null;
        }
        MedicareCardDisplayManager.getInstance().checkAndStartLoadingActivity();
        synchronized (lock) {
            LogC.logInfo(logTag, "getTokenWithOneKeyLogin get lock");
            // Follows the same flow as getTokenWithNormalLogin, including the freshness check,
            // stored-field checks, success rule and storage. Only the encryLogin action and the
            // one-key task class differ.
            if (MedicareCardDisplayManager.getInstance().isTokenOutOfDate()) {
                MedicareCardUserInfo userInfo = MedicareCardStorageUtil.getUserInfo();
                if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
                    MedicareCardLog.error(logTag, "getTokenWithOneKeyLogin, token is null, can not login");
                    return null;
                }
                String userDeviceId = MedicareCardStorageUtil.getUserDeviceId();
                if (!TextUtils.isEmpty(userInfo.getEncryUserInfo()) && !TextUtils.isEmpty(userDeviceId)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    MedicareCardOneKeyLoginRequest medicareCardOneKeyLoginRequest = new MedicareCardOneKeyLoginRequest();
                    medicareCardOneKeyLoginRequest.setBrand(sourceName);
                    medicareCardOneKeyLoginRequest.setToken(userInfo.getToken());
                    medicareCardOneKeyLoginRequest.setEncryUserInfo(userInfo.getEncryUserInfo());
                    medicareCardOneKeyLoginRequest.setPassType("hwpass.license.medicare.card");
                    medicareCardOneKeyLoginRequest.setDeviceId(userDeviceId);
                    medicareCardOneKeyLoginRequest.setAction(encryLoginAction);
                    String buildServerUrl = buildServerUrl(BaseCommonContext.getContext(), "/api/v1/client/medicalAccountLogin", "WALLETPASSCOMMON", "/app/gateway");
                    long currentTimeMillis2 = System.currentTimeMillis();
                    MedicareCardOneKeyLoginResponse medicareCardOneKeyLoginResponse = new MedicareCardOneKeyLoginTask(BaseCommonContext.getContext(), buildServerUrl).processTask(medicareCardOneKeyLoginRequest);
                    long currentTimeMillis3 = System.currentTimeMillis();
                    MedicareCardLog.info(logTag, "getTokenWithOneKeyLogin totalUsed:" + (currentTimeMillis3 - currentTimeMillis) + "ms, prepare:" + (currentTimeMillis2 - currentTimeMillis) + "ms");
                    // A MedicareCardOneKeyLoginResponse fills code, msg, token and encryUserInfo
                    // from the reply; returnCode is not set by makeResponseData.
                    if (medicareCardOneKeyLoginResponse.getReturnCode() == 0 && medicareCardOneKeyLoginResponse.getCode() == 0) {
                        if (!TextUtils.isEmpty(medicareCardOneKeyLoginResponse.getToken())) {
                            userInfo.setToken(medicareCardOneKeyLoginResponse.getToken());
                        }
                        if (!TextUtils.isEmpty(medicareCardOneKeyLoginResponse.getEncryUserInfo())) {
                            userInfo.setEncryUserInfo(medicareCardOneKeyLoginResponse.getEncryUserInfo());
                        }
                        MedicareCardStorageUtil.setUserInfo(userInfo);
                        UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).putLong("medicare_request_token_ts", System.currentTimeMillis());
                    }
                    return medicareCardOneKeyLoginResponse;
                }
                MedicareCardLog.error(logTag, "getTokenWithOneKeyLogin, token is null, can not login");
                return null;
            }
            MedicareCardOneKeyLoginResponse medicareCardOneKeyLoginResponse2 = new MedicareCardOneKeyLoginResponse();
            medicareCardOneKeyLoginResponse2.setCode(0);
            medicareCardOneKeyLoginResponse2.setReturnCode(0);
            MedicareCardLog.info(logTag, "getTokenWithOneKeyLogin, token valid and no need request again");
            return medicareCardOneKeyLoginResponse2;
        }
    }
}
