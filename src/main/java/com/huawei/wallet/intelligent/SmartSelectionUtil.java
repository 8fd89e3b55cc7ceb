/*
 * Routes card events to the wallet process. In that process an event sets or clears the fast-swipe
 * flag and pushes the configuration to the NFC service. Any other process sends the event through
 * the content provider instead, whose call() feeds it back into onSubmitCardEvent and then
 * handleCardEvent on the wallet side.
 */
package com.huawei.wallet.intelligent;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;

public class SmartSelectionUtil {
    public static final String AUTHORITY_URI = "content://com.huawei.wallet.intelligent.IntelligentProvider";
    public static final String KEY_CARD_EVENT = "card_event";
    public static final String METHOD_SUBMIT_CARD_EVENT = "submit_card_event";
    public static final String TAG = "SmartSelectionManager";

    /**
     * A null process name or one ending in ".test" counts as the wallet process; otherwise only an
     * exact name match does.
     */
    public static boolean isHuaweiWalletProcess() {
        String processName = BaseEnvironmentUtil.getProcessName(BaseCommonContext.getInstance().getContext());
        if (processName != null && !processName.endsWith(".test")) {
            return "com.huawei.wallet".equals(processName);
        }
        return true;
    }

    public static void handleCardEvent(int event) {
        if (!isHuaweiWalletProcess()) {
            // Forward the event to the wallet process through its provider
            sendCardEvent(event);
        } else if (event == 2) {
            IntelligentSwitchCardUtil.setFastSwipeModeFlag(true);
            IntelligentSwitchCardUtil.setCfgParaToNfcService(BaseCommonContext.getInstance().getContext());
        } else if (event == 1 || event == 4) {
            IntelligentSwitchCardUtil.setFastSwipeModeFlag(false);
            IntelligentSwitchCardUtil.setCfgParaToNfcService(BaseCommonContext.getInstance().getContext());
        } else {
            LogC.errorDefault(TAG, "unknown CardEvent " + event);
        }
    }

    public static void onSubmitCardEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A bundle without the key yields 0 from getInt, which falls into the unknown-event
        // branch.
        handleCardEvent(bundle.getInt(KEY_CARD_EVENT));
    }

    public static void sendCardEvent(int event) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CARD_EVENT, event);
        ContentResolver contentResolver = BaseCommonContext.getInstance().getContext().getContentResolver();
        // Without a resolver the event is dropped after logging.
        if (contentResolver == null) {
            LogC.error(TAG, "Content Resolver is null");
            return;
        }
        try {
            // An unstable client is used so that the calling process is not killed if the
            // provider's process dies.
            ContentProviderClient client = contentResolver.acquireUnstableContentProviderClient(Uri.parse(AUTHORITY_URI));
            if (client != null) {
                try {
                    client.call(METHOD_SUBMIT_CARD_EVENT, null, bundle);
                } catch (Throwable error) {
                    try {
                        client.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            }
            if (client == null) {
                return;
            }
            // Success path: the client is closed once the call returns.
            client.close();
        } catch (Exception e) {
            LogC.error(TAG, "Provider.call catch Exception!");
        }
    }
}
