/*
 * Shows the licence screen: a text whose licence note and privacy policy phrases carry click
 * spans, a check box for not showing the screen again, and confirm and cancel buttons. Confirming
 * writes the acceptance preference only when the box is ticked, then starts the service load
 * either way. Cancel just finishes. Policy ids 101 and 102 are shared by showPolicyDialog, which
 * builds a confirmation dialog for an id, and onPolicyLinkClick, which opens the matching page in
 * a web view. The layout and title depend on the theme in onCreate, and the spans are rebuilt on
 * each resume.
 */
package com.huawei.oto.ui;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.system.context.AppContextManager;
import com.huawei.oto.ui.widget.AlertDialogFragment;
import com.huawei.oto.ui.widget.PolicyLinkListener;
import com.huawei.pay.data.preference.PayPreferences;
import com.huawei.pay.ui.setting.WebViewActivity;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.ResourceTextHelper;

public class LicenseActivity extends StartLifeServiceBaseActivity implements View.OnClickListener, PolicyLinkListener {
	private CheckBox acceptCheckBox = null;
	private Button confirmButton = null;
	/**
	 * Holds the dialog built by the most recent showPolicyDialog call; each call replaces it.
	 */
	protected AlertDialogFragment licenseDialog;

	// Shows the confirmation dialog before opening the privacy policy (101) or the user agreement (102)
	static void showPolicyDialog(LicenseActivity activity, int policyId) {
		String message = null;
		if (101 == policyId) {
			message = activity.getString(R.string.hwpay_view_policy,
					activity.getString(R.string.huawei_private_policy));
		} else if (102 == policyId) {
			message = activity.getString(R.string.hwpay_view_policy,
					ResourceTextHelper.getText(activity, R.string.huaweipay_license_note1));
		}
		// The policy id is the dialog's first argument. For any id other than 101 or 102, the
		// message stays null.
		activity.licenseDialog = AlertDialogFragment.newInstance(policyId,
				activity.getResources().getString(R.string.huaweipay_note), message,
				activity.getResources().getString(R.string.huaweipay_agree),
				activity.getResources().getString(R.string.cancel));
		AlertDialogFragment dialog = activity.licenseDialog;
		try {
			// A finishing activity gets no dialog. commitAllowingStateLoss lets the add go through
			// even after state has been saved, and an IllegalStateException from the fragment
			// manager is only logged.
			if (!activity.isFinishing()) {
				FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
				transaction.add(dialog, "alertdialog");
				transaction.commitAllowingStateLoss();
			}
		} catch (IllegalStateException e) {
			HwLog.log("IllegalStateException");
		}
	}

	/**
	 * The action string is the only data passed to WebViewActivity. An empty one starts the
	 * activity with no action set.
	 */
	private void openWebPage(String action) {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(action)) {
			intent.setAction(action);
		}
		intent.setClass(this, WebViewActivity.class);
		startActivity(intent);
	}

	@Override
	public final void onPolicyLinkClick(int policyId) {
		// Ids other than 101 and 102 do nothing. Case 102 is last, so it needs no break.
		switch (policyId) {
			case 101:
				openWebPage("action_huawei_private_policy");
				break;
			case 102:
				openWebPage("action_huawei_wallet_useragreement");
		}
	}

	public void onClick(View paramView) {
		int i = paramView.getId();
		if (i == R.id.accept_license_cancel)
			finish();
		else if (i == R.id.accept_license_confirm) {
			// The load starts whether or not the box is ticked; only the stored preference depends
			// on it.
			if (this.acceptCheckBox.isChecked())
				PayPreferences.getInstance(this).putBoolean("is_accept_agreement", true);
			startLifeServiceLoad();
		}
	}

	protected void onCreate(Bundle paramBundle) {
		this.reportBi = false;
		super.onCreate(paramBundle);
		// Views and listeners are bound only when checkCurrentIntent returns true. Otherwise the
		// check box and button fields stay null.
		if (checkCurrentIntent()) {
			// The custom-theme branch puts the title on the platform action bar. The other branch
			// removes the title bar (feature 1 is Window.FEATURE_NO_TITLE) and writes the title
			// into the layout's own header.
			if (AppContextManager.isCustomTheme()) {
				setContentView(R.layout.oto_license);
				int resId = R.string.user_licence_title;
				ActionBar actionBar = getActionBar();
				if (actionBar != null)
					actionBar.setTitle(resId);
			} else {
				requestWindowFeature(1);
				setTheme(ActivityUtil.themeResId);
				setContentView(R.layout.net_oto_license);
				int resId = R.string.user_licence_title;
				LinearLayout head = (LinearLayout) findViewById(R.id.oto_net_head_linearlayout);
				if (head != null) {
					head.setVisibility(View.VISIBLE);
					TextView titleTxtView = (TextView) findViewById(R.id.oto_net_top_title);
					if (titleTxtView != null) {
						titleTxtView.setText(resId);
					} else {
						HwLog.error("HwOTO", "initNetActionBar but titleTxtView is null", false);
					}
				} else {
					HwLog.error("HwOTO", "initNetActionBar but head is null", false);
				}
			}
			findViewById(R.id.accept_license_cancel).setOnClickListener(this);
			this.acceptCheckBox = ((CheckBox) findViewById(R.id.accept_license_checkbox));
			this.confirmButton = ((Button) findViewById(R.id.accept_license_confirm));
			this.confirmButton.setOnClickListener(this);
		}
	}

	protected void onResume() {
		this.acceptCheckBox.setText(R.string.licese_no_longer_notice);
		TextView tv = (TextView) findViewById(R.id.licence_item);
		// The tips string embeds both phrases, and indexOf then locates each one so its span can
		// be placed.
		String info = ResourceTextHelper.formatText(this, getString(R.string.oto_license_tips_1, new Object[] { getString(R.string.huaweipay_license_note1), getString(R.string.huawei_private_policy) }));
		String note = ResourceTextHelper.getText(this, R.string.huaweipay_license_note1);
		SpannableString ss = new SpannableString(info);
		int start = info.indexOf(note);
		int end = start + note.length();
		// If the note text is not found in the formatted string, the whole string becomes the note
		// span. For example, a 40-character text gets a span from 0 to 40.
		if (start == -1) {
			start = 0;
			end = info.length();
		}
		LicenseNoteSpan notespan = new LicenseNoteSpan(this);
		// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not added to
		// the span.
		ss.setSpan(notespan, start, end, 33);
		note = getString(R.string.huawei_private_policy);
		start = info.indexOf(note);
		end = start + note.length();
		PrivatePolicySpan policyspan = new PrivatePolicySpan(this);
		ss.setSpan(policyspan, start, end, 33);
		tv.setText(ss);
		// The click spans receive touches only when a link movement method is set on the text
		// view.
		tv.setMovementMethod(LocalLinkMovementMethod.getInstance());
		super.onResume();
	}
}
