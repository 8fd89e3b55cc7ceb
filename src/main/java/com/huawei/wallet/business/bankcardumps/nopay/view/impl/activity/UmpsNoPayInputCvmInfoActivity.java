/*
 * Collects the cardholder verification fields that a card-opening flow asks for, shows only the
 * fields named in the intent data, and passes the entered values to the presenter when Next is
 * tapped. onCreate binds the views, then attaches listeners, then loads the data. After that, each
 * edit to the ID type, ID number, expiry, CVV or mobile field re-runs updateNextState, which keeps
 * Next disabled while any visible one of those fields is empty. The expiry field can only be
 * filled through a date picker that writes "MM/YY". Presenter callbacks either move on to the
 * OTP-method or apply-card screen and finish this one, or show a dialog whose confirm button
 * closes the page for one return code.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.presenter.impl.InputCvmInfoPresenter;
import com.huawei.wallet.business.bankcardumps.nopay.view.inter.IInputCvmInfoView;
import com.huawei.wallet.business.financialcommon.api.base.mvp.MvpBaseActivity;
import com.huawei.wallet.business.financialcommon.api.widget.CVMInfoItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardNumDisplayView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class UmpsNoPayInputCvmInfoActivity extends MvpBaseActivity<InputCvmInfoPresenter> implements IInputCvmInfoView {
    /**
     * These tokens are matched whole against the '|'-split cvmInfo list in setCvmItemsVisibility
     * to decide which of the six fields appear.
     */
    public static final String KEY_CARD_CVV = "cvv2";
    public static final String KEY_CARD_EXPIRY = "expiryDate";
    public static final String KEY_CARD_MOBILENO = "mobileNo";
    public static final String KEY_CARD_NAME = "name";
    public static final String KEY_CARD_NO = "idNo";
    public static final String KEY_CARD_TYPE = "idType";
    public static final int YEAR_OFFSET = 1;
    public static final String TAG = "UmpsNoPayInputCvmInfoPage";
    public static final int CENTURY = 100;
    public static final int MAX_SINGLE_DIGIT = 9;
    public static final int MILLENNIUM = 1000;
    public CardNumDisplayView cardNumDisplayView;
    public CVMInfoItemView cardHolderView;
    public CVMInfoItemView idTypeView;
    public CVMInfoItemView idNumberView;
    public CVMInfoItemView validateDateView;
    public CVMInfoItemView safeCodeView;
    public CVMInfoItemView mobileNumberView;
    public View nextView;

    /**
     * Writes the picked date into the expiry field as "MM/YY" and ignores the day. For example,
     * year 2031 with monthOfYear 2 gives month 3, which is padded to "03", so the field reads
     * "03/31".
     */
    public class DateSetListenerImpl implements DatePickerDialog.OnDateSetListener {
        private DateSetListenerImpl() {
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, with January as 0, so one is added before
            // formatting.
            int month = monthOfYear + 1;
            String monthText = month <= 9 ? "0" + month : String.valueOf(month);
            UmpsNoPayInputCvmInfoActivity.this.validateDateView.setText(monthText + "/" + UmpsNoPayInputCvmInfoActivity.this.formatYear(year));
        }
    }

    /**
     * Forwards the same intent data to the apply-card screen, then finishes so that Back does not
     * return to this form.
     */
    @Override
    public void showOpenCardData(UmpsNoPayOpenCardIntentData data) {
        Intent goIntent = new Intent(this, UmpsNoPayApplyCardActivity.class);
        goIntent.putExtra("KEY_UmpsNoPayOpenCardIntentData", data);
        SafeStartActivityUtil.safeStartActivity(this, goIntent);
        finish();
    }

    /**
     * Only afterTextChanged does any work: every finished edit recomputes whether Next is enabled.
     */
    public class TextChangeListenerImpl implements TextWatcher {
        private TextChangeListenerImpl() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            UmpsNoPayInputCvmInfoActivity.this.updateNextState();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Starts from enabled, and each visible field that is empty switches it off, so the result is
     * the AND of all checks. Fields set to GONE never block, and the card-holder name is not
     * checked at all. For example, cvmInfo "cvv2|expiryDate" with the expiry filled but the CVV
     * empty leaves Next disabled.
     */
    public final void updateNextState() {
        this.nextView.setEnabled(true);
        if (this.idTypeView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.idTypeView.getText())) {
            this.nextView.setEnabled(false);
        }
        if (this.idNumberView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.idNumberView.getText())) {
            this.nextView.setEnabled(false);
        }
        if (this.mobileNumberView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.mobileNumberView.getText())) {
            this.nextView.setEnabled(false);
        }
        if (this.validateDateView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.validateDateView.getText())) {
            this.nextView.setEnabled(false);
        }
        if (this.safeCodeView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.safeCodeView.getText())) {
            this.nextView.setEnabled(false);
        }
    }

    // cvmInfo is a '|'-separated list of the fields the user has to fill in
    public final void setCvmItemsVisibility(String cvmInfo) {
        // When cvmInfo is null or empty, nothing changes and every field keeps its layout-default
        // visibility. Otherwise each field is VISIBLE only if its exact token is present. For
        // example, "name|expiryDate" shows the holder and expiry fields and hides the other four,
        // while " cvv2" with a leading space would not match "cvv2".
        if (!TextUtils.isEmpty(cvmInfo)) {
            List<String> cvmList = Arrays.asList(cvmInfo.split("\\|"));
            this.cardHolderView.setVisibility(cvmList.contains(KEY_CARD_NAME) ? View.VISIBLE : View.GONE);
            this.idTypeView.setVisibility(cvmList.contains(KEY_CARD_TYPE) ? View.VISIBLE : View.GONE);
            this.idNumberView.setVisibility(cvmList.contains(KEY_CARD_NO) ? View.VISIBLE : View.GONE);
            this.mobileNumberView.setVisibility(cvmList.contains(KEY_CARD_MOBILENO) ? View.VISIBLE : View.GONE);
            this.validateDateView.setVisibility(cvmList.contains(KEY_CARD_EXPIRY) ? View.VISIBLE : View.GONE);
            this.safeCodeView.setVisibility(cvmList.contains(KEY_CARD_CVV) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The CVV edit text has saving disabled, so the framework does not restore its text after
     * recreation. The expiry field is made click-only, so its value can come only from the date
     * picker.
     */
    private void initView() {
        this.cardHolderView = (CVMInfoItemView) findViewById(R.id.card_holder);
        this.idTypeView = (CVMInfoItemView) findViewById(R.id.id_type);
        this.idNumberView = (CVMInfoItemView) findViewById(R.id.id_number);
        this.validateDateView = (CVMInfoItemView) findViewById(R.id.validate_date);
        this.safeCodeView = (CVMInfoItemView) findViewById(R.id.safe_code);
        this.safeCodeView.getEditText().setSaveEnabled(false);
        this.mobileNumberView = (CVMInfoItemView) findViewById(R.id.mobile_number);
        this.nextView = findViewById(R.id.next);
        this.cardNumDisplayView = (CardNumDisplayView) findViewById(R.id.card_num_display_view);
        this.validateDateView.makeEditTextClickOnly();
    }

    /**
     * The card-holder field gets no text listener, which matches updateNextState not checking it.
     */
    private void initListener() {
        this.validateDateView.setEditTextOnClickListener(view -> onValidateDateClick(view));
        this.nextView.setOnClickListener(view -> onNextClick(view));
        this.idNumberView.setTextChangeListener(new TextChangeListenerImpl());
        this.idTypeView.setTextChangeListener(new TextChangeListenerImpl());
        this.validateDateView.setTextChangeListener(new TextChangeListenerImpl());
        this.safeCodeView.setTextChangeListener(new TextChangeListenerImpl());
        this.mobileNumberView.setTextChangeListener(new TextChangeListenerImpl());
        this.safeCodeView.setHintImgClickListener(view -> onCvv2HintClick(view));
        this.validateDateView.setHintImgClickListener(view -> onDateHintClick(view));
    }

    /**
     * Missing intent data finishes the activity, and the return stops the rest of setup from
     * running. updateNextState is called directly here because no text change has happened yet to
     * set Next's initial state.
     */
    private void initData() {
        UmpsNoPayOpenCardIntentData itemsData = (UmpsNoPayOpenCardIntentData) new SafeIntent(getIntent()).getSerializableExtra("KEY_UmpsNoPayOpenCardIntentData");
        if (itemsData == null) {
            finish();
            return;
        }
        this.safeCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.mobileNumberView.setInputType(InputType.TYPE_CLASS_PHONE);
        this.cardNumDisplayView.setCardNumber(itemsData.getCardNo());
        setCvmItemsVisibility(itemsData.getCvmInfo());
        updateNextState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run first, because initListener and initData both use the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        showHead(R.string.huaweipay_input_card_info);
        setContentView(R.layout.activity_umps_nopay_input_cvm_info_layout);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Restores the same five fields that onSaveInstanceState saved. The CVV field is left out,
        // so its value is never carried across recreation.
        super.onRestoreInstanceState(savedInstanceState);
        this.cardHolderView.restoreState(savedInstanceState);
        this.idTypeView.restoreState(savedInstanceState);
        this.idNumberView.restoreState(savedInstanceState);
        this.validateDateView.restoreState(savedInstanceState);
        this.mobileNumberView.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The CVV field is deliberately not saved, matching setSaveEnabled(false) in initView.
        super.onSaveInstanceState(outState);
        this.cardHolderView.saveState(outState);
        this.idTypeView.saveState(outState);
        this.idNumberView.saveState(outState);
        this.validateDateView.saveState(outState);
        this.mobileNumberView.saveState(outState);
    }

    @Override
    public void showCvmInfo(String url, final String code) {
        // The url argument is shown as the dialog message. The code is captured so that the
        // confirm click can decide in onAlertDialogClick whether to close the page.
        showAlertDialog(getString(R.string.huaweipay_note), url, (dialog, which) -> onAlertDialogClick(code, dialog, which), getString(R.string.confirm));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            showProgressDialog(getString(R.string.bankcard_verifing_account_info));
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void showIntentData(UmpsNoPayOpenCardIntentData openCardIntentData) {
        Intent goIntent = new Intent(this, UmpsNoPayOtpMethodSelectActivity.class);
        goIntent.putExtra("KEY_UmpsNoPayOpenCardIntentData", openCardIntentData);
        SafeStartActivityUtil.safeStartActivity(this, goIntent);
        finish();
    }

    // Keeps the last two digits of the year, zero-padded
    public final String formatYear(int year) {
        // Because year % 1000 % 100 equals year % 100 for non-negative years, 2031 gives 31 and
        // returns "31", while 2105 gives 5 and returns "05".
        int correctYear = year % 1000 % 100;
        if (correctYear > 9) {
            return String.valueOf(correctYear);
        }
        return "0" + correctYear;
    }

    @HAInstrumented
    private void onNextClick(View view) {
        getPresenter().submitCvmInfo(this.idTypeView.getText(), this.idNumberView.getText(), this.validateDateView.getText(), this.safeCodeView.getText(), this.mobileNumberView.getText());
        NfcHianalyticsUtil.reportUserEventWithPage("action_next_step", TAG);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onCvv2HintClick(View view) {
        showTipDialog(this, getString(R.string.huaweipay_tips_cvv2_title), R.drawable.cvv2_tip, getString(R.string.bankcard_tips_cvv2, Integer.valueOf(3)));
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onValidateDateClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(R.id.validate_date)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        showDatePicker();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public InputCvmInfoPresenter createPresenter(Intent intent) {
        return new InputCvmInfoPresenter(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showErrorMessage(String message) {
    }

    public final void showDatePicker() {
        // Calendar field 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH, so the picker opens on
        // today's month and day one year ahead. The minimum date is now, so past dates cannot be
        // picked.
        Calendar calendar = Calendar.getInstance();
        CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(this, new DateSetListenerImpl(), calendar.get(1) + 1, calendar.get(2), calendar.get(5), false);
        datePickerDialog.setMinDate(System.currentTimeMillis());
        datePickerDialog.showDialog(false);
    }

    @HAInstrumented
    public final void onDateHintClick(View view) {
        showTipDialog(this, getString(R.string.huaweipay_tips_date_title), R.drawable.dead_date_tip, getString(R.string.bankcard_tips_date));
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onTipDialogClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Builds a tip dialog from the nfc_info_dialog layout with an image and text, and adds a title
     * only when one is given. It cannot be cancelled by Back or an outside touch, so its single
     * button is the only way to close it.
     */
    public static void showTipDialog(Activity activity, String title, int img, String content) {
        DialogInterface.OnClickListener listener = (dialog, which) -> onTipDialogClick(dialog, which);
        HwDialogInterface builder = WidgetBuilder.createDialog(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View customView = layoutInflater.inflate(R.layout.nfc_info_dialog, null);
        ImageView imageView = (ImageView) customView.findViewById(R.id.info_body_image);
        TextView textTipsView = (TextView) customView.findViewById(R.id.info_body_txt);
        imageView.setImageResource(img);
        textTipsView.setText(content);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setNegativeButton(activity.getString(R.string.know_the_policy), listener);
        builder.setCustomContentView(customView);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    @HAInstrumented
    public final void onAlertDialogClick(String retCode, DialogInterface dialog, int which) {
        // Parsing with Integer.MIN_VALUE as the fallback means a null or non-numeric code never
        // matches. Only return code 12095 finishes the page, and any other code just reports the
        // click.
        if (12095 == StringUtil.parseInt(retCode, Integer.MIN_VALUE)) {
            finish();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
