/*
 * Handles taps on the mine page's coin entry. A tap within 500 ms of the previous tap is dropped.
 * Otherwise, if a Huawei account is signed in, the click is reported and the wallet UI opens
 * through HMSWalletUiManager; if not, the login flow starts. The only state kept between taps is
 * lastClickTime on this listener instance. A failed wallet-UI launch shows a toast, chosen by
 * whether the network is up.
 */
package com.huawei.wallet.usercenter.main.mine.head.hcoin;

import android.app.Activity;
import android.view.View;

import com.huawei.pay.logic.common.IWalletUiCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.IMainAcitivityCallback;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;

public class MineHcoinClick implements View.OnClickListener {
	private final String TAG = "MineAccountClick";

	private Activity activity;

	// 时间控制变量
	private long lastClickTime = 0;
	/**
	 * Throttle window in milliseconds. It is compared against the gap between this tap and the one
	 * just before it.
	 */
	private long MAX_DURATION = 500;

	/**
	 * 构造
	 * 
	 * @param activity
	 */
	public MineHcoinClick(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		long currentTime = System.currentTimeMillis();
		// Math.abs keeps a backwards clock step from letting a tap through. The initial
		// lastClickTime of 0 lets the first tap pass.
		long l = Math.abs(currentTime - lastClickTime);
		// The time is stored before the check, so dropped taps also move the window. With taps at
		// 1000 and 1300, the second is dropped (gap 300). A tap at 1700 is then dropped too (gap
		// 400), even though it comes 700 ms after the first tap.
		lastClickTime = currentTime;
		if (l < MAX_DURATION) {
			return;
		}
		LogC.i(TAG, "onClick begin", false);

		// Without an activity, the tap is reported with failure code 1001 and nothing else
		// happens.
		if (null == activity) {
			LogC.e(TAG, "onClick,null == mActivity", false);
			WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity,
					MineWalletFragment.class.getName(),
					2, "click mine flower coin item",
					1001,
					"Wallet Mine, click mine flower coin item jump failed, activity is null",
					"wallet_mine_item_click");
			return;
		}
		// 通过账户模块判断用户是否登录
		if (AccountManager.getInstance().hasLoginHWAccount(activity)) {
			jumpToHcoin();
		} else {
			LoginAccountUtil.loginAccountAndJumpToMainActivity(activity, "MineHcoinClick");
		}
	}

	/**
	 * 跳转花币
	 */
	private void jumpToHcoin() {
		WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity,
				MineWalletFragment.class.getName(),
				2, "click mine flower coin item",
				0,
				"Wallet Mine, click mine flower coin item", "wallet_mine_item_click");
		// 启动hms
		if (null == activity) {
			return;
		}
		// The wallet UI is launched only when the activity implements IMainAcitivityCallback.
		// Otherwise only the click report above is sent.
		if (activity instanceof IMainAcitivityCallback) {
			WalletBusinessActivityJumpUtil.startActivityWithBusinessReport("com.huawei.wallet.usercenter.minewallet.WalletMineFragment.jumpToHcoinActivity");
			HMSWalletUiManager.launchWalletUiWithCallback((Activity) activity, 0, new IWalletUiCallback() {
				public void onResult(int i, String s) {
					LogC.i(TAG, "handleItemClick ic_cardpackage_points onResult", false);
					// A nonzero result means the launch failed. The toast then tells an HMS
					// failure apart from a missing network.
					if (0 != i) {
						if (Util.isNetworkAvailable(activity)) {
							ToastManager.show(activity, R.string.hwpay_fail_to_hms);
						} else {
							ToastManager.show(activity, R.string.huaweipay_net_error_click_refresh);
						}
					}
				}
			});
		}
	}
}
