package com.huawei.petalpay;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The view an image is loaded into, held weakly; its id keys the view's pending load.
 */
public final class ImageHolder {
    public final WeakReference<View> viewRef;

    private final int viewId;

    public ImageHolder(View view) {
        viewRef = new WeakReference<>(view);
        viewId = view == null ? 0 : System.identityHashCode(view);
    }

    public View getView() {
        return viewRef.get();
    }

    public int getViewId() {
        return viewId;
    }
}
