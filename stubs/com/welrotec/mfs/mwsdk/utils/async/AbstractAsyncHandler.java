// Stand-in for com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler (the partner's mobile
// payment SDK): receives an asynchronous SDK result on its looper.
package com.welrotec.mfs.mwsdk.utils.async;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractAsyncHandler<T> extends Handler {
    public AbstractAsyncHandler() {
        this(Looper.myLooper());
    }

    public AbstractAsyncHandler(Looper looper) {
        super(looper);
    }

    public abstract void onComplete(AsyncResult<T> result);
}
