/*
 * Shows a prompt asking whether to create a digital key for a pass type. onCreate inflates the
 * layout, wakes the display if needed, binds the confirm and cancel views, applies a no-title
 * theme and transparent system bars, and closes the swipe and add-card screens by class name.
 * Confirm starts CreateDigitalKeyActivity in a new task with the pass type id and jump source from
 * the intent, then finishes this dialog. Cancel and back only finish it.
 */
package com.huawei.wallet.digitalkey.keypairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.digitalkey.R;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class DigitalKeyDialogActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "DigitalKeyDialogActivity";

	public TextView cancelView;

	public TextView confirmView;

	public String jumpSource;

	public String passTypeId;

	/**
	 * Guards wakeScreen so it acts once per instance; a later call from onNewIntent finds it true
	 * and does nothing.
	 */
	public boolean screenAwakened = false;

	private void initData() {
		SafeIntent safeIntent = new SafeIntent(getIntent());
		this.passTypeId = safeIntent.getStringExtra("PassTypeId");
		this.jumpSource = safeIntent.getStringExtra("jump_source");
		this.confirmView.setOnClickListener(this);
		this.cancelView.setOnClickListener(this);
	}

	private void initView() {
		hideHead();
		wakeScreen();
		this.confirmView = (TextView) findViewById(R.id.tv_confirm_digital_key_dialog);
		this.cancelView = (TextView) findViewById(R.id.tv_cancel_digital_key_dialog);
	}

	/**
	 * When the keyguard is restricted, marks the screen as coming from a locked state and calls
	 * setActivityOn; when the display is off, turns it on. The log line records which steps ran,
	 * for example awakenScreen setActivityOn setScreenOn when both did.
	 */
	private void wakeScreen() {
		if (!this.screenAwakened) {
			this.screenAwakened = true;
			String awakenScreen = "awakenScreen";
			if (KeyguardUtil.isKeyguardRestricted(this.mContext)) {
				ScreenUtil.setFromScreenLocked(true);
				StringBuilder sb = new StringBuilder();
				sb.append(awakenScreen);
				sb.append(" setActivityOn");
				awakenScreen = sb.toString();
				KeyguardUtil.setActivityOn(this);
			}
			if (!KeyguardUtil.isScreenOn(this.mContext)) {
				StringBuilder sb2 = new StringBuilder();
				sb2.append(awakenScreen);
				sb2.append(" setScreenOn");
				awakenScreen = sb2.toString();
				KeyguardUtil.setScreenOn(this.mContext, TAG);
			}
			LogC.infoWithFlag(TAG, awakenScreen, false);
		}
	}

	private void setWindowTransparent(int transparenColorID) {
		// Lets the window draw behind the system bars. The status bar is transparent (0), and the
		// navigation bar is opaque black (-16777216 is 0xFF000000). 1280 is
		// SYSTEM_UI_FLAG_LAYOUT_STABLE plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, so content extends
		// under the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(0);
		getWindow().setNavigationBarColor(-16777216);
		getWindow().getDecorView().setSystemUiVisibility(1280);
	}

	/**
	 * The EMUI no-title theme is applied only when the platform resolves its identifier to a
	 * non-zero id.
	 */
	private void applyNoTitleTheme() {
		int styleNoTitleId =
				PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
		if (
			styleNoTitleId != 0) {
			setTheme(styleNoTitleId);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	@HAInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_confirm_digital_key_dialog) {
			SafeIntent intent =
					new SafeIntent(new Intent(this, CreateDigitalKeyActivity.class));
			// The extra key here is passTypeId, which differs in case from the PassTypeId key this
			// activity reads.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("passTypeId", this.passTypeId);
			intent.putExtra("jump_source", this.jumpSource);
			SafeStartActivityUtil.startActivityPlain(this, intent);
			finish();
		} else if (id == R.id.tv_cancel_digital_key_dialog) {
			finish();
		}
		ViewClickInstrumentation.clickOnView(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogC.infoWithFlag(TAG, "onCreate enter", false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_key_dialog);
		// initView must come before initData, which sets listeners on the views it binds.
		initView();
		initData();
		applyNoTitleTheme();
		setWindowTransparent(getResources().getColor(com.huawei.base.R.color.transparent));
		WalletActivityManager.finishActivitiesByClassName(
				"com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
		WalletActivityManager.finishActivitiesByClassName(
				"com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
		LogC.infoWithFlag(TAG, "onCreate end", false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogC.infoWithFlag(TAG, "onDestroy enter", false);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		wakeScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogC.infoWithFlag(TAG, "onResume enter", false);
	}
}
