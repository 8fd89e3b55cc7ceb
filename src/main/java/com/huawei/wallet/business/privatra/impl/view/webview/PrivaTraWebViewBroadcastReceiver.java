/*
 * Turns web UI events broadcast by the PrivaTra web SDK into actions on a host activity. The host
 * is held only through a weak reference, and each action first checks that it is still available.
 * onReceive takes the event from the intent extra "DATA" and dispatches by event type. Resume-flag
 * and close events act only on a BlueAccountWebViewActivity host. A scanner event opens the wallet
 * home, a payment event launches the cashier and finishes the host, and a privacy event opens the
 * wallet privacy page. Error and title events are only reported. getActionName returns the SDK's
 * web event action name.
 */
package com.huawei.wallet.business.privatra.impl.view.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import at.privatra.sdk.ui.web.business.notification.BCUiWebEvent;
import at.privatra.sdk.ui.web.features.BCUiWebViewEvent;
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnAllowResume;
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnClose;
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnError;
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnPayment;
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnScanner;
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnTitleUpdated;
import at.privatra.sdk.ui.web.features.BCUiWebViewEventOnWalletPrivacy;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.ui.SafeBundle;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.view.impl.BlueAccountWebViewActivity;
import com.huawei.wallet.business.privatra.impl.view.impl.PrivaTraScanPayCodeCashierActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;

/**
 * webview广播监听器
 */
public class PrivaTraWebViewBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "WebViewBroadcastReceiver";

    public static final String KEY_DATA = "DATA";

    /**
     * Weak, so the receiver does not keep the activity alive. After collection, getActivity
     * returns null and onReceive ignores all events.
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * 创建广播接收器
     *
     * @param activity
     */
    public PrivaTraWebViewBroadcastReceiver(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static String getActionName() {
        return BCUiWebViewEvent.Companion.getActionName();
    }

    public final void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final FragmentActivity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public final void showWalletPrivacy() {
        if (getActivity() == null) {
            return;
        }
        WebViewActivityUtil.startWalletPrivacy(getActivity());
    }

    /**
     * Returns null for a null intent, a missing "DATA" extra, or an extra that is not a
     * BCUiWebEvent, so callers need only a single null check.
     */
    public final BCUiWebEvent getEvent(Intent intent) {
        if (intent == null) {
            return null;
        }
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        if (bundle.get(KEY_DATA) == null) {
            return null;
        }
        if (bundle.get(KEY_DATA) instanceof BCUiWebEvent) {
            return (BCUiWebEvent) bundle.get(KEY_DATA);
        }
        return null;
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs for every broadcast, including ones that are then ignored.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        BCUiWebEvent bcUiWebEvent = getEvent(intent);
        if (getActivity() == null || bcUiWebEvent == null) {
            return;
        }

        // Event types are tested in a fixed order, and the first match returns, so each broadcast
        // triggers at most one action.
        if (bcUiWebEvent instanceof BCUiWebViewEventOnError) {
            PrivaTraReportUtil.report(TAG, "BCUiWebViewEventOnError");
            return;
        }

        if (bcUiWebEvent instanceof BCUiWebViewEventOnAllowResume) {
            BCUiWebViewEventOnAllowResume event = (BCUiWebViewEventOnAllowResume) bcUiWebEvent;
            // The resume flag is forwarded only to a BlueAccountWebViewActivity host, but it is
            // reported for any host.
            if (getActivity() instanceof BlueAccountWebViewActivity) {
                ((BlueAccountWebViewActivity) getActivity()).setWebFlowActive(event.isResumeAllowed());
            }
            PrivaTraReportUtil.report(TAG,
                    "BCUiWebViewEventOnAllowResume : "
                        + event.isResumeAllowed());
            return;
        }

        // Close only acts when the host is a BlueAccountWebViewActivity. A close event from any
        // other host matches none of the later checks and is reported as "unknown type".
        if (bcUiWebEvent instanceof BCUiWebViewEventOnClose
                && getActivity() instanceof BlueAccountWebViewActivity) {
            PrivaTraReportUtil.report(TAG, "BCUiWebViewEventOnClose");
            closeActivity();
            return;
        }

        if (bcUiWebEvent instanceof BCUiWebViewEventOnTitleUpdated) {
            PrivaTraReportUtil.report(TAG, "BCUiWebViewEventOnTitleUpdated");
            return;
        }

        if (bcUiWebEvent instanceof BCUiWebViewEventOnScanner) {
            PrivaTraReportUtil.report(TAG, "BCUiWebViewEventOnScanner");
            // 开始扫码
            Router.getNFCOpenApi(BaseCommonContext.getContext()).openWalletHome(getActivity());
            return;
        }

        if (bcUiWebEvent instanceof BCUiWebViewEventOnPayment) {
            PrivaTraReportUtil.report(TAG, "onReceive BCUiWebViewEventOnPayment");
            // 触发支付流程
            BCUiWebViewEventOnPayment payment = (BCUiWebViewEventOnPayment) bcUiWebEvent;
            PrivaTraScanPayCodeCashierActivity
                .startCashier(getActivity(), payment.getPaymentData());
            // The host is finished right after the cashier is started, whatever the host's type,
            // so the cashier replaces the web page.
            getActivity().finish();
            return;
        }

        if (bcUiWebEvent instanceof BCUiWebViewEventOnWalletPrivacy) {
            PrivaTraReportUtil.report(TAG, "BCUiWebViewEventOnWalletPrivacy");
            showWalletPrivacy();
            return;
        }

        // Reached for unhandled event types and for close events from hosts that are not
        // BlueAccountWebViewActivity.
        PrivaTraReportUtil.report(TAG, "unknown type");
    }
}
