/*
 * Decides whether a transit card for a given issuer id can be issued, reducing the outcome to one
 * integer result code. checkIssueConditions runs the steps in a fixed order: device preconditions,
 * issuer version or signature, pay support, issuer support, an optional self-check, card limit,
 * card conflict and the space check. Each remote step is posted to the handler, and the calling
 * thread blocks on a static lock until a callback moves that step's result field off -1 and
 * notifies. checkIssueConditions must therefore run on a thread other than the handler's looper,
 * or the posted work never runs. resultCode is shared state that several steps write and later
 * steps read.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CheckCardLimitInfoTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.SyncInfosFromServerTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the blocking condition checks and maps each failure to a numeric result code;
 * buildResultString renders a code and message as JSON.
 */
public class CheckIssueCardConditionsOperator extends TransitOpenBase
{
  /**
   * Matches the 120000 ms bound that each wait call passes as a literal; the loops wait again
   * while their result field is still -1.
   */
  public static final int WAIT_TIMEOUT_MS = 120000;
  public static final String LOG_TAG = "CheckIssueCardConditionsOperator";

  /**
   * The four zero-length arrays serve only as monitors. Being static, they are shared by every
   * instance, so a notifyAll from one operator can wake another's waiter, which then re-checks its
   * own field.
   */
  public static final byte[] HUAWEI_PAY_QUERY_LOCK = new byte[0];

  public static final byte[] ISSUE_ID_QUERY_LOCK = new byte[0];

  public static final byte[] CARD_LIMIT_LOCK = new byte[0];

  public static final byte[] SELF_CHECK_LOCK = new byte[0];

  /**
   * isIssuerFlagSupported compares the literal strings "0" to "3" rather than these constants, but
   * with the same values.
   */
  public static final String ISSUER_FLAG_SUPPORTED = "0";

  public static final String ISSUER_FLAG_OCCUPIED = "1";

  public static final String ISSUER_FLAG_UNSUPPORTED = "2";

  public static final String ISSUER_FLAG_RESTRICTED = "3";

  /**
   * Compared with equals against getIssuerType(), so the match depends on that getter returning an
   * Integer of value 2.
   */
  public static final Integer ISSUER_TYPE_TRAFFIC = Integer.valueOf(2);

  public final Context context;

  public final Handler handler;

  /**
   * Filled by the background queries under their locks and read by the blocked caller after its
   * wait loop ends.
   */
  public boolean huaweiPaySupported;

  public boolean issueIdSupported;

  /**
   * Set by requestIssueIdSupport from the supported-card list and read by checkIssueConditions
   * after the issuer check, which makes it code 10408.
   */
  public boolean cardConflict;

  public boolean cardLimitOk;

  /**
   * -1 means no answer yet. The callback sets 0 when the answer arrives, and the wait loop exits
   * on any value other than -1.
   */
  public int huaweiPayQueryResult = -1;

  public int issueIdQueryResult = -1;

  public int cardLimitQueryResult = -1;

  public int trafficSyncResult = -1;

  /**
   * Assigned only after the issuer flag check passes; openCardWithNXPSpace fails while it is null.
   */
  public SupportedTrafficCardListItem trafficCardItem;

  public boolean pendingFlag;

  public int pendingResult = -1;

  /**
   * Holds the failure code of the latest step. waitSelfCheck also uses -1 as its pending marker.
   */
  public int resultCode = -1;

  /**
   * Written by buildPreconditionResponse and exposed through the getter and setter below.
   */
  public boolean preconditionsMet = false;

  /**
   * The handler may be null. isHuaweiPaySupported and checkCardLimitInfo then run their query
   * inline, while isIssueIdSupported returns false at once.
   */
  public CheckIssueCardConditionsOperator(Context paramContext, Handler paramHandler)
  {
    this.context = paramContext;
    this.handler = paramHandler;
  }

  /**
   * Stores the self-check outcome and wakes waitSelfCheck. The log line shows the value before it
   * is overwritten.
   */
  private void setSelfCheckResult(int paramInt)
  {
    synchronized (SELF_CHECK_LOCK)
    {
      HianalyticsUtil.reportSegmented(LOG_TAG, "isConflictWithSelf mResultCode=" + this.resultCode);

      this.resultCode = paramInt;
      SELF_CHECK_LOCK.notifyAll();
    }
  }

  /**
   * Maps the sync outcome to a self-check code: 0 becomes 10406, 1 becomes 0 (pass), and any other
   * value passes through. For example, a sync result of 5 leaves resultCode at 5, which
   * checkIssueConditions then returns.
   */
  public final void onSyncCardResult(IssuerInfoItem paramIssuerInfoItem, int paramInt)
  {
    LogC.info(LOG_TAG, "SyncCardOperator getResult result=" + paramInt + ",issuerInfoItemLocal=" + paramIssuerInfoItem.getIssuerId());

    if (paramInt == 0)
      setSelfCheckResult(10406);
    else if (paramInt == 1)
      setSelfCheckResult(0);
    else
      setSelfCheckResult(paramInt);
  }

  /**
   * Runs on the handler thread for waitSelfCheck. It finds the issuer's aid, looks up the local TA
   * card with that aid and, when one exists, lets SyncCardOperator settle its state. Every branch
   * must end in setSelfCheckResult, directly or through the callback, or the waiter stays blocked.
   */
  public final void checkCardAndIssuerInfo(String paramString)
  {
    IssuerInfoItem localIssuerInfoItem1 = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(paramString);

    if (localIssuerInfoItem1 == null)
    {
      LogC.info(LOG_TAG, "isConflictWithSelf getCardAndIssuerInfo failed");

      setSelfCheckResult(10403);
      return;
    }
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.context).getCardInfoByAid(localIssuerInfoItem1.getAid());

    // No local card for this aid means nothing can clash, so the self-check passes with 0.
    if (localTACardInfo == null)
    {
      LogC.info(LOG_TAG, "local without tacard");

      setSelfCheckResult(0);
      return;
    }

    IssuerInfoItem localIssuerInfoItem2 = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(localTACardInfo.getBankIssuerId());

    if (localIssuerInfoItem2 == null)
    {
      LogC.info(LOG_TAG, "IssuerID error:" + localTACardInfo.getBankIssuerId());

      setSelfCheckResult(10099);
      return;
    }

    // The result returns through the lambda into onSyncCardResult. The captured issuer item is
    // used only for logging there.
    SyncCardOperator localSyncCardOperator = new SyncCardOperator(this.context, localIssuerInfoItem2, localTACardInfo, paramInt -> onSyncCardResult(localIssuerInfoItem2, paramInt));

    // Cards in a controlled status are synced from the server; other cards are handled according
    // to their current status.
    if (CardControlUtil.isControlledStatus(localTACardInfo.getCardStatus()))
      localSyncCardOperator.syncServerCards();
    else
      localSyncCardOperator.operateCardByStatus();
  }

  /**
   * Skips the space check and passes when isNeedCheckNxpSpace reported it is not needed.
   */
  public final boolean checkNxpSpaceIfNeeded(Context paramContext, boolean paramBoolean) {
    if (!paramBoolean) {
      return true;
    }
    return openCardWithNXPSpace(paramContext);
  }

  /**
   * cardLimitOk is reset first, so an interrupted wait returns false. When the handler is null,
   * runCardLimitCheck finishes inline before the wait, so the loop sees a result that is already
   * set.
   */
  public final boolean checkCardLimitInfo(String paramString)
  {
    this.cardLimitOk = false;

    if (this.handler != null)
      this.handler.post(new Runnable() {
        @Override
        public void run() {
          LogC.infoWithFlag(CheckIssueCardConditionsOperator.LOG_TAG, "CheckIssueCardConditionsOperator checkCardLimitInfo in new thread", false);

          CheckIssueCardConditionsOperator.this.runCardLimitCheck(paramString);
        }
      });
    else {
      LogC.infoWithFlag(LOG_TAG, "CheckIssueCardConditionsOperator checkCardLimitInfo in main thread", false);

      runCardLimitCheck(paramString);
    }
    LogC.infoWithFlag(LOG_TAG, "CHECK_CARD_LIMIT_INFO_LOCK to begin", false);

    // Blocks until runCardLimitCheck has stored its result
    synchronized (CARD_LIMIT_LOCK) {
      try {
        // The loop guards against spurious wakeups and notifications meant for other instances
        // sharing the static lock.
        while (this.cardLimitQueryResult == -1) {
          CARD_LIMIT_LOCK.wait(120000L);
          LogC.debug(LOG_TAG, "CheckIssueCardConditionsOperator, checkCardLimitInfo done");
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        LogC.error(LOG_TAG, "checkCardLimitInfo, InterruptedException");
      }
    }

    LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator, checkCardLimitInfo: " + this.cardLimitOk);

    return this.cardLimitOk;
  }

  /**
   * Needs trafficCardItem from requestIssueIdSupport and passes only when checkCardSupport returns
   * exactly 300.
   */
  public final boolean openCardWithNXPSpace(Context paramContext)
  {
    LogC.info(LOG_TAG, "openCardWithNXPSpace start.");

    if (this.trafficCardItem == null) {
      LogC.info(LOG_TAG, "openCardWithNXPSpace busCardInfo is null.");

      return false;
    }

    int i = LogicApiFactory.createOpenCardOperateLogicApi(paramContext).checkCardSupport(paramContext, this.trafficCardItem);

    LogC.info(LOG_TAG, "openCardWithNXPSpace end.");
    return i == 300;
  }

  /**
   * Runs the limit query without service-token auth. The query result field becomes 0 whatever the
   * outcome, and cardLimitOk is true only when checkCardLimit returns 0.
   */
  public final void runCardLimitCheck(String paramString)
  {
    CheckCardLimitInfoTask localCheckCardLimitInfoTask = new CheckCardLimitInfoTask(this.context, 3, null, null);

    localCheckCardLimitInfoTask.setNeedServiceTokenAuth(false);
    localCheckCardLimitInfoTask.setAid(paramString);

    int i = localCheckCardLimitInfoTask.checkCardLimit();

    LogC.infoWithFlag(LOG_TAG, "checkResult is " + i, false);
    synchronized (CARD_LIMIT_LOCK)
    {
      this.cardLimitQueryResult = 0;
      LogC.infoWithFlag(LOG_TAG, "ischeckCardLimitInfoDone is" + this.cardLimitQueryResult, false);

      // Both fields are written before notifyAll inside the lock, so the woken caller sees them
      // together.
      this.cardLimitOk = (i == 0);
      CARD_LIMIT_LOCK.notifyAll();
    }
  }

  /**
   * "0" returns true. "1" or "3" sets 10401, "2" sets 10402 and a null item sets 10402. An empty
   * or unknown flag returns false without touching resultCode, so the caller's preset 10403 from
   * isIssueIdSupported is what gets reported.
   */
  public final boolean isIssuerFlagSupported(SupportedTrafficCardListItem paramSupportedTrafficCardListItem)
  {
    boolean bool = false;
    if (paramSupportedTrafficCardListItem != null) {
      String str = paramSupportedTrafficCardListItem.getIssuersAndFlag();
      if (!StringUtil.isEmpty(str, true)) {
        if (str.equals("0"))
          bool = true;
        else if ((str.equals("1")) || (str.equals("3")))
          this.resultCode = 10401;
        else if (str.equals("2"))
          this.resultCode = 10402;
        else
          LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator getIssureFlagSupported flag is unknow");
      }
      else {
        LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator getIssureFlagSupported flag is null");
      }
    }
    else
    {
      this.resultCode = 10402;
    }
    return bool;
  }

  /**
   * Applies only when the requested issuer is of traffic type 2. An empty TA card list, or a
   * device that needs the space check (done later in checkIssueConditions), means no conflict
   * here.
   */
  public final boolean isConflictWithTrafficUnionCard(IssuerInfoItem paramIssuerInfoItem)
  {
    if (!paramIssuerInfoItem.getIssuerType().equals(ISSUER_TYPE_TRAFFIC))
    {
      return false;
    }

    ArrayList<TACardInfo> localArrayList = WalletTaManager.getOrInitInstance(this.context).getCardList();

    if ((localArrayList == null) || (localArrayList.size() == 0))
    {
      LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator isConflictWithTrafficUnionCard, getCardList result empty");

      return false;
    }

    if (OpenCardUtil.isNeedCheckNxpSpace(this.context)) {
      return false;
    }
    Iterator<TACardInfo> localIterator = localArrayList.iterator();
    TACardInfo localTACardInfo;
    IssuerInfoItem localIssuerInfoItem1;
    // Cards with an unknown issuer or a non-traffic issuer are skipped. The first traffic card
    // found decides the result, and later cards are not examined.
    while (localIterator.hasNext()) {
      localTACardInfo = localIterator.next();

      localIssuerInfoItem1 = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(localTACardInfo.getBankIssuerId());

      if (localIssuerInfoItem1 == null) {
        LogC.info(LOG_TAG, "isConflictWithTrafficUnionCard taCardIssuerItem is null");
      }
      else
      {
        if (!ISSUER_TYPE_TRAFFIC.equals(localIssuerInfoItem1.getIssuerType()))
          continue;
        // A traffic card from another issuer is a conflict with code 10405.
        if (!localTACardInfo.getBankIssuerId().equals(paramIssuerInfoItem.getIssuerId())) {
          this.resultCode = 10405;
          LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator isConflictWithTrafficUnionCard, aready has a traffic union card. issuerId=" + localTACardInfo.getBankIssuerId());

          return true;
        }

        LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator isConflictWithTrafficUnionCard, card status =" + localTACardInfo.getCardStatus());

        // A card from the same issuer in status 2 gives 10406. Any other status means no conflict.
        if (localTACardInfo.getCardStatus() == 2)
        {
          this.resultCode = 10406;
          LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator" + localTACardInfo.getBankIssuerId() + " has opened");

          return true;
        }
        return false;
      }
    }

    return false;
  }

  /**
   * Checks only network, NFC and the phone-state permission, in that order, and returns the first
   * failing code as JSON through buildResultJson. preconditionsMet becomes true only when all
   * three pass.
   */
  public String buildPreconditionResponse() {
    this.preconditionsMet = false;

    if (!NetworkUtil.isNetworkConnected(this.context)) {
      this.resultCode = 10002;
      return buildResultJson(10002).toString();
    }

    if (!NfcUtil.isNfcOpened(this.context)) {
      this.resultCode = 10003;
      return buildResultJson(10003).toString();
    }

    if (!PermissionsUtil.isGranted(this.context, "android.permission.READ_PHONE_STATE")) {
      this.resultCode = 10005;
      return buildResultJson(10005).toString();
    }
    this.preconditionsMet = true;
    this.resultCode = 0;
    return buildResultJson(0).toString();
  }

  /**
   * Returns -1, not 0, when every check passes, and callers test against -1. The agreement step
   * passes if an agreement country is stored (read only when LicenseCommonUtil reports acceptance)
   * or if AcceptAgreementOperator reports acceptance; otherwise it returns 10011.
   */
  public final int checkPreconditions()
  {
    if (!NetworkUtil.isNetworkConnected(this.context)) {
      return 10002;
    }

    boolean bool = LicenseCommonUtil.isAcceptAgreement();

    String str = "";
    if (bool) {
      str = UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country", "");
    }
    if ((TextUtils.isEmpty(str)) && (!AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted())) {
      return 10011;
    }
    if (!NfcUtil.isNfcOpened(this.context)) {
      return 10003;
    }
    if (!PermissionsUtil.isGranted(this.context, "android.permission.READ_PHONE_STATE")) {
      return 10005;
    }
    // Any nonzero code from checkAccountInfo is returned unchanged.
    int i = checkAccountInfo(this.context);
    if (i != 0) {
      return i;
    }
    int j = NFCFragmentUtil.getSupportState(this.context);
    if (j == 0) {
      return 10007;
    }
    if (!DefaultPayServiceUtil.isCurrentDefaultPayService()) {
      return 10010;
    }
    return -1;
  }

  /**
   * paramBoolean turns on the self-check, paramString1 is the issuer id and paramString2 feeds the
   * version and signature checks. isIssueIdSupported must come before the conflict and space steps
   * because it fills cardConflict and trafficCardItem.
   */
  public int checkIssueConditions(boolean paramBoolean, String paramString1, String paramString2)
  {
    int i = checkPreconditions();
    if (i != -1) {
      return i;
    }
    if (StringUtil.isEmpty(paramString1, true)) {
      return 10001;
    }

    CheckHwNFCOpenApiUtil localCheckHwNFCOpenApiUtil = CheckHwNFCOpenApiUtil.getInstance(this.context);

    if (!localCheckHwNFCOpenApiUtil.isIssuerVersionOk(paramString2, paramString1))
    {
      return checkSignResult(localCheckHwNFCOpenApiUtil, paramString2);
    }

    if (!isHuaweiPaySupported()) {
      return 10401;
    }

    if (!isIssueIdSupported(paramString1))
    {
      // Returns the code left by the issuer query: 10403, 10402, 10401, 10405 or 10406.
      return this.resultCode;
    }
    if (paramBoolean) {
      LogC.info(LOG_TAG, "need to CheckSelf");

      waitSelfCheck(paramString1);
    } else {
      this.resultCode = 0;
    }
    // Past this point resultCode is 0, and the later steps do not change it, so the final return
    // yields 0 on success.
    if (this.resultCode != 0) {
      return this.resultCode;
    }
    // A card-limit failure and a failed space check both report 10404.
    if (!checkCardLimitInfo(paramString1))
    {
      return 10404;
    }

    if (this.cardConflict)
    {
      LogC.infoWithFlag(LOG_TAG, "isCardConflict: " + this.cardConflict, false);
      return 10408;
    }

    boolean bool = OpenCardUtil.isNeedCheckNxpSpace(this.context);
    LogC.info(LOG_TAG, "CheckOpenCardConditionTask isNeedCheck : " + bool);
    if (!checkNxpSpaceIfNeeded(this.context, bool))
    {
      return 10404;
    }
    return this.resultCode;
  }

  /**
   * resultCode is set to -1 before posting, so the loop waits until setSelfCheckResult writes a
   * real code.
   */
  public final void waitSelfCheck(String paramString)
  {
    this.resultCode = -1;
    this.handler.post(() -> checkCardAndIssuerInfo(paramString));

    synchronized (SELF_CHECK_LOCK) {
      try {
        while (this.resultCode == -1) {
          SELF_CHECK_LOCK.wait(120000L);
          LogC.debug(LOG_TAG, "CheckOpenCardCondition, check wait");
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        LogC.error(LOG_TAG, "CheckOpenCardCondition, InterruptedException");
      }
    }
  }

  /**
   * The presets make 10403 the default failure for any path that does not set its own code.
   */
  public final boolean isIssueIdSupported(String paramString)
  {
    this.issueIdSupported = false;
    this.resultCode = 10403;

    if (this.handler == null) {
      return false;
    }
    this.handler.post(() -> runIssueIdSupportRequest(paramString));

    synchronized (ISSUE_ID_QUERY_LOCK) {
      try {
        while (this.issueIdQueryResult == -1) {
          ISSUE_ID_QUERY_LOCK.wait(120000L);
          LogC.debug(LOG_TAG, "CheckIssueCardConditionsOperator, querySupportThisIssueId done");
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        LogC.error(LOG_TAG, "querySupportThisIssueId, InterruptedException");
      }
    }
    LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator, isSupportThisIssueId: " + this.issueIdSupported);
    return this.issueIdSupported;
  }

  /**
   * Queries cloud pay support on the handler, or inline when there is none, and blocks until the
   * callback records the answer.
   */
  public boolean isHuaweiPaySupported() {
    this.huaweiPaySupported = false;

    if (this.handler != null)
      this.handler.post(() -> runHuaweiPaySupportRequest());
    else {
      requestHuaweiPaySupport();
    }
    synchronized (HUAWEI_PAY_QUERY_LOCK) {
      try {
        while (this.huaweiPayQueryResult == -1) {
          HUAWEI_PAY_QUERY_LOCK.wait(120000L);
          LogC.debug(LOG_TAG, "CheckIssueCardConditionsOperator, querySupportHuaweiPay done");
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        LogC.error(LOG_TAG, "querySupportHuaweiPay, InterruptedException");
      }
    }
    LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator, isSupportHuaweiPay: " + this.huaweiPaySupported);
    return this.huaweiPaySupported;
  }

  /**
   * Thin wrappers used as the bodies of the handler posts.
   */
  public final void runHuaweiPaySupportRequest() {
    requestHuaweiPaySupport();
  }

  public final void runIssueIdSupportRequest(String paramString) {
    requestIssueIdSupport(paramString);
  }

  /**
   * The callback may arrive on another thread, so it records the answer under the lock before
   * notifying.
   */
  public final void requestHuaweiPaySupport()
  {
    DeviceSuportHuaweiPayInCloud.getInstance(this.context).querySupport(new SupportHuaweiPayCallback()
    {
      @Override
      public void onQueryResult(boolean paramBoolean)
      {
        synchronized (CheckIssueCardConditionsOperator.HUAWEI_PAY_QUERY_LOCK)
        {
          CheckIssueCardConditionsOperator.this.huaweiPayQueryResult = 0;
          CheckIssueCardConditionsOperator.this.huaweiPaySupported = paramBoolean;

          CheckIssueCardConditionsOperator.HUAWEI_PAY_QUERY_LOCK.notifyAll();
        }
      }
    });
  }

  /**
   * SyncInfosFromServerTask runs synchronously first, so the supported list and issuer cache are
   * current. cardConflict is computed before membership is known, so the item passed may be null.
   */
  public final void requestIssueIdSupport(String paramString)
  {
    new SyncInfosFromServerTask(this.context, null).run();

    QuerySupportedTrafficCardListTask localQuerySupportedTrafficCardListTask = new QuerySupportedTrafficCardListTask(this.context);
    Map<String, SupportedTrafficCardListItem> localMap = localQuerySupportedTrafficCardListTask.getAllSupportedCards();

    Collection<SupportedTrafficCardListItem> localCollection = localMap.values();
    this.cardConflict = PreOpenCardConditionCheckUtil.checkCardConflictWithList(this.context, new ArrayList<>(localCollection), localMap.get(paramString), paramString, true);

    // Each of the three exits sets issueIdQueryResult to 0 and notifies, otherwise
    // isIssueIdSupported would keep waiting.
    if (!localMap.containsKey(paramString))
    {
      synchronized (ISSUE_ID_QUERY_LOCK) {
        this.issueIdSupported = false;
        this.resultCode = 10403;
        this.issueIdQueryResult = 0;
        ISSUE_ID_QUERY_LOCK.notifyAll();
      }
      return;
    }
    SupportedTrafficCardListItem localSupportedTrafficCardListItem = localMap.get(paramString);

    if (!isIssuerFlagSupported(localSupportedTrafficCardListItem))
    {
      synchronized (ISSUE_ID_QUERY_LOCK) {
        LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator getIssureFlagSupported false" + this.resultCode);

        this.issueIdSupported = false;
        this.issueIdQueryResult = 0;
        ISSUE_ID_QUERY_LOCK.notifyAll();
      }
      return;
    }

    this.trafficCardItem = localSupportedTrafficCardListItem;

    // The cache lookup and isConflictWithTrafficUnionCard run while the lock is held, so their
    // resultCode writes finish before the waiter wakes.
    synchronized (ISSUE_ID_QUERY_LOCK) {
      IssuerInfoItem localIssuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(paramString);

      if (localIssuerInfoItem == null) {
        LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator handleQuerySupportThisIssueId, issuerInfoItem is null, not support this issuerId");

        this.issueIdSupported = false;
        this.resultCode = 10402;
      } else if (isConflictWithTrafficUnionCard(localIssuerInfoItem)) {
        LogC.info(LOG_TAG, "CheckIssueCardConditionsOperator handleQuerySupportThisIssueId, isConflictWithTrafficUnionCard is true.");

        this.issueIdSupported = false;
      } else {
        this.issueIdSupported = true;
        this.resultCode = 0;
      }
      this.issueIdQueryResult = 0;
      ISSUE_ID_QUERY_LOCK.notifyAll();
    }
  }

  /**
   * resultCd is stored as a string, and the method returns null if JSON building throws.
   */
  @Override
  public String buildResultString(int paramInt, String paramString) {
    LogC.info(LOG_TAG, "checkIssueCardConditions, resultCode:" + paramInt);

    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("resultCd", String.valueOf(paramInt));
      localJSONObject.put("resultMsg", paramString);
      return localJSONObject.toString();
    } catch (JSONException localJSONException) {
      return null;
    }
  }

  public boolean isPreconditionsMet()
  {
    return this.preconditionsMet;
  }

  public void setPreconditionsMet(boolean paramBoolean)
  {
    this.preconditionsMet = paramBoolean;
  }

  /**
   * A signature result of 10006 is passed through; every other value becomes 10402.
   */
  public final int checkSignResult(CheckHwNFCOpenApiUtil paramCheckHwNFCOpenApiUtil, String paramString)
  {
    int i = paramCheckHwNFCOpenApiUtil.checkSignature(paramString);
    LogC.infoWithFlag(LOG_TAG, "checkIssueCardConditions check sign result: " + i, false);

    if (10006 == i) {
      return 10006;
    }

    return 10402;
  }
}
