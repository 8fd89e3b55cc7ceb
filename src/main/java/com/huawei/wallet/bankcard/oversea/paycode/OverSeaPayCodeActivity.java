/*
 * Hosts the overseas UnionPay payment-code screen. onCreate reads the pass id from the intent,
 * strips its prefix, marks the window secure and calls the base activity's password flow. A failed
 * check finishes the activity. A successful one stores the encrypted auth info and password, which
 * the getters expose, and 400 ms later replaces the container with the QR-code fragment on the UI
 * thread. The screen listener is registered in onCreate and removed in onDestroy. While it is
 * registered, a screen-off after the page was shown over the lock screen calls
 * finishAllActivities.
 */
package com.huawei.wallet.bankcard.oversea.paycode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.util.FingerUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeDataModel;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class OverSeaPayCodeActivity extends BasePayActivity {
    public static final String EXTRA_PASS_ID = "passId";
    public static final String EXTRA_TARGET_CARD_ID = "target_paycode_card_id";
    public static final String PASS_ID_PREFIX = "uplan_";
    public static final String TAG = "OverSeaPayCodeActivity";
    /**
     * Filled only in onPayPassVerifySuccess, so it stays null until the password check passes,
     * like payPassword below.
     */
    public String encryptedAuthInfo;
    public String payPassword;
    /**
     * Set to true only by awakenScreen and never set back to false in this class. Once set, every
     * later screen-off closes the activities.
     */
    public boolean showOnLock = false;
    /**
     * Pass id with the prefix removed; it stays null when the intent has no non-empty passId
     * extra.
     */
    public String uplanPassId;

    /**
     * 启动银联海外付页面
     *
     * @param activity Activity拉起页面必传
     */
    public static void start(Activity activity) {
        // A null caller is logged and ignored, because the intent cannot be built without a
        // context.
        if (activity == null) {
            LogC.error(TAG, "sourceAct == null", false);
            return;
        }
        Intent intent = new Intent(activity, OverSeaPayCodeActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 启动银联海外付页面
     *
     * @param sourceContext Context拉起页面必传
     * @param cardRefId     卡REF ID
     */
    public static void startWithCardId(Activity sourceContext, String cardRefId) {
        // Both a caller and a non-empty card id are required. The log names the caller if it is
        // null, otherwise the id.
        if (sourceContext == null || TextUtils.isEmpty(cardRefId)) {
            LogC.error(TAG, sourceContext == null ? "sourceContext == null" : "cardRefId == null", false);
            return;
        }
        Intent intent = new Intent(sourceContext, OverSeaPayCodeActivity.class);
        intent.putExtra(EXTRA_TARGET_CARD_ID, cardRefId);
        SafeStartActivityUtil.startActivity(sourceContext, intent);
    }

    public final ScreenManager.ScreenListener
            screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {
            LogC.info(TAG, "onScreenOn");
        }

        @Override
        public void onScreenOff() {
            LogC.info(TAG, "onScreenOff isShowOnLock is " + showOnLock);
            if (showOnLock) {
                // Ends all wallet activities, not only this one, so nothing stays open over the
                // lock screen.
                WalletActivityManager.finishAllActivities();
            }
        }
    };

    private void awakenScreen() {
        // On an unlocked device showOnLock is left unchanged and the window is not placed over the
        // keyguard.
        if (KeyguardUtil.isKeyguardLocked(mContext)) {
            showOnLock = true;
            KeyguardUtil.setActivityOn(this);
            LogC.info(TAG, "awakenScreen lock screen setActivityOn");
        }
    }

    public String getEncryptedAuthInfo() {
        return encryptedAuthInfo;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getUplanPassId() {
        return uplanPassId;
    }

    /**
     * 获取打开卡Id
     */
    public String getTargetCardId() {
        // With no intent or no extras the result is an empty string. Otherwise it is whatever
        // SafeIntent returns for the target card key.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return "";
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        return safeIntent.getStringExtra(EXTRA_TARGET_CARD_ID);
    }

    public final void showQrCodeFragment() {
        replaceQrCodeFragment();
    }

    public final void replaceQrCodeFragment() {
        // FragmentManager 已销毁时不再提交事务
        if (!getSupportFragmentManager().isDestroyed()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new OverseaUnionPayQRCodeFragment());
            // commitAllowingStateLoss lets this delayed commit go through even after the activity
            // state has been saved, at the cost of the change not being restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate");
        setContentView(R.layout.activity_oversea_paycode_layout);
        // Intent 中的 passId 为uplan_ passId 需要去除 uplan_
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(EXTRA_PASS_ID))) {
            // String.replace removes every occurrence, not only a leading one. For example,
            // "uplan_123" becomes "123".
            uplanPassId = bundle.getString(EXTRA_PASS_ID).replace(PASS_ID_PREFIX, "");
        }
        UiUtil.adaptLayout(findViewById(R.id.container));
        HwSecureScreen.init();
        HwSecureScreen.setSecure(getWindow(), true);
        showHead(R.string.pay_to_merchant);
        // The outcome arrives later in onPayPassVerifySuccess or onPayPassVerifyFail below.
        showVerifyPayDialogOrGotoSetPasswd();
        // Uses the same tag and listener as the unregister call in onDestroy; both must match.
        SystemBroadcastManager.registerScreenListener(TAG, screenListener);
    }

    @Override
    public void onDestroy() {
        // Code data is cleared before the base teardown runs.
        QrCodeDataModel.clear();
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
        SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen while the device is locked also turns
        // on the screen-off close.
        awakenScreen();
    }

    @Override
    public void onPayPassVerifyFail(String payPassword, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(payPassword, response);
        // Without a verified password no code can be shown, so the screen closes.
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String paypassw, int textType) {
        super.onPayPassVerifySuccess(paypassw, textType);
        encryptedAuthInfo = FingerUtil.getEncryptedAuthInfo(textType);
        // Both values are stored before the delayed post, so they are already set when the
        // fragment is created.
        payPassword = paypassw;
        UIUtil.runOnUiThreadDelayed(this::showQrCodeFragment, 400L);
    }
}
