/*
 * Checks a third-party WAP pay order's signature in two stages and reports one integer result to
 * an IThirdWapPayView. verifySign sends the order data and its signature to the card server on a
 * pooled thread. When the server answers with return code 0, verifySrvResponse then checks the
 * server's own reply against a locally held public key. The context and view are given at
 * construction and shared by every verification run.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.presenter.impl;

import android.content.Context;

import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.onlinepay.presenter.IThirdWapPayInterface;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.ThirdWapPayVerifyRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.ThirdWapPayVerifyResponse;
import com.huawei.wallet.nfc.bankcard.onlinepay.ui.IThirdWapPayView;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.Rsa;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdWapPayPresenterImpl
  implements IThirdWapPayInterface
{
  public static final String TAG = "ThirdWapPayPresenterImpl";
  public Context context;
  public IThirdWapPayView view;
  
  public ThirdWapPayPresenterImpl(Context context, IThirdWapPayView view)
  {
    this.context = context;
    this.view = view;
  }
  
  /**
   * Rebuilds the content to verify by parsing resContent as a JSON object and passing it through
   * CryptoUtil.signJsonObject. It then checks resSignData against that content with Rsa.verify and
   * the key stored as "PUBLIC_KEY_FINANCIAL". Null or empty input and unparseable JSON all yield
   * false.
   */
  public final boolean verifySrvResponse(String resContent, String resSignData)
  {
    if ((resContent == null) || (resContent.isEmpty()) || (resSignData == null) || (resSignData.isEmpty()))
    {
      LogC.infoWithFlag("ThirdWapPayPresenterImpl", "resContent or resSignData is null", false);
      return false;
    }
    try
    {
      return Rsa.verify(CryptoUtil.signJsonObject(new JSONObject(resContent)), resSignData, EncryptionUtil.getKey("PUBLIC_KEY_FINANCIAL"));
    }
    catch (JSONException e)
    {
      LogC.errorWithFlagRaw("ThirdWapPayPresenterImpl", "verifySrvResponse occurs JSONException", false);
      return false;
    }
  }
  
  @Override
  public void verifySign(final String sourceContent, final String signData)
  {
    // Returns at once; the server request and the view callback both run on the pool thread, so
    // the view must handle being called off the main thread.
    ThreadPoolFactory.executeByType(10010, "ThirdWapPayPresenterImpl", "verify", new Runnable()
    {
      @Override
      public void run()
      {
        ThirdWapPayVerifyRequest request = new ThirdWapPayVerifyRequest();
        request.setSignData(signData);
        request.setSourceContent(sourceContent);
        request.setCardBrand("11");
        ThirdWapPayVerifyResponse response = new BankCardServer(ThirdWapPayPresenterImpl.this.context).sendCardRequest("wap.verify.sign", request, ThirdWapPayVerifyResponse.class);
        if (response == null)
        {
          LogC.errorWithFlagRaw("ThirdWapPayPresenterImpl", "verify signature response is null.", false);
          ThirdWapPayPresenterImpl.this.view.onVerifySignResult(-10041);
          return;
        }
        int returnCode = response.getReturnCode();
        if (returnCode == 0)
        {
          LogC.infoWithFlag("ThirdWapPayPresenterImpl", "verify signature successfully.", false);
          // 2 when the server's own response fails the local signature check
          int result = !ThirdWapPayPresenterImpl.this.verifySrvResponse(response.getResSrcContent(), response.getResSignData()) ? 2 : 0;
          ThirdWapPayPresenterImpl.this.view.onVerifySignResult(result);
          return;
        }
        LogC.infoWithFlag("ThirdWapPayPresenterImpl", "verify signature failed, errcode=" + returnCode, false);
        // Nonzero server codes reach the view unchanged, distinct from the -10041 used when there
        // is no response.
        ThirdWapPayPresenterImpl.this.view.onVerifySignResult(returnCode);
      }
    });
  }
}
