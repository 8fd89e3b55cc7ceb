/*
 * Fallback VelteFenManagerApi that only logs each call: secure-element init returns false, border
 * detection returns null, and the delay, card-read and release calls do nothing more. It inherits
 * the interface's bitmap defaults unchanged. One lazily created instance also carries the delegate
 * slot that VelteFenManagerCreateAction fills.
 */
package com.huawei.wallet.base.bundle.veltefen;

import android.content.Context;
import android.graphics.Rect;
import android.nfc.Tag;
import android.os.Handler;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.wallet.commonbase.log.LogC;

public class DummyVelteFenManager implements VelteFenManagerApi {

    public static final String TAG = "DummyVelteFenManager";

    public static volatile DummyVelteFenManager instance;

    public static final byte[] lock = new byte[0];

    public VelteFenManagerApi delegate;

    /**
     * Double-checked creation guarded by lock, with the volatile field publishing the built
     * instance.
     */
    public static DummyVelteFenManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DummyVelteFenManager();
                }
            }
        }
        return instance;
    }

    public VelteFenManagerApi getDelegate() {
        return delegate;
    }

    public void setDelegate(VelteFenManagerApi delegate) {
        this.delegate = delegate;
    }

    public final void logDummyCall(String methodName) {
        LogC.infoWithFlag(TAG, methodName + ":this is dummy eid link.", false);
    }

    @Override
    public boolean initVelteFenSE(Handler callback, Context context, String signatureId, String packageName, int userId,
        int secSEType, int timeout) {
        logDummyCall("initVelteFenSE.");

        // False reports that the secure element was not set up; the Handler passed in is not used.
        return false;
    }

    @Override
    public void getDelayTime(Handler callback, String signatureId, int userId) {
        logDummyCall("getDelayTime.");
    }

    @Override
    public void readCard(Tag tag) {
        logDummyCall("readCard.");
    }

    @Override
    public Rect getMLObjectBorder(MLFrame frame) {
        logDummyCall("getMLObjectBorder.");

        // Callers must cope with a null Rect from this fallback.
        return null;
    }

    @Override
    public void release() {
        logDummyCall("release.");
    }
}
