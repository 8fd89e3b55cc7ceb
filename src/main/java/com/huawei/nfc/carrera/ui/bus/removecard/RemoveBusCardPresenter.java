/*
 * Loads everything the remove-card confirmation screen needs and starts the removal itself. start
 * fires five loads, some synchronous and some through callbacks or the thread pool: card info,
 * refund limits, delete limits, auto-recharge status and the countdown. Each load pushes its
 * values into the activity and marks one bit in a MultiCondition built with mask 31 and the
 * activity's onSilentCardChecked. refundCard hands the deletion to RefundCardOp, and
 * removeCrossDevicesCard runs the removal for another device through DealTaskUtil on a worker
 * thread. The nested callbacks hold the presenter only weakly and report back through its
 * activity.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.AutoRefundCheckManager;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRefundOrderCallback;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveBusCardPresenter
{
  public static final String TAG = "RemoveBusCardPresenter";

  /**
   * Bits passed to condition.completeTask: 1 refund limit, 2 card info, 4 delete limit, 8 auto
   * recharge, 16 countdown. Their sum, 1+2+4+8+16 = 31, equals the mask in initServices. The code
   * passes literal numbers rather than these constants.
   */
  public static final int FLAG_NONE = -1;

  public static final int FLAG_BALANCE = 1;

  public static final int FLAG_CARD_INFO = 2;

  public static final int FLAG_AUTO_RECHARGE = 8;

  public static final int FLAG_DELETE_LIMIT = 4;

  public static final int FLAG_COUNTDOWN = 16;

  /**
   * Used when the dictionary has no countdown entry; parseIntOrDefault also falls back to the
   * number 8.
   */
  public static final String DEFAULT_COUNT_DOWN = "8";

  public static final String COUNT_DOWN_TIME_KEY = "RemoveCardCountDownTime";

  public static final String TRANS_COMMON_CONFIG_KEY = "TransCommonConfig";

  public static final String DEVICE_DELETE_LIMIT_KEY = "DeviceDeleteLimit";

  public static final String DEFAULT_ZERO = "0";

  public final String issuerId;

  public final String cardNo;

  public final RemoveBusCardConfirmActivity activity;

  /**
   * Set only by removeCrossDevicesCard, together with the two device ids below, and read by its
   * worker task when that task runs.
   */
  public NFCCardsInfoEntity cardsInfo;

  public IssuerInfoItem issuerInfo;

  public String sourceDeviceId;

  public String targetDeviceId;

  public MultiCondition condition;

  public CardInfoManagerApi cardInfoManager;

  /**
   * initServices runs here, so condition, cardInfoManager and issuerInfo exist before start is
   * called.
   */
  public RemoveBusCardPresenter(RemoveBusCardConfirmActivity activity, String issuerId, String cardNo)
  {
    this.activity = activity;
    this.issuerId = issuerId;
    this.cardNo = cardNo;
    initServices();
  }

  public static String getSourceDeviceId(RemoveBusCardPresenter presenter)
  {
    return presenter.sourceDeviceId;
  }

  public static String getTargetDeviceId(RemoveBusCardPresenter presenter)
  {
    return presenter.targetDeviceId;
  }

  public static NFCCardsInfoEntity getCardsInfo(RemoveBusCardPresenter presenter)
  {
    return presenter.cardsInfo;
  }

  public static RemoveBusCardConfirmActivity getActivity(RemoveBusCardPresenter presenter)
  {
    return presenter.activity;
  }

  public static MultiCondition getCondition(RemoveBusCardPresenter presenter)
  {
    return presenter.condition;
  }

  public static String getCardNo(RemoveBusCardPresenter presenter)
  {
    return presenter.cardNo;
  }

  /**
   * The card-info query goes first. Its callback marks bit 2 and then loads refund limits for bit
   * 1, so bit 1 is never marked before card info returns.
   */
  public void start()
  {
    this.cardInfoManager.queryTrafficCardInfo(this.issuerId, 0,
        (resultCode, trafficCardInfo) -> onCardInfoLoaded(resultCode, trafficCardInfo));
    loadDeleteLimit();
    queryAutoRecharge();
    loadCountDownTime();
  }

  /**
   * The activity receives the card info before the refund limits, which are read from the local
   * database right afterwards.
   */
  public final void onCardInfoLoaded(int resultCode, TrafficCardInfo trafficCardInfo)
  {
    this.activity.onTrafficCardInfoQueried(resultCode, trafficCardInfo);
    this.condition.completeTask(2);
    loadCardRefundLimit();
  }

  public final void initServices()
  {
    this.cardInfoManager = LogicApiFactory.createCardInfoManagerApi(this.activity);
    // Mask 31 covers the five load bits. onSilentCardChecked is handed over as the activity's
    // method reference.
    this.condition = new MultiCondition(31, this.activity::onSilentCardChecked);
    this.issuerInfo = WalletCardInfoDBManager.getInstance(this.activity).getIssuerInfo(this.issuerId);
  }

  /**
   * Reads the "cardRefund" extras stored for this issuer. A missing or zero balance limit becomes
   * 200.0, and a missing or zero SLA limit becomes 15.
   */
  public final void loadCardRefundLimit()
  {
    double refundBalanceThreshold = 0.0D;
    int refundSLAThreshold = 0;
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> refundLimitList = WalletCardInfoDBManager.getInstance(this.activity)
        .getIssuerExtraList(this.issuerId, "cardRefund");
    if (!ListUtils.isEmpty(refundLimitList))
    {
      for (QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra : refundLimitList)
      {
        if ("cardRefundBalanceLimit".equals(issuerExtra.getKey()))
        {
          // The stored value is divided by 100, so "5000" gives 50.0; a later matching key
          // overwrites an earlier one.
          refundBalanceThreshold = TransportNumberUtil.parseLong(issuerExtra.getValue()) / 100.0D;
        }
        else if ("cardRefundSLALimit".equals(issuerExtra.getKey()))
        {
          refundSLAThreshold = TransportNumberUtil.parseInt(issuerExtra.getValue());
        }
      }
    }
    // Checked with isZero rather than ==, because the value is a double produced by division.
    if (TransportNumberUtil.isZero(refundBalanceThreshold))
    {
      refundBalanceThreshold = 200.0D;
    }
    if (refundSLAThreshold == 0)
    {
      refundSLAThreshold = 15;
    }
    this.activity.setRefundBalanceThreshold(refundBalanceThreshold, refundSLAThreshold);
    this.condition.completeTask(1);
  }

  public final boolean isBeijingCard()
  {
    return TextUtils.equals(this.issuerId, "t_hg_beijing_mot");
  }

  /**
   * False when the issuer is unknown or the card has no lock description. With a lock description,
   * OperateUtil decides for this issuer.
   */
  public boolean canDeleteCard()
  {
    if (this.issuerInfo == null)
    {
      return false;
    }
    String lockDesc = LockCardErrorUtils.checkLockCardStatus(this.issuerInfo.getSubWalletId());
    if (!StringUtil.isEmpty(lockDesc))
    {
      return OperateUtil.isBrokenCardDeleteDialog(this.issuerId);
    }
    return false;
  }

  /**
   * Read synchronously, so bit 16 is marked during start.
   */
  public final void loadCountDownTime()
  {
    String countdownTime = GetDicUtil.getDicDataOrDefault("TransCommonConfig",
        "RemoveCardCountDownTime", "8");
    this.activity.setCountDownSeconds(TransportNumberUtil.parseIntOrDefault(countdownTime, 8));
    this.condition.completeTask(16);
  }

  /**
   * The Beijing issuer reads its own dictionary keys and parser. Both parsers mark bit 4 when
   * their callback runs.
   */
  public final void loadDeleteLimit()
  {
    if (isBeijingCard())
    {
      GetDicUtil.getDicDataWithCallback("transport_card_general_config", "bj_delete_card_times", value -> parseBjDeleteLimit(value));
    }
    else
    {
      GetDicUtil.getDicDataWithCallback("TransCommonConfig",
          "DeviceDeleteLimit", value -> parseDeleteLimit(value));
    }
  }

  /**
   * Any JSONException leaves both values at 0, and the activity is still updated and bit 4 still
   * marked, so the screen never waits on a bad entry.
   */
  public final void parseDeleteLimit(String value)
  {
    int totalTimes = 0;
    int tipThreshold = 0;
    try
    {
      JSONObject json = new JSONObject(value);
      totalTimes = JsonUtil.getInt(json,
          "totalTimes", 0);
      tipThreshold = JsonUtil.getInt(json,
          "tipThreshold", 0);
    }
    catch (JSONException e)
    {
      LogC.error(TAG, "parseDeleteLimitConfig...JSONException");
    }
    this.activity.setDeleteCountAndLimit(totalTimes, tipThreshold);
    this.condition.completeTask(4);
  }

  /**
   * Fields parse in order, and a failure stops the rest. If "perDay" parses but "total" does not,
   * total and both thresholds stay 0, while perDay keeps its value.
   */
  public final void parseBjDeleteLimit(String value)
  {
    int perDay = 0;
    int total = 0;
    int perDayThreshold = 0;
    int totalThreshold = 0;
    try
    {
      JSONObject bjLimitJson = new JSONObject(value);
      perDay = Integer.parseInt(JsonUtil.getString(bjLimitJson, "perDay"));
      total = Integer.parseInt(JsonUtil.getString(bjLimitJson, "total"));
      perDayThreshold = Integer.parseInt(JsonUtil.getString(bjLimitJson, "perDayThreshold"));

      totalThreshold = Integer.parseInt(JsonUtil.getString(bjLimitJson, "totalThreshold"));
    }
    catch (NumberFormatException exception)
    {
      LogC.error(TAG, "parseBjDeleteLimitConfig...NumberFormatException");
    }
    catch (JSONException e)
    {
      LogC.error(TAG, "parseBjDeleteLimitConfig...JSONException");
    }
    this.activity.setDeleteLimits(perDay, total, perDayThreshold, totalThreshold);
    this.condition.completeTask(4);
  }

  /**
   * A blank card number marks bit 8 at once, since there is nothing to query. Otherwise the query
   * runs on the thread pool, and AutoRechargeCallback marks the bit.
   */
  public final void queryAutoRecharge()
  {
    if (StringUtil.isEmptyOrBlank(this.cardNo, true))
    {
      this.condition.completeTask(8);
      return;
    }
    List<String> cardIds = new ArrayList<>();
    cardIds.add(this.cardNo);
    QueryAutoRechargeRunnable queryAutoRechargeRunnable = new QueryAutoRechargeRunnable(this.activity, new AutoRechargeCallback(this), cardIds);
    ThreadPoolFactory.executeByType(10010, TAG, "querySignStatus", queryAutoRechargeRunnable);
  }

  /**
   * An empty trafficCardId sends -1 as page size; otherwise the value goes through
   * MoneyUtil.convertYuanToFen. The result comes back through AutoRefundCheckCallback on the UI
   * thread.
   */
  public void queryAutoRefundOrder(String refundAmount, String trafficCardId, boolean isDeleteDialog)
  {
    SAQueryAutoRefundOrderRequest request = new SAQueryAutoRefundOrderRequest();
    request.setOrderId(this.issuerId);
    request.setIssuerId(refundAmount);
    request.setPageSize(StringUtil.isEmpty(trafficCardId) ? -1 : MoneyUtil.convertYuanToFen(trafficCardId));
    request.setAutoRefundEnabled(isDeleteDialog);
    new AutoRefundCheckManager(this.activity).prepareAndQueryAutoRefund(request, new AutoRefundCheckCallback(this));
  }

  /**
   * Parses the three JSON strings, keeps the two device ids on the presenter, then queues the
   * deletion on the thread pool and returns.
   */
  public void removeCrossDevicesCard(Context context, String cardsInfo, String sourceDeviceInfo,
      String targetDeviceInfo, String operType, String aliAccount, String accountType, String authChannel,
      String authCode, List<SAAutoRefundOrder> autoRefundOrders, boolean supportAutoRefundCheck, Handler uiHandler)
  {
    Gson gson = new Gson();
    Device sourceDevice = null;
    Device targetDevice = null;
    try
    {
      // Parsing stops at the first bad string, so an earlier value may already be stored while
      // later ones are left unchanged.
      this.cardsInfo = gson.fromJson(cardsInfo, NFCCardsInfoEntity.class);

      sourceDevice = gson.fromJson(sourceDeviceInfo, Device.class);

      targetDevice = gson.fromJson(targetDeviceInfo, Device.class);
    }
    catch (JsonSyntaxException e)
    {
      LogC.info(TAG, "dealCrossDevicesDel json syntax exception.");
    }
    // A null or unparsed device leaves the previous id in place rather than clearing it.
    if (sourceDevice != null)
    {
      this.sourceDeviceId = sourceDevice.getDeviceId();
    }
    if (targetDevice != null)
    {
      this.targetDeviceId = targetDevice.getDeviceId();
    }
    // Reads sourceDeviceId, targetDeviceId and cardsInfo from the presenter when it runs, not when
    // it is queued, so a second call made before it runs changes what it sends.
    WalletRunnable crossDeviceDealTask = new WalletRunnable()
    {
      @Override
      public void run()
      {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(context);
        dealTaskUtil.setAliAccount(aliAccount);
        dealTaskUtil.setAccountType(accountType);
        dealTaskUtil.setAuthCode(authCode);
        dealTaskUtil.setAuthChannel(authChannel);
        dealTaskUtil.setAutoRefundOrders(autoRefundOrders);
        dealTaskUtil.setSupportAutoRefundCheck(supportAutoRefundCheck);
        dealTaskUtil.setReason("Delete card because user operating, from cross remove card presenter. ");

        dealTaskUtil.setReasonCode("1");
        dealTaskUtil.dealTask(operType, RemoveBusCardPresenter.this.sourceDeviceId, RemoveBusCardPresenter.this.targetDeviceId, RemoveBusCardPresenter.this.cardsInfo, uiHandler);
      }
    };
    ThreadPoolFactory.executeByType(10010, TAG, "dealCrossDevicesDel", crossDeviceDealTask);
  }

  /**
   * isDeleteCardSuceesOnly is what turns on the cloud-delete path in RefundCardOp. The result
   * reaches the activity through RefundCardCallback.
   */
  public void refundCard(boolean isRetry, List<SAAutoRefundOrder> refundOrders, String accountType, String account,
      String authChannel, String authCode, boolean isSilent, boolean isDeleteCardSuceesOnly, boolean isInactivate,
      String cardSerial, String cardNumber, int cardType)
  {
    new RefundCardOp.Builder().setIssuerId(this.issuerId).setRefundOrders(refundOrders).setAuthCode(authCode).setAuthChannel(authChannel).setAccountType(accountType).setAccount(account).setSilent(isSilent).setCloudDelete(isDeleteCardSuceesOnly).setInactivate(isInactivate).setCallback(new RefundCardCallback(this))
        .setCardSerial(cardSerial).setCardNumber(cardNumber).setCardType(cardType).build().refund(isRetry);
    // Analytics are sent only when issuer info was found, after the refund request has started.
    // The logic card number is added only if the TA store has a card for the sub-wallet id.
    if (this.issuerInfo != null)
    {
      LinkedHashMap analysisMap = new LinkedHashMap();
      analysisMap.put("issue_id", this.issuerId);
      String subwalletId = this.issuerInfo.getSubWalletId();
      TACardInfo taCardInfo = WalletTaManager.getInstance(this.activity).getCardByWalletId(subwalletId);
      if (taCardInfo != null)
      {
        analysisMap.put("cardLogicNum", taCardInfo.getLogicCardNum());
      }
      NfcHianalyticsUtil.reportEvent(this.activity, "Transportation_Function_Bind_Card_Remove_Card_Confirm", analysisMap);
    }
  }

  /**
   * The weak reference does not keep the presenter reachable; once it is collected, the uninstall
   * result is dropped.
   */
  public static class RefundCardCallback
      implements UninstallTrafficCardCallback
  {
    public final WeakReference<RemoveBusCardPresenter> presenterRef;

    public RefundCardCallback(RemoveBusCardPresenter presenter)
    {
      this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onUninstallResult(int resultCode, int mainErrorCode, ErrorInfo errorInfo)
    {
      if (this.presenterRef.get() == null)
      {
        return;
      }
      RemoveBusCardPresenter.getActivity(this.presenterRef.get())
          .onDeleteError(resultCode, mainErrorCode, errorInfo);
    }
  }

  /**
   * Delivers auto-refund query results to the activity on the UI thread, and drops them if the
   * presenter has been collected.
   */
  public static class AutoRefundCheckCallback
      implements QueryAutoRefundOrderCallback
  {
    public final WeakReference<RemoveBusCardPresenter> presenterRef;

    public AutoRefundCheckCallback(RemoveBusCardPresenter presenter)
    {
      this.presenterRef = new WeakReference<>(presenter);
    }

    public static void notifyAutoRefundResult(RemoveBusCardPresenter presenter, List refundOrders, int resultCode, String balance, Map showInfo)
    {
      RemoveBusCardPresenter.getActivity(presenter).onAutoRefundCheckResult(refundOrders, resultCode, balance, showInfo);
    }

    @Override
    public void onAutoRefundOrderResult(final List<SAAutoRefundOrder> refundOrders, final int resultCode, final String balance, final Map<String, String> showInfo)
    {
      if (this.presenterRef.get() == null)
      {
        return;
      }
      // Kept in a local, so the posted lambda holds the presenter strongly until it runs on the UI
      // thread.
      final RemoveBusCardPresenter presenter = this.presenterRef.get();
      UIUtil.runOnUiThread(() -> notifyAutoRefundResult(presenter, refundOrders, resultCode, balance, showInfo));
    }
  }

  public static class AutoRechargeCallback
      implements QueryAutoRechargeCallBack
  {
    public final WeakReference<RemoveBusCardPresenter> presenterRef;

    public AutoRechargeCallback(RemoveBusCardPresenter presenter)
    {
      this.presenterRef = new WeakReference<>(presenter);
    }

    /**
     * Does nothing on a non-zero result or an empty list, so the activity keeps its earlier state.
     * Otherwise the first record with status "0" for this card number wins; with no match, the
     * activity gets false and an empty type.
     */
    public final void handleAutoRecharge(final RemoveBusCardPresenter presenter, int resultCode, final List<AutoRecharge> autoRecharges)
    {
      if ((resultCode != 0) || ListUtils.isEmpty(autoRecharges))
      {
        return;
      }
      for (AutoRecharge ar : autoRecharges)
      {
        if ((TextUtils.equals(ar.getStatus(), "0")) && (TextUtils.equals(ar.getLogicCardNo(), RemoveBusCardPresenter.getCardNo(presenter))))
        {
          RemoveBusCardPresenter.getActivity(presenter).setSwipeRechargeInfo(true, ar.getEntrustType());
          return;
        }
      }
      RemoveBusCardPresenter.getActivity(presenter).setSwipeRechargeInfo(false, "");
    }

    @Override
    public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRecharges)
    {
      if (this.presenterRef.get() == null)
      {
        return;
      }
      RemoveBusCardPresenter presenter = this.presenterRef.get();
      // Bit 8 is marked only while the activity is alive, so a finishing screen never gets the
      // full mask from this query.
      if ((RemoveBusCardPresenter.getActivity(presenter) != null) && (!RemoveBusCardPresenter.getActivity(presenter).isFinishing()))
      {
        handleAutoRecharge(presenter, resultCode, autoRecharges);
        RemoveBusCardPresenter.getCondition(presenter).completeTask(8);
      }
    }
  }
}
