/*
 * Delivers a complements-recharge result to its callback on the thread of the given Handler and
 * reports the outcome to analytics. postResult queues a Task holding the result code and sub-code,
 * then reports the scene result at once on the calling thread. Because of this, the analytics
 * report can run before the callback does. Task.run reads the callback field when it runs, not
 * when it is queued, and drops the result if that field is null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ComplementsRechargeCallBack;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class ComplementsRechargeHandler
{
  public ComplementsRechargeCallBack callback;
  public Handler handler;
  
  public ComplementsRechargeHandler(Handler paramHandler, ComplementsRechargeCallBack paramComplementsRechargeCallBack)
  {
    this.callback = paramComplementsRechargeCallBack;
    this.handler = paramHandler;
  }
  
  // Failures are reported with the scene's error code prefix followed by "001".
  public final void reportAnalytics(int paramInt1, String paramString1, int paramInt2, String paramString2, HianalyticsSceneInfo paramHianalyticsSceneInfo)
  {
    // A null scene skips analytics entirely, as on the null-item exit in ComplementsRechargeTask,
    // which passes null.
    if (paramHianalyticsSceneInfo == null) {
      return;
    }
    // A result code of 0 reports "0" for both values; any nonzero code reports "-1" as the last
    // argument.
    String str1 = "0";
    String str2 = "0";
    if (paramInt1 != 0)
    {
      str2 = paramHianalyticsSceneInfo.getEventId() + "001";
      str1 = "-1";
    }
    HianalyticsUtil.reportSceneResult(paramHianalyticsSceneInfo, str2, paramInt2, paramString1, paramString2, str1);
  }
  
  public void postResult(int paramInt1, String paramString1, int paramInt2, String paramString2, HianalyticsSceneInfo paramHianalyticsSceneInfo)
  {
    // Only the two codes reach the callback; both description strings go to analytics only.
    this.handler.post(new Task(paramInt1, paramInt2));
    reportAnalytics(paramInt1, paramString1, paramInt2, paramString2, paramHianalyticsSceneInfo);
  }
  
  public class Task
    implements Runnable
  {
    public int resultCode;
    public int subCode;
    
    public Task(int paramInt1, int paramInt2)
    {
      this.resultCode = paramInt1;
      this.subCode = paramInt2;
    }
    
    @Override
    public void run()
    {
      if (ComplementsRechargeHandler.this.callback == null) {
        return;
      }
      // The result code and sub-code are passed in the order they were given to postResult.
      ComplementsRechargeHandler.this.callback.onComplementsRechargeResult(this.resultCode, this.subCode);
    }
  }
}
