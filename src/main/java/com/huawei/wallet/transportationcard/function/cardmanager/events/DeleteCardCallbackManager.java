/*
 * Lazily created, process-wide singleton that holds uninstall-card callbacks keyed by a non-empty
 * string and passes each delete result to all of them. A caller adds its callback under a key and
 * removes it with the same key when done; until then the instance keeps a reference to it.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.events;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.ConcurrentHashMap;

public class DeleteCardCallbackManager {
    public static final String logTag = "DeleteCardCallbackManager";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile DeleteCardCallbackManager instance;
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] lock = new byte[0];
    /**
     * A concurrent map lets notifyCallbacks iterate while other threads add or remove; iteration
     * is weakly consistent, so a callback added mid-notify may or may not be called.
     */
    public ConcurrentHashMap<String, UninstallTrafficCardCallback> callbacks = new ConcurrentHashMap();

    public static DeleteCardCallbackManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DeleteCardCallbackManager();
                }
            }
        }
        return instance;
    }

    public void addQuietCardDeleteCallback(String key, UninstallTrafficCardCallback callback) {
        if (TextUtils.isEmpty(key) || callback == null) {
            LogC.error(logTag, "addQuietCardDeleteCallBack fail");
            return;
        }
        LogC.info(logTag, "addQuietCardDeleteCallBack, key :" + key);
        // Remove then put leaves the same result as put alone: a second add under an existing key
        // replaces the earlier callback.
        this.callbacks.remove(key);
        this.callbacks.put(key, callback);
    }

    public void notifyCallbacks(int requestID, int stage, ErrorInfo errorInfo) {
        for (UninstallTrafficCardCallback uninstallTrafficCardCallback : this.callbacks.values()) {
            if (uninstallTrafficCardCallback != null) {
                // Callbacks run on the caller's thread in map iteration order, which is not
                // insertion order.
                uninstallTrafficCardCallback.onUninstallResult(requestID, stage, errorInfo);
            }
        }
    }

    public void removeQuietCardDeleteCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            LogC.error(logTag, "removeQuietCardDeleteCallBack fail");
            return;
        }
        LogC.info(logTag, "removeQuietCardDeleteCallBack, key :" + key);
        this.callbacks.remove(key);
    }

    public void notifyDeleteResult(int requestID, int stage, ErrorInfo errorInfo) {
        // Forwards unchanged to notifyCallbacks.
        notifyCallbacks(requestID, stage, errorInfo);
    }
}
