/*
 * Opens an external shopping app when the "more" button of the shop card group is tapped. It fills
 * a JumpClickBean with the app's display name, package name and deep-link scheme, then hands the
 * bean to a new JumpClickManager. The Activity is kept in its own field because the launch call
 * needs it.
 */
package com.huawei.wallet.usercenter.main.home.hwpayshop;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;

public class ServicecardHwShopMoreClickListener extends WalletClickListener {
	private static final String TAG = "ServicecardHwShopMoreClickListener";

    private Activity activity;

	public ServicecardHwShopMoreClickListener(Activity context) {
		super(context);
		activity = context;
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public void onViewClick(View v) {
		LogC.i(TAG, "begin to click hwpay shop more button", false);

		// A fresh bean and manager are built on every tap, so no state carries over between
		// clicks.
		JumpClickBean bean = new JumpClickBean();
		bean.setAppName("华为商城");
		bean.setPackageName("com.vmall.client");
		bean.setScheme("vmall://com.vmall.client/pullUpApp");

		JumpClickManager jumpClickManager = new JumpClickManager();
		jumpClickManager.startJumpActivity(activity, bean);
	}
}
