/*
 * Carries the detail activity, target activity, card id and configuration key into an asynchronous
 * URL lookup. When the lookup finishes, it hands the result to an EidCfgUrlJumpTask on the detail
 * activity's UI thread.
 */
package com.huawei.wallet.allcard.ui;

import android.app.Activity;

import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * 内部类，实现dic获取url的回调
 */
class EidCfgUrlCallback implements QueryCfgUrlDicCallback {
    public final CertificateAllDetailActivity this$0;

    public final String val$cardId;

    public final String val$cfgUrl;

    public final Activity val$activity;

    /**
     * Argument order differs from field order: the second argument is the configuration key and
     * the last one is the card id.
     */
    public EidCfgUrlCallback(CertificateAllDetailActivity activity, String url, Activity act, String id) {
        this.this$0 = activity;
        this.val$cfgUrl = url;
        this.val$activity = act;
        this.val$cardId = id;
    }

    @Override
    public void onQueryCfgUrlDicsFinish(String url) {
        this.this$0.runOnUiThread(new EidCfgUrlJumpTask(this, url));
    }
}
