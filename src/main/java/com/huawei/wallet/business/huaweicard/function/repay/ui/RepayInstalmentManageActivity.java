/*
 * Lets the user set up or revoke an instalment arrangement on one screen with two states held in
 * isInstalmentOpened. While closed, the screen shows an editable quota, a frequency picker, a term
 * date picker and a protocol checkbox. In that state the action button is enabled only when a
 * quota is entered and the box is checked. While opened, it shows a read-only summary and an undo
 * button. Pressing the button in the closed state starts a success page carrying the entered
 * values; in the opened state it first asks for confirmation, then opens a result page. Either way
 * the flag flips and initData redraws the screen for the new state.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CashInputNewEditText;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.InstalmentManagePresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentManageView;
import com.huawei.wallet.business.huaweicard.function.repay.view.RepayInstalmentDialog;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Calendar;

public class RepayInstalmentManageActivity extends BaseMvpActivity implements InstalmentManageView, View.OnClickListener {
    public static final String TAG = "RepayInstallmentActivity";

    /**
     * Frequency picker and the source of the frequency shown in both states, so it must exist
     * before initData reads its selection.
     */
    public RepayInstalmentDialog instalmentDialog;
    /**
     * Created lazily on the first term click and then reused.
     */
    public CustomDatePickerDialog datePickerDialog;
    public InstalmentManagePresenter instalmentManagePresenter;
    /**
     * Starts false, so the screen opens in the closed (setup) state; flipped by handleManageResult
     * after each completed action.
     */
    public boolean isInstalmentOpened;
    public LinearLayout closedLayout;
    public CashInputNewEditText quotaInput;
    public HwAdvancedCardView openedCardView;
    public HwAdvancedCardView deadlineCardView;
    public TextView periodClosedText;
    public TextView termClosedText;
    public TextView quotaOpenedText;
    public TextView periodOpenedText;
    public TextView termOpenedText;
    public TextView protocolText;
    public LinearLayout protocolLayout;
    public HwCheckBox protocolCheckBox;
    public HwButton manageButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_instalment_manage;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        this.instalmentManagePresenter = new InstalmentManagePresenter();
        addPresenter(this.instalmentManagePresenter);
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_namage_phased_management);
        this.closedLayout = (LinearLayout) findViewById(R.id.instalment_closed_ll);
        this.quotaInput = (CashInputNewEditText) findViewById(R.id.instalment_quota_closed_tv);
        this.periodClosedText = (TextView) findViewById(R.id.instalment_period_closed_tv);
        this.termClosedText = (TextView) findViewById(R.id.instalment_term_closed_tv);
        this.openedCardView = (HwAdvancedCardView) findViewById(R.id.instalment_opened_cardView);
        this.deadlineCardView = (HwAdvancedCardView) findViewById(R.id.deadline_cardView);
        this.quotaOpenedText = (TextView) findViewById(R.id.instalment_quota_opened_tv);
        this.periodOpenedText = (TextView) findViewById(R.id.instalment_period_opened_tv);
        this.termOpenedText = (TextView) findViewById(R.id.instalment_term_opened_tv);
        this.protocolLayout = (LinearLayout) findViewById(R.id.instalment_layout_protocol);
        this.protocolCheckBox = (HwCheckBox) findViewById(R.id.instalment_checkbox);
        this.protocolText = (TextView) findViewById(R.id.instalment_protocol_text);
        this.manageButton = (HwButton) findViewById(R.id.instalment_manage_button);
        this.instalmentDialog = new RepayInstalmentDialog();
        // Must follow the view lookups and the dialog creation: initData registers listeners on
        // these views and updateInstalmentViews reads the dialog's selected frequency.
        initData();
    }

    /**
     * Also called again after each completed action to redraw the screen for the toggled state.
     */
    private void initData() {
        this.periodClosedText.setOnClickListener(this);
        this.termClosedText.setOnClickListener(this);
        this.manageButton.setOnClickListener(this);
        // Every edit of the quota re-evaluates the button through refreshButtonState.
        this.quotaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RepayInstalmentManageActivity.refreshButtonState(RepayInstalmentManageActivity.this);
            }
        });
        this.protocolCheckBox.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> onProtocolCheckedChanged(compoundButton, isChecked));
        // Runs after the watcher is registered, so the default quota text written in the closed
        // state fires it and the button state is computed straight away.
        updateInstalmentViews();
        initProtocolText();
    }

    @HAInstrumented
    private void onProtocolCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        updateManageButtonState();
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    /**
     * Static bridge used from the anonymous TextWatcher to reach the instance method.
     */
    public static void refreshButtonState(RepayInstalmentManageActivity activity) {
        activity.updateManageButtonState();
    }

    // The button is enabled only when a quota is entered and the protocol is accepted
    public final void updateManageButtonState() {
        // getNumberText is checked for null before emptiness; a null or empty quota falls through
        // to the final disable below.
        if (this.quotaInput.getNumberText() != null && !TextUtils.isEmpty(this.quotaInput.getNumberText())) {
            if (!this.protocolCheckBox.isChecked()) {
                this.manageButton.setEnabled(false);
                return;
            } else {
                this.manageButton.setEnabled(true);
                return;
            }
        }
        this.manageButton.setEnabled(false);
    }

    /**
     * Switches which groups are shown: opened shows the summary and deadline cards and hides the
     * protocol row; closed shows the input layout and the protocol row.
     */
    private void updateInstalmentViews() {
        if (this.isInstalmentOpened) {
            this.closedLayout.setVisibility(View.GONE);
            this.openedCardView.setVisibility(View.VISIBLE);
            this.deadlineCardView.setVisibility(View.VISIBLE);
            this.protocolLayout.setVisibility(View.GONE);
            this.manageButton.setText(getString(R.string.huaweicard_repay_instalment_undo_btn));
            // The opened quota text is a fixed prefix character plus a fixed value converted by
            // fenToYuan, not the quota the user typed.
            TextView textView = this.quotaOpenedText;
            StringBuilder sb = new StringBuilder();
            sb.append("\uffe5");
            HuaweiCardMoneyUtil moneyUtil = HuaweiCardMoneyUtil.getInstance();
            sb.append(moneyUtil.fenToYuan("200000"));
            textView.setText(sb.toString());
            // The frequency comes from the dialog's current selection; the term line is left blank
            // in this state.
            this.periodOpenedText.setText(getString(R.string.huaweicard_repay_instalment_frequency, Integer.valueOf(this.instalmentDialog.getSelectedFrequency())));
            this.termOpenedText.setText("");
        } else {
            this.closedLayout.setVisibility(View.VISIBLE);
            this.openedCardView.setVisibility(View.GONE);
            this.deadlineCardView.setVisibility(View.GONE);
            this.protocolLayout.setVisibility(View.VISIBLE);
            this.manageButton.setText(getString(R.string.hwpay_sure));
            // Resets the quota to a fixed default; this fires the quota watcher and re-evaluates
            // the button.
            this.quotaInput.setText("2000");
            this.periodClosedText.setText(getString(R.string.huaweicard_repay_instalment_frequency, Integer.valueOf(this.instalmentDialog.getSelectedFrequency())));
            Calendar instance = Calendar.getInstance();
            // The default term is the same month and day one year ahead (Calendar fields 1, 2 and
            // 5 are YEAR, MONTH and DAY_OF_MONTH); MONTH is zero-based, which onDateSet corrects.
            onDateSet(instance.get(1) + 1, instance.get(2), instance.get(5));
        }
    }

    /**
     * Makes only the protocol name inside the agreement sentence clickable.
     */
    private void initProtocolText() {
        // This movement method lets the clickable span receive taps, and its pressed color is set
        // before it is attached.
        LocalLinkMovementMethod movementMethod = LocalLinkMovementMethod.getInstance();
        movementMethod.setPressedColor(getApplication().getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        this.protocolText.setMovementMethod(movementMethod);
        // The full sentence embeds the same protocol name held in string2, so the span can locate
        // string2 inside it.
        String string = getString(R.string.huaweicard_repay_instalment_protocol_agree, new Object[]{getString(R.string.huaweicard_repay_instalment_protocol, new Object[]{getString(R.string.huaweicard_bank_citic)})});
        String string2 = getString(R.string.huaweicard_repay_instalment_protocol, new Object[]{getString(R.string.huaweicard_bank_citic)});
        int color = getApplication().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        if (WidgetBuilder.isHonor()) {
            color = getApplication().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        }
        SpannableString spannableString = new SpannableString(string);
        // The span callback receives the clicked text; onProtocolClick acts only when it equals
        // the protocol name.
        SpanUtil.setClickableSpan(spannableString, color, str -> onProtocolClick(string2, str), string2);
        this.protocolText.setText(spannableString);
    }

    /**
     * Opens the given URL in the wallet web view with str2 as the title, a visible back arrow,
     * back navigation allowed, sharing off and dark-theme background adaptation.
     */
    public final void openProtocolPage(String str, String str2) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(str);
        walletWebViewIntentData.setTitle(str2);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        walletWebViewIntentData.setShowTitle(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setShowBackArrow(true);
        walletWebViewIntentData.setCanGoBack(true);
        WalletWebViewActivity.startWebView(this, walletWebViewIntentData);
    }

    /**
     * Only a click whose text equals the protocol name opens the page; anything else is just
     * logged.
     */
    private void onProtocolClick(String str, String str2) {
        if (TextUtils.equals(str, str2)) {
            LogHuaweiCard.debug(TAG, "jump to bankAgreement", false);
            openProtocolPage("", str2);
            return;
        }
        LogHuaweiCard.debug(TAG, "nothing  click the protocol", false);
    }

    /**
     * Dialog callback that writes the chosen label into the closed-state period text.
     */
    public final void onFrequencySelected(String str, int i) {
        this.periodClosedText.setText(str);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A fast repeat click is dropped, but it is still reported to analytics before returning.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.log("repayClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        // Dispatches by view ID; initData attaches this listener only to the period, term and
        // manage views.
        if (id == R.id.instalment_period_closed_tv) {
            this.instalmentDialog.showDialog(getContext(), (str, i) -> onFrequencySelected(str, i));
        } else if (id == R.id.instalment_term_closed_tv) {
            LogHuaweiCard.info(TAG, "click term tv", false);
            showDatePickerDialog();
        } else if (id != R.id.instalment_manage_button) {
            LogHuaweiCard.info(TAG, "nothins on click", false);
        } else {
            LogHuaweiCard.info(TAG, "click manage button", false);
            // Revoking needs confirmation through the undo dialog; setting up proceeds at once.
            if (this.isInstalmentOpened) {
                showUndoDialog();
            } else {
                handleManageResult();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void showDatePickerDialog() {
        // Built once, starting one year ahead of today like the default term, then reused on later
        // clicks.
        if (this.datePickerDialog == null) {
            Calendar instance = Calendar.getInstance();
            this.datePickerDialog = new CustomDatePickerDialog(this,
                    (datePicker, year, month, day) -> onDatePicked(datePicker, year, month, day),
                    instance.get(1) + 1, instance.get(2), instance.get(5), false);
        }
        this.datePickerDialog.showPicker(true);
    }

    public final void onDatePicked(DatePicker datePicker, int i, int i2, int i3) {
        onDateSet(i, i2, i3);
    }

    /**
     * Converts the zero-based month to one-based and zero-pads month and day to two digits; for
     * example, monthOfYear 2 and dayOfMonth 7 give 03 and 07, written as year/03/07.
     */
    private void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        String str;
        int i = monthOfYear + 1;
        if (i <= 9) {
            str = "0" + i;
        } else {
            str = String.valueOf(i);
        }
        String str2 = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        this.termClosedText.setText(year + "/" + str + "/" + str2);
    }

    /**
     * Confirm leads to onUndoConfirmed; cancel and close both only dismiss the dialog.
     */
    public final void showUndoDialog() {
        LogHuaweiCard.info(TAG, "showDialog", false);
        showDialogFragment(new CommonBaseDialogFragment("", getString(R.string.huaweicard_repay_instalment_undo_dialog_tips), getString(R.string.huaweicard_repay_instalment_confirm_revocation),
                commonBaseDialogFragment -> onUndoConfirmed(commonBaseDialogFragment),
                getString(R.string.cancel),
                commonBaseDialogFragment -> RepayInstalmentManageActivity.dismissOnCancel(commonBaseDialogFragment),
                commonBaseDialogFragment -> RepayInstalmentManageActivity.dismissOnClose(commonBaseDialogFragment),
                true));
    }

    public final void onUndoConfirmed(CommonBaseDialogFragment commonBaseDialogFragment) {
        LogHuaweiCard.info(TAG, "showDialog sure", false);
        // Dismisses with state loss allowed so it does not throw if the activity state was already
        // saved, then performs the revoke.
        commonBaseDialogFragment.dismissAllowingStateLoss();
        handleManageResult();
    }

    /**
     * Acts on the state before toggling: an opened arrangement goes to the undo result page, while
     * a closed one starts RepayResultSuccessActivity.
     */
    private void handleManageResult() {
        if (this.isInstalmentOpened) {
            HuaweiCardPageJumpUtil.getInstance()
                    .jumpToResultPageWithFlag(this, true, getString(R.string.huaweicard_namage_phased_management),
                    getString(R.string.huaweicard_repay_instalment_undo_success),
                    getString(R.string.huaweicard_repay_instalment_undo_text), "");
        } else {
            LogHuaweiCard.info(TAG, "jumpRepayDateModifyFinishActivity", false);
            // Passes three label and value pairs under the one_, two_ and three_ keys: the quota
            // with a prefix character, then the current period and term texts.
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("one_key", getString(R.string.huaweicard_repay_instalment_quota_text));
            safeIntent.putExtra("two_key", getString(R.string.huaweicard_repay_instalment_period));
            safeIntent.putExtra("three_key", getString(R.string.huaweicard_repay_instalment_term));
            safeIntent.putExtra("one_text", "\uffe5" + this.quotaInput.getNumberText());
            safeIntent.putExtra("two_text", this.periodClosedText.getText().toString());
            safeIntent.putExtra("three_text", this.termClosedText.getText().toString());
            safeIntent.putExtra("title", getString(R.string.huaweicard_namage_phased_management));
            safeIntent.putExtra("result_text", getString(R.string.huaweicard_repay_instalment_set_success));
            safeIntent.setClass(this, RepayResultSuccessActivity.class);
            SafeStartActivityUtil.startActivity(this, safeIntent);
        }
        // Flips the flag after launching the next page, then reruns initData so this screen shows
        // the other state when the user returns.
        this.isInstalmentOpened = !this.isInstalmentOpened;
        initData();
    }

    public static void dismissOnClose(CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
    }

    public static void dismissOnCancel(CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
    }
}
