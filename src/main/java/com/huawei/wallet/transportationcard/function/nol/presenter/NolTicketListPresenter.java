/*
 * Fills the ticket list screen from two sources. queryNolTicketList checks its input and schedules
 * loadNolTicketList on ThreadPoolFactory, which reads the tickets stored on the card and hands
 * them to showTicketList, empty on failure. checkUnfinishedTicketOrder asks the card operate logic
 * API to query and handle the issuer's unfinished orders. Its callback goes to
 * handleUnfinishedOrderResult, which answers through showTicketListPage with either an empty list
 * or the one ticket that parseTicketsFromOrder builds from the order's JSON ticket info.
 */
package com.huawei.wallet.transportationcard.function.nol.presenter;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.nol.TicketListView;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardTicketInfo;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;

import java.util.ArrayList;
import java.util.List;

public class NolTicketListPresenter extends TransportBasePresenter<TicketListView>
  implements INolTicketListPresenter
{
  public static final String TAG = "NolTicketListPresenter";

  /**
   * Returns at most one ticket, built from the order's JSON ticket info. Empty ticket info or
   * malformed JSON gives an empty list. transferOrder must not be null, since it is dereferenced
   * before any check.
   */
  public final List<NolTrafficTicketInfo> parseTicketsFromOrder(Context context, TransferOrder transferOrder)
  {
    List<NolTrafficTicketInfo> ticketList = new ArrayList<>();
    if (TextUtils.isEmpty(transferOrder.getOrderTicketInfo()))
      return ticketList;
    String ticketJson = transferOrder.getOrderTicketInfo();
    try
    {
      NolCardTicketInfo cardTicketInfo = new Gson().fromJson(ticketJson, NolCardTicketInfo.class);
      NolTrafficTicketInfo ticketInfo = new NolTrafficTicketInfo();
      ticketInfo.setTransferOrder(transferOrder);
      // Every ticket built here gets used flag 0, product status 0 and product id -1, whatever the
      // order holds. Its product name is the parsed product code.
      ticketInfo.setIsUsed(0);
      ticketInfo.setProductStatus(0);
      ticketInfo.setProductName(cardTicketInfo.getProductCode());
      ticketInfo.setTicketProductID(-1);
      // Start and end dates go through NolTransferDataUtil.convertToTicketDate with the given context.
      ticketInfo.setValidityStartDate(NolTransferDataUtil.convertToTicketDate(context, cardTicketInfo.getEffectiveDate()));
      ticketInfo.setValidityEndDate(NolTransferDataUtil.convertToTicketDate(context, cardTicketInfo.getExpiryDate()));
      // intValue() drops any fractional part of the price before MoneyUtil.formatAmount sees it as
      // a string, so 12.9 would be formatted from "12".
      ticketInfo.setPriceAmount(MoneyUtil.formatAmount(String.valueOf(cardTicketInfo.getProductPrice().intValue())));
      ticketInfo.setZoneValidity(cardTicketInfo.getAvailableZones());
      long currentTime = System.currentTimeMillis();
      boolean isMainThread = false;
      if (Looper.getMainLooper().getThread() == Thread.currentThread())
        isMainThread = true;
      // Off the main thread the time comes from TransportDateUtil, on it the device clock is used
      long serviceTime = !isMainThread ? TransportDateUtil.getServiceTime(context) : currentTime;
      LogC.info("NolTicketListPresenter", "is main thread :" + isMainThread);
      // The chosen time is stored as a yyyy/MM/dd string, a different pattern from the ticket
      // dates above.
      ticketInfo.setServiceTime(TransportDateUtil.formatTime(serviceTime, "yyyy/MM/dd"));
      ticketList.add(ticketInfo);
    }
    catch (JsonSyntaxException e)
    {
      // Only JsonSyntaxException is caught. The partly filled ticket is then discarded and the
      // empty list is returned.
      LogC.error("NolTicketListPresenter", "queryUnfinishTicketData format orderTicketInfo error.");
    }
    return ticketList;
  }

  /**
   * Runs on a worker thread. The view is checked again before each update, since the screen may
   * have been left while the card was being read.
   */
  public final void loadNolTicketList(String aid, String productId)
  {
    List<NolTrafficTicketInfo> ticketList = new ArrayList<>();
    // Mode 2048 matches the ticket read in NolCardBuyTicketPresenter.getNolCardTicketData. A
    // failed read still shows an empty list, so the view always gets an answer while it is
    // attached.
    AppletCardResult cardResult = TrafficAppletCardInfoReaderAdapter.getInstance(getContext()).readCardInfo(aid, productId, 2048);
    if (cardResult.getResultCode() != 0)
    {
      LogC.info("NolTicketListPresenter", "queryNolTicketList, error msg :" + cardResult.getMessage());
      TicketListView failView = getView();
      if (failView != null)
        failView.showTicketList(ticketList);
      return;
    }
    CardInfo cardInfo = (CardInfo)cardResult.getData();
    // Card data that is not a NolCardInfo leaves the list empty, and that empty list is shown.
    if (cardInfo instanceof NolCardInfo)
    {
      ticketList = ((NolCardInfo)cardInfo).getTicketList();
      LogC.log("NolTicketListPresenter", "queryNolTicketList, Success ", false);
    }
    TicketListView view = getView();
    if (view != null)
      view.showTicketList(ticketList);
  }

  /**
   * subCode and errorInfo are accepted but not read. A non-zero result code or status 10000 shows
   * an empty page, and status 10001 with ticket info shows the parsed ticket. Any other status, or
   * 10001 with a null resultInfo, makes no view call.
   */
  public final void handleUnfinishedOrderResult(int resultCode, int orderStatus, int subCode, OrderHandleResultInfo resultInfo, ErrorInfo errorInfo)
  {
    if ((getView() == null) || (getContext() == null))
    {
      LogC.info("NolTicketListPresenter", "queryUnfinishTicketData context is null.");
      return;
    }
    if (resultCode != 0)
    {
      LogC.info("NolTicketListPresenter", "queryUnfinishTicketData orderTicketInfo error.");
      getView().showTicketListPage(new ArrayList<>(), resultCode);
      return;
    }
    // 10000 shows an empty list, 10001 carries an order to parse
    if (10000 == orderStatus)
    {
      getView().showTicketListPage(new ArrayList<>(), resultCode);
      return;
    }
    if ((resultInfo != null) && (10001 == orderStatus))
    {
      if ((resultInfo.getTransferOrder() != null) && (!TextUtils.isEmpty(resultInfo.getTransferOrder().getOrderTicketInfo())))
      {
        List<NolTrafficTicketInfo> ticketList = parseTicketsFromOrder(getContext(), resultInfo.getTransferOrder());
        getView().showTicketListPage(ticketList, resultCode);
      }
      else
      {
        LogC.info("NolTicketListPresenter", "queryUnfinishTicketData orderTicketInfo is null.");
        getView().showTicketListPage(new ArrayList<>(), resultCode);
      }
    }
  }

  @Override
  public void checkUnfinishedTicketOrder(Context context, String issuerId)
  {
    // An empty issuer id skips the query and so the callback too. The context must be non-null,
    // because getApplicationContext() is called on it.
    if (TextUtils.isEmpty(issuerId))
      return;
    CardOperateLogicApi logicApi = LogicApiFactory.createCardOperateLogicApi(context.getApplicationContext());
    String reason = "Use queryUnfinishTicketData, because need to check unfinished ticket order, card issue is " + issuerId + ", from TicketListActivity";
    // The lambda routes all five callback values to handleUnfinishedOrderResult, which re-checks
    // the view before using it.
    logicApi.queryAndHandleUnfinishedOrders(issuerId, 13, false,
      (resultCode, orderStatus, subCode, resultInfo, errorInfo) -> handleUnfinishedOrderResult(resultCode, orderStatus, subCode, resultInfo, errorInfo),
      reason);
  }

  @Override
  public void queryNolTicketList(String aid, String productId)
  {
    // The view and both ids are checked before scheduling, because the worker task does not check
    // the ids again.
    if ((getView() == null) || (getContext() == null) || (TextUtils.isEmpty(aid)) || (TextUtils.isEmpty(productId)))
    {
      LogC.info("NolTicketListPresenter", "queryNolTicketList params is null.");
      return;
    }
    // The task reads the card off the calling thread; this method returns before any list is
    // shown.
    ThreadPoolFactory.execute(10010, "NolTicketListPresenter", "queryNolTicketList", () -> loadNolTicketList(aid, productId));
  }
}
