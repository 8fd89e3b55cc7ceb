/*
 * Checks whether a pass-group decision is already cached in UserCenterPreferences under
 * "passGroup_" plus the group name. If it is not, the check is started on a background thread and
 * the calling thread blocks, polling a shared flag once a second for up to ten seconds. The method
 * returns nothing.
 */
package com.huawei.wallet.hmspass.service;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.common.passsupport.PassIssueControl;

public class PassServiceManager
{
  public static final String PASS_GROUP_PREFIX = "passGroup_";
  public static final String TAG = "PassServiceManager";
  /**
   * This flag is written by the worker thread and read by the waiting caller; volatile makes the
   * worker's write visible to the polling loop.
   */
  public volatile boolean queryFinished = false;

  public void preQueryCanAddPass(final Context context, final String groupName)
  {
    LogC.infoWithFlag("PassServiceManager", "preQueryCanAddPass enter", false);
    // -99 is the default returned when the key is absent; any stored value skips the query
    // entirely and the method returns immediately.
    int storedValue = UserCenterPreferences.getInstance(context).getInt("passGroup_" + groupName, -99);
    if (storedValue == -99)
    {
      // The flag is cleared before submitting so that a true left over from an earlier call cannot
      // end this wait at once.
      this.queryFinished = false;
      ThreadPoolFactory.executeByType(10010, "PassServiceManager", "queryCanAddPass", new Runnable()
      {
        @Override
        public void run()
        {
          // The prefix and group name are passed separately rather than as the combined key that
          // was read above.
          PassIssueControl.canIssuePass(context, "passGroup_", groupName);
          PassServiceManager.this.queryFinished = true;
        }
      });
      // Wait up to ten seconds for the background query to finish.
      for (int j = 0; j < 10; j++)
      {
        if (this.queryFinished)
          return;
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          // An interrupt is logged, the interrupt status is restored, and waiting stops.
          LogC.errorWithFlagRaw("PassServiceManager", "preQueryCanAddPass InterruptedException ", false);
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }
}
