/*
 * Moves a physical transit card into a digitalized card on the device, using an NFC IsoDep link
 * and a cloud cut-over list. onCreate sets up the toolbar, fragment, network receiver and NFC,
 * then queries the cloud cut-over list on a worker thread; an entry in status 1 or 2 goes straight
 * to applyPayOrder and issueTrafficCard through payOrderCallback. Otherwise the user starts reader
 * mode, and each discovered tag leads to readPhysicalCard and onReadCardInfo. The first read
 * checks eligibility and reads again, and the second read applies an order that ends in
 * virtualizeCardWithIso. The fields cardNo, cardReadJson, issuerId, businessNo and orderNo are
 * written by callbacks and read by later steps. Every outcome is shown through the fragment.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toolbar;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardVirtualizationEligibilityCallack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.VirtualCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.ReturnCodeUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCloudCutOverResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TrafficCutOverCard;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalizeCardActivity
  extends VirtualCardBaseActivity
  implements View.OnClickListener
{
  public static final String TAG = "DigitalizeCardActivity";
  public Context context;
  public DigitalizeCardFragment fragment;
  public Toolbar toolbar;
  public String cardNo;
  public String cardReadJson;
  public String businessNo;
  public String orderNo;
  /**
   * Picks the branch in onReadCardInfo: false runs the eligibility check, true creates the digital
   * order. Only onCheckEligibility changes it.
   */
  public boolean isCutOverEligible;
  /**
   * Set when the result button of type 3 opens network settings; NetworkChangeReceiver restarts
   * the flow only while it is true.
   */
  public boolean waitingForNetwork;
  public NetworkChangeReceiver networkChangeReceiver;
  /**
   * The activity's own copy of the base class's IsoDep, taken in onCardTagDiscovered; it is null
   * until the first tag is discovered.
   */
  public IsoDep isoDep;
  /**
   * Starting issuer; replaced by each cloud cut-over entry and by the eligibility result, which
   * can set it to an empty string.
   */
  public String issuerId = "AE1101010";
  /**
   * These four callbacks only forward to the named handlers below, so each result of the card
   * logic API lands in one on... method of this activity.
   */
  public ReadCardInfoCallback readCardInfoCallback = (resultCode, cardInfo) -> onReadCardInfo(resultCode, cardInfo);
  public CheckCardVirtualizationEligibilityCallack checkEligibilityCallback = (resultCode, errorInfo, cutoverInfo) -> onCheckEligibility(resultCode, errorInfo, cutoverInfo);
  public ApplyPayOrderCallback applyPayOrderCallback = (resultCode, trafficOrder, subCode, errorInfo) -> onApplyPayOrder(resultCode, trafficOrder, subCode, errorInfo);
  public VirtualCardCallback virtualCardCallback = (resultCode, errorInfo, message) -> onVirtualCard(resultCode, errorInfo, message);
  /**
   * Used by digitalOpenCard. Takes orderNo from the first unused issue order if there is one,
   * otherwise from the payment order, and issues the card only on the success code. A null order,
   * or a missing order inside it, shows failure whatever the result code.
   */
  public ApplyPayOrderCallback payOrderCallback = new ApplyPayOrderCallback()
  {
    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder trafficOrder, int subCode, ErrorInfo errorInfo)
    {
      LogC.info(TAG, "payOrderCallback resultCode=" + resultCode);
      if (trafficOrder == null)
      {
        LogC.info(TAG, "order is null");
        fragment.showOperResult(false);
        return;
      }
      if ((trafficOrder.hasUnusedIssueOrder()) && (!ListUtils.isEmpty(trafficOrder.getUnusedIssueOrders())))
      {
        QueryOrder queryOrder = trafficOrder.getUnusedIssueOrders().get(0);
        if (queryOrder == null)
        {
          LogC.info(TAG, "hasUnusedIssueOrder but queryOrder is null");
          fragment.showOperResult(false);
          return;
        }
        orderNo = queryOrder.getOrderNo();
      }
      else
      {
        PaymentOrder paymentOrder = trafficOrder.getPaymentOrder();
        if (paymentOrder == null)
        {
          LogC.info(TAG, "has paymentOrder but paymentOrder is null");
          fragment.showOperResult(false);
          return;
        }
        orderNo = paymentOrder.getOrderNo();
      }
      // orderNo is already stored at this point even when the apply failed, so cancelOrder still
      // has the number to send.
      if (resultCode == ReturnCodeUtil.getSuccessCode()) {
        cardOperateLogicApi.issueTrafficCard(issuerId, trafficOrder, false, issueTrafficCardCallback);
      } else {
        fragment.showOperResult(false);
      }
    }
  };
  /**
   * Makes the toolbar visible again after digitalOpenCard hid it, and shows success only when the
   * issue returned the success code.
   */
  public IssueTrafficCardCallback issueTrafficCardCallback = new IssueTrafficCardCallback()
  {
    @Override
    public void onIssueTrafficCardResult(int resultCode, int subCode, ErrorInfo errorInfo)
    {
      LogC.info(TAG, "issueTrafficCardCallback resultCode=" + resultCode);
      toolbar.setVisibility(View.VISIBLE);
      fragment.showOperResult(resultCode == ReturnCodeUtil.getSuccessCode());
    }
  };
  
  public DigitalizeCardActivity() {}
  
  @RequiresApi(api=21)
  private void initView()
  {
    // The base init must run before the views and NFC objects here are used.
    super.init();
    this.toolbar = ((Toolbar)findViewById(R.id.digital_tool_bar));
    setActionBar(this.toolbar);
    BaseActionBarUtil.setToolbarTitleSize(BaseCommonContext.getInstance().getContext(), this.toolbar);
    getActionBar().setTitle(R.string.transportation_dighitalize_card_head_global);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setDisplayShowHomeEnabled(true);
    this.fragment = new DigitalizeCardFragment(this);
    // replace drops a fragment the system restored into the container. commitAllowingStateLoss
    // avoids an exception if the state has already been saved.
    getSupportFragmentManager().beginTransaction().replace(R.id.physical_view_container, this.fragment, "guide").commitAllowingStateLoss();
    // Registered here and unregistered in onDestroy; it only acts after a type 3 result button has
    // set waitingForNetwork.
    this.networkChangeReceiver = new NetworkChangeReceiver();
    registerReceiver(this.networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
  }
  
  /**
   * Builds a free-card-open cancel request from orderNo, the issuer, the secure element CPLC, the
   * issuer's applet AID and the device model. It sends the request on worker pool type 10010, and
   * requestCancelOrder posts the answer back to onCancelOrderResult on the UI thread.
   */
  public final void cancelOrder()
  {
    String cplc = ESEInfoManager.getInstance(this.context).getCplc();
    CancelFreeCardOpenRequest request = new CancelFreeCardOpenRequest();
    request.setOrderNo(this.orderNo);
    request.setIssuerId(this.issuerId);
    request.setCplc(cplc);
    request.setAppletAid(Router.getInstance(this.context).getIssuerInfo(this.issuerId).getAppletAid());
    request.setDeviceModel(PhoneDeviceUtil.getDeviceModel());
    ThreadPoolFactory.executeByType(10010, TAG, "cancelOrder", () -> requestCancelOrder(request));
  }
  
  public final void checkCutOverEligibility()
  {
    LogC.info(TAG, "checkCutOverEligibility");
    // Sends the held IsoDep and the cardReadJson built by onReadCardInfo, so it must only run
    // after a successful read; the answer goes to onCheckEligibility.
    this.cardOperateLogicApi.checkCardVirtualizationEligibilityWithId(this.issuerId, this.isoDep, this.cardReadJson, this.checkEligibilityCallback);
  }
  
  public final void initNfc()
  {
    initNfcAdapter();
    // The listener is set before the receiver is registered, so every state change the receiver
    // delivers reaches onNfcStateChanged.
    this.stateChangeListener = state -> onNfcStateChanged(state);
    registerNfcStateReceiver();
  }
  
  public final void createDigitalOrder()
  {
    LogC.info(TAG, "createDigitalOrder");
    // applyDigitalOrder starts the order request from a pool thread; its result comes back in
    // onApplyPayOrder.
    ThreadPoolFactory.executeByType(10010, TAG, "createDigitalOrder", () -> applyDigitalOrder());
  }
  
  /**
   * Retry and cloud path: hides the toolbar until issueTrafficCardCallback shows it again. It
   * applies an order from cardNo and businessNo, which come from the cloud cut-over entry or an
   * earlier digitalizeCard call.
   */
  public final void digitalOpenCard()
  {
    this.fragment.showDownloadPending();
    this.toolbar.setVisibility(View.INVISIBLE);
    LogC.info(TAG, "digitalOpenCard applyorder");
    ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(3, 0, 0);
    applyOrderInfo.setPayType(0);
    applyOrderInfo.setCardNo(this.cardNo);
    applyOrderInfo.setBusinessNo(this.businessNo);
    this.cardOperateLogicApi.applyPayOrder(this.issuerId, applyOrderInfo, this.payOrderCallback);
  }
  
  /**
   * Navigates only when the fragment's result button carries tag 1; returns false when the tag is
   * missing or any other value, so each caller falls back to its own action.
   */
  public final boolean goToTrafficMain()
  {
    Object tag = this.fragment.getView().findViewById(R.id.digitalize_oper_result_btn).getTag();
    if (tag == null) {
      return false;
    }
    if (TransportNumberUtil.parseInt(tag.toString()) != 1) {
      return false;
    }
    Intent intent = new SafeIntent(null);
    intent.setClass(this, TrafficMainActivity.class);
    intent.putExtra("traffic_card_issuerId", this.issuerId);
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
    // TrafficMainActivity are cleared.
    intent.addFlags(67108864);
    SafeStartTransActivityUtil.startActivity(this.context, intent);
    setResult(RESULT_OK);
    finish();
    return true;
  }
  
  /**
   * The order number is kept as businessNo, which digitalOpenCard later sends if the user retries.
   * The virtualize result arrives in onVirtualCard.
   */
  public final void digitalizeCard(String paramOrderNo)
  {
    LogC.info(TAG, "digitalizeCard");
    this.businessNo = paramOrderNo;
    this.cardOperateLogicApi.virtualizeCardWithIso("10", this.cardNo, this.issuerId, paramOrderNo, this.cardReadJson, this.isoDep, this.virtualCardCallback);
  }
  
  public final void getCloudCutOverList()
  {
    // Shown before the query thread starts; handleCloudCutOverList dismisses it on every path.
    showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
    ThreadPoolFactory.executeByType(10010, TAG, "getCloudCutOverList", () -> queryCloudCutOverList());
  }
  
  /**
   * Runs on the UI thread with the cut-over query result. A success code with a non-zero total
   * walks the card list and opens the first card in status 1 or 2; any other answer only logs.
   */
  public final void handleCloudCutOverList(QueryCloudCutOverResponse response)
  {
    dismissProgressDialog(this.progressDialog);
    if ((response.returnCode == ReturnCodeUtil.getSuccessCode()) && (response.getTotal() != 0))
    {
      for (TrafficCutOverCard card : response.getCardList())
      {
        if (card == null) {
          continue;
        }
        // Every non-null entry overwrites these fields before its status is checked. For the list
        // [status 0, status 2], the first entry's values are stored and ignored, then the second
        // entry overwrites them and triggers digitalOpenCard. With no match, the fields keep the
        // last non-null entry.
        this.issuerId = card.getIssuerId();
        this.cardNo = card.getCardNo();
        this.businessNo = card.getBusinessNo();
        this.orderNo = card.getRequestId();
        int cardStatus = card.getCardStatus();
        // The whole condition holds only for status 1 or 2; the tests for 3 and 0 never change the
        // outcome.
        if ((cardStatus != 3) && (cardStatus != 0) && ((cardStatus == 1) || (cardStatus == 2)))
        {
          digitalOpenCard();
          break;
        }
      }
      return;
    }
    LogC.info(TAG, "get CloudCutOverList no data");
  }
  
  /**
   * Handles the fragment's result button by its tag: 0 retries digitalOpenCard, 1 finishes, 2
   * resets the tag link and restarts the fragment, and 3 waits for the network after opening
   * settings. Any other value is only logged.
   */
  public final void handleResultButton(int type)
  {
    LogC.info(TAG, "digitalize card finish,btn is pressed,type=" + type);
    if (type != 0)
    {
      if (type != 1)
      {
        if (type != 2)
        {
          if (type != 3)
          {
            LogC.info(TAG, "not support type,type=" + type);
            return;
          }
          this.waitingForNetwork = true;
          BaseLibUtil.startNetworkSetting(this);
          return;
        }
        try
        {
          this.isoDep.close();
          // Cleared only when close succeeds; after an IOException the flag keeps its value, yet
          // triggerStart still runs below.
          this.readerModeEnabledOnce = false;
        }
        catch (IOException e)
        {
          LogC.info(TAG, "occur io exception");
        }
        this.fragment.triggerStart();
        return;
      }
      finish();
      return;
    }
    digitalOpenCard();
  }
  
  /**
   * Only the first order of the list is used. Status 813 or 815 continues to digitalizeCard with
   * that order's number, and 814 shows result 0. Any other status, or a null first entry, leaves
   * the screen unchanged.
   */
  public final void handlerUnusedOrder(List<QueryOrder> orderList)
  {
    LogC.info(TAG, "handlerUnusedOrder");
    if ((orderList != null) && (!orderList.isEmpty()))
    {
      QueryOrder queryOrder = orderList.get(0);
      if (queryOrder == null)
      {
        LogC.info(TAG, "orderInfo is null");
        return;
      }
      String status = queryOrder.getStatus();
      LogC.info(TAG, "handlerUnusedOrder status = " + status);
      if ((!TextUtils.equals("813", status)) && (!TextUtils.equals("815", status)))
      {
        if (TextUtils.equals("814", status)) {
          this.fragment.showDigitalizeResult(0);
        }
        return;
      }
      digitalizeCard(queryOrder.getOrderNo());
      return;
    }
    LogC.info(TAG, "orderList is null");
  }
  
  public final void requestCancelOrder(CancelFreeCardOpenRequest request)
  {
    // Runs on the pool thread started by cancelOrder, so the blocking server call stays off the UI
    // thread.
    CancelFreeCardOpenResponse response = SPIServiceFactory.getSPIService(this).cancelFreeCardOpen(request);
    LogC.info(TAG, "cancelOrder returnCode = " + response.getResultCode());
    runOnUiThread(() -> onCancelOrderResult(response));
  }
  
  public final void onCancelOrderResult(CancelFreeCardOpenResponse response)
  {
    // A result code of 0 shows digitalize result 0, the same screen as the 814 status path;
    // anything else shows operation failure.
    if (response.getResultCode() != 0) {
      this.fragment.showOperResult(false);
    } else {
      this.fragment.showDigitalizeResult(0);
    }
  }
  
  public final void onNfcStateChanged(int state)
  {
    // Reacts only to state 1 and only once an adapter exists. Confirming reinitializes the
    // adapter, clears readerModeEnabledOnce and asks the utility to open NFC; declining closes the
    // activity.
    if ((state == 1) && (this.nfcAdapter != null))
    {
      showOpenNfcDialog(new OpenNFCDialogUtil.OpenNfcDialogCallback()
      {
        @Override
        public void onPositive()
        {
          DigitalizeCardActivity.this.initNfcAdapter();
          DigitalizeCardActivity activity = DigitalizeCardActivity.this;
          activity.readerModeEnabledOnce = false;
          OpenNFCDialogUtil.getInstance(activity.getBaseContext()).handleOpenNfc("");
        }
        
        @Override
        public void onNegative()
        {
          DigitalizeCardActivity.this.finish();
        }
      });
    }
  }
  
  /**
   * Runs on a pool thread. It applies an order of type 8 for the card number just read under the
   * current issuerId, and the result goes to onApplyPayOrder.
   */
  public final void applyDigitalOrder()
  {
    ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo();
    applyOrderInfo.setOrderType(8);
    applyOrderInfo.setCardNo(this.cardNo);
    applyOrderInfo.setPayType(0);
    this.cardOperateLogicApi.applyPayOrder(this.issuerId, applyOrderInfo, this.applyPayOrderCallback);
  }
  
  /**
   * The server query blocks on the pool thread, and the result is handed to the UI thread for
   * handleCloudCutOverList.
   */
  public final void queryCloudCutOverList()
  {
    ServerAccessBaseRequest request = new ServerAccessBaseRequest();
    QueryCloudCutOverResponse response = new TransportCommonCardServer(this.context).queryCloudCutOverList(request);
    runOnUiThread(() -> handleCloudCutOverList(response));
  }
  
  /**
   * The read must yield card data with a tapCard map that holds cardNum. On the missing-data paths
   * resultCode is 0, so the fragment is shown result 0 for them as well.
   */
  public final void onReadCardInfo(int resultCode, CardInfo cardInfo)
  {
    LogC.info(TAG, "readCardInfoCallback resultCode=" + resultCode);
    if (resultCode != 0)
    {
      this.fragment.showDigitalizeResult(resultCode);
      return;
    }
    if (cardInfo == null)
    {
      LogC.e(TAG, "readCardInfoCallback failed cardinfo is null");
      this.fragment.showDigitalizeResult(resultCode);
      return;
    }
    HashMap<String, HashMap<String, String>> infoMap = cardInfo.getCardData();
    if (!infoMap.containsKey("tapCard"))
    {
      LogC.e(TAG, "readCardInfoCallback failed map without key tapCard");
      this.fragment.showDigitalizeResult(resultCode);
      return;
    }
    HashMap<String, String> tapCardMap = infoMap.get("tapCard");
    if (!tapCardMap.containsKey("cardNum"))
    {
      LogC.e(TAG, "readCardInfoCallback cannot get cardNum");
      this.fragment.showDigitalizeResult(resultCode);
      return;
    }
    this.cardNo = tapCardMap.get("cardNum");
    try
    {
      // JSON sent with the eligibility check and with the virtualization; JSONObject.put with a
      // null value drops the key, so a missing uid or random leaves that field out.
      JSONObject json = new JSONObject();
      json.put("uid", tapCardMap.get("uid"));
      json.put("readRandom", tapCardMap.get("random"));
      json.put("cardNumber", tapCardMap.get("cardNum"));
      this.cardReadJson = json.toString();
      // Two-pass flow: the first read has the flag false and runs the eligibility check. A success
      // sets it true and reads again, and that second read creates the digital order.
      if (!this.isCutOverEligible) {
        checkCutOverEligibility();
      } else {
        createDigitalOrder();
      }
    }
    catch (JSONException e)
    {
      LogC.info(TAG, "readCardInfoCallback occur exception");
    }
  }
  
  public final void onCheckEligibility(int resultCode, ErrorInfo errorInfo, CutoverInfo cutoverInfo)
  {
    LogC.info(TAG, "checkCutOverEligibility callback returnCode=" + resultCode);
    if (resultCode == 0)
    {
      // The issuer returned by the check replaces the current one before the second read, which
      // looks up read parameters for this id; a null cutoverInfo leaves an empty id.
      this.issuerId = cutoverInfo != null ? cutoverInfo.getIssuerId() : "";
      this.isCutOverEligible = true;
      readPhysicalCard();
    }
    else
    {
      this.isCutOverEligible = false;
      this.fragment.showDigitalizeResult(resultCode);
    }
  }
  
  /**
   * Non-zero codes show the result directly. On success, unused issue orders go through
   * handlerUnusedOrder; otherwise the payment order's number goes straight to digitalizeCard.
   */
  public final void onApplyPayOrder(int resultCode, TrafficOrder trafficOrder, int subCode, ErrorInfo errorInfo)
  {
    LogC.info(TAG, "applyPayOrderCallback resultCode=" + resultCode);
    if (resultCode != 0)
    {
      this.fragment.showDigitalizeResult(resultCode);
      return;
    }
    if (trafficOrder.hasUnusedIssueOrder()) {
      handlerUnusedOrder(trafficOrder.getUnusedIssueOrders());
    } else {
      digitalizeCard(trafficOrder.getPaymentOrder().getOrderNo());
    }
  }
  
  public final void onVirtualCard(int resultCode, ErrorInfo errorInfo, String message)
  {
    LogC.info(TAG, "virtualCardCallback returnShCode=" + resultCode);
    // End of the NFC path: the virtualization result code decides what the fragment shows.
    this.fragment.showDigitalizeResult(resultCode);
  }
  
  public final void readCardInfo()
  {
    // The read parameters come from the issuer info stored for the current issuerId, so a change
    // made by onCheckEligibility changes what the second read asks for.
    IssuerInfoItem issuerInfo = Router.getInstance(this.context).getIssuerInfo(this.issuerId);
    this.cardOperateLogicApi.readCardInfo(issuerInfo.getReadCardInfoParam(), this.isoDep, 16777216, this.readCardInfoCallback);
  }
  
  public final void readPhysicalCard()
  {
    LogC.info(TAG, "readPhysicalCard");
    // The toolbar stays hidden while reading; the result views or the start button show it again.
    this.toolbar.setVisibility(View.INVISIBLE);
    this.fragment.showReadingCard();
    ThreadPoolFactory.executeByType(10010, TAG, "readPhysicalCard", () -> readCardInfo());
  }
  
  @Override
  public void onBackPressed()
  {
    // After the default back handling, the activity goes to the traffic main screen when the
    // result tag is 1 and finishes otherwise.
    super.onBackPressed();
    if (!goToTrafficMain()) {
      finish();
    }
  }
  
  @Override
  @HAInstrumented
  public void onClick(View view)
  {
    // Dispatches on the clicked view's id. The operation result button retries digitalOpenCard
    // unless its tag leads to the main screen, and every branch ends with the click being
    // recorded.
    int viewId = view.getId();
    if (R.id.digitalize_btn_next == viewId) {
      LogC.info(TAG, "change to start");
    } else if (R.id.digitalize_btn_start == viewId) {
      // Reader mode starts only from this button; onPause turns it off again.
      enableNfcReaderMode();
      this.toolbar.setVisibility(View.VISIBLE);
    } else if (R.id.digitalize_result_btn == viewId) {
      handleResultButton(TransportNumberUtil.parseInt(view.getTag().toString()));
    } else if (R.id.digitalize_oper_result_btn == viewId) {
      if (!goToTrafficMain()) {
        digitalOpenCard();
      }
    } else if (R.id.digitalize_oper_result_btn_cancel == viewId) {
      cancelOrder();
    } else {
      LogC.info(TAG, "unknown id");
    }
    ViewClickInstrumentation.clickOnView(view);
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // The layout must be set before initView looks up the toolbar and fragment container, and the
    // cloud list query starts last, after NFC setup.
    super.onCreate(bundle);
    this.context = this;
    setContentView(R.layout.activity_digitalize_card);
    initView();
    initNfc();
    getCloudCutOverList();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregisters the receiver registered in initView, then closes the tag link if a tag was ever
    // taken.
    if (this.networkChangeReceiver != null) {
      unregisterReceiver(this.networkChangeReceiver);
    }
    // The tag is only set once onCardTagDiscovered has run.
    if (this.isoDep == null) {
      return;
    }
    try
    {
      this.isoDep.close();
    }
    catch (IOException e)
    {
      LogC.info(TAG, "occur ioexception");
    }
  }
  
  @Override
  @HAInstrumented
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The home button only navigates when the result tag is 1. Every other case, including other
    // menu items, finishes the activity before the default handling runs.
    if ((item.getItemId() == android.R.id.home) && (goToTrafficMain()))
    {
      ViewClickInstrumentation.clickOnMenuItem(this, item);
      return true;
    }
    finish();
    boolean handled = super.onOptionsItemSelected(item);
    ViewClickInstrumentation.clickOnMenuItem(this, item);
    return handled;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Stops tag discovery while the activity is not in the foreground.
    disableNfcReaderMode();
  }
  
  public void setToolbarVisible(boolean visible)
  {
    // Does nothing until onCreate has set context and initView has found the toolbar.
    if ((this.toolbar != null) && (this.context != null)) {
      this.toolbar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }
  
  @Override
  public int getReaderFlags()
  {
    // Uses the base class's full flag set for reader mode.
    return this.allReaderFlags;
  }
  
  @Override
  public void onCardTagDiscovered()
  {
    LogC.info(TAG, "nextStepAfterGetTag change to reading isoDep=" + super.isoDep);
    // While the held link is still connected a new discovery is ignored, so an ongoing read is not
    // restarted; otherwise the base class's new IsoDep is taken and read.
    if ((this.isoDep != null) && (this.isoDep.isConnected())) {
      return;
    }
    this.isoDep = super.isoDep;
    readPhysicalCard();
  }
  
  public class NetworkChangeReceiver
    extends BroadcastReceiver
  {
    // Restarts the flow once the network is back after the user was sent to the network settings.
    @Override
    @HAInstrumented
    public void onReceive(Context paramContext, Intent paramIntent)
    {
      NotificationInstrumentation.handleIntentByBroadcastReceiver(this, paramContext, paramIntent);
      // Acts only when the network is available, a settings trip is pending and the base class
      // holds a tag. With no tag the flag stays set, so a later broadcast can still restart the
      // flow.
      if ((NetworkUtil.isNetworkAvailable(paramContext)) && (DigitalizeCardActivity.this.waitingForNetwork))
      {
        if (DigitalizeCardActivity.this.tag != null)
        {
          DigitalizeCardActivity.this.waitingForNetwork = false;
          LogC.info(TAG, "net connected");
          try
          {
            // Same reset as result button type 2: closes the held link and clears
            // readerModeEnabledOnce only when close succeeds, then restarts the fragment.
            DigitalizeCardActivity.this.isoDep.close();
            DigitalizeCardActivity.this.readerModeEnabledOnce = false;
          }
          catch (IOException e)
          {
            LogC.info(TAG, "occur ioexception");
          }
          DigitalizeCardActivity.this.fragment.triggerStart();
        }
      }
    }
  }
}
