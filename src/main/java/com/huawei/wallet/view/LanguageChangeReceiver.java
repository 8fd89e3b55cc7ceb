/*
 * Listens for the system locale-change broadcast and passes it on to listeners kept in a static
 * list, so every receiver instance notifies the same set. onReceive first hands each intent to the
 * wallet common manager. On LOCALE_CHANGED it sets a per-instance flag, notifies all listeners and
 * asks the manager to release wallet resources.
 */
package com.huawei.wallet.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class LanguageChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "LanguageChangeReceiver";
    /**
     * The list is static, so addListener and clearListeners on any instance affect all instances;
     * duplicates are kept and each is notified once per add. A listener must not add or clear
     * during notifyListeners, since the for-each would throw ConcurrentModificationException.
     */
    public static List<LanguageChangeListener> listeners = new ArrayList<>();
    public boolean languageChanged = false;

    public interface LanguageChangeListener {
        void onLanguageChanged();
    }

    public void addListener(LanguageChangeListener listener) {
        listeners.add(listener);
    }

    public void resetLanguageChanged() {
        this.languageChanged = false;
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Register the receiver with this filter; it matches only
     * android.intent.action.LOCALE_CHANGED.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        return filter;
    }

    public boolean isLanguageChanged() {
        return this.languageChanged;
    }

    public final void notifyListeners() {
        for (LanguageChangeListener listener : listeners) {
            listener.onLanguageChanged();
        }
    }

    /**
     * Notifies only if the flag is set, then clears it. Since onReceive already notified when it
     * set the flag, a call here after a locale change notifies the listeners a second time.
     */
    public void notifyListenersIfChanged() {
        if (isLanguageChanged()) {
            notifyListeners();
            resetLanguageChanged();
        }
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // Called before the null checks, so instrumentation sees every broadcast.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (context == null) {
            LogC.i(TAG, "LanguageChangeReceiver onReceive Context is null ", false);
            return;
        }
        WalletCommonManagerApi walletCommonManager = Router.getWalletCommonManager(context);
        if (walletCommonManager == null) {
            LogC.i(TAG, "WalletCommonManager is null ", false);
            return;
        }
        // Runs before the intent null check and for any action, not only locale changes.
        walletCommonManager.handleWalletIntent(context, intent);
        if (intent == null) {
            LogC.i(TAG, "LanguageChangeReceiver onReceive Intent is null ", false);
            return;
        }
        if ("android.intent.action.LOCALE_CHANGED".equals(new SafeIntent(intent).getAction())) {
            LogC.i(TAG, "LanguageChangeReceiver onReceive language Change", false);
            this.languageChanged = true;
            notifyListeners();
            walletCommonManager.releaseWalletResources();
        }
    }
}
