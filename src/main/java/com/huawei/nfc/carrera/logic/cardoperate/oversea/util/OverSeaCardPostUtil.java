/*
 * Posts the overseas card info in the background, gated by several checks that run in sequence.
 * Restricted accounts return at once. Otherwise a pool thread checks the login. On success it
 * queries whether the device supports the pay service in the cloud. Only when that query is true
 * and the wallet is not on the China service does it run OverSeaTaCardPostTask. The
 * PostCardInfoCallBack is handed only to that task, so on a login error, an unsupported device or
 * the China service this method never calls it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.tauptodb.OverSeaTaCardPostTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.callback.PostCardInfoCallBack;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.AccountComonUtil;

public final class OverSeaCardPostUtil
{
  public static final String TAG = OverSeaCardPostUtil.class.getSimpleName();
  
  public static String getTag()
  {
    return TAG;
  }
  
  public static void postCardInfo(Context paramContext, PostCardInfoCallBack paramPostCardInfoCallBack)
  {
    if (AccountComonUtil.isRestrictedAccount()) {
      return;
    }
    // Everything after this point runs on the pool thread named "sysOverSeaCardPost"; the caller
    // returns immediately.
    ThreadPoolFactory.execute(10010, TAG, "sysOverSeaCardPost", new WalletRunnable()
    {
      @Override
      public void run()
      {
        NFCAccountManager.checkLogin(paramContext, false, new AccountLoginCallback()
        {
          @Override
          public void onLoginError(int paramAnonymousInt)
          {
            LogC.infoWithFlag(OverSeaCardPostUtil.getTag(), " onLoginError errorCode = " + paramAnonymousInt, false);
            // Error code 111111 gets an extra "account not match" log line; every error code ends
            // the flow here without posting.
            if (paramAnonymousInt == 111111) {
              LogC.infoWithFlag(OverSeaCardPostUtil.getTag(), " account not match ", false);
            }
          }
          
          @Override
          public void onLoginSuccess(AccountInfo paramAnonymousAccountInfo)
          {
            DeviceSuportHuaweiPayInCloud.getInstance(paramContext).querySupportHuaweiPay(new SupportHuaweiPayCallback()
            {
              @Override
              public void onQueryResult(boolean paramAnonymous2Boolean)
              {
                LogC.infoWithFlag(OverSeaCardPostUtil.getTag(), " onQueryResult result is " + paramAnonymous2Boolean, false);
                if (paramAnonymous2Boolean) {
                  if (WalletCardInfoManagerUtil.isChinaService(paramContext))
                  {
                    LogC.infoWithFlag(OverSeaCardPostUtil.getTag(), " not oversea, no need post ", false);
                    return;
                  }
                  // getInstance receives the context and callback each time, so the task reports
                  // its outcome through the caller's PostCardInfoCallBack.
                  OverSeaTaCardPostTask localObject = OverSeaTaCardPostTask.getInstance(paramContext, paramPostCardInfoCallBack);
                  LogC.infoWithFlag(OverSeaCardPostUtil.getTag(), " startThread ", false);
                  // run is invoked directly, so the post executes on whatever thread delivers
                  // onQueryResult.
                  localObject.run();
                }
              }
            });
          }
        });
      }
    });
  }
}
