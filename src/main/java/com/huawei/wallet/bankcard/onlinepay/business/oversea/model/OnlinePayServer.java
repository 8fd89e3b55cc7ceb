/*
 * Sends the four overseas online-pay requests to the server and returns their parsed responses.
 * Each method follows the same three steps: look up the URL for its service name under the
 * "BankCard" group with getServerAddress, wrap the request with that same service name, the
 * inherited mContext and the URL in an HttpRestClientRequest, then call doRestClientRequest with
 * the response class to deserialize into. The calls return synchronously, and the response is
 * handed back unchanged, with no null or error check in this class.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayGetPinRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayGetSupportIssuerRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayOrderSignatureRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePaySignatureRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayGetPinResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayGetSupportIssuerResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayOrderSignatureResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePaySignatureResponse;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class OnlinePayServer
  extends CommonCardServer
  implements OnlinePayServerApi
{
  /**
   * Each service name is used twice per call, for the address lookup and for the request itself,
   * so changing a constant changes both the endpoint lookup and the request label.
   */
  public static final String ORDER_SIGNATURE_SERVICE = "get.order.signature";
  public static final String PIN_MODE_SERVICE = "get.pin.mode";
  public static final String SUPPORT_ISSUERS_SERVICE = "get.support.issuers";
  public static final String TAG = "OnlinePayServer";
  public static final String VERIFY_SIGNATURE_SERVICE = "get.verify.signature";
  
  /**
   * The mContext used by the requests below is the field inherited from CommonCardServer.
   */
  public OnlinePayServer(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  public OnlinePayOrderSignatureResponse getOrderSignature(OnlinePayOrderSignatureRequest paramOnlinePayOrderSignatureRequest)
  {
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetOrderSignature start.", false);
    String str = getServerAddress("get.order.signature", "BankCard");
    // The start and end log lines bracket this synchronous call, so the gap between them in the
    // log covers the network round trip.
    OnlinePayOrderSignatureResponse response = new HttpRestClientRequest(paramOnlinePayOrderSignatureRequest, "get.order.signature", this.mContext, str).doRestClientRequest(OnlinePayOrderSignatureResponse.class);
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetOrderSignature end.", false);
    return response;
  }
  
  @Override
  public OnlinePayGetPinResponse getPin(OnlinePayGetPinRequest paramOnlinePayGetPinRequest)
  {
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetPin start.", false);
    String str = getServerAddress("get.pin.mode", "BankCard");
    // Same pattern as getOrderSignature, with the get.pin.mode service and OnlinePayGetPinResponse
    // as the target type.
    OnlinePayGetPinResponse response = new HttpRestClientRequest(paramOnlinePayGetPinRequest, "get.pin.mode", this.mContext, str).doRestClientRequest(OnlinePayGetPinResponse.class);
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetPin end.", false);
    return response;
  }
  
  @Override
  public OnlinePaySignatureResponse getSignature(OnlinePaySignatureRequest paramOnlinePaySignatureRequest)
  {
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetSignature start.", false);
    String str = getServerAddress("get.verify.signature", "BankCard");
    // The get.verify.signature service answers this request, and the body is deserialized into
    // OnlinePaySignatureResponse.
    OnlinePaySignatureResponse response = new HttpRestClientRequest(paramOnlinePaySignatureRequest, "get.verify.signature", this.mContext, str).doRestClientRequest(OnlinePaySignatureResponse.class);
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetSignature end.", false);
    return response;
  }
  
  @Override
  public OnlinePayGetSupportIssuerResponse querySupportIssuers(OnlinePayGetSupportIssuerRequest paramOnlinePayGetSupportIssuerRequest)
  {
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetSupportIssuers start.", false);
    String str = getServerAddress("get.support.issuers", "BankCard");
    // Issuer query over get.support.issuers, parsed into OnlinePayGetSupportIssuerResponse.
    OnlinePayGetSupportIssuerResponse response = new HttpRestClientRequest(paramOnlinePayGetSupportIssuerRequest, "get.support.issuers", this.mContext, str).doRestClientRequest(OnlinePayGetSupportIssuerResponse.class);
    LogOnlinePay.logVerboseWithFlag("OnlinePayServer", "onlinePayGetSupportIssuers end.", false);
    return response;
  }
}
