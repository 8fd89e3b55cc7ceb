/*
 * Decides whether a calling package may use the NFC open API and which issuers it may reach, based
 * on a rule response fetched from the card server for each package name. Responses are cached in
 * responseCache, keyed by package. getRuleResponse and checkSignature fill the cache by running
 * queryAidlApiRule on a pool thread and waiting up to 10 seconds on a CountDownLatch; a failed
 * first query triggers an account re-login and one retry. checkApiRule combines the signature
 * check with a permission-bit test. checkThirdAppAccess runs the owner and visibility check on a
 * handler thread and blocks on ruleLock until that thread posts a result.
 */
package com.huawei.nfc.openapi.impl.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryAidlApiRuleRequest;
import com.huawei.nfc.carrera.server.card.response.IssueRuleBean;
import com.huawei.nfc.carrera.server.card.response.QueryAidlApiRuleResponse;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reached as a singleton through getInstance, but the constructor is public, so any instance built
 * directly keeps its own cache and check state.
 */
public final class CheckHwNFCOpenApiUtil
{
  /**
   * Created on the first getInstance call and never replaced, so the Context passed on that first
   * call is the one every later caller uses.
   */
  public static CheckHwNFCOpenApiUtil instance = null;
  public Context context;
  public static final String logTag = "CheckHwNFCOpenApiUtil";
  /**
   * Maps a package name to its last successful rule response, stamped with its query time; only
   * responses with return code 0 are stored here.
   */
  public Map<String, QueryAidlApiRuleResponse> responseCache;
  /**
   * Ten minutes; getRuleResponse applies the same limit as a literal.
   */
  public static final long ruleExpireMillis = 600000L;
  /**
   * Starts at the deny code and is reset to it at the start of every checkThirdAppAccess call, so
   * a check that never finishes reads as denied.
   */
  public int thirdAppCheckResult = 10213;

  /**
   * Single-bit values matching the masks that checkRuleBit tests against a rule's binary string.
   */
  public static final int flagBit16 = 16;
  public static final int flagBit8 = 8;
  public static final int flagBit4 = 4;
  public static final int flagBit2 = 2;
  public static final int flagBit1 = 1;

  /**
   * Monitor shared by reLoginAndQuery and both login callbacks; the flag changes and notifyAll
   * happen under it so that a waiter cannot miss the wake-up.
   */
  public static final Object accountLock = new Object();
  /**
   * Length of each wait slice in reLoginAndQuery before it re-reads waitingForLogin.
   */
  public static final long waitMillis = 2000L;
  /**
   * Matches the 10-second latch waits in checkSignature and getRuleResponse, which use the
   * literal.
   */
  public static final int awaitTimeoutSeconds = 10;
  /**
   * Zero-length array used only as a monitor between checkThirdAppAccess and runThirdAppCheck.
   */
  public static final byte[] ruleLock = new byte[0];
  /**
   * Bounds each single wait on ruleLock; the loop around it keeps waiting until ruleCheckState
   * leaves -1.
   */
  public static final int checkTimeoutMillis = 120000;
  public boolean waitingForLogin = true;
  public boolean loginSucceeded = false;
  /**
   * -1 means the third-app check is still pending and 0 means runThirdAppCheck has stored a
   * result.
   */
  public int ruleCheckState = -1;

  /**
   * Passed to the account login in reLoginAndQuery. Either outcome clears waitingForLogin and
   * wakes the waiting thread; only the error path also reports an analytics event.
   */
  public AccountLoginCallback loginCallback = new AccountLoginCallback()
  {
    @Override
    public void onLoginError(int paramInt)
    {
      synchronized (CheckHwNFCOpenApiUtil.getAccountLock())
      {
        LogC.logInfo("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil createServiceTokenAuthStr, onLoginError：" + paramInt, false);
        // Clearing the flag before notifyAll lets the wait loop in reLoginAndQuery exit instead of
        // sleeping another slice.
        CheckHwNFCOpenApiUtil.setWaitingForLogin(CheckHwNFCOpenApiUtil.this, false);
        CheckHwNFCOpenApiUtil.setLoginSucceeded(CheckHwNFCOpenApiUtil.this, false);
        CheckHwNFCOpenApiUtil.getAccountLock().notifyAll();
        LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
        localLinkedHashMap.put("event_id", "Wallet_create_st");
        // Timestamp with millisecond precision, for example 2000-01-01 12:00:00.250.
        localLinkedHashMap.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(System.currentTimeMillis())));
        localLinkedHashMap.put("error_desc", "CheckHwNFCOpenApiUtil reLoginAndRequest, onLoginError：" + paramInt);
        WalletHiAnalytics.reportEvent(0, "Wallet_create_st", localLinkedHashMap);
        return;
      }
    }

    @Override
    public void onLoginSuccess(AccountInfo paramAccountInfo)
    {
      synchronized (CheckHwNFCOpenApiUtil.getAccountLock())
      {
        LogC.logInfo("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil createServiceTokenAuthStr, onLoginSuccess", false);
        CheckHwNFCOpenApiUtil.setWaitingForLogin(CheckHwNFCOpenApiUtil.this, false);
        // Recorded only for the analytics messages in reLoginAndQuery; the retry query runs
        // whether or not login succeeded.
        CheckHwNFCOpenApiUtil.setLoginSucceeded(CheckHwNFCOpenApiUtil.this, true);
        CheckHwNFCOpenApiUtil.getAccountLock().notifyAll();
        return;
      }
    }
  };

  public static Object getAccountLock() {
    return accountLock;
  }

  /**
   * Static setters used by the anonymous callback to write this instance's flags; each returns the
   * value it was given.
   */
  public static boolean setWaitingForLogin(CheckHwNFCOpenApiUtil util, boolean waiting) {
    util.waitingForLogin = waiting;
    return waiting;
  }

  public static boolean setLoginSucceeded(CheckHwNFCOpenApiUtil util, boolean succeeded) {
    util.loginSucceeded = succeeded;
    return succeeded;
  }

  /**
   * Synchronized so that two threads calling it at once cannot build two instances.
   */
  public static synchronized CheckHwNFCOpenApiUtil getInstance(Context paramContext)
  {
    if (instance == null) {
      instance = new CheckHwNFCOpenApiUtil(paramContext);
    }
    return instance;
  }

  public CheckHwNFCOpenApiUtil(Context paramContext) {
    this.context = paramContext;
    this.responseCache = new HashMap<>();
  }

  /**
   * Runs on a pool thread started by queryRuleInBackground. A successful first response is
   * stamped, cached and releases the latch at once; anything else goes through reLoginAndQuery,
   * which performs the retry and the countDown.
   */
  public final void queryAidlApiRule(final String paramString, final CountDownLatch paramCountDownLatch)
  {
    final CommonCardServerApi commonCardServerApi = new CommonCardServer(this.context, "TransportationCard");
    final QueryAidlApiRuleRequest queryAidlApiRuleRequest = new QueryAidlApiRuleRequest();
    queryAidlApiRuleRequest.setPackageName(paramString);
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = commonCardServerApi.queryAidlApiRule(queryAidlApiRuleRequest);

    // A null response and a nonzero return code are handled the same way: both lead to the
    // re-login path.
    if ((queryAidlApiRuleResponse != null) && (queryAidlApiRuleResponse.getReturnCode() == 0)) {
      queryAidlApiRuleResponse.setQueryTime(System.currentTimeMillis());
      this.responseCache.put(paramString, queryAidlApiRuleResponse);
      paramCountDownLatch.countDown();
    } else {
      // Reports null rather than a code when the server gave no response at all.
      Integer localInteger = queryAidlApiRuleResponse == null ? null : Integer.valueOf(queryAidlApiRuleResponse.getReturnCode());
      BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, "QueryAidlApiRuleTask requestAgain first time response.getReturnCode() = " + localInteger);
      reLoginAndQuery(paramCountDownLatch, commonCardServerApi, queryAidlApiRuleRequest);
    }
  }

  /**
   * Forces an account login, waits for a callback, then sends the same request once more. A
   * success is cached under the request's package name. If the second response is null, the method
   * returns before counting down, so the waiting caller sits out its full 10-second timeout.
   */
  public final void reLoginAndQuery(CountDownLatch paramCountDownLatch, CommonCardServerApi paramCommonCardServerApi, QueryAidlApiRuleRequest paramQueryAidlApiRuleRequest) {
    LogC.logInfo("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil signature error ", false);
    synchronized (accountLock)
    {
      // Set under the lock before starting the login, so a callback that fires at once still finds
      // the flag true and clears it, rather than having its change overwritten.
      this.waitingForLogin = true;
      AccountManager.getInstance().loginHWAccountWithFlag(BaseCommonContext.getInstance().getContext(), this.loginCallback, true);
      try {
        boolean bool = this.waitingForLogin;
        // wait releases accountLock, letting the callback take it. The flag is re-read every 2
        // seconds, so a missed notify costs at most one slice; an interrupt ends the wait early
        // and the retry still runs.
        while (bool) {
          LogC.logInfo("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil reLoginAndRequest, ServiceToken is invalidate, accountLock wait begin ", false);
          accountLock.wait(waitMillis);
          LogC.logInfo("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil reLoginAndRequest, ServiceToken is invalidate, accountLock wait end", false);
          bool = this.waitingForLogin;
        }
      } catch (InterruptedException localInterruptedException) {
        LogC.logInfo("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil reLoginAndRequest, ServiceToken is invalidate, accountLock lock wait interrupted.", false);
      }
    }
    // Sent outside the lock, so a slow server reply does not block the login callbacks.
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = paramCommonCardServerApi.queryAidlApiRule(paramQueryAidlApiRuleRequest);
    if (null == queryAidlApiRuleResponse)
    {
      BaseHianalyticsUtil.reportLogImmediately("relogin", "QueryAidlApiRuleTask readResponse, is null And isLoginSuccess= " + this.loginSucceeded);
      return;
    }
    if (queryAidlApiRuleResponse.getReturnCode() == 0)
    {
      LogC.logInfo("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil reLogin success ", false);
      queryAidlApiRuleResponse.setQueryTime(System.currentTimeMillis());
      this.responseCache.put(paramQueryAidlApiRuleRequest.getPackageName(), queryAidlApiRuleResponse);
    } else {
      // A failed retry is reported but not cached; the latch is still counted down below, and the
      // caller then finds no cache entry.
      BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, "QueryAidlApiRuleTask requestAgain second time response.getReturnCode() = " + queryAidlApiRuleResponse
        .getReturnCode());
    }

    String str = queryAidlApiRuleResponse.getResultDesc();
    int i = queryAidlApiRuleResponse.getReturnCode();
    BaseHianalyticsUtil.reportLogImmediately("relogin", "QueryAidlApiRuleTask readResponse, commander= get.thirdparty.entry.open.config readResponseDesc = " + str + " readResponseCode= " + i + " isLoginSuccess= " + this.loginSucceeded);
    // Reached on both the success and failure branches of a non-null retry, so the caller wakes as
    // soon as the retry ends.
    paramCountDownLatch.countDown();
  }

  public final void queryRuleInBackground(final String paramString, final CountDownLatch paramCountDownLatch) {
    // Pool type 10010 selects the executor; the caller keeps the latch and waits on it, while this
    // task runs the network query off the caller's thread.
    ThreadPoolFactory.executeByType(10010, "CheckHwNFCOpenApiUtil", "requestAgain", () -> CheckHwNFCOpenApiUtil.this.queryAidlApiRule(paramString, paramCountDownLatch));
  }

  /**
   * Runs the signature check first and returns its code if it is nonzero. For example, a
   * mismatched signature yields 10004 and skips the bit check; only a signature result of 0 goes
   * on to checkRuleBit.
   */
  public int checkApiRule(String paramString1, String paramString2, int paramInt)
  {
    int i = checkSignature(paramString1);
    BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, "CheckHwNFCOpenApiUtil checkApiRule checkSign = " + i);
    if (i != 0) {
      return i;
    }

    return checkRuleBit(paramString1, paramString2, paramInt);
  }

  /**
   * Compares the caller's appID (or spID) against the rule's ruleAppId. It is false if either side
   * is empty or if no rule response could be fetched.
   */
  public boolean checkAppIdMatch(String paramString, Map<String, String> paramMap) {
    String appIdKey = getRuleAppKey(paramMap);
    if (TextUtils.isEmpty(appIdKey)) {
      return false;
    }
    String str = getRuleCheckKey(paramString);
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    return appIdKey.equals(str);
  }

  /**
   * Finds the first non-null issue rule whose appId equals paramString2 and reads its appName as a
   * binary permission mask. For example, a mask of "10110" is 22: a request for bit 4 gives 22 & 4
   * = 4, which returns 0, while bit 1 gives 0, which returns 10008. Having no response returns
   * 10099; a missing issuer, a missing rule or a bad mask returns 10009.
   */
  public final int checkRuleBit(String paramString1, String paramString2, int paramInt)
  {
    // May block for up to 10 seconds while a stale or missing rule is fetched again.
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString1);
    if (queryAidlApiRuleResponse == null) {
      return 10099;
    }

    if (TextUtils.isEmpty(paramString2)) {
      return 10009;
    }

    List<IssueRuleBean> localList = queryAidlApiRuleResponse.getIssueRules();
    if ((localList == null) || (localList.size() == 0)) {
      return 10009;
    }
    for (IssueRuleBean localIssueRuleBean : localList) {
      if (localIssueRuleBean != null)
      {
        if (paramString2.equals(localIssueRuleBean.getAppId()))
        {
          String str = localIssueRuleBean.getAppName();
          if (TextUtils.isEmpty(str)) {
            return 10009;
          }
          // The rule value is a binary string of permission bits.
          int i;
          try {
            i = Integer.parseInt(str, 2);
          } catch (NumberFormatException localNumberFormatException) {
            LogC.logInfo("CheckHwNFCOpenApiUtil", "rule transform binary value failed ", false);
            return 10009;
          }

          if ((i & paramInt) != 0) {
            return 0;
          }
          return 10008;
        }
      }
    }
    return 10009;
  }

  /**
   * paramString2 is the package, paramString3 the issuer, and paramString1 the key looked up in
   * that issuer's enroll map. A missing response, issuer or key counts as enabled, and only a
   * stored false disables it.
   */
  public boolean isIssueRuleEnabled(String paramString1, String paramString2, String paramString3) {
    Map<String, Boolean> authAppEnrollMap = getIssueVisibility(paramString2, paramString3);
    if ((authAppEnrollMap != null) && (authAppEnrollMap.containsKey(paramString1))) {
      return authAppEnrollMap.get(paramString1).booleanValue();
    }
    return true;
  }

  /**
   * Uses any cached response whose return code is 0, whatever its age. Unlike getRuleResponse, it
   * does not apply the ten-minute expiry before verifying the app signature.
   */
  public int checkSignature(String paramString)
  {
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = this.responseCache.get(paramString);
    if ((queryAidlApiRuleResponse == null) || (queryAidlApiRuleResponse.getReturnCode() != 0)) {
      CountDownLatch localCountDownLatch = new CountDownLatch(1);
      // Starts the server query on a pool thread and waits here up to 10 seconds; a timeout or
      // interrupt falls through to a re-read of the cache.
      queryRuleInBackground(paramString, localCountDownLatch);
      try {
        LogC.info("CheckHwNFCOpenApiUtil", "checkSign await result :" + localCountDownLatch.await(10L, TimeUnit.SECONDS));
      } catch (InterruptedException localInterruptedException) {
        LogC.error("CheckHwNFCOpenApiUtil", "queryAidlApiRule InterruptedException ");
      }

      // The cache is re-read because the background task reports only through the map and the
      // latch.
      queryAidlApiRuleResponse = this.responseCache.get(paramString);
      if (queryAidlApiRuleResponse == null) {
        return 10099;
      }
      // Result code 4, which is separate from the return code, maps to 10006 and is checked before
      // the return code.
      if (queryAidlApiRuleResponse.getResultCode() == 4) {
        return 10006;
      }
      if (queryAidlApiRuleResponse.getReturnCode() != 0) {
        return 10099;
      }
    }
    return verifyAppSign(paramString, queryAidlApiRuleResponse);
  }

  /**
   * Hashes the installed package's signature and asks the response whether it matches either the
   * stored sign key or the new sign key. On a mismatch it drops the cache entry, so the next check
   * queries the server again instead of reusing the rejected rule.
   */
  public final int verifyAppSign(String paramString, QueryAidlApiRuleResponse paramQueryAidlApiRuleResponse) {
    String str = PackageSignatureUtil.getAppSignatureHash(this.context, paramString);
    BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, "QueryAidlApiRuleTask checkSign app sign = " + str + ", " + "response.getSignKey() = " + paramQueryAidlApiRuleResponse.getSignKey() + ", " + "response.getNewSignKey() = " + paramQueryAidlApiRuleResponse.getNewSignKey());

    if (paramQueryAidlApiRuleResponse.isSignMatched(str)) {
      return 0;
    }

    LogC.logInfo("CheckHwNFCOpenApiUtil", "checkSign failed. The caller pkg is not allowed. pkg = " + paramString, false);
    this.responseCache.remove(paramString);
    return 10004;
  }

  /**
   * Resets the shared result and state, runs checkThirdAppPackages on a handler thread, and blocks
   * until runThirdAppCheck sets ruleCheckState to 0. Because the result lives in instance fields,
   * overlapping calls on one instance share them.
   */
  public int checkThirdAppAccess(String paramString1, String paramString2, String paramString3, Handler paramHandler)
  {
    LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppAccessRule " + ", before checkThirdAppRule = " + this.thirdAppCheckResult + ", isCheckThirdAppRulesDone = " + this.ruleCheckState);

    this.thirdAppCheckResult = 10213;
    this.ruleCheckState = -1;
    // A blocking caller on the main thread could never let a task posted to the main looper run,
    // so such a handler, or a missing one, is replaced by a new HandlerThread.
    if (paramHandler == null || paramHandler.getLooper() == Looper.getMainLooper()) {
      LogC.debug("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil, checkThirdAppAccessRule " + ", operateHandler is null or operateHandler is main Looper");

      HandlerThread handlerThread = new HandlerThread("check_third_app_access_rule_api_thread");
      handlerThread.start();
      paramHandler = new Handler(handlerThread.getLooper());
    }

    paramHandler.post(() -> CheckHwNFCOpenApiUtil.this.runThirdAppCheck(paramString1, paramString2, paramString3));

    synchronized (ruleLock) {
      try {
        // The loop guards against spurious wake-ups and against a 120-second wait that expires
        // before the task finishes. It also covers a task that ran before this wait began: state
        // is then already 0 and no wait happens.
        while (this.ruleCheckState == -1) {
          ruleLock.wait(checkTimeoutMillis);
          LogC.debug("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil, checkThirdAppAccessRule done");
        }
      } catch (InterruptedException localInterruptedException) {
        LogC.logThrowable("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppAccessRule, InterruptedException", localInterruptedException);
      }

    }

    LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppAccessRule , checkThirdAppRule = " + this.thirdAppCheckResult);

    // Holds 10213 if an interrupt ended the wait before any result was stored.
    return this.thirdAppCheckResult;
  }

  public final void runThirdAppCheck(String paramString1, String paramString2, String paramString3)
  {
    synchronized (ruleLock) {
      this.thirdAppCheckResult = checkThirdAppPackages(paramString1, paramString2, paramString3);
      // The result is written and the state set to 0 under ruleLock before notifyAll, so the
      // waiter never sees state 0 with a stale result.
      this.ruleCheckState = 0;
      ruleLock.notifyAll();
    }
  }

  /**
   * paramString1 is a single owner package or a "|"-separated list, paramString2 the issuer id,
   * and paramString3 the calling package. Any blank argument denies with 10213.
   */
  public final int checkThirdAppPackages(String paramString1, String paramString2, String paramString3)
  {
    if ((StringUtil.isEmpty(paramString1, true)) || (StringUtil.isEmpty(paramString3, true)) || (StringUtil.isEmpty(paramString2, true))) {
      return 10213;
    }
    LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppByPkgs , old ownerAppPkg = " + paramString1);

    // The split drops trailing empty pieces. "a|" therefore gives one piece, and the whole string
    // "a|" is checked as a single owner.
    String[] arrayOfString = paramString1.split("\\|");
    if (arrayOfString.length <= 1) {
      LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppByPkgs , ownerAppPkg only one");

      return checkThirdAppControl(paramString1, paramString2, paramString3);
    }

    // The loop starts at index 1, so the first piece is not checked. For "a|b|c", only b and c are
    // checked; the first denial returns 10213 at once, and passing both returns 0.
    for (int i = 1; i < arrayOfString.length; i++) {
      String str = arrayOfString[i];
      LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppByPkgs , ownAppPkgName = " + str);

      int j = checkThirdAppControl(str, paramString2, paramString3);
      LogC.debug("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppByPkgs , more ownAppPkgName checkAppControl = " + j);

      if (j == 10213) {
        return 10213;
      }
    }
    LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppByPkgs , true");

    return 0;
  }

  /**
   * Allows the call outright when either the calling package or the owner is one of three fixed
   * package names. Otherwise it looks for the first rule whose appId matches the issuer and
   * applies that rule's advanced, exclude and visible fields in that order. A missing rule set or
   * no matching issuer denies with 10213.
   */
  public final int checkThirdAppControl(String paramString1, String paramString2, String paramString3)
  {
    if ((paramString3.equals("com.huawei.wallet")) || (paramString3.equals("com.huawei.wear.guard")) || (paramString3.equals("com.huawei.health")))
    {
      LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl, packageName is the first app, need not check");
      return 0;
    }

    if ((paramString1.equals("com.huawei.wallet")) || (paramString1.equals("com.huawei.wear.guard")) || (paramString1.equals("com.huawei.health")))
    {
      LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl, ownerAppPkg is the first app, need not check");
      return 0;
    }

    // May block for up to 10 seconds to refresh the owner's rule from the server.
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString1);
    if ((queryAidlApiRuleResponse == null) || (queryAidlApiRuleResponse.getIssueRules() == null) || (queryAidlApiRuleResponse.getIssueRules().size() == 0)) {
      LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl, response is null");
      return 10213;
    }

    LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl, response is NOT null, issueId = " + paramString2);

    for (IssueRuleBean localIssueRuleBean : queryAidlApiRuleResponse.getIssueRules()) {
      if ((localIssueRuleBean != null) && 
        (paramString2.equals(localIssueRuleBean.getAppId()))) {
        // An empty advanced field skips the exclude and visible checks entirely.
        if (StringUtil.isEmpty(localIssueRuleBean.getAdvanced(), true)) {
          LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl , Advanced is null, so default is true");

          return 0;
        }

        String str1 = localIssueRuleBean.getExclude();
        String str2 = localIssueRuleBean.getVisible();

        // A package found in exclude passes even when visible would deny it, so this check must
        // stay ahead of the visible check. Only a whole entry of the list matches, not a part of
        // one: entries are split at any character that a package name cannot hold.
        if ((!StringUtil.isEmpty(str1, true)) && (Arrays.asList(str1.split("[^\\w.]+")).contains(paramString3))) {
          LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl , exclude is not null or exclude contains packageName, exclude = " + str1);

          return 0;
        }

        // Only a blank visible field or the exact lowercase "true" allows the call here; any other
        // text, such as "TRUE" or "false", falls to the deny below.
        if ((StringUtil.isEmpty(str2, true)) || ("true".equals(str2))) {
          LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl , visible is null or visible is true, visible : " + str2);

          return 0;
        }
        LogC.info("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl , visible is false, Control");

        return 10213;
      }
      LogC.debug("CheckHwNFCOpenApiUtil", "CheckHwNFCOpenApiUtil checkThirdAppControl, item is null or  item's IssuerId = " + (localIssueRuleBean == null ? "" : localIssueRuleBean.getAppId()));
    }

    return 10213;
  }

  /**
   * An empty or missing appConfigVersion allows any installed version, and a non-numeric one
   * always denies. Otherwise the installed version code must be at least that number; for example,
   * config 300 with installed 299 is false.
   */
  public boolean isThirdVersionAllowed(String paramString) {
    int i;
    String str = getThirdAppVersion(paramString);
    try
    {
      if (TextUtils.isEmpty(str)) {
        return true;
      }
      i = Integer.parseInt(str);
    }
    catch (NumberFormatException localNumberFormatException) {
      return false;
    }

    int j = WalletPackageUtil.getInstance().getAppVersionCode(this.context, paramString);
    LogC.info("CheckHwNFCOpenApiUtil", "checkThirdVersion, thirdAppRealVerCode=" + j);

    return j >= i;
  }

  /**
   * Takes the appSignature field of the first rule whose appId equals paramString2 and treats it
   * as a minimum wallet version. An empty value, a value containing "NULL" in any case, or no
   * matching rule allows the call; any other value goes to checkWalletVersion. Having no rule
   * response returns false.
   */
  public boolean isIssuerVersionOk(String paramString1, String paramString2) {
    String str = "";
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString1);
    if (queryAidlApiRuleResponse == null) {
      return false;
    }
    for (IssueRuleBean localIssueRuleBean : queryAidlApiRuleResponse.getIssueRules()) {
      if (localIssueRuleBean.getAppId().equals(paramString2))
      {
        str = localIssueRuleBean.getAppSignature();
        break;
      }
    }

    if ((StringUtil.isEmpty(str, true)) || (str.toUpperCase(Locale.getDefault()).contains("NULL")))
    {
      return true;
    }
    return checkWalletVersion(str);
  }

  /**
   * A numeric threshold is compared with the wallet's version code. Text that is not a number is
   * compared character by character with the wallet's version name; for example, name "11.2.0"
   * against "11.1.5" gives a positive result and returns true.
   */
  public final boolean checkWalletVersion(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return false;
    }
    int i = WalletPackageUtil.getInstance().getWalletVersionCode(this.context);
    String wallPackageVerName = PackageUtil.getVersionName(this.context, this.context.getPackageName());
    LogC.info("CheckHwNFCOpenApiUtil", "checkWalletVersion walletAppConfigVerCode=" + paramString);
    LogC.info("CheckHwNFCOpenApiUtil", "checkWalletVersion walletVerCode=" + i);
    try {
      // An int-sized number passes when the version code is equal to it or higher; a lower code
      // returns false at once.
      if (i < Integer.parseInt(paramString)) {
        return false;
      }
    }
    catch (NumberFormatException localNumberFormatException) {
      // Not a number: compare version names instead.
      if (wallPackageVerName.compareTo(paramString) >= 0)
      {
        return true;
      }
      return false;
    }

    return true;
  }

  /**
   * Prefers appID and falls back to spID when appID is empty; the result can be null when neither
   * key is present.
   */
  public String getRuleAppKey(Map<String, String> paramMap)
  {
    if ((paramMap == null) || (paramMap.isEmpty())) {
      return "";
    }
    String str1 = paramMap.get("appID");
    String str2 = paramMap.get("spID");

    return TextUtils.isEmpty(str1) ? str2 : str1;
  }

  /**
   * Returns null when no rule response can be fetched; the value may itself be null or empty when
   * the server leaves it unset.
   */
  public String getThirdAppVersion(String paramString)
  {
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString);
    if (queryAidlApiRuleResponse == null) {
      return null;
    }
    String str = queryAidlApiRuleResponse.getAppConfigVersion();
    LogC.info("CheckHwNFCOpenApiUtil", "getAppVersion thirdAppConfigVersion=" + str);
    return str;
  }

  /**
   * Returns the enroll map of the first rule whose non-blank appId equals paramString2, or null if
   * there is no response or no such rule.
   */
  public Map<String, Boolean> getIssueVisibility(String paramString1, String paramString2)
  {
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString1);
    if (queryAidlApiRuleResponse == null) {
      return null;
    }

    for (IssueRuleBean localIssueRuleBean : queryAidlApiRuleResponse.getIssueRules()) {
      String str = localIssueRuleBean.getAppId();
      if ((!StringUtil.isEmpty(str, true)) && (str.equals(paramString2))) {
        return localIssueRuleBean.getAuthAppEnrollMap();
      }
    }
    return null;
  }

  /**
   * Lists the appIds of rules whose appSignature holds a wallet version the installed wallet
   * meets. Unlike isIssuerVersionOk, a blank or "NULL" value excludes the rule rather than
   * allowing it. The list is empty, never null, when no response or no rules exist.
   */
  public List<String> getIssuerIds(String paramString) {
    ArrayList<String> arrayList = new ArrayList<>(4);

    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString);
    if (queryAidlApiRuleResponse == null) {
      LogC.info("CheckHwNFCOpenApiUtil", "getIssuerIds no response");
      return arrayList;
    }
    List<IssueRuleBean> localList = queryAidlApiRuleResponse.getIssueRules();
    if ((localList == null) || (localList.isEmpty())) {
      LogC.info("CheckHwNFCOpenApiUtil", "getIssuerIds no issuerIs");
      return arrayList;
    }
    for (IssueRuleBean localIssueRuleBean : localList) {
      String str = localIssueRuleBean.getAppSignature();
      if ((!StringUtil.isEmpty(str, true)) && (!str.toUpperCase(Locale.getDefault()).contains("NULL"))) {
        if (checkWalletVersion(str))
        {
          arrayList.add(localIssueRuleBean.getAppId());
        }
      }
    }
    LogC.info("CheckHwNFCOpenApiUtil", "getIssuerIds: " + arrayList.size());
    return arrayList;
  }

  /**
   * paramString2 is the package, paramString3 the issuer, and paramString1 the enroll-map key. The
   * loop does not stop at a match, so the last matching rule wins; the result is null when nothing
   * matches.
   */
  public Boolean getIssueFlag(String paramString1, String paramString2, String paramString3)
  {
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString2);
    if (queryAidlApiRuleResponse == null) {
      return null;
    }
    Boolean localBoolean = null;
    for (IssueRuleBean localIssueRuleBean : queryAidlApiRuleResponse.getIssueRules())
    {
      if ((localIssueRuleBean != null) && 
        (paramString3.equals(localIssueRuleBean.getAppId()))) {
        localBoolean = localIssueRuleBean.getAuthAppEnrollMap().get(paramString1);
      }
    }

    return localBoolean;
  }

  /**
   * Serves the cached response while it is under ten minutes old and its return code is 0.
   * Otherwise it queries the server on a pool thread and waits up to 10 seconds. For example, an
   * entry cached 9 minutes ago is returned at once, while one cached 11 minutes ago triggers a new
   * query first.
   */
  public final QueryAidlApiRuleResponse getRuleResponse(String paramString)
  {
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = this.responseCache.get(paramString);
    if ((queryAidlApiRuleResponse != null) && (System.currentTimeMillis() - queryAidlApiRuleResponse.getQueryTime() < 600000L) && (queryAidlApiRuleResponse.getReturnCode() == 0))
    {
      return queryAidlApiRuleResponse;
    }

    CountDownLatch localCountDownLatch = new CountDownLatch(1);
    queryRuleInBackground(paramString, localCountDownLatch);
    try {
      LogC.info("CheckHwNFCOpenApiUtil", "getRuleByPackageName await result :" + localCountDownLatch.await(10L, TimeUnit.SECONDS));
    } catch (InterruptedException localInterruptedException) {
      LogC.error("CheckHwNFCOpenApiUtil", "queryAidlApiRule InterruptedException ");
    }
    // A stale entry stays in the map until the refresh replaces it, so an expired response can
    // still be returned when the refresh fails; a failed first query that still has its old entry
    // gets the same result.
    queryAidlApiRuleResponse = this.responseCache.get(paramString);
    if (queryAidlApiRuleResponse == null) {
      return null;
    }
    if (queryAidlApiRuleResponse.getReturnCode() != 0) {
      return null;
    }
    return this.responseCache.get(paramString);
  }

  /**
   * Returns the appVersion of the last rule matching the issuer id, "" when none matches, and null
   * when there is no response.
   */
  public String getIssueValue(String paramString1, String paramString2)
  {
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString1);
    if (queryAidlApiRuleResponse == null) {
      return null;
    }
    String str = "";
    for (IssueRuleBean localIssueRuleBean : queryAidlApiRuleResponse.getIssueRules()) {
      if ((localIssueRuleBean != null) && 
        (paramString2.equals(localIssueRuleBean.getAppId()))) {
        str = localIssueRuleBean.getAppVersion();
      }

    }

    return str;
  }

  /**
   * Returns the rule's ruleAppId, which checkAppIdMatch compares with the caller's appID or spID.
   */
  public String getRuleCheckKey(String paramString)
  {
    QueryAidlApiRuleResponse queryAidlApiRuleResponse = getRuleResponse(paramString);
    if (queryAidlApiRuleResponse == null) {
      return null;
    }
    return queryAidlApiRuleResponse.getRuleAppId();
  }

  // Other names callers use for the checks above.
  public int checkPkgSign(String packageName) {
    return checkSignature(packageName);
  }

  public boolean isAppIdMatched(String packageName, Map<String, String> params) {
    return checkAppIdMatch(packageName, params);
  }

  public String getAppId(String packageName) {
    return getRuleCheckKey(packageName);
  }

  public List<String> getAuthIssuers(String packageName) {
    return getIssuerIds(packageName);
  }

  public Map<String, Boolean> getAuthApps(String packageName, String issuerId) {
    return getIssueVisibility(packageName, issuerId);
  }
}
