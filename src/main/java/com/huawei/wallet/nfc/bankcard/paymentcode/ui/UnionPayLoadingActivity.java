/*
 * Shows a translucent waiting screen for a union pay code transaction, vibrates once, and waits
 * for EventQueryTransation events on the main thread. Each start passes an identifier, and a
 * static list holds the identifiers still awaited. A shared flag in BankCardCommonUtil lets one
 * instance stay open while later starts only add their identifier and finish. A matching event may
 * open QrcodePayResultActivity or post a notification, and the screen closes once no identifier is
 * left. If nothing arrives within ten seconds, a delayed message closes it.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.common.event.EventQueryTransation;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.SwipeBankCardNotificationUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loading page that waits for the transaction query result of the union pay code.
 */
public class UnionPayLoadingActivity extends BaseActivity {
    private static final String TAG = "UnionPayLoadingActivity";

    /**
     * Static so that a duplicate instance, which finishes at once, can still hand its identifier
     * to the visible instance. Every event must match one of these entries.
     */
    private static List<String> identifiers = new ArrayList<>();

    private static final int CLOSE_ACTIVITY_ACTION = 10001;

    /**
     * Ten seconds, in milliseconds, before the fallback in handler runs.
     */
    private static final int CLOSE_ACTIVITY_DELAY_TIME = 10 * 1000;

    /**
     * Runs the timeout fallback. The result page is started as a success with no vibration only
     * when the payment code screen is on top. In either case the pending identifiers are dropped
     * and this screen finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLOSE_ACTIVITY_ACTION) {
                if (AndroidCommonUtil.isPaymentCodeTopStack(mContext)) {
                    LogC.i(TAG, "Jump to QrcodePayResultActivity after 10s timeout.", false);
                    Intent intent = new Intent();
                    intent.putExtra("mark", true);
                    intent.putExtra("match", "success");
                    intent.putExtra("isNeedVibrate", false);
                    intent.setClass(UnionPayLoadingActivity.this, QrcodePayResultActivity.class);
                    SafeStartActivityUtil.startActivity(UnionPayLoadingActivity.this, intent);
                    handler.postDelayed(new FinishDelayTask(), 700);
                }
                identifiers.clear();
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay_laoding);
        UiUtil.adapterRing(findViewById(R.id.root));
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String identifier = safeIntent.getStringExtra("identifier");
        // Without an identifier no event could ever match, so the screen closes at once.
        if (StringUtil.isEmpty(identifier, true)) {
            LogC.i(TAG, "Finish for identifier is empty.", false);
            finish();
            return;
        }
        // Added before the flag check, so that when another instance is already showing, this
        // identifier still joins its wait list.
        identifiers.add(identifier);
        if (BankCardCommonUtil.isShowUnionPayLoading()) {
            LogC.i(TAG, "Finish for loading.", false);
            finish();
            return;
        }
        // This instance becomes the shown one. The flag blocks further instances, and the list is
        // reset to just this identifier, dropping entries left from earlier runs.
        BankCardCommonUtil.setShowUnionPayLoading(true);
        identifiers.clear();
        identifiers.add(identifier);
        KeyguardUtil.awakenWhenScreenOn(this);
        // Registration also marks the shown instance, because onDestroy clears the shared list and
        // flag only for a registered instance.
        EventBus.getDefault().register(this);
        LogC.i(TAG, "onCreate and regist eventbus.", false);

        overridePendingTransition(R.anim.union_loading_fast_fade_in, R.anim.union_loading_fast_fade_out);
        applyTranslucentTheme();
        if (HwVibratorUtil.isEMUI11()) {
            HwVibratorUtil.startVibrate("haptic.common.success");
        } else {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }

        // This timeout guard is removed when the last identifier is answered or when the screen is
        // destroyed.
        Message message = new Message();
        message.what = CLOSE_ACTIVITY_ACTION;
        handler.sendMessageDelayed(message, CLOSE_ACTIVITY_DELAY_TIME);
    }

    private void applyTranslucentTheme() {
        // Looks the system theme up by name. An id of 0 means the theme is absent, and the current
        // theme and background stay.
        int resId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        if (resId != 0) {
            LogC.i(TAG, "this is Adroid UI above EMUI3", false);
            setTheme(resId);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading flag and pending identifiers are cleared only by the instance that is shown.
        // A duplicate instance closing while queries are still awaited leaves them as they are.
        if (EventBus.getDefault().isRegistered(this)) {
            LogC.i(TAG, "setShowUnionPayLoading as false.", false);
            identifiers.clear();
            BankCardCommonUtil.setShowUnionPayLoading(false);
        }
        // Removing the timeout here keeps a destroyed screen from starting the result page later.
        handler.removeMessages(CLOSE_ACTIVITY_ACTION);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the same fade on every close path, including the early finishes in onCreate.
        overridePendingTransition(R.anim.union_loading_fast_fade_in, R.anim.union_loading_fast_fade_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventQueryTransation event) {
        // Events with a false query flag are only logged. A true flag counts only while its
        // identifier is still awaited, and that identifier is then removed. Two awaited
        // identifiers therefore need two matching events before the screen closes.
        LogC.i(TAG, "onEvent result = " + event.getQueryFlag(), false);
        SafeIntent safeIntent = new SafeIntent(event.getIntent());
        if (event.getQueryFlag()) {
            String identifier = safeIntent.getStringExtra("identifier");

            if (StringUtil.isEmpty(identifier, true) || !identifiers.contains(identifier)) {
                LogC.i(TAG, "This EventQueryTransation doesn't match the identifier and drop it.", false);
                return;
            }

            identifiers.remove(identifier);

            // Without isJump the identifier is still consumed, but no page or notification is
            // shown.
            boolean isJump = safeIntent.getBooleanExtra("isJump", false);

            if (isJump) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                boolean isShowingLocked = keyguardManager.inKeyguardRestrictedInputMode(); // true:in the state of secure lock screen;

                LogC.i(TAG, "Jump to QrcodePayResultActivity with eventbus notification. is showingLocked:  " + isShowingLocked, false);
                if (isShowingLocked) {
                    // swipe activity present and started by power double click: open the result page directly
                    if (BankCardCommonUtil.getCurrentBaseActivity() != null && BankCardCommonUtil.isPowerDoubleClick()) {
                        safeIntent.putExtra("isFromDoubleClick", true);
                        safeIntent.putExtra("isNeedVibrate", false);
                        safeIntent.setClass(this, QrcodePayResultActivity.class);
                        SafeStartActivityUtil.startActivity(UnionPayLoadingActivity.this, safeIntent);
                    } else {
                        // Any other locked case posts a notification carrying the event intent and
                        // identifier instead of starting a page.
                        SwipeBankCardNotificationUtil.doNotify(this, safeIntent, identifier);
                    }
                } else {
                    // When unlocked, the result page opens directly and carries the current
                    // double-click state.
                    safeIntent.setClass(this, QrcodePayResultActivity.class);
                    safeIntent.putExtra("isFromDoubleClick",
                            BankCardCommonUtil.isPowerDoubleClick());
                    safeIntent.putExtra("isNeedVibrate", false);
                    SafeStartActivityUtil.startActivity(this, safeIntent);
                }
                handler.postDelayed(new FinishDelayTask(), 700);
            }

            // Once the last awaited identifier is answered, the timeout is cancelled so it cannot
            // open a second result page, and the screen closes.
            if (identifiers.isEmpty()) {
                LogC.i(TAG, "Close the activity.", false);
                handler.removeMessages(CLOSE_ACTIVITY_ACTION);
                finish();
            }
        }
    }
}
