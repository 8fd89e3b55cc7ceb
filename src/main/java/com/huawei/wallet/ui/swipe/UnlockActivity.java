/*
 * Shows an unlock screen that, once its window first gains focus, opens the system NFC settings
 * screen for a result, then passes that result straight back to its own caller and closes. Control
 * runs from onCreate to onWindowFocusChanged, which calls jumpToNfcSettings a single time, guarded
 * by isNfcSettingJumped, and then to onActivityResult.
 */
package com.huawei.wallet.ui.swipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class UnlockActivity extends BaseActivity {
    public static final String TAG = "HiWallet:UnlockActivity";
    /**
     * Set after the first launch, so later focus gains, such as when the settings screen returns,
     * do not open settings again.
     */
    public boolean isNfcSettingJumped;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.infoWithFlag(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // Forwards the result code and data unchanged, whatever the request code, so this
        // activity's caller sees what settings returned.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_unlock);
        KeyguardUtil.beginWakeLock(this);
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogC.infoWithFlag(TAG, "onWindowFocusChanged: " + hasFocus, false);
        // Open the NFC settings only once, after the window first gains focus
        if (!this.isNfcSettingJumped && hasFocus) {
            jumpToNfcSettings(this);
            this.isNfcSettingJumped = true;
        }
    }

    /**
     * The context argument is only checked for null. The launch goes through this activity with
     * request code 0, so the result arrives in onActivityResult.
     */
    public final void jumpToNfcSettings(Context context) {
        LogC.infoWithFlag(TAG, "jumpToNfcSettings", false);
        if (context != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setAction("android.settings.NFC_SETTINGS");
            safeIntent.putExtra("use_emui_ui", true);
            SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 0);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "jumpToNfcSettings, context is null", false);
    }
}
