/*
 * Receives the result of a configuration URL lookup and posts EIDDetailActivity$21$1 with the host
 * activity, the original config URL and the target path. Posting with runOnUiThread keeps that UI
 * work on the main thread whatever thread delivers the result.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.Activity;

import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

class EIDDetailActivity$21 implements QueryCfgUrlDicCallback {

	public final Activity activity;

	public final String cfgUrl;

	public final String targetPath;

	public final EIDDetailActivity outerActivity;

	public EIDDetailActivity$21(EIDDetailActivity detailActivity, Activity hostActivity,
			String cfgUrl, String targetPath) {
		outerActivity = detailActivity;
		activity = hostActivity;
		this.cfgUrl = cfgUrl;
		this.targetPath = targetPath;
	}

	@Override
	public void onQueryCfgUrlDicsFinish(String updateCfgUrl) {
		outerActivity.runOnUiThread(new EIDDetailActivity$21$1(this, updateCfgUrl));
	}
}
