/*
 * Decides whether the bank's app is installed and genuine, then launches it or sends the user to
 * an app store page for it. The store and bank package depend on the device: the HMS package is
 * used when HMS Core and a verified AppGallery are present, otherwise the GMS package if a
 * verified Play Store is present. Package names, allowed hashes and minimum versions live in
 * shared static fields. They start from built-in defaults, are overlaid from SharedPreferences by
 * loadFromPreferences, and are replaced by remote dictionary config that loadRemoteConfig fetches
 * on a pool thread and saveToPreferences writes back. launchApp, openBankApp and
 * verifyInstalledPackage start initAsync when config is not ready but do not wait, so they may run
 * on cached or default values.
 */
package com.huawei.wallet.business.bancomat.inapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.oto.exception.HwWalletException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IntesaUtil
{
  /**
   * These key strings name entries in the app_market_sp and intesa_sp preference files and in the
   * remote JSON, and the code below repeats them as literals. The DEFAULT_ constants are the
   * values used when a key is absent.
   */
  public static final String APP_GALLERY_DETAIL_INTENT_KEY = "APP_GALLERY_DETAIL_INTENT";
  public static final String APP_GALLERY_PACKAGE_HASH_KEY = "APP_GALLERY_PACKAGE_HASH";
  public static final String APP_GALLERY_PACKAGE_NAME_KEY = "APP_GALLERY_PACKAGE_NAME";
  public static final String APP_MARKET_PREFS_NAME = "app_market_sp";
  public static final String DEFAULT_APP_GALLERY_PACKAGE = "com.huawei.appmarket";
  public static final String DEFAULT_APP_GALLERY_DETAIL_INTENT = "com.huawei.appmarket.intent.action.AppDetail";
  /**
   * These built-in allowed-hash sets are filled in the static block and serve as fallbacks when
   * the preference files hold no set.
   */
  public static final Set<String> DEFAULT_APP_GALLERY_HASHES,DEFAULT_BANK_GMS_HASHES,DEFAULT_BANK_HMS_HASHES,DEFAULT_PLAY_STORE_HASHES;
  public static final int DEFAULT_BANK_GMS_MIN_VERSION = 0;
  public static final String DEFAULT_BANK_GMS_PACKAGE = "com.latuabancaperandroid";
  public static final int DEFAULT_BANK_HMS_MIN_VERSION = 0;
  public static final String DEFAULT_BANK_HMS_PACKAGE = "com.intesasanpaolo.mobilebanking.huawei";
  public static final String DEFAULT_PLAY_STORE_DETAIL_SCHEME = "market://details?id=";
  public static final String DEFAULT_PLAY_STORE_PACKAGE = "com.android.vending";
  public static final String BANK_GMS_MIN_VERSION_KEY = "INTESA_GMS_MIN_VERSION";
  public static final String BANK_GMS_PACKAGE_HASH_KEY = "INTESA_GMS_PACKAGE_HASH";
  public static final String BANK_GMS_PACKAGE_NAME_KEY = "INTESA_GMS_PACKAGE_NAME";
  public static final String BANK_HMS_MIN_VERSION_KEY = "INTESA_HMS_MIN_VERSION";
  public static final String BANK_HMS_PACKAGE_HASH_KEY = "INTESA_HMS_PACKAGE_HASH";
  public static final String BANK_HMS_PACKAGE_NAME_KEY = "INTESA_HMS_PACKAGE_NAME";
  public static final String BANK_PREFS_NAME = "intesa_sp";
  public static final String LOG_TAG = "IntesaUtil";
  public static final String PLAY_STORE_DETAIL_SCHEME_KEY = "GOOGLE_PLAY_STORE_DETAIL_SCHEME";
  public static final String PLAY_STORE_PACKAGE_HASH_KEY = "GOOGLE_PLAY_STORE_PACKAGE_HASH";
  public static final String PLAY_STORE_PACKAGE_NAME_KEY = "GOOGLE_PLAY_STORE_PACKAGE_NAME";
  /**
   * The verify and launch methods read this live config. loadFromPreferences writes it on the
   * caller's thread and loadRemoteConfig on a pool thread, and the volatile hash sets are only
   * ever replaced whole by assignment.
   */
  public static String appGalleryDetailIntent;
  public static volatile Set<String> appGalleryHashes;
  public static String appGalleryPackage;
  /**
   * Each flag is set only after its remote JSON section parses fully. The two flags together make
   * isConfigReady, and saveToPreferences writes only the sections whose flag is set.
   */
  public static boolean appMarketConfigLoaded;
  /**
   * This flag blocks a second concurrent remote fetch. loadRemoteConfig clears it on every exit
   * path, so the next initAsync can retry after a failed fetch.
   */
  public static volatile boolean initInProgress;
  public static String bankGmsPackage;
  public static volatile Set<String> bankGmsHashes;
  public static int bankGmsMinVersion;
  public static String bankHmsPackage;
  public static volatile Set<String> bankHmsHashes;
  public static int bankHmsMinVersion;
  public static boolean bankConfigLoaded;
  public static String playStoreDetailScheme;
  public static String playStorePackage;
  public static volatile Set<String> playStoreHashes;

  /**
   * Synchronized so that two callers cannot both see initInProgress as false and start two
   * fetches. It returns at once when config is already loaded or a fetch is running.
   */
  public static synchronized void initAsync()
  {
    if (isConfigReady()) {
      return;
    }
    if (initInProgress) {
      return;
    }
    // Preferences are read synchronously first, so callers that go on right after this call use
    // the last saved or default values while the remote fetch runs.
    loadFromPreferences();
    initInProgress = true;
    // The remote fetch runs on the thread pool, and this method does not wait for it.
    ThreadPoolFactory.executeByType(10010, IntesaUtil.class.getName(), "init", () -> loadRemoteConfig());
  }

  public static boolean isConfigReady()
  {
    return (bankConfigLoaded) && (appMarketConfigLoaded);
  }

  public static void launchApp(@Nullable Context context, @Nullable String uri, @NonNull HashMap<String, String> extras, @Nullable String source)
    throws HwWalletException
  {
    // Config may still be loading, in which case the checks below use cached or default values.
    if (!isConfigReady()) {
      initAsync();
    }
    // Any result other than OK, including a bad signature or bad version, reaches the caller as
    // code 2. verifyInstalledPackage may itself throw code 1 on a device with neither store.
    if (verifyInstalledPackage() != PackageVerifyResult.OK) {
      throw new HwWalletException(2, "App is not installed");
    }
    SafeIntent intent;
    // Maps package name to intent action. For example, "pkg.a|ACT_A;pkg.b|ACT_B" gives two
    // entries; "pkg.c" or "a|b|c" is skipped for not splitting into exactly two parts; a repeated
    // package keeps its last action.
    HashMap actionsByPackage = new HashMap<>();
    if (source != null)
    {
      // Entries are "packageName|action", separated by ';'
      LogC.debug(LOG_TAG, "source: " + source);
      String[] entries = source.split(";");
      int count = entries.length;
      for (int index = 0; index < count; index++)
      {
        String sourceData = entries[index];
        LogC.debug(LOG_TAG, "sourceData: " + sourceData);
        String[] parts = sourceData.split("\\|");
        if (parts.length == 2) {
          actionsByPackage.put(parts[0], parts[1]);
        }
      }
    }
    String launchPackage = null;
    // The HMS package is chosen only when AppGallery is usable and the HMS bank app passes both
    // the hash check and the minimum-version check.
    if (isAppGalleryAvailable() && verifyPackage(bankHmsPackage, bankHmsHashes, bankHmsMinVersion) == PackageVerifyResult.OK) {
      launchPackage = bankHmsPackage;
    }
    // Checked after AppGallery and used only when the HMS bank app was not chosen, as in verifyInstalledPackage.
    if (launchPackage == null && isPlayStoreAvailable()) {
      launchPackage = bankGmsPackage;
    }
    // A caller-supplied action for the chosen package wins. Otherwise the package's launcher
    // intent is used, and if it has none, a bare VIEW intent.
    if (actionsByPackage.containsKey(launchPackage))
    {
      intent = new SafeIntent(new Intent((String)actionsByPackage.get(launchPackage)));
    }
    else
    {
      Intent launchIntent = ApplicationContext.getContext().getPackageManager().getLaunchIntentForPackage(launchPackage);
      if (launchIntent != null) {
        intent = new SafeIntent(launchIntent);
      } else {
        intent = new SafeIntent(new Intent("android.intent.action.VIEW"));
      }
    }
    // Pinning the package stops a custom action or a VIEW intent from resolving to another app.
    intent.setPackage(launchPackage);
    String tag = LOG_TAG;
    LogC.debug(tag, "launchPackageName" + launchPackage);
    LogC.debug(tag, "launchIntent" + (String)actionsByPackage.get(launchPackage));
    // The uri becomes the intent data, and each extras entry is added as a string extra.
    if (uri != null) {
      intent.setData(Uri.parse(uri));
    }
    for (Map.Entry<String, String> entry : extras.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }
    // A null context falls back to the application-wide context from BaseCommonContext.
    Context launchContext = context;
    if (context == null) {
      launchContext = BaseCommonContext.getContext();
    }
    SafeStartActivityUtil.startContextActivity(launchContext, intent);
  }

  /**
   * Each field takes the value last saved by saveToPreferences, or its built-in default when the
   * key is absent. This overwrites any values loadRemoteConfig has already set and leaves the
   * loaded flags unchanged.
   */
  public static void loadFromPreferences()
  {
    SharedPreferences appMarketPreferences = BaseCommonContext.getContext().getSharedPreferences("app_market_sp", Context.MODE_PRIVATE);
    appGalleryPackage = appMarketPreferences.getString("APP_GALLERY_PACKAGE_NAME", "com.huawei.appmarket");
    appGalleryDetailIntent = appMarketPreferences.getString("APP_GALLERY_DETAIL_INTENT", "com.huawei.appmarket.intent.action.AppDetail");
    appGalleryHashes = appMarketPreferences.getStringSet("APP_GALLERY_PACKAGE_HASH", DEFAULT_APP_GALLERY_HASHES);
    playStorePackage = appMarketPreferences.getString("GOOGLE_PLAY_STORE_PACKAGE_NAME", "com.android.vending");
    playStoreDetailScheme = appMarketPreferences.getString("GOOGLE_PLAY_STORE_DETAIL_SCHEME", "market://details?id=");
    playStoreHashes = appMarketPreferences.getStringSet("GOOGLE_PLAY_STORE_PACKAGE_HASH", DEFAULT_PLAY_STORE_HASHES);
    SharedPreferences bankPreferences = BaseCommonContext.getContext().getSharedPreferences("intesa_sp", Context.MODE_PRIVATE);
    bankGmsPackage = bankPreferences.getString("INTESA_GMS_PACKAGE_NAME", "com.latuabancaperandroid");
    bankGmsHashes = bankPreferences.getStringSet("INTESA_GMS_PACKAGE_HASH", DEFAULT_BANK_GMS_HASHES);
    bankGmsMinVersion = bankPreferences.getInt("INTESA_GMS_MIN_VERSION", 0);
    bankHmsPackage = bankPreferences.getString("INTESA_HMS_PACKAGE_NAME", "com.intesasanpaolo.mobilebanking.huawei");
    bankHmsHashes = bankPreferences.getStringSet("INTESA_HMS_PACKAGE_HASH", DEFAULT_BANK_HMS_HASHES);
    bankHmsMinVersion = bankPreferences.getInt("INTESA_HMS_MIN_VERSION", 0);
  }

  /**
   * Opens a store page for the bank app. It returns without doing anything when
   * verifyInstalledPackage already reports OK.
   */
  public static void openBankApp()
    throws HwWalletException
  {
    if (!isConfigReady()) {
      initAsync();
    }
    if (verifyInstalledPackage() == PackageVerifyResult.OK) {
      return;
    }
    // When both stores are usable, the Play Store intent built below replaces the AppGallery one.
    Intent intent = null;
    if (isAppGalleryAvailable())
    {
      // The AppGallery detail page is opened through its configured action, with the HMS bank
      // package passed in the APP_PACKAGENAME extra.
      Intent detailIntent = new Intent(appGalleryDetailIntent);
      detailIntent.setPackage(appGalleryPackage);
      detailIntent.putExtra("APP_PACKAGENAME", bankHmsPackage);
      intent = detailIntent;
    }
    String tag = LOG_TAG;
    LogC.info(tag, "is HMS: " + isAppGalleryAvailable());
    if (isPlayStoreAvailable())
    {
      intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(playStoreDetailScheme + bankGmsPackage));
      intent.setPackage(playStorePackage);
    }
    LogC.info(tag, "is GMS: " + isPlayStoreAvailable());
    SafeStartActivityUtil.startContextActivity(ApplicationContext.getContext(), intent);
  }

  /**
   * Requires HMS Core and an installed AppGallery whose hashes match; the version is not checked
   * because the minimum is 0. The && skips the package lookup when HMS Core is missing.
   */
  public static boolean isAppGalleryAvailable()
  {
    return EnvCommonUtil.isHmsCoreAvailable() && verifyPackage(appGalleryPackage, appGalleryHashes, 0) == PackageVerifyResult.OK;
  }

  /**
   * Checks installation, then versionCode against minVersionCode, then PackageUtil.checkSignature
   * against allowedHashes, and the first failure decides the result. With a minimum of 0, any
   * installed version passes the version step. A RuntimeException from the lookup or the check is
   * also reported as PACKAGE_NOT_FOUND.
   */
  @SuppressLint({"PackageManagerGetSignatures"})
  public static PackageVerifyResult verifyPackage(String packageName, Set<String> allowedHashes, int minVersionCode)
  {
    PackageManager packageManager = BaseCommonContext.getContext().getPackageManager();
    try
    {
      // Throws NameNotFoundException when the package is not installed.
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
      if (packageInfo.versionCode < minVersionCode) {
        return PackageVerifyResult.BAD_VERSION;
      }
      boolean signatureMatches = PackageUtil.checkSignature(packageName, allowedHashes);
      if (!signatureMatches) {
        return PackageVerifyResult.BAD_SIGNATURE;
      }
    }
    catch (RuntimeException e)
    {
      return PackageVerifyResult.PACKAGE_NOT_FOUND;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return PackageVerifyResult.PACKAGE_NOT_FOUND;
    }
    return PackageVerifyResult.OK;
  }

  /**
   * Writes back only the sections whose remote load completed, so a failed bank fetch leaves the
   * saved bank values as they were. apply() commits asynchronously.
   */
  public static void saveToPreferences()
  {
    if (appMarketConfigLoaded)
    {
      SharedPreferences.Editor appMarketEditor = BaseCommonContext.getContext().getSharedPreferences("app_market_sp", Context.MODE_PRIVATE).edit();
      appMarketEditor.putString("APP_GALLERY_PACKAGE_NAME", appGalleryPackage);
      appMarketEditor.putString("APP_GALLERY_DETAIL_INTENT", appGalleryDetailIntent);
      appMarketEditor.putStringSet("APP_GALLERY_PACKAGE_HASH", appGalleryHashes);
      appMarketEditor.putString("GOOGLE_PLAY_STORE_PACKAGE_NAME", playStorePackage);
      appMarketEditor.putString("GOOGLE_PLAY_STORE_DETAIL_SCHEME", playStoreDetailScheme);
      appMarketEditor.putStringSet("GOOGLE_PLAY_STORE_PACKAGE_HASH", playStoreHashes);
      appMarketEditor.apply();
    }
    if (bankConfigLoaded)
    {
      SharedPreferences.Editor bankEditor = BaseCommonContext.getContext().getSharedPreferences("intesa_sp", Context.MODE_PRIVATE).edit();
      bankEditor.putString("INTESA_GMS_PACKAGE_NAME", bankGmsPackage);
      bankEditor.putStringSet("INTESA_GMS_PACKAGE_HASH", bankGmsHashes);
      bankEditor.putInt("INTESA_GMS_MIN_VERSION", bankGmsMinVersion);
      bankEditor.putString("INTESA_HMS_PACKAGE_NAME", bankHmsPackage);
      bankEditor.putStringSet("INTESA_HMS_PACKAGE_HASH", bankHmsHashes);
      bankEditor.putInt("INTESA_HMS_MIN_VERSION", bankHmsMinVersion);
      bankEditor.apply();
    }
  }

  /**
   * Flag 1 requests the package's activities. The store counts as usable only if it declares
   * activities, its hashes verify and it has a launcher intent; any exception, including package
   * not found, gives false.
   */
  public static boolean isPlayStoreAvailable()
  {
    Context context = BaseCommonContext.getContext();
    PackageManager packageManager = context.getPackageManager();
    boolean available = false;
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(playStorePackage, 1);
      if (packageInfo != null)
      {
        ActivityInfo[] activities = packageInfo.activities;
        if (activities != null && activities.length != 0)
        {
          // A failed hash check returns false straight away instead of going through the available
          // flag.
          if (verifyPackage(playStorePackage, playStoreHashes, 0) != PackageVerifyResult.OK) {
            return false;
          }
          if (packageManager.getLaunchIntentForPackage(playStorePackage) != null) {
            available = true;
          }
        }
      }
    }
    catch (Exception e)
    {
      available = false;
    }
    return available;
  }

  public static PackageVerifyResult verifyInstalledPackage()
    throws HwWalletException
  {
    if (!isConfigReady()) {
      initAsync();
    }
    // i records whether AppGallery was usable and only decides, at the end, between throwing and
    // returning PACKAGE_NOT_FOUND.
    int i = 0;
    Context context = BaseCommonContext.getContext();
    PackageManager packageManager = context.getPackageManager();
    if (isAppGalleryAvailable())
    {
      i = 1;
      try
      {
        // Checks that the HMS app is present. If it is missing, the lookup throws, the failure is
        // reported, and the code falls through to try the Play Store path.
        packageManager.getPackageInfo(bankHmsPackage, 1);
        PackageVerifyResult hmsResult = verifyPackage(bankHmsPackage, bankHmsHashes, bankHmsMinVersion);
        if (hmsResult != PackageVerifyResult.OK) {
          BancomatReportUtil.reportVerifyIntesaAppFailed("hms verify failed" + hmsResult);
        }
        // Once the HMS app is present its result is final, even when it is a failure, and the GMS
        // app is not consulted.
        return hmsResult;
      }
      catch (Exception e)
      {
        BancomatReportUtil.reportVerifyIntesaAppFailed("hms no package");
      }
    }
    if (isPlayStoreAvailable())
    {
      try
      {
        // On this path a missing GMS package ends the method with PACKAGE_NOT_FOUND.
        packageManager.getPackageInfo(bankGmsPackage, 1);
        PackageVerifyResult gmsResult = verifyPackage(bankGmsPackage, bankGmsHashes, bankGmsMinVersion);
        if (gmsResult != PackageVerifyResult.OK) {
          BancomatReportUtil.reportVerifyIntesaAppFailed("gms verify failed" + gmsResult);
        }
        return gmsResult;
      }
      catch (Exception e)
      {
        BancomatReportUtil.reportVerifyIntesaAppFailed("gms no package");
        return PackageVerifyResult.PACKAGE_NOT_FOUND;
      }
    }
    // Reached when the Play Store path was not taken. With neither store usable the device is
    // unsupported (code 1); with AppGallery usable but the HMS app missing, the result is
    // PACKAGE_NOT_FOUND.
    if (i == 0)
    {
      LogC.error(LOG_TAG, "Unsupported phone");
      throw new HwWalletException(1, "Unsupported phone");
    }
    return PackageVerifyResult.PACKAGE_NOT_FOUND;
  }

  /**
   * Runs the two dictionary fetches one after another on the calling thread. The app market
   * section is applied and saved before the bank section is fetched, so a bank failure leaves
   * appMarketConfigLoaded true but isConfigReady false.
   */
  public static void loadRemoteConfig()
  {
    String appMarketJson = GetDicUtil.getDicDataSync("AppMarket", "AppMarketConfig");
    if (TextUtils.isEmpty(appMarketJson))
    {
      LogC.error(LOG_TAG, "App market json is not exist");
      initInProgress = false;
      return;
    }
    // getString and getJSONArray throw on any missing key, which aborts the section. Fields
    // assigned before the failure keep their new values while the loaded flag stays false.
    try
    {
      JSONObject appMarketConfig = new JSONObject(appMarketJson);
      JSONObject playStoreConfig = appMarketConfig.getJSONObject("PlayStore");
      playStorePackage = playStoreConfig.getString("GOOGLE_PLAY_STORE_PACKAGE_NAME");
      playStoreDetailScheme = playStoreConfig.getString("GOOGLE_PLAY_STORE_DETAIL_SCHEME");
      // Hash arrays are collected into fresh sets and assigned whole, so a reader never sees a
      // half-filled set.
      Set<String> newPlayStoreHashes = new HashSet<>();
      JSONArray playStoreHashArray = playStoreConfig.getJSONArray("GOOGLE_PLAY_STORE_PACKAGE_HASH");
      for (int i = 0; i < playStoreHashArray.length(); i++) {
        newPlayStoreHashes.add(playStoreHashArray.getString(i));
      }
      playStoreHashes = newPlayStoreHashes;
      JSONObject appGalleryConfig = appMarketConfig.getJSONObject("AppGallery");
      appGalleryPackage = appGalleryConfig.getString("APP_GALLERY_PACKAGE_NAME");
      appGalleryDetailIntent = appGalleryConfig.getString("APP_GALLERY_DETAIL_INTENT");
      JSONArray appGalleryHashArray = appGalleryConfig.getJSONArray("APP_GALLERY_PACKAGE_HASH");
      Set<String> newAppGalleryHashes = new HashSet<>();
      for (int j = 0; j < appGalleryHashArray.length(); j++) {
        newAppGalleryHashes.add(appGalleryHashArray.getString(j));
      }
      appGalleryHashes = newAppGalleryHashes;
    }
    catch (JSONException e)
    {
      LogC.error(LOG_TAG, "App Market json decode error");
      initInProgress = false;
      return;
    }
    // Set before saving so that saveToPreferences writes this section; the bank section is not
    // written yet.
    appMarketConfigLoaded = true;
    saveToPreferences();
    String bankJson = GetDicUtil.getDicDataSync("Intesa", "UtilConfig");
    if (TextUtils.isEmpty(bankJson))
    {
      LogC.error(LOG_TAG, "Intesa json is not exist");
      initInProgress = false;
      return;
    }
    try
    {
      JSONObject bankConfig = new JSONObject(bankJson);
      bankGmsPackage = bankConfig.getString("INTESA_GMS_PACKAGE_NAME");
      Set<String> newBankGmsHashes = new HashSet<>();
      JSONArray gmsHashArray = bankConfig.getJSONArray("INTESA_GMS_PACKAGE_HASH");
      for (int k = 0; k < gmsHashArray.length(); k++) {
        newBankGmsHashes.add(gmsHashArray.getString(k));
      }
      bankGmsHashes = newBankGmsHashes;
      bankGmsMinVersion = bankConfig.getInt("INTESA_GMS_MIN_VERSION");
      bankHmsPackage = bankConfig.getString("INTESA_HMS_PACKAGE_NAME");
      Set<String> newBankHmsHashes = new HashSet<>();
      JSONArray hmsHashArray = bankConfig.getJSONArray("INTESA_HMS_PACKAGE_HASH");
      for (int m = 0; m < hmsHashArray.length(); m++) {
        newBankHmsHashes.add(hmsHashArray.getString(m));
      }
      bankHmsHashes = newBankHmsHashes;
      bankHmsMinVersion = bankConfig.getInt("INTESA_HMS_MIN_VERSION");
    }
    catch (JSONException e)
    {
      LogC.error(LOG_TAG, "IntesaUtil json decode error");
      initInProgress = false;
      return;
    }
    // Both flags are true only from here, and this second save rewrites both sections.
    bankConfigLoaded = true;
    saveToPreferences();
    // Cleared last so that initAsync may run again, though with both flags set it returns early.
    initInProgress = false;
  }

  /**
   * Runs once at class load, before any method can read these defaults.
   */
  static
  {
    DEFAULT_APP_GALLERY_HASHES = new HashSet(Arrays.asList(new String[] { "3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F", "FFE391E0EA186D0734ED601E4E70E3224B7309D48E2075BAC46D8C667EAE7212", "A9436644E0BD71FF512C63839F8AC27114399F36956958688555DFCC63257EDE" }));
    DEFAULT_PLAY_STORE_HASHES = new HashSet(Collections.singletonList("F0FD6C5B410F25CB25C3B53346C8972FAE30F8EE7411DF910480AD6B2D60DB83"));
    DEFAULT_BANK_GMS_HASHES = new HashSet(Collections.singletonList("4B3886C1034A0B9E7AD48D02F4312386E6721FB7657AFBF4371C24912590BB0C"));
    DEFAULT_BANK_HMS_HASHES = new HashSet(Collections.singletonList("6E24E7CBB16000C9229E05078AA202E3C36B53177EFC1330B11552B1DEAB71FC"));
  }

  /**
   * Result of verifyPackage. Only OK lets launchApp proceed, and only OK makes openBankApp return
   * without opening a store.
   */
  public enum PackageVerifyResult
  {
    OK,
    BAD_SIGNATURE,
    BAD_VERSION,
    PACKAGE_NOT_FOUND
  }
}
