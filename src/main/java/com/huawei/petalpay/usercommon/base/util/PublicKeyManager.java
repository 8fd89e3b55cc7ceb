/*
 * Keeps a device SM2 key pair and certificate metadata in shared preferences and turns them into
 * key material for callers. `saveKey` stores the pair AES-encrypted, and `getPrivateKey` and
 * `getPublicKey` read it back. `saveCertInfo` records an auth type and a validity window, which
 * `hasValidCFCACertLocal` checks against the current time. `getCFCAorDeviceKeys` returns the
 * stored pair when that check passes, and otherwise a freshly generated pair that is not saved.
 * `getCFCAKeys` signs a PKCS#10 request with the stored pair. Reads and writes of the stored
 * values share one lock, so a reader never sees a pair or a cert record that is only half written.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.sm.sm2.Sm2Manager;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * the manager of public keys
 *
 */
public class PublicKeyManager {
    private static final String TAG = "PublicKeyManager";
    /**
     * Volatile so that the unlocked first check in `getInstance` sees a fully built object once
     * another thread has assigned it.
     */
    private static volatile PublicKeyManager instance;
    /**
     * Zero-length array used only as a monitor. Java monitors are reentrant, so methods holding it
     * can call `getPrivateKey` and `getPublicKey`, which lock it again.
     */
    private static final byte[] SYNC_LOCK = new byte[0];
    private Context mContext;

    /**
     * constructor
     */
    private PublicKeyManager(Context context) {
        // A null context falls back to the application context, so the singleton never holds a
        // null context.
        mContext = context == null ? AppContextWrapper.getApplicationContext() : context;
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static PublicKeyManager getInstance(Context context) {
        // Double-checked locking: the lock is taken only while `instance` is still null. Only the
        // first caller's context is kept, and contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PublicKeyManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * genP10SubjectDn
     *
     * @return SubjectDn
     */
    public String genP10SubjectDn() {
        LogPetalPay.info(TAG, "genP10SubjectDn");
        // The 14-digit `yyyyMMddHHmmss` timestamp makes the CN differ between calls made in
        // different seconds for the same user.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        String currentDateTime = sdf.format(time);

        X500NameBuilder x500NameBuild = new X500NameBuilder(BCStyle.INSTANCE);
        // The CN is the fixed prefix, the open ID and the timestamp, joined by "@".
        String userId = "Sharelink@PetalPay@" + PetalPayAccountManager.getInstance(mContext).getPetalPayOpenId()
                + "@" + currentDateTime;
        x500NameBuild.addRDN(BCStyle.CN, userId);
        x500NameBuild.addRDN(BCStyle.OU, "Organizational-1");
        x500NameBuild.addRDN(BCStyle.OU, "Sharelink");
        x500NameBuild.addRDN(BCStyle.O, "CFCA OCA33");
        x500NameBuild.addRDN(BCStyle.C, "CN");
        // The RDNs keep the order they were added: CN, OU, OU, O, C.
        return x500NameBuild.build().toString();
    }

    /**
     * getAuthType
     *
     * @return auth type, "1" for CFCA
     */
    public String getAuthType() {
        synchronized (SYNC_LOCK) {
            String authType = PetalPaySharePreference.getInstance(mContext).getString(
                    REALNAME_CERT_AUTH_TYPE, "");
            // Absence is only logged. The empty default is returned, so callers comparing against
            // "1" get false.
            if (StringUtil.isEmpty(authType, true)) {
                LogPetalPay.warn(TAG, "getAuthType sp not exist.", false);
            }
            return authType;
        }
    }

    /**
     * get CFCA keys
     *
     * @return CFCA keys
     */
    public String[] getCFCAKeys(String subjectDn) {
        LogPetalPay.info(TAG, "getCFCAKeys");

        // Holding the lock across both reads keeps the private and public key from two different
        // `saveKey` calls from being paired.
        synchronized (SYNC_LOCK) {
            String privateKey = getPrivateKey();
            String publicKey = getPublicKey();

            // BCECPrivateKey
            BCECPrivateKey bcPriKey = Sm2Manager.getPrivateKeyFromHexD(privateKey);
            // BCECPublicKey
            BCECPublicKey bcPubKey = Sm2Manager.getPublickeyFromPublicKey(publicKey);

            // Unlike `getDeviceKeys`, element 1 here is the Base64 CSR, not the hex public point.
            // The result is null if signing fails.
            return genP10CSRKeys(bcPriKey, bcPubKey, subjectDn);
        }
    }

    /**
     * getCFCAorDeviceKeys
     *
     * @return String[]
     */
    public String[] getCFCAorDeviceKeys() {
        // The validity check runs outside the lock. Only the two key reads that follow are grouped
        // under it.
        if (hasValidCFCACertLocal()) {
            synchronized (SYNC_LOCK) {
                // The stored strings are returned as saved: element 0 the private key, element 1
                // the public key.
                return new String[]{getPrivateKey(), getPublicKey()};
            }
        }
        return getDeviceKeys();
    }

    /**
     * get device keys
     *
     * @return device keys
     */
    public String[] getDeviceKeys() {
        LogPetalPay.info(TAG, "getDeviceKeys");

        synchronized (SYNC_LOCK) {
            String[] deviceKeys = new String[2];
            String bizMsg = "";
            // The pair is generated fresh on every call and is not persisted here; storing it
            // takes a separate `saveKey` call.
            KeyPair pair = CryptUtil.getInstance().genSM2KeyPair();
            if (pair != null) {
                ECPrivateKey ecPrivateKey = (ECPrivateKey) pair.getPrivate();
                ECPublicKey ecPublicKey = (ECPublicKey) pair.getPublic();
                if (ecPrivateKey != null && ecPublicKey != null) {
                    BigInteger privateKey = ecPrivateKey.getD();
                    ECPoint publicKey = ecPublicKey.getQ();
                    if (privateKey == null || publicKey == null) {
                        bizMsg = "getDeviceKeys point error";
                    } else {
                        // `BigInteger.toByteArray` is two's complement, so a d with its top bit
                        // set gains a leading 00 byte (66 hex chars for 32 bytes of d). A d with
                        // leading zero bytes gives fewer chars.
                        deviceKeys[0] = Hex.toHexString(privateKey.toByteArray());
                        // An uncompressed point is 04 followed by X and Y, so a 256-bit SM2 key
                        // gives 65 bytes, or 130 hex chars.
                        deviceKeys[1] = Hex.toHexString(publicKey.getEncoded(false));
                        bizMsg = "getDeviceKeys success length=" + deviceKeys[0].length();
                    }
                } else {
                    bizMsg = "getDeviceKeys ecKey error";
                }
            } else {
                bizMsg = "getDeviceKeys pair error";
            }
            LogPetalPay.logAndReport(TAG, bizMsg, false, false);
            // On any failure branch both elements stay null, so callers must check each element,
            // not just the array.
            return deviceKeys;
        }
    }

    /**
     * get decrypted private key
     *
     * @return private key
     */
    public String getPrivateKey() {
        synchronized (SYNC_LOCK) {
            // Reads the AES-encrypted entry written by `saveKey`. An empty string means no pair
            // has been saved.
            String retryPrivateKey = PetalPaySharePreference.getInstance(mContext).getStringWithAESDecrypt(
                    "deviceprivkey", "");
            if (StringUtil.isEmpty(retryPrivateKey, true)) {
                LogPetalPay.error(TAG, "getPrivateKey sp not exist .error step ,please upload public first");
            }
            return retryPrivateKey;
        }
    }


    /**
     * get public key
     *
     * @return public key
     */
    public String getPublicKey() {
        synchronized (SYNC_LOCK) {
            String retryPublicKey = PetalPaySharePreference.getInstance(mContext).getStringWithAESDecrypt(
                    "devicepubkey", "");

            if (StringUtil.isEmpty(retryPublicKey, true)) {
                LogPetalPay.error(TAG, "getPublicKey sp not exist");
            }
            return retryPublicKey;
        }
    }

    /**
     * hasCFCACertLocal
     *
     * @return boolean
     */
    public boolean hasValidCFCACertLocal() {
        // Valid only if the stored auth type is exactly "1", a public key is stored, both dates
        // exist, and now lies inside them.
        boolean result = getAuthType().equals("1")
                && !TextUtils.isEmpty(getPublicKey());
        if (!result) {
            LogPetalPay.info(TAG, "hasCFCACertLocal result is " + result);
            return false;
        }

        String startDate = PetalPaySharePreference.getInstance(mContext).getString(
                "cfca_valid_start_date", "");
        String endDate = PetalPaySharePreference.getInstance(mContext).getString(
                "cfca_valid_end_date", "");
        // A window with either end missing counts as invalid, not open-ended.
        if (StringUtil.isEmpty(endDate, true) || StringUtil.isEmpty(startDate, true)) {
            LogPetalPay.warn(TAG, "CFCAValidDate sp not exist.", false);
            return false;
        }

        result = isEffectiveDate(startDate, endDate);
        if (!result) {
            LogPetalPay.info(TAG, "isCertValid result is " + result);
            return false;
        }
        return true;
    }

    /**
     * whether now lies strictly between start and end
     *
     * @param start start
     * @param end   end
     * @return boolean
     */
    private boolean isEffectiveDate(String start, String end) {
        boolean result;
        // Dates must use the same `yyyy-MM-dd HH:mm:ss` pattern that `saveCertInfo` callers store.
        // An unparsable value goes to the catch block and yields false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date classStart = sdf.parse(start);
            Date classEnd = sdf.parse(end);
            // Formatting then parsing drops milliseconds, so `now` is compared at whole-second
            // precision.
            Date now = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            // The bounds are strict. If now formats to exactly the start or end string, `after` or
            // `before` is false and the cert counts as invalid.
            result = now.after(classStart) && now.before(classEnd);
            LogPetalPay.info(TAG, "isEffectiveDate " + result);
            return result;
        } catch (ParseException e) {
            LogPetalPay.error(TAG, "isEffectiveDate|ParseException");
            return false;
        }
    }

    /**
     * generate p10csr keys
     *
     * @return keys
     */
    private String[] genP10CSRKeys(BCECPrivateKey priKey, BCECPublicKey pubKey, String subjectDn) {
        LogPetalPay.info(TAG, "genP10CSRKeys");
        String[] ret = null;
        X500Principal subject = new X500Principal(subjectDn);
        JcaPKCS10CertificationRequestBuilder p10Builder =
                new JcaPKCS10CertificationRequestBuilder(subject, pubKey);
        // SM3 digest with SM2 signature. The CSR is signed by the private key matching the public
        // key it carries.
        JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder("SM3WITHSM2");
        String bizMsg = "IOException";
        try {
            ContentSigner signer = csBuilder.build(priKey);
            PKCS10CertificationRequest csr = p10Builder.build(signer);
            // The DER-encoded CSR, Base64 encoded without line breaks, becomes element 1 of the
            // result.
            String csrPublicKeyBase64 = Base64.toBase64String(csr.getEncoded());
            if (!TextUtils.isEmpty(csrPublicKeyBase64)) {
                LogPetalPay.info(TAG, "pub key length is " + csrPublicKeyBase64.length());
                // Element 0 is d as hex, with the same sign-byte length behavior as in
                // `getDeviceKeys`.
                byte[] dBytes = priKey.getD().toByteArray();
                String csrPrivateKeyHex = Hex.toHexString(dBytes);
                ret = new String[2];
                ret[0] = csrPrivateKeyHex;
                ret[1] = csrPublicKeyBase64;
            }
            return ret;
        } catch (OperatorCreationException e) {
            bizMsg = "OperatorCreationException";
        } catch (IOException e) {
        }
        // `bizMsg` keeps its initial "IOException" value when that exception is caught, so the log
        // names whichever exception occurred.
        LogPetalPay.error(TAG, bizMsg);
        return ret;
    }

    /**
     * save cfca cert info
     *
     * @param certType      auth type
     * @param certStartDate start
     * @param certEndDate   end
     */
    public void saveCertInfo(String certType, String certStartDate, String certEndDate) {
        // All three entries are written under the lock, so `getAuthType` never runs between them.
        synchronized (SYNC_LOCK) {
            PetalPaySharePreference.getInstance(mContext).putString(
                    REALNAME_CERT_AUTH_TYPE, certType);
            PetalPaySharePreference.getInstance(mContext).putString(
                    "cfca_valid_start_date", certStartDate);
            PetalPaySharePreference.getInstance(mContext).putString(
                    "cfca_valid_end_date", certEndDate);
        }
    }

    /**
     * clear cert info
     */
    public void clearCertInfo() {
        synchronized (SYNC_LOCK) {
            // Removes the same three keys that `saveCertInfo` writes, so `hasValidCFCACertLocal`
            // then returns false.
            PetalPaySharePreference.getInstance(mContext).remove(REALNAME_CERT_AUTH_TYPE);
            PetalPaySharePreference.getInstance(mContext).remove(
                    "cfca_valid_start_date");
            PetalPaySharePreference.getInstance(mContext).remove(
                    "cfca_valid_end_date");
        }
    }


    /**
     * save keys
     *
     * @param caller caller
     * @param keys   keys
     */
    public void saveKey(String caller, String[] keys) {
        LogPetalPay.info(TAG, "saveKeys waiting lock");
        String bizLog = "";
        String bizMsg = "";

        synchronized (SYNC_LOCK) {
            LogPetalPay.info(TAG, "saveKeys has lock");
            // Needs at least two non-empty entries. Any entries beyond index 1 are ignored, and on
            // rejection nothing is written.
            if (((keys == null || keys.length < 2))) {
                bizMsg = "saveKeys keys is null or length is validate";
            } else if (TextUtils.isEmpty(keys[0]) || TextUtils.isEmpty(keys[1])) {
                bizMsg = "saveKeys but key is empty";
            } else {
                // The private key is written before the public key. Each write's boolean result is
                // only logged, so a failed write does not stop the other.
                boolean privateResult = PetalPaySharePreference.getInstance(mContext).putStringWithAESEncrypt(
                        "deviceprivkey", keys[0]);

                boolean publicResult = PetalPaySharePreference.getInstance(mContext).putStringWithAESEncrypt(
                        "devicepubkey", keys[1]);
                bizMsg = "saveKeys privateResult is " + privateResult + " and publicResult is " + publicResult;
                bizLog = " localPriKey:" + PetalUtil.getSensitizeValue(keys[0])
                        + "localPubKey:" + PetalUtil.getSensitizeValue(keys[1]);
            }
        }
        // Reporting and the final log run after the lock is released, so slow reporting does not
        // block key readers.
        DevOpsBiUtil.reportLog(TAG, caller + "_" + bizMsg + bizLog);
        LogPetalPay.info(TAG, "saveKeys release lock. " + caller + "_" + bizMsg);
    }

    /**
     * Preference key shared by `getAuthType`, `saveCertInfo` and `clearCertInfo`.
     */
    private static final String REALNAME_CERT_AUTH_TYPE = "device_auth_type";
}
