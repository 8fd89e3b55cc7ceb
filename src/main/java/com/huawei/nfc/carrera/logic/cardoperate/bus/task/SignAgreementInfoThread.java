/*
 * Reports a user's agreement consent to the agreement service from a background thread. run looks
 * up the service URL, then takes an access token from the current HMS account or, when none is
 * signed in, from a sign-in callback. With that token it builds one signature entry per agreement
 * in the list, or a single entry for agrType when the list is empty. Each entry carries the
 * agreement type, service country, language and forceSign as the agree flag. The request runs as a
 * thread-pool task, and its result is only logged and reported to analytics.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.app.Activity;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.agreement.impl.AgreementInfoTask;
import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.request.SignatureInfo;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

import java.util.ArrayList;
import java.util.List;

public class SignAgreementInfoThread extends Thread
{
  public static final String TAG = "SignAgreementInfoThread";
  /**
   * A non-empty list selects handleAgreementList; otherwise agrType is sent on its own.
   */
  public List<BusAgreementInfo> agreementInfos;
  /**
   * Sent as the agree flag of every signature entry.
   */
  public boolean forceSign = false;
  public Activity activity;
  /**
   * Set only by the first constructor; the list constructor leaves it at 0, which is what gets
   * sent if that list is empty.
   */
  public int agrType;

  public SignAgreementInfoThread(Activity paramActivity, boolean paramBoolean, int paramInt)
  {
    this.agreementInfos = new ArrayList();
    this.forceSign = paramBoolean;
    this.activity = paramActivity;
    this.agrType = paramInt;
    setName("SignAgreementInfoThread");
  }

  public SignAgreementInfoThread(Activity paramActivity, boolean paramBoolean, List<BusAgreementInfo> paramList)
  {
    this.agreementInfos = new ArrayList();
    this.forceSign = paramBoolean;
    this.activity = paramActivity;
    // Replaces the empty list made just above with the caller's list, which is kept as the same
    // object.
    this.agreementInfos = paramList;
    setName("SignAgreementInfoThread");
  }

  /**
   * Does nothing for an empty list. Each agreement id is parsed to an int with 0 as the fallback,
   * so an id of "12" gives type 12, and the entries keep the list's order.
   */
  public final void handleAgreementList(String paramString, Activity paramActivity, boolean paramBoolean, String paramToken, List<BusAgreementInfo> paramList)
  {
    LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread handleSignAgreementInfo begin", false);
    if (ListUtils.isEmpty(paramList))
    {
      LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread handleSignAgreementInfo begin,agrTypeList is null ", false);
      return;
    }
    AgreementInfoRequest localAgreementInfoRequest = new AgreementInfoRequest();
    for (int i = 0; i < paramList.size(); i++)
    {
      int j = TransportNumberUtil.parseInt(paramList.get(i).getAgreementId(), 0);
      SignatureInfo localSignatureInfo = new SignatureInfo();
      localSignatureInfo.setAgrType(j);
      localSignatureInfo.setCountry(QueryLicenseUtil.getServiceCountry());
      localSignatureInfo.setIsAgree(paramBoolean);
      localSignatureInfo.setLanguage(QueryLicenseUtil.getLanguageCode());
      localAgreementInfoRequest.addSignatureInfo(localSignatureInfo);
    }
    // paramString is the service URL resolved in run; the token is attached to the request before
    // it is queued.
    AgreementInfoTask localAgreementInfoTask = new AgreementInfoTask(paramActivity, paramString);
    localAgreementInfoRequest.setAccessToken(paramToken);
    reportAgreement(localAgreementInfoTask, localAgreementInfoRequest);
  }

  /**
   * Builds the same request as handleAgreementList, but with a single entry whose type is the
   * given int.
   */
  public final void handleSingleAgreement(String paramString, Activity paramActivity, boolean paramBoolean, String paramToken, int paramInt)
  {
    LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread handleSignAgreementInfo begin,agrType = " + paramInt, false);
    AgreementInfoRequest localAgreementInfoRequest = new AgreementInfoRequest();
    SignatureInfo localSignatureInfo = new SignatureInfo();
    localSignatureInfo.setAgrType(paramInt);
    localSignatureInfo.setCountry(QueryLicenseUtil.getServiceCountry());
    localSignatureInfo.setIsAgree(paramBoolean);
    localSignatureInfo.setLanguage(QueryLicenseUtil.getLanguageCode());
    localAgreementInfoRequest.addSignatureInfo(localSignatureInfo);
    AgreementInfoTask localAgreementInfoTask = new AgreementInfoTask(paramActivity, paramString);
    localAgreementInfoRequest.setAccessToken(paramToken);
    reportAgreement(localAgreementInfoTask, localAgreementInfoRequest);
  }

  /**
   * Queues the call on pool type 10010, so the network request runs on neither the caller's thread
   * nor this one. A null response is dropped without a log, and an error code of 0 counts as
   * success.
   */
  public final void reportAgreement(AgreementInfoTask paramAgreementInfoTask, AgreementInfoRequest paramAgreementInfoRequest)
  {
    ThreadPoolFactory.executeByType(10010, "SignAgreementInfoThread", "reportAgreementTask", new WalletRunnable()
    {
      @Override
      public void run()
      {
        AgreementInfoResponse localAgreementInfoResponse = paramAgreementInfoTask.processTask(paramAgreementInfoRequest);
        if (localAgreementInfoResponse != null)
        {
          LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread handleSignAgreementInfo SignAgreementInfoResponse errorcode = " + localAgreementInfoResponse.getErrorCode(), false);
          BaseHianalyticsUtil.reportDescriptionWithLog("reportAgreement", 2, "SignAgreementInfoThread handleSignAgreementInfo  SignAgreementInfoResponse errorcode = " + localAgreementInfoResponse.getErrorCode() + "; error message = " + localAgreementInfoResponse.getErrorMessage());
          if (localAgreementInfoResponse.getErrorCode() == 0)
            LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread handleSignAgreementInfo report success", false);
          else
            LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread handleSignAgreementInfo report fail", false);
        }
      }
    });
  }

  @Override
  public void run()
  {
    // Resolved before the account check so both branches, including the sign-in callback, send to
    // the same URL.
    String str = OverSeasManager.getInstance(this.activity).getServiceUrl("GREMENT");
    // When an auth id is present, the report goes out at once with its access token; otherwise
    // signIn is started and the report waits for its callback.
    if (HmsAccountManager.getInstance(this.activity).getAuthHuaweiId() != null)
    {
      String token = HmsAccountManager.getInstance(this.activity).getAuthHuaweiId().getAccessToken();
      if (ListUtils.isEmpty(this.agreementInfos))
        handleSingleAgreement(str, this.activity, this.forceSign, token, this.agrType);
      else
        handleAgreementList(str, this.activity, this.forceSign, token, this.agreementInfos);
    }
    else
    {
      HmsAccountManager.getInstance(this.activity).signIn(new HmsAccountManager.SignInCallback()
      {
        @Override
        public void onResult(SignInResult paramSignInResult)
        {
          // If sign-in fails, nothing is reported.
          if (paramSignInResult.isSuccess())
          {
            AbstractAuthAccount localAbstractAuthAccount = paramSignInResult.getAuthHuaweiId();
            LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread sign in success", false);
            String accessToken = localAbstractAuthAccount.getAccessToken();
            if (ListUtils.isEmpty(SignAgreementInfoThread.this.agreementInfos))
              handleSingleAgreement(str, SignAgreementInfoThread.this.activity, SignAgreementInfoThread.this.forceSign, accessToken, SignAgreementInfoThread.this.agrType);
            else
              handleAgreementList(str, SignAgreementInfoThread.this.activity, SignAgreementInfoThread.this.forceSign, accessToken, SignAgreementInfoThread.this.agreementInfos);
          }
          else
          {
            LogC.logInfo("SignAgreementInfoThread", "SignAgreementInfoThread sign in fail", false);
          }
        }
      });
    }
  }
}
