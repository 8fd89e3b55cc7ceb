/*
 * Callback interface whose one method, onPageReady, receives an InsideH5Page.
 */
package com.alipay.android.phone.inside.h5container;

import com.alipay.android.phone.inside.h5container.h5component.InsideH5Page;

/**
 * Listener about H5PageLifecycle
 */
public interface InsideH5PageListener {
    void onPageReady(InsideH5Page page);
}
