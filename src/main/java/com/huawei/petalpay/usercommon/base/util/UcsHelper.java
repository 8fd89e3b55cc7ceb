/*
 * Obtains a UCS credential for the wallet, then uses it to build an app authentication string and
 * an HMAC-SHA256 signature for registration data. getRegisterUcsInfo drives the flow.
 * getLocalCredential returns a credential from shared preferences or, when needed, calls
 * applyCredential, which builds a CredentialClient, requests a new credential and stores its
 * string form. The single instance keeps the last built client in mCredentialClient;
 * getLocalCredential needs it to parse the stored string, and getSignData hands it to the signer.
 * Until applyCredential has run in the process, every lookup goes to the server.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.model.RegisterUcsResp;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.AppAuthticationClient;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;

/**
 * UcsHelper
 */
public class UcsHelper {
    private static final String TAG = "UcsHelper";

    /**
     * Timeout value passed to the CredentialClient builder in applyCredential, together with the
     * retry count below.
     */
    private static final int NET_WORK_TIME_OUT = 15000;

    private static final int NET_WORK_RETRY_TIME = 3;

    private static final String CN = "CN";

    /**
     * Shared preferences key under which applyCredential stores credential.toString() and
     * getLocalCredential reads it back.
     */
    private static final String CREDENTIALS_SPKEY = "wallet_petalpay_ucs_credential";

    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000). A stored credential that expires
     * within this window is replaced.
     */
    private static final int PERIOD = 60 * 60 * 1000;

    /**
     * wallet appId
     */
    public static final String WALLET_APP_ID = "YOUR_APP_ID";

    private static final String BUSINESS_NAME = "com.huawei.petalpay";

    /**
     * Set only by applyCredential and replaced on each call; it is null until that first runs.
     * Read by getLocalCredential, getSignData and getCredentialClient.
     */
    private CredentialClient mCredentialClient;

    private UcsHelper() {
    }

    /**
     * getInstance.
     *
     * @return UcsHelper
     */
    public static UcsHelper getInstance() {
        return UcsHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static class UcsHolder {
        public static final UcsHelper INSTANCE = new UcsHelper();

        private UcsHolder() {
        }
    }

    private Credential applyCredential(Context context) {
        LogPetalPay.info(TAG, "applyCredential");
        if (context == null) {
            LogPetalPay.error(TAG, "applyCredential context is null.");
            return null;
        }
        Credential credential = null;
        try {
            // A new client is built on every apply. It is kept in the field even if the apply
            // below throws, so a later getLocalCredential can parse the stored string with it.
            mCredentialClient =
                    new CredentialClient.Builder()
                            .context(context)
                            .serCountry(CN)
                            .networkRetryTime(NET_WORK_RETRY_TIME)
                            .networkTimeOut(NET_WORK_TIME_OUT)
                            .appId(WALLET_APP_ID)
                            .build();

            if (mCredentialClient != null) {
                credential = mCredentialClient.applyCredentialByEC(BUSINESS_NAME);
            }

            // Local cache
            if (credential != null) {
                // Only a non-null credential is cached, so a failed apply leaves the previously
                // stored string in place.
                PetalPaySharePreference.getInstance(context).putString(CREDENTIALS_SPKEY, credential.toString());
            }
        } catch (UcsException e) {
            LogPetalPay.error(TAG, "apply credential error,error code is" + e.a(), false);
            LogPetalPay.debug(TAG, "apply credential error,error msg is" + e.getMessage(), false);
        }
        LogPetalPay.info(TAG, "apply credential to ucs ENDED", false);
        // Null when the builder or the apply threw UcsException, which is logged and not rethrown.
        return credential;
    }

    /**
     * getLocalCredential.
     *
     * @param context Context
     * @return Credential
     */
    public Credential getLocalCredential(Context context) {
        LogPetalPay.info(TAG, "getLocalCredential");
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalCredential context is null.");
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        String credentialStr =
                PetalPaySharePreference.getInstance(applicationContext).getString(CREDENTIALS_SPKEY, "");
        // Reusing the cache needs both a stored string and a built client. If either is missing, a
        // fresh credential is requested, so the first call in a process always goes through
        // applyCredential.
        if (TextUtils.isEmpty(credentialStr) || mCredentialClient == null) {
            return applyCredential(applicationContext);
        }

        Credential credential = null;
        try {
            // The current client turns the stored string back into a Credential. A UcsException
            // here also leads to a fresh apply.
            credential = mCredentialClient.genCredentialFromString(credentialStr);
            if (credential != null) {
                // Refreshes when now plus one hour passes the expiry time. With expiry 30 minutes
                // away, now + 60 min > expiry, so a new credential is applied; with expiry 2 hours
                // away, the stored one is kept.
                if (System.currentTimeMillis() + PERIOD > credential.getExpireTime()) {
                    // Apply for a ticket before it expire (1 hour)
                    credential = applyCredential(applicationContext);
                }
            }
        } catch (UcsException e) {
            LogPetalPay.error(
                    TAG, "credential str converted to credential error, error code is " + e.a(), false);
            LogPetalPay.debug(
                    TAG, "credential str converted to credential error,error msg is " + e.getMessage(), false);
            credential = applyCredential(applicationContext);
        }
        return credential;
    }

    /**
     * getRegisterUcsInfo.
     *
     * @param context    Context
     * @param ucsSignData ucsSignData
     * @return RegisterUcsResp
     */
    public RegisterUcsResp getRegisterUcsInfo(Context context, String ucsSignData) {
        LogPetalPay.info(TAG, "getRegisterUcsInfo");
        if (context == null) {
            LogPetalPay.error(TAG, "getRegisterUcsInfo context is null.");
            return null;
        }
        RegisterUcsResp registerUcsResp = new RegisterUcsResp();
        try {
            // Steps run in order: get the credential, build the app auth with ucsSignData as the
            // extra value, then sign the bytes from HexUtil.c(ucsSignData). A UCS exception skips
            // the remaining steps, and the partly filled response is still returned, never null
            // for a non-null context.
            Credential credential = getLocalCredential(context);
            String appAuth = getAppAuthtication(context, credential, ucsSignData);
            byte[] data = HexUtil.c(ucsSignData);
            String ucsSign = getSignData(credential, data);
            registerUcsResp.setUcsSignData(ucsSign);
            registerUcsResp.setAppUcsAuth(appAuth);
            // The access key is set only when a credential was obtained; the other two fields are
            // set even when credential is null.
            if (credential != null) {
                registerUcsResp.setAccessKey(credential.getAccessKey());
            }
        } catch (UcsException e) {
            LogPetalPay.error(TAG, "BUILD UCS SIGNER ERROR,error code is" + e.a(), false);
            LogPetalPay.debug(TAG, "BUILD UCS SIGNER ERROR,error msg is" + e.getMessage(), false);
        } catch (UcsCryptoException e) {
            LogPetalPay.error(TAG, "UCS SIGN ERROR,error code is " + e.a(), false);
            LogPetalPay.debug(TAG, "UCS SIGN ERROR,error msg is " + e.getMessage(), false);
        }
        return registerUcsResp;
    }

    /**
     * getAppAuthtication.
     *
     * @param context    Context
     * @param credential credential
     * @param nonStr     nonStr
     * @return AppAuthtication.
     */
    public String getAppAuthtication(Context context, Credential credential, String nonStr) {
        LogPetalPay.info(TAG, "getAppAuthtication");
        if (context == null) {
            LogPetalPay.error(TAG, "getAppAuthtication context is null.");
            return null;
        }
        // Returns null only for a null context, and an empty string if building or reading the app
        // authentication throws UcsException.
        String appAuthtication = "";
        try {
            appAuthtication =
                    new AppAuthticationClient.Builder()
                            .context(context)
                            .credential(credential)
                            .extra(nonStr)
                            .alg(CredentialSignAlg.HMAC_SHA256)
                            .build()
                            .getAppAuthtication();
        } catch (UcsException e) {
            LogPetalPay.error(TAG, "get appAuth error,error code is " + e.a(), false);
            LogPetalPay.debug(TAG, "get appAuth error,error msg is " + e.getMessage(), false);
        }
        return appAuthtication;
    }

    /**
     * Signs data with HMAC-SHA256 using the credential and the current mCredentialClient, and
     * returns the signature as Base64URL text. Exceptions go to the caller, which catches both
     * kinds.
     */
    private String getSignData(Credential credential, byte[] data)
            throws UcsException, UcsCryptoException {
        CredentialSigner credentialSigner =
                new CredentialSigner.Builder()
                        .withAlg(CredentialSignAlg.HMAC_SHA256)
                        .withCredential(credential)
                        .withCredentialClient(mCredentialClient)
                        .build();
        String signedData = credentialSigner.getSignHandler().from(data).signBase64Url();
        return signedData;
    }

    public CredentialClient getCredentialClient() {
        return mCredentialClient;
    }
}
