/*
 * Collects the holder details for a card number passed in the arguments. These are an expiry date
 * chosen through a picker, an optional three-digit CVV2 typed on an in-app number keyboard, a
 * holder name, and a billing address from a child MasterCardRiskInfoFragment. Each input EditText
 * and its error tip layout are kept in two maps keyed "validDate", "cvv2" and "holderName". When a
 * CVV2 is required, Next stays disabled until the CVV2 and the date both pass their checks. On
 * Next, the values are added to the same arguments Bundle: a riskInfo string, the encrypted CVV2
 * and a SHA-256 digest of the card number. The presenter then receives that Bundle to move on.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McInputCardInfo;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl.McCardInfoPresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.inter.IMcCardInfoView;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.util.InputCardNumUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterCardCardInfoFragment extends BaseLifeCycleReportDialogFragment implements IMcCardInfoView {
    private TextView nextButton;

    private Activity activity;

    private Bundle params;

    private Context context;

    private boolean showCvv2;

    /**
     * The "cvv2" entry exists only when showCvv2 is true. Code that calls get("cvv2") relies on
     * CVV2 being shown.
     */
    private Map<String, EditText> inputViews = new HashMap();

    private Map<String, HwErrorTipTextLayout> errorTipLayouts = new HashMap();

    private HwPayKeyBoardView keyBoard;

    private MasterCardRiskInfoFragment riskInfoFragment;

    private McCardInfoPresenter presenter;

    private RelativeLayout validTimeLayout;

    private RelativeLayout cvv2Layout;

    private RelativeLayout nameLayout;

    private TextView moreButton;

    /**
     * The plain card number from the arguments. onNextClick removes its key from the Bundle before
     * forwarding it.
     */
    private String cardNum;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Cached for the date picker, the info dialogs and the input method calls made later from
        // listeners.
        this.activity = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mastercard_input_card_info_layout, container, false);
        // Without arguments, finishing the activity has already been requested, so the view is
        // returned without being set up.
        if (!initParams()) {
            return view;
        }
        initViews(view);
        setupRiskInfo();
        bindClicks();
        return view;
    }

    private boolean initParams() {
        params = getArguments();
        if (params == null) {
            LogMasterCard.warn("MasterCardCardInfoFrag", "initParams params is null", false);
            getActivity().finish();
            return false;
        }
        // getBoolean returns false for a missing key, so the CVV2 field is then never set up.
        showCvv2 = params.getBoolean("isShowCvv2");
        cardNum = params.getString("cardNum");
        return true;
    }

    private void initViews(View view) {
        validTimeLayout = (RelativeLayout) view.findViewById(R.id.mc_icil_valid_time);
        cvv2Layout = (RelativeLayout) view.findViewById(R.id.mc_icil_cvv2);
        nameLayout = (RelativeLayout) view.findViewById(R.id.mc_icil_name);
        moreButton = (TextView) view.findViewById(R.id.mc_icil_more);
        nextButton = (TextView) view.findViewById(R.id.mc_icil_next);
        keyBoard = (HwPayKeyBoardView) view.findViewById(R.id.mc_icil_keyboard);
        // initCvv2Field disables nextButton and configures keyBoard, so both must already be
        // looked up.
        initValidDateField();
        initCvv2Field();
        initNameField();
    }

    private void setupRiskInfo() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        riskInfoFragment = new MasterCardRiskInfoFragment();
        // The child fragment supplies the billing address. commit is asynchronous, but
        // riskInfoFragment is read only later, when Next is tapped.
        fragmentTransaction.add(R.id.mc_icil_riskInfo_container, riskInfoFragment);
        fragmentTransaction.commit();
        presenter = new McCardInfoPresenter(this);
    }

    private void bindClicks() {
        moreButton.setOnClickListener(v -> onMoreClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));
        setKeyBoardListener();
    }

    private void onMoreClick(View v) {
        // Hides the in-app keyboard together with the More button that is shown with it.
        keyBoard.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    private void onNextClick(View v) {
        LogMasterCard.info("MasterCardCardInfoFrag", "next click.", false);
        presenter.dataValidCheck();
        McInputCardInfo cardInfo = new McInputCardInfo();
        cardInfo.setMcBillingAddress(riskInfoFragment.collectRiskInfo());
        cardInfo.setName(inputViews.get("holderName").getText().toString());
        // The field text is split on "/". For example, "08/27" gives month "08" and year "27".
        // Text without a slash leaves the expiry unset.
        String[] validDateArray = inputViews.get("validDate").getText().toString().split("/");
        if (validDateArray.length > 1) {
            cardInfo.setExpDateMonth(validDateArray[0]);
            cardInfo.setExpDateYear(validDateArray[1]);
        }
        cardInfo.setPan(cardNum);
        // Drops the plain card number key from the Bundle, which is forwarded below.
        params.remove("cardNum");
        presenter.cardInfoCollect();
        params.putString("mineType", "text/html");
        params.putString("riskInfo", cardInfo.inputStr());
        if (showCvv2) {
            String cvv2 = inputViews.get("cvv2").getText().toString();
            // The CVV2 is added only when its field exists, and it is stored encrypted through
            // CommonAegisAESManager rather than as typed text.
            params.putString("cvv2", CommonAegisAESManager.getInstance().encryptAegisPersistent(cvv2));
        }
        // The card number is passed on under "fpanDigest" as its SHA-256 hash.
        String cardNumSHA256 = SHA_256.encrypt(cardNum, null);
        params.putString("fpanDigest", cardNumSHA256);
        // The same arguments Bundle, now holding riskInfo, mineType, cvv2 and fpanDigest, is
        // handed on.
        presenter.jumpToCardInstructionActivity(params);
    }

    // The in-app numeric keyboard edits the CVV2 field directly
    private void setKeyBoardListener() {
        keyBoard.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int num) {
                EditText cvv2View = inputViews.get("cvv2");
                Editable editable = cvv2View.getText();
                // Inserts the digit at the cursor. The field's three-character LengthFilter still
                // applies, because TextView installs its filters on its Editable.
                int index = cvv2View.getSelectionStart();
                editable.insert(index, "" + num);
            }

            @Override
            public void onHideKeyClick() {
                keyBoard.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyClick() {
                EditText cvv2View = inputViews.get("cvv2");
                Editable editable = cvv2View.getText();
                int index = cvv2View.getSelectionStart();
                // At index 0 there is no character before the cursor to delete.
                if (editable != null && index > 0) {
                    editable.delete(index - 1, index);
                }
            }

            @Override
            public void onDelKeyLongClick() {
                EditText cvv2View = inputViews.get("cvv2");
                if (cvv2View != null) {
                    // A long press clears the whole field and refocuses it, which triggers
                    // onCvv2FocusChange and keeps the in-app keyboard visible.
                    cvv2View.setText((CharSequence) null);
                    if (!cvv2View.isFocused()) {
                        cvv2View.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    public void showCheckCardErrorInfo(String npi) {
    }

    @Override
    public void toShowProgress(String message) {
    }

    @Override
    public void toCancelProgress() {
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void showToast(String message, int duration) {
    }

    @Override
    public void showToast(int id, int duration) {
    }

    @Override
    public boolean isInMultiWindowMode() {
        return false;
    }

    private void initValidDateField() {
        TextView title = validTimeLayout.findViewById(R.id.cardinfo_title_tx);
        title.setText(getString(R.string.hwpay_cardinfo_id_visa_date));
        ClearEditTextWithLine inputView = validTimeLayout.findViewById(R.id.cardinfo_input_edittx);
        inputView.setClickable(true);
        // Not focusable and without a cursor, so a tap opens the date picker instead of the soft
        // keyboard. The picker fills the field.
        inputView.setFocusable(false);
        inputView.setCursorVisible(false);
        inputView.setClearFunctionEnable(false);
        inputView.setHint(R.string.bankcard_credit_card_vaild_date);
        Drawable arrow = getResources().getDrawable(R.drawable.ic_public_arrow_right);
        if (arrow != null) {
            // In right-to-left languages the arrow goes on the left side so it stays at the
            // trailing edge.
            if (RtlUtil.isRtlLanguage()) {
                inputView.setCompoundDrawablesWithIntrinsicBounds(arrow, null, null, null);
            } else {
                inputView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            }
        }
        HwErrorTipTextLayout errorTip = validTimeLayout.findViewById(R.id.errortip_edittext_layout);
        inputView.setOnClickListener(v -> onValidDateClick(inputView, errorTip, v));
        inputViews.put("validDate", inputView);
        errorTipLayouts.put("validDate", errorTip);
        ImageView tipsImg = (ImageView) validTimeLayout.findViewById(R.id.cardinfo_tips_img);
        InputCardNumUtil.showViews(tipsImg, (ImageView) validTimeLayout.findViewById(R.id.cardinfo_mark_img), validTimeLayout.findViewById(R.id.cardinfo_mark_blank));
        tipsImg.setOnClickListener(v -> onTipsClick(v));
    }

    private void onValidDateClick(ClearEditTextWithLine inputView, HwErrorTipTextLayout errorTip, View v) {
        keyBoard.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        InputCardNumUtil.showValidDatePicker(activity, inputView, errorTip, false, nextButton);
    }

    private void onTipsClick(View v) {
        InputCardNumUtil.showInfoDialog(activity, 2);
    }

    private void initCvv2Field() {
        // When no CVV2 is needed, nothing below runs: Next stays enabled and the "cvv2" keys are
        // never added to the maps.
        if (!showCvv2) {
            return;
        }
        TextView title = (TextView) cvv2Layout.findViewById(R.id.cardinfo_title_tx);
        title.setText(R.string.secure_code);
        ClearEditTextWithLine inputView = (ClearEditTextWithLine) cvv2Layout.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout errorTip = (HwErrorTipTextLayout) cvv2Layout.findViewById(R.id.errortip_edittext_layout);
        inputViews.put("cvv2", inputView);
        errorTipLayouts.put("cvv2", errorTip);
        inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Caps the masked CVV2 at three characters.
        InputFilter.LengthFilter mLenFilter = new InputFilter.LengthFilter(3);
        inputView.setFilters(new InputFilter[]{mLenFilter});
        inputView.setHint(R.string.huaweipay_cvv2_tip);
        // Next starts disabled until updateNextButtonState finds a valid CVV2 and date.
        this.nextButton.setEnabled(false);
        this.keyBoard.isConfirmIconShow(false);
        // The system soft input is turned off for this field, so digits come from
        // HwPayKeyBoardView.
        InputCardNumUtil.disableSoftInput(inputView, activity);
        EditTextUtil.getEditTextChanged(inputView, new IEditTextChanged() {
            @Override
            public void onTextChanged(String name, String content) {
                // On every CVV2 change, any shown system keyboard is hidden, the in-app keyboard
                // is shown and the Next state is re-evaluated.
                if (InputCardNumUtil.isSoftInputShown(activity)) {
                    Object imm = activity.getSystemService("input_method");
                    if (imm instanceof InputMethodManager) {
                        InputMethodManager inputManager = (InputMethodManager) imm;
                        inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
                keyBoard.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                List<String> keys = new ArrayList<>();
                keys.add("cvv2");
                keys.add("validDate");
                updateNextButtonState();
            }
        });
        initCvv2Listeners();
        ImageView tipsImg = (ImageView) cvv2Layout.findViewById(R.id.cardinfo_tips_img);
        InputCardNumUtil.showViews(tipsImg, (ImageView) cvv2Layout.findViewById(R.id.cardinfo_mark_img), cvv2Layout.findViewById(R.id.cardinfo_mark_blank));
        tipsImg.setOnClickListener(v -> onCardTipsClick(v));
    }

    private void onCardTipsClick(View v) {
        InputCardNumUtil.showInfoDialog(activity, 1);
    }

    private void initNameField() {
        TextView title = (TextView) nameLayout.findViewById(R.id.cardinfo_title_tx);
        title.setText(getString(R.string.bankcard_visa_risk_name_and_surname));
        ClearEditTextWithLine inputView = (ClearEditTextWithLine) nameLayout.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout errorTip = (HwErrorTipTextLayout) nameLayout.findViewById(R.id.errortip_edittext_layout);
        // Holder name is capped at 24 characters.
        InputFilter.LengthFilter mLenFilter = new InputFilter.LengthFilter(24);
        inputView.setFilters(new InputFilter[]{mLenFilter});
        inputViews.put("holderName", inputView);
        errorTipLayouts.put("holderName", errorTip);
        EditTextUtil.getEditTextChanged(inputViews.get("holderName"), new IEditTextChanged() {
            @Override
            public void onTextChanged(String name, String content) {
                List<String> keys = new ArrayList<>();
                keys.add("cvv2");
                keys.add("validDate");
                // Any character that is not a letter or a space, such as a digit, shows the
                // alphabetic error tip. This check does not change the Next button state.
                if (!InputCardNumUtil.isLettersAndSpace((TextView) inputViews.get("holderName"))) {
                    String npi = getString(R.string.bankcard_visa_risk_alphabetic_space);
                    InputCardNumUtil.setErrorTips(npi, errorTipLayouts.get("holderName"));
                } else {
                    InputCardNumUtil.clearError(errorTipLayouts.get("holderName"));
                }
            }
        });
    }

    /**
     * Next and the keyboard confirm icon are enabled only when the CVV2 is non-empty and valid and
     * the date is non-empty and valid. It is called from CVV2 text changes and CVV2 clicks.
     */
    private void updateNextButtonState() {
        if (!InputCardNumUtil.isCvv2Valid(inputViews.get("cvv2")) || TextUtils.isEmpty(inputViews.get("cvv2").getText())) {
            InputCardNumUtil.updateButtonState(false, nextButton);
            keyBoard.isConfirmIconShow(false);
        } else {
            if (!TextUtils.isEmpty(inputViews.get("validDate").getText()) && InputCardNumUtil.isValidDateValid(inputViews.get("validDate"))) {
                InputCardNumUtil.updateButtonState(true, nextButton);
                keyBoard.isConfirmIconShow(true);
            } else {
                InputCardNumUtil.updateButtonState(false, nextButton);
                keyBoard.isConfirmIconShow(false);
            }
            // The CVV2 error is cleared whenever the CVV2 passes its check, whatever the date
            // holds.
            InputCardNumUtil.clearError(errorTipLayouts.get("cvv2"));
        }
    }

    private void initCvv2Listeners() {
        inputViews.get("cvv2").setOnFocusChangeListener((v, hasFocus) -> onCvv2FocusChange(v, hasFocus));
        inputViews.get("cvv2").setOnClickListener(v -> onCvv2Click(v));
    }

    private void onCvv2FocusChange(View v, boolean hasFocus) {
        if (InputCardNumUtil.isSoftInputShown(activity)) {
            Object imm = activity.getSystemService("input_method");
            if (imm instanceof InputMethodManager) {
                InputMethodManager inputManager = (InputMethodManager) imm;
                inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        // Gaining focus shows the in-app keyboard, and losing focus hides it and validates the
        // CVV2.
        if (hasFocus) {
            keyBoard.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            keyBoard.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            // An empty CVV2 gets no error tip on focus loss. Only a non-empty invalid value does.
            if (!InputCardNumUtil.isCvv2Valid(inputViews.get("cvv2")) && !TextUtils.isEmpty(inputViews.get("cvv2").getText())) {
                String npi = context.getResources().getString(R.string.huaweipay_cvv2_error);
                InputCardNumUtil.setErrorTips(npi, errorTipLayouts.get("cvv2"));
            } else {
                InputCardNumUtil.clearError(errorTipLayouts.get("cvv2"));
            }
        }
    }

    private void onCvv2Click(View v) {
        // Re-shows the keyboard when it was hidden by More or the hide key while the field kept
        // focus.
        keyBoard.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        updateNextButtonState();
    }
}
