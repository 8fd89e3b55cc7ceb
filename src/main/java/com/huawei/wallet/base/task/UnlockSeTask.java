/*
 * Asks the TSM to unlock the embedded secure element from a runnable, tagging TSM logs with this
 * task's process prefix for the length of the call. The apdu and resultCode given to the
 * constructor are only echoed in the log and analytics message; they do not change the request.
 */
package com.huawei.wallet.base.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class UnlockSeTask
  extends WalletProcessTrace
  implements WalletRunnable
{
  public static final String TAG = "UnlockSeTask";
  public String apdu;
  public Context context;
  public int resultCode;
  
  public UnlockSeTask(Context context, String apdu, int resultCode)
  {
    this.context = context;
    this.apdu = apdu;
    this.resultCode = resultCode;
  }
  
  @Override
  public void run()
  {
    LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Start to unlock eSE by TSM.", false);
    // The prefix is set before unlockEse and reset right after, so only this call's TSM logs carry
    // it.
    TSMOperator.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
    TSMOperateResponse response = TSMOperator.getInstance(this.context).unlockEse();
    TSMOperator.getInstance(this.context).resetProcessPrefix();
    String message = "Finish unlocking eSE by TSM,resultCode " + this.resultCode + ",rapdu " + this.apdu + "," + response.getResultDesc();
    LogC.infoWithFlag(TAG, getSubProcessPrefix() + message, false);
    BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, message);
    // Only these three response codes record the current time as the last unlock check; any other
    // code leaves the stored time unchanged.
    if ((response.getResultCode() == 100000) || (response.getResultCode() == 100013) || (response.getResultCode() == 100011)) {
      NFCPreferences.getInstance(this.context).putLong("unlock_se_last_check_time", System.currentTimeMillis());
    }
  }
  
  @Override
  public void setProcessPrefix(String processPrefix, String subProcessPrefix)
  {
    // Whatever sub-prefix the caller passes is replaced with UnlockSeTask|, so the logs written by
    // run always carry it.
    super.setProcessPrefix(processPrefix, "UnlockSeTask|");
  }
}
