/*
 * Collects the details needed to apply for a card whose number arrives as an intent extra, and
 * sends them to the presenter after the user confirms. startWithCardNumber puts the number in the
 * intent. onCreate then builds the views, wires listeners, reads the number and posts an event
 * asking the instruction page to close. Every text edit re-runs updateNextButtonState, and the
 * next button leads through a network check and a confirm dialog to
 * ApplyZapperCardPresenter.applyCard. The presenter answers through showApplyResult,
 * showErrorMessage or showBindCardSuccess.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.yearmonthdate.YearMonthDateUtile;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialcommon.api.base.mvp.MvpBaseActivity;
import com.huawei.wallet.business.financialcommon.api.widget.CVMInfoItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardNumDisplayView;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.BusEventCloseZapperInstructionPage;
import com.huawei.wallet.business.financialoversea.zapper.presenter.impl.ApplyZapperCardPresenter;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.IApplyZapperCardView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class ApplyZapperCardActivity extends
    MvpBaseActivity<ApplyZapperCardPresenter> implements IApplyZapperCardView {
    /**
     * Extra key written by startWithCardNumber and read back by initData; both must use this same
     * constant.
     */
    public static final String CARD_NUMBER_INTENT_KEY = "card_number_intent_key";
    /**
     * The security code must have exactly this many characters; the same number is also inserted
     * into the CVV tip text.
     */
    public static final int CVV_LENGTH = 3;
    public CardNumDisplayView cardNumDisplayView;
    public CVMInfoItemView validateDateView;
    public CVMInfoItemView safeCodeView;
    public CVMInfoItemView cardHolderView;
    public CVMInfoItemView cardAliasView;
    public TextView nextButton;

    /**
     * Filled once in initData from the launching intent and passed unchanged to applyCard when the
     * user confirms.
     */
    public String cardNumber;

    /**
     * Returns without launching when context is null or the number is null or empty, so the screen
     * never opens without a card number.
     */
    public static void startWithCardNumber(Context context, String cardNumber) {
        if (context == null || TextUtils.isEmpty(cardNumber)) {
            return;
        }
        Intent intent = new Intent(context, ApplyZapperCardActivity.class);
        intent.putExtra(CARD_NUMBER_INTENT_KEY, cardNumber);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public ApplyZapperCardPresenter createPresenter(Intent paramIntent) {
        return new ApplyZapperCardPresenter();
    }

    /**
     * Must run after initView, because cardNumDisplayView is only assigned there.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        cardNumber = intent.getStringExtra(CARD_NUMBER_INTENT_KEY);
        cardNumDisplayView.setCardNumber(cardNumber);
    }

    /**
     * Each of the four fields gets its own TextChangeListenerImpl, but all of them only re-run
     * updateNextButtonState. The date field's click opens a picker, because initView makes that
     * field click-only.
     */
    private void initListener() {
        validateDateView.setEditTextOnClickListener(v -> onValidateDateClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));
        safeCodeView.setTextChangeListener(new TextChangeListenerImpl());
        cardHolderView.setTextChangeListener(new TextChangeListenerImpl());
        validateDateView.setTextChangeListener(new TextChangeListenerImpl());
        cardAliasView.setTextChangeListener(new TextChangeListenerImpl());
        safeCodeView.setHintImgClickListener((v) -> onCvv2TipClick(v));
        validateDateView.setHintImgClickListener((v) -> onDateTipClick(v));

        safeCodeView.setOnEditTextFocusChangeListener((v, hasFocus) -> onSafeCodeFocusChange(v, hasFocus));
    }

    /**
     * Checks length only; the digits-only key listener set in initView already limits the
     * characters. For example, "12" gives false, "123" gives true and null gives false.
     */
    public final boolean isValidCvv(String s) {
        return s != null && s.length() == CVV_LENGTH;
    }

    /**
     * Starts from enabled and lets any visible field that fails its check disable the button;
     * hidden fields are skipped. Example: CVV "12" with the other fields filled leaves the button
     * disabled. This runs only on text changes, so before the first edit the button keeps whatever
     * state the layout gives it.
     */
    private void updateNextButtonState() {
        nextButton.setEnabled(true);
        if (safeCodeView.getVisibility() == View.VISIBLE && !isValidCvv(safeCodeView.getText())) {
            nextButton.setEnabled(false);
        }

        if (cardHolderView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cardHolderView.getText())) {
            nextButton.setEnabled(false);
        }

        if (validateDateView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(validateDateView.getText())) {
            nextButton.setEnabled(false);
        }

        if (cardAliasView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cardAliasView.getText())) {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Receives the date string chosen in the picker registered by onValidateDateClick.
     */
    public final void setValidateDate(String date) {
        validateDateView.setText(date);
    }

    /**
     * The security code is masked, limited to digits and excluded from the view's own state
     * saving. onSaveInstanceState likewise leaves it out, so a recreated screen asks for it again.
     */
    private void initView() {
        cardNumDisplayView = (CardNumDisplayView) findViewById(R.id.card_num_display_view);
        validateDateView = (CVMInfoItemView) findViewById(R.id.validate_date);
        validateDateView.makeEditTextClickOnly();
        safeCodeView = (CVMInfoItemView) findViewById(R.id.safe_code);
        safeCodeView.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        safeCodeView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        safeCodeView.getEditText().setSaveEnabled(false);
        cardHolderView = (CVMInfoItemView) findViewById(R.id.card_holder);
        cardAliasView = (CVMInfoItemView) findViewById(R.id.card_alias);
        nextButton = (TextView) findViewById(R.id.next);
    }

    /**
     * The error tip is cleared on every focus change. It is set again only when focus leaves a
     * non-empty code of the wrong length, so an empty field never shows the tip.
     */
    @HAInstrumented
    public final void onSafeCodeFocusChange(View v, boolean hasFocus) {
        safeCodeView.setErrorTipTextLayout("");
        if (!hasFocus && !TextUtils.isEmpty(safeCodeView.getText()) && !isValidCvv(safeCodeView.getText())) {
            safeCodeView.setErrorTipTextLayout(getString(R.string.nfc_input_legal_cvvcode_toast));
        }
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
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
    public void showLoading(String message) {
        showProgress(message);
    }

    /**
     * A repeated click on the date field is only recorded for analytics. Otherwise the shared
     * picker instance is shown and its callback is replaced with one that writes the chosen date
     * into this screen.
     */
    @HAInstrumented
    private void onValidateDateClick(View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(R.id.validate_date)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        YearMonthDateUtile.getInstance().showDatePicker(this, true);
        YearMonthDateUtile.getInstance().setDateChooseListener(date -> setValidateDate(date));
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Without a network connection a toast is shown and no dialog opens, so applyCard is never
     * reached offline.
     */
    @HAInstrumented
    private void onNextClick(View v) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        showConfirmDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Touching outside does not close the dialog. Only the positive button leads to applyCard; the
     * negative button just records the click.
     */
    public final void showConfirmDialog() {
        HwDialogInterface commonDialog = WidgetBuilder.createDialog(this);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setMessage(getString(R.string.bankcard_confirm_cardinfo_hint));
        commonDialog.setNegativeButton(getString(R.string.cancel),
            (dialog, which) -> onCancelDialogClick(dialog, which));
        commonDialog.setPositiveButton(getString(R.string.huaweipay_sure),
            (dialog, which) -> onConfirmClick(dialog, which));
        commonDialog.show();
    }

    /**
     * Reads the text of all four fields at confirm time, including any that are hidden, and passes
     * them with the stored card number.
     */
    @HAInstrumented
    public final void onConfirmClick(DialogInterface dialog, int which) {
        String cardExpiry = validateDateView.getText();
        String cardHolderName = cardHolderView.getText();
        String cvv2 = safeCodeView.getText();
        String cardAlias = cardAliasView.getText();
        getPresenter().applyCard(cardNumber, cardExpiry, cardHolderName, cvv2, cardAlias);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    private void onCvv2TipClick(View v) {
        showTipDialog(this, getString(R.string.huaweipay_tips_cvv2_title),
            R.drawable.cvv2_tip, getString(R.string.bankcard_tips_cvv2, CVV_LENGTH));
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onDateTipClick(View v) {
        showTipDialog(this, getString(R.string.huaweipay_tips_date_title),
            R.drawable.dead_date_tip, getString(R.string.bankcard_tips_date));
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Static so that it only depends on the activity it is given. The content is inflated without
     * a parent and attached as a custom view. The title is set only when it is non-empty. Back and
     * outside touches are disabled, so the single button, which dismisses the dialog, is the only
     * way to close it.
     */
    private static void showTipDialog(Activity activity, String title, int imgId, String desc) {
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activity);

        View dialogContentView = LayoutInflater.from(activity).inflate(R.layout.nfc_info_dialog, null);
        ImageView infoBodyImg = (ImageView) dialogContentView.findViewById(R.id.info_body_image);
        TextView infoBodyTxt = (TextView) dialogContentView.findViewById(R.id.info_body_txt);
        infoBodyImg.setImageResource(imgId);
        infoBodyTxt.setText(desc);

        if (!TextUtils.isEmpty(title)) {
            hwDialogInterface.setTitle(title);
        }

        hwDialogInterface.setNegativeButton(activity.getString(R.string.know_the_policy),
            (dialog, which) -> onKnowPolicyClick(dialog, which));
        hwDialogInterface.setCustomContentView(dialogContentView);
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setCanceledOnTouchOutside(false);
        hwDialogInterface.show();
    }

    @HAInstrumented
    public static void onKnowPolicyClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onCancelDialogClick(DialogInterface dialog, int which) {
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and initView must run
     * before initListener and initData use the view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIUtil.setFullScreenCompat(getWindow(), true);

        showHead(R.string.huaweipay_input_card_info);

        setContentView(R.layout.zapper_apply_card_layout);
        initView();
        initListener();
        initData();
        EventBus.getDefault().post(new BusEventCloseZapperInstructionPage());
    }

    /**
     * The same three fields are restored here that onSaveInstanceState saves into the bundle.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Runs after onCreate, so the views assigned in initView already exist when their state is
        // restored.
        cardHolderView.restoreState(outState);
        cardAliasView.restoreState(outState);
        validateDateView.restoreState(outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves only holder name, alias and expiry; the security code is deliberately not put in
        // the bundle.
        super.onSaveInstanceState(outState);
        cardHolderView.saveState(outState);
        cardAliasView.saveState(outState);
        validateDateView.saveState(outState);
    }

    @Override
    public void dismissLoading() {
        cancelProgress();
    }

    /**
     * Holds no state, so one instance per field is equivalent to sharing one. The constructor is
     * private, which limits creation to this activity.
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
            // Fires after every edit of any of the four fields, keeping the button in step with
            // the current input.
            updateNextButtonState();
        }
    }

    @Override
    public void showApplyResult(String retDesc, String retCode) {
        showAlertDialog(getString(R.string.huaweipay_note), retDesc,
            null, getString(R.string.confirm));
    }

    @Override
    public void showErrorMessage(String message) {
        showAlertDialog(getString(R.string.huaweipay_note), message, null, getString(R.string.confirm));
    }

    @Override
    public void showBindCardSuccess(String issuerId) {
        Intent intent = new Intent(this, ZapperBindCardSuccessActivity.class);
        intent.putExtra("issuer_id", issuerId);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }
}
