/*
 * Picks and pushes the NFC radio-frequency (RF) configuration for the wallet's default card, and
 * keeps a global "listen tech mask" setting in step with that card. setDefaultCardRFConfig sorts
 * the card by group type, skips repeats using the handled issuer and type, and builds the conf
 * string from pass data, preferences, downloaded files or the server. Every route ends in
 * setRfConfig, which calls the vendor adapter's setConfig by reflection under the OMA access lock.
 * reportRfInfo then records the handled issuer and type for the next repeat check. Separately, the
 * listen-tech-mask methods write a "flag|issuerKey" value to a global setting and mirror the flag
 * in NFCPreferences; checkListenTechMask rebuilds it when the two disagree or the app or ROM
 * version changed.
 */
package com.huawei.nfc.carrera.logic.swipe.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RFConfInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.platform.RomVersionUtil;
import com.huawei.server.uniwallet.impl.RFConfigUtils;
import com.huawei.server.uniwallet.impl.SystemAllRadioFrequencyTask;
import com.huawei.server.uniwallet.request.SystemRadioFrequencyRequest;
import com.huawei.server.uniwallet.response.SystemRadioFrequencyResponse;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.AcRadioFrequencyBean;
import com.huawei.wallet.model.AcRadioFrequencyListBean;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A process-wide singleton, so the duplicate-set state in the handled* fields and cachedNfcUsedAid
 * lasts from one default-card change to the next.
 */
public class RFConfChangeManager
  extends WalletProcessTrace
{
  /**
   * Passed as the eventType argument of setDefaultCardRFConfig; a reset clears the duplicate-set
   * memory for every card group except type 1.
   */
  public static final int EVENT_TYPE_NORMAL = 1;
  public static final int EVENT_TYPE_RESET = 2;
  /**
   * The flag values written as the first field of the global setting and under isSyncNFC_TAG;
   * NFCPreferences returns -1 when no flag has been stored yet.
   */
  public static final int LISTEN_TECH_MASK_DISABLED = 0;
  public static final int LISTEN_TECH_MASK_ENABLED = 1;
  public static final String ACCESS_ROM_RFCONFIG_KEY = "accesscard_rom_rfconfig";
  public static final String CLIENT_VERSION_CODE_KEY = "nfc_wallet_client_version_code";
  public static final String DCEP_PBOC_VALUE = "DCEP_PBOC";
  public static final Object INSTANCE_LOCK = new Object();
  public static final String ROM_VERSION_KEY = "nfc_wallet_rom_version";
  public static final String SYNC_NFC_TAG_KEY = "isSyncNFC_TAG";
  public static final String TAG = "RFConfChangeManager";
  /**
   * Monitor for the polling wait in setDefaultCardRFConfig while a background issuer RF sync runs.
   */
  public static final byte[] SYNC_LOCK = new byte[0];
  public static volatile RFConfChangeManager instance;
  /**
   * AID of the last access card whose RF conf was applied; a second request for the same AID is
   * skipped until this changes or setLastAccessAid overwrites it.
   */
  public String cachedNfcUsedAid;
  public int cardGroupType;
  public final Context context;
  public final CardPicRescManager cardPicRescManager;
  public ExecutorService executor;
  /**
   * handledIssuerId and handledCardGroupType are written only by reportRfInfo, that is after a
   * setConfig call returned without throwing, so a failed apply is retried on the next request.
   */
  public int handledCardGroupType;
  public String handledIssuerId;
  /**
   * Issuer of the card now being handled; it is added to failure and success reports, so it must
   * be set before any apply starts.
   */
  public String issuerId;
  public final String packageName;
  /**
   * Conf file of the current apply, or null when the content came from preferences or no file was
   * found; it is reported by reportRfInfo.
   */
  public String rfConfigPath;
  
  /**
   * Prefers the context held by PayCommonContext and falls back to the given one. The package name
   * is passed to setConfig as the caller identity.
   */
  public RFConfChangeManager(Context paramContext)
  {
    if (PayCommonContext.getInstance().getContext() != null) {
      this.context = PayCommonContext.getInstance().getContext();
    } else {
      this.context = paramContext;
    }
    this.cardPicRescManager = CardPicRescManager.getInstance(this.context);
    this.packageName = this.context.getPackageName();
  }
  
  /**
   * Keeps the part of a stored UID before the first '|'. Examples: "abc|def" gives "abc", "|x"
   * gives "", and "|" alone gives "" because split drops trailing empty strings and returns an
   * empty array.
   */
  private String extractUid(String paramString)
  {
    LogC.infoMasked(TAG, "getACUid begin", false);
    if (TextUtils.isEmpty(paramString))
    {
      LogC.infoMasked(TAG, "getACUid is empty", false);
      return "";
    }
    if (paramString.contains("|"))
    {
      String[] arrayOfString = paramString.split("\\|");
      if (arrayOfString.length > 0) {
        return arrayOfString[0];
      }
      return "";
    }
    return paramString;
  }
  
  /**
   * The global-setting key that holds the "flag|issuerKey" listen-tech-mask value;
   * RomVersionUtil.isNewHonorApi chooses between two key names.
   */
  private String getPrmKey()
  {
    if (RomVersionUtil.isNewHonorApi()) {
      return "honorpay_card_emulation_prm";
    }
    return "huaweipay_card_emulation_prm";
  }
  
  /**
   * Double-checked locking on the volatile instance; the context argument only matters on the
   * first call.
   */
  public static RFConfChangeManager getInstance(Context paramContext)
  {
    if (instance == null) {
      synchronized (INSTANCE_LOCK)
      {
        if (instance == null) {
          instance = new RFConfChangeManager(paramContext);
        }
      }
    }
    return instance;
  }
  
  /**
   * Uses the three-argument setConfig that takes an AID only when the device reports AID RF
   * support. If that overload is missing, it retries without the AID. A NoSuchMethodException from
   * the two-argument form propagates to applyRfConfig.
   */
  public final void invokeSetConfig(Class<?> paramClass, Object paramObject, String paramString1, String paramString2, String paramString3, String paramString4)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    if (PhoneDeviceUtil.isSupportAidRfConfig()) {
      try
      {
        setRfConfigReflect(paramClass, paramObject, paramString1, paramString2, paramString3, paramString4);
        return;
      }
      catch (NoSuchMethodException localNoSuchMethodException)
      {
        setRfConfigReflect(paramClass, paramObject, paramString1, paramString2, paramString3, null);
        return;
      }
    }
    setRfConfigReflect(paramClass, paramObject, paramString1, paramString2, paramString3, null);
  }
  
  /**
   * Returns false for a null or empty path, so callers can pass a missing resource path straight
   * through.
   */
  public final boolean isFileExists(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return false;
    }
    return new File(paramString).exists();
  }
  
  /**
   * True when any stored RF conf row for this issuer key names this device model (ignoring case)
   * and a ROM version that isRomVersionMatch accepts for the current ROM.
   */
  public final boolean hasMatchingRfConf(String paramString)
  {
    HashMap<String, RFConfInfoItem> localHashMap = WalletCardInfoDBManager.getInstance(this.context).queryRFConfInfoMapByKey(paramString);
    if ((localHashMap != null) && (!localHashMap.isEmpty())) {
      for (Map.Entry<String, RFConfInfoItem> localEntry : localHashMap.entrySet())
      {
        RFConfInfoItem localRFConfInfoItem = localEntry.getValue();
        String str = localRFConfInfoItem.getModel();
        if ((PhoneDeviceUtil.getDeviceModel().equalsIgnoreCase(str)) && (isRomVersionMatch(localRFConfInfoItem.getRomVersion(), PhoneDeviceUtil.getRomVersion()))) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Compares the two ROM versions after parsing them to ints. With 11 and 12 the sum is 23, which
   * equals neither, so the result is true. With 0 and 12 the sum is 12, which equals the second
   * value, so the result is false. It is false only when exactly one side parses to 0.
   */
  public final boolean isRomVersionMatch(String paramString1, String paramString2)
  {
    int i = PhoneFeatureAdaptUtil.parseVersion(paramString1);
    int j = PhoneFeatureAdaptUtil.parseVersion(paramString2);
    if (i == j) {
      return true;
    }
    // versions only match when neither of them parses to zero
    int k = i + j;
    return (k != i) && (k != j);
  }
  
  /**
   * Returns true (the caller stores mask 0) when there is no card and for group types 9, 1, 20 and
   * 3. For any other type, AccessAndWhiteCardAuthUtil.checkAuth decides.
   */
  public static boolean isNeedResumeCardEmu(Context paramContext, TACardInfo paramTACardInfo)
  {
    if (paramTACardInfo == null)
    {
      LogC.info(TAG, "resumeCardEmu,  not have defaultCardInfo");
      return true;
    }
    int i = paramTACardInfo.getCardGroupType();
    if ((i != 9) && (i != 1) && (i != 20) && (i != 3)) {
      return AccessAndWhiteCardAuthUtil.checkAuth(paramContext, paramTACardInfo);
    }
    return true;
  }
  
  /**
   * Compares the current app version code and ROM version with the stored ones and saves whichever
   * changed, so a second call right after returns false. Example: stored code 100, current 101
   * saves 101 and returns true. A stored code of 0 or an empty stored ROM version counts as a
   * change, so the first run always reports true.
   */
  public final boolean isVersionChanged()
  {
    int k = PackageUtil.getVersionCode(this.context);
    String str1 = PhoneDeviceUtil.getRomVersion();
    int j = NFCPreferences.getInstance(this.context).getInt("nfc_wallet_client_version_code", 0);
    String str2 = NFCPreferences.getInstance(this.context).getString("nfc_wallet_rom_version", "");
    int i;
    if ((j != 0) && (k == j)) {
      i = 0;
    } else {
      i = 1;
    }
    if ((!StringUtil.isEmpty(str2, true)) && (str1.equals(str2))) {
      j = 0;
    } else {
      j = 1;
    }
    if (i != 0) {
      NFCPreferences.getInstance(this.context).putInt("nfc_wallet_client_version_code", k);
    }
    if (j != 0) {
      NFCPreferences.getInstance(this.context).putString("nfc_wallet_rom_version", str1);
    }
    return (i != 0) || (j != 0);
  }
  
  /**
   * Issuer type 3 maps to the fixed key "octopus"; any other issuer uses its name. The result
   * becomes the second field of the global setting.
   */
  public final String resolveIssuerKey(IssuerInfoItem paramIssuerInfoItem)
  {
    if (3 == paramIssuerInfoItem.getIssuerType()) {
      return "octopus";
    }
    return paramIssuerInfoItem.getIssuerName();
  }
  
  /**
   * Reads the whole file through a 20 KB buffer. A missing or unreadable file gives null, while an
   * empty file gives an empty array rather than null.
   */
  public final byte[] readFileBytes(String paramString)
  {
    byte[] arrayOfByte = null;
    InputStream localInputStream = null;
    ByteArrayOutputStream localByteArrayOutputStream = null;
    try
    {
      localInputStream = new FileInputStream(paramString);
      localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfBuffer = new byte[20480];
      int i;
      while ((i = localInputStream.read(arrayOfBuffer)) != -1) {
        localByteArrayOutputStream.write(arrayOfBuffer, 0, i);
      }
      localByteArrayOutputStream.flush();
      arrayOfByte = localByteArrayOutputStream.toByteArray();
    }
    catch (IOException localIOException)
    {
      // a file that cannot be read yields null
    }
    finally
    {
      // Both streams are closed in finally, even if the open itself threw and they are still null.
      IOUtils.closeInputStream(localInputStream);
      IOUtils.closeOutputStream(localByteArrayOutputStream);
    }
    return arrayOfByte;
  }
  
  /**
   * Sends an error report tagged with the current issuerId and a short description.
   */
  public final void reportFailure(String paramString1, String paramString2)
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("fail_desc", paramString2);
    localHashMap.put("issuerId", this.issuerId);
    LogC.reportError(TAG, 907125878, localHashMap, paramString1, false, false);
  }
  
  /**
   * Builds "key : value; " pairs in insertion order (path, issuer, content) for the analytics
   * event. It then marks the current issuer and card group as handled, which is what later makes
   * setDefaultCardRFConfig treat a repeat as a duplicate.
   */
  public final void reportRfInfo(String paramString1, String paramString2)
  {
    LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
    localLinkedHashMap.put("rfConfigPath", "" + this.rfConfigPath);
    localLinkedHashMap.put("issuerId", this.issuerId);
    localLinkedHashMap.put("acRFContent", " [Set RF to NFC]," + paramString2 + "|" + paramString1);
    StringBuffer localStringBuffer = new StringBuffer();
    for (Map.Entry<String, String> localEntry : localLinkedHashMap.entrySet())
    {
      localStringBuffer.append(localEntry.getKey());
      localStringBuffer.append(" : ");
      localStringBuffer.append(localEntry.getValue());
      localStringBuffer.append("; ");
    }
    BaseHianalyticsUtil.reportEvent("setCurrentRFConf", 2, localStringBuffer.toString());
    this.handledIssuerId = this.issuerId;
    this.handledCardGroupType = this.cardGroupType;
    LogC.info(TAG, getSubProcessPrefix() + " reportRfInfo successfully end");
  }
  
  /**
   * The preference key is the SHA-256 of "optimization" plus the AID in upper case, for example
   * "OPTIMIZATIONA000" for AID "a000". getOptimizationSpValue must build the key the same way to
   * read it back.
   */
  public final void saveOptimizationRf(String paramString1, String paramString2)
  {
    paramString1 = SHA_256.encrypt(("optimization" + paramString1).toUpperCase(Locale.ENGLISH), null);
    PaySettingPreferences.getInstance(this.context).putString(paramString1, paramString2);
    LogC.infoMasked(TAG, "setOptimizationRfSp  " + paramString1, false);
  }
  
  /**
   * Used for access cards: applies the default-issuer conf file if present, otherwise clears the
   * conf by passing null content. The masked UID travels only as a label for logs and reports.
   */
  public final void setAcDefaultCardRFConf(String paramString1, String paramString2, String paramString3)
  {
    if (isFileExists(paramString1))
    {
      this.rfConfigPath = paramString1;
      setRfConfFromFile(paramString1, paramString2, paramString3);
      LogC.infoMasked(TAG, "setACDefaultCardRFConf, changeRFInfo end.RF conf for issuer<" + this.issuerId + "> does not exists. set acdefault RF", false);
      return;
    }
    this.rfConfigPath = null;
    setRfConfig(null, this.packageName, paramString2, paramString3);
    LogC.infoMasked(TAG, "setACDefaultCardRFConf, changeRFInfo end.RF conf for issuer<" + this.issuerId + "> does not exists. set null for RF", false);
  }
  
  /**
   * Access-card source order: the pass's per-device optimization conf (cached to preferences on
   * first fetch), then the preference entry keyed by the hashed UID, then DefaultFrequencyValue,
   * then SystemFrequencyValue, and finally the default-issuer file.
   */
  public final void setAccessCardRFConf(BaseCardInfo paramBaseCardInfo)
  {
    LogC.infoMasked(TAG, "setAccessCardRFConf begin", false);
    String str1 = paramBaseCardInfo.getUid();
    String str2 = paramBaseCardInfo.getAid();
    // The raw UID may hold several '|'-separated parts; only the first is hashed as the preference
    // key and masked for logs.
    String str3 = extractUid(str1);
    String str4 = WalletCommonCheckAuthManager.maskMiddleChars(str3);
    if (!TextUtils.isEmpty(str1))
    {
      String str5 = getOptimizationRfConf(str2, true);
      if (TextUtils.isEmpty(str5))
      {
        // The UID is upper-cased before hashing, so the lookup does not depend on letter case.
        String str6 = SHA_256.encrypt(str3.toUpperCase(Locale.ENGLISH), null);
        str5 = getRfParametersFromSp(this.context, str6);
        LogC.infoMasked(TAG, "RFContent is:" + str4, false);
      }
      else if (str5.contains("|"))
      {
        // An optimization value has the form "deviceRF|defaultRF"; the device part is applied
        // here, while setOptimizationRfConfForCard applies the default part.
        str5 = str5.split("\\|")[0];
      }
      BaseHianalyticsUtil.reportEvent("setCurrentRFConf", 2, "[Get from SP],Get RF from SP and decode:" + str4 + "|" + str5);
      if (!TextUtils.isEmpty(str5))
      {
        setRfConfig(str5, this.packageName, str4, str2);
      }
      else
      {
        LogC.infoMasked(TAG, "Query AC RF is empty,Set AccessCard default RFConf accord defaultRFConfPath file", false);
        setAcDefaultCardRFConf(this.cardPicRescManager.getRFConfFilePath("rfconf_default_issuer"), str4, str2);
      }
    }
    else
    {
      LogC.infoMasked(TAG, "mUid is empty,Set AccessCard default RFConf accord defaultRFConfPath file", false);
      // With no UID at all, the default-issuer file is applied without a UID label.
      setAcDefaultCardRFConf(this.cardPicRescManager.getRFConfFilePath("rfconf_default_issuer"), null, str2);
    }
  }
  
  /**
   * Tries the issuer's own conf file first, then the shared default file, and otherwise applies
   * null content. No UID label is passed here, only the AID.
   */
  public final void setDefaultCardRFConf(String paramString1, String paramString2, String paramString3)
  {
    if (isFileExists(paramString1))
    {
      this.rfConfigPath = paramString1;
      setRfConfFromFile(paramString1, null, paramString3);
      LogC.info(TAG, getSubProcessPrefix() + "setDefaultCardRFConf, changeRFInfo end.set RF conf for bus card. issuerId : " + this.issuerId);
      return;
    }
    if (isFileExists(paramString2))
    {
      this.rfConfigPath = paramString2;
      setRfConfFromFile(paramString2, null, paramString3);
      LogC.info(TAG, getSubProcessPrefix() + "setDefaultCardRFConf, changeRFInfo end.RF conf for issuer<" + this.issuerId + "> does not exists. set default RF");
      return;
    }
    this.rfConfigPath = null;
    setRfConfig(null, this.packageName, null, paramString3);
    LogC.info(TAG, getSubProcessPrefix() + "setDefaultCardRFConf, changeRFInfo end.RF conf for issuer<" + this.issuerId + "> does not exists. set null for RF");
  }
  
  /**
   * Reads the file as UTF-8. A read failure is reported and nothing is applied, while a blank file
   * applies null content, the same as having no file.
   */
  public final void setRfConfFromFile(String paramString1, String paramString2, String paramString3)
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("issuerId", this.issuerId);
    byte[] arrayOfByte = readFileBytes(paramString1);
    if (arrayOfByte == null)
    {
      String str = getSubProcessPrefix() + "setConfig, change RF conf failed. convertFileToByteArray failed.";
      localHashMap.put("fail_desc", str);
      LogC.reportError(TAG, 907125878, localHashMap, str, false, false);
      return;
    }
    paramString1 = new String(arrayOfByte, StandardCharsets.UTF_8);
    if (StringUtil.isEmpty(paramString1, true)) {
      paramString1 = null;
    }
    setRfConfig(paramString1, this.packageName, paramString2, paramString3);
  }
  
  /**
   * Holds IAPDUService.OMA_ACCESS_SYNC_LOCK during the reflective call so setConfig does not run
   * while another holder of that lock is talking to the secure element. The AID overload is used
   * only when the AID is not empty. The report and handled-state update come after the lock is
   * released and only if the call did not throw.
   */
  public final void setRfConfigReflect(Class<?> paramClass, Object paramObject, String paramString1, String paramString2, String paramString3, String paramString4)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    boolean bool = StringUtil.isEmpty(paramString4, true) ^ true;
    LogC.infoMasked(TAG, "setRfConfig, before OMA_ACCESS_SYNC_LOCK. include aid " + bool, false);
    synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK)
    {
      LogC.infoMasked(TAG, "setRfConfig, in OMA_ACCESS_SYNC_LOCK. include aid" + bool, false);
      if (bool) {
        paramClass.getDeclaredMethod("setConfig", new Class[] { String.class, String.class, String.class }).invoke(paramObject, new Object[] { paramString1, paramString2, paramString4 });
      } else {
        paramClass.getDeclaredMethod("setConfig", new Class[] { String.class, String.class }).invoke(paramObject, new Object[] { paramString1, paramString2 });
      }
      LogC.debugMasked(TAG, "setRfConfig confContent:" + paramString3 + "|" + paramString1, false);
      LogC.infoMasked(TAG, "setRfConfig, after OMA_ACCESS_SYNC_LOCK. include aid" + bool, false);
    }
    reportRfInfo(paramString1, paramString3);
  }
  
  /**
   * Looks up the platform NfcAdapter and hands it to the vendor adapter class loaded by name, then
   * calls setConfig with the conf content, package name, UID label and AID. A null manager or
   * adapter is reported and the method returns early.
   */
  public void applyRfConfig(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    LogC.info(TAG, getSubProcessPrefix() + " setCurrentRFConf begin");
    String failMessage = null;
    String failDesc = null;
    try
    {
      NfcManager localNfcManager = (NfcManager)this.context.getSystemService("nfc");
      if (localNfcManager == null)
      {
        reportFailure(getSubProcessPrefix() + " setCurrentRFConf failed end. NfcManager is null", "NfcManager is null");
        return;
      }
      NfcAdapter localNfcAdapter = localNfcManager.getDefaultAdapter();
      if (localNfcAdapter == null)
      {
        reportFailure(getSubProcessPrefix() + " setCurrentRFConf failed end. getDefaultAdapter is null", "getDefaultAdapter is null");
        return;
      }
      Class<?> localClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
      Object localObject = localClass.getDeclaredMethod("getNxpNfcAdapter", new Class[] { NfcAdapter.class }).invoke(null, new Object[] { localNfcAdapter });
      invokeSetConfig(localClass, localObject, paramString1, paramString2, paramString3, paramString4);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      // A missing method or vendor class is only logged as a warning and not reported as a
      // failure, so devices without the vendor adapter stay quiet.
      LogC.warn(TAG, getSubProcessPrefix() + "setCurrentRFConf NoSuchElementException . ");
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      LogC.warn(TAG, getSubProcessPrefix() + "setCurrentRFConf ClassNotFoundException . ");
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      // Every other failure is collected here and reported once after the try block.
      // IllegalArgumentException is caught before RuntimeException because Java requires a
      // subclass to be caught first.
      failMessage = getSubProcessPrefix() + " setCurrentRFConf failed end. IllegalAccessException ";
      failDesc = "IllegalAccessException";
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      failMessage = getSubProcessPrefix() + " setCurrentRFConf failed end. IllegalArgumentException ";
      failDesc = "IllegalArgumentException";
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      failMessage = getSubProcessPrefix() + " setCurrentRFConf failed end. InvocationTargetException ";
      failDesc = "InvocationTargetException";
    }
    catch (RuntimeException localRuntimeException)
    {
      failMessage = getSubProcessPrefix() + " setCurrentRFConf failed end. RuntimeException ";
      failDesc = "RuntimeException";
    }
    catch (Exception localException)
    {
      failMessage = getSubProcessPrefix() + " setCurrentRFConf failed end. Exception ";
      failDesc = "Exception";
    }
    if (failMessage != null) {
      reportFailure(failMessage, failDesc);
    }
  }
  
  /**
   * Requires a logged-in account. It rebuilds the mask when no flag has been stored yet or when
   * the app or ROM version changed; otherwise a pooled task checks that the global setting still
   * agrees with the stored flag.
   */
  public void checkListenTechMask()
  {
    if (StringUtil.isEmpty(AccountManager.getInstance().getUid(this.context), true))
    {
      LogC.info(TAG, getSubProcessPrefix() + "checkListenTechMaskenabled uid is empty");
      return;
    }
    if (NFCPreferences.getInstance(this.context).getInt("isSyncNFC_TAG", -1) == -1)
    {
      LogC.info(TAG, getSubProcessPrefix() + "checkListenTechMaskenabled not have tag");
      updateListenTechMask();
      return;
    }
    // isVersionChanged saves the new versions as a side effect, so this branch fires once per
    // upgrade.
    if (isVersionChanged())
    {
      LogC.info(TAG, getSubProcessPrefix() + "rom version or client version had changed");
      updateListenTechMask();
      return;
    }
    WalletRunnable checkTask = new WalletRunnable()
    {
      @Override
      public void run()
      {
        LogC.info(RFConfChangeManager.TAG, RFConfChangeManager.this.getSubProcessPrefix() + "begin to check prm value.");
        String str = CommonUtil.getGlobalSetting(RFConfChangeManager.this.context, RFConfChangeManager.this.getPrmKey());
        if (str == null)
        {
          LogC.info(RFConfChangeManager.TAG, RFConfChangeManager.this.getSubProcessPrefix() + "getGlobalSettingKey() is null");
          RFConfChangeManager.this.updateListenTechMask();
          return;
        }
        if (str.isEmpty())
        {
          LogC.info(RFConfChangeManager.TAG, RFConfChangeManager.this.getSubProcessPrefix() + "getGlobalSettingKey() len is 0");
          RFConfChangeManager.this.updateListenTechMask();
          return;
        }
        // Expected value form is "flag|issuerKey", for example "1|octopus". A value of just "|"
        // splits to an empty array and also triggers a rebuild.
        String[] arrayOfString = str.split("\\|");
        if (arrayOfString.length == 0)
        {
          LogC.info(RFConfChangeManager.TAG, RFConfChangeManager.this.getSubProcessPrefix() + "prm formart error.");
          RFConfChangeManager.this.updateListenTechMask();
          return;
        }
        int i = NFCPreferences.getInstance(RFConfChangeManager.this.context).getInt("isSyncNFC_TAG", -1);
        // A rebuild happens only on a clear contradiction, "0" against a stored 1 or "1" against a
        // stored 0. Any other first field leaves things as they are.
        if ((("0".equals(arrayOfString[0])) && (i == 1)) || (("1".equals(arrayOfString[0])) && (i == 0)))
        {
          LogC.info(RFConfChangeManager.TAG, RFConfChangeManager.this.getSubProcessPrefix() + "prm value conflicted with IS_SYNC_NFC_TAG. isSyncNFCTAG = " + i);
          RFConfChangeManager.this.updateListenTechMask();
        }
      }
    };
    ThreadPoolFactory.execute(10020, TAG, "checkListenTechMaskenabled", checkTask);
  }
  
  /**
   * Does nothing if the stored flag is already 0. Otherwise it writes "0|null" to the global
   * setting before storing flag 0, so a failed write leaves the stored flag unchanged and a later
   * call tries again.
   */
  @SuppressLint({"NewApi"})
  public void disableListenTechMask()
  {
    LogC.infoMasked(TAG, "disableListenTechMask start", false);
    BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "disableListenTechMask start");
    if (NFCPreferences.getInstance(this.context).getInt("isSyncNFC_TAG", -1) == 0) {
      return;
    }
    try
    {
      CommonUtil.putGlobalSetting(this.context, getPrmKey(), "0|null");
      NFCPreferences.getInstance(this.context).putInt("isSyncNFC_TAG", 0);
      LogC.infoMasked(TAG, "disableListenTechMask, setting getGlobalSettingKey() 0 success", false);
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "disableListenTechMask setting getGlobalSettingKey() success ,the value is 0");
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      LogC.infoMasked(TAG, "disableListenTechMask, setting getGlobalSettingKey() RuntimeException", false);
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "disableListenTechMask setting getGlobalSettingKey() RuntimeException");
      return;
    }
    catch (Exception localException)
    {
      LogC.infoMasked(TAG, "disableListenTechMask, setting getGlobalSettingKey() Exception", false);
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "disableListenTechMask setting getGlobalSettingKey() Exception");
    }
  }
  
  /**
   * Returns the cached optimization conf for the AID if present; otherwise it fetches it from the
   * pass data, saving it to preferences when the second argument is true. An empty AID gives null.
   */
  public String getOptimizationRfConf(String paramString, boolean paramBoolean)
  {
    LogC.infoMasked(TAG, "getOptimizationRFConf start", false);
    if (TextUtils.isEmpty(paramString))
    {
      LogC.infoMasked(TAG, "getOptimizationRFConf getOptimizationRFConf aid is empty", false);
      return null;
    }
    String str = getOptimizationSpValue(paramString);
    if (TextUtils.isEmpty(str))
    {
      LogC.infoMasked(TAG, "getOptimizationRFConf isEmpty", false);
      return fetchOptimizationRfConf(paramString, paramBoolean);
    }
    LogC.infoMasked(TAG, "SP getOptimizationRFConf is not empty", false);
    return str;
  }
  
  /**
   * Reads the card's "radioFrequency" pass attribute as a JSON list of per-device entries and
   * picks the entry for this device. Null is returned on a missing card or route API, empty or
   * malformed JSON, or an empty UDID.
   */
  public final String fetchOptimizationRfConf(String paramString, boolean paramBoolean)
  {
    TACardInfo localTACardInfo = WalletTaManager.getInstance(this.context).getCardByAid(paramString);
    PassCommonRouteApi localPassCommonRouteApi = WalletRouter.getPassCommonRouteApi(this.context);
    if ((localTACardInfo == null) || (localPassCommonRouteApi == null))
    {
      LogC.infoMasked(TAG, "getOptimizationRFConf taCardInfo or passCommonRouteApi is null", false);
      return null;
    }
    String str1 = localPassCommonRouteApi.getPassAttribute(localTACardInfo.getPassTypeId(), localTACardInfo.getPassId(), "radioFrequency");
    AcRadioFrequencyListBean localAcRadioFrequencyListBean;
    try
    {
      if (TextUtils.isEmpty(str1))
      {
        LogC.infoMasked(TAG, "getOptimizationRFConf  data is empty", false);
        return null;
      }
      localAcRadioFrequencyListBean = new Gson().fromJson(str1, AcRadioFrequencyListBean.class);
    }
    catch (JsonSyntaxException localJsonSyntaxException)
    {
      LogC.warnMasked(TAG, " getOptimizationRFConf radioFrequency JsonSyntaxException", false);
      return null;
    }
    String str2 = PhoneDeviceUtil.getUdid(this.context);
    if ((TextUtils.isEmpty(str2)) || (localAcRadioFrequencyListBean == null))
    {
      LogC.infoMasked(TAG, "getOptimizationRFConf  deviceId or acRadioFrequencyListBean is null", false);
      return null;
    }
    LogC.infoMasked(TAG, "acRadioFrequencyListBean.getAcRadioFrequencyBeanList() is not null", false);
    String str3 = getConfContentWithUdid(str2, paramString, localAcRadioFrequencyListBean, false, paramBoolean);
    if (!TextUtils.isEmpty(str3)) {
      return str3;
    }
    LogC.infoMasked(TAG, "Pass getOptimizationRFConf is null", false);
    return null;
  }
  
  /**
   * Scans the entries for one whose identifier equals paramString1: the UDID on the first pass,
   * the device ID once paramBoolean1 is true. The first match returns "deviceRF" or
   * "deviceRF|defaultRF", or null if its device RF is empty, without looking further. When the
   * first pass finds nothing, it recurses once with the real device ID or the CPLC; the second
   * pass returns null on no match, so there is no deeper recursion.
   */
  public final String getConfContentWithUdid(String paramString1, String paramString2, AcRadioFrequencyListBean paramAcRadioFrequencyListBean, boolean paramBoolean1, boolean paramBoolean2)
  {
    LogC.infoMasked(TAG, "getConfContentWithUdid is real deviceId = " + paramBoolean1, false);
    for (int i = 0; i < paramAcRadioFrequencyListBean.getAcRadioFrequencyBeanList().size(); i++)
    {
      AcRadioFrequencyBean localAcRadioFrequencyBean = paramAcRadioFrequencyListBean.getAcRadioFrequencyBeanList().get(i);
      String phoneDeviceId;
      if (paramBoolean1) {
        phoneDeviceId = localAcRadioFrequencyBean.getPhoneDeviceId();
      } else {
        phoneDeviceId = localAcRadioFrequencyBean.getPhoneUdid();
      }
      if (TextUtils.isEmpty(phoneDeviceId))
      {
        LogC.infoMasked(TAG, "pass phoneDeviceId is null", false);
      }
      else if (paramString1.equals(phoneDeviceId))
      {
        String deviceRadioFrequency = localAcRadioFrequencyBean.getDeviceRadioFrequency();
        if (TextUtils.isEmpty(deviceRadioFrequency))
        {
          LogC.infoMasked(TAG, "getDeviceRadioFrequency is empty", false);
          return null;
        }
        String deviceDefaultFrequency = localAcRadioFrequencyBean.getDeviceDefaultFrequency();
        if (!TextUtils.isEmpty(deviceDefaultFrequency)) {
          deviceRadioFrequency = deviceRadioFrequency + "|" + deviceDefaultFrequency;
        }
        // Only the caller that asked for caching (the access-card path) stores the combined string
        // under the hashed AID key.
        if (paramBoolean2) {
          saveOptimizationRf(paramString2, deviceRadioFrequency);
        }
        LogC.infoMasked(TAG, "Pass getOptimizationRFConf is" + localAcRadioFrequencyBean.getDeviceRadioFrequency(), false);
        return deviceRadioFrequency;
      }
    }
    if (paramBoolean1) {
      return null;
    }
    // no match on the udid: retry once with the real device id, falling back to the CPLC
    String str = PhoneDeviceUtil.getRealDeviceId(this.context);
    if (TextUtils.isEmpty(str))
    {
      LogC.infoMasked(TAG, "getOptimizationRFConf  RealDeviceId is null", false);
      str = ESEInfoManager.getInstance(this.context).queryCplc();
    }
    return getConfContentWithUdid(str, paramString2, paramAcRadioFrequencyListBean, true, paramBoolean2);
  }
  
  /**
   * Reads back what saveOptimizationRf stored, using the same hashed key; returns null when
   * absent.
   */
  public final String getOptimizationSpValue(String paramString)
  {
    String str = SHA_256.encrypt(("optimization" + paramString).toUpperCase(Locale.ENGLISH), null);
    return PaySettingPreferences.getInstance(this.context).getString(str, null);
  }
  
  /**
   * Tries the given hashed UID key first, then DefaultFrequencyValue, then SystemFrequencyValue;
   * the result is null only if all three are empty.
   */
  public final String getRfParametersFromSp(Context paramContext, String paramString)
  {
    LogC.infoMasked(TAG, "getRFParameters begin", false);
    paramString = PaySettingPreferences.getInstance(paramContext).getString(paramString, null);
    if (TextUtils.isEmpty(paramString))
    {
      LogC.infoMasked(TAG, "getRFParameters from sp can't match ac card", false);
      String str = PaySettingPreferences.getInstance(paramContext).getString("DefaultFrequencyValue", null);
      paramString = str;
      if (TextUtils.isEmpty(str)) {
        paramString = PaySettingPreferences.getInstance(this.context).getString("SystemFrequencyValue", null);
      }
    }
    return paramString;
  }
  
  /**
   * Asks the vendor adapter whether listen tech mask is enabled and logs how long the reflective
   * call took. Any failure, including a missing vendor class, returns false.
   */
  public boolean isListenTechMaskEnabled()
  {
    try
    {
      long l1 = System.currentTimeMillis();
      Class<?> localClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
      Object localObject = localClass.getDeclaredMethod("getNxpNfcAdapter", new Class[] { NfcAdapter.class }).invoke(null, new Object[] { NfcAdapter.getDefaultAdapter(this.context) });
      boolean bool = ((Boolean)localClass.getDeclaredMethod("isListenTechMaskEnable", new Class[0]).invoke(localObject, new Object[0])).booleanValue();
      long l2 = System.currentTimeMillis();
      LogC.infoMasked(TAG, "Invoke isListenTechMaskEnable cost " + (l2 - l1) + " ms and isListenTechMaskEnable " + bool, false);
      return bool;
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      LogC.info(TAG, "isListenTechMaskenabled NoSuchMethodException");
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      LogC.info(TAG, "isListenTechMaskenabled IllegalAccessException");
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      LogC.info(TAG, "isListenTechMaskenabled InvocationTargetException");
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      LogC.info(TAG, "isListenTechMaskenabled ClassNotFoundException");
    }
    catch (RuntimeException localRuntimeException)
    {
      LogC.info(TAG, "isListenTechMaskenabled RuntimeException");
    }
    catch (Exception localException)
    {
      LogC.info(TAG, "isListenTechMaskenabled Exception");
    }
    return false;
  }
  
  /**
   * Reads the global setting and returns true only when its first '|' field is "1"; an empty or
   * malformed value returns false.
   */
  public boolean isNfcServiceOpenCardEmulation()
  {
    String str1 = CommonUtil.getGlobalSetting(this.context, getPrmKey());
    if (StringUtil.isEmpty(str1, true))
    {
      LogC.info(TAG, "isPrmNfcServiceOpenCardEmulation, prm is empty.");
      return false;
    }
    String[] arrayOfString = str1.split("\\|");
    if (arrayOfString.length == 0)
    {
      LogC.info(TAG, "isPrmNfcServiceOpenCardEmulation, prm formart error.");
      return false;
    }
    if ("1".equals(arrayOfString[0]))
    {
      LogC.info(TAG, "isPrmNfcServiceOpenCardEmulation, card emulation open by nfc service.");
      return true;
    }
    LogC.info(TAG, "isPrmNfcServiceOpenCardEmulation, card emulation open by wallet.prm=" + str1);
    return false;
  }
  
  /**
   * Returns true when the vendor adapter factory can be called and its NfcEventCallback nested
   * class exists, even if the adapter it returns is null; only the analytics event depends on a
   * non-null adapter. Checked reflection failures return false, and runtime exceptions are not
   * caught here.
   */
  public boolean isSupportNfcSimulation()
  {
    try
    {
      Object localObject = Class.forName("com.nxp.nfc.NxpNfcAdapter").getDeclaredMethod("getNxpNfcAdapter", new Class[] { NfcAdapter.class }).invoke(null, new Object[] { NfcAdapter.getDefaultAdapter(this.context) });
      Class.forName("com.nxp.nfc.NxpNfcAdapter$NfcEventCallback");
      if (localObject != null) {
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "isSupportNFCSimulation");
      }
      return true;
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      LogC.info(TAG, getSubProcessPrefix() + "isSupportNFCSimulation, NoSuchMethodException");
      return false;
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      LogC.info(TAG, getSubProcessPrefix() + "isSupportNFCSimulation IllegalAccessException");
      return false;
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      LogC.info(TAG, getSubProcessPrefix() + "isSupportNFCSimulation InvocationTargetException");
      return false;
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      LogC.info(TAG, getSubProcessPrefix() + "isSupportNFCSimulation ClassNotFoundException");
    }
    return false;
  }
  
  /**
   * On return code 0 it filters the server radio data for the report, then applies whatever
   * SystemFrequencyValue preferences hold. It sets the system flag that makes
   * setPublicRfConfParams delay later queries and records the query time. On failure it still
   * applies any stored SystemFrequencyValue and reports the failure.
   */
  public void onSystemRadioResponse(SystemRadioFrequencyResponse paramSystemRadioFrequencyResponse, String paramString1, String paramString2)
  {
    if (paramSystemRadioFrequencyResponse.getReturnCode() == 0)
    {
      String str1 = RFConfigUtils.filterRFConf(this.context, paramSystemRadioFrequencyResponse.getRadioData(), true);
      String str2 = PaySettingPreferences.getInstance(this.context).getString("SystemFrequencyValue", null);
      if (!TextUtils.isEmpty(str2)) {
        setRfConfig(str2, this.packageName, paramString1, paramString2);
      }
      RFConfigUtils.reportAccessCardRFResult(true, "setROMRFConf", str1);
      LogC.infoMasked(TAG, "querySystemRadioDataForPublicCard system radio for setConfigMethod confContent success save to SP", false);
      PaySettingPreferences.getInstance(this.context).putBoolean("sp_RF_SYSTEM_flag", true);
      UserCenterPreferences.getInstance(BaseCommonContext.getContext().getApplicationContext()).putLong("system_all_public_radio_conf_last_query_time", System.currentTimeMillis());
      return;
    }
    String str3 = PaySettingPreferences.getInstance(this.context).getString("SystemFrequencyValue", null);
    if (!TextUtils.isEmpty(str3)) {
      setRfConfig(str3, this.packageName, paramString1, paramString2);
    }
    RFConfigUtils.reportAccessCardRFResult(false, "setROMRFConf", "");
  }
  
  /**
   * Stores the pass config flag for ROM RF config in user preferences when the route API exists,
   * then returns RFConfigUtils.isOpenRomRFConfig.
   */
  public final boolean queryRomRfConfigFlag(Context paramContext)
  {
    LogC.infoMasked(TAG, "queryRomRFConfigFlag begin", false);
    PassCommonRouteApi localPassCommonRouteApi = WalletRouter.getPassCommonRouteApi(paramContext);
    if (localPassCommonRouteApi != null)
    {
      int i = localPassCommonRouteApi.getConfigFlag("accesscard_rom_rfconfig");
      UserCenterPreferences.getInstance(paramContext).putInt("key_access_rom_rfconfig", i);
      LogC.infoMasked(TAG, "queryRomRFConfigFlag romRFConfigFlag : == " + i, false);
    }
    return RFConfigUtils.isOpenRomRFConfig(paramContext);
  }
  
  /**
   * Stops when SystemAllRadioFrequencyTask.needUpdatePublicRadioConf returns true or when ROM RF
   * config is off even after refreshing its flag. Otherwise it queries the server for this model
   * and ROM version on the calling thread and processes the response on the pool.
   */
  public void queryPublicRadioData(String paramString1, String paramString2)
  {
    if (SystemAllRadioFrequencyTask.needUpdatePublicRadioConf(this.context))
    {
      LogC.info(TAG, "querySystemRadioDataForPublicCard has valid data");
      return;
    }
    boolean bool = RFConfigUtils.isOpenRomRFConfig(this.context);
    if (!bool) {
      bool = queryRomRfConfigFlag(this.context);
    }
    if (!bool)
    {
      LogC.infoMasked(TAG, "querySystemRadioDataForPublicCard not support RF", false);
      return;
    }
    LogC.infoMasked(TAG, "querySystemRadioDataForPublicCard start to get system radio by rom and terminal", false);
    WiseCloudVirtualCardServer localWiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(this.context, "VirtualCard");
    SystemRadioFrequencyRequest localSystemRadioFrequencyRequest = new SystemRadioFrequencyRequest();
    localSystemRadioFrequencyRequest.setTerminal(Build.MODEL);
    localSystemRadioFrequencyRequest.setRomVersion(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
    SystemRadioFrequencyResponse localSystemRadioFrequencyResponse = localWiseCloudVirtualCardServer.querySystemRadioFrequency(localSystemRadioFrequencyRequest);
    ThreadPoolFactory.execute(10020, TAG, "processRFConf", () -> onSystemRadioResponse(localSystemRadioFrequencyResponse, paramString1, paramString2));
  }
  
  /**
   * Writes "flag|issuerKey" to the global setting, for example "1|DCEP_PBOC", and stores the same
   * flag under isSyncNFC_TAG. A failure is logged and reported, and the stored flag is not
   * written.
   */
  public void saveListenTechMaskResult(String paramString, int paramInt)
  {
    try
    {
      CommonUtil.putGlobalSetting(this.context, getPrmKey(), paramInt + "|" + paramString);
      NFCPreferences.getInstance(this.context).putInt("isSyncNFC_TAG", paramInt);
      paramString = "updateListenTechMaskEnabled setting getGlobalSettingKey() success ,the value is " + paramInt + ", issuerName" + paramString;
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, paramString);
      LogC.info(TAG, getSubProcessPrefix() + paramString);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      LogC.info(TAG, getSubProcessPrefix() + "updateListenTechMaskEnabled, setting getGlobalSettingKey() RuntimeException");
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "updateListenTechMaskEnabled setting getGlobalSettingKey() RuntimeException");
      return;
    }
    catch (Exception localException)
    {
      LogC.info(TAG, getSubProcessPrefix() + "updateListenTechMaskEnabled, setting getGlobalSettingKey() Exception");
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "updateListenTechMaskEnabled setting getGlobalSettingKey() Exception");
    }
  }
  
  /**
   * The entry point for default-card changes. It clears the duplicate memory when forced or on a
   * reset of a non-type-1 card, skips repeats, then routes access cards (type 4), white cards
   * (type 6) and all other cards to their own conf sources. For other cards, a type 2 issuer may
   * first need a blocking file sync.
   */
  public void setDefaultCardRFConfig(int paramInt, boolean paramBoolean, BaseCardInfo paramBaseCardInfo)
  {
    LogC.info(TAG, getSubProcessPrefix() + "setDefaultCardRFConf, changeRFInfo begin eventType : " + paramInt + " forceChange : " + paramBoolean);
    if (!NfcUtil.isNfcAbilityReady(this.context))
    {
      LogC.info(TAG, getSubProcessPrefix() + "setDefaultCardRFConf, changeRFInfo failed end.do not match HUAWEI PAY condition.");
      return;
    }
    if (paramBaseCardInfo == null)
    {
      LogC.e(TAG, getSubProcessPrefix() + "setDefaultCardRFConf, changeRFInfo failed end. the target taCardInfo is null.");
      return;
    }
    this.cardGroupType = paramBaseCardInfo.getCardGroupType();
    boolean bool1;
    if (this.cardGroupType == 1) {
      bool1 = true;
    } else {
      bool1 = false;
    }
    boolean bool2;
    if (this.cardGroupType == 4) {
      bool2 = true;
    } else {
      bool2 = false;
    }
    boolean bool3;
    if (this.cardGroupType == 6) {
      bool3 = true;
    } else {
      bool3 = false;
    }
    boolean bool4;
    if (this.cardGroupType == 2) {
      bool4 = true;
    } else {
      bool4 = false;
    }
    // Example: a reset for a card of type 2 clears the handled state so the same issuer is applied
    // again, while a reset for type 1 keeps it unless forceChange is true.
    if ((paramBoolean) || ((paramInt == 2) && (!bool1)))
    {
      this.handledIssuerId = null;
      this.handledCardGroupType = 0;
    }
    this.issuerId = paramBaseCardInfo.getIssuerId();
    this.cardGroupType = paramBaseCardInfo.getCardGroupType();
    // Non-access, non-white cards count as a duplicate when the issuer matches the last handled
    // one. Type 1 cards count as a duplicate on group type alone, so switching between two type 1
    // cards reuses the conf already set.
    if (((TextUtils.equals(this.issuerId, this.handledIssuerId)) && (!bool2) && (!bool3)) || ((this.cardGroupType == this.handledCardGroupType) && (bool1)))
    {
      LogC.info(TAG, getSubProcessPrefix() + "setDefaultCardRFConf, changeRFInfo success end. duplicate set." + "mWaitingHandleIssuerId : " + this.issuerId + " mHandledIssuerId : " + this.handledIssuerId + " mWaitingHandleType : " + paramBaseCardInfo.getCardGroupType() + " mHandledCardGroupType : " + this.handledCardGroupType);
      return;
    }
    if (bool2)
    {
      LogC.infoMasked(TAG, "isAccessCard set RF begin", false);
      // Access cards use their own duplicate check by AID, since the handled-issuer test above
      // excludes them.
      if (TextUtils.equals(this.cachedNfcUsedAid, paramBaseCardInfo.getAid())) {
        return;
      }
      this.cachedNfcUsedAid = paramBaseCardInfo.getAid();
      setAccessCardRFConf(paramBaseCardInfo);
      return;
    }
    if (bool3)
    {
      setWhiteCardRFConf(paramBaseCardInfo);
      return;
    }
    String str1 = this.cardPicRescManager.getRFConfFilePath(this.issuerId);
    String str2 = this.cardPicRescManager.getRFConfFilePath("rfconf_default_issuer");
    // From here until the conf is applied the RF configuration counts as changing.
    this.rfConfChanging = true;
    boolean[] arrayOfBoolean = new boolean[1];
    arrayOfBoolean[0] = false;
    // A sync runs only for type 2 cards whose issuer has a matching DB row for this device and ROM
    // version but no downloaded conf file yet. The shared flag array lets the pool thread's
    // callback release the wait below.
    if ((bool4) && (hasMatchingRfConf(this.issuerId)) && (!isFileExists(str1)))
    {
      arrayOfBoolean[0] = true;
      ThreadPoolFactory.execute(10010, TAG, "setDefaultCardRFConf", () -> syncRfConfig(arrayOfBoolean));
    }
    // wait until the issuer RF conf sync reports back
    synchronized (SYNC_LOCK)
    {
      try
      {
        while (arrayOfBoolean[0])
        {
          // There is no notify; each wait lasts at most one second and then checks the flag again.
          // An interrupt ends the wait early and the apply goes ahead with whatever files exist.
          SYNC_LOCK.wait(1000L);
          LogC.debug(TAG, "RFConfChangeManager, syncRfConfigByIssuerId done");
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        LogC.e(TAG, "RFConfChangeManager, InterruptedException");
      }
    }
    // Runs after the sync so that a newly downloaded issuer file is found first.
    setDefaultCardRFConf(str1, str2, paramBaseCardInfo.getAid());
    this.rfConfChanging = false;
  }

  /** Set while setDefaultCardRFConfig syncs and applies a card's RF configuration. */
  public volatile boolean rfConfChanging;

  public boolean isRfConfChanging()
  {
    return this.rfConfChanging;
  }
  
  /**
   * Re-applies the default card's RF config, forcing it past the duplicate check (a card was
   * removed, or a swipe changed the config).
   */
  public void refreshRfConfig()
  {
    setDefaultCardRFConfig(EVENT_TYPE_RESET, true, WalletTaManager.getOrInitInstance(this.context).getDefaultCardInfo());
  }

  public void refreshConfig()
  {
    refreshRfConfig();
  }

  public void restoreConfig()
  {
    refreshRfConfig();
  }

  /**
   * Lets outside callers preset the AID that the access-card duplicate check compares against.
   */
  public void setLastAccessAid(String paramString)
  {
    this.cachedNfcUsedAid = paramString;
  }
  
  /**
   * Applies the default part of a cached or pass-derived "deviceRF|defaultRF" value without
   * caching it. For example "R|D" applies "D", while a value without '|' applies nothing.
   */
  public void setOptimizationRfConfForCard(BaseCardInfo paramBaseCardInfo)
  {
    if (paramBaseCardInfo == null) {
      return;
    }
    String str1 = WalletCommonCheckAuthManager.maskMiddleChars(extractUid(paramBaseCardInfo.getUid()));
    String str3 = paramBaseCardInfo.getAid();
    String str2 = getOptimizationRfConf(str3, false);
    if ((!TextUtils.isEmpty(str2)) && (str2.contains("|")))
    {
      String[] arrayOfString = str2.split("\\|");
      if (arrayOfString.length > 1) {
        setRfConfig(arrayOfString[1], this.packageName, str1, str3);
      }
    }
  }
  
  /**
   * Needs a logged-in user. The first query runs at once; after a successful system query has set
   * sp_RF_SYSTEM_flag, it runs after the pool's default delay. It queries with no UID or AID, so
   * an apply from it carries neither.
   */
  public void setPublicRfConfParams(Context paramContext)
  {
    if (!AccountManager.getInstance().isLogin(paramContext))
    {
      LogC.warnMasked(TAG, "setPublicRfcParmers is finish because of user is not login out", false);
      return;
    }
    LogC.infoMasked(TAG, "setPublicRfcParmers is begin for setConfigMethod confContent", false);
    long l = 0L;
    if (PaySettingPreferences.getInstance(this.context).getBoolean("sp_RF_SYSTEM_flag")) {
      l = ThreadPoolFactory.getDefaultDelay();
    }
    ThreadPoolFactory.executeDelayed(l, 10030, TAG, "querySystemRadioDataForPublicCard", new WalletRunnable()
    {
      @Override
      public void run()
      {
        RFConfChangeManager.this.queryPublicRadioData(null, null);
      }
    });
  }
  
  /**
   * Always uses this class's TAG as the second prefix part and ignores the one passed in.
   */
  @Override
  public void setProcessPrefix(String paramString1, String paramString2)
  {
    super.setProcessPrefix(paramString1, TAG);
  }
  
  /**
   * Single funnel for every apply, with arguments content (null clears), package name, UID label
   * and AID.
   */
  public void setRfConfig(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    applyRfConfig(paramString1, paramString2, paramString3, paramString4);
  }
  
  /**
   * Skips the card if SystemAllRadioFrequencyTask.isPassIdMatched accepts it against the last
   * handled issuer. Otherwise it takes the first non-empty of the user, third-party pass and
   * target confs, then the DefaultFrequencyValue and SystemFrequencyValue preferences, then the
   * default-issuer file, and finally null content.
   */
  public final void setWhiteCardRFConf(BaseCardInfo paramBaseCardInfo)
  {
    if (SystemAllRadioFrequencyTask.isPassIdMatched(paramBaseCardInfo, this.handledIssuerId))
    {
      LogC.info(TAG, "setWhiteCardRFConf same card ");
      return;
    }
    String str = SystemAllRadioFrequencyTask.getWhiteCardRFConfByUser(paramBaseCardInfo);
    if (TextUtils.isEmpty(str)) {
      str = SystemAllRadioFrequencyTask.getTargetRFConfByThirdPass(paramBaseCardInfo);
    }
    if (TextUtils.isEmpty(str)) {
      str = SystemAllRadioFrequencyTask.getTargetRFConf(paramBaseCardInfo);
    }
    // Only an exact "main|default" pair is split: the main part is applied and the default part is
    // saved as DefaultFrequencyValue. A value with three or more fields is applied whole.
    if ((!TextUtils.isEmpty(str)) && (str.contains("|")))
    {
      String[] arrayOfString = str.split("\\|");
      if (arrayOfString.length == 2)
      {
        str = arrayOfString[0];
        PaySettingPreferences.getInstance(this.context).putString("DefaultFrequencyValue", arrayOfString[1]);
      }
      else
      {
        LogC.info(TAG, "setWhiteCardRFConf not has default config");
      }
    }
    if (TextUtils.isEmpty(str)) {
      str = PaySettingPreferences.getInstance(this.context).getString("DefaultFrequencyValue", null);
    }
    if (TextUtils.isEmpty(str)) {
      str = PaySettingPreferences.getInstance(this.context).getString("SystemFrequencyValue", null);
    }
    if (!TextUtils.isEmpty(str))
    {
      setRfConfig(str, this.packageName, null, paramBaseCardInfo.getAid());
      return;
    }
    LogC.info(TAG, "setWhiteCardRFConf default");
    String str2 = this.cardPicRescManager.getRFConfFilePath("rfconf_default_issuer");
    if (isFileExists(str2))
    {
      this.rfConfigPath = str2;
      setRfConfFromFile(str2, null, paramBaseCardInfo.getAid());
      LogC.infoMasked(TAG, "setACDefaultCardRFConf, changeRFInfo end.RF conf for issuer<" + this.issuerId + "> does not exists. set acdefault RF", false);
      return;
    }
    setRfConfig(null, this.packageName, null, paramBaseCardInfo.getAid());
  }
  
  /**
   * Asks the sync API to fetch the current issuer's conf files. The callback clears the wait flag
   * whatever the result code, so setDefaultCardRFConfig continues after a failed sync as well.
   */
  public final void syncRfConfig(boolean[] paramArrayOfBoolean)
  {
    LogC.info(TAG, "RFConfChangeManager setDefaultCardRFConf issuer RFConf not exists, start syncRfconfig");
    Router.getRfConfigSyncApi(this.context).syncRfConfig(this.issuerId, (paramString, paramInt) -> {
      LogC.info(TAG, "RFConfChangeManager syncRFConfFilesResult syncRFConfFileResultCode = " + paramInt);
      paramArrayOfBoolean[0] = false;
    });
  }
  
  /**
   * Skipped while CardEmuScheduleUtil reports a lock. Otherwise it queues updateListenTechMaskTask
   * on a lazily created single-thread executor.
   */
  @SuppressLint({"NewApi"})
  public void updateListenTechMask()
  {
    if (CardEmuScheduleUtil.isLocked())
    {
      LogC.info(TAG, "updateListenTechMaskenabled, is locked");
      return;
    }
    BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "updateListenTechMaskenabled start");
    Runnable localRunnable = () -> updateListenTechMaskTask();
    synchronized (this)
    {
      if (this.executor == null) {
        // At most one task runs, with three more queued. When a fourth is waiting, the oldest
        // queued request is dropped, which is harmless because each task reads the default card
        // afresh.
        this.executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(3), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
      }
    }
    try
    {
      this.executor.execute(localRunnable);
    }
    catch (RejectedExecutionException | NullPointerException localException)
    {
      LogC.info(TAG, getSubProcessPrefix() + "updateListenTechMaskenabled, setting getGlobalSettingKey() Exception");
    }
  }
  
  /**
   * For the access-card authentication switch: with an access or white default card (a group type
   * that checkAuth decides for) the stored flag follows enabled, else 0 when NFC simulation is not
   * supported. Other switches and other default cards take the usual updateListenTechMask path.
   */
  public void updateAccesscardListenTechMask(boolean enabled, boolean isAccessCard)
  {
    // A missing default card counts as type 9 and takes the usual path.
    TACardInfo card = WalletTaManager.getInstance(this.context).getDefaultCard();
    int type = card == null ? 9 : card.getCardGroupType();
    if (!isAccessCard || type == 9 || type == 1 || type == 20 || type == 3)
    {
      updateListenTechMask();
      return;
    }
    CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCacheApi(this.context);
    IssuerInfoItem issuer = cacheApi == null ? null : cacheApi.getIssuerInfo(card.getIssuerId());
    if (issuer == null)
    {
      LogC.info(TAG, getSubProcessPrefix() + "updateAccesscardListenTechMask, issuerInfoItem = null");
      return;
    }
    String issuerKey = resolveIssuerKey(issuer);
    // The flag is 1 only when the switch is on and NFC simulation is supported; the support check
    // runs on the pool thread.
    ThreadPoolFactory.execute(10020, TAG, "updateAccesscardListenTechMask",
        () -> saveListenTechMaskResult(issuerKey, enabled && isSupportNfcSimulation() ? 1 : 0));
  }
  
  /**
   * Works out the issuer key and flag for the default card and saves them. With no card or type 9
   * it writes "0|null". Type 20 uses "DCEP_PBOC", and other types use the issuer lookup. The flag
   * is 0 when isNeedResumeCardEmu is true; otherwise it is 1 if NFC simulation is supported. A
   * missing cache API or issuer record leaves the setting unchanged.
   */
  public final void updateListenTechMaskTask()
  {
    LogC.infoMasked(TAG, "execute_t_wallet_RF_1_RFConfChangeManager_updateListenTechMaskenabled", false);
    TACardInfo localTACardInfo = WalletTaManager.getInstance(this.context).getDefaultCard();
    if ((localTACardInfo == null) || (localTACardInfo.getCardGroupType() == 9))
    {
      LogC.info(TAG, getSubProcessPrefix() + "updateListenTechMaskenabled,  not have defaultCardInfo");
      CommonUtil.putGlobalSetting(this.context, getPrmKey(), "0|null");
      NFCPreferences.getInstance(this.context).putInt("isSyncNFC_TAG", 0);
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "updateListenTechMaskenabled is not have defaultCardInfo");
      return;
    }
    String issuerKey;
    if (localTACardInfo.getCardGroupType() == 20)
    {
      LogC.info(TAG, "updateListenTechMaskenabled, cardGroupType is CARD_GROUP_TYPE_DCEP");
      issuerKey = "DCEP_PBOC";
    }
    else
    {
      CardAndIssuerInfoCacheApi localCardAndIssuerInfoCacheApi = Router.getCardAndIssuerInfoCacheApi(this.context);
      if (localCardAndIssuerInfoCacheApi == null)
      {
        LogC.info(TAG, "updateListenTechMaskenabled, cardAndIssuerInfoCacheApi = null");
        return;
      }
      IssuerInfoItem localIssuerInfoItem = localCardAndIssuerInfoCacheApi.getIssuerInfo(localTACardInfo.getIssuerId());
      if (localIssuerInfoItem == null)
      {
        LogC.info(TAG, getSubProcessPrefix() + "updateListenTechMaskenabled, issuerInfoItem = null");
        return;
      }
      issuerKey = resolveIssuerKey(localIssuerInfoItem);
    }
    // This branch takes in every bank, DCEP, type 3 and 9 card and any card whose auth check
    // passes, so flag 1 is possible only for other group types whose checkAuth returns false.
    if (isNeedResumeCardEmu(this.context, localTACardInfo))
    {
      String str = getSubProcessPrefix() + "updateListenTechMaskEnabled, the defaultCard type is BANK=1/ACCESS=4/white=6,defaultCardInfo.getCardGroupType() ==" + localTACardInfo.getCardGroupType();
      LogC.info(TAG, str);
      BaseHianalyticsUtil.reportEvent("swipe_tag", 2, str);
      saveListenTechMaskResult(issuerKey, 0);
      return;
    }
    if (isSupportNfcSimulation())
    {
      LogC.info(TAG, getSubProcessPrefix() + "updateListenTechMaskEnabled, is Support NFCSimulation");
      saveListenTechMaskResult(issuerKey, 1);
    }
    else
    {
      LogC.info(TAG, getSubProcessPrefix() + "updateListenTechMaskEnabled, is unSupport NFCSimulation");
      saveListenTechMaskResult(issuerKey, 0);
    }
  }
}
