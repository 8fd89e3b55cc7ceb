/*
 * Started service behind the double-click-power entry that prepares a swipe flow and then acts on
 * the presenter's result. PREPARESWIPE runs startSwipeFlow, which starts background warm-up work
 * and builds a presenter whose results are held in a ViewProxy. QUICKSWIPE calls runViewProxy,
 * which releases the held result to this service or to a ROM-specific wrapper. Unknown actions do
 * both, in that order. Each result handler except onSuccess/onError launches an activity, and
 * those and the wrapper's paths end in stopSelf, so the service lives for one flow.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletThreadUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class QuickSwipeService extends Service implements SwipeContract.ISwipeMiddleView {

	public static final String TAG = "QuickSwipeService";

	/**
	 * Releases the held presenter result; it has an effect only after a PREPARESWIPE or
	 * unknown-action start has built viewProxy.
	 */
	public static final String ACTION_QUICK_SWIPE = "com.huawei.wallet.QUICKSWIPE";

	public static final String ACTION_PREPARE_SWIPE = "com.huawei.wallet.PREPARESWIPE";

	/**
	 * Created in startSwipeFlow and torn down in onDestroy.
	 */
	public SwipeContract.ISwipeMiddlePresenter presenter;

	/**
	 * Null until startSwipeFlow builds it; it stays null on other phones or in loss mode.
	 */
	public ViewProxy viewProxy;

	@Override
	@HAInstrumented
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
		String action = intent.getAction();
		if (ACTION_PREPARE_SWIPE.equals(action)) {
			LogC.info(TAG, "onStartCommand: ready");
			WalletThreadUtil.scheduleHighPriorityAndRealTime();
			startSwipeFlow();
		} else if (ACTION_QUICK_SWIPE.equals(action)) {
			LogC.info(TAG, "onStartCommand: go");
			runViewProxy();
		} else {
			LogC.info(TAG, "onStartCommand: unknown action = " + action);
			// Prepares first and then releases the proxy, so the result is delivered as soon as
			// the presenter produces it.
			startSwipeFlow();
			runViewProxy();
		}

		// The system does not recreate the service after killing it, which matches the one-shot
		// flow ending in stopSelf.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onSuccess() {
		stopSelf();
	}

	@Override
	public void onError() {
		stopSelf();
	}

	@Override
	public void onPayCodeList() {
		Router.getWalletCommonManager(getApplicationContext()).goToPayCodeListActivity(this);
		stopSelf();
	}


	@Override
	public void onCloseIntroduction() {
		jumpToIntroduction("jump_to_swipe");
	}

	@Override
	public void onLicenseIntroduction() {
		jumpToIntroduction("jump_to_license");
	}

	@Override
	public void onPayCode() {
		// Takes the first matching pay-code screen. If none match, no activity starts, but the
		// lock check and stopSelf still run.
		QuickSwipeUtil.getInstance().setEnabled(true);
		if (AccountComonUtil.isChina2()) {
			Router.getWalletCommonManager(QuickSwipeService.this).startPayCodeActivity(this, 0, false, false, true);
		} else if (SupportBusinessManager.getInstance(this).isPrivaTraSupported()) {
			Router.getWalletCommonManager(getApplicationContext()).goToPayCodeListActivity(this);
		} else if (SupportBusinessManager.getInstance(this).isOverseaPayCodeSupported()) {
			Router.getWalletCommonManager(getApplicationContext()).goToOverseaPayCodeActivity(this);
		}
		postSkipAppLock();
		stopSelf();
	}

	@Override
	public void onLicense() {
		SwipeCardUtils.jumpToLicenseActivity(QuickSwipeService.this, 18, null);
		stopSelf();
	}

	@Override
	public void onSwipe() {
		QuickSwipeUtil.getInstance().setEnabled(true);
		// Explicit NFC_SWIPE intent for this package with double-click source extras;
		// SwipeCardProcessUtil fills in the target class and flags before launch.
		Intent intent = new Intent();
		intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
		ActivityUtil.setIntentPackage(intent, getPackageName());
		intent.putExtra("jump_src", "double_click_power_btn");
		intent.putExtra("key_enterance", 21);
		SwipeCardProcessUtil.setSwipeClassName(this, intent);
		SwipeCardProcessUtil.addSwipeIntentFlags(this, intent);
		IntentUtils.J(this, intent);
		postSkipAppLock();
		stopSelf();
	}

	@Override
	public void onIntroduction() {
		jumpToIntroduction("jump_to_login");
	}

	@Override
	public void onSetDefaultPay() {
		// Called before the set-default activity is launched.
		NFCStatusManager.getInstance().preRestore();
		Intent intent = new Intent();
		intent.putExtra("jump_src", "double_click_power_btn");
		intent.setClassName(getPackageName(), "com.huawei.nfc.carrera.ui.swipe.SetDefaultPayServiceActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			SafeStartActivityUtil.safeStartActivity(this, intent);
		} catch (Exception unused) {
			LogC.errorWithFlagRaw(TAG, "start SetDefaultPayServiceActivity failed", false);
		}
		stopSelf();
	}

	/**
	 * Runs the foreground check 500 ms after the launch on the report handler.
	 */
	public final void postSkipAppLock() {
		WalletHandlerManager.getInstance().getReportHandler().postDelayed(() -> skipAppLock(), 500L);
	}

	/**
	 * Removes the Wallet_030 process logger that startSwipeFlow started, but only when a specific
	 * system package is in the foreground; otherwise it does nothing.
	 */
	public static void skipAppLock() {
		if ("com.huawei.systemmanager".equals(SwipeCardBaseUtil.getForegroundPackageName(BaseCommonContext.getInstance().getApplicationContext()))) {
			LogC.infoWithFlag(TAG, "skip applock", false);
			WalletProcessAnalysisUtil.removeLogger("Wallet_030");
		}
	}

	/**
	 * On swipe-only ROMs, error, pay-code list, pay code and success pass through to the service.
	 * Every other result opens the swipe activity instead and stops the service. Other ROMs get
	 * the service unchanged.
	 */
	public final SwipeContract.ISwipeMiddleView wrapForRom(final SwipeContract.ISwipeMiddleView view) {
		if (RomUtil.isSwipeOnlyRom()) {
			return new SwipeContract.ISwipeMiddleView() {
				@Override
				public void onError() {
					view.onError();
				}

				@Override
				public void onPayCodeList() {
					view.onPayCodeList();
				}

				@Override
				public void onCloseIntroduction() {
					finishWithSwipe();
				}

				@Override
				public void onLicenseIntroduction() {
					finishWithSwipe();
				}

				@Override
				public void onPayCode() {
					view.onPayCode();
				}

				@Override
				public void onLicense() {
					finishWithSwipe();
				}

				@Override
				public void onSwipe() {
					QuickSwipeUtil.getInstance().setEnabled(true);
					finishWithSwipe();
					postSkipAppLock();
				}

				@Override
				public void onIntroduction() {
					finishWithSwipe();
				}

				@Override
				public void onSetDefaultPay() {
					finishWithSwipe();
				}

				// Goes to the swipe activity with the double-click source and ends the service, in
				// place of the introduction, license and set-default screens.
				public final void finishWithSwipe() {
					SwipeCardUtils.goToSwipActivity(QuickSwipeService.this.getApplicationContext(), "double_click_power_btn");
					stopSelf();
				}

				@Override
				public void onSuccess() {
					view.onSuccess();
				}
			};
		} else {
			return view;
		}
	}

	/**
	 * Does nothing when no proxy exists, for example QUICKSWIPE without an earlier PREPARESWIPE.
	 */
	public final void runViewProxy() {
		if (viewProxy != null) {
			viewProxy.run();
		}
	}

	/**
	 * Records the entrance and sets the start source for later expand reports.
	 */
	public final void reportDoubleClickPower() {
		WalletPublicEntranceCommonUtil.reportEntrance(
				QuickSwipeService.class.getName(), "", "App",
				"RomPowerDoubleClick");

		ExpandReportUtil.overrideStartSource(ExpandReportUtil.Source.START_FROM_DOUBLE_CLICK_POWER_BTN.toString());
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogC.infoWithFlag(TAG, "onbind", false);
		// Binding is not offered; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		LogC.info(TAG, "onCreate:");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Lets the presenter release its resources and drops both references when the service is
		// destroyed.
		if (presenter != null) {
			presenter.onDestroy();
			presenter = null;
		}
		if (viewProxy != null) {
			viewProxy = null;
		}
		super.onDestroy();
		LogC.infoWithFlag(TAG, "onDestroy", false);
	}

	public final void jumpToIntroduction(String jumpFrom) {
		Intent intent = new SafeIntent(new Intent());
		intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.swipe.DoubleClickPowerBtnIntroductionActivity");
		intent.putExtra("jump_src", "double_click_power_btn");
		intent.putExtra("jump_to", jumpFrom);
		// Only the close-introduction path carries jump_from, naming this service as the origin.
		if ("jump_to_swipe".equals(jumpFrom)) {
			intent.putExtra("jump_from", "jump_from_quick_swipe_service");
		}
		// Phones and other devices get different flag sets for the launch.
		if (Util.isPhoneDevice(this)) {
			intent.addFlags(335544320);
		} else {
			intent.addFlags(268468224);
		}
		SafeStartActivityUtil.safeStartActivity(this, intent);
		stopSelf();
	}

	public final void startSwipeFlow() {
		// Other phones skip all preparation, leaving viewProxy null.
		if (PhoneDeviceUtil.isOtherPhone()) {
			return;
		}
		SwipeCardProcessUtil.recordProcess("QuickSwipePrepareService onStartCommand");
		// Warm-up work on the thread pool runs alongside the presenter creation below, not before
		// it.
		ThreadPoolFactory.executeByType(10010, "QuickSwipePrepareService", "onStartCommand", new WalletRunnable() {
			@Override
			public void run() {
				Context context = getApplicationContext();
				// Every warm-up step needs the license agreement; without it, only a log line is
				// written.
				if (LicenseCommonUtil.isAcceptAgreementForLicense(context)) {
					SwipeCardProcessUtil.checkSwipeCardProcess(context);
					SwipeCardUtils.queryPayableCardInfosAsync(TAG);
					PhoneFeatureUtil.initFeatures();
					DoubleClickPowerBtnUtil.syncSwitchStatus(context);
					SwipeCardUtils.getSecurityLockType(context);
					SecureUtil.hasPayPassSetted(AccountManager.getInstance().getUserIdFromPreferences(context));
					SwipeTransactionManager.getInstance(context);

					IntelligentSwitchCardTapUtil.syncCardTapSwitch(context);
					IntelligentSwitchCardTapUtil.queryCardTapStatus(context);
				} else {
					LogC.infoWithFlag(TAG, "no agree agreement, can not prepare TA", false);
				}
			}
		});
		// In loss mode, no presenter or proxy is created, so no swipe screen follows.
		if (CommonUtil.isPhoneLost(this)) {
			LogC.infoWithFlag(TAG, "QuickSwipeService onStartCommand, device remote_lock is on forbidden show SwipeActivity", false);
			CommonUtil.reportLossModeAsync(HianalyticsConstant.LossModeEvent.lossModeEventName, "start_loss_mode_forbidden_QuickSwipeService");
		} else {
			WalletProcessAnalysisUtil.startProcess("Wallet_030", 0, "QuickSwipeService onStartCommand");
			// The ROM wrapper sits inside the proxy: the proxy decides when results go out, and
			// the wrapper decides where they lead.
			viewProxy = new ViewProxy(wrapForRom(QuickSwipeService.this));
			presenter = new DoubleClickPowerSwipePresenter(viewProxy);
			boolean pr = presenter.onStart();
			// On failure, the entrance report is skipped, but viewProxy and presenter stay set, so
			// a later QUICKSWIPE still runs the proxy.
			if (!pr) {
				LogC.errorWithFlag(TAG, "presenter init failed", false);
				return;
			}
			reportDoubleClickPower();
		}
	}
}
