/*
 * Shows the same third-party notification dialog as the other notify activity. It reads the app
 * name and package name from intent extras and calls showNotifyDialog with the same arguments. It
 * differs only in its start log message and in not adding the translucent status bar flag, while
 * the window background stays transparent.
 */
package com.huawei.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

public final class ThirdAppNofitySettingActivity extends Activity {

    public static final String THIRD_APP_NAME = "ThirdAppName";

    public static final String THIRD_APP_PKG_NAME = "ThirdAppPkgName";

    /**
     * The tag string equals the other activity's, so log lines from both classes appear under one
     * tag.
     */
    public static final String TAG = "ThirdAppNofityActivity";

    /**
     *
     * <p>
     * 功能描述:解析传过来的intent 中的参数
     * </p>
     *
     */
    public final void initData() {
        LogC.info(TAG, "initData start");

        SafeIntent intent = new SafeIntent(getIntent());
        String thirdAppName = intent.getStringExtra(THIRD_APP_NAME);
        String thirdPkgName = intent.getStringExtra(THIRD_APP_PKG_NAME);
        ActivityUtil.showNotifyDialog(this, thirdPkgName, thirdAppName, true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate start");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A fully transparent ColorDrawable lets whatever lies behind the activity show around the
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        initData();
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
