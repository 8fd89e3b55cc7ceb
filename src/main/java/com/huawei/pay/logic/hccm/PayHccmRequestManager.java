/*
 * Manages a per-user payment certificate kept in a hardware-backed KeyStore. It enrolls the
 * certificate through a certificate service, looks it up and caches its PEM text and serial
 * number, signs data with its private key, binds biometric protection to the key, and fetches a
 * device attestation chain. A singleton created by getInstance chooses at each call, through
 * RomVersionUtil.isNewHonorApi(), between two parallel sets of key-generation and enrollment
 * classes. Every key entry is addressed by an alias hashed from the user id. One static lock
 * object guards the singleton, the alias cache and the enrollment slot, and is also the monitor on
 * which the update methods wait for the enrollment callback.
 */
package com.huawei.pay.logic.hccm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.hihonor.application.hnpay.HnPayServiceManager;
import com.hihonor.application.hnpay.TokenInfo;
import com.hihonor.security.hccm.EnrollmentException;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.security.hccm.common.callback.EnrollCertificateCallback;
import com.huawei.security.keystore.AdditionalKeyProtection;
import com.huawei.security.keystore.HwUniversalKeyStoreException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.platform.HwUniversalKeyStoreProviderReflectUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.hwawei.application.hwpay.HWPayServiceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton. The support flag, service objects and key generators are set once in the
 * constructor. The caches, alias hash, shared signature and enrollment callbacks change from call
 * to call and are shared by every caller.
 */
public class PayHccmRequestManager
{
  public static final String BC_KEY_STORE_PROVIDER = "BC";
  
  /**
   * Provider error code that the bindBiometricAuth variants treat as success; those methods
   * compare against the literal 100001, which has the same value.
   */
  private static final int ERROR_CODE_KEY_BINDED = 100001;
  
  public static final String HW_KEY_STORE_PROVIDER = "HwUniversalKeyStoreProvider";
  
  private static final String KEY_STORE_TYPE = "HwKeyStore";
  
  private static final String PAY_CERTIFICATE_ALIAS_TAG = "com.huawei.wallet";
  
  /**
   * Zero-length array used only as a monitor. It guards instance creation, the uidBak/uidShaStr
   * pair, both mEnrollCallback slots and the callback fields. The update methods wait on it and
   * the callbacks call notifyAll on it, so all of these must keep using this same object.
   */
  private static final byte[] SYNC_LOCK = new byte[0];
  
  private static final String TAG = "PayHccmRequestManager";
  
  /**
   * volatile so that the double-checked locking in getInstance publishes a fully constructed
   * object to threads that skip the lock.
   */
  private static volatile PayHccmRequestManager instance = null;
  
  /**
   * Loaded lazily by queryPayCertificate, abandonCertificatate and signatureInit, and stays null
   * until one of them succeeds. signData refuses to sign while it is null, and
   * bindBiometricAuthHW/Honor use it without loading it first.
   */
  private KeyStore mKeyStore;
  
  /**
   * Maps a uid to the last successful PayHccmResponse from queryPayCertificate.
   * queryCertifacatePre reads it when caching is allowed, abandonCertificatate removes entries,
   * and a forced query after enrollment overwrites the entry.
   */
  Map<String, PayHccmResponse> walletHccmMap = new ConcurrentHashMap();
  
  private HWPayServiceManager mHccmSrv;
  
  private KeyGenerate mKeyGen;
  
  private KeyGenerateHonor mKeyGenHonor;
  
  private Context mContext;
  
  private HnPayServiceManager mHccmSrvHonor;
  
  /**
   * Non-null only while an update runs on the non-isNewHonorApi branch. While it is set,
   * queryPayCertificate and signData return code 6, and a second updatePayCertificateHw call does
   * the same.
   */
  private PayEnrollCerificateCallback mEnrollCallback = null;
  
  /**
   * Plays the same role as mEnrollCallback for the isNewHonorApi branch, and is checked by the
   * same methods on that branch.
   */
  private PayEnrollCerificateCallbackHonor mEnrollCallbackHonor = null;
  
  /**
   * Maps a uid to a certificate serial number string. checkCerificateValidate fills it.
   * abandonCertificatate and every successful update clear the uid's entry, so the next check
   * reads the new certificate.
   */
  private Map<String, String> mCerCacheMap = new ConcurrentHashMap();
  
  private static final int CERT_VALIDITY_DAYS = 1;
  
  /**
   * Set once in the constructor. When false, each public operation that checks it returns code 2,
   * or calls onError(2), without touching the KeyStore.
   */
  private boolean bSupportPKI = false;
  
  /**
   * uidBak and uidShaStr cache the alias for the most recent uid, and generateAliasName always
   * writes both together under SYNC_LOCK.
   */
  private String uidBak = null;
  
  private String uidShaStr = null;
  
  /**
   * Shared signing object, prepared by signatureInit or setSignature and used by signData. It
   * stays bound to whichever uid's key was initialised last.
   */
  private Signature signature = null;
  
  /**
   * Looks up the stored certificate for uid and returns its PEM text and decimal serial number
   * with code 0. The steps run in this order: argument, cache and support checks; refusal with 6
   * while an enrollment runs; KeyStore lookup; a two-day validity check; and a check that the
   * chain's first certificate has the subject constructSubject builds for this uid. With useCache
   * false only the walletHccmMap read is skipped, and a successful result is still stored back.
   */
  public PayHccmResponse queryPayCertificate(String uid, boolean useCache)
  {
    PayHccmResponse response = queryCertifacatePre(uid, useCache);
    if (response != null) {
      return response;
    }
    // The lock is held only while the callback field is read; the KeyStore work below runs without
    // it.
    synchronized (SYNC_LOCK)
    {
      if (RomVersionUtil.isNewHonorApi())
      {
        if (this.mEnrollCallbackHonor != null)
        {
          LogC.error("PayHccmRequestManager", " Honor queryPayCertificate exist updatepaycerificate call:", false);
          return new PayHccmResponse(6);
        }
      }
      else if (this.mEnrollCallback != null)
      {
        LogC.error("PayHccmRequestManager", " queryPayCertificate exist updatepaycerificate call:", false);
        return new PayHccmResponse(6);
      }
    }
    try
    {
      LogC.infoWithFlag("PayHccmRequestManager", " queryPayCertificate keystore access:", false);
      // A fresh KeyStore is loaded on each query and replaces the shared field, so later signData
      // and bind calls find a loaded store.
      this.mKeyStore = getKeyStore();
      if (this.mKeyStore != null)
      {
        String alias = generateAliasName(uid);
        Certificate certificate = this.mKeyStore.getCertificate(alias);
        if (certificate == null)
        {
          LogC.error("PayHccmRequestManager", " queryPayCertificate error: certificate is null", false);
          return new PayHccmResponse(4);
        }
        // With days=2 the certificate must still be valid two days from now. A certificate whose
        // notAfter is 36 hours away fails here with code 5, though queryDeviceCertificate's
        // one-day check would accept it.
        if (!checkValidity((X509Certificate)certificate, 2)) {
          return new PayHccmResponse(5);
        }
        Certificate[] certificateChain;
        try
        {
          certificateChain = this.mKeyStore.getCertificateChain(alias);
        }
        catch (RuntimeException e)
        {
          LogC.error("PayHccmRequestManager", " Hit exception when try to getCertificateChain: RuntimeException", false);
          certificateChain = null;
        }
        if ((certificateChain != null) && (certificateChain.length > 0))
        {
          // constructSubject returns null when hashing fails. getEncoded on null then throws
          // NullPointerException, which the catch below turns into code 99; an IOException from
          // getEncoded ends the same way.
          X500Principal principal = new X500Principal(constructSubject(uid).getEncoded());
          X509Certificate firstCertificate = (X509Certificate)certificateChain[0];
          // A certificate whose subject differs from the name derived for this uid is reported as
          // absent (code 4), so a different certificate stored under the same alias is not
          // returned.
          if (firstCertificate.getSubjectX500Principal().equals(principal))
          {
            LogC.infoWithFlag("PayHccmRequestManager", " queryPayCertificate complete:", false);
            String serialNumber = firstCertificate.getSerialNumber().toString();
            String cerificatePemStr = getCerificatePemStr((X509Certificate)certificateChain[0]);
            PayHccmResponse payResponse = new PayHccmResponse(0, cerificatePemStr, serialNumber);
            // Only successful results are cached; failures are computed again on every call.
            this.walletHccmMap.put(uid, payResponse);
            return payResponse;
          }
          LogC.error("PayHccmRequestManager", " queryPayCertificate subject complete:", false);
          return new PayHccmResponse(4);
        }
        LogC.error("PayHccmRequestManager", " queryPayCertificate error: certChain is null", false);
        return new PayHccmResponse(4);
      }
    }
    catch (KeyStoreException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", " queryPayCertificate KeyStoreException", false);
    }
    catch (NullPointerException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", " queryPayCertificate NullPointerException ,it may be caused by KeyStore getCertificate", false);
    }
    catch (NoSuchElementException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", " queryPayCertificate NoSuchElementException", false);
    }
    catch (java.io.IOException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", " queryPayCertificate IOException encoding the subject", false);
    }
    // Reached after any caught exception, and also when getKeyStore returns null.
    return new PayHccmResponse(99);
  }
  
  /**
   * Overload that allows the walletHccmMap cache to be used.
   */
  public PayHccmResponse queryPayCertificate(String uid)
  {
    return queryPayCertificate(uid, true);
  }
  
  /**
   * Runs once per process through getInstance. If the device lacks payment-certificate support, it
   * returns before setting mContext, registering providers or creating service objects, so those
   * fields stay null. Otherwise it registers the BC provider and HwUniversalKeyStoreProvider only
   * when they are absent. It then creates the key generator and enrollment service for the branch
   * isNewHonorApi selects; if either cannot be created, the failure is logged and that field stays
   * null. Any other Throwable is caught so that getInstance still returns an object.
   */
  private PayHccmRequestManager()
  {
    try
    {
      this.bSupportPKI = PayHccmUtil.getInstance().isSupportPayCertificate();
      if (!this.bSupportPKI)
      {
        LogC.infoWithFlag("PayHccmRequestManager", "bSupportPKI is not support", false);
        return;
      }
      this.mContext = PayCommonContext.getInstance().getContext();
      if (Security.getProvider("BC") == null)
      {
        Security.addProvider(new BouncyCastleProvider());
      }
      if (Security.getProvider("HwUniversalKeyStoreProvider") == null)
      {
        HwUniversalKeyStoreProviderReflectUtil.installKeyStoreProvider();
      }
      if (RomVersionUtil.isNewHonorApi())
      {
        try
        {
          this.mKeyGenHonor = new KeyGenerateHonor();
        }
        catch (Exception e)
        {
          LogC.infoWithFlag("PayHccmRequestManager", " new mKeyGenHonor exception:", false);
        }
        try
        {
          this.mHccmSrvHonor = new HnPayServiceManager();
        }
        catch (EnrollmentException e)
        {
          LogC.infoWithFlag("PayHccmRequestManager", "  new HNMobileServiceManager exception:", false);
        }
      }
      else
      {
        try
        {
          this.mKeyGen = new KeyGenerate();
        }
        catch (Exception e)
        {
          LogC.infoWithFlag("PayHccmRequestManager", " new mKeyGen exception:", false);
        }
        try
        {
          this.mHccmSrv = new HWPayServiceManager();
        }
        catch (com.huawei.security.hccm.EnrollmentException e)
        {
          LogC.infoWithFlag("PayHccmRequestManager", " new HWMobileServiceManager exception:", false);
        }
      }
    }
    catch (Throwable e)
    {
      LogC.error("PayHccmRequestManager", "PayHccmRequestManager is not support. ", false);
    }
  }
  
  /**
   * Tests validity at now plus days rather than at now, so a certificate that would expire inside
   * that window is rejected early. It also returns false when notBefore falls after that moment.
   */
  private boolean checkValidity(X509Certificate certificate, int days)
  {
    boolean valid = false;
    Date date = new Date();
    date.setTime(date.getTime() + TimeUnit.DAYS.toMillis(days));
    try
    {
      certificate.checkValidity(date);
      valid = true;
    }
    catch (CertificateExpiredException e)
    {
      LogC.error("PayHccmRequestManager", "checkValidity expired ", false);
    }
    catch (CertificateNotYetValidException e)
    {
      LogC.error("PayHccmRequestManager", "checkValidity notyetvalid ", false);
    }
    return valid;
  }
  
  /**
   * Builds the certificate subject for a uid. CN is a fixed prefix plus the first 32 hex
   * characters (16 bytes) of SHA-256 over the UTF-8 uid, OU and O depend on
   * PayHccmUtil.isHonorDevice(), and the country RDN is fixed. A SHA-256 digest is 32 bytes, or 64
   * hex characters, so the length check fails only when hashing threw and digest stayed empty;
   * null is returned then. The same uid always yields the same name, which queryPayCertificate
   * compares with the stored certificate.
   */
  private X500Name constructSubject(String uid)
  {
    byte[] digest = new byte[0];
    try
    {
      digest = MessageDigest.getInstance("SHA-256").digest(uid.getBytes("UTF-8"));
    }
    catch (NoSuchAlgorithmException e)
    {
      LogC.error("PayHccmRequestManager", "constructSubject NoSuchAlgorithmException", false);
    }
    catch (UnsupportedEncodingException e)
    {
      LogC.error("PayHccmRequestManager", "constructSubject UnsupportedEncodingException", false);
    }
    String hexDigest = Hex.toHexString(digest);
    if (hexDigest.length() < 32) {
      return null;
    }
    String commonName = "com.huawei.wallet." + hexDigest.substring(0, 32);
    X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
    builder.addRDN(BCStyle.CN, commonName);
    if (PayHccmUtil.getInstance().isHonorDevice())
    {
      builder.addRDN(BCStyle.OU, "Honor Pay");
      builder.addRDN(BCStyle.O, "Honor");
    }
    else
    {
      builder.addRDN(BCStyle.OU, "Huawei Pay");
      builder.addRDN(BCStyle.O, "Huawei");
    }
    builder.addRDN(BCStyle.C, "CN");
    return builder.build();
  }
  
  /**
   * Returns the KeyStore alias for uid: SHA_256.digest over a fixed prefix joined to the uid by an
   * underscore. Only the last uid's alias is kept, so alternating between two uids recomputes the
   * hash every time. Holding SYNC_LOCK keeps uidBak and uidShaStr consistent when threads ask for
   * different uids.
   */
  private String generateAliasName(String uid)
  {
    String aliasName;
    synchronized (SYNC_LOCK)
    {
      // The hashed alias is cached for the last uid.
      if (!uid.equals(this.uidBak) || TextUtils.isEmpty(this.uidShaStr))
      {
        this.uidBak = uid;
        this.uidShaStr = SHA_256.digest("com.huawei.wallet_" + this.uidBak, null);
      }
      aliasName = this.uidShaStr;
    }
    return aliasName;
  }
  
  /**
   * Wraps the DER encoding in PEM markers. Base64.DEFAULT breaks the body into lines and ends it
   * with a newline, so the END marker starts its own line; the BEGIN marker is followed only by a
   * carriage return. Returns null when the certificate cannot be encoded.
   */
  private String getCerificatePemStr(X509Certificate certificate)
  {
    byte[] encoded;
    try
    {
      encoded = certificate.getEncoded();
    }
    catch (CertificateEncodingException e)
    {
      LogC.error("PayHccmRequestManager", " exception getCerificatePemStr fail:CertificateEncodingException", false);
      encoded = null;
    }
    if (encoded != null) {
      return "-----BEGIN CERTIFICATE-----\r" + Base64.encodeToString(encoded, Base64.DEFAULT) + "-----END CERTIFICATE-----";
    }
    return null;
  }
  
  /**
   * Turns three entries of the key's chain into Base64 strings: index 0 as key attestation, 1 as
   * device certificate and 2 as mobile certificate. The chain must hold more than three entries;
   * with three or fewer, or on a KeyStore or encoding error, the code is 3. A null alias or
   * KeyStore keeps the initial code 99.
   */
  private HccmResponse getDeviceCertificate(String alias, KeyStore keyStore)
  {
    HccmResponse certificate = new HccmResponse(99);
    if ((keyStore != null) && (alias != null)) {
      try
      {
        Certificate[] certificateChain = keyStore.getCertificateChain(alias);
        if ((certificateChain != null) && (certificateChain.length > 3))
        {
          Certificate deviceCert = certificateChain[1];
          Certificate keyAttestationStr = certificateChain[0];
          Certificate mobileCertStr = certificateChain[2];
          String encodedDeviceCert = Base64.encodeToString(deviceCert.getEncoded(), Base64.DEFAULT);
          String encodedKeyAttestation = Base64.encodeToString(keyAttestationStr.getEncoded(), Base64.DEFAULT);
          String encodedMobileCert = Base64.encodeToString(mobileCertStr.getEncoded(), Base64.DEFAULT);
          certificate.setReturnCode(0);
          certificate.setDeviceCertStr(encodedDeviceCert);
          certificate.setKeyAttestationStr(encodedKeyAttestation);
          certificate.setMobileCertStr(encodedMobileCert);
          LogC.infoWithFlag("PayHccmRequestManager", "generate key local certificateChain success", false);
        }
        else
        {
          LogC.infoWithFlag("PayHccmRequestManager", "generate key certificateChain length error", false);
          certificate.setReturnCode(3);
        }
      }
      catch (KeyStoreException e)
      {
        LogC.infoWithFlag("PayHccmRequestManager", "requestKey KeyStoreException error", false);
        certificate.setReturnCode(3);
      }
      catch (CertificateEncodingException e)
      {
        certificate.setReturnCode(3);
        LogC.infoWithFlag("PayHccmRequestManager", "requestKey CertificateEncodingException", false);
      }
    }
    return certificate;
  }
  
  /**
   * Double-checked locking. The unlocked read avoids taking SYNC_LOCK once the instance exists,
   * and the second check inside the lock stops two threads that both saw null from constructing
   * the object twice.
   */
  public static PayHccmRequestManager getInstance()
  {
    if (instance == null) {
      synchronized (SYNC_LOCK)
      {
        if (instance == null) {
          instance = new PayHccmRequestManager();
        }
      }
    }
    return instance;
  }
  
  /**
   * Opens the HwKeyStore type (the KEY_STORE_TYPE value) and loads it with no stream and no
   * password. errorInfo stays empty on success, so an analytics log named TAG plus _getKeyStore is
   * sent only after a failure. Null is returned when KeyStore.getInstance itself fails.
   */
  private KeyStore getKeyStore()
  {
    KeyStore keyStore = null;
    String errorInfo;
    try
    {
      keyStore = KeyStore.getInstance("HwKeyStore");
      keyStore.load(null, null);
      errorInfo = "";
    }
    catch (KeyStoreException e)
    {
      errorInfo = "getKeyStore  KeyStoreException " + e.getMessage();
      LogC.error("PayHccmRequestManager", "getKeyStore  KeyStoreException", false);
    }
    catch (IOException e)
    {
      errorInfo = "getKeyStore  IOException " + e.getMessage();
      LogC.error("PayHccmRequestManager", "getKeyStore  IOException", false);
    }
    catch (CertificateException e)
    {
      errorInfo = "getKeyStore  CertificateException " + e.getMessage();
      LogC.error("PayHccmRequestManager", "getKeyStore  CertificateException", false);
    }
    catch (NoSuchAlgorithmException e)
    {
      errorInfo = "getKeyStore  NoSuchAlgorithmException " + e.getMessage();
      LogC.error("PayHccmRequestManager", "getKeyStore  NoSuchAlgorithmException", false);
    }
    if (!TextUtils.isEmpty(errorInfo)) {
      BaseHianalyticsUtil.reportLogImmediately(TAG + "_getKeyStore", errorInfo);
    }
    return keyStore;
  }
  
  /**
   * Shared pre-checks for queryPayCertificate; a non-null return ends the query. An empty uid
   * gives 1, and a cached response is returned before the support flag is checked. An unsupported
   * device gives 2, and null means the query continues to the KeyStore.
   */
  private PayHccmResponse queryCertifacatePre(String uid, boolean useCache)
  {
    if (TextUtils.isEmpty(uid))
    {
      LogC.error("PayHccmRequestManager", " queryPayCertificate invalidate uid", false);
      return new PayHccmResponse(1);
    }
    PayHccmResponse response;
    if (useCache) {
      response = this.walletHccmMap.get(uid);
    } else {
      response = null;
    }
    if (response != null) {
      return response;
    }
    if (!this.bSupportPKI)
    {
      LogC.error("PayHccmRequestManager", " queryPayCertificate not support paycertifacate:", false);
      return new PayHccmResponse(2);
    }
    return null;
  }
  
  /**
   * Fills the analytics scene and sends it asynchronously. A non-zero code sets the event result
   * to the event id with a 001 suffix and records the code as the internal error. Code 0 sets both
   * event and scene result to 0. A null scene is ignored, so callers need not check for it.
   */
  private void reportHianalyticsSceneInfo(HianalyticsSceneInfo sceneInfo, int returnCode, String description)
  {
    if (sceneInfo == null) {
      return;
    }
    if (returnCode != 0)
    {
      sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
      sceneInfo.setInternalErrcode(returnCode);
    }
    else
    {
      sceneInfo.setEventResult("0");
      sceneInfo.setSceneResult("0");
    }
    sceneInfo.setEventResultDes(description);
    HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
  }
  
  /**
   * Deletes the key entry for uid. It acts only when uid has a cached query result, so a uid never
   * queried in this process, or already abandoned, returns false without touching the KeyStore.
   * The cache entry is removed before the KeyStore work, so a later KeyStore failure returns false
   * with the cache already cleared. A missing private key counts as success.
   */
  public boolean abandonCertificatate(String uid)
  {
    if (TextUtils.isEmpty(uid))
    {
      LogC.error("PayHccmRequestManager", " abandonCertificatate fail uid isEmpty", false);
      return false;
    }
    if (this.walletHccmMap.get(uid) == null) {
      return false;
    }
    this.walletHccmMap.remove(uid);
    String alias = generateAliasName(uid);
    if (TextUtils.isEmpty(alias)) {
      LogC.error("PayHccmRequestManager", " abandonCertificatate alias  is empty", false);
    }
    if (this.mKeyStore == null) {
      this.mKeyStore = getKeyStore();
    }
    if (this.mKeyStore != null) {
      try
      {
        PrivateKey privateKey = (PrivateKey)this.mKeyStore.getKey(alias, null);
        if (privateKey == null)
        {
          LogC.error("PayHccmRequestManager", "abandonCertificatate  privatekey is null", false);
          return true;
        }
        this.mKeyStore.deleteEntry(alias);
        this.mCerCacheMap.remove(uid);
        LogC.infoWithFlag("PayHccmRequestManager", "abandonCertificatate deleteEntry success", false);
        return true;
      }
      catch (KeyStoreException e)
      {
        LogC.error("PayHccmRequestManager", "abandonCertificatate  KeyStoreException", false);
        return false;
      }
      catch (NoSuchAlgorithmException e)
      {
        LogC.error("PayHccmRequestManager", "abandonCertificatate  NoSuchAlgorithmException", false);
        return false;
      }
      catch (UnrecoverableKeyException e)
      {
        LogC.error("PayHccmRequestManager", "abandonCertificatate  UnrecoverableKeyException", false);
        return false;
      }
    }
    LogC.infoWithFlag("PayHccmRequestManager", "abandonCertificatate ks is null", false);
    return false;
  }
  
  /**
   * Chooses, through isNewHonorApi, the variant that uses the matching key-protection classes;
   * both variants follow the same steps.
   */
  public boolean bindBiometricAuth(String uid, int biometricType, boolean required)
  {
    if (RomVersionUtil.isNewHonorApi()) {
      return bindBiometricAuthHonor(uid, biometricType, required);
    }
    return bindBiometricAuthHW(uid, biometricType, required);
  }
  
  /**
   * Adds biometric protection to the existing key entry by reading it and writing it back under
   * the same alias with an AdditionalKeyProtection. mKeyStore must already be loaded, for example
   * by queryPayCertificate. A missing entry gives false, and every caught exception falls through
   * to the cause check below.
   */
  public boolean bindBiometricAuthHW(String uid, int biometricType, boolean required)
  {
    Throwable throwable;
    try
    {
      String alias = generateAliasName(uid);
      AdditionalKeyProtection protection = new AdditionalKeyProtection.Builder().setBiometricAuthenticationRequired(biometricType, required).build();
      KeyStore.Entry entry = this.mKeyStore.getEntry(generateAliasName(uid), null);
      if (entry == null)
      {
        LogC.infoWithFlag("PayHccmRequestManager", "  KeyStore.Entry entry null", false);
        return false;
      }
      this.mKeyStore.setEntry(alias, entry, protection);
      return true;
    }
    catch (KeyStoreException e)
    {
      throwable = e;
    }
    catch (NoSuchAlgorithmException e)
    {
      throwable = e;
    }
    catch (UnrecoverableEntryException e)
    {
      throwable = e;
    }
    catch (ProviderException e)
    {
      throwable = e;
    }
    LogC.error("PayHccmRequestManager", "Bind biometric fail, " + throwable.getClass().getSimpleName(), false);
    // The error code is read from the cause, not from the caught exception. Code 100001
    // (ERROR_CODE_KEY_BINDED) is the only one treated as success.
    Throwable cause = throwable.getCause();
    // A key that is already bound counts as success.
    if ((cause != null) && ((Object)cause instanceof HwUniversalKeyStoreException) && (((HwUniversalKeyStoreException)(Object)cause).getErrorCode() == 100001))
    {
      LogC.error("PayHccmRequestManager", "Bind biometric fail, repeat faceId to bind", false);
      return true;
    }
    return false;
  }
  
  /**
   * Follows the same flow as bindBiometricAuthHW with the isNewHonorApi branch's protection and
   * exception classes, and also treats cause error code 100001 as success.
   */
  public boolean bindBiometricAuthHonor(String uid, int biometricType, boolean required)
  {
    Throwable throwable;
    try
    {
      String alias = generateAliasName(uid);
      com.hihonor.android.security.keystore.AdditionalKeyProtection protection = new com.hihonor.android.security.keystore.AdditionalKeyProtection.Builder().setBiometricAuthenticationRequired(biometricType, required).build();
      KeyStore.Entry entry = this.mKeyStore.getEntry(generateAliasName(uid), null);
      if (entry == null)
      {
        LogC.infoWithFlag("PayHccmRequestManager", "  Honor KeyStore.Entry entry null", false);
        return false;
      }
      this.mKeyStore.setEntry(alias, entry, protection);
      return true;
    }
    catch (KeyStoreException e)
    {
      throwable = e;
    }
    catch (NoSuchAlgorithmException e)
    {
      throwable = e;
    }
    catch (UnrecoverableEntryException e)
    {
      throwable = e;
    }
    catch (ProviderException e)
    {
      throwable = e;
    }
    LogC.error("PayHccmRequestManager", "Bind biometric fail, " + throwable.getClass().getSimpleName(), false);
    Throwable cause = throwable.getCause();
    if ((cause != null) && ((Object)cause instanceof com.hihonor.android.security.keystore.HwUniversalKeyStoreException) && (((com.hihonor.android.security.keystore.HwUniversalKeyStoreException)(Object)cause).getErrorCode() == 100001))
    {
      LogC.error("PayHccmRequestManager", "Honor Bind biometric fail, repeat faceId to bind", false);
      return true;
    }
    return false;
  }
  
  /**
   * Returns true only when cerSn equals the serial of the current certificate for uid. The serial
   * comes from mCerCacheMap, or is fetched once through queryPayCertificate, which may itself
   * answer from walletHccmMap, and then cached. If that query fails nothing is cached and cachedSn
   * stays empty, so the non-empty cerSn cannot match and the next call queries again.
   */
  public boolean checkCerificateValidate(String uid, String cerSn)
  {
    if ((TextUtils.isEmpty(uid)) || (TextUtils.isEmpty(cerSn)))
    {
      LogC.infoWithFlag("PayHccmRequestManager", " checkCerificateValidate return false uid | serialnum are empty:", false);
      return false;
    }
    String cachedSn = this.mCerCacheMap.get(uid);
    if (TextUtils.isEmpty(cachedSn))
    {
      PayHccmResponse queryPayCerificate = queryPayCertificate(uid);
      int result = queryPayCerificate.getReturnCode();
      if (result == 0)
      {
        cachedSn = queryPayCerificate.getCerSn();
        this.mCerCacheMap.put(uid, cachedSn);
      }
      else
      {
        LogC.infoWithFlag("PayHccmRequestManager", " checkCerificateValidate queryPayCerificate fail " + result, false);
      }
    }
    if (cerSn.equals(cachedSn))
    {
      LogC.infoWithFlag("PayHccmRequestManager", " checkCerificateValidate return true:", false);
      return true;
    }
    return false;
  }
  
  /**
   * Generates the user's key pair synchronously under the uid's alias with PKCS1 padding, passing
   * the URL-encoded access token, and reports the outcome through callback, which must be
   * non-null. Bad arguments give onError(1) and missing support gives onError(2) before any
   * generator is used. A RuntimeException from this block, including one from a generator field
   * the constructor left null, becomes onError(99); checked exceptions propagate to the caller.
   */
  public void executeGenKeyRequest(String uid, String accessToken, final KeyGenCallback callback)
    throws Exception
  {
    if ((TextUtils.isEmpty(uid)) || (TextUtils.isEmpty(accessToken)))
    {
      LogC.error("PayHccmRequestManager", " executeGenKeyRequest invalidate uid or accesstoken:", false);
      callback.onError(1);
      return;
    }
    if (!this.bSupportPKI)
    {
      LogC.error("PayHccmRequestManager", " executeGenKeyRequest not support paycertifacate:", false);
      callback.onError(2);
      return;
    }
    try
    {
      if (RomVersionUtil.isNewHonorApi())
      {
        TokenInfo tokenInfo = new TokenInfo("AccessToken", getAccessToken(accessToken));
        this.mKeyGenHonor.initGenKeyPairParam(generateAliasName(uid), tokenInfo, getPaddingData(null), 0);
        this.mKeyGenHonor.generateKeyPairSync(callback);
      }
      else
      {
        com.hwawei.application.hwpay.TokenInfo tokenInfo = new com.hwawei.application.hwpay.TokenInfo("AccessToken", getAccessToken(accessToken));
        this.mKeyGen.initGenKeyPairParam(generateAliasName(uid), tokenInfo, getPaddingData(null), 0);
        this.mKeyGen.generateKeyPairSync(callback);
      }
    }
    catch (RuntimeException e)
    {
      callback.onError(99);
      LogC.error("PayHccmRequestManager", "executeGenKeyRequest RuntimeException: " + e.getClass().getSimpleName(), false);
    }
  }
  
  /**
   * URL-encodes its argument as UTF-8; callers in this class pass an access token. Java requires
   * every platform to support UTF-8, so the null fallback is not reached in practice.
   */
  public String getAccessToken(String uid)
  {
    String encoded;
    try
    {
      encoded = URLEncoder.encode(uid, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", "updatePayCertificate UnsupportedEncodingException", false);
      encoded = null;
    }
    return encoded;
  }
  
  /**
   * Delivers a device certificate chain for the signed-in account through hccmRequestCallback. The
   * alias comes from AccountManager's current user id, not from an argument. If an existing entry
   * passes queryDeviceCertificate it is returned at once; otherwise a key is generated
   * asynchronously and the chain is read once generation succeeds. A null token gives
   * onResult(null), and a generation error gives code 3.
   */
  public void getCertificateChain(final HccmRequestCallback hccmRequestCallback, String accessToken)
  {
    if (accessToken == null)
    {
      LogC.infoWithFlag("PayHccmRequestManager", "obtainCertificateChain accessToken false", false);
      hccmRequestCallback.onResult(null);
      return;
    }
    LogC.infoWithFlag("PayHccmRequestManager", "obtainCertificateChain accessToken true", false);
    final String alias = generateAliasName(AccountManager.getInstance().getAccountInfo2().getUserId());
    HccmResponse response = queryDeviceCertificate(alias);
    if (response.getReturnCode() == 0)
    {
      hccmRequestCallback.onResult(response);
      return;
    }
    KeyGenCallback keyGenCallback = new KeyGenCallback()
    {
      @Override
      public void onSuccess()
      {
        LogC.infoWithFlag("PayHccmRequestManager", "generate key success", false);
        // A new KeyStore is loaded after generation finishes, and getDeviceCertificate then
        // applies its more-than-three-entries rule to the new key's chain.
        KeyStore keyStore = PayHccmRequestManager.this.getKeyStore();
        HccmResponse deviceResponse = PayHccmRequestManager.this.getDeviceCertificate(alias, keyStore);
        hccmRequestCallback.onResult(deviceResponse);
      }
      
      @Override
      public void onError(int errorCode)
      {
        LogC.infoWithFlag("PayHccmRequestManager", "generate key error: Error (" + errorCode + ")", false);
        hccmRequestCallback.onResult(new HccmResponse(3));
      }
    };
    if (RomVersionUtil.isNewHonorApi())
    {
      TokenInfo tokenInfo = new TokenInfo("AccessToken", accessToken);
      this.mKeyGenHonor.initGenKeyPairParam(alias, tokenInfo, "PKCS1", 0);
      this.mKeyGenHonor.generateKeyPairAsync(keyGenCallback);
    }
    else
    {
      com.hwawei.application.hwpay.TokenInfo tokenInfo = new com.hwawei.application.hwpay.TokenInfo("AccessToken", accessToken);
      this.mKeyGen.initGenKeyPairParam(alias, tokenInfo, "PKCS1", 0);
      this.mKeyGen.generateKeyPairAsync(keyGenCallback);
    }
  }
  
  /**
   * Returns the fixed padding name PKCS1 whatever the argument, including the null the callers
   * here pass.
   */
  public String getPaddingData(String uid)
  {
    return "PKCS1";
  }
  
  /**
   * Builds the enrollment connection settings passed to initializeCertParams. cmp_headers holds
   * the HTTP method, content type application/pkixcmp, language, connection and the two timeout
   * entries, all as strings; user_settings holds Accept-Encoding. JSONObject.put throws only for a
   * null key or a non-finite number, and neither occurs here, so the catches only log.
   */
  public JSONObject getSettingData()
  {
    JSONObject cmpHeadersObj = new JSONObject();
    try
    {
      cmpHeadersObj.put("Method", "POST");
      cmpHeadersObj.put("Content-Type", "application/pkixcmp");
      cmpHeadersObj.put("Content-Language", "en-US");
      cmpHeadersObj.put("Connection", "close");
      cmpHeadersObj.put("DoInput", "true");
      cmpHeadersObj.put("DoOutput", "true");
      cmpHeadersObj.put("ConnectTimeout", "15000");
      cmpHeadersObj.put("ReadTimeout", "15000");
    }
    catch (JSONException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", "cmp_headersObj", false);
    }
    JSONObject accEncodObj = new JSONObject();
    try
    {
      accEncodObj.put("Accept-Encoding", "UTF-8");
    }
    catch (JSONException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", "Accept-Encoding", false);
    }
    JSONObject setObj = new JSONObject();
    try
    {
      setObj.put("cmp_headers", cmpHeadersObj);
      setObj.put("user_settings", accEncodObj);
    }
    catch (JSONException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", "cmp_headers", false);
    }
    return setObj;
  }
  
  public Signature getSignature()
  {
    return this.signature;
  }
  
  public boolean isSupportPayCertificate()
  {
    return this.bSupportPKI;
  }
  
  /**
   * Entry point for the device chain. It returns onResult(null) when this branch's key generator
   * was not created, which happens on an unsupported device or after a constructor failure. A
   * signed-in account's access token is used directly; otherwise an asynchronous sign-in runs and
   * getCertificateChain is called from its callback. If sign-in fails, only a log line is written
   * and hccmRequestCallback is not called.
   */
  public void obtainCertificateChain(final HccmRequestCallback hccmRequestCallback, Activity activity)
  {
    LogC.infoWithFlag("PayHccmRequestManager", "obtainCertificateChain start", false);
    if (RomVersionUtil.isNewHonorApi())
    {
      if (this.mKeyGenHonor == null)
      {
        hccmRequestCallback.onResult(null);
        return;
      }
    }
    else if (this.mKeyGen == null)
    {
      hccmRequestCallback.onResult(null);
      return;
    }
    if (HmsAccountManager.getInstance(activity).getAuthHuaweiId() != null)
    {
      getCertificateChain(hccmRequestCallback, HmsAccountManager.getInstance(activity).getAuthHuaweiId().getAccessToken());
      return;
    }
    HmsAccountManager.getInstance(activity).signIn(new HmsAccountManager.SignInCallback()
    {
      @Override
      public void onResult(SignInResult signInResult)
      {
        LogC.infoWithFlag("PayHccmRequestManager", "LicenseQueryTask sign in result  ", true);
        if (signInResult.isSuccess())
        {
          AbstractAuthAccount authHuaweiId = signInResult.getAuthHuaweiId();
          LogC.infoWithFlag("PayHccmRequestManager", "LicenseQueryTask sign in success", false);
          String accessToken = authHuaweiId.getAccessToken();
          PayHccmRequestManager.this.getCertificateChain(hccmRequestCallback, accessToken);
          return;
        }
        LogC.infoWithFlag("PayHccmRequestManager", "LicenseQueryTask sign in fail", false);
      }
    });
  }
  
  /**
   * Checks that a certificate exists under alias and is still valid one day from now, then returns
   * the chain parts from getDeviceCertificate. An empty alias gives 1, no certificate 4, expiry
   * within a day 5, and a KeyStore failure or unloadable store 99.
   */
  public HccmResponse queryDeviceCertificate(String alias)
  {
    LogC.infoWithFlag("PayHccmRequestManager", "queryDeviceCertificate start", false);
    if (TextUtils.isEmpty(alias))
    {
      LogC.error("PayHccmRequestManager", " queryDeviceCertificate invalidate alias fail", false);
      return new HccmResponse(1);
    }
    try
    {
      LogC.infoWithFlag("PayHccmRequestManager", " queryDeviceCertificate keystore access:", false);
      KeyStore keyStore = getKeyStore();
      if (keyStore != null)
      {
        Certificate certificate = keyStore.getCertificate(alias);
        if (certificate == null)
        {
          LogC.infoWithFlag("PayHccmRequestManager", " queryDeviceCertificate certificate is null", false);
          return new HccmResponse(4);
        }
        if (!checkValidity((X509Certificate)certificate, 1))
        {
          LogC.infoWithFlag("PayHccmRequestManager", " queryDeviceCertificate validation is false", false);
          return new HccmResponse(5);
        }
        return getDeviceCertificate(alias, keyStore);
      }
    }
    catch (KeyStoreException e)
    {
      LogC.infoWithFlag("PayHccmRequestManager", " queryPayCertificate KeyStoreException", false);
    }
    return new HccmResponse(99);
  }
  
  /**
   * Lets callers supply a Signature prepared elsewhere; signData uses whichever object was set
   * last.
   */
  public void setSignature(Signature signature)
  {
    this.signature = signature;
  }
  
  /**
   * Signs the UTF-8 bytes of data with the shared signature and returns the result Base64-encoded
   * on one line (NO_WRAP). signatureInit or setSignature must run first, and mKeyStore must
   * already be loaded. Returns 1 for no signature or empty data, 2 when unsupported, 6 while an
   * enrollment runs, and 99, with an immediate analytics log, on any caught failure.
   */
  public PayHccmResponse signData(String data)
  {
    if ((this.signature == null) || (TextUtils.isEmpty(data)))
    {
      LogC.error("PayHccmRequestManager", " signData invalidate signature or orignStr isEmpty", false);
      return new PayHccmResponse(1);
    }
    if (!this.bSupportPKI)
    {
      LogC.error("PayHccmRequestManager", " signData not support paycertifacate:", false);
      return new PayHccmResponse(2);
    }
    synchronized (SYNC_LOCK)
    {
      if (RomVersionUtil.isNewHonorApi())
      {
        if (this.mEnrollCallbackHonor != null)
        {
          LogC.error("PayHccmRequestManager", " signData exist updatepaycerificate call:", false);
          return new PayHccmResponse(6);
        }
      }
      else if (this.mEnrollCallback != null)
      {
        LogC.error("PayHccmRequestManager", " signData exist updatepaycerificate call:", false);
        return new PayHccmResponse(6);
      }
    }
    String errorInfo;
    try
    {
      LogC.infoWithFlag("PayHccmRequestManager", " signData keystore access:", false);
      byte[] bytes = data.getBytes("UTF-8");
      if (this.mKeyStore != null)
      {
        this.signature.update(bytes);
        // Signature.sign resets the object to its state after initSign, so the shared signature
        // can sign the next message without being initialised again.
        byte[] signed = this.signature.sign();
        LogC.infoWithFlag("PayHccmRequestManager", " signData complete:", false);
        String signedData = Base64.encodeToString(signed, Base64.NO_WRAP);
        return new PayHccmResponse(0, signedData);
      }
      errorInfo = "mKeyStore is null.";
    }
    catch (UnsupportedEncodingException e)
    {
      errorInfo = "signData UnsupportedEncodingException " + e.getMessage();
      LogC.error("PayHccmRequestManager", "signData UnsupportedEncodingException", false);
    }
    catch (SignatureException e)
    {
      errorInfo = "signData SignatureException " + e.getMessage();
      LogC.error("PayHccmRequestManager", " signData SignatureException", false);
      LogC.errorWithThrowable("PayHccmRequestManager", " signData SignatureException", e, false);
    }
    catch (RuntimeException e)
    {
      errorInfo = "Unexpected AndroidRuntime" + e.getMessage();
      LogC.error("PayHccmRequestManager", "Unexpected AndroidRuntime", false);
    }
    BaseHianalyticsUtil.reportLogImmediately("PayHccmRequestManager_signData", errorInfo);
    LogC.error("PayHccmRequestManager", " signData return other error", false);
    return new PayHccmResponse(99);
  }
  
  /**
   * Prepares the shared signature for uid. The algorithm is the certificate's own signature
   * algorithm name, obtained from HwUniversalKeyStoreProvider, and the object is initialised with
   * the private key under the same alias. Returns null when no certificate exists. After a caught
   * exception it returns the field as it stands, which may be null or a signature from an earlier
   * call.
   */
  public Signature signatureInit(String uid)
  {
    try
    {
      LogC.infoWithFlag("PayHccmRequestManager", " signData keystore access:", false);
      if (this.mKeyStore == null) {
        this.mKeyStore = getKeyStore();
      }
      if (this.mKeyStore != null)
      {
        String alias = generateAliasName(uid);
        Certificate certificate = this.mKeyStore.getCertificate(alias);
        if (certificate == null) {
          return null;
        }
        this.signature = Signature.getInstance(((X509Certificate)certificate).getSigAlgName(), "HwUniversalKeyStoreProvider");
        PrivateKey privateKey = (PrivateKey)this.mKeyStore.getKey(alias, null);
        this.signature.initSign(privateKey);
        return this.signature;
      }
    }
    catch (KeyStoreException e)
    {
      LogC.error("PayHccmRequestManager", " signData KeyStoreException", false);
    }
    catch (UnrecoverableKeyException e)
    {
      LogC.error("PayHccmRequestManager", " signData SignatureException", false);
    }
    catch (InvalidKeyException e)
    {
      LogC.error("PayHccmRequestManager", " signData InvalidKeyException", false);
    }
    catch (NoSuchAlgorithmException e)
    {
      LogC.error("PayHccmRequestManager", " signData NoSuchAlgorithmException", false);
    }
    catch (NoSuchProviderException e)
    {
      LogC.error("PayHccmRequestManager", " signData NoSuchProviderException", false);
    }
    catch (Throwable e)
    {
      LogC.error("PayHccmRequestManager", "Unexpected throwable ", false);
    }
    return this.signature;
  }
  
  /**
   * Public update entry. It creates the analytics scene, rejects bad arguments (1) and missing
   * support (2) with a report, then runs the variant for the current API. The empty reportInfo
   * becomes the start of the description reported at the end.
   */
  public PayHccmResponse updatePayCertificate(String uid, String accessToken, X509Certificate caCert, X509Certificate raCert)
  {
    HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_016001", null, 10);
    if ((TextUtils.isEmpty(uid)) || (TextUtils.isEmpty(accessToken)))
    {
      LogC.error("PayHccmRequestManager", "updatePayCertificate invalidate uid or accesstoken.", false);
      PayHccmResponse response = new PayHccmResponse(1);
      reportHianalyticsSceneInfo(sceneInfo, response.getReturnCode(), "updatePayCertificate invalidate uid or accesstoken.");
      return response;
    }
    if (!this.bSupportPKI)
    {
      LogC.error("PayHccmRequestManager", "updatePayCertificate not support paycertifacate.", false);
      PayHccmResponse response = new PayHccmResponse(2);
      reportHianalyticsSceneInfo(sceneInfo, response.getReturnCode(), "updatePayCertificate not support paycertifacate.");
      return response;
    }
    LogC.infoWithFlag("PayHccmRequestManager", " updatePayCertificate access:", false);
    return RomVersionUtil.isNewHonorApi() ? updatePayCertificateHonor(uid, accessToken, caCert, raCert, sceneInfo, "") : updatePayCertificateHw(uid, accessToken, caCert, raCert, sceneInfo, "");
  }
  
  /**
   * Enrolls a new certificate and blocks the calling thread until the enrollment callback
   * completes. The steps run in this order: claim the slot by setting mEnrollCallbackHonor under
   * SYNC_LOCK (a concurrent call gets 6), build the token and CA address, enroll, wait, release
   * the slot, then query again. Every path out clears the slot; if one did not,
   * queryPayCertificate and signData would keep returning 6.
   */
  public PayHccmResponse updatePayCertificateHonor(String uid, String accessToken, X509Certificate caCert, X509Certificate raCert, HianalyticsSceneInfo sceneInfo, String reportInfo)
  {
    synchronized (SYNC_LOCK)
    {
      if (this.mEnrollCallbackHonor != null)
      {
        LogC.error("PayHccmRequestManager", " updatePayCertificate exist updatepaycerificate call:", false);
        return new PayHccmResponse(6);
      }
      this.mEnrollCallbackHonor = new PayEnrollCerificateCallbackHonor();
    }
    TokenInfo tokenInfo = new TokenInfo("AccessToken", getAccessToken(accessToken));
    String yunCaAddress = PayHccmUtil.getInstance().getYunCaAddress(this.mContext);
    String description;
    if (TextUtils.isEmpty(yunCaAddress))
    {
      LogC.error("PayHccmRequestManager", "yun ca address is null and can't get it from server,update certificate failed.", false);
      // Completing the callback with 99 here means the wait below usually finds it already
      // complete; the enrollment call is still made.
      this.mEnrollCallbackHonor.onError(99);
      description = "yun ca address is null and can't get it from server,update certificate failed.";
    }
    else
    {
      description = reportInfo;
    }
    // Without caCert no enrollment runs. The slot is released before code 4 is returned, and
    // raCert only adds to the reported text.
    if (caCert == null)
    {
      LogC.error("PayHccmRequestManager", " ca is null", false);
      String caDescription = description + "ca is null.";
      if (raCert == null)
      {
        LogC.infoWithFlag("PayHccmRequestManager", " ra is null", false);
        caDescription = caDescription + "ra is null.";
      }
      synchronized (SYNC_LOCK)
      {
        this.mEnrollCallbackHonor = null;
      }
      PayHccmResponse response = new PayHccmResponse(4);
      reportHianalyticsSceneInfo(sceneInfo, response.getReturnCode(), caDescription);
      return response;
    }
    try
    {
      LogC.infoWithFlag("PayHccmRequestManager", " updatePayCertificate mHccmSrvHonor.enrollAppCertificate access:", false);
      String alias = generateAliasName(uid);
      X500Name subject = constructSubject(uid);
      HnPayServiceManager hccmSrvHonor = this.mHccmSrvHonor;
      JSONObject settingData = getSettingData();
      String paddingData = getPaddingData(null);
      // The callback object is handed to the service here. The argument after the CA address is
      // null, and caCert, not raCert, is passed.
      hccmSrvHonor.initializeCertParams(subject, alias, tokenInfo, settingData, yunCaAddress, null, caCert, paddingData, this.mEnrollCallbackHonor);
      this.mHccmSrvHonor.enrollAppCertificate();
    }
    catch (EnrollmentException e)
    {
      description = description + "Exception enrollAppCertificate:EnrollmentException:" + e.getErrorCode();
      LogC.error("PayHccmRequestManager", description, false);
      // Completing the callback on every failure is what lets the wait loop below end; without
      // this, a failed enroll call would leave the thread waiting for a completion that never
      // comes.
      this.mEnrollCallbackHonor.onError(e.getErrorCode());
    }
    catch (RuntimeException e)
    {
      description = description + "Exception enrollAppCertificate:RuntimeException.";
      LogC.error("PayHccmRequestManager", description, false);
      this.mEnrollCallbackHonor.onError(99);
    }
    catch (Exception e)
    {
      description = description + "Exception enrollAppCertificate:Exception.";
      LogC.error("PayHccmRequestManager", description, false);
      this.mEnrollCallbackHonor.onError(99);
    }
    int result;
    synchronized (SYNC_LOCK)
    {
      // Block until the enrollment callback reports completion.
      while (!this.mEnrollCallbackHonor.bComplete()) {
        try
        {
          // wait releases SYNC_LOCK so the callback's onSuccess or onError, which lock the same
          // object, can run and call notifyAll. An interrupt is only logged and the loop waits
          // again, so interruption does not end the wait.
          SYNC_LOCK.wait();
        }
        catch (InterruptedException e)
        {
          LogC.error("PayHccmRequestManager", " InterruptedException checkSupportHwPKI:InterruptedException", false);
        }
      }
      // The result is read and the slot cleared in one locked block, so another update cannot
      // claim the slot between the two steps.
      result = this.mEnrollCallbackHonor.getResult();
      this.mEnrollCallbackHonor = null;
    }
    PayHccmResponse response;
    if (result != 0)
    {
      description = description + "Enroll PayCertificate fail.";
      response = new PayHccmResponse(result);
    }
    else
    {
      // On success the certificate is read again, bypassing walletHccmMap, which replaces the
      // cached response. The uid's serial is then dropped from mCerCacheMap so
      // checkCerificateValidate fetches the new one. If this read fails, its code is returned and
      // the description keeps the starting text.
      response = queryPayCertificate(uid, false);
      if (response.getReturnCode() == 0)
      {
        this.mCerCacheMap.remove(uid);
        description = "UpdatePayCertificate Success.";
      }
    }
    reportHianalyticsSceneInfo(sceneInfo, response.getReturnCode(), description);
    return response;
  }
  
  /**
   * Follows the same flow as updatePayCertificateHonor with the non-isNewHonorApi token, service
   * and mEnrollCallback, step for step.
   */
  public PayHccmResponse updatePayCertificateHw(String uid, String accessToken, X509Certificate caCert, X509Certificate raCert, HianalyticsSceneInfo sceneInfo, String reportInfo)
  {
    synchronized (SYNC_LOCK)
    {
      if (this.mEnrollCallback != null)
      {
        LogC.error("PayHccmRequestManager", " updatePayCertificate exist updatepaycerificate call:", false);
        return new PayHccmResponse(6);
      }
      this.mEnrollCallback = new PayEnrollCerificateCallback();
    }
    com.hwawei.application.hwpay.TokenInfo tokenInfo = new com.hwawei.application.hwpay.TokenInfo("AccessToken", getAccessToken(accessToken));
    String yunCaAddress = PayHccmUtil.getInstance().getYunCaAddress(this.mContext);
    String description;
    if (TextUtils.isEmpty(yunCaAddress))
    {
      LogC.error("PayHccmRequestManager", "yun ca address is null and can't get it from server,update certificate failed.", false);
      // As in the other variant, this completes the callback early, so the later wait usually ends
      // at once with 99.
      this.mEnrollCallback.onError(99);
      description = "yun ca address is null and can't get it from server,update certificate failed.";
    }
    else
    {
      description = reportInfo;
    }
    if (caCert == null)
    {
      LogC.error("PayHccmRequestManager", " ca is null", false);
      String caDescription = description + "ca is null.";
      if (raCert == null)
      {
        LogC.infoWithFlag("PayHccmRequestManager", " ra is null", false);
        caDescription = caDescription + "ra is null.";
      }
      synchronized (SYNC_LOCK)
      {
        // The slot must be released on this early return as well; otherwise every later update
        // would return 6.
        this.mEnrollCallback = null;
      }
      PayHccmResponse response = new PayHccmResponse(4);
      reportHianalyticsSceneInfo(sceneInfo, response.getReturnCode(), caDescription);
      return response;
    }
    try
    {
      LogC.infoWithFlag("PayHccmRequestManager", " updatePayCertificate mHccmSrv.enrollAppCertificate access:", false);
      String alias = generateAliasName(uid);
      X500Name subject = constructSubject(uid);
      HWPayServiceManager hccmSrv = this.mHccmSrv;
      JSONObject settingData = getSettingData();
      String paddingData = getPaddingData(null);
      hccmSrv.initializeCertParams(subject, alias, tokenInfo, settingData, yunCaAddress, null, caCert, paddingData, this.mEnrollCallback);
      this.mHccmSrv.enrollAppCertificate();
    }
    catch (com.huawei.security.hccm.EnrollmentException e)
    {
      description = description + "Exception enrollAppCertificate:EnrollmentException:" + e.getErrorCode();
      LogC.error("PayHccmRequestManager", description, false);
      // The service's own error code is passed on, so the caller sees it as the response code
      // instead of 99.
      this.mEnrollCallback.onError(e.getErrorCode());
    }
    catch (RuntimeException e)
    {
      description = description + "Exception enrollAppCertificate:RuntimeException.";
      LogC.error("PayHccmRequestManager", description, false);
      this.mEnrollCallback.onError(99);
    }
    catch (Exception e)
    {
      description = description + "Exception enrollAppCertificate:Exception.";
      LogC.error("PayHccmRequestManager", description, false);
      this.mEnrollCallback.onError(99);
    }
    int result;
    synchronized (SYNC_LOCK)
    {
      // Block until the enrollment callback reports completion.
      while (!this.mEnrollCallback.bComplete()) {
        try
        {
          SYNC_LOCK.wait();
        }
        catch (InterruptedException e)
        {
          LogC.error("PayHccmRequestManager", " InterruptedException checkSupportHwPKI:InterruptedException", false);
        }
      }
      result = this.mEnrollCallback.getResult();
      this.mEnrollCallback = null;
    }
    PayHccmResponse response;
    if (result != 0)
    {
      description = description + "Enroll PayCertificate fail.";
      response = new PayHccmResponse(result);
    }
    else
    {
      // A forced query replaces any stale walletHccmMap entry that would otherwise keep returning
      // the old certificate.
      response = queryPayCertificate(uid, false);
      if (response.getReturnCode() == 0)
      {
        this.mCerCacheMap.remove(uid);
        description = "UpdatePayCertificate Success.";
      }
    }
    reportHianalyticsSceneInfo(sceneInfo, response.getReturnCode(), description);
    return response;
  }
  
  /**
   * Enrollment callback for the non-isNewHonorApi service. result starts at 99 and bComplte at
   * false, and every read and write holds SYNC_LOCK, the monitor the updater waits on. The private
   * constructor means only PayHccmRequestManager creates instances, one per enrollment.
   */
  public static class PayEnrollCerificateCallback
    implements EnrollCertificateCallback
  {
    private int result = 99;
    
    private boolean bComplte = false;
    
    private PayEnrollCerificateCallback() {}
    
    public boolean bComplete()
    {
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        return this.bComplte;
      }
    }
    
    public int getResult()
    {
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        return this.result;
      }
    }
    
    /**
     * Records the error code and wakes the waiting updater. notifyAll wakes every thread waiting
     * on the shared lock, and each one rechecks its own callback's flag.
     */
    public void onError(int result)
    {
      LogC.error("PayHccmRequestManager", " enrollcertificate fail:" + result, false);
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        this.bComplte = true;
        this.result = result;
        PayHccmRequestManager.SYNC_LOCK.notifyAll();
        return;
      }
    }
    
    /**
     * Marks completion with code 0, the value the updater treats as success before reading the
     * certificate again.
     */
    public void onSuccess()
    {
      LogC.infoWithFlag("PayHccmRequestManager", " enrollcertificate success:", false);
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        this.bComplte = true;
        this.result = 0;
        PayHccmRequestManager.SYNC_LOCK.notifyAll();
        return;
      }
    }
  }
  
  /**
   * Behaves the same as PayEnrollCerificateCallback, for the isNewHonorApi enrollment interface,
   * with the same locking and default result 99.
   */
  public static class PayEnrollCerificateCallbackHonor
    implements com.hihonor.security.hccm.common.callback.EnrollCertificateCallback
  {
    private int result = 99;
    
    private boolean bComplte = false;
    
    private PayEnrollCerificateCallbackHonor() {}
    
    public boolean bComplete()
    {
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        return this.bComplte;
      }
    }
    
    public int getResult()
    {
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        return this.result;
      }
    }
    
    public void onError(int result)
    {
      LogC.error("PayHccmRequestManager", " Honor enrollcertificate fail:" + result, false);
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        this.bComplte = true;
        this.result = result;
        PayHccmRequestManager.SYNC_LOCK.notifyAll();
        return;
      }
    }
    
    public void onSuccess()
    {
      LogC.infoWithFlag("PayHccmRequestManager", " Honor enrollcertificate success:", false);
      synchronized (PayHccmRequestManager.SYNC_LOCK)
      {
        this.bComplte = true;
        this.result = 0;
        PayHccmRequestManager.SYNC_LOCK.notifyAll();
        return;
      }
    }
  }
}
