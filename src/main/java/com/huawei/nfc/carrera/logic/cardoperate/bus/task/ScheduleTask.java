/*
 * Polls for an unfinished issue, recharge or auto-recharge order on a java.util.Timer and reports
 * to a caller-supplied Handler. It posts message 888 on each poll that finds the order and 999
 * after the twentieth poll. setTaskData must run before each start, because it stores the context,
 * issuer, aid, card info, business type, handler and order id and builds fresh timer tasks.
 * startTask or startTaskWithDelay then schedules the task chosen by businessType. On each tick the
 * card's mode picks the path: mode 14 queries business orders through the FM service, and modes 20
 * and 22 query the server-access service.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;
import cn.com.melrevik.util.FM_Bytes;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ScheduleTask
{
  /**
   * Volatile so the double-checked locking in getInstance never hands out a reference to a partly
   * constructed instance.
   */
  public static volatile ScheduleTask INSTANCE = null;
  /**
   * Same count, 20, as the literal at which each timer task posts 999 and stops.
   */
  public static final int MAX_RUN_COUNT = 20;
  public static final String TAG = ScheduleTask.class.getSimpleName();
  /**
   * Values of businessType read by startTaskWithDelay: 0 schedules issueTask, 1 rechargeTask and 2
   * autoRechargeTask; any other value is logged and nothing is scheduled.
   */
  public static final int TYPE_AUTO_RECHARGE = 2;
  public static final int TYPE_ISSUE = 0;
  public static final int TYPE_RECHARGE = 1;
  /**
   * Milliseconds. PERIOD matches the default poll interval and START_DELAY matches the delay used
   * by startTask, while recharge polls every 3000 ms instead.
   */
  public static final long PERIOD = 10000L;
  public static final long START_DELAY = 20000L;
  /**
   * Message codes posted to handler: 999 after the twentieth counted poll, and 888 on each poll
   * that finds the order.
   */
  public static final int MSG_TIMEOUT = 999;
  public static final int MSG_UNFINISHED_ORDER = 888;
  public CardInfoManagerApi cardInfoManager;
  /**
   * Compared with the hex string of the first FM order's bytes, or with the card number of
   * server-access orders.
   */
  public String orderId;
  public String issuerId;
  public String aid;
  /**
   * Its getMode value picks the query path on every tick; while it is null, ticks return early and
   * are not counted.
   */
  public TrafficCardInfo cardInfo;
  public int businessType;
  /**
   * Target for 888 and 999. sendMessage does nothing while it is null, and release sets it to
   * null.
   */
  public Handler handler;
  public TimerTask issueTask;
  /**
   * Set to null by stopTask because a cancelled Timer cannot schedule again; startTaskWithDelay
   * creates a new one when needed.
   */
  public Timer timer;
  public TimerTask rechargeTask;
  public TimerTask autoRechargeTask;
  /**
   * Created once by setTaskData with eight core threads and shut down by release.
   */
  public ScheduledThreadPoolExecutor executor;
  public Context context;

  /**
   * The unsynchronized check skips the lock once the instance exists; the second check, inside the
   * lock, stops two threads that both saw null from each creating one.
   */
  public static ScheduleTask getInstance()
  {
    if (INSTANCE == null)
      synchronized (ScheduleTask.class)
      {
        if (INSTANCE == null)
          INSTANCE = new ScheduleTask();
      }
    return INSTANCE;
  }

  public ScheduleTask()
  {
    this.timer = new Timer();
  }

  /**
   * Mode 14 takes the FM business-order query and modes 20 and 22 take the server-access query;
   * any other mode is only logged. A found order posts 888 without stopping the timer, so later
   * polls keep posting it until a lock, the twentieth poll or a stop.
   */
  public final void checkIssueUnfinished(int paramInt)
  {
    switch (paramInt)
    {
    default:
      LogC.e(TAG, "ScheduleTask taskForIssue failed,cardInfo.getMode():" + this.cardInfo.getMode());
      break;
    case 14:
      if (queryFmIssueUnfinished())
      {
        LogC.info(TAG, "ScheduleTask initTask,taskForIssue,FM mode has unfinished order in sp .");
        sendMessage(888);
      }
      break;
    case 20:
    case 22:
      if (querySaIssueUnfinished())
      {
        LogC.info(TAG, "ScheduleTask initTask,taskForIssue,SNB or SA mode, has unfinished order in sp .");
        sendMessage(888);
      }
      break;
    }
  }

  /**
   * Uses the same mode dispatch as checkIssueUnfinished. The flag reaches only the server-access
   * query, where true selects terminal type 12 and false selects type 1.
   */
  public final void checkRechargeUnfinished(int paramInt, boolean paramBoolean)
  {
    switch (paramInt)
    {
    default:
      LogC.e(TAG, "ScheduleTask taskForRecharge failed,cardInfo.getMode():" + this.cardInfo.getMode());
      break;
    case 14:
      if (queryFmRechargeUnfinished())
      {
        LogC.info(TAG, "ScheduleTask initTask,taskForRecharge, fm mode,has unfinished order in sp .");
        sendMessage(888);
      }
      break;
    case 20:
    case 22:
      if (querySaRechargeUnfinished(paramBoolean))
      {
        LogC.info(TAG, "ScheduleTask initTask,taskForRecharge, SA or SNB has unfinished order in sp .");
        sendMessage(888);
      }
      break;
    }
  }

  /**
   * Reads the field once into a local, so the null check and the send use the same reference even
   * if release clears the field in between.
   */
  public final void sendMessage(int paramInt)
  {
    Handler localHandler = this.handler;
    if (localHandler != null)
      localHandler.sendEmptyMessage(paramInt);
  }

  /**
   * The result is sent as deviceId3 in the server-access issue query. For the three issuers
   * listed, it costs an extra server lookup on every poll.
   */
  public final String resolveCityCode()
  {
    String str;
    // These issuers need the city code from the server instead of the card info
    if (("90000029".equals(this.issuerId)) || ("t_yt_lnt".equals(this.issuerId)) || ("t_yt_lnt_mot".equals(this.issuerId)))
      str = new QueryAppCodeSAOperator(this.context).getCityCode(this.issuerId, this.aid);
    else
      str = this.cardInfo.getCityCode();
    return str;
  }

  /**
   * Builds new task objects on each call because a TimerTask can be scheduled only once. Each task
   * keeps its own runCount, so a fresh set starts counting from zero.
   */
  public final void initTimerTasks()
  {
    this.issueTask = new TimerTask()
    {
      // Counts only polls that reached a query; an early return on null card info does not add to
      // it.
      public int runCount = 0;

      @Override
      public void run() {
        // When ScheduleUtil reports a lock, the timer is cancelled before any query runs and no
        // 999 is posted.
        if (ScheduleUtil.isLocked()) {
          HianalyticsUtil.reportSegmented("Wallet_push", "ScheduleTask initTask, opening card by push or user returned to wallet,so stop timer!");
          LogC.info(ScheduleTask.TAG, "ScheduleTask taskForIssue, opening card by push or user returned to wallet.");
          ScheduleTask.this.stopTask();
          return;
        }
        if (ScheduleTask.this.cardInfo == null)
          return;
        ScheduleTask.this.checkIssueUnfinished(ScheduleTask.this.cardInfo.getMode());
        this.runCount += 1;
        // With startTask's 20000 ms delay and the 10000 ms period, the twentieth poll comes at
        // least 20 + 19 × 10 = 210 s after start; it posts 999 and cancels the timer.
        if (this.runCount == 20) {
          ScheduleTask.this.sendMessage(999);
          ScheduleTask.this.stopTask();
        }
      }
    };
    this.rechargeTask = new TimerTask()
    {
      public int runCount = 0;

      @Override
      public void run() {
        if (ScheduleUtil.isLocked()) {
          HianalyticsUtil.reportSegmented("Wallet_push", "ScheduleTask initTask, recharging by push or user returned to wallet,so stop timer!");
          LogC.info(ScheduleTask.TAG, "ScheduleTask taskForRecharge, recharging by push or user returned to wallet.");
          ScheduleTask.this.stopTask();
          return;
        }
        if (ScheduleTask.this.cardInfo == null)
          return;
        // False gives the server-access query terminal type 1.
        ScheduleTask.this.checkRechargeUnfinished(ScheduleTask.this.cardInfo.getMode(), false);
        this.runCount += 1;
        // With the 3000 ms recharge period and startTask's delay, the twentieth poll comes at
        // least 20 + 19 × 3 = 77 s after start.
        if (this.runCount == 20) {
          ScheduleTask.this.sendMessage(999);
          ScheduleTask.this.stopTask();
        }
      }
    };
    this.autoRechargeTask = new TimerTask()
    {
      public int runCount = 0;

      @Override
      public void run() {
        if (ScheduleUtil.isLocked()) {
          HianalyticsUtil.reportSegmented("Wallet_push", "ScheduleTask initTask, recharging by push or user returned to wallet,so stop timer!");
          LogC.info(ScheduleTask.TAG, "ScheduleTask taskForAutoRecharge, recharging by push or user returned to wallet.");
          ScheduleTask.this.stopTask();
          return;
        }
        if (ScheduleTask.this.cardInfo == null)
          return;
        // True gives the server-access query terminal type 12; this task polls every 10000 ms.
        ScheduleTask.this.checkRechargeUnfinished(ScheduleTask.this.cardInfo.getMode(), true);
        this.runCount += 1;
        if (this.runCount == 20) {
          ScheduleTask.this.sendMessage(999);
          ScheduleTask.this.stopTask();
        }
      }
    };
  }

  /**
   * Scans every order, not just the first, and compares orderId with each order's card number.
   * TextUtils.equals treats two nulls as equal, and an empty list gives false.
   */
  public final boolean matchesOrderId(List<QueryOrder> paramList)
  {
    for (QueryOrder localQueryOrder : paramList)
    {
      if (TextUtils.equals(this.orderId, localQueryOrder.getCardNo()))
        return true;
    }
    return false;
  }

  /**
   * Asks the FM service for business orders tied to the secure element's id bytes. It reports an
   * unfinished issue only when the first returned order, rendered as a hex string, equals orderId.
   * A non-zero sub code, a null or empty list, or any other first order gives false.
   */
  public final boolean queryFmIssueUnfinished()
  {
    LogC.info(TAG, "QueryUnfinishedOrdersTask fm mode , begin to query unfinished orders.");
    boolean bool = false;
    // The selector arguments here are 0, {2, 3} and 2; the recharge query passes 0, {2, 4} and 1.
    QueryBusinessOrdersRequest localQueryBusinessOrdersRequest = QueryBusinessOrdersRequest.build(0, new int[] { 2, 3 }, 2, ESEApiFactory.getESEApi(this.context).getIdBytes());
    QueryBusinessOrdersResponse localQueryBusinessOrdersResponse = SPIServiceFactory.getFMService(this.context).queryBusinessOrders(localQueryBusinessOrdersRequest);
    if (localQueryBusinessOrdersResponse.getSubCode() == 0)
    {
      if ((localQueryBusinessOrdersResponse.businessOrders != null) && (!localQueryBusinessOrdersResponse.businessOrders.isEmpty()))
      {
        // Only element 0 is checked, so a matching order further down the list is not seen.
        String str = FM_Bytes.bytesToHexString(localQueryBusinessOrdersResponse.businessOrders.get(0).order);
        if (this.orderId.equals(str))
        {
          LogC.info(TAG, "QueryUnfinishedOrdersTask fm mode, has unfinished orders.");
          bool = true;
        }
      }
      if (!bool)
      {
        LogC.info(TAG, "QueryUnfinishedOrdersTask fm mode, no unfinished orders.");
      }
    }
    else
    {
      LogC.e(TAG, "QueryUnfinishedOrdersTask fm mode, queryOrder err msg =" + localQueryBusinessOrdersResponse.formatMessage());
    }
    return bool;
  }

  /**
   * Sends a server-access order query built from issuer, CPLC, aid, phone model and product
   * version. It adds the account name as transaction id, query flag 1, the UDID as request token
   * and the resolved city code. The result is true only on result code 0 when the first order's
   * card number equals orderId and its product id is not empty.
   */
  public final boolean querySaIssueUnfinished()
  {
    LogC.info(TAG, "QueryUnfinishedOrdersTask sa mode , begin to query unfinished orders.");
    boolean bool = false;
    String str1 = ESEInfoManager.getInstance(this.context).queryCplc();
    QueryOrderRequest localQueryOrderRequest = new QueryOrderRequest(this.issuerId, str1, this.aid, PhoneDeviceUtil.getDefaultPhoneModel(), ProductConfigUtil.getProductVersion());
    localQueryOrderRequest.setTransactionId(NFCAccountManager.getAccountName2());
    localQueryOrderRequest.setQueryFlag("1");
    localQueryOrderRequest.setRequestToken(PhoneDeviceUtil.getUdidValue(this.context));
    // Unlike the recharge query, the issue query carries the city code and no terminal type.
    localQueryOrderRequest.setDeviceId3(resolveCityCode());
    QueryOrderResponse localQueryOrderResponse = SPIServiceFactory.getServerAccessService(this.context).queryOrder(localQueryOrderRequest);
    if (localQueryOrderResponse.getResultCode() == 0)
    {
      if (!ListUtils.isEmpty(localQueryOrderResponse.getOrders()))
      {
        QueryOrder localQueryOrder = localQueryOrderResponse.getOrders().get(0);
        String str2 = localQueryOrder.getCardNo();
        // Both conditions are needed: a first order with the same card number but an empty product
        // id counts as no unfinished order.
        if ((this.orderId.equals(str2)) && (!StringUtil.isEmpty(localQueryOrder.getProductId(), true)))
        {
          LogC.info(TAG, "QueryUnfinishedOrdersTask sa mode, has unfinished orders.");
          bool = true;
        }
      }
      if (!bool)
      {
        LogC.info(TAG, "QueryUnfinishedOrdersTask sa mode, no unfinished orders.");
      }
    }
    else
    {
      LogC.e(TAG, "QueryUnfinishedOrdersTask sa mode, applyOrder err, code =" + localQueryOrderResponse.getResultCode());
    }
    return bool;
  }

  public final boolean queryFmRechargeUnfinished()
  {
    String str2;

    LogC.info(TAG, "ScheduleTask fm mode , begin to query unfinished recharge orders.");
    boolean bool = false;
    // Same FM query as the issue check, but with selector arguments 0, {2, 4} and 1; the result is
    // true only when the first order's hex string equals orderId.
    QueryBusinessOrdersRequest localQueryBusinessOrdersRequest = QueryBusinessOrdersRequest.build(0, new int[] { 2, 4 }, 1, ESEApiFactory.getESEApi(this.context).getIdBytes());
    QueryBusinessOrdersResponse localQueryBusinessOrdersResponse = SPIServiceFactory.getFMService(this.context).queryBusinessOrders(localQueryBusinessOrdersRequest);
    if (localQueryBusinessOrdersResponse.getSubCode() == 0) {
      if (localQueryBusinessOrdersResponse.businessOrders != null && !localQueryBusinessOrdersResponse.businessOrders.isEmpty()) {
        str2 = FM_Bytes.bytesToHexString(localQueryBusinessOrdersResponse.businessOrders.get(0).order);
        if (this.orderId.equals(str2))
          bool = true;
      }
      else if (localQueryBusinessOrdersResponse.businessOrders == null)
        LogC.info(TAG, "ScheduleTask queryFMIssueOrder, orderList is null");
      else
        LogC.info(TAG, "ScheduleTask queryFMIssueOrder, orderList empty");
    }
    else {
      LogC.e(TAG, "ScheduleTask queryFMIssueOrder, failed, resultCode=" + localQueryBusinessOrdersResponse.getSubCode());
    }
    return bool;
  }

  /**
   * Fills the same identity fields as the issue query but sets a terminal type instead of a city
   * code. Unlike the issue query, it accepts a match on any returned order and does not check the
   * product id.
   */
  public final boolean querySaRechargeUnfinished(boolean paramBoolean)
  {
    String str = ESEInfoManager.getInstance(this.context).queryCplc();
    QueryOrderRequest localQueryOrderRequest = new QueryOrderRequest(this.issuerId, str, this.aid, PhoneDeviceUtil.getDefaultPhoneModel(), ProductConfigUtil.getProductVersion());
    localQueryOrderRequest.setTransactionId(NFCAccountManager.getAccountName2());
    localQueryOrderRequest.setQueryFlag("1");
    localQueryOrderRequest.setRequestToken(PhoneDeviceUtil.getUdidValue(this.context));
    if (!paramBoolean)
      localQueryOrderRequest.setTerminalType("1");
    else
      localQueryOrderRequest.setTerminalType("12");
    QueryOrderResponse localQueryOrderResponse = SPIServiceFactory.getServerAccessService(this.context).queryOrder(localQueryOrderRequest);
    boolean bool;
    if (localQueryOrderResponse.getResultCode() == 0)
    {
      // Null and empty lists are logged separately but both yield false, which also keeps a null
      // list from reaching matchesOrderId.
      if (localQueryOrderResponse.getOrders() == null)
      {
        LogC.info(TAG, "ScheduleTask queryUnfinishedRechargeSAOrder, orderList is null");
        bool = false;
      }
      else if (localQueryOrderResponse.getOrders().isEmpty())
      {
        LogC.info(TAG, "ScheduleTask queryUnfinishedRechargeSAOrder, orderList empty");
        bool = false;
      }
      else
      {
        bool = matchesOrderId(localQueryOrderResponse.getOrders());
      }
    }
    else
    {
      bool = false;
      LogC.e(TAG, "ScheduleTask queryUnfinishedRechargeSAOrder, failed, resultCode=" + localQueryOrderResponse.getResultCode());
    }
    return bool;
  }

  /**
   * Stops polling, then drops handler messages not yet delivered and detaches the handler so later
   * sends post nothing. The executor is shut down and its queued work discarded.
   */
  public void release()
  {
    stopTask();
    if (this.handler != null)
    {
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
    if (this.executor != null)
      this.executor.shutdownNow();
  }

  /**
   * Parameters, in order, are context, issuer id, aid, card info, business type (0, 1 or 2),
   * handler and order id. A null handler returns at once and leaves all earlier fields and tasks
   * in place.
   */
  public void setTaskData(Context paramContext, String paramString1, String paramString2, TrafficCardInfo paramTrafficCardInfo, int paramInt, Handler paramHandler, String paramString3)
  {
    if (paramHandler == null)
    {
      LogC.info(TAG, "ScheduleTask setData handler is null!");
      return;
    }
    // An Activity is swapped for its application context so the shared instance does not keep the
    // Activity alive.
    this.context = (paramContext instanceof Activity ? paramContext.getApplicationContext() : paramContext);
    this.issuerId = paramString1;
    this.aid = paramString2;
    this.cardInfo = paramTrafficCardInfo;
    this.businessType = paramInt;
    this.handler = paramHandler;
    this.orderId = paramString3;
    initTimerTasks();
    // The executor is created only on the first call and kept across later calls.
    if (this.executor == null)
      this.executor = new ScheduledThreadPoolExecutor(8);
  }

  public void startTask()
  {
    startTaskWithDelay(20000L);
  }

  /**
   * Picks the task and period from businessType: issue and auto-recharge poll every 10000 ms and
   * recharge every 3000 ms. For example, type 1 with a 5000 ms delay polls at about 5, 8 and 11 s.
   * An unknown type is logged and nothing is scheduled.
   */
  public void startTaskWithDelay(long paramLong)
  {
    LogC.info(TAG, "ScheduleTask startTask");
    TimerTask localTimerTask = null;
    long l = 10000L;
    if (this.businessType == 0)
    {
      localTimerTask = this.issueTask;
    }
    else if (1 == this.businessType)
    {
      localTimerTask = this.rechargeTask;
      l = 3000L;
    }
    else if (2 == this.businessType)
    {
      localTimerTask = this.autoRechargeTask;
    }
    else
    {
      LogC.e(TAG, "ScheduleTask shedule, businessType error:" + this.businessType);
      return;
    }
    // Recreated here because stopTask cancels and clears the timer.
    if (this.timer == null)
      this.timer = new Timer();
    // Timer.schedule with a period runs at fixed delay, so each poll waits for the previous one to
    // finish. A TimerTask that was already scheduled makes this call throw IllegalStateException,
    // so setTaskData must come before every start.
    this.timer.schedule(localTimerTask, paramLong, l);
  }

  public void cancel()
  {
    stopTask();
  }
  
  /**
   * Timer.cancel discards pending runs but lets a run already in progress finish, so that poll may
   * still post a message after this returns.
   */
  public void stopTask()
  {
    LogC.info(TAG, "ScheduleTask stopTask");
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
  }
}
