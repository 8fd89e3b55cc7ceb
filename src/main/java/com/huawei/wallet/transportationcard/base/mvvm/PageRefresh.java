/*
 * Refreshes a page on the UI thread: postRefresh queues refresh, which passes the same page id to
 * the subclass's doRefresh.
 */
package com.huawei.wallet.transportationcard.base.mvvm;

import com.huawei.wallet.utils.UIUtil;

public abstract class PageRefresh {

    /**
     * post to UI thread
     */
    public void postRefresh(int pageId) {
        UIUtil.runOnUiThread(() -> PageRefresh.this.refresh(pageId));
    }

    public final void refresh(int pageId) {
        doRefresh(pageId);
    }

    public abstract void doRefresh(int pageId);
}
