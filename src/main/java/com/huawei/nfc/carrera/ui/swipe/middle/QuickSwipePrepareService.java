/*
 * Warms up swipe-card payment state on a background thread each time the service is started, then
 * stops itself. onStartCommand hands the work to the shared ThreadPoolManager pool. The worker
 * checks the license agreement first, then either sends a new start request for this same service
 * or runs the preparation steps, and every branch ends with stopSelf.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

public class QuickSwipePrepareService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        LogC.i("QuickSwipePrepareService", " onBind", false);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogC.i("QuickSwipePrepareService", " onCreate", false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SwipeCardProcessUtil.addStartUpTime("QuickSwipePrepareService onStartCommand");
        LogC.i("QuickSwipePrepareService", "onStartCommand", false);
        // The work runs on a pool thread, so onStartCommand returns at once and the main thread
        // does not wait for TA setup.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is prepared until the user has accepted the license agreement, but the
                // service still stops below.
                if (!LicenseCommonUtil.isAcceptAgreementForLicense(getApplicationContext())) {
                    LogC.i("QuickSwipePrepareService", "no agree agreement, can not prepare TA", false);
                } else {
                    // In the swipe-card process on a device without sub-process support, the work
                    // is not done here; an explicit start intent for this class is sent instead.
                    if (SwipeCardBaseUtil.isSwipeCardProcess(getApplicationContext())
                            && !SwipeCardProcessUtil.isSupportSubProcess(getApplicationContext())) {
                        SafeIntent safeIntent = new SafeIntent(new Intent());
                        safeIntent.setClass(getApplicationContext(), QuickSwipePrepareService.class);
                        startService(safeIntent);
                    } else {
                        LogC.i("QuickSwipePrepareService", "begin prepare TA", false);
                        // Preparation order: pre-check the swipe conditions, query the payable
                        // cards, then obtain the WalletTaManager instance.
                        SwipeCardProcessUtil.preCheckSwipeConditions(getApplicationContext());
                        SwipeCardUtils.queryPayableCardInfos("QuickSwipePrepareService");
                        WalletTaManager.getInstance(getApplicationContext(), false);
                        LogC.i("QuickSwipePrepareService", "end prepare TA", false);
                    }
                }
                stopSelf();
            }
        });
        // 2 is Service.START_NOT_STICKY, so if the process is killed the system does not recreate
        // the service until it is started again.
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i("QuickSwipePrepareService", "onDestroy", false);
    }
}
