package com.huawei.wallet.eidcard.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * Opens the help page of an eID screen once its URL has been looked up in the dictionary, and
 * takes the screen's progress down.
 */
public class HelpUrlQueryCallback implements QueryCfgUrlDicCallback {
    private static final String TAG = "IDCard:HelpUrlQueryCallback";

    private final EIDDetailActivity detailActivity;

    private final Activity activity;

    private final String dicName;

    private final String title;

    public HelpUrlQueryCallback(EIDDetailActivity detailActivity, Activity activity, String dicName, String title) {
        this.detailActivity = detailActivity;
        this.activity = activity;
        this.dicName = dicName;
        this.title = title;
    }

    @Override
    public void onQueryCfgUrlDicsFinish(String url) {
        activity.runOnUiThread(() -> {
            detailActivity.cancelProgress();
            if (TextUtils.isEmpty(url)) {
                LogC.info(TAG, "no url for " + dicName, false);
                return;
            }
            EidManager.openWebPage(activity, title, url);
        });
    }
}
