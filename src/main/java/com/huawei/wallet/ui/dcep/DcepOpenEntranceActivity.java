/*
 * Entry screen that validates its launch on a pool thread, then either closes or opens the
 * swipe-card screen. onCreate sets the layout and reaches dealActionSwipeCard, which queues
 * checkAndLaunchSwipeCard; that runs DcepSolveOperator.solve, then CallerCheckUtil.checkCaller on
 * the result of getCallerPackage, and finishes at the first nonzero code. With both at 0 it closes
 * activities named MainActivity, starts the swipe-card intent and finishes itself.
 */
package com.huawei.wallet.ui.dcep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.dcep.sdk.operator.DcepSolveOperator;
import com.huawei.wallet.dcep.sdk.util.CallerCheckUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.lang.reflect.InvocationTargetException;

/**
 * 数字钱包入口页面，校验调用方后跳转刷卡页
 *
 */
public class DcepOpenEntranceActivity extends BaseActivity {
    public static final String logTag = "DcepOpenEntranceActivity";

    /**
     * Class name handed to finishActivitiesByClassName before the swipe-card screen is started.
     */
    public static final String mainActivityName = "com.huawei.wallet.view.MainActivity";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.k(logTag, "onCreate");

        setContentView(R.layout.activity_dcep_open_entrance_layout);
        init();
    }

    private void init() {
        dealActionSwipeCard();
    }

    public final void dealActionSwipeCard(){
        //在子线程中检查调用方是否合法
        LogC.k(logTag, "dealActionSwipeCard");

        ThreadPoolFactory.executeByType(10010, logTag, "dealActionSwipeCard", new Runnable() {
            @Override
            public void run() {
                checkAndLaunchSwipeCard();
            }
        });
    }

    /**
     * Uses reflection: ActivityManager.getService() gives the manager, getActivityToken this
     * activity's token, and getLaunchedFromUid the uid that launched it; the first package for
     * that uid is returned. A null activity, no packages or any of the four caught reflection
     * errors give an empty string.
     */
    public final String getCallerPackage(Activity activity) {
        LogC.k(logTag, "getCallerPackage");

        if (activity == null) {
            LogC.e(logTag, "getCallerPackage, activity is null");
            return "";
        }

        try {
            Class<?> activityManagerClazz = Class.forName("android.app.ActivityManager");
            Object activityManager = activityManagerClazz.getMethod("getService").invoke(null);

            IBinder token =
                    (IBinder) Activity.class.getMethod("getActivityToken")
                            .invoke(activity);

            int uid = ((Integer) activityManager.getClass()
                    .getMethod("getLaunchedFromUid", IBinder.class).invoke(activityManager, token)).intValue();
            // Several packages can share one uid; only the first is used.
            String[] packages = activity.getPackageManager().getPackagesForUid(uid);

            if (packages == null || packages.length<1) {
                LogC.e(logTag, "getCallerPackage, packages is null or empty");
                return "";
            }
            String ans = packages[0];
            LogC.k(logTag, "getCallerPackage, package is: " + ans);
            return ans;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogC.e(logTag, "getCallerPackage, ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException");
            return "";
        }
    }

    /**
     * Restricts the intent to this app's package, passes it to
     * SwipeCardProcessUtil.addOnStackTopKey, and sets intent_extra_key_is_from_dcep to true before
     * starting it.
     */
    public final void launchSwipeCardActivity() {
        LogC.k(logTag, "jumpSwipeCard");
        SafeIntent swipeCardIntent = new SafeIntent(new Intent());
        swipeCardIntent.setPackage(BaseCommonContext.a().getPackageName());
        SwipeCardProcessUtil.addOnStackTopKey(this, swipeCardIntent);
        // 数字钱包内跳转标记
        swipeCardIntent.putExtra("intent_extra_key_is_from_dcep", true);
        SafeStartActivityUtil.startActivityPlain(this, swipeCardIntent);
    }

    public final void checkAndLaunchSwipeCard() {
        int err = DcepSolveOperator.getInstance().solve();
        if (err != 0) {
            finish();
            return;
        }
        //检查调用者
        err = CallerCheckUtil.checkCaller(getCallerPackage(DcepOpenEntranceActivity.this));
        if (err != 0) {
            finish();
            return;
        }
        // Reached only when solve and checkCaller both returned 0.
        WalletActivityManager.finishActivitiesByClassName(mainActivityName);
        //跳转到刷一刷页面
        launchSwipeCardActivity();
        finish();
    }
}
