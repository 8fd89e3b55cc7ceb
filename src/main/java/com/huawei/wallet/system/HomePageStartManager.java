/*
 * Decides what a launching activity should open before the wallet home page: the license screen,
 * the introduction screen, or nothing. startHomePage reads intent extras, the account state and
 * the country code, and first consumes any agreement state left in secure settings. It then routes
 * to routeHomePageStart when the country code is not CN and isOtherPhone is false, otherwise to
 * launchHomePage. A true result means another activity was started. A static activity set by
 * setActivity backs isHomePageRunning, and checkAccountLogin blocks the caller for up to one
 * second on a worker-thread provider query.
 */
package com.huawei.wallet.system;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.router.NFCOpenApiProviderRegister;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.setting.IntroductionActivity;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ProviderUrlCheckUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HomePageStartManager
{
  /**
   * The three state values mirror the integers stored under agreeStateSettingsKey; -1 is also the
   * default read when the setting is absent and the value written back after handling.
   */
  public static final int agreedState = 1;
  public static final String agreeStateSettingsKey = "agree_state_settings_wallet";
  public static final String hotaAgreeServiceKey = "hota_wallet_agree_service";
  public static final int invalidState = -1;
  public static final String logTag = "HomePageStartManager";
  /**
   * Only setActivity writes this field and isHomePageRunning reads it, so it stays set until a
   * caller passes another activity or null.
   */
  public static Activity mActivity = null;
  public static final int notAgreedState = 0;

  /**
   * Route used for CN or other phones: without an account login only the license check runs and
   * the callback is not called; with a login, checkLicenseAndNotify runs and notifies the
   * callback.
   */
  public static boolean launchHomePage(Activity activity, IHomePageStartManagerCallback callback, boolean introductionShowed, boolean accountLogin)
  {
    if (!accountLogin)
    {
      return isLicenseHandled(activity);
    }
    return checkLicenseAndNotify(activity, introductionShowed, callback);
  }

  /**
   * Returns true only when the license is not yet agreed and LicenseActivity was started. For one
   * of the home actions recognised by isWalletHomeIntent, the original action is also put in a
   * bundle under key_forwad_bundle. Example: with the license agreed it returns false and starts
   * nothing.
   */
  public static boolean isLicenseHandled(Activity activity)
  {
    if (!LicenseDialogFragment.isLicenseAgreed(activity.getApplicationContext()))
    {
      Intent intent = new Intent();
      intent.setClassName(activity.getPackageName(), "com.huawei.wallet.ui.setting.LicenseActivity");
      if (isWalletHomeIntent(activity))
      {
        Bundle bundle = new Bundle();
        bundle.putString("key_forwad_action", activity.getIntent().getAction());
        intent.putExtra("key_forwad_bundle", bundle);
      }
      SafeStartActivityUtil.startActivityPlain(activity, intent);
      return true;
    }
    return false;
  }

  /**
   * Returns whether an activity was started. With introductionShowed, or with the license agreed,
   * it defers to startOtherPage, which returns false. When flag_allow_into_this_time is set on the
   * intent it returns false at once. Only an unagreed license starts LicenseActivity and yields
   * true.
   */
  public static boolean checkLicenseAndNotify(Activity activity, boolean introductionShowed, IHomePageStartManagerCallback callback)
  {
    boolean started;
    if (introductionShowed)
    {
      started = startOtherPage(activity);
    }
    else if (!SecureCommonUtil.getBooleanExtra(activity.getIntent(), "flag_allow_into_this_time", false))
    {
      if (!LicenseDialogFragment.isLicenseAgreed(activity.getApplicationContext()))
      {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.ui.setting.LicenseActivity");
        if (isWalletHomeIntent(activity))
        {
          Bundle bundle = new Bundle();
          bundle.putString("key_forwad_action", activity.getIntent().getAction());
          intent.putExtra("key_forwad_bundle", bundle);
        }
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        started = true;
      }
      else
      {
        started = startOtherPage(activity);
      }
    }
    else
    {
      started = false;
    }
    // The callback receives true in every branch, independent of the value of started.
    if (callback != null)
    {
      callback.onStartResult(true);
    }
    return started;
  }

  /**
   * Route used outside CN: a stored login goes straight to the license check. Otherwise the
   * account provider is queried, and only a confirmed login reaches the license check; with no
   * login the introduction may be shown instead.
   */
  public static boolean routeHomePageStart(Activity activity, IHomePageStartManagerCallback callback, boolean introductionShowed, boolean allowIntoThisTime, boolean accountLogin)
  {
    if (!accountLogin)
    {
      // checkAccountLogin can block this thread for up to one second, and on success it persists
      // the login flag.
      if (checkAccountLogin(activity))
      {
        return checkLicenseAndNotify(activity, introductionShowed, callback);
      }
      return showIntroductionIfNeeded(activity, introductionShowed, allowIntoThisTime);
    }
    return checkLicenseAndNotify(activity, introductionShowed, callback);
  }

  /**
   * Starts IntroductionActivity only when neither flag is set. Example: allowIntoThisTime false
   * and introductionShowed false returns true; either flag true returns false with nothing
   * started.
   */
  public static boolean showIntroductionIfNeeded(Activity activity, boolean introductionShowed, boolean allowIntoThisTime)
  {
    if (allowIntoThisTime)
    {
      LogC.infoWithFlag("HomePageStartManager", "agree the license, no need to show introduction.", false);
      return false;
    }
    if (introductionShowed)
    {
      return false;
    }
    activity.startActivity(new Intent(activity, IntroductionActivity.class));
    return true;
  }

  /**
   * Reads the secure-settings integer; -1 comes back when the key is missing, which callers treat
   * as nothing to handle.
   */
  public static int getAgreementStateFromHota(Context context)
  {
    LogC.info("HomePageStartManager", "getAgreementStateFromHOTA started");
    return Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "agree_state_settings_wallet", -1);
  }

  /**
   * Only 1 and 0 trigger work and a report; any other value, including the -1 default, does
   * nothing. Both handlers reset the setting to -1, so a given state is consumed by the first
   * launch that sees it.
   */
  public static void handleAgreementFromHota(Context context)
  {
    LogC.info("HomePageStartManager", "handleAgreementFromHOTA started.");
    int state = getAgreementStateFromHota(context);
    if (state == 1)
    {
      handleCheckAgreementFromHota(context);
      reportAgreementChange(context, "check agree wallet service from hota");
    }
    else if (state == 0)
    {
      handleUnCheckAgreementFromHota(context);
      reportAgreementChange(context, "uncheck agree wallet service from hota");
    }
  }

  public static void handleCheckAgreementFromHota(Context context)
  {
    LogC.info("HomePageStartManager", "handleCheckAgreementFromHOTA started");
    // Reset the flag so the agreement is only handled once
    Settings.Secure.putInt(context.getApplicationContext().getContentResolver(), "agree_state_settings_wallet", -1);
    // NFC setup runs only once the agreement is accepted. The setting was already reset
    // above.
    if (LicenseCommonUtil.isAcceptAgreement())
    {
      // If the router returns no API, the providers are registered again and the lookup is
      // repeated once before the dialog is dismissed.
      NFCOpenApi api = Router.getNFCOpenApi(context.getApplicationContext());
      if (api == null)
      {
        new NFCOpenApiProviderRegister().registerProviders();
        api = Router.getNFCOpenApi(context.getApplicationContext());
        LogC.info("HomePageStartManager", "NFCOpenApi has been reInit");
      }
      api.dismissNfcDialog();
    }
  }

  public static void handleUnCheckAgreementFromHota(Context context)
  {
    LogC.info("HomePageStartManager", "handleUnCheckAgreementFromHOTA started");
    Settings.Secure.putInt(context.getApplicationContext().getContentResolver(), "agree_state_settings_wallet", -1);
  }

  /**
   * Returns true only when the worker query finishes within 1000 ms and reports a login. A
   * timeout, an interruption, or a query that never counts down the latch all give false.
   */
  public static boolean checkAccountLogin(Activity activity)
  {
    CountDownLatch latch = new CountDownLatch(1);
    // A one-element array lets the lambda write the result; the latch countDown and await give the
    // happens-before edge that makes that write visible here.
    boolean[] loginResult = new boolean[1];
    // The provider query runs on a worker thread; wait at most one second for it
    ThreadPoolFactory.executeByType(10010, "HomePageStartManager", "isAccountLogin", () -> queryAccountLogin(activity, loginResult, latch));
    try
    {
      boolean finished = latch.await(1000L, TimeUnit.MILLISECONDS);
      LogC.infoWithFlag("HomePageStartManager", "queryAccountLogin end, isOK " + finished + ", isLogin " + loginResult[0], false);
      if (finished && loginResult[0])
      {
        // A confirmed login is written to AccountPreferences; a false result is never written.
        AccountPreferences.getInstance(activity).setAccountLogin(true);
        return loginResult[0];
      }
    }
    catch (InterruptedException e)
    {
      LogC.warnWithFlag("HomePageStartManager", "queryAccountLogin failed", false);
    }
    return false;
  }

  /**
   * Recognises three home actions, and each match also calls handEntry to record the entry with
   * the calling package. A null activity or intent, or any other action, gives false.
   */
  public static boolean isWalletHomeIntent(Activity activity)
  {
    if ((activity != null) && (activity.getIntent() != null))
    {
      String action = new SafeIntent(activity.getIntent()).getAction();
      if ("com.huawei.wallet.intent.action.WALLET_HOME".equals(action))
        WalletPublicEntranceCommonUtil.handEntry("com.huawei.wallet.view.MainActivity", "", "App", WalletReportUtil.getActivityExternalPackageName(activity));
      if ("com.huawei.oto.intent.action.OTO_HOME".equals(action))
        WalletPublicEntranceCommonUtil.handEntry("com.huawei.wallet.view.MainActivity", "", "App", WalletReportUtil.getActivityExternalPackageName(activity));
      if ("com.huawei.nfc.intent.action.NFC_HOME".equals(action))
        WalletPublicEntranceCommonUtil.handEntry("com.huawei.wallet.view.MainActivity", "", "App", WalletReportUtil.getActivityExternalPackageName(activity));
      if (("com.huawei.wallet.intent.action.WALLET_HOME".equals(action)) || ("com.huawei.oto.intent.action.OTO_HOME".equals(action)) || ("com.huawei.nfc.intent.action.NFC_HOME".equals(action)))
        return true;
    }
    return false;
  }

  /**
   * True only when the activity from setActivity exists and is neither destroyed nor finishing.
   * Any exception or error thrown by those checks is logged and also gives false.
   */
  public static boolean isHomePageRunning()
  {
    Activity activity = HomePageStartManager.mActivity;
    if (activity != null)
    {
      try
      {
        if (!activity.isDestroyed() && !HomePageStartManager.mActivity.isFinishing())
        {
          LogC.debugWithFlag("HomePageStartManager", "HomePage has running ", false);
          return true;
        }
        LogC.infoWithFlag("HomePageStartManager", "HomePage has running but is destroyed or finished", false);
        return false;
      }
      catch (Exception e)
      {
        LogC.errorWithFlag("HomePageStartManager", "HomePage isDestroyed Exception:", false);
      }
      catch (Error e)
      {
        LogC.errorWithFlag("HomePageStartManager", "HomePage isDestroyed Error:", false);
      }
    }
    LogC.debugWithFlag("HomePageStartManager", "HomePage has not running ", false);
    return false;
  }

  /**
   * Always returns false and starts nothing, so callers that reach it report that no activity was
   * started.
   */
  public static boolean startOtherPage(Activity activity)
  {
    return false;
  }

  /**
   * Runs on a worker thread. The latch is counted down only after the query loop completes
   * normally. A null resolver, an untrusted provider URI or any thrown Throwable returns without
   * counting down, which leaves checkAccountLogin to time out.
   */
  public static void queryAccountLogin(Activity activity, boolean[] loginResult, CountDownLatch latch)
  {
    long startTime = System.currentTimeMillis();
    Cursor cursor = null;
    try
    {
      ContentResolver contentResolver = activity.getContentResolver();
      if (contentResolver == null)
      {
        LogC.error("HomePageStartManager", "get childModeOn contentResolver null.");
        return;
      }
      Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
      if (!ProviderUrlCheckUtil.isTrustedProviderByActivity(uri, activity))
      {
        LogC.error("HomePageStartManager", "get childModeOn url illegal.");
        return;
      }
      cursor = contentResolver.query(uri, null, null, null, null);
      if (cursor == null)
        LogC.error("HomePageStartManager", "isAccountAlreadyLogin cursor is null.");
      // Every row overwrites the result, so the last row with a hasLogin column wins; example:
      // rows 1 then 0 give false. Rows lacking the column are skipped, and a null cursor leaves
      // the result false.
      while ((cursor != null) && (cursor.moveToNext()))
      {
        int columnIndex = cursor.getColumnIndex("hasLogin");
        if (columnIndex == -1)
        {
          LogC.info("HomePageStartManager", "isAccountAlreadyLogin index -1");
          continue;
        }
        loginResult[0] = (1 == cursor.getInt(columnIndex));
      }
      latch.countDown();
      LogC.info("HomePageStartManager", "queryAccountLogin cost " + (System.currentTimeMillis() - startTime) + "ms");
    }
    catch (SQLException e)
    {
      LogC.info("HomePageStartManager", "isAccountAlreadyLogin SQLException.");
    }
    catch (IllegalArgumentException e)
    {
      LogC.info("HomePageStartManager", "isAccountAlreadyLogin IllegalArgumentException.");
    }
    catch (SecurityException e)
    {
      LogC.info("HomePageStartManager", "isAccountAlreadyLogin SecurityException.");
    }
    catch (Throwable e)
    {
      LogC.info("HomePageStartManager", "isAccountAlreadyLogin Throwable.");
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Sends two events under the same key: a HiAnalytics event carrying log info and the
   * description, and a BI event with the common NFC fields plus the description as action.
   */
  public static void reportAgreementChange(Context context, String description)
  {
    LogC.info("HomePageStartManager", "reportForVOCAndBI is begin");
    LinkedHashMap<String, String> logMap = new LinkedHashMap<>();
    logMap.put("log", LogUtil.getLogInfo());
    logMap.put("desc", description);
    WalletHiAnalytics.onEvent(0, "hota_wallet_agree_service", logMap);
    LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
    NfcHianalyticsUtil.fillCommonFields(context, reportMap);
    reportMap.put("action", description);
    WalletReportUtil.reportBIEvent("hota_wallet_agree_service", reportMap);
  }

  public static void setActivity(Activity activity)
  {
    mActivity = activity;
  }

  /**
   * Entry point; returns true when another activity was started. Each extra defaults to false when
   * it is absent or when reading it throws.
   */
  public static boolean startHomePage(Activity activity, IHomePageStartManagerCallback callback)
  {
    if (activity == null)
    {
      LogC.infoWithFlag("HomePageStartManager", "startOtherPager but activity is null", false);
      return false;
    }
    Intent intent = activity.getIntent();
    if (intent != null)
    {
      boolean introductionShowed = false;
      boolean allowIntoThisTime = false;
      try
      {
        if (intent.hasExtra("introduction_showed"))
          introductionShowed = SecureCommonUtil.getBooleanExtra(intent, "introduction_showed", false);
        else
          introductionShowed = false;
        if (intent.hasExtra("flag_allow_into_this_time"))
          allowIntoThisTime = SecureCommonUtil.getBooleanExtra(intent, "flag_allow_into_this_time", false);
      }
      catch (RuntimeException e)
      {
        LogC.errorWithFlag("HomePageStartManager", "RuntimeException\uff1a", false);
      }
      catch (Exception e)
      {
        LogC.errorWithFlag("HomePageStartManager", "Exception\uff1a", false);
      }
      boolean accountLogin = AccountManager.getInstance().isAccountLogin(activity);
      String countryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
      boolean otherPhone = PhoneDeviceUtil.isOtherPhone();
      // Agreement state left in secure settings is consumed before routing, on every launch that
      // reaches this point, whichever route follows.
      handleAgreementFromHota(activity.getApplicationContext());
      // Example: countryCode DE with isOtherPhone false goes to routeHomePageStart; CN, or any
      // country with isOtherPhone true, goes to launchHomePage.
      if (!"CN".equals(countryCode) && !otherPhone)
        return routeHomePageStart(activity, callback, introductionShowed, allowIntoThisTime, accountLogin);
      return launchHomePage(activity, callback, introductionShowed, accountLogin);
    }
    return false;
  }

  public static abstract interface IHomePageStartManagerCallback
  {
    public abstract void onStartResult(boolean started);
  }
}
