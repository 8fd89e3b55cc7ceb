/*
 * Handles an app-lock cancel broadcast by completing, as a user cancel, the pending payment
 * verification stored under this receiver's callingPid. It looks up the shared CUPVerifyResult in
 * VerifyPaymentMessageHandler and fills it in while holding that object's monitor. It then
 * notifies every thread waiting on the result, so they wake with code "0005" instead of blocking.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.VerifyPaymentMessageHandler;
import com.huawei.nfc.carrera.logic.model.CUPVerifyResult;
import com.huawei.wallet.commonbase.log.LogC;

public class AppLockCancelReceiver
  extends BroadcastReceiver
{
  public static final String TAG = "AppLockCancelReceiver";
  public String callingPid;
  
  public AppLockCancelReceiver(String callingPid)
  {
    this.callingPid = callingPid;
  }
  
  @Override
  @HAInstrumented
  public void onReceive(Context context, Intent intent)
  {
    NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
    // An empty or null callingPid has no pending result to look up, so the broadcast is only
    // logged.
    if (!TextUtils.isEmpty(this.callingPid))
    {
      CUPVerifyResult verifyResult = VerifyPaymentMessageHandler.getVerifyResult(this.callingPid);
      if (verifyResult != null)
      {
        synchronized (verifyResult)
        {
          // A result already marked verified is left untouched, so a cancel that arrives after a
          // real outcome, or a repeated broadcast, cannot overwrite it.
          if (!verifyResult.getVerified())
          {
            verifyResult.setResultCode("0005");
            verifyResult.setReturnDesc("User cancel the verify");
            verifyResult.setVerified(true);
            // wake up the thread waiting for the verify result
            verifyResult.notifyAll();
            LogC.infoWithFlag("AppLockCancelReceiver", "Receive broadcast of applock cancel, callingPid " + this.callingPid, false);
          }
        }
      }
      else
      {
        LogC.infoWithFlag("AppLockCancelReceiver", "Can not found callingpid " + this.callingPid, false);
      }
    }
    else
    {
      LogC.infoWithFlag("AppLockCancelReceiver", "Ignore the broadcast, callingPid is null." + this.callingPid, false);
    }
  }
}
