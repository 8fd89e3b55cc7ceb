/*
 * Opens the payment settings screen so the user can set up fingerprint or face verification, then
 * reports the outcome to the web page. doTask requires spID and then calls nextStep directly, with
 * no permission request. nextStep first registers a SetBiometricsListener on the hosting
 * MobilePosWebViewActivity, then starts PaymentSettingsActivity for a result, so the listener is
 * in place before the screen opens. The listener maps a failure to reportError and a success to a
 * bundle describing the enrolled biometrics and the chosen verification type.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.model.PayParams;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.listener.SetBiometricsListener;
import com.huawei.wallet.nfc.bankcard.pos.ui.activity.MobilePosWebViewActivity;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.json.JSONException;

public class JSSetBiometricsTask
  extends JSBaseTask
{
  public static final String EXTRA_FROM_ACTIVITY = "fromActivity";
  public static final String EXTRA_INIT_PARAMS = "initParams";
  public static final String FROM_ACTIVITY_NAME = "MobilePosAddActivity";
  public static final String SET_BIOMETRICS_TASK_TAG = "JSSetBiometricsTask";
  /**
   * These two values match the literals written for biometricsSetFinger and biometricsSetFace,
   * where 0 means something is enrolled and 1 means nothing is.
   */
  public static final String STATUS_DISABLED = "1";
  public static final String STATUS_ENABLED = "0";
  
  public JSSetBiometricsTask(MobilePosJsCallBack paramMobilePosJsCallBack, String paramString, Activity paramActivity)
  {
    super(paramMobilePosJsCallBack, paramString, paramActivity);
  }
  
  @Override
  public void doTask(String paramString)
  {
    if (!checkParams(paramString, new String[] { "spID" })) {
      return;
    }
    try
    {
      // A JSONException thrown by nextStep is reported to the page as 5010002 params error.
      nextStep();
      return;
    }
    catch (JSONException e)
    {
      LogC.errorWithFlagRaw("JSSetBiometricsTask", this.eventName + " doTask JSONException e", false);
      this.callBack.reportError(this.eventName, "5010002", "params error, please check", this.reserved);
    }
  }
  
  @Override
  public void nextStep()
    throws JSONException
  {
    if (isActivityGone()) {
      return;
    }
    // The listener is set only when the host is a MobilePosWebViewActivity; with any other host
    // the settings screen is still started below.
    if (this.activityRef.get() instanceof MobilePosWebViewActivity) {
      ((MobilePosWebViewActivity)this.activityRef.get()).setBiometricsListener(new SetBiometricsListener()
      {
        @Override
        public void onSetFail(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
          LogC.infoWithFlag("JSSetBiometricsTask", "onSetBiometricsFail returnCode:" + paramAnonymousInt + ",finger:" + paramAnonymousBoolean1 + ",face:" + paramAnonymousBoolean2, false);
          // The failure's return code is passed on as the error code string.
          JSSetBiometricsTask.this.callBack.reportError(JSSetBiometricsTask.this.eventName, String.valueOf(paramAnonymousInt), "biometrics set error", JSSetBiometricsTask.this.reserved);
        }
        
        @Override
        public void onSetSuccess(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
          LogC.infoWithFlag("JSSetBiometricsTask", "onSetBiometricsSuccess returnCode:" + paramAnonymousInt + ",finger:" + paramAnonymousBoolean1 + ",face:" + paramAnonymousBoolean2, false);
          Bundle localBundle = new Bundle();
          localBundle.putString("currentVerifyType", "0");
          // biometricsSetFinger and biometricsSetFace are read from the device's enrollment state,
          // not from the listener flags: 0 when a fingerprint or face is enrolled, 1 when none is.
          if (FingerPrintManager.getInstance().hasEnrolledFingerprint()) {
            localBundle.putString("biometricsSetFinger", "0");
          } else {
            localBundle.putString("biometricsSetFinger", "1");
          }
          if (FaceManager.getInstance(PayCommonContext.getInstance().getContext()).getEnrolledFaceIds().length > 0) {
            localBundle.putString("biometricsSetFace", "0");
          } else {
            localBundle.putString("biometricsSetFace", "1");
          }
          // currentVerifyType starts at 0, finger sets it to 1 and face, checked last, sets it to
          // 2, so both flags true give 2.
          if (paramAnonymousBoolean1) {
            localBundle.putString("currentVerifyType", "1");
          }
          if (paramAnonymousBoolean2) {
            localBundle.putString("currentVerifyType", "2");
          }
          JSSetBiometricsTask.this.callBack.notifySuccess(JSSetBiometricsTask.this.eventName, localBundle, JSSetBiometricsTask.this.reserved);
        }
      });
    }
    // PayParams are built for this package with the AccountManager user id as the merchant key,
    // then sent as initParams together with fromActivity set to MobilePosAddActivity.
    PayParams localPayParams = InitParams.createForPackage(this.context.getPackageName());
    localPayParams.setMerchantKey(AccountManager.getInstance().getUserId2());
    Intent localIntent = new SafeIntent(new Intent());
    localIntent.setComponent(new ComponentName(BaseCommonContext.getAppContext(), "com.huawei.wallet.usercenter.setting.PaymentSettingsActivity"));
    localIntent.putExtra("initParams", localPayParams);
    localIntent.putExtra("fromActivity", "MobilePosAddActivity");
    // The settings screen is started for a result with request code 258, using the activity from
    // the stored reference.
    SafeStartActivityUtil.startActivityForResultPlain(this.activityRef.get(), localIntent, 258);
  }
}
