/*
 * Buys a product for a traffic card order through the server-access service. buyProduct2 checks
 * that aid, issuer id and order id are present and that the TA holds a card for the aid, then
 * collects the CPLC, product id and device details into a BuyProductRequest and hands it to
 * sendBuyProductRequest. A zero server result returns 0. Any other result is mapped, adjusted per
 * issuer and looked up in a result-code dictionary, then thrown as a TrafficCardOperateException.
 * Context, issuer item and order are set once in the constructor and read by every call.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.QueryDicsUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckErrorCodeUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.BuyProductRequest;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class BuyProductSAOperator
{
  public static final String TAG = "BuyProductSAOperator";
  
  /**
   * Set by the constructor; issuerInfoItem must be non-null because buyProduct2 reads it before
   * any check.
   */
  public Context context;
  
  public IssuerInfoItem issuerInfoItem;
  
  public TrafficOrder trafficOrder;
  
  public BuyProductSAOperator(Context paramContext, IssuerInfoItem paramIssuerInfoItem, TrafficOrder paramTrafficOrder)
  {
    this.context = paramContext;
    this.issuerInfoItem = paramIssuerInfoItem;
    this.trafficOrder = paramTrafficOrder;
  }
  
  /**
   * Returns "" only for a null TA record, which buyProduct2 has already excluded; otherwise the
   * card info is sent to analytics and the product id is looked up by aid.
   */
  public final String getServerAccessInfo(TACardInfo paramTACardInfo)
  {
    if (paramTACardInfo == null)
    {
      LogC.info(TAG, "BuyProductSAOperator ta is null");
      return "";
    }
    String productId = ServerAccessOperatorUtils.getProductId(this.issuerInfoItem.getAid(), this.context);
    HianalyticsUtil.reportSegmented("cardInfo", paramTACardInfo.toString());
    return productId;
  }
  
  // maps the server's result code to a traffic card error code
  public final int mapReturnCode(int paramInt)
  {
    // Example: a server code of 2 becomes 11, while 0, 4 or any unlisted code becomes -99.
    int result;
    if (paramInt == 1) {
      result = 10;
    } else if (paramInt == 2) {
      result = 11;
    } else if (paramInt == 3) {
      result = 25;
    } else {
      result = -99;
    }
    LogC.errorWithFlagRaw(TAG, "BuyProductSAOperator, returnCode=" + paramInt + ", result=" + result, false);
    return result;
  }
  
  public final int sendBuyProductRequest(BuyProductRequest paramBuyProductRequest, String paramString)
    throws TrafficCardOperateException
  {
    BaseResponse response = SPIServiceFactory.createServerAccessService(this.context).buyProduct(paramBuyProductRequest);
    // A zero result is the only way this method returns, so buyProduct2 either returns 0 or
    // throws.
    if (response.getResultCode() == 0) {
      return 0;
    }
    LogC.error(TAG, "BuyProductSAOperator, buyProduct err, resultCode : " + response.getResultCode());
    int i = mapReturnCode(response.getResultCode());
    // The message records the mapped code before CheckErrorCodeUtil may replace it.
    String errorMessage = "BuyProductSAOperator, buyProduct errCode : " + i;
    // The issuer-specific resolver, using the key "RetryRechargeNotWorkErrorCode", may swap the
    // mapped code based on the raw server code.
    i = new CheckErrorCodeUtil(this.context, this.issuerInfoItem.getIssuerId(), "RetryRechargeNotWorkErrorCode").resolveErrorCode(i, response.getResultCode());
    int resultCode = response.getResultCode();
    // The dictionary is keyed by "buy.product", the aid and the CPLC passed in; a non-empty entry
    // replaces the raw code in the exception's third code slot.
    String str = QueryDicsUtil.getInstance().getResultCode("buy.product", response, this.issuerInfoItem.getAid(), paramString);
    if (!TextUtils.isEmpty(str)) {
      resultCode = TransportNumberUtil.stringToInt(str);
    }
    // The exception carries the resolved code, the raw server code, the dictionary-or-raw code,
    // the same "1602" tag used for validation failures, and the server's error info.
    throw new TrafficCardOperateException(i, response.getResultCode(), resultCode, "1602", errorMessage, null, null, response.getErrorInfo());
  }
  
  public int buyProduct2(String paramString)
    throws TrafficCardOperateException
  {
    String str1 = this.issuerInfoItem.getAid();
    String str2 = this.issuerInfoItem.getIssuerId();
    // If any of aid, issuer id or order id counts as empty, the method fails with code 10 before
    // any server call.
    if ((StringUtil.isEmpty(str1, true)) || (StringUtil.isEmpty(str2, true)) || (StringUtil.isEmpty(paramString, true)))
    {
      String errorMessage = "BuyProductSAOperator buyProduct failed. param is illegal. aid = " + str1 + " issuerID = " + str2;
      LogC.errorDefault(TAG, errorMessage);
      throw new TrafficCardOperateException(10, 10, "1602", errorMessage, null);
    }
    // A TA card record for the aid is required; without one the request is never built.
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.context).getCard(this.issuerInfoItem.getAid());
    if (localTACardInfo == null) {
      throw new TrafficCardOperateException(10, 10, "1602", "BuyProductSAOperator buyProduct failed. taInfo == null .", null);
    }
    String str3 = ESEInfoManager.getInstance(this.context).queryCplc();
    String productId = getServerAccessInfo(localTACardInfo);
    BuyProductRequest localBuyProductRequest = new BuyProductRequest();
    localBuyProductRequest.setIssuerId(str2);
    localBuyProductRequest.setAppletAid(str1);
    localBuyProductRequest.setProductId(productId);
    localBuyProductRequest.setOrderId(paramString);
    localBuyProductRequest.setCplc(str3);
    localBuyProductRequest.setDeviceModel(PhoneDeviceUtil.getDefaultPhoneModel());
    localBuyProductRequest.setSeChipManuFacturer(ProductConfigUtil.getProductVersion());
    // Only the issuer id "t_eur_madrid" gets a product name, filled with the SSD counter read for
    // that issuer.
    if (TextUtils.equals("t_eur_madrid", str2)) {
      localBuyProductRequest.setProductName(OpenCardUtil.getSsdCounter(this.context, str2, null));
    }
    return sendBuyProductRequest(localBuyProductRequest, str3);
  }
}
