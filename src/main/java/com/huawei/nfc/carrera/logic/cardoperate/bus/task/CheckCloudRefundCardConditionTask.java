/*
 * Decides whether a transport card may be deleted and refunded, running a chain of checks from
 * run() and reporting one response to a CheckRefundCardConditionResultHandler. run() loads the
 * issuer record and rejects missing, stopped or status-"2" issuers, then checkBalanceLimit leads
 * to checkAutoRefund, whose asynchronous callback onAutoRefundResult either branches to
 * checkOldCardRefund and queryValidRefundOrder or goes straight to checkCurrentDeviceTransferBj.
 * For one Beijing issuer that last step reads a stored deletion count and asynchronously fetches a
 * limit config before deciding. The steps share state through the task's fields (issuerItem,
 * balanceAmount, refundable, refundOrders, resultDesc), and the chains end in notifyResult or
 * notifyResultWithDesc, which fill the single response object.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CheckRefundCardConditionResultHandler;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.AutoRefundCheckManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.util.CardManageErrorCodeUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CheckRefundCardConditionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CheckRefundCardConditionResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable whose step methods call one another in sequence; fields written by earlier steps are
 * read later by notifyResult, and the response created in the constructor is mutated rather than
 * replaced.
 */
public class CheckCloudRefundCardConditionTask
  implements Runnable
{
  public static final String TAG;
  public static final String TASK_NAME = "CheckCloudRefundCardConditionTask";
  /**
   * Parsed from balanceText in buildAutoRefundOrderRequest; stays 0 if the text is not a plain
   * integer, and onAutoRefundResult reads 0 as nothing to refund.
   */
  public int balanceAmount;
  public String balanceText;
  public String cardName;
  public String cardNo;
  public String cardType;
  public String cplc;
  public Context context;
  /**
   * Null until run() loads it; every step after run() dereferences it without a null check.
   */
  public IssuerInfoItem issuerItem;
  public String issuerId;
  /**
   * Cleared before each auto-refund query and set from the callback; copied into the response only
   * for result codes 0 and 100.
   */
  public List<SAAutoRefundOrder> refundOrders;
  public CheckRefundCardConditionResultHandler resultHandler;
  public CheckRefundCardConditionResponse response;
  /**
   * Set only by checkDeleteTimesLimit, and used as the response description in notifyResult only
   * for the "t_hg_beijing_mot" issuer, so it is null there unless the delete-times path ran.
   */
  public String resultDesc;
  /**
   * Lets notifyResult turn a success code into 100 (refundable) or leave it as 0.
   */
  public boolean refundable = false;
  
  static
  {
    TAG = "CheckCloudRefundCardConditionTask";
  }
  
  /**
   * Only copies request values and creates the response; no lookup happens until run().
   */
  public CheckCloudRefundCardConditionTask(CheckRefundCardConditionResultHandler handler, CheckRefundCardConditionRequest request)
  {
    this.context = request.getContext();
    this.resultHandler = handler;
    this.issuerId = request.getIssuerId();
    this.cplc = request.getCplc();
    this.balanceText = request.getBalance();
    this.cardNo = request.getCardNo();
    this.cardName = request.getCardName();
    this.cardType = request.getCardType();
    this.response = new CheckRefundCardConditionResponse();
  }
  
  /**
   * Requires issuerItem to be loaded. Integer.parseInt takes the balance as a whole number, e.g.
   * "1250" gives 1250; "12.50" throws, is logged, and balanceAmount keeps its previous value (0 on
   * first use).
   */
  public final SAQueryAutoRefundOrderRequest buildAutoRefundOrderRequest()
  {
    try
    {
      this.balanceAmount = Integer.parseInt(this.balanceText);
    }
    catch (NumberFormatException e)
    {
      LogC.error(TAG, "buildAutoRefundOrderRequest NumberFormatException");
    }
    SAQueryAutoRefundOrderRequest request = new SAQueryAutoRefundOrderRequest();
    request.setIssuerId(this.issuerId);
    request.setAid(this.issuerItem.getAid());
    request.setBalance(this.balanceAmount);
    request.setSupportCloudRefund(this.issuerItem.isSupportCloudRefund());
    request.setCplc(this.cplc);
    request.setProductVersion(ProductConfigUtil.getProductVersion());
    request.setPhoneModel(PhoneDeviceUtil.getDefaultPhoneModel());
    request.setUdid(PhoneDeviceUtil.getUdidValue(this.context));
    request.setCardNo(this.cardNo);
    return request;
  }
  
  /**
   * The chain continues in onAutoRefundResult, called back by AutoRefundCheckManager, not after
   * this method returns.
   */
  public final void checkAutoRefund()
  {
    logAndReport("step 4, checkAutoRefund");
    this.refundOrders = null;
    new AutoRefundCheckManager(this.context).checkAutoRefund(buildAutoRefundOrderRequest(), (orders, code, desc, extras) -> onAutoRefundResult(orders, code, desc, extras));
  }
  
  /**
   * Blocks deletion with 26213009 when the balance reaches the issuer's "cardDeleteAmountLimit"
   * extra. The balance text is passed through MoneyUtil.formatFenString and parsed as a double,
   * then compared with >=, so limit 1000 and a parsed balance of exactly 1000 is blocked. A
   * balance that fails to parse is also blocked; with no extra configured the check is skipped.
   */
  public final void checkBalanceLimit()
  {
    logAndReport("step 3, checkBalanceLimit");
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> extras = WalletCardInfoDBManager.getInstance(this.context).getIssuerExtraList(this.issuerId, "cardDeleteAmountLimit");
    if (!ListUtils.isEmpty(extras))
    {
      // Only the first matching extra is used.
      int limit = TransportNumberUtil.toInt(extras.get(0).getValue());
      try
      {
        double balance = Double.parseDouble(MoneyUtil.formatFenString(this.balanceText));
        LogC.info(TAG, "checkBalanceLimit, begin");
        if (balance >= limit) {
          notifyResultWithDesc(26213009, buildBalanceLimitMessage(limit));
        } else {
          checkAutoRefund();
        }
      }
      catch (NumberFormatException e)
      {
        LogC.error(TAG, "checkBalanceLimit, NumberFormatException");
        notifyResultWithDesc(26213009, buildBalanceLimitMessage(limit));
      }
    }
    else
    {
      checkAutoRefund();
    }
  }
  
  /**
   * The config JSON carries perDay, total, perDayThreshold and totalThreshold as strings. The
   * limit check runs only when a threshold would be reached by one more deletion. For example,
   * with perDayThreshold 2 and one deletion already stored for today, 2 <= 1 + 1 holds. If neither
   * threshold is reached, or any value fails to parse, the check passes with code 0.
   */
  public final void checkDeleteTimes(String config, int today, int storedDay, int storedTimes)
  {
    try
    {
      // Defaults to 0 when no total has been stored.
      int totalTimes = NFCPreferences.getInstance(this.context).getInt("bj_delete_card_times_total", 0);
      JSONObject configJson = new JSONObject(config);
      int perDay = Integer.parseInt(JsonUtil.getString(configJson, "perDay"));
      int total = Integer.parseInt(JsonUtil.getString(configJson, "total"));
      int perDayThreshold = Integer.parseInt(JsonUtil.getString(configJson, "perDayThreshold"));
      int totalThreshold = Integer.parseInt(JsonUtil.getString(configJson, "totalThreshold"));
      StringBuilder message = new StringBuilder();
      message.append("checkDeleteTimes removeTimesData: ");
      message.append(storedDay);
      message.append(",removeTimes: ");
      message.append(storedTimes);
      message.append(",removeTimeTotal: ");
      message.append(totalTimes);
      LogC.debugWithFlag(TAG, message.toString(), false);
      if (((today == storedDay) && (perDayThreshold <= storedTimes + 1)) || (totalThreshold <= totalTimes + 1))
      {
        // the per-day count only applies when it was stored today
        if (today != storedDay) {
          checkDeleteTimesLimit(0, totalTimes, perDay, total);
        } else {
          checkDeleteTimesLimit(storedTimes, totalTimes, perDay, total);
        }
      }
      else {
        notifyResult(0);
      }
    }
    catch (JSONException e)
    {
      LogC.errorWithFlagRaw(TAG, "checkDeleteTimes JSONException", false);
      notifyResult(0);
    }
    catch (Exception e)
    {
      LogC.errorWithFlagRaw(TAG, "checkDeleteTimes Exception", false);
      notifyResult(0);
    }
  }
  
  /**
   * The +1 counts the deletion about to happen. With perDay 3, dayTimes 2 gives 3 <= 3 and passes,
   * while dayTimes 3 fails with 26213017. The tip is built in both cases, so a passing
   * notifyResult for the Beijing issuer still shows it.
   */
  public final void checkDeleteTimesLimit(int dayTimes, int totalTimes, int perDay, int total)
  {
    this.resultDesc = buildDeleteLimitTip(dayTimes, totalTimes, perDay, total);
    if ((totalTimes + 1 <= total) && (dayTimes + 1 <= perDay)) {
      notifyResult(0);
    } else {
      notifyResultWithDesc(26213017, this.resultDesc);
    }
  }
  
  /**
   * Reached only for issuers without cloud refund. The listed issuers finish as not refundable
   * with code 0 and skip the order query.
   */
  public final void checkOldCardRefund()
  {
    logAndReport("step 5, checkOldCardRefund");
    List<String> issuerIds = Arrays.asList(new String[] { "t_sh_01", "t_szds_shenzhen", "90000025", "t_kw_nanchang", "t_kw_changsha" });
    if (issuerIds.contains(this.issuerId))
    {
      this.refundable = false;
      notifyResult(0);
    }
    else
    {
      queryValidRefundOrder();
    }
  }
  
  /**
   * The same yuan-formatted limit string is built twice and passed as both format arguments of the
   * final message.
   */
  public final String buildBalanceLimitMessage(int limit)
  {
    Resources resources = this.context.getResources();
    int yuanResId = R.string.transportation_cannot_delete_buscard_yuan;
    String first = resources.getString(yuanResId, new Object[] { Integer.valueOf(limit) });
    String second = this.context.getResources().getString(yuanResId, new Object[] { Integer.valueOf(limit) });
    return this.context.getString(R.string.transportation_cannot_withdraw_card, new Object[] { first, second });
  }
  
  /**
   * Each count is formatted through the same plural resource, with the count as its quantity.
   * Arguments go in the order perDay, total, dayTimes, totalTimes.
   */
  public final String buildDeleteLimitTip(int dayTimes, int totalTimes, int perDay, int total)
  {
    Resources resources = this.context.getResources();
    int timesResId = R.plurals.transportation_bus_card_migrating_times_name;
    String totalText = resources.getQuantityString(timesResId, total, new Object[] { Integer.valueOf(total) });
    String perDayText = this.context.getResources().getQuantityString(timesResId, perDay, new Object[] { Integer.valueOf(perDay) });
    String dayTimesText = this.context.getResources().getQuantityString(timesResId, dayTimes, new Object[] { Integer.valueOf(dayTimes) });
    String totalTimesText = this.context.getResources().getQuantityString(timesResId, totalTimes, new Object[] { Integer.valueOf(totalTimes) });
    return this.context.getString(R.string.transportation_bj_delete_card_limit_tip, new Object[] { perDayText, totalText, dayTimesText, totalTimesText });
  }
  
  /**
   * The delete-times check applies only to "t_hg_beijing_mot", and only when the CPLC read from
   * the eSE equals the request's CPLC. Every other case finishes with code 0.
   */
  public final void checkCurrentDeviceTransferBj()
  {
    logAndReport("step 7, goCheckIsCurrentDeviceTransferBj");
    String currentCplc = ESEInfoManager.getInstance(this.context).queryCplc();
    if (("t_hg_beijing_mot".equals(this.issuerId)) && (!TextUtils.isEmpty(currentCplc)) && (currentCplc.equals(this.cplc)))
    {
      getDeleteCardTimesAndCheck();
      return;
    }
    notifyResult(0);
  }
  
  /**
   * The stored value is a "<day>-<times>" record of deletions; a missing or malformed record
   * counts as none.
   */
  public final void getDeleteCardTimesAndCheck()
  {
    logAndReport("step 7, getDeleteCardTimesAndCheck");
    String storedValue = NFCPreferences.getInstance(this.context).getString("bj_delete_card_times_day", "");
    Calendar calendar = Calendar.getInstance();
    // today's date as yyyyMMdd
    int today = calendar.get(1) * 10000 + (calendar.get(2) + 1) * 100 + calendar.get(5);
    try
    {
      String[] parts;
      int storedDay;
      int storedTimes;
      // stored value is "<day>-<times>"
      if ((!TextUtils.isEmpty(storedValue)) && ((parts = storedValue.split("-")).length > 1))
      {
        storedDay = Integer.parseInt(parts[0]);
        storedTimes = Integer.parseInt(parts[1]);
      }
      else
      {
        storedTimes = 0;
        storedDay = 0;
      }
      // A day of 0 means no deletion was ever recorded, so the check passes without fetching the
      // config.
      if (storedDay != 0)
      {
        // The config is fetched on the thread pool, and the callback carries today's date and the
        // stored values into onDeleteTimesResult.
        QueryDicsItemTask queryTask = new QueryDicsItemTask(this.context, "transport_card_general_config", "bj_delete_card_times", (code, config) -> onDeleteTimesResult(today, storedDay, storedTimes, code, config));
        ThreadPoolFactory.executeByType(10010, TAG, "getDeleteCardTimesAndCheck", queryTask);
      }
      else
      {
        LogC.debugWithFlag(TAG, "getDeleteCardTimesAndCheck and not delete card times.", false);
        notifyResult(0);
      }
    }
    catch (NumberFormatException e)
    {
      LogC.error(TAG, "getDeleteCardTimesAndCheck, NumberFormatException");
    }
  }
  
  /**
   * Each step both logs and reports the message to analytics under TASK_NAME.
   */
  public final void logAndReport(String message)
  {
    LogC.debugWithFlag(TAG, message, false);
    BaseHianalyticsUtil.reportLog(TASK_NAME, 2, message);
  }
  
  /**
   * Codes 0 and 100 count as success. The description is chosen from the incoming code before the
   * code is rewritten from refundable, and the success branch reads issuerItem, card details and
   * refundOrders into the response.
   */
  public final void notifyResult(int code)
  {
    this.response.setResultCode(code);
    // The Beijing issuer shows the delete-limit tip instead of the error-code text.
    if ("t_hg_beijing_mot".equals(this.issuerId)) {
      this.response.setResultDesc(this.resultDesc);
    } else {
      this.response.setResultDesc(CardManageErrorCodeUtil.getCardErrorMessage(this.context, code));
    }
    this.response.setIssuerId(this.issuerId);
    if ((code == 100) || (code == 0))
    {
      if (this.refundable) {
        this.response.setResultCode(100);
      } else {
        this.response.setResultCode(0);
      }
      this.response.setRefundType(this.issuerItem.getRefundType());
      this.response.setCardName(this.cardName);
      this.response.setBalance(TransportMoneyUtil.getInstance().formatBalance(this.balanceText));
      this.response.setSupportCloudRefund(this.issuerItem.isSupportCloudRefund());
      this.response.setRefundOrders(this.refundOrders);
      this.response.setCardNo(this.cardNo);
      this.response.setCplc(this.cplc);
      this.response.setLogicCardNo(this.cardNo);
      this.response.setCloudRefundCheck(true);
    }
    logAndReport("CheckCloudRefundCardConditionTask, resultCode is " + code);
    this.resultHandler.handleResponse(this.response);
  }
  
  /**
   * Sets only the code and description; no card details are added, unlike the success branch of
   * notifyResult.
   */
  public final void notifyResultWithDesc(int code, String desc)
  {
    this.response.setResultDesc(desc);
    this.response.setResultCode(code);
    logAndReport("CheckCloudRefundCardConditionTask, resultCode is " + code);
    this.resultHandler.handleResponse(this.response);
  }
  
  /**
   * Maps the auto-refund result. Code 2 becomes 26213014, the same code queryValidRefundOrder
   * sends without network. Codes 26213002 and 26213023 become 26213015, and 26213003 and 26213004
   * become 26213016. Any other code with an empty description (per StringUtil.isEmpty with true)
   * is treated as refundable, while one with a description is passed through unchanged.
   */
  public final void onAutoRefundResult(List orders, int code, String desc, Map extras)
  {
    this.refundOrders = orders;
    if (code == 0) {
      if (!this.issuerItem.isSupportCloudRefund())
      {
        checkOldCardRefund();
      }
      else if ((orders != null) && (!orders.isEmpty()))
      {
        this.refundable = false;
        checkCurrentDeviceTransferBj();
      }
      else if (this.balanceAmount == 0)
      {
        LogC.debugWithFlag(TAG, "balance is zero", false);
        this.refundable = false;
        checkCurrentDeviceTransferBj();
      }
      else
      {
        this.refundable = true;
        checkCurrentDeviceTransferBj();
      }
    } else if (code == 2) {
      notifyResult(26213014);
    } else if ((code != 26213002) && (code != 26213023)) {
      if ((code != 26213003) && (code != 26213004))
      {
        if (StringUtil.isEmpty(desc, true))
        {
          this.refundable = true;
          checkCurrentDeviceTransferBj();
        }
        else
        {
          notifyResultWithDesc(code, desc);
        }
      }
      else {
        notifyResultWithDesc(26213016, desc);
      }
    } else {
      notifyResultWithDesc(26213015, desc);
    }
  }
  
  /**
   * A failed config query does not block deletion; it finishes with code 0.
   */
  public final void onDeleteTimesResult(int today, int storedDay, int storedTimes, int code, String config)
  {
    if (code == 0) {
      checkDeleteTimes(config, today, storedDay, storedTimes);
    } else {
      notifyResult(0);
    }
  }
  
  /**
   * Returns 26213014 only when both network checks fail. Otherwise the card is refundable exactly
   * when QuerySnbNewOrderTask reports no new order.
   */
  public final void queryValidRefundOrder()
  {
    logAndReport("step 6, queryValidRefundOrder");
    if ((!NetworkUtil.isConnectingOrConnected(this.context)) && (!NetworkUtil.isNetworkAvailable(this.context)))
    {
      LogC.debugWithFlag(TAG, "queryValidRefundOrder no network", false);
      notifyResult(26213014);
      return;
    }
    TrafficCardListItem cardItem = new TrafficCardListItem();
    cardItem.setIssueId(this.issuerId);
    cardItem.setCardType(this.cardType);
    cardItem.setBalance(this.balanceText);
    cardItem.setProductId(this.issuerItem.getProductId());
    this.refundable = !new QuerySnbNewOrderTask(this.context, cardItem).hasSnbNewOrder();
    checkCurrentDeviceTransferBj();
  }
  
  /**
   * issuerItem is loaded first because every later step reads it. Service status "2" ends with
   * 26213022, and a missing issuer or a stopped one with no hint uses the generic stop-serving
   * hint.
   */
  @Override
  public void run()
  {
    this.issuerItem = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(this.issuerId);
    if (this.issuerItem == null)
    {
      logAndReport("step 0, itemInfo is null");
      notifyResultWithDesc(26213007, this.context.getResources().getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint));
    }
    else if (this.issuerItem.isStopServing())
    {
      String hint = this.issuerItem.getStopServingHint();
      if (TextUtils.isEmpty(hint)) {
        hint = this.context.getResources().getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
      }
      notifyResultWithDesc(26213007, hint);
    }
    else if ("2".equals(this.issuerItem.getServiceStatus()))
    {
      notifyResult(26213022);
    }
    else
    {
      checkBalanceLimit();
    }
  }
}
