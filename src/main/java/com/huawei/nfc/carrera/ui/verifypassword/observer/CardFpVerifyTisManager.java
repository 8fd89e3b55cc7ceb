/*
 * Keeps a static registry of visibility callbacks keyed by integer, plus a current key that
 * selects which registered callback receives visibility changes. Registering the same key again
 * replaces the earlier callback. Each notification looks up the callback on the caller's thread
 * and then posts it to the UI thread; if no callback is registered for the current key, nothing
 * happens. The three tips-named methods at the end only delegate to the first four.
 */
package com.huawei.nfc.carrera.ui.verifypassword.observer;

import android.view.View;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * CardFpVerifyTisManager.
 * 卡片验证指纹tis通知管理类
 *
 */
public class CardFpVerifyTisManager {
    public static final String TAG = CardFpVerifyTisManager.class.getSimpleName();

    public static final ConcurrentHashMap<Integer, CommOneCallback<Integer>> callbacks = new ConcurrentHashMap<>();
    public static Integer currentKey = -1;

    public static void reset() {
        setCurrentKey(-1);
        callbacks.clear();
    }

    public static void registerCallback(int aid, CommOneCallback<Integer> callback) {
        callbacks.put(aid, callback);
    }

    public static void setCurrentKey(Integer key) {
        // The old callback is fetched before currentKey changes, so the GONE posted to the UI
        // thread reaches the previous holder even though it runs later; reset relies on this to
        // hide the current tip before clearing the map.
        notifyVisibility(View.GONE);
        currentKey = key;
    }

    public static void notifyVisibility(final int visibility) {
        final CommOneCallback commOneCallback = callbacks.get(currentKey);
        if (commOneCallback != null) {
            LogC.info(TAG, "notify visibility " + visibility);
            UIUtil.runOnUiThread(() -> notifyCallback(commOneCallback, visibility));
        }
    }

    public static void notifyCallback(CommOneCallback callback, int visibility) {
        callback.callback(visibility);
    }

    public static void registerTipsListener(int index, CommOneCallback<Integer> callback) {
        registerCallback(index, callback);
    }

    public static void setShowIndex(int index) {
        setCurrentKey(index);
    }

    public static void notifyTipVisibility(int visibility) {
        notifyVisibility(visibility);
    }
}
