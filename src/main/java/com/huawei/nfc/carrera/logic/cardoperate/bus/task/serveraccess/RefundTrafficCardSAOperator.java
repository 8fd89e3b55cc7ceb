/*
 * Refunds a transit card with the server and, on success, removes it from the device. refundCard
 * checks the aid and applet aid, then builds a RefundCardRequest from device data, the card's cplc
 * and a JSON note, sends it, and retries once on 4309 or -11. On success the TA record gets status
 * 29 and the card is uninstalled through the operator built in the constructor. On failure the TA
 * record is either made available again or set to 29, and then throwRefundFailure throws. TA
 * status changes go through updateTaCardInfoStatus, which can also deactivate an active card.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.SpiResultCodeTranslator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundCardRequest;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundTrafficCardSAOperator {
  public static final String logTag = "RefundTrafficCardSAOperator";
  
  public static final String refundModeCode = "111";
  
  public Context context;
  
  public IssuerInfoItem issuerInfo;
  
  public String uiMode;
  
  public String appId;
  
  public CardActivationSwitch cardActivationSwitch;
  
  public UninstallTrafficCardSAOperator uninstallOperator;
  
  public String orderNo;
  
  public static final String uiModeRefundValue = "2";
  
  public boolean cardInfoExists;
  
  /**
   * Reads uiMode, appId and orderNo from params, and a missing key leaves the field null. orderNo
   * becomes the request's session id and an entry in the note.
   */
  public RefundTrafficCardSAOperator(Context context, IssuerInfoItem issuerInfoItem, Map<String, String> params) {
    this.context = context;
    this.issuerInfo = issuerInfoItem;
    this.uiMode = params.get("uiMode");
    this.appId = params.get("appId");
    this.orderNo = params.get("orderNo");
    this.cardActivationSwitch = new CardActivationSwitch(this.context);
    this.uninstallOperator = new UninstallTrafficCardSAOperator(this.context, this.issuerInfo, true, false, params);
  }
  
  /**
   * Always ends by throwing. The result code is translated and used as both of the first two
   * exception codes; a translated 2003 replaces transformCode, and a translated 99 is also
   * reported through reportRefundFailure.
   */
  public final void throwRefundFailure(int returnCode, int transformCode, String message, ErrorInfo errorInfo) throws TrafficCardOperateException {
    int newCode = SpiResultCodeTranslator.translateResultCode(returnCode);
    if (newCode == 2003)
      transformCode = 26113991; 
    if (newCode == 99)
      reportRefundFailure(returnCode); 
    LogC.j(logTag, "RefundTrafficCardSAOperator, returnCode=" + returnCode + ", result=" + newCode, false);
    throw new TrafficCardOperateException(newCode, newCode, transformCode, "3111", message, null, errorInfo);
  }
  
  /**
   * Records in cardInfoExists whether the applet card info can be read, that is, whether the
   * reader returns result code 0.
   */
  public final boolean queryCardInfo(String aidStr, String issuerId, String appletStr) {
    if (TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readTrafficCardInfo(aidStr, appletStr, 7).getResultCode() != 0) {
      this.cardInfoExists = false;
      LogC.k(logTag, "RefundTrafficCardSAOperator queryCardInfo " + this.cardInfoExists);
      return this.cardInfoExists;
    } 
    this.cardInfoExists = true;
    LogC.k(logTag, "RefundTrafficCardSAOperator queryCardInfo " + this.cardInfoExists);
    return this.cardInfoExists;
  }
  
  /**
   * Returns the uninstall result on success. The failure path ends in throwRefundFailure, so
   * callers see a failed refund as a TrafficCardOperateException.
   */
  public boolean refundCard() throws TrafficCardOperateException {
    String aid = this.issuerInfo.getAid();
    String appletAid = this.issuerInfo.getAppletAid();
    if (StringUtil.isEmpty(aid, true) || StringUtil.isEmpty(appletAid, true))
      throw new TrafficCardOperateException(10, 10, "3111", "RefundTrafficCardSAOperator refund card failed. aid is illegal.", null); 
    LogC.k(logTag, "RefundTrafficCardSAOperator has started");
    String cplc = ESEApiFactory.getInstance(this.context).queryCplc();
    String productVer = ProductConfigUtil.getProductVersion();
    RefundCardRequest request = new RefundCardRequest(this.issuerInfo
        .getIssuerId(), cplc, aid, 
        PhoneDeviceUtil.getDeviceModel(), productVer);
    request.setPhoneManufacturer(PhoneDeviceUtil.t());
    request.setSn(PhoneDeviceUtil.getDeviceNumber(this.context));
    request.setSessionId(this.orderNo);
    // Only uiMode "2" sets business type "5" and refund type refundModeCode. Any other or empty
    // mode leaves both unset.
    if (!TextUtils.isEmpty(this.uiMode))
      if ("2".equals(this.uiMode)) {
        request.setBusinessType("5");
        request.setRefundType("111");
      }  
    String cardCplc = ServerAccessOperatorUtils.getCplc(aid, this.context);
    JSONObject note = new JSONObject();
    try {
      // Putting a null value in org.json leaves no oricaller key, so the note names appId only
      // when the card has a cplc.
      if ("".equals(cardCplc)) {
        note.put("oricaller", null);
      } else {
        note.put("oricaller", this.appId);
      } 
      if (this.orderNo != null)
        note.put("orderNo", this.orderNo); 
    } catch (JSONException e) {
      LogC.e(logTag, "RefundTrafficCardSAOperator parse appId ception");
    } 
    request.setReserved(note.toString());
    request.setCardId(cardCplc);
    // When the issuer's edit-card switch is on, the request also carries a source transaction id
    // from OpenCardUtil.i.
    BaseSwitch baseSwitch = BusCardCommonUtil.getEditCardSwitch(this.context, this.issuerInfo
        .getIssuerId());
    if (baseSwitch != null && baseSwitch.getSwitchValue(this.context)) {
      String transactionId = OpenCardUtil.i(this.context, this.issuerInfo
          .getIssuerId(), null);
      request.setSrcTransactionID(transactionId);
    } 
    BaseResponse refundCardResponse = SPIServiceFactory.getServerAccessService(this.context).refundCard(request);
    // The same request is resent exactly once. A second failure of any kind falls through to the
    // failure handling below.
    if (refundCardResponse.getResultCode() == 4309 || refundCardResponse
      .getResultCode() == -11) {
      LogC.a(logTag, "RefundTrafficCardSAOperator run refund again");
      refundCardResponse = SPIServiceFactory.getServerAccessService(this.context).refundCard(request);
    } 
    if (refundCardResponse.getResultCode() == 0) {
      LogC.k(logTag, "RefundTrafficCardSAOperator refundCard success");
      // The TA status is written before uninstall, and the uninstall call's boolean becomes
      // refundCard's result.
      updateTaCardInfoStatus(29);
      return this.uninstallOperator.uninstall("SpPartner", "Delete card because doDeleteCard from third part, from DeleteCardOperator", "13", null, null);
    } 
    LogC.k(logTag, "RefundTrafficCardSAOperator refundCard failed");
    // If the card can still be read, or IssuerInfoUtils.isNoPrePayCard holds, the TA card is made available
    // again. Otherwise it gets 29, the same status as on success.
    if (queryCardInfo(aid, this.issuerInfo.getIssuerId(), appletAid) || 
      IssuerInfoUtils.isNoPrePayCard(this.issuerInfo)) {
      updateTaCardInfoStatusToAvailable();
    } else {
      updateTaCardInfoStatus(29);
    } 
    // The origin server code is translated under group 261 and passed on as the exception's
    // transform code.
    int transformCode = ErrorTranslateUtil.translate(261, refundCardResponse
        .getOriginResultCode());
    throwRefundFailure(refundCardResponse.getResultCode(), transformCode, refundCardResponse
        .getResultDesc(), refundCardResponse
        .getErrorInfo());
    return false;
  }
  
  /**
   * Sends a failure event with the raw code and issuer id through LogC.d under a fixed event id.
   */
  public final void reportRefundFailure(int failCode) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("fail_reason", "RefundTrafficCardSAOperator failed.");
    map.put("fail_code", String.valueOf(failCode));
    map.put("issuerID", String.valueOf(this.issuerInfo.getIssuerId()));
    LogC.d(logTag, 907125868, map, "RefundTrafficCardSAOperator failed.", false, false);
  }
  
  /**
   * Returns false when TA holds no card for the aid. Otherwise it updates TA storage and the
   * in-memory copy, and if the card was activated and the new status is not 2, it tries to
   * deactivate the card and clears the default flag when that succeeds. TA exceptions become
   * TrafficCardOperateException with code 99 and "2199".
   */
  public final boolean updateTaCardInfoStatus(int taStatus) throws TrafficCardOperateException {
    BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(this.issuerInfo
        .getAid());
    if (baseCardInfo == null) {
      LogC.k(logTag, "RefundTrafficCardSAOperator ta null has deleted");
      return false;
    } 
    try {
      WalletTaManager.getInstance(this.context).updateCardStatus(this.issuerInfo
          .getAid(), taStatus);
      baseCardInfo.updateCardStatus(taStatus);
      if (baseCardInfo.isActivated() && taStatus != 2 && this.cardActivationSwitch.deactivateCard(baseCardInfo.getAid())) {
        LogC.k(logTag, "RefundTrafficCardSAOperator deactivatedCard success");
        baseCardInfo.setDefault(false);
      } 
    } catch (WalletTaException.WalletTaCardNotExistException e) {
      LogC.e(logTag, "RefundTrafficCardSAOperator updateTaCardInfoStatus, WalletTaCardNotExistException");
      throw new TrafficCardOperateException(99, 99, "2199", "RefundTrafficCardSAOperator updateTaCardInfoStatus, WalletTaCardNotExistException", null);
    } catch (WalletTaException.WalletTaSystemErrorException e) {
      LogC.e(logTag, "RefundTrafficCardSAOperator updateTaCardInfoStatus, WalletTaSystemErrorException");
      throw new TrafficCardOperateException(99, 99, "2199", "RefundTrafficCardSAOperator updateTaCardInfoStatus, WalletTaSystemErrorException", null);
    } 
    LogC.k(logTag, "RefundTrafficCardSAOperator updateTaCardInfoStatus. taStatus=" + baseCardInfo
        
        .getCardStatus());
    return true;
  }
  
  /**
   * Returns quietly when TA has no card. It tries ServiceSecurityOperator first; if that throws,
   * it falls back to updateTaCardInfoStatus(2), which skips deactivation because the status is 2.
   * A false outcome from either path is reported and then thrown as code 99.
   */
  public final void updateTaCardInfoStatusToAvailable() throws TrafficCardOperateException {
    TACardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(this.issuerInfo
        .getAid());
    if (taCardInfo == null) {
      LogC.k(logTag, "traffic_service_security_919_updateTaCardInfoStatusToAvailable, ta null has deleted");
      return;
    } 
    ServiceSecurityOperator serviceSecurityOperator = new ServiceSecurityOperator(this.context, taCardInfo);
    boolean isSuccess = false;
    try {
      isSuccess = serviceSecurityOperator.updateTaToAvailableWithException();
    } catch (TrafficCardOperateException e) {
      isSuccess = updateTaCardInfoStatus(2);
    } 
    if (!isSuccess) {
      serviceSecurityOperator
        .logAndReport("RefundTrafficCardSAOperator updateTaCardInfoStatus, WalletTaSystemErrorException");
      throw new TrafficCardOperateException(99, 99, "2199", "RefundTrafficCardSAOperator updateTaCardInfoStatus, WalletTaSystemErrorException", null);
    } 
  }
}
