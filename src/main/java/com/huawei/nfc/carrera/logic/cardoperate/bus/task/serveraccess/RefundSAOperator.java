/*
 * Asks the server to refund a transit-card order, either for an order id the caller passes or for
 * one it finds itself. With no id, refundOrder queries the card's orders and keeps those whose
 * status is in a fixed code list (filterUnfinishedOrders). It stores them in unfinishedOrder and
 * then picks one id according to refundType: 1 for issue, 2 for recharge, 3 for card. The refund
 * request is then sent, and every outcome, including early exits, goes through notifyRefundResult,
 * which reports silent runs and passes the code to the optional handler. The getUnfinished*
 * pickers read unfinishedOrder, so it must be stored before they are called.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefundSAOperator {
  public static final String logTag = "RefundSAOperator";
  
  public Context context;
  
  public IssuerInfoItem issuerInfo;
  
  public RefundResultHandler resultHandler;
  
  /**
   * When true, refundOrder adds a fixed partner id to the refund request.
   */
  public boolean useSpecialPartner;
  
  /**
   * Null until refundOrder stores the query result, and still null when the server returned
   * nothing that passed the filter.
   */
  public TrafficOrder unfinishedOrder = null;
  
  /**
   * Chooses the picker in getUnfinishedOrderIdByType. Any value other than 1, 2 or 3 yields no id,
   * so refundOrder ends with 1801.
   */
  public int refundType;
  
  /**
   * Narrows the order filter, marks the request reason as "silent" and triggers the analytics
   * reports in notifyRefundResult.
   */
  public boolean silent;
  
  public RefundSAOperator(Context context, IssuerInfoItem issuerInfo, RefundData data, RefundResultHandler resultHandler) {
    this.context = context;
    this.resultHandler = resultHandler;
    this.issuerInfo = issuerInfo;
    this.useSpecialPartner = data.isUseSpecialPartner();
    this.refundType = data.getRefundType();
    this.silent = data.isSilent();
  }
  
  /**
   * Returns null rather than an empty TrafficOrder when nothing is kept, which is how refundOrder
   * tells there is nothing to refund. For example, with statuses "900" and "0" in non-silent mode,
   * only the "900" order survives.
   */
  public final TrafficOrder filterUnfinishedOrders(List<QueryOrder> orders) {
    List<QueryOrder> filterOrders = new ArrayList<QueryOrder>();
    List<String> filterCodes = Arrays.asList(new String[] { 
          "900", "803", "802", "801", "913", "1001", "1006", "1002", "1007", "1015", 
          "1302" });
    for (QueryOrder o : orders) {
      // List.contains compares with String.equals, so an order with a null status never matches.
      if (filterCodes.contains(o.getStatus())) {
        // In silent mode an order must also have o.i() equal to "1" and pass StringUtil.isEmpty on
        // o.o(). Otherwise any listed code qualifies.
        if (!this.silent || ("1"
          
          .equals(o.getOrderType()) && StringUtil.isEmpty(o.getRechargeStatus())))
          filterOrders.add(o); 
      } 
    } 
    TrafficOrder trafficOrder = null;
    if (filterOrders.size() > 0) {
      LogC.k(logTag, "RefundSAOperator, there is unfinished orders, size = " + 
          filterOrders.size());
      trafficOrder = new TrafficOrder();
      trafficOrder.setQueryOrders(filterOrders);
    } 
    return trafficOrder;
  }
  
  /**
   * For these three issuer ids, the app code is fetched through QueryAppCodeSAOperator.getCityCode
   * with the issuer id and aid. Every other issuer uses the app code stored in issuerInfo.
   */
  public final String resolveAppCode() {
    if ("90000029".equals(this.issuerInfo.getIssuerId()) || "t_yt_lnt".equals(this.issuerInfo.getIssuerId()) || "t_yt_lnt_mot"
      .equals(this.issuerInfo.getIssuerId())) {
      QueryAppCodeSAOperator queryAppCodeSAOperator = new QueryAppCodeSAOperator(this.context);
      return queryAppCodeSAOperator.getCityCode(this.issuerInfo.getIssuerId(), this.issuerInfo.getAid());
    } 
    return this.issuerInfo.getAppCode();
  }
  
  /**
   * Returns null for an unknown refundType or when the chosen picker finds no match.
   */
  public final String getUnfinishedOrderIdByType() {
    String unfinishedOrderId = null;
    if (1 == this.refundType) {
      unfinishedOrderId = getUnfinishedIssueOrderId();
    } else if (2 == this.refundType) {
      unfinishedOrderId = getUnfinishedRechargeOrderId();
    } else if (3 == this.refundType) {
      unfinishedOrderId = getUnfinishedOrderIdForCard();
    } 
    return unfinishedOrderId;
  }
  
  /**
   * Walks the stored orders in list order and returns the id of the first one with type "2" or
   * "0". It returns null when there is no stored result, an empty list or no match.
   */
  public final String getUnfinishedIssueOrderId() {
    QueryOrder unfinishOrder = null;
    if (this.unfinishedOrder == null)
      return null; 
    List<QueryOrder> orders = this.unfinishedOrder.getQueryOrders();
    if (orders == null || orders.size() < 1) {
      LogC.e(logTag, "RefundSAOperator getUnfinishedIssueOrderID, query orders err!");
      return null;
    } 
    for (QueryOrder o : orders) {
      LogC.k(logTag, "RefundSAOperator get issue orderID o.getOrderType() = " + o
          .getOrderType());
      if ("2".equals(o.getOrderType()) || "0".equals(o.getOrderType())) {
        unfinishOrder = o;
        break;
      } 
    } 
    if (unfinishOrder != null)
      return unfinishOrder.getOrderId(); 
    return null;
  }
  
  /**
   * Takes the first order with type "1" and status "900". It expects unfinishedOrder to be set,
   * which refundOrder guarantees by calling it only after a non-null query result.
   */
  public final String getUnfinishedRechargeOrderId() {
    QueryOrder unfinishOrder = null;
    List<QueryOrder> orders = this.unfinishedOrder.getQueryOrders();
    if (orders == null || orders.size() < 1) {
      LogC.e(logTag, "RefundSAOperator getUnfinishedRechargeOrderID, query orders err!");
      return null;
    } 
    for (QueryOrder o : orders) {
      LogC.k(logTag, "o.getOrderType() = " + o.getOrderType());
      if ("1".equals(o.getOrderType()) && "900".equals(o.getStatus())) {
        unfinishOrder = o;
        break;
      } 
    } 
    if (unfinishOrder != null)
      return unfinishOrder.getOrderId(); 
    return null;
  }
  
  /**
   * Takes the first order with type "13" and status "1302" whose card cplc does not conflict with
   * the one on this device.
   */
  public final String getUnfinishedOrderIdForCard() {
    QueryOrder unfinishOrder = null;
    if (this.unfinishedOrder == null)
      return null; 
    List<QueryOrder> orders = this.unfinishedOrder.getQueryOrders();
    if (ListUtils.b(orders)) {
      LogC.e(logTag, "RefundSAOperator getUnfinishedIssueOrderID, query orders err!");
      return null;
    } 
    for (QueryOrder o : orders) {
      boolean otherUnfinishedOrder = false;
      boolean unfinishedCardOrder = "13".equals(o.getOrderType());
      boolean matchProductId = "1302".equals(o.getStatus());
      // Looked up again on each pass with the same aid, so every order is compared against the
      // same device value.
      String cplc = ServerAccessOperatorUtils.getCplc(this.issuerInfo.getAid(), this.context);
      // an order is skipped only when both cplc values are known and differ
      if (!(TextUtils.isEmpty(cplc) || TextUtils.isEmpty(o.getCplc()) || cplc.equals(o.getCplc()))) {
        otherUnfinishedOrder = true;
      } 
      if (unfinishedCardOrder && matchProductId && !otherUnfinishedOrder) {
        unfinishOrder = o;
        break;
      } 
    } 
    if (unfinishOrder != null)
      return unfinishOrder.getOrderId(); 
    return null;
  }
  
  /**
   * Returns the code unchanged so callers can write return notifyRefundResult(x). With no handler,
   * the code is only returned.
   */
  public final int notifyRefundResult(int resultCode) {
    if (this.silent) {
      BaseHianalyticsUtil.reportDescriptionWithLog("auto_retry_recharge", 2, "silent auto refund result " + resultCode);
      NfcHianalyticsUtil.reportEvent(BaseCommonContext.a(), "auto_apply_refund");
    } 
    if (this.resultHandler != null)
      this.resultHandler.postResult(resultCode); 
    return resultCode;
  }
  
  /**
   * The query carries the eSE cplc, device model, product version, account name, query type "1",
   * device number and the resolved app code. It returns null on a non-zero result code, on an
   * empty list, or when no order passes the filter.
   */
  public final TrafficOrder queryUnfinishedOrder() {
    String cplc = ESEApiFactory.getInstance(this.context).queryCplc();
    QueryOrderRequest request = new QueryOrderRequest(this.issuerInfo.getIssuerId(), cplc, 
        this.issuerInfo.getAid(), PhoneDeviceUtil.getDeviceModel(), 
        ProductConfigUtil.getProductVersion());
    request.setAccountName(NFCAccountManager.getAccountName2());
    request.setQueryType("1");
    request.setSn(PhoneDeviceUtil.getDeviceNumber(this.context));
    request.setAppCode(resolveAppCode());
    QueryOrderResponse response = SPIServiceFactory.getServerAccessService(this.context).queryOrder(request);
    int ret = response.getResultCode();
    TrafficOrder order = null;
    if (ret == 0)
      if (response.getOrderList() == null || response.getOrderList().isEmpty()) {
        LogC.k(logTag, "RefundSAOperator, there is no unfinished order!");
      } else {
        List<QueryOrder> orders = response.getOrderList();
        if (orders != null)
          order = filterUnfinishedOrders(orders); 
      }  
    return order;
  }
  
  /**
   * Passing an empty id makes refundOrder look up the order itself.
   */
  public int refund() {
    return refundOrder("");
  }
  
  /**
   * Result codes: 10 when the issuer or its aid is missing; 1801 when no unfinished order exists
   * or none matches refundType; otherwise the server's refund result code.
   */
  public int refundOrder(String orderId) {
    if (this.issuerInfo == null || StringUtil.isEmpty(this.issuerInfo.getAid(), true))
      return notifyRefundResult(10); 
    if (TextUtils.isEmpty(orderId)) {
      // Stored in the field because getUnfinishedOrderIdByType and its pickers read it from there.
      this.unfinishedOrder = queryUnfinishedOrder();
      if (this.unfinishedOrder == null)
        return notifyRefundResult(1801); 
      orderId = getUnfinishedOrderIdByType();
      if (StringUtil.isEmpty(orderId, true))
        return notifyRefundResult(1801); 
    } 
    String cplc = ESEApiFactory.getInstance(this.context).queryCplc();
    String productVer = ProductConfigUtil.getProductVersion();
    String udid = PhoneDeviceUtil.getDeviceNumber(this.context);
    RefundRequest request = new RefundRequest(this.issuerInfo
        .getIssuerId(), this.issuerInfo
        .getAid(), orderId, 
        PhoneDeviceUtil.getDeviceModel(), productVer, cplc, udid);
    if (this.useSpecialPartner)
      request.setPartnerId("1504209900006276"); 
    if (this.silent)
      request.setRefundReason("silent"); 
    // The refund response's result code is forwarded unchanged through notifyRefundResult.
    int resultCode = SPIServiceFactory.getServerAccessService(this.context).refund(request).getResultCode();
    return notifyRefundResult(resultCode);
  }
}
