/*
 * Runs on the UI thread after a configuration URL lookup. It hides the progress indicator, then
 * either reports an empty URL with a toast and an error record, or opens the target path at the
 * returned URL.
 */
package com.huawei.wallet.eidcard.ui;

import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.util.CtidUtil;

class EIDDetailActivity$21$1 implements Runnable {

	public final String val$updateCfgUrl;

	public final EIDDetailActivity$21 outerCallback;

	public EIDDetailActivity$21$1(EIDDetailActivity$21 outerCallback, String updateCfgUrl) {
		this.outerCallback = outerCallback;
		val$updateCfgUrl = updateCfgUrl;
	}

	@Override
	public void run() {
		outerCallback.outerActivity.cancelProgress();

		// A null or empty URL stops here, so jumpToUrl is reached only with a non-empty address.
		if (TextUtils.isEmpty(val$updateCfgUrl)) {
			LogC.info("IDCard:EIDDetailActivity", "queryDicItem url is empty",
					false);
			ToastManager.show(outerCallback.activity,
					R.string.idcard_net_query_failed);
			CtidUtil.reportCfgUrlError("EIDDetailActivity", "wallet.cfg.url",
					outerCallback.cfgUrl);

			return;
		}

		EidManager.jumpToUrl(outerCallback.activity, outerCallback.targetPath,
				val$updateCfgUrl);
	}
}
