/*
 * Declares the four server calls of overseas online pay, each taking one request object and
 * returning its matching response object synchronously; OnlinePayServer implements them over HTTP.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model;

import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayGetPinRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayGetSupportIssuerRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayOrderSignatureRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePaySignatureRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayGetPinResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayGetSupportIssuerResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayOrderSignatureResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePaySignatureResponse;

public abstract interface OnlinePayServerApi
{
  /**
   * Order signature request in, order signature response out.
   */
  public abstract OnlinePayOrderSignatureResponse getOrderSignature(OnlinePayOrderSignatureRequest paramOnlinePayOrderSignatureRequest);
  
  /**
   * Returns the server's response to a PIN request.
   */
  public abstract OnlinePayGetPinResponse getPin(OnlinePayGetPinRequest paramOnlinePayGetPinRequest);
  
  /**
   * Sends a signature request and returns the server's signature response.
   */
  public abstract OnlinePaySignatureResponse getSignature(OnlinePaySignatureRequest paramOnlinePaySignatureRequest);
  
  /**
   * Asks which issuers are supported; note the query prefix, unlike the get prefix of the other
   * three calls.
   */
  public abstract OnlinePayGetSupportIssuerResponse querySupportIssuers(OnlinePayGetSupportIssuerRequest paramOnlinePayGetSupportIssuerRequest);
}
