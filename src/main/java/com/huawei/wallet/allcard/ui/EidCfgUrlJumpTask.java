/*
 * Runs on the UI thread after the configuration URL lookup. It always dismisses the progress
 * indicator first. It then opens the returned URL for the card through EidManager, or, when the
 * URL is null or empty, logs, toasts a query failure and reports it.
 */
package com.huawei.wallet.allcard.ui;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.util.CtidUtil;

/**
 * 实现 EidCfgUrlCallback.onQueryCfgUrlDicsFinish 回调
 */
class EidCfgUrlJumpTask implements Runnable {
    public final EidCfgUrlCallback this$1;

    public final String val$url;

    public EidCfgUrlJumpTask(EidCfgUrlCallback callback, String str) {
        this.this$1 = callback;
        this.val$url = str;
    }

    @Override
    public void run() {
        // Cancelled before the URL check so the progress indicator is dismissed on both the
        // success and the failure path.
        this.this$1.this$0.cancelProgress();
        if (TextUtils.isEmpty(this.val$url)) {
            LogC.infoWithFlag("CertificateAllDetailActivity", "queryDicItem url is empty", false);
            this.this$1.this$0.toastHelper.showToast(this.this$1.this$0.getString(R.string.idcard_net_query_failed), 0);
            // The failure report names the configuration key that was queried, which is read from
            // the enclosing callback.
            CtidUtil.reportQueryFail("EIDDetailActivity", "wallet.cfg.url", this.this$1.val$cfgUrl);
            return;
        }
        EidManager.jumpToUrl(this.this$1.val$activity, this.this$1.val$cardId, this.val$url);
    }
}
