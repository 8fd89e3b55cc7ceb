/*
 * Collects the expiry date, CVV, card holder name and alias for a card number passed in the
 * launching intent, and submits them through the presenter's applyCard. Listener classes outside
 * this activity reach the private click handlers through the static forward methods. Every text
 * change in the four fields re-runs updateNextButtonState, so Next is enabled only when each
 * visible field passes its check. Next checks the network and opens a confirmation dialog;
 * confirming reads the current field texts and hands them to the presenter, and
 * gotoBindCardSuccessPage and showApplyCardFaileView present the result.
 */
package com.huawei.wallet.bankcard.zapper.view.impl;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.util.DialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.presenter.impl.ApplyZapperCardPresenter;
import com.huawei.wallet.bankcard.zapper.view.inter.IApplyZapperCardView;
import com.huawei.wallet.business.financialcommon.api.base.mvp.MvpBaseActivity;
import com.huawei.wallet.business.financialcommon.api.widget.CVMInfoItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardNumDisplayView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Calendar;

import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.CvvHintClickListener;
import unnamed.DateEditClickListener;
import unnamed.DateHintClickListener;
import unnamed.KnowPolicyClickListener;
import unnamed.NextClickListener;

public class ApplyZapperCardActivity extends MvpBaseActivity<ApplyZapperCardPresenter> implements IApplyZapperCardView {
    private CVMInfoItemView aliasView;
    private CardNumDisplayView cardNumDisplayView;
    private CVMInfoItemView cvvView;
    private CVMInfoItemView cardHolderView;
    private String cardNumber;
    private TextView nextButton;
    private CVMInfoItemView validateDateView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setHwSecureFlag(getWindow(), true);
        showHead(R.string.huaweipay_input_card_info);
        setContentView(R.layout.zapper_apply_card_layout);
        // Views must be looked up before bindListeners and initCardNumber run, since both use the
        // fields that initViews fills.
        initViews();
        bindListeners();
        initCardNumber();
    }

    private void initViews() {
        this.cardNumDisplayView = (CardNumDisplayView) findViewById(R.id.card_num_display_view);
        this.validateDateView = (CVMInfoItemView) findViewById(R.id.validate_date);
        this.validateDateView.makeEditTextClickOnly();
        this.cvvView = (CVMInfoItemView) findViewById(R.id.safe_code);
        // The CVV is masked, accepts only the digits 0 to 9 and has its own state saving turned
        // off; onSaveInstanceState also leaves it out, so a recreated activity starts with an
        // empty CVV.
        this.cvvView.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.cvvView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.cvvView.getEditText().setSaveEnabled(false);
        this.cardHolderView = (CVMInfoItemView) findViewById(R.id.card_holder);
        this.aliasView = (CVMInfoItemView) findViewById(R.id.card_alias);
        this.nextButton = (TextView) findViewById(R.id.next);
    }

    private void bindListeners() {
        // The listener objects take this activity so they can call its static forward methods.
        this.validateDateView.setEditTextOnClickListener(new DateEditClickListener(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
        // Each field gets its own watcher, and an edit in any of them re-evaluates the Next
        // button.
        this.cvvView.setTextChangeListener(new TextChangeListenerImpl());
        this.cardHolderView.setTextChangeListener(new TextChangeListenerImpl());
        this.validateDateView.setTextChangeListener(new TextChangeListenerImpl());
        this.aliasView.setTextChangeListener(new TextChangeListenerImpl());
        this.cvvView.setHintImgClickListener(new CvvHintClickListener(this));
        this.validateDateView.setHintImgClickListener(new DateHintClickListener(this));
        this.cvvView.setOnEditTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The error is cleared on every focus change and set again only when focus leaves
                // a non-empty CVV that fails isCvvValid: leaving with "12" shows the error, while
                // leaving it empty shows none.
                ApplyZapperCardActivity.this.cvvView.setErrorTipTextLayout("");
                if (!hasFocus && !TextUtils.isEmpty(ApplyZapperCardActivity.this.cvvView.getText()) && !ApplyZapperCardActivity.this.isCvvValid(ApplyZapperCardActivity.this.cvvView.getText())) {
                    ApplyZapperCardActivity.this.cvvView.setErrorTipTextLayout(ApplyZapperCardActivity.this.getString(R.string.nfc_input_legal_cvvcode_toast));
                }
            }
        });
    }

    private void onValidateDateClick(View view) {
        // A tap that WalletDoubleClickUtil treats as a repeat on the date field's id is ignored.
        if (!WalletDoubleClickUtil.isDoubleClick(R.id.validate_date)) {
            showDatePicker();
        }
    }

    private void onNextClick(View view) {
        // Without a connection the user only gets a toast, and no confirmation dialog is shown.
        if (NetworkUtil.isNetworkConnected(this)) {
            showConfirmDialog();
        } else {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
        }
    }

    private void onCvvTipClick(View v) {
        // The tip text is formatted with 3, the same length that isCvvValid requires.
        showTipDialog(this, getString(R.string.huaweipay_tips_cvv2_title), R.drawable.cvv2_tip, getString(R.string.bankcard_tips_cvv2, new Object[]{Integer.valueOf(3)}));
    }

    private void onDateTipClick(View v) {
        showTipDialog(this, getString(R.string.huaweipay_tips_date_title), R.drawable.dead_date_tip, getString(R.string.bankcard_tips_date));
    }

    private void showConfirmDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog((Context) this);
        // Touching outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.bankcard_confirm_cardinfo_hint));
        dialog.setNegativeButton(getString(R.string.cancel), CancelClickListener.INSTANCE);
        dialog.setPositiveButton(getString(R.string.huaweipay_sure), new ConfirmClickListener(this));
        dialog.show();
    }

    private void onConfirmApply(DialogInterface dialog, int which) {
        // Reads all four fields as they stand when the user confirms and sends them with the card
        // number taken from the intent in initCardNumber.
        String expDate = this.validateDateView.getText();
        String userName = this.cardHolderView.getText();
        String cvv = this.cvvView.getText();
        String cardNickName = this.aliasView.getText();
        getPresenter().applyCard(this.cardNumber, expDate, userName, cvv, cardNickName);
    }

    private void initCardNumber() {
        Intent safeIntent = new SafeIntent(getIntent());
        // The key must match the one that startActivity writes; if the extra is absent, cardNumber
        // is null and is passed on as such.
        this.cardNumber = safeIntent.getStringExtra("card_number_intent_key");
        this.cardNumDisplayView.setCardNumber(this.cardNumber);
    }

    public void gotoBindCardSuccessPage(String issuerId) {
        Intent intent = new SafeIntent(new Intent());
        // The success screen is addressed by explicit package and class name, and the issuer id
        // goes under both refId and issuer_id.
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
        intent.putExtra("refId", issuerId);
        intent.putExtra("issuer_id", issuerId);
        intent.putExtra("key_enterance", 0);
        SafeStartActivityUtil.startActivity((Activity) this, intent);
        // Finishing removes this form, so going back from the success screen does not land on it
        // again.
        finish();
    }

    public void showApplyCardFaileView(String message, String code) {
        // The message is shown in a simple dialog with a confirm button and no click listener.
        DialogUtil.showSimpleDialog(this, getString(R.string.huaweipay_note), message, getString(R.string.confirm), null);
    }

    private void updateNextButtonState() {
        // Starts enabled and switches off if any visible field fails, while hidden fields are
        // ignored. With CVV "123" and the holder and alias filled but the date empty, the date
        // check disables the button.
        this.nextButton.setEnabled(true);
        if ((this.cvvView.getVisibility() == View.VISIBLE && !isCvvValid(this.cvvView.getText())) || ((this.cardHolderView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.cardHolderView.getText())) || ((this.validateDateView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.validateDateView.getText())) || (this.aliasView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.aliasView.getText()))))) {
            this.nextButton.setEnabled(false);
        }
    }

    private boolean isCvvValid(String cvv) {
        // Valid means exactly three characters; the digit-only key listener on the field limits
        // what can be typed.
        return cvv != null && cvv.length() == 3;
    }

    private void showDatePicker() {
        Calendar calendar1 = Calendar.getInstance();
        // With no date entered, the picker opens on the current month and day one year ahead.
        int year2Show = calendar1.get(Calendar.YEAR) + 1;
        int month2Show = calendar1.get(Calendar.MONTH);
        int day2Show = calendar1.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(this.validateDateView.getText())) {
            // The field holds "MM/yyyy" as written by onDateSet: "07/2027" splits into "07" and
            // "2027", giving month index 6 and year 2027, and a part that cannot be parsed keeps
            // its default.
            String[] splits = this.validateDateView.getText().split("\\/");
            month2Show = StringUtil.parseInt(splits[0], month2Show) - 1;
            year2Show = StringUtil.parseInt(splits[1], year2Show);
        }
        // The current time is the minimum, so dates before now cannot be picked.
        long minDate = System.currentTimeMillis();
        CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog((Context) this, new DateSetListenerImpl(), year2Show, month2Show, day2Show, false);
        datePickerDialog.setMinDate(minDate);
        datePickerDialog.show(false);
    }

    public ApplyZapperCardPresenter createPresenter(Intent intent) {
        return new ApplyZapperCardPresenter();
    }

    /** An error from the apply flow is shown as a short toast. */
    @Override
    public void showErrorMessage(String message) {
        showToastText(message, 0);
    }

    public void toShowProgress(String message) {
        showProgress(message);
    }

    public void toCancelProgress() {
        cancelProgress();
    }

    @Override
    public void dismissLoading() {
        toCancelProgress();
    }

    public static void startActivity(Activity activity, String cardNUmber) {
        // A null activity or an empty card number launches nothing, so this screen never opens
        // through here without a number.
        if (activity != null && !TextUtils.isEmpty(cardNUmber)) {
            Intent intent = new Intent(activity, ApplyZapperCardActivity.class);
            intent.putExtra("card_number_intent_key", cardNUmber);
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    }

    /**
     * Shows an image and explanatory text in a dialog with custom content; back presses and
     * outside touches do not dismiss it.
     */
    private static void showTipDialog(Activity activity, String title, int imgRes, String infoMessage) {
        HwDialogInterface dialog = WidgetBuilder.createDialog((Context) activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.nfc_info_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.info_body_image)).setImageResource(imgRes);
        ((TextView) dialogView.findViewById(R.id.info_body_txt)).setText(infoMessage);
        // The title is optional and is left unset when empty.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setNegativeButton(activity.getString(R.string.know_the_policy), KnowPolicyClickListener.INSTANCE);
        dialog.setCustomContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void noOpDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Must restore the same three fields that onSaveInstanceState writes, so entered values survive
     * recreation.
     */
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.cardHolderView.restoreState(savedInstanceState);
        this.aliasView.restoreState(savedInstanceState);
        this.validateDateView.restoreState(savedInstanceState);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the holder, alias and date fields are saved; the CVV is not kept across recreation.
        super.onSaveInstanceState(outState);
        this.cardHolderView.saveState(outState);
        this.aliasView.saveState(outState);
        this.validateDateView.saveState(outState);
    }

    // Entry points used by the listener classes to reach the private handlers.
    public static void forwardCvvTipClick(ApplyZapperCardActivity forwardTarget, View arg1) {
        forwardTarget.onCvvTipClick(arg1);
    }

    public static void forwardDateTipClick(ApplyZapperCardActivity forwardTarget, View arg1) {
        forwardTarget.onDateTipClick(arg1);
    }

    public static void forwardConfirmApply(ApplyZapperCardActivity forwardTarget, DialogInterface arg1, int arg2) {
        forwardTarget.onConfirmApply(arg1, arg2);
    }

    /**
     * These two take no activity, because their handlers are static and act only on the dialog
     * passed in.
     */
    public static void forwardNoOpDialogClick(DialogInterface arg0, int arg1) {
        noOpDialogClick(arg0, arg1);
    }

    public static void forwardDismissDialog(DialogInterface arg0, int arg1) {
        dismissDialog(arg0, arg1);
    }

    public static void forwardNextClick(ApplyZapperCardActivity forwardTarget, View arg1) {
        forwardTarget.onNextClick(arg1);
    }

    public static void forwardValidateDateClick(ApplyZapperCardActivity forwardTarget, View arg1) {
        forwardTarget.onValidateDateClick(arg1);
    }

    /**
     * Both accessors return this activity itself to callers of the view interface.
     */
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    class DateSetListenerImpl implements DatePickerDialog.OnDateSetListener {
        private DateSetListenerImpl() {
        }

        /**
         * The picker's month is zero-based: choosing March 2027 arrives as month 2, becomes 3 and
         * is padded to "03", so the field reads "03/2027". The day is dropped.
         */
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            int displayMonth = month + 1;
            String monthText = displayMonth <= 9 ? "0" + displayMonth : String.valueOf(displayMonth);
            ApplyZapperCardActivity.this.validateDateView.setText(monthText + "/" + year);
        }
    }

    class TextChangeListenerImpl implements TextWatcher {
        private TextChangeListenerImpl() {
        }

        /**
         * Only this callback acts, after the edit has been applied, so the check sees the new
         * text.
         */
        public void afterTextChanged(Editable editable) {
            ApplyZapperCardActivity.this.updateNextButtonState();
        }

        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }
}
