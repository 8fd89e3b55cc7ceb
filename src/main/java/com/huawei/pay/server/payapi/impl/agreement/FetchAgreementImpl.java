/*
 * Starts an agreement fetch without waiting for it. getAgreement wraps the params in a
 * GetAgreementXmlBiz, pairs it with a FetchAgreementCallBack inside a RequestCallBack, puts that
 * on the shared RequestQueue and returns. FetchAgreementCallBack later turns the business result
 * string into a FetchAgreementResp and hands it to the caller's callback.
 */
package com.huawei.pay.server.payapi.impl.agreement;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.agreement.FetchAgreementParams;
import com.huawei.pay.server.payapi.iface.agreement.FetchAgreementResp;
import com.huawei.pay.server.payapi.iface.agreement.IFetchAgreement;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;

public class FetchAgreementImpl
  implements IFetchAgreement
{
  private static final String logTag = FetchAgreementImpl.class.getSimpleName();

  public void getAgreement(FetchAgreementParams paramFetchAgreementParams, IRequestCallback<FetchAgreementResp> paramIRequestCallback)
  {
	// A null callback is only logged; the request is still queued, and its result is dropped
	// because FetchAgreementCallBack checks for null before delivering.
	if (paramIRequestCallback == null)
       LogC.e(logTag, "callback is null in getAgreement()", false);
    GetAgreementXmlBiz localGetAgreementXmlBiz = new GetAgreementXmlBiz(paramFetchAgreementParams);
    RequestCallBack localRequestCallBack = new RequestCallBack(localGetAgreementXmlBiz, new FetchAgreementCallBack(paramIRequestCallback));
    RequestQueue.getInstance().add(localRequestCallBack);
  }

  static class FetchAgreementCallBack
    implements IBizResultCallBack
  {
    private IRequestCallback<FetchAgreementResp> callback = null;

    public FetchAgreementCallBack(IRequestCallback<FetchAgreementResp> paramIRequestCallback)
    {
      this.callback = paramIRequestCallback;
    }

    public void onFailure(String paramString)
    {
      // The failure string becomes the first constructor argument and the second is empty.
      if (this.callback != null)
        this.callback.onResult(new FetchAgreementResp(paramString, ""));
    }

    public void onSuccess(String paramString)
    {
      FetchAgreementResp localFetchAgreementResp;
      // A null or empty success body is reported as a failure response with code "-1" and an empty
      // second argument, so callers never receive a response built from an empty body.
      if (!TextUtils.isEmpty(paramString))
      {
        localFetchAgreementResp = new FetchAgreementResp(paramString);
      }
      else
      {
        localFetchAgreementResp = new FetchAgreementResp("-1", "");
      }
      if (this.callback != null)
      {
        this.callback.onResult(localFetchAgreementResp);
      }
    }
  }
}
