/*
 * Shows why adding or pairing a digital key failed and offers retry, cancel and help. onCreate
 * binds the views. initData then reads the pass ids, error code, optional Messenger and jump
 * source from the intent and calls handleErrorCode. handleErrorCode builds a table from error code
 * to title, message and cancel flag on a worker thread, then picks the entry for the received code
 * on the UI thread. Retry hands the ids, jump source and Messenger to DigitalKeyGoToOpOperator on
 * a worker thread; help looks up a solution URL in a server dictionary and opens it in a web page.
 */
package com.huawei.wallet.digitalkey.keypairing;

import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.digitalkey.R;
import com.huawei.wallet.digitalkey.logic.DigitalKeyGoToOpOperator;
import com.huawei.wallet.passcommon.base.passcomponent.model.CCCInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.HashMap;
import java.util.Map;

public class AddDigitalKeyFailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Item keys read from the VERSION_KEY dictionary; their values are the version strings
	 * formatted into the F0110001 to F0110003 messages.
	 */
	public static final String ANDROID_VERSION_KEY = "DIGITAL_KEY_ANDROID_VERSION";

	public static final String APP_VERSION_KEY = "DIGITAL_KEY_APP_VERSION";

	public static final String VERSION_KEY = "DIGITAL_KEY_VERSION";

	public static final String TAG = "AddDigitalKeyFailActivity";

	/**
	 * Failure code from the intent; an empty value makes handleErrorCode return, leaving the
	 * layout's default texts.
	 */
	public String errorCode;

	/**
	 * Code-to-item table, created lazily in handleErrorCode and filled by initErrorItems; it stays
	 * null when no error code arrives.
	 */
	public HashMap<String, ErrorItem> errorItems;

	/**
	 * Taken from the digital_key_handler extra and forwarded to the retry operation; stays null if
	 * the extra is absent or of another type.
	 */
	public Messenger mDigitalKeyHandler;

	public String passId;

	public String passTypeId;

	public HwButton retryButton;

	public HwButton cancelButton;

	public TextView contentView;

	/**
	 * The value app_source makes onCreate close the main wallet screen; the value is also passed
	 * on to retry.
	 */
	public String jumpSource;

	public TextView helpView;

	public TextView titleView;

	/**
	 * Stores one entry under code; a later call with the same code replaces the earlier one. A
	 * title resource of 0 selects ac_match_fail, so for example F3001200 gets that title with the
	 * pair-retry message and no cancel button.
	 */
	public final void addErrorItem(String code, int errorTitle, String errorContent,
	                          boolean showCancel) {
		String title;
		if (
			errorTitle == 0) {
			title = getString(com.huawei.wallet.accesscard.R.string.ac_match_fail);
		} else {
			title = getString(errorTitle);
		}

		this.errorItems.put(code, new ErrorItem(title, errorContent, showCancel));
	}

	private void initData() {
		SafeIntent safeIntent = new SafeIntent(getIntent());
		this.passTypeId = safeIntent.getStringExtra("PassTypeId");
		this.passId = safeIntent.getStringExtra("PassId");
		this.errorCode = safeIntent.getStringExtra("errorCode");
		// Read from the raw extras bundle and kept only when the object is a Messenger.
		Bundle extras = safeIntent.getExtras();
		if (extras != null) {
			Object obj = extras.get("digital_key_handler");
			if (obj instanceof Messenger) {
				this.mDigitalKeyHandler = (Messenger) obj;
			}
		}
		this.jumpSource = safeIntent.getStringExtra("jump_source");
		// Listeners are set here, so initView must already have bound these views.
		this.retryButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.helpView.setOnClickListener(this);
		// Must follow the errorCode read above, which it depends on.
		handleErrorCode();
		StringBuilder sb = new StringBuilder();
		sb.append("errorcode: ");
		sb.append(this.errorCode);
		LogC.infoWithFlag(TAG, sb.toString(), false);
	}

	/**
	 * Makes two blocking dictionary reads for the version strings, which is why it runs on
	 * handleErrorCode's worker thread. Entries added with a 0 title fall back to ac_match_fail in
	 * addErrorItem; the rest use ccc_fail_to_add_card.
	 */
	public final void initErrorItems() {
		String androidVersion =
				GetDicUtil.getDicDataSync(VERSION_KEY, ANDROID_VERSION_KEY);
		String appVersion =
				GetDicUtil.getDicDataSync(VERSION_KEY, APP_VERSION_KEY);
		int addCardSuccess = R.string.ccc_fail_to_add_card;
		int versionEarly = R.string.ccc_operating_system_version_early;
		addErrorItem("F0110001", addCardSuccess,
				getString(versionEarly, androidVersion), true);
		int walletVersionTooeearley = R.string.ccc_wallet_version_early;
		addErrorItem("F0110002", addCardSuccess,
				getString(walletVersionTooeearley, appVersion), true);
		int walletVersionEarlyCode = R.string.ccc_operating_system_wallet_version_early;
		// F0110003 formats both the Android and the app version strings into one message.
		addErrorItem("F0110003", addCardSuccess,
				getString(walletVersionEarlyCode, androidVersion, appVersion), true);
		addErrorItem("F0110004", addCardSuccess,
				getString(R.string.ccc_current_device_not_support), true);
		int spaceInsufficientCode = R.string.ccc_insufficient_chip_space;
		addErrorItem("F0110005", addCardSuccess,
				getString(spaceInsufficientCode), true);
		int onlyUserCode = com.huawei.base.R.string.only_owner_use_tips;
		addErrorItem("F0110006", addCardSuccess,
				getString(onlyUserCode), true);
		int systemError = R.string.ccc_system_error;
		addErrorItem("F2110000", addCardSuccess,
				getString(systemError), false);
		addErrorItem("F2110001", addCardSuccess,
				getString(systemError), true);
		addErrorItem("F2110002", addCardSuccess,
				getString(systemError), false);
		addErrorItem("F2110003", addCardSuccess,
				getString(systemError), false);
		addErrorItem("F2110004", addCardSuccess,
				getString(systemError), false);
		addErrorItem("F2110005", addCardSuccess,
				getString(systemError), false);
		int notConnectNetworkCode = R.string.ccc_network_not_connect;
		addErrorItem("F2100006", addCardSuccess,
				getString(notConnectNetworkCode), true);
		addErrorItem("F3100000", 0, getString(systemError), false);
		addErrorItem("F3110001", addCardSuccess,
				getString(systemError), false);
		addErrorItem("F3110002", addCardSuccess,
				getString(systemError), false);
		addErrorItem("F3110003", addCardSuccess,
				getString(systemError), false);
		addErrorItem("F3000000", 0, getString(R.string.ccc_key_pair),
				true);
		int pairAgainCode = R.string.ccc_pair_error_retry;
		addErrorItem("F3001200", 0, getString(pairAgainCode), false);
		addErrorItem("F3001201", 0, getString(pairAgainCode), false);
		addErrorItem("F3001202", 0, getString(pairAgainCode), false);
		addErrorItem("F3001203", 0, getString(pairAgainCode), false);
		addErrorItem("F3001204", 0, getString(pairAgainCode), false);
		addErrorItem("F3001205", 0, getString(pairAgainCode), false);
		addErrorItem("F3001206", 0, getString(pairAgainCode), false);
		addErrorItem("F3001208", 0, getString(pairAgainCode), false);
		addErrorItem("F3001209", 0, getString(pairAgainCode), false);
		addErrorItem("F300120A", 0, getString(pairAgainCode), false);
		addErrorItem("F300120B", 0, getString(pairAgainCode), false);
		addErrorItem("F300120C", 0, getString(pairAgainCode), false);
		addErrorItem("F300120D", 0, getString(pairAgainCode), false);
		addErrorItem("F300127F", 0, getString(pairAgainCode), false);
		addErrorItem("F3010000", 0, getString(pairAgainCode), false);
		addErrorItem("F3020001", 0, getString(pairAgainCode), false);
		addErrorItem("F3030002", 0, getString(pairAgainCode), false);
		addErrorItem("F3050003", 0, getString(pairAgainCode), false);
		addErrorItem("F3060004", 0, getString(pairAgainCode), false);
		addErrorItem("F3070005", 0, getString(pairAgainCode), false);
		addErrorItem("F3090006", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0000", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0001", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0002", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0003", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0004", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0005", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0006", 0, getString(pairAgainCode), false);
		addErrorItem("F30E0007", 0, getString(pairAgainCode), false);
		addErrorItem("F3000001", 0, getString(pairAgainCode), false);
		addErrorItem("F2100007", 0, getString(pairAgainCode), false);
		int pairAgainAndErrorCode = R.string.ccc_pair_error_network_normal_retry;
		// F30E0191 alone gets the network-normal retry message.
		addErrorItem("F30E0191", 0, getString(pairAgainAndErrorCode), false);
	}

	private void initView() {
		this.titleView = (TextView) findViewById(R.id.add_digitalkey_fail_title);
		this.contentView = (TextView) findViewById(R.id.add_digitalkey_fail_content);
		this.retryButton = (HwButton) findViewById(R.id.add_digitalkey_fail_retry);
		this.cancelButton = (HwButton) findViewById(R.id.add_digitalkey_fail_cancel);
		TextView textView = (TextView) findViewById(R.id.add_digitalkey_fail_help);
		this.helpView = textView;
		// 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces every paint flag, so anti-aliasing is
		// switched back on in the next line.
		textView.getPaint().setFlags(8);
		this.helpView.getPaint().setAntiAlias(true);
	}

	/**
	 * Reads the CCC config for this pass type from the WalletWalletBase dictionary under
	 * passTypeId plus CCCDigitalKey (pass type X gives key XCCCDigitalKey). It parses the config
	 * into CCCInfo and opens its solution URL in a web page titled with the help string. An empty
	 * dictionary value is only logged.
	 */
	public final void openHelpPage() {
		String dicDataSync =
				GetDicUtil.getDicDataSync("WalletWalletBase", this.passTypeId + "CCCDigitalKey");
		if (TextUtils.isEmpty(dicDataSync)) {
			LogC.infoWithFlag(TAG, "jsonString is empty", false);
			return;
		}
		CCCInfo cccInfo = PassUtil.jsonToObject(dicDataSync, CCCInfo.class);
		String help = cccInfo.getSolutionUrl();
		AccesscardManager.openWebActivity(this, getString(R.string.ccc_pair_error_help),
				help,
				false, "acUrlWhiteList", "help", null);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Called from handleRetry's worker thread with the ids, jump source and Messenger read in
	 * initData.
	 */
	public final void goToDigitalKeyOperation() {
		DigitalKeyGoToOpOperator.goToActiveCard(this.passTypeId, this.passId, this, this.jumpSource,
				this.mDigitalKeyHandler);
	}

	/**
	 * Fills the table off the UI thread, then sets texts and buttons in runOnUiThread, because
	 * views may only be changed on the UI thread.
	 */
	public final void handleErrorCode() {
		if (TextUtils.isEmpty(this.errorCode)) {
			return;
		}
		if (this.errorItems == null) {
			this.errorItems = new HashMap<String, ErrorItem>();
		}
		ThreadPoolFactory.executeByType(10010, TAG, "handleErrorCode",
				new com.huawei.wallet.commonbase.thread.WalletRunnable() {
					@Override
					public void run() {
						AddDigitalKeyFailActivity.this.initErrorItems();
						runOnUiThread(() -> {
							// Each entry visited before the match writes the generic fail title,
							// the pair-retry message and the cancel button; the matching entry
							// overwrites them and ends the loop. If the code is not in the table,
							// the generic texts remain. For example, an unknown code F9999999
							// shows ccc_fail_to_add_card with the pair-retry message.
							for (Map.Entry<String, ErrorItem> entry :
									errorItems.entrySet()) {
								String errorCodeKey = (String) entry.getKey();
								ErrorItem errorItem = (ErrorItem) entry.getValue();
								if (errorCode.equals(errorCodeKey)) {
									titleView.setText(errorItem.getTitle());
									contentView.setText(errorItem.getContent());
									// True shows cancel and leaves retry as it is; false hides
									// cancel and makes retry visible.
									if (errorItem.isShowCancel()) {
										cancelButton.setVisibility(View.VISIBLE);
									} else {
										cancelButton.setVisibility(View.GONE);
										retryButton.setVisibility(View.VISIBLE);
									}
									break;
								} else {
									titleView.setText(R.string.ccc_fail_to_add_card);
									contentView.setText(R.string.ccc_pair_error_retry);
									cancelButton.setVisibility(View.VISIBLE);
								}
							}
							// The help link stays only when the shown message is exactly the
							// pair-retry text, which covers the generic fallback and every code
							// mapped to that message.
							if (!getString(R.string.ccc_pair_error_retry).equals(
									contentView.getText().toString())) {
								helpView.setVisibility(View.GONE);
							}
						});
					}
				});
	}

	/**
	 * openHelpPage runs on a worker thread because its dictionary read blocks.
	 */
	public final void runHelp() {
		ThreadPoolFactory.executeByType(10010, TAG, "handleRetry",
				((WalletRunnable) () -> openHelpPage()));
	}

	/**
	 * Both pass ids must be non-empty; otherwise the tap is only logged and the screen stays open.
	 */
	public final void handleRetry() {
		LogC.infoWithFlag(TAG, "handleRetry enter", false);
		if (TextUtils.isEmpty(this.passId) || TextUtils.isEmpty(this.passTypeId)) {
			LogC.infoWithFlag(TAG, "handleRetry but param error", false);
		} else {
			ThreadPoolFactory.executeByType(10010, TAG, "handleRetry",
					((WalletRunnable) () -> goToDigitalKeyOperation()));
		}
	}

	@Override
	@HAInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_digitalkey_fail_retry) {
			LogC.infoWithFlag(TAG, "add_digitalkey_fail_retry", false);
			handleRetry();
		} else if (id == R.id.add_digitalkey_fail_cancel) {
			LogC.infoWithFlag(TAG, "add_digitalkey_fail_cancel", false);
			finish();
		} else if (id == R.id.add_digitalkey_fail_help) {
			LogC.infoWithFlag(TAG, "add_digitalkey_fail_help", false);
			runHelp();
		} else {
			LogC.infoWithFlag(TAG, "other bracn", false);
		}
		// Click reporting runs after every branch, including the ones that finish the activity.
		ViewClickInstrumentation.clickOnView(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogC.infoWithFlag(TAG, "onCreate", false);
		setContentView(R.layout.activity_add_digitalkey_fail);
		initView();
		initData();
		// The main wallet screen is closed by class name only when this page was opened from
		// app_source.
		if ("app_source".equals(this.jumpSource)) {
			WalletActivityManager.finishActivitiesByClassName(
					"com.huawei.wallet.view.MainActivity");
		}
	}

	@Override
	public void onDestroy() {
		LogC.infoWithFlag(TAG, "onDestory enter", false);
		super.onDestroy();
		IntelligentSwitchCardUtil.onLeaveFenceSwitch(mContext);
		LogC.infoWithFlag(TAG, "onDestory end", false);
	}

	/**
	 * The toolbar back arrow acts like the system back key and finishes this activity.
	 */
	@Override
	public void onHomeRetrunArrowClick() {
		onBackPressed();
	}

	/**
	 * One row of the error table: the title and message to show, and showCancel, which decides
	 * which buttons handleErrorCode shows.
	 */
	public class ErrorItem {
		public String content;

		public boolean showCancel;

		public String title;

		public ErrorItem(String title, String content, boolean showCancel) {
			this.title = title;
			this.content = content;
			this.showCancel = showCancel;
		}

		public String getContent() {
			return this.content;
		}

		public String getTitle() {
			return this.title;
		}

		public boolean isShowCancel() {
			return this.showCancel;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setShowCancel(boolean showCancel) {
			this.showCancel = showCancel;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
