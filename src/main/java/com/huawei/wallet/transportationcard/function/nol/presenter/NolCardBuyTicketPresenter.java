/*
 * Drives the ticket purchase screen, using both the view it was built with and the base
 * presenter's getView() and getContext(). getBalanceAndTicketType and getTicketEffectBeginTime
 * hand their work to ThreadPoolFactory. There, queryBalanceAndTicketType and
 * queryTicketEffectBeginTime look the issuer up in WalletCardInfoDBManager, read the card through
 * TrafficAppletCardInfoReaderAdapter and answer through showBuyResult or showError. The payment
 * calls go straight to the card operate logic API: createTicketOrder applies for a pay order,
 * openPaymentWebView opens the order's payment URL for a result, and buyNolCardTicket builds a
 * TrafficOrder from a keyed map and buys the product.
 */
package com.huawei.wallet.transportationcard.function.nol.presenter;

import android.app.Activity;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BuyProductCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.openapi.impl.hwTransitOpen.HwTransitOpenOperatorUtils;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.nol.BuyTicketView;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardInfo;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NolCardBuyTicketPresenter extends TransportBasePresenter<BuyTicketView>
  implements INolCardBuyTicketPresenter
{
  /**
   * buyNolCardTicket reads the params map with the same literal strings, not through these
   * constants, so a key change must be made in both places.
   */
  public static final String ISSUER_ID_KEY = "mIssuerID";
  public static final String ORDER_ID_KEY = "orderId";
  /**
   * openPaymentWebView passes the literal 300 rather than this constant; both must stay equal for
   * the result to be matched by this code.
   */
  public static final int PAYMENT_REQUEST_CODE = 300;
  public static final String SP_ID_KEY = "spId";
  public static final String TAG = "NolCardBuyTicketPresent";
  /**
   * The view given to the constructor; its context is what the card reads use, while the null
   * checks go through getView() and getContext() from the base presenter.
   */
  public final BuyTicketView view;

  public NolCardBuyTicketPresenter(BuyTicketView buyTicketView)
  {
    this.view = buyTicketView;
  }

  /**
   * Reads the card with mode 2048 and returns its ticket list. It returns an empty list when the
   * result code is not 0 or the data is not a NolCardInfo, so callers only need an emptiness
   * check.
   */
  public final List<NolTrafficTicketInfo> getNolCardTicketData(String aid, String productId)
  {
    AppletCardResult cardResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.view.getContext()).readCardInfo(aid, productId, 2048);
    List<NolTrafficTicketInfo> ticketList = new ArrayList<>();
    int resultCode = cardResult.getResultCode();
    if (resultCode != 0)
    {
      LogC.info("NolCardBuyTicketPresent", "getNolCardTicketData, error msg " + cardResult.getMessage());
      return ticketList;
    }
    CardInfo cardInfo = (CardInfo)cardResult.getData();
    if ((cardInfo instanceof NolCardInfo))
    {
      ticketList = ((NolCardInfo)cardInfo).getTicketList();
      LogC.log("NolCardBuyTicketPresent", "getNolCardTicketData, Success ", false);
      return ticketList;
    }
    return ticketList;
  }

  /**
   * Returns the first ticket only when its end date is strictly later. For example, a first ticket
   * ending on day 10 against a second ending on day 5 of the same month gives the first, while
   * equal dates give the second.
   */
  public final NolTrafficTicketInfo pickLaterExpiryTicket(NolTrafficTicketInfo firstTicket, NolTrafficTicketInfo secondTicket)
  {
    long firstTime = 0L;
    long secondTime = 0L;
    try
    {
      // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
      // the pool threads that reach this method.
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
      Date firstDate = dateFormat.parse(firstTicket.getValidityEndDate());
      Date secondDate = dateFormat.parse(secondTicket.getValidityEndDate());
      firstTime = firstDate.getTime();
      secondTime = secondDate.getTime();
      if (firstTime > secondTime)
        return firstTicket;
    }
    catch (ParseException e)
    {
      LogC.log("NolCardBuyTicketPresent", "ParseException Parse date has ParseException ", false);
      // If either end date fails to parse, the first argument wins; in queryTicketEffectBeginTime
      // that means the ticket being examined replaces the running latest one.
      return firstTicket;
    }
    return secondTicket;
  }

  /**
   * Reports through showBuyResult as (result code, balance, ticket type). A missing issuer gives
   * (2, 0, 2), a failed read gives (its code, 0, 2), and a good read gives (0, the card balance,
   * the NolCardInfo ticket type or 2 for other card data).
   */
  public final void queryBalanceAndTicketType(String issuerId)
  {
    IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(getContext()).getIssuerInfo(issuerId);
    int ticketType = 2;
    if (issuerInfo == null)
    {
      if ((getView() != null) && (getContext() != null))
        getView().showBuyResult(2, 0, 2);
      return;
    }
    // The card is read with mode 6 here, not the 2048 used for ticket lists.
    AppletCardResult cardResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.view.getContext()).readCardInfo(issuerInfo.getAid(), issuerInfo.getProductId(), 6);
    // Checked again after the card read, so no result is posted if getView() or getContext()
    // became null while the read ran.
    if ((getView() == null) || (getContext() == null))
      return;
    if (cardResult.getResultCode() != 0)
    {
      LogC.info("NolCardBuyTicketPresent", "queryNolTicketList, error msg :" + cardResult.getMessage());
      getView().showBuyResult(cardResult.getResultCode(), 0, 2);
      return;
    }
    if (cardResult.getData() instanceof NolCardInfo)
      ticketType = ((NolCardInfo)cardResult.getData()).getTicketType();
    getView().showBuyResult(cardResult.getResultCode(), ((CardInfo)cardResult.getData()).getBalance(), ticketType);
  }

  /**
   * Posts the day after the latest ticket end date through showError. A missing issuer posts
   * nothing, and an empty ticket list posts an empty string, so the view tells the cases apart by
   * the string's content.
   */
  public final void queryTicketEffectBeginTime(String issuerId)
  {
    if ((getView() == null) || (getContext() == null))
      return;
    IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(getContext()).getIssuerInfo(issuerId);
    if (issuerInfo == null)
      return;
    List<NolTrafficTicketInfo> ticketList = getNolCardTicketData(issuerInfo.getAid(), issuerInfo.getProductId());
    if ((getView() == null) || (getContext() == null))
      return;
    if (ListUtils.isEmpty(ticketList))
    {
      getView().showError("");
      return;
    }
    String beginDate;
    if (ticketList.size() == 1)
    {
      beginDate = NolTransferDataUtil.addDaysToDate(ticketList.get(0).getValidityEndDate(), 1);
    }
    else
    {
      // Find the ticket whose validity ends last
      NolTrafficTicketInfo latestTicket = new NolTrafficTicketInfo();
      // Index 0 seeds the running latest, so the initial empty NolTrafficTicketInfo is always
      // replaced because the list is non-empty here. For end days 5, 9 and 7, the latest goes 5,
      // then 9 because 9 is later, and then stays 9 because 7 is not later.
      for (int index = 0; index < ticketList.size(); index++)
      {
        NolTrafficTicketInfo ticket = ticketList.get(index);
        if (index == 0)
          latestTicket = ticket;
        else
          latestTicket = pickLaterExpiryTicket(ticket, latestTicket);
      }
      beginDate = NolTransferDataUtil.addDaysToDate(latestTicket.getValidityEndDate(), 1);
    }
    // The begin date is built in the dd/MM/yyyy pattern of the ticket data and reaches the view as
    // yyyy-MM-dd.
    getView().showError(TransportDateUtil.convertFormat(beginDate, "dd/MM/yyyy", "yyyy-MM-dd"));
  }

  @Override
  public void buyNolCardTicket(Map<String, String> params, BuyProductCallBack callBack)
  {
    // On null or empty params, or a blank issuer id, this returns without touching callBack, so
    // the caller gets no reply at all.
    if ((params == null) || (params.size() == 0))
    {
      LogC.log("NolCardBuyTicketPresent", "buyNolCardTicket params is null", false);
      return;
    }
    if (StringUtil.isEmpty(params.get("mIssuerID"), true))
    {
      LogC.log("NolCardBuyTicketPresent", "buyNolCardTicket mIssuerID is null", false);
      return;
    }
    // Only the issuer id is checked, so a missing orderId or spId key reaches buildTrafficOrder as
    // null.
    TrafficOrder trafficOrder = HwTransitOpenOperatorUtils.getInstance().buildTrafficOrder("999", params.get("orderId"), params.get("spId"), "", "");
    LogicApiFactory.createCardOperateLogicApi(getContext()).buyProduct(params.get("mIssuerID"), trafficOrder, callBack);
  }

  @Override
  public void createTicketOrder(String issuerId, ApplyOrderInfo applyOrderInfo, ApplyPayOrderCallback callback)
  {
    // A blank issuer id returns without invoking callback.
    if (StringUtil.isEmpty(issuerId, true))
    {
      LogC.log("NolCardBuyTicketPresent", "createTicketOrder mIssuerID is null", false);
      return;
    }
    LogicApiFactory.createCardOperateLogicApi(getContext()).applyPayOrder(issuerId, applyOrderInfo, callback);
  }

  @Override
  public void getBalanceAndTicketType(String issuerId)
  {
    // Returns at once; the result arrives later through the view's showBuyResult from the pool
    // thread.
    ThreadPoolFactory.execute(10010, "NolCardBuyTicketPresent", "getBalanceAndTicketType", () -> queryBalanceAndTicketType(issuerId));
  }

  @Override
  public void getPayType(Handler handler, String issuerId)
  {
    // Nothing is scheduled when the view or context is gone, so the handler then receives nothing
    // from this call.
    if ((getView() == null) || (getContext() == null))
      return;
    ThreadPoolFactory.execute(10010, "NolCardBuyTicketPresent", "getPayType", new GetPayTypeRunnable(getContext(), handler, issuerId, "recharge"));
  }

  @Override
  public void getTicketEffectBeginTime(String issuerId)
  {
    ThreadPoolFactory.execute(10010, "NolCardBuyTicketPresent", "getTicketEffectBeginTime", () -> queryTicketEffectBeginTime(issuerId));
  }

  @Override
  public void openPaymentWebView(TrafficOrder trafficOrder)
  {
    // A null pay info JSON ends the flow silently and no web view is opened.
    JSONObject payInfoJson = PaymentUtil.getPayInfoJson(trafficOrder);
    if (payInfoJson == null)
    {
      LogC.log("NolCardBuyTicketPresent", "ePayMethod payInfoJsonObj is null.", false);
      return;
    }
    String paymentUrl = JsonUtil.getStringValue(payInfoJson, "paymentUrl");
    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
    intentData.setUrl(paymentUrl);
    // The cast requires the view to be an Activity; any other BuyTicketView implementation fails
    // here with a ClassCastException.
    WalletWebViewActivity.startForResult((Activity)getView(), intentData, 300);
  }
}
