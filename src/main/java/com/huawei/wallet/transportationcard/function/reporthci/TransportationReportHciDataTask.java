/*
 * Uploads a transport card's stored HCI transaction rows to the server, then drives any follow-up
 * recharge of unfinished orders, and reports the outcome through ReportHciCallBack. run resolves
 * the issuer, the card number and the locally saved rows. queryOfflineTrafficCard then reads
 * balance and station state, queries swipe records and hands off to a thread pool, where records
 * and, for union cards, rebuilt HCI rows fill the request before filterNonZeroHciList and
 * reportHci send it. Server replies branch into success handling, which cleans local rows, saves
 * the last transaction number and may start recharge, or into failure handling by return code.
 * Recharge runs on a private scheduled executor that reruns one TimerTask, while two
 * SharedPreferences listeners can end the task early. finishReport is the common exit: it stops
 * the executor and listeners, then delivers the callback, ends silently on code 100, or restarts
 * recharge on code 29.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReportHciCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.NoPrepayLockBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.transportationcard.function.record.SwipeRecordReport;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.transportationcard.function.transamount.TransAmountAutoPickUpOperator;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries one request; the request, the recharge counters and the listeners are
 * changed across callbacks and executor runs. finishReport resets them so that a later recharge
 * round can start again on this same object.
 */
public class TransportationReportHciDataTask implements Runnable
{
  public static final String TAG = "TransportationReportHciDataTask";
  public static final int MAX_QUERY_COUNT = 5;
  public static final int RESULT_FAILED = 1;
  public static final int CODE_PUSH_RECHARGE = 100;
  /**
   * Sentinel equal to Integer.MAX_VALUE, stored as the real balance when the card query fails;
   * filterNonZeroHciList compares against it so a failed read never replaces an HCI balance.
   */
  public static final int INVALID_BALANCE = 2147483647;
  /**
   * The five CODE_ values are server return codes that handleReportFailure treats as final: the
   * local HCI rows are deleted instead of being kept for another attempt.
   */
  public static final int CODE_CARD_NOT_MATCHED = 31313001;
  public static final int CODE_SERVICE_SWITCH_OFF = 31313003;
  public static final int CODE_NO_SIGN_RECORDS = 31313004;
  public static final int CODE_NO_VALID_DATA = 31313005;
  public static final int CODE_SERVER_SYNC_ERROR = 50122506;
  /**
   * Server return code that makes handleReportFailure lock and deactivate the rental card before
   * finishing with result 1.
   */
  public static final int RESULT_RENT_LOCKED = 31313006;
  /**
   * Read once from BaseCommonContext when the object is built; every later call in this class uses
   * this same context.
   */
  public final Context context = BaseCommonContext.getContext();
  public final TransStopServiceManager stopServiceManager;
  public final ReportHciDataRequest request;
  public final ReportHciCallBack callBack;
  /**
   * Last value read by orderResultListener from deal_jd_orders_result_<issuerId>, which defaults
   * to 29 when the key is absent.
   */
  public int lastOrderResult;
  public CardOperateLogicApi cardOperateLogicApi;
  public SharedPreferences.OnSharedPreferenceChangeListener unfinishedOrdersListener;
  public SharedPreferences.OnSharedPreferenceChangeListener orderResultListener;
  /**
   * Counts reschedules for result type 10000 in dealUnfinishedOrdersResult; finishReport sets it
   * back to 0.
   */
  public int queryCount = 0;
  /**
   * executor and timerTask are created lazily in startUnfinishedTimer and set back to null in
   * finishReport, so each recharge round after a finish gets a fresh pair.
   */
  public ScheduledExecutorService executor = null;
  public TimerTask timerTask = null;
  public SharedPreferences sharedPreferences = null;
  /**
   * Guards unregisterPreferenceListeners so that it only unregisters after a registration has
   * happened.
   */
  public boolean listenersRegistered = false;
  /**
   * Set by doSupplyRecharge. Both preference listeners ignore changes until it is true, so
   * preference writes made before recharge starts cannot end the task.
   */
  public boolean rechargeStarted = false;
  
  /**
   * Creates the card-operation API up front; doSupplyRecharge recreates it with the application
   * context only if this field has become null.
   */
  public TransportationReportHciDataTask(ReportHciDataRequest reportHciDataRequest, ReportHciCallBack reportHciCallBack)
  {
    this.request = reportHciDataRequest;
    this.callBack = reportHciCallBack;
    this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(this.context);
    this.stopServiceManager = new TransStopServiceManager();
  }
  
  /**
   * Runs the synchronous first stage. Every early exit goes through finishReport with needReport
   * true, so the callback sees the error; the normal path ends by starting the asynchronous card
   * query.
   */
  @Override
  public void run()
  {
    ReportHciUtil.logReport("TransportationReportHciDataTask begin run time = " + System.currentTimeMillis());
    if ((this.request != null) && (this.request.getIssuerId() != null))
    {
      // Issuer data comes from the in-memory cache only, and an issuer missing from it ends the
      // task with 4306.
      IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getCacheIssuerInfoItem(this.request.getIssuerId());
      if (issuerInfoItem == null)
      {
        finishReport(4306, true, "issuerInfoItem is null", false);
        return;
      }
      this.request.setAid(issuerInfoItem.getAid());
      // The card number is read by AID, passed as both arguments, with mode 2; a blank result ends
      // the task with 4306.
      String cardNo = BusCardNumUtil.getCardNumForAid(this.context, issuerInfoItem.getAid(), issuerInfoItem.getAid(), 2);
      if (StringUtil.isEmpty(cardNo, true))
      {
        finishReport(4306, true, "card number is null", false);
        return;
      }
      this.request.setCardNo(cardNo);
      // Stored HCI rows are looked up by the SHA-256 hex of the card number, not by the number
      // itself.
      String cardNoHash = CommonUtil.sha256Hex(cardNo);
      List<Map<String, String>> hciDatas = WalletCardInfoDBManager.getInstance(this.context).queryHciReports(cardNoHash);
      // A no-prepay card goes on to the card query even with no stored rows. Any other card
      // without rows starts a recharge round with needNotify false and then reports 10604.
      if ((ListUtils.isEmpty(hciDatas)) && (!IssuerInfoUtils.isNoPrePayCard(issuerInfoItem)))
      {
        doSupplyRecharge(false);
        finishReport(10604, true, "no hci data", false);
        return;
      }
      // The same rows go to SwipeRecordReport and to the request; later stages filter or rebuild
      // the request's list and finally delete the rows by id.
      SwipeRecordReport.getInstance().setHciData(hciDatas);
      this.request.setHciList(hciDatas);
      queryOfflineTrafficCard(issuerInfoItem);
      return;
    }
    finishReport(4306, true, "ReportHciDataRequest request or issueId is null", false);
  }

  /**
   * Reads balance and station state from the card, then queries the issuer's records with
   * recordStatus 0. Both steps finish in callbacks, so the rest of the report runs away from this
   * method's thread.
   */
  public final void queryOfflineTrafficCard(final IssuerInfoItem issuerInfoItem)
  {
    int type;
    // Issuers that support in/out station status are queried with type 34, all others with type 2;
    // the value is only passed on.
    boolean isStationTrafficCardMode = CardOperateLogic.getInstance(this.context).isSupportQueryInOutStationStatus(this.request.getIssuerId());
    if (isStationTrafficCardMode)
    {
      type = 34;
    }
    else
    {
      type = 2;
    }
    this.cardOperateLogicApi.queryOfflineTrafficCardInfo(this.request.getIssuerId(), type, (resultCode, offlineTrafficCardInfo) -> {
      ReportHciUtil.logReport("queryOfflineTrafficCardInfo resultCode = " + resultCode);
      // A non-zero result or missing info stores INVALID_BALANCE, and the enter status and enter
      // time stay unset.
      if ((0 != resultCode) || (offlineTrafficCardInfo == null))
      {
        TransportationReportHciDataTask.this.request.setRealBalanceFen(INVALID_BALANCE);
      }
      else
      {
        // The balance is taken from the card info's name field, and convertToFen turns it into an
        // integer amount in fen.
        int balanceFen = TransportMoneyUtil.getInstance().convertToFen(offlineTrafficCardInfo.getBankCardName());
        TransportationReportHciDataTask.this.request.setRealBalanceFen(balanceFen);
        boolean isInStation = BusCardCommonUtil.isInStationOffline(offlineTrafficCardInfo);
        TransportationReportHciDataTask.this.request.setEnterStatus(isInStation ? "ENTER" : "EXIT");
        // The enter time is the moment of this query, not a time read from the card.
        TransportationReportHciDataTask.this.request.setEnterTime(TransportDateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
      }
      ContentValues contentValues = new ContentValues();
      contentValues.put("issuerId", TransportationReportHciDataTask.this.request.getIssuerId());
      contentValues.put("recordStatus", Integer.valueOf(0));
      contentValues.put("isMultiReadable", true);
      // A new API instance runs the record query; its callback ignores result and count and passes
      // only records and transactions on.
      LogicApiFactory.createCardOperateLogicApi(TransportationReportHciDataTask.this.context).queryRecordsList(contentValues, (result, count, records, transactions) -> queryBalanceInBackground(issuerInfoItem, records, transactions));
    });
  }

  /**
   * Gates the recharge timer on the issuer's stop-service status. With a null issuer the check is
   * skipped, which is how finishReport restarts a round for code 29.
   */
  public final void checkRechargeSupport(final boolean needNotify, final IssuerInfoItem issuerInfoItem)
  {
    if (issuerInfoItem != null)
    {
      this.stopServiceManager.queryStatusFor2(issuerInfoItem.getIssuerId(), isStopped -> {
        if (isStopped.booleanValue())
        {
          // A stopped service ends the task with needReport false, so teardown happens but the
          // callback is not called.
          finishReport(4306, false, "recharge server not opened", false);
          ReportHciUtil.logReport("CheckVersionAndModelUtil.isSupportRecharge is false");
        }
        else
          startUnfinishedTimer(needNotify);
      });
    }
    else
      startUnfinishedTimer(needNotify);
  }

  /**
   * Builds the executor and the single TimerTask if they are absent. The task captures needNotify
   * from the call that created it, so later calls reuse that value. With needNotify the first run
   * waits 5000 ms, otherwise it starts at once.
   */
  public final void startUnfinishedTimer(boolean needNotify)
  {
    if (this.executor == null)
      this.executor = new ScheduledThreadPoolExecutor(2);
    if (this.timerTask == null)
    {
      this.timerTask = new TimerTask()
      {
        @Override
        public void run() {
          TransportationReportHciDataTask.this.doSupplyRecharge(needNotify);
        }
      };
    }
    long delay = needNotify ? 5000L : 0L;
    scheduleUnfinishedTask(delay);
  }

  /**
   * Schedules the same TimerTask again. After finishReport has set executor and task to null this
   * does nothing, which is what stops pending retries.
   */
  public final void scheduleUnfinishedTask(long delay)
  {
    if ((this.executor != null) && (this.timerTask != null))
    {
      this.executor.schedule(this.timerTask, delay, TimeUnit.MILLISECONDS);
      LogC.info("TransportationReportHciDataTask", "postDealUnfinishedTask, start ");
    }
  }

  /**
   * Creates each listener once and registers both on transport_sharedpreference. They are kept in
   * fields because SharedPreferences does not hold strong references to its listeners. Each
   * listener fires on a change to any key, then reads only its own issuer-specific key.
   */
  public final void registerPreferenceListeners()
  {
    if (this.unfinishedOrdersListener == null)
      this.unfinishedOrdersListener = ((preferences, key) -> {
        if ((TransportationReportHciDataTask.this.request != null) && (!StringUtil.isEmpty(TransportationReportHciDataTask.this.request.getIssuerId(), true)))
        {
          boolean isDealUnfinishedJDOrders = TransportationReportHciDataTask.this.getPreferences().getBoolean("deal_unfinished_jd_orders_" + TransportationReportHciDataTask.this.request.getIssuerId(), false);
          // When the unfinished-orders flag is true during recharge, finishing with 100 tears the
          // task down without calling the callback.
          if ((isDealUnfinishedJDOrders) && (rechargeStarted))
            finishReport(100, false, "server push is try recharge", false);
        }
      });
    if (this.orderResultListener == null)
      this.orderResultListener = ((preferences, key) -> {
        if ((TransportationReportHciDataTask.this.request != null) && (!StringUtil.isEmpty(TransportationReportHciDataTask.this.request.getIssuerId(), true)))
        {
          // A missing key gives 29, which finishReport turns into a new recharge round. Any other
          // value only tears the task down, because needReport is false here.
          lastOrderResult = TransportationReportHciDataTask.this.getPreferences().getInt("deal_jd_orders_result_" + TransportationReportHciDataTask.this.request.getIssuerId(), 29);
          if (rechargeStarted)
            finishReport(lastOrderResult, false, "server push try recharge result = " + lastOrderResult, false);
        }
      });
    getPreferences().registerOnSharedPreferenceChangeListener(this.unfinishedOrdersListener);
    getPreferences().registerOnSharedPreferenceChangeListener(this.orderResultListener);
    this.listenersRegistered = true;
  }

  /**
   * When no row passes the filter, the rows are still deleted locally so they are not sent again,
   * and the task reports result 1 with the no-valid-data message.
   */
  public final void reportHciIfNotEmpty(IssuerInfoItem issuerInfoItem)
  {
    if (this.filterNonZeroHciList(this.request))
    {
      reportHci(issuerInfoItem);
    }
    else
    {
      ReportHciUtil.logReport("Submit card hci data failed balance and amount is 0 " + System.currentTimeMillis());
      deleteReportedHci();
      finishReport(1, true, getErrorMessage(CODE_NO_VALID_DATA), false);
    }
  }

  /**
   * Sends the request synchronously on the current thread, which by this point is the pool thread.
   * The risk-control flag becomes needNotify for whichever branch follows.
   */
  public final void reportHci(IssuerInfoItem issuerInfoItem)
  {
    ReportHciUtil.logReport("reportHciInfo begin time = " + System.currentTimeMillis());
    ReportHciDataResponse reportHciDataResponse = new TransportCommonCardServer().reportHciData(this.request);
    // The raw return code is recorded on SwipeRecordReport before branching.
    SwipeRecordReport.getInstance().setReportResultCode(reportHciDataResponse.getReturnCode());
    boolean isRiskControlled = isRiskControlled(reportHciDataResponse);
    if (0 == reportHciDataResponse.getReturnCode())
      handleReportSuccess(issuerInfoItem, reportHciDataResponse, isRiskControlled);
    else
      handleReportFailure(issuerInfoItem, reportHciDataResponse, isRiskControlled);
  }

  /**
   * Order matters here. finishReport(0) delivers the callback and tears down the timer and
   * listeners first, so the recharge round started afterwards gets a new executor and fresh
   * registrations instead of being cancelled by that teardown.
   */
  public final void handleReportSuccess(IssuerInfoItem issuerInfoItem, ReportHciDataResponse reportHciDataResponse, boolean needNotify)
  {
    ReportHciUtil.logReport("Submit card hci data success needRecharge = " + reportHciDataResponse.getNeedRecharge() + " for issueId = " + this.request.getIssuerId() + "time = " + System.currentTimeMillis());
    deleteReportedHci();
    // Moving transNo_lasted forward makes buildHciList skip these transactions in the next report.
    saveLatestTransNo();
    NoPrePayCardUtil.saveNoPrepayCardSeqToTa(this.context, issuerInfoItem);
    finishReport(0, true, null, needNotify);
    // needRecharge is compared as the string "true". For any other value the stored swipe recharge
    // id for this card is removed.
    if ("true".equals(reportHciDataResponse.getNeedRecharge()))
    {
      recordRechargeIds(this.request);
      checkRechargeSupport(true, issuerInfoItem);
      registerPreferenceListeners();
    }
    else
    {
      NFCPreferences.getInstance(this.context).remove(CommonUtil.sha256Hex(this.request.getCardNo() + "swipe_recharge_id"));
    }
    handleNoPrepayLocks(issuerInfoItem, reportHciDataResponse);
    // Lock handling and auto pick-up run even when a recharge round has just been started.
    new TransAmountAutoPickUpOperator(issuerInfoItem.getIssuerId()).startAutoPickUp();
  }

  /**
   * Raises the retry counters first for every failure. Network errors (-1, -2) and timeouts (-11,
   * -12) keep the local rows and may lock a postpaid card by transaction count. The listed server
   * codes delete the rows, and unknown codes keep them and report 4306.
   */
  public final void handleReportFailure(IssuerInfoItem issuerInfoItem, ReportHciDataResponse reportHciDataResponse, boolean needNotify)
  {
    saveReportTime(this.request);
    if ((-1 == reportHciDataResponse.getReturnCode()) || (-2 == reportHciDataResponse.getReturnCode()))
    {
      ReportHciUtil.logReport("Submit card hci data failed reportHciDataResponse.getReturnCode = " + reportHciDataResponse.getReturnCode() + " time = " + System.currentTimeMillis() + " network = " + NetworkUtil.getNetworkType(BaseCommonContext.getContext()));
      PostpaidCardHciUtil.lockCardOnTransCount(this.context, issuerInfoItem, null);
      finishReport(-1, true, "network failed", needNotify);
    }
    else if ((-11 == reportHciDataResponse.getReturnCode()) || (-12 == reportHciDataResponse.getReturnCode()))
    {
      ReportHciUtil.logReport("Submit card hci data failed reportHciDataResponse.getReturnCode = " + reportHciDataResponse.getReturnCode() + " time = " + System.currentTimeMillis() + " network = " + NetworkUtil.getNetworkType(BaseCommonContext.getContext()));
      PostpaidCardHciUtil.lockCardOnTransCount(this.context, issuerInfoItem, null);
      finishReport(-11, true, "network timeout", needNotify);
    }
    else if (RESULT_RENT_LOCKED == reportHciDataResponse.getReturnCode())
    {
      RentEntrustUtils.lockRentCardAndDeactivate(issuerInfoItem.getAid());
      LogC.info("TransportationReportHciDataTask", "Submit hci failed, rentCard is locked");
      ReportHciUtil.logReport("Submit card hci data failed reportHciDataResponse.getReturnCode = " + reportHciDataResponse.getReturnCode() + " time = " + System.currentTimeMillis());
      finishReport(1, true, getErrorMessage(reportHciDataResponse.getReturnCode()), needNotify);
    }
    else if (Arrays.asList(new Integer[] { CODE_CARD_NOT_MATCHED, CODE_SERVICE_SWITCH_OFF, CODE_NO_SIGN_RECORDS, CODE_NO_VALID_DATA, CODE_SERVER_SYNC_ERROR }).contains(reportHciDataResponse.getReturnCode()))
    {
      ReportHciUtil.logReport("Submit card hci data failed reportHciDataResponse.getReturnCode = " + reportHciDataResponse.getReturnCode() + " time = " + System.currentTimeMillis());
      deleteReportedHci();
      // CODE_SERVER_SYNC_ERROR also moves the last transaction number forward; getErrorMessage has
      // no text for it and gives an empty message.
      if (CODE_SERVER_SYNC_ERROR == reportHciDataResponse.getReturnCode())
        saveLatestTransNo();
      finishReport(1, true, getErrorMessage(reportHciDataResponse.getReturnCode()), needNotify);
    }
    else
    {
      ReportHciUtil.logReport("Submit card hci data failed reportHciDataResponse.getReturnCode = " + reportHciDataResponse.getReturnCode() + " time = " + System.currentTimeMillis());
      finishReport(4306, true, "report interface return error code " + reportHciDataResponse.getReturnCode(), needNotify);
    }
  }

  /**
   * Marks recharge as started so the preference listeners take effect, then asks the card API to
   * handle the issuer's unfinished orders. Each callback sends recharge analytics and passes its
   * result to dealUnfinishedOrdersResult, which may run this method again through the timer.
   */
  public final void doSupplyRecharge(boolean needNotify)
  {
    ReportHciUtil.logReport("begin doSupplyRecharge after report hci issueId = " + this.request.getIssuerId() + " time = " + System.currentTimeMillis());
    this.rechargeStarted = true;
    registerPreferenceListeners();
    String issuerId = this.request.getIssuerId();
    String reason = "Use queryAndHandleUnfinishedOrders, because there is unfinished recharge orders , card issue is " + issuerId + ", from TransportationReportHciDataTask";
    // The API is recreated with the application context only when it has been cleared.
    if (this.cardOperateLogicApi == null)
      this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(this.context.getApplicationContext());
    this.cardOperateLogicApi.handleUnfinishedOrderWithFlag(issuerId, 1, true, (resultCode, resultType, orderCount, orderHandleResultInfo, errorInfo) -> {
      ReportHciUtil.logReport("queryAndHandleUnfinishedOrderCallback resultCode = " + resultCode + "time = " + System.currentTimeMillis());
      reportRechargeResult(issuerId, request.getCardNo(), resultCode, resultType);
      dealUnfinishedOrdersResult(needNotify, resultCode, resultType);
    }, reason);
  }

  public final void queryBalanceInBackground(final IssuerInfoItem issuerInfoItem, final List<RecordInfo> records, final List<Transactions> transactions)
  {
    // Moves the work off the record-query callback onto pool type 10010 before the in/out state
    // query and the upload.
    ThreadPoolFactory.executeByType(10010, "TransportationReportHciDataTask", "queryBalance", (WalletRunnable) () -> onRecordsQueried(issuerInfoItem, records, transactions));
  }

  /**
   * Refreshes in/out state, turns consume records into the request's transRecords, then builds and
   * sends the HCI list.
   */
  public final void onRecordsQueried(IssuerInfoItem issuerInfoItem, List<RecordInfo> records, List<Transactions> transactions)
  {
    SwipeRecordReport swipeRecordReport = SwipeRecordReport.getInstance();
    swipeRecordReport.queryInOutState(this.request.getIssuerId(), issuerInfoItem);
    setTransRecords(records);
    dealAfterFillConsumeRecords(issuerInfoItem, transactions);
  }

  public final void dealAfterFillConsumeRecords(IssuerInfoItem issuerInfoItem, List<Transactions> transactions)
  {
    LogC.info("TransportationReportHciDataTask", "dealAfterFillConsumeRecords, set hciInfoList start.");
    // Only union cards rebuild the HCI list from transactions; other modes keep the stored rows
    // that run set on the request.
    boolean isUnionCard = CardOperateLogic.getInstance(this.context).isUnionCard(issuerInfoItem.getMode());
    if (isUnionCard)
    {
      List<Map<String, String>> hciList = buildHciList(issuerInfoItem, transactions);
      // An empty rebuild means no new consume transactions. A TA card in status 34 gets
      // lockOrUnlockCard with null locks and a list refresh, then a recharge round starts and the
      // task ends with 10604.
      if (ListUtils.isEmpty(hciList))
      {
        WalletTaManager tAManager = WalletTaManager.getOrInitInstance(this.context);
        BaseCardInfo taCardInfo = tAManager.queryCardByWalletId(this.request.getAid());
        if ((taCardInfo != null) && (taCardInfo.getCardStatus() == 34))
        {
          NoPrePayCardUtil.lockOrUnlockCard(this.request.getIssuerId(), this.request.getAid(), null);
          NoPrePayCardUtil.refreshTrafficCardList();
        }
        doSupplyRecharge(false);
        finishReport(10604, true, "no hci data", false);
        return;
      }
      this.request.setHciList(hciList);
    }
    LogC.info("TransportationReportHciDataTask", "dealAfterFillConsumeRecords, set hciInfoList end.");
    // The CPLC is read from the secure element only when the request does not already carry one.
    if (StringUtil.isEmpty(this.request.getSubmitConsumeCplc(), true))
      this.request.setSubmitConsumeCplc(ESEInfoManager.getInstance(this.context).queryCplc());
    reportHciIfNotEmpty(issuerInfoItem);
  }

  /**
   * Result code 29 reruns the same TimerTask at once. Any other code unregisters the schedule
   * callback; a non-zero code then ends with 4306, and zero dispatches on resultType. Every finish
   * here passes needReport false, so this method never reaches the callback.
   */
  public final void dealUnfinishedOrdersResult(final boolean needNotify, int resultCode, int resultType)
  {
    if (29 == resultCode)
    {
      scheduleUnfinishedTask(0L);
      return;
    }
    ScheduleUtil.unregisterCallback();
    if (0 != resultCode)
    {
      finishReport(4306, false, "query unfinished order failed", false);
      return;
    }
    switch (resultType)
    {
      case 10002:
        finishReport(0, false, null, false);
        break;
      case 1201:
        finishReport(4306, false, "balance out of gauge", false);
        break;
      case 10000:
        LogC.info("TransportationReportHciDataTask", "dealUnfinishedOrdersResult, query unfinished order, count = " + queryCount);
        // Type 10000 is retried every 3000 ms only with needNotify. queryCount counts up from 0,
        // so the sixth such result, after five reschedules, finishes with 10000.
        if ((!needNotify) || (5 == queryCount))
        {
          finishReport(10000, false, null, false);
          break;
        }
        scheduleUnfinishedTask(3000L);
        ++queryCount;
        break;
      case 10001:
        // Type 10001 reruns the query at once, and this branch does not count attempts.
        scheduleUnfinishedTask(0L);
        break;
      default:
        LogC.error("TransportationReportHciDataTask", "TransportationReportHciDataTask queryAndHandleUnfinishedOrderCallback err, return resultType : " + resultType);
        finishReport(4306, false, "query unfinished other error", false);
    }
  }

  /**
   * Only for a card with entrusted recharge of type "2" and a result of 0 with type 10002 does it
   * report the swipe recharge and clear the recharge id, stored under SHA-256 of the card number
   * plus "swipe_recharge_id".
   */
  public final void reportRechargeResult(String issuerId, String cardNo, int resultCode, int resultType)
  {
    boolean hasRecharged = AutoRechargeUtil.hasEntrustedRecharge(this.context, "2", cardNo);
    if ((hasRecharged) && (resultCode == 0) && (resultType == 10002))
    {
      SwipeRechargeHianalyticsUtil.reportSwipeRecharge(this.context, "Wallet_SwipeRecharge_Recharge", issuerId, cardNo, null, resultCode);
      NFCPreferences.getInstance(this.context).remove(CommonUtil.sha256Hex(cardNo + "swipe_recharge_id"));
    }
  }

  /**
   * Common exit for every stage and recharge round. It always resets queryCount, cancels and drops
   * the timer, shuts down the executor and unregisters the listeners, so pending reschedules
   * become no-ops. Code 100 then returns silently, 29 starts a new round, and any other code
   * reaches the callback only when needReport is true.
   */
  public final void finishReport(int resultCode, boolean needReport, String errorMsg, boolean needNotify)
  {
    if (needReport)
      ReportHciUtil.logReport("report hci task is over resultCode " + resultCode + " for issueID =  " + this.request.getIssuerId() + " errorMsg = " + errorMsg);
    queryCount = 0;
    if (timerTask != null)
    {
      timerTask.cancel();
      timerTask = null;
    }
    if (executor != null)
    {
      executor.shutdownNow();
      executor = null;
    }
    unregisterPreferenceListeners();
    if (100 == resultCode)
      return;
    // For 29, checkRechargeSupport(false, null) skips the stop check, and startUnfinishedTimer
    // builds a new executor and task that run with delay 0.
    if (29 == resultCode)
      checkRechargeSupport(false, null);
    else if ((this.callBack != null) && (needReport))
      this.callBack.onHciReported(resultCode, errorMsg, needNotify, this.request.getHciList());
  }

  public final void unregisterPreferenceListeners()
  {
    if (this.listenersRegistered)
    {
      if (this.unfinishedOrdersListener != null)
        getPreferences().unregisterOnSharedPreferenceChangeListener(this.unfinishedOrdersListener);
      if (this.orderResultListener != null)
        getPreferences().unregisterOnSharedPreferenceChangeListener(this.orderResultListener);
      this.listenersRegistered = false;
    }
  }

  /**
   * Applies server lock state to no-prepay cards only. With no locks, a TA card whose status is
   * not 2 gets lockOrUnlockCard with the empty list. With locks, a card in status 34 is first
   * unlocked locally, and the locks are then applied even when no TA card was found.
   */
  public final void handleNoPrepayLocks(IssuerInfoItem issuerInfoItem, ReportHciDataResponse reportHciDataResponse)
  {
    if (!IssuerInfoUtils.isNoPrePayCard(issuerInfoItem))
      return;
    WalletTaManager taManager = WalletTaManager.getOrInitInstance(this.context);
    BaseCardInfo taCardInfo = taManager.queryCardByWalletId(this.request.getAid());
    List<NoPrepayLockBean.NoPrePayLock> locks = reportHciDataResponse.getLocks();
    if (ListUtils.isEmpty(locks))
    {
      if ((taCardInfo != null) && (taCardInfo.getCardStatus() != 2))
        NoPrePayCardUtil.lockOrUnlockCard(this.request.getIssuerId(), this.request.getAid(), locks);
    }
    else
    {
      if ((taCardInfo != null) && (taCardInfo.getCardStatus() == 34))
        NoPrePayCardUtil.unlockLocalCard(this.request.getAid(), BaseCommonContext.getContext());
      NoPrePayCardUtil.lockOrUnlockCard(this.request.getIssuerId(), this.request.getAid(), locks);
    }
  }

  /**
   * Opens transport_sharedpreference once and reuses it for registration, reads and
   * unregistration.
   */
  public final SharedPreferences getPreferences()
  {
    if (this.sharedPreferences == null)
      this.sharedPreferences = this.context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
    return this.sharedPreferences;
  }

  /**
   * For cards with entrusted recharge, sends one report-success event per HCI row, using each
   * row's "id" as the order number.
   */
  public final void recordRechargeIds(ReportHciDataRequest reportHciDataRequest)
  {
    boolean hasRecharged = AutoRechargeUtil.hasEntrustedRecharge(this.context, "2", reportHciDataRequest.getCardNo());
    if (!hasRecharged)
      return;
    List<Map<String, String>> hciList = reportHciDataRequest.getHciList();
    Iterator<Map<String, String>> iterator = hciList.iterator();
    while (iterator.hasNext())
    {
      Map<String, String> hciMap = iterator.next();
      String transOrderNo = hciMap.get("id");
      SwipeRechargeHianalyticsUtil.reportSwipeReportSuccess(this.context, reportHciDataRequest.getIssuerId(), reportHciDataRequest.getCardNo(), transOrderNo);
    }
  }

  /**
   * For cards with entrusted recharge, raises retryTime in the JSON stored under
   * swipeReportHci<id> for each row: {"retryTime":2} becomes 3, and a config without the field
   * gets 1. Rows with no stored config or with bad JSON are logged and left as they are.
   */
  public final void saveReportTime(ReportHciDataRequest reportHciDataRequest)
  {
    boolean hasRecharged = AutoRechargeUtil.hasEntrustedRecharge(this.context, "2", reportHciDataRequest.getCardNo());
    if (!hasRecharged)
      return;
    List<Map<String, String>> hciList = reportHciDataRequest.getHciList();
    Iterator<Map<String, String>> iterator = hciList.iterator();
    while (iterator.hasNext())
    {
      Map<String, String> hciMap = iterator.next();
      String transOrderNo = hciMap.get("id");
      int retryTime = 1;
      JSONObject reportConfig;
      String config = TransportPreferences.getInstance(this.context).getString("swipeReportHci" + transOrderNo, "");
      if (StringUtil.isEmpty(config, true))
      {
        LogC.error("TransportationReportHciDataTask", "saveReportTime config empty");
      }
      else
        try
        {
          reportConfig = new JSONObject(config);
          if (reportConfig.has("retryTime"))
            retryTime = 1 + reportConfig.getInt("retryTime");
          reportConfig.put("retryTime", retryTime);
          TransportPreferences.getInstance(BaseCommonContext.getContext()).putString("swipeReportHci" + transOrderNo, reportConfig.toString());
        }
        catch (JSONException e)
        {
          LogC.error("TransportationReportHciDataTask", "saveReportTime JSONException");
        }
    }
  }

  /**
   * Keeps only records with status 0 and type 11 and turns each into a string map; with no records
   * at all the request's transRecords stay untouched.
   */
  public final void setTransRecords(List<RecordInfo> records)
  {
    if (ListUtils.isEmpty(records))
    {
      ReportHciUtil.logReport("TransportationReportHciDataTask setTransRecord but not records. ");
      return;
    }
    ArrayList<Map<String,String>> transRecords = new ArrayList<>();
    for (RecordInfo recordInfo : records)
    {
      int transType = recordInfo.getType();
      if ((recordInfo.getStatus() != 0) || (transType != 11))
        continue;
      Map<String,String> recordMap = new HashMap<>();
      // Yuan string to fen, rounded to the nearest fen: "12.50" gives 1250.
      String amount = String.valueOf((int)Math.round(100.0D * TransportNumberUtil.parseDouble(recordInfo.getAmount())));
      recordMap.put("amount", amount);
      recordMap.put("type", String.valueOf(recordInfo.getType()));
      String dateTime = recordInfo.getDateTime();
      // A dateTime longer than six characters is split with its last six as time, so a
      // 14-character yyyyMMddHHmmss value gives 8 date and 6 time characters; shorter values get
      // no date or time entries.
      if ((!StringUtil.isEmpty(dateTime, true)) && (dateTime.length() > 6))
      {
        recordMap.put("date", dateTime.substring(0, dateTime.length() - 6));
        recordMap.put("time", dateTime.substring(dateTime.length() - 6));
      }
      recordMap.put("terminal", recordInfo.getTerminal());
      recordMap.put("seq", recordInfo.getSeq());
      transRecords.add(recordMap);
    }
    this.request.setTransRecords(transRecords);
  }

  /**
   * Copies the number that buildHciList saved as transNo_current_swipe into transNo_lasted, the
   * threshold getLatestTransNumber reads for cards that are not no-prepay.
   */
  public final void saveLatestTransNo()
  {
    ReadRecordsUtil.saveStringPref(this.request.getIssuerId(), "transNo_lasted", ReadRecordsUtil.getStringPref(this.request.getIssuerId(), "transNo_current_swipe"));
  }

  /**
   * Codes without a case, including CODE_SERVER_SYNC_ERROR and RESULT_RENT_LOCKED, give an empty
   * string.
   */
  public final String getErrorMessage(int code)
  {
    String errorMsg = "";
    if (CODE_CARD_NOT_MATCHED == code)
      errorMsg = "card not matched or card status not normal";
    else if (CODE_SERVICE_SWITCH_OFF == code)
      errorMsg = "service report hci switch is off";
    else if (CODE_NO_SIGN_RECORDS == code)
      errorMsg = "has no sign records";
    else if (CODE_NO_VALID_DATA == code)
      errorMsg = "has no valid data";
    return errorMsg;
  }

  /**
   * Collects row ids into a set, so a duplicate id is deleted once. A null list deletes nothing,
   * while an empty list passes an empty set to the database.
   */
  public final void deleteReportedHci()
  {
    List<Map<String, String>> hciList = this.request.getHciList();
    Set<String> keySet = new HashSet<String>();
    if (hciList == null)
      return;
    Iterator<Map<String, String>> iterator = hciList.iterator();
    while (iterator.hasNext())
    {
      Map<String, String> hciMap = iterator.next();
      keySet.add(hciMap.get("id"));
    }
    LogC.info("TransportationReportHciDataTask", "delete id size is: " + keySet.size());
    WalletCardInfoDBManager.getInstance(this.context).deleteHciReportKeys(keySet);
  }

  /**
   * Rebuilds HCI rows from card transactions. Only consume transactions numbered above the last
   * reported one are kept; each is matched to a stored row by time and amount or else created
   * fresh, then filled from the transaction and encrypted.
   */
  public final List<Map<String, String>> buildHciList(IssuerInfoItem issuerInfoItem, List<Transactions> transactionsList)
  {
    // arrangeLocalHciData decrypts the stored rows and writes the plain JSON back into those same
    // maps, so matched copies stay unencrypted until encryptHciData runs at the end.
    Map<String, Map<String, String>> hciMap = arrangeLocalHciData(this.request.getHciList());
    int latestTransNo = getLatestTransNumber(issuerInfoItem);
    ArrayList<Map<String,String>> hciList = new ArrayList<>();
    int savedCurrent = 0;
    int index = 0;
    while (index < transactionsList.size())
    {
      Transactions transactions = transactionsList.get(index);
      if ((transactions != null) && (transactions.isConsumeType()))
      {
        String transactionNo = transactions.getTransNo();
        if (StringUtil.isEmpty(transactionNo, true))
        {
          ReportHciUtil.logReport("Submit card hci but not transNo, ignore it.  for issueId = " + this.request.getIssuerId());
        }
        else
        {
          // The first consume transaction in list order that has a number is saved as the current
          // swipe number; saveLatestTransNo moves it into transNo_lasted after a successful
          // report.
          if (savedCurrent == 0)
          {
            savedCurrent = 1;
            ReadRecordsUtil.saveStringPref(this.request.getIssuerId(), "transNo_current_swipe", transactionNo);
          }
          // Transactions numbered at or below latestTransNo are passed over; with no stored value
          // the threshold is -1.
          int num = TransportNumberUtil.parseInt(transactionNo);
          if (num <= latestTransNo);
          else
          {
            StringBuilder keyBuilder = new StringBuilder();
            // The key is transactionTime, then "-" and the amount, in the form yyyyMMddHHmmss-200;
            // arrangeLocalHciData builds stored keys as date, time, "-" and amount so the two can
            // match.
            String transactionTime = transactions.getTransactionTime();
            if (!TextUtils.isEmpty(transactionTime))
              keyBuilder.append(transactionTime);
            String transAmount = transactions.getTransAmount();
            keyBuilder.append("-");
            keyBuilder.append(transAmount);
            String key = keyBuilder.toString();
            Map<String, String> localHci = hciMap.get(key);
            Map<String, String> hciRecord;
            if (localHci == null)
            {
              hciRecord = createHciRecord();
              copyHciFields(transactions, hciRecord);
            }
            else
            {
              // A match is copied so the consume fields below do not change the stored map. An
              // unmatched transaction gets a new record whose amount, balance and date fields come
              // from the transaction.
              hciRecord = new HashMap<>(localHci);
            }
            copyConsumeFields(transactions, hciRecord);
            hciList.add(hciRecord);
          }
        }
      }
      index++;
    }
    encryptHciData(hciList);
    return hciList;
  }

  /**
   * Replaces each map's "data" value with its encrypted form in place.
   */
  public final void encryptHciData(List<Map<String, String>> list)
  {
    for (Map<String,String> map : list)
    {
      String encryptedStr = CommonAegisAESManager.getInstance().encryptAegisPersistentString(map.get("data"));
      map.put("data", encryptedStr);
    }
  }

  /**
   * Builds a new row with a generated id, the AID, the issuer and the card-number hash. Its data
   * JSON repeats the id and holds an empty hciInfo for the copy methods to fill. On a JSON error
   * the partly filled map is returned.
   */
  public final Map<String, String> createHciRecord()
  {
    Map<String,String> hciRecord = new HashMap<>();
    try
    {
      String transId = generateTransId();
      hciRecord.put("id", transId);
      hciRecord.put("aid", this.request.getAid());
      hciRecord.put("issuerId", this.request.getIssuerId());
      String cardNoHash = CommonUtil.sha256Hex(this.request.getCardNo());
      hciRecord.put("cardNoHash", cardNoHash);
      JSONObject dataJson = new JSONObject();
      dataJson.put("id", transId);
      dataJson.put("hciInfo", new JSONObject());
      hciRecord.put("data", dataJson.toString());
    }
    catch (JSONException e)
    {
      LogC.debug("TransportationReportHciDataTask", "createHciRecord, JSONException.");
    }
    return hciRecord;
  }

  /**
   * Fills only hciInfo fields that are still empty, so values from a matched stored row win over
   * the transaction's. The city code is also written onto the transaction itself. Without hciInfo
   * the data is written back unchanged, and bad JSON leaves the map as it was.
   */
  public final void copyConsumeFields(Transactions transactions, Map<String, String> map)
  {
    String hciData = map.get("data");
    try
    {
      JSONObject dataJson = new JSONObject(hciData);
      JSONObject hciInfo = dataJson.optJSONObject("hciInfo");
      if (hciInfo != null)
      {
        if (TextUtils.isEmpty(hciInfo.optString("transNo")))
          hciInfo.put("transNo", transactions.getTransNo());
        if (TextUtils.isEmpty(hciInfo.optString("transactionsType")))
          hciInfo.put("transactionsType", transactions.getTransactionsType());
        if (TextUtils.isEmpty(hciInfo.optString("transTypeRecord")))
          hciInfo.put("transTypeRecord", transactions.getTransTypeRecord());
        if (TextUtils.isEmpty(hciInfo.optString("terminalId18")))
          hciInfo.put("terminalId18", transactions.getTerminalId18());
        if (TextUtils.isEmpty(hciInfo.optString("terminalId1E")))
          hciInfo.put("terminalId1E", transactions.getTerminalId1E());
        // The transaction time is converted from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss.
        if (TextUtils.isEmpty(hciInfo.optString("transactionTime")))
          hciInfo.put("transactionTime", TransportDateUtil.convertDateFormat(transactions.getTransactionTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        String cityCode = ReadRecordsUtil.getCityCode(this.request.getIssuerId(), transactions);
        transactions.setCityCode(cityCode);
        if (TextUtils.isEmpty(hciInfo.optString("cityCode")))
          hciInfo.put("cityCode", cityCode);
        if (TextUtils.isEmpty(hciInfo.optString("stationId")))
          hciInfo.put("stationId", ReadRecordsUtil.getStationId(transactions));
      }
      map.put("data", dataJson.toString());
    }
    catch (JSONException e)
    {
      LogC.debug("TransportationReportHciDataTask", "copyConsumeFields, JSONException.");
    }
  }

  /**
   * Unlike copyConsumeFields, overwrites amount, balance, type, terminal and currency. Date and
   * time are split out of the yyyyMMddHHmmss transaction time only when it is longer than six
   * characters.
   */
  public final void copyHciFields(Transactions transactions, Map<String, String> map)
  {
    try
    {
      String hciData = map.get("data");
      JSONObject dataJson = new JSONObject(hciData);
      JSONObject hciInfo;
      hciInfo = dataJson.optJSONObject("hciInfo");
      if (hciInfo != null)
      {
        hciInfo.put("transAmount", transactions.getTransAmount());
        hciInfo.put("balance", transactions.getBalance());
        hciInfo.put("transType", transactions.getTransTypeRecord());
        String date = transactions.getTransactionTime();
        if (!TextUtils.isEmpty(date))
          if (date.length() > 6)
          {
            hciInfo.put("transDate", TransportDateUtil.convertDateFormat(date, "yyyyMMddHHmmss", "yyyyMMdd"));
            hciInfo.put("transTime", TransportDateUtil.convertDateFormat(date, "yyyyMMddHHmmss", "HHmmss"));
          }
        hciInfo.put("transTerminal", transactions.getTerminalId18());
        hciInfo.put("currency", "0156");
      }
      map.put("data", dataJson.toString());
    }
    catch (JSONException e)
    {
      LogC.debug("TransportationReportHciDataTask", "copyHciFields, JSONException.");
    }
  }

  /**
   * Indexes stored rows by normalized date, transTime, "-" and transAmount. Rows without hciInfo
   * are skipped, a later row with the same key replaces an earlier one, and a JSON error stops the
   * loop and returns what was indexed so far.
   */
  public final Map<String, Map<String, String>> arrangeLocalHciData(List<Map<String, String>> originHciList)
  {
    Map<String, Map<String, String>> hciMap = new HashMap<>();
    try
    {
      if (ListUtils.isEmpty(originHciList))
        return hciMap;
      Iterator<Map<String, String>> iterator = originHciList.iterator();
      while (iterator.hasNext())
      {
        Map<String, String> map = iterator.next();
        String hciData = map.get("data");
        hciData = CommonAegisAESManager.getInstance().decryptAegisPersistentString(hciData);
        JSONObject dataJson = new JSONObject(hciData);
        JSONObject hciInfo = dataJson.optJSONObject("hciInfo");
        if (hciInfo == null)
          continue;
        String hciDate = getHciDate(hciInfo);
        // The normalized date is written back, so the row's transDate is eight digits wherever it
        // could be parsed.
        hciInfo.put("transDate", hciDate);
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(hciDate);
        keyBuilder.append(JSONHelper.optString(hciInfo, "transTime"));
        keyBuilder.append("-");
        keyBuilder.append(JSONHelper.optString(hciInfo, "transAmount"));
        String key = keyBuilder.toString();
        map.put("data", dataJson.toString());
        hciMap.put(key, map);
      }
    }
    catch (JSONException e)
    {
      LogC.debug("TransportationReportHciDataTask", "arrangeLocalHciData, JSONException.");
    }
    return hciMap;
  }

  /**
   * Tries yyyyMMdd first, then yyMMdd, which is widened to yyyyMMdd. An empty value gives "", and
   * any other format is returned as it was.
   */
  public final String getHciDate(JSONObject hciInfo)
          throws JSONException
  {
    String transDate = JSONHelper.optString(hciInfo, "transDate");
    if (TextUtils.isEmpty(transDate))
      return "";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
    simpleDateFormat.applyPattern("yyyyMMdd");
    boolean isValid = TransportDateUtil.isValidFormat(transDate, simpleDateFormat);
    if (isValid)
      return transDate;
    simpleDateFormat.applyPattern("yyMMdd");
    isValid = TransportDateUtil.isValidFormat(transDate, simpleDateFormat);
    if (isValid)
      return TransportDateUtil.convertDateFormat(transDate, "yyMMdd", "yyyyMMdd");
    LogC.info("TransportationReportHciDataTask", "getHciDate, unknown  date format.");
    return transDate;
  }

  /**
   * No-prepay cards read the last number from the TA card record, and other cards use
   * transNo_lasted. A missing or unparsable value becomes -1.
   */
  public final int getLatestTransNumber(IssuerInfoItem issuerInfoItem)
  {
    String transNo = "-1";
    boolean isNoPrePayCard = IssuerInfoUtils.isNoPrePayCard(issuerInfoItem);
    if (isNoPrePayCard)
    {
      WalletTaManager tAManager = WalletTaManager.getOrInitInstance(this.context);
      TACardInfo taCardInfo = tAManager.queryCardByWalletId(issuerInfoItem.getAid());
      if (taCardInfo != null)
        transNo = taCardInfo.getLastTransNo();
    }
    else
    {
      transNo = ReadRecordsUtil.getStringPref(this.request.getIssuerId(), "transNo_lasted");
      if (!TextUtils.isEmpty(transNo));
      else
        transNo = "-1";
    }
    return TransportNumberUtil.parseIntWithDefault(transNo, -1);
  }

  /**
   * Keeps rows whose decrypted hciInfo does not have both balance "0" and amount "0", and replaces
   * the request list with them. Rows with blank data or no hciInfo, or whose JSON fails, including
   * a missing balance or transAmount, are dropped.
   */
  public final boolean filterNonZeroHciList(ReportHciDataRequest reportHciDataRequest)
  {
    List<Map<String, String>> originHciList = reportHciDataRequest.getHciList();
    if (ListUtils.isEmpty(originHciList))
    {
      LogC.debug("TransportationReportHciDataTask", "originHciList, size is 0");
      return false;
    }
    String realBalanceFen = String.valueOf(reportHciDataRequest.getRealBalanceFen());
    List<Map<String, String>> hciList = new ArrayList<>();
    Iterator<Map<String, String>> iterator = originHciList.iterator();
    while (iterator.hasNext())
    {
      Map<String, String> map = iterator.next();
      String hciData = map.get("data");
      if (StringUtil.isEmpty(hciData, true))
        continue;
      try
      {
        String decryptedData = CommonAegisAESManager.getInstance().decryptAegisPersistentString(hciData);
        JSONObject dataJson = new JSONObject(decryptedData);
        if (dataJson.has("hciInfo"))
        {
          JSONObject hciInfo = dataJson.getJSONObject("hciInfo");
          // While no row has been kept yet, the card's real balance replaces the current row's
          // balance unless it is INVALID_BALANCE. The change is made on the decrypted copy, so it
          // affects only this zero test, not the stored data: balance 0 and amount 0 with a real
          // balance of 350 fen keeps the row.
          if ((hciList.isEmpty()) && (!TextUtils.equals(realBalanceFen, Integer.toString(INVALID_BALANCE))))
            hciInfo.put("balance", realBalanceFen);
          String balance = hciInfo.getString("balance");
          String transAmount = hciInfo.getString("transAmount");
          if (("0".equals(balance)) && ("0".equals(transAmount)))
          {
            ReportHciUtil.logReport("Submit card hci data failed and remove hciInfo=" + map + System.currentTimeMillis());
            continue;
          }
          hciList.add(map);
        }
      }
      catch (JSONException e)
      {
        LogC.errorDefault("TransportationReportHciDataTask", "isNotZeroHciObjectData JSONException");
      }
    }
    if (hciList.isEmpty())
    {
      LogC.debug("TransportationReportHciDataTask", "hciInfoList, size is 0");
      return false;
    }
    reportHciDataRequest.setHciList(hciList);
    return true;
  }

  /**
   * Any risk-control code other than -1 and 0 counts as risk-controlled, and a null response does
   * not.
   */
  public final boolean isRiskControlled(ReportHciDataResponse reportHciDataResponse)
  {
    return (reportHciDataResponse != null) && (-1 != reportHciDataResponse.getRiskControlCode()) && (0 != reportHciDataResponse.getRiskControlCode());
  }

  /**
   * Joins a 17-character millisecond timestamp with the 32 upper-case hex digits of a random UUID,
   * 49 characters in all, and keeps the first 23: the full timestamp plus six UUID digits.
   */
  public final String generateTransId()
  {
    String pattern = "yyyyMMddHHmmssSSS";
    DateFormat sdf = new SimpleDateFormat(pattern);
    UUID uuid = UUID.randomUUID();
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(sdf.format(new Date()));
    stringBuilder.append(uuid.toString().replace("-", "").toUpperCase(Locale.getDefault()));
    if (stringBuilder.length() >= 23) {
      return stringBuilder.toString().substring(0, 23);
    } else {
      return "";
    }
  }
}
