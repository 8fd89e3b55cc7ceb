/*
 * Collects a billing address through six labelled input rows and serialises it to JSON. Each setup
 * method fills one row: it sets the title, limits the input length and stores the EditText and its
 * error-tip layout in maps under a field key. All rows except country also get a validator that
 * shows or clears the error as the text changes. collectRiskInfo reads the six EditTexts back by
 * the same keys into an McRiskInfo and converts it with Gson. It must run only after onCreateView
 * has filled the maps.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McRiskInfo;
import com.huawei.wallet.business.financialcommon.api.util.InputCardNumUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Risk Info collection
 *
 */
public class MasterCardRiskInfoFragment extends BaseLifeCycleReportDialogFragment {
    /**
     * Each row layout contains the same child ids (title, input, error tip), so children are
     * looked up inside the row rather than in the whole view.
     */
    private RelativeLayout address1Layout;

    private RelativeLayout address2Layout;

    private RelativeLayout cityLayout;

    private RelativeLayout provinceLayout;

    private RelativeLayout zipCodeLayout;

    private RelativeLayout countryLayout;

    /**
     * Keys are address1, address2, city, province, zipCode and country. collectRiskInfo reads by
     * these exact strings, so they must match the puts in the setup methods.
     */
    private Map<String, EditText> editTexts = new HashMap<>();

    /**
     * Error-tip layouts, stored under the same keys as editTexts.
     */
    private Map<String, HwErrorTipTextLayout> errorTips = new HashMap<>();

    private Activity activity;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Kept so the country click handler has a host for its dialog.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mastercard_risk_info_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        address1Layout = view.findViewById(R.id.mc_ril_address1);
        address2Layout = view.findViewById(R.id.mc_ril_address2);
        cityLayout = view.findViewById(R.id.mc_ril_city);
        provinceLayout = view.findViewById(R.id.mc_ril_province_state);
        zipCodeLayout = view.findViewById(R.id.mc_ril_zipcode);
        countryLayout = view.findViewById(R.id.mc_ril_country);

        // Each setup runs once per inflated view and overwrites the map entries for its key.
        setupAddress1();

        setupAddress2();

        setupCity();

        setupProvince();

        setupZipCode();

        setupCountry();
    }

    private void setupAddress1() {
        TextView textView = address1Layout.findViewById(R.id.cardinfo_title_tx);
        textView.setText(R.string.bankcard_visa_risk_Address1);

        ClearEditTextWithLine effectiveDateTx = address1Layout.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout errorTipTextLayout = address1Layout.findViewById(R.id.errortip_edittext_layout);

        effectiveDateTx.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(140)
        });
        editTexts.put("address1", effectiveDateTx);
        errorTips.put("address1", errorTipTextLayout);

        // On every change the whole field is rechecked. If isLettersNumbersAndSpace rejects it,
        // the letters/numbers/spaces error is shown; otherwise the tip is cleared, so the tip
        // follows the current text.
        EditTextUtil.getEditTextChanged(effectiveDateTx, new IEditTextChanged() {
            @Override
            public void onTextChanged(String inputText, String errorMsg) {
                /* Illegal character input check */
                if (!InputCardNumUtil.isLettersNumbersAndSpace(effectiveDateTx)) {
                    InputCardNumUtil.setErrorTips(getString(R.string.bankcard_visa_risk_alphabetic_number_space),
                        errorTipTextLayout);
                } else {
                    InputCardNumUtil.clearError(errorTipTextLayout);
                }
            }
        });
    }

    private void setupAddress2() {
        TextView textView = address2Layout.findViewById(R.id.cardinfo_title_tx);
        textView.setText(R.string.bankcard_visa_risk_Address2);

        ClearEditTextWithLine effectiveDateTx = address2Layout.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout errorTipTextLayout = address2Layout.findViewById(R.id.errortip_edittext_layout);

        effectiveDateTx.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(140)
        });
        editTexts.put("address2", effectiveDateTx);
        errorTips.put("address2", errorTipTextLayout);

        EditTextUtil.getEditTextChanged(effectiveDateTx, new IEditTextChanged() {
            @Override
            public void onTextChanged(String inputText, String errorMsg) {
                /* Illegal character input check */
                if (!InputCardNumUtil.isLettersNumbersAndSpace(effectiveDateTx)) {
                    InputCardNumUtil.setErrorTips(getString(R.string.bankcard_visa_risk_alphabetic_number_space),
                        errorTipTextLayout);
                } else {
                    InputCardNumUtil.clearError(errorTipTextLayout);
                }
            }
        });
    }

    private void setupCity() {
        TextView textView = cityLayout.findViewById(R.id.cardinfo_title_tx);
        textView.setText(R.string.bankcard_visa_risk_city);

        ClearEditTextWithLine effectiveDateTx = cityLayout.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout errorTipTextLayout = cityLayout.findViewById(R.id.errortip_edittext_layout);

        // City is capped at 100 characters and uses the same letters, numbers and spaces check as
        // the address lines.
        effectiveDateTx.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(100)
        });
        editTexts.put("city", effectiveDateTx);
        errorTips.put("city", errorTipTextLayout);

        EditTextUtil.getEditTextChanged(effectiveDateTx, new IEditTextChanged() {
            @Override
            public void onTextChanged(String inputText, String errorMsg) {
                /* Illegal character input check */
                if (!InputCardNumUtil.isLettersNumbersAndSpace(effectiveDateTx)) {
                    InputCardNumUtil.setErrorTips(getString(R.string.bankcard_visa_risk_alphabetic_number_space),
                        errorTipTextLayout);
                } else {
                    InputCardNumUtil.clearError(errorTipTextLayout);
                }
            }
        });
    }

    private void setupProvince() {
        TextView textView = provinceLayout.findViewById(R.id.cardinfo_title_tx);
        textView.setText(R.string.bankcard_visa_risk_province_state);

        ClearEditTextWithLine effectiveDateTx = provinceLayout.findViewById(R.id.cardinfo_input_edittx);
        // Asks for an upper-case keyboard. Together with the 3-character cap and the isLetters
        // check, this keeps the field to a short letter code.
        effectiveDateTx.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        HwErrorTipTextLayout errorTipTextLayout = provinceLayout.findViewById(R.id.errortip_edittext_layout);

        effectiveDateTx.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(3)
        });
        editTexts.put("province", effectiveDateTx);
        errorTips.put("province", errorTipTextLayout);

        EditTextUtil.getEditTextChanged(effectiveDateTx, new IEditTextChanged() {
            @Override
            public void onTextChanged(String inputText, String errorMsg) {
                /* Illegal character input check */
                if (!InputCardNumUtil.isLetters(effectiveDateTx)) {
                    InputCardNumUtil.setErrorTips(getString(R.string.bankcard_visa_risk_alphabetic),
                        errorTipTextLayout);
                } else {
                    InputCardNumUtil.clearError(errorTipTextLayout);
                }
            }
        });
    }

    private void setupZipCode() {
        TextView textView = zipCodeLayout.findViewById(R.id.cardinfo_title_tx);
        textView.setText(R.string.bankcard_visa_risk_zipcode);

        ClearEditTextWithLine effectiveDateTx = zipCodeLayout.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout errorTipTextLayout = zipCodeLayout.findViewById(R.id.errortip_edittext_layout);

        // Postal code is capped at 16 characters and checked with isLettersAndNumbers on every
        // change.
        effectiveDateTx.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(16)
        });
        editTexts.put("zipCode", effectiveDateTx);
        errorTips.put("zipCode", errorTipTextLayout);

        // editTexts.get("zipCode") returns the same view that was stored just above.
        EditTextUtil.getEditTextChanged(editTexts.get("zipCode"), new IEditTextChanged() {
            @Override
            public void onTextChanged(String inputText, String errorMsg) {
                /* Illegal character input check */
                if (!InputCardNumUtil.isLettersAndNumbers(effectiveDateTx)) {
                    InputCardNumUtil.setErrorTips(getString(R.string.bankcard_visa_risk_alphabetic_number),
                        errorTipTextLayout);
                } else {
                    InputCardNumUtil.clearError(errorTipTextLayout);
                }
            }
        });
        effectiveDateTx.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Minimum length is checked only when focus leaves the field. "AB" shows the
                // minimum-length error, while an empty field or "ABC" gets no error from this
                // check.
                if (!hasFocus) {
                    String inputText = effectiveDateTx.getText().toString();
                    if (!TextUtils.isEmpty(inputText) && inputText.length() < 3) {
                        InputCardNumUtil.setErrorTips(getString(R.string.bankcard_visa_risk_minimum_length),
                            errorTipTextLayout);
                    }
                }
            }
        });
    }

    private void setupCountry() {
        TextView textView = countryLayout.findViewById(R.id.cardinfo_title_tx);
        textView.setText(R.string.bankcard_visa_risk_country);

        ClearEditTextWithLine effectiveDateTx = countryLayout.findViewById(R.id.cardinfo_input_edittx);
        // Country is a 2-character value picked from a dialog. The field is clickable but not
        // focusable, with no cursor and no clear button, so text is not typed in directly.
        effectiveDateTx.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        effectiveDateTx.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(2)
        });
        effectiveDateTx.setClickable(true);
        effectiveDateTx.setFocusable(false);
        Drawable spinnerDrawable = getResources().getDrawable(R.drawable.bankcard_visa_spinner);
        if (spinnerDrawable != null) {
            // In right-to-left languages the spinner arrow goes on the left; otherwise it goes on
            // the right.
            if (RtlUtil.isRtlLanguage()) {
                effectiveDateTx.setCompoundDrawablesWithIntrinsicBounds(spinnerDrawable, null, null, null);
            } else {
                effectiveDateTx.setCompoundDrawablesWithIntrinsicBounds(null, null, spinnerDrawable, null);
            }
        }
        effectiveDateTx.setCursorVisible(false);
        effectiveDateTx.setClearFunctionEnable(false);
        HwErrorTipTextLayout errorTipTextLayout = countryLayout.findViewById(R.id.errortip_edittext_layout);
        effectiveDateTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the radio list dialog hosted by the activity captured in onAttach, passing
                // this field and its error tip.
                InputCardNumUtil.showRadioListDialog(activity, effectiveDateTx, errorTipTextLayout);
            }
        });

        editTexts.put("country", effectiveDateTx);
        errorTips.put("country", errorTipTextLayout);
    }

    /**
     * Copies the six fields as typed, without trimming or checking them, into McRiskInfo and
     * returns its Gson JSON. An empty field yields an empty string in its slot.
     */
    public String collectRiskInfo() {
        McRiskInfo riskInfo = new McRiskInfo();
        riskInfo.setLine1(editTexts.get("address1").getText().toString());
        riskInfo.setLine2(editTexts.get("address2").getText().toString());
        riskInfo.setCity(editTexts.get("city").getText().toString());
        riskInfo.setCountrySubdivision(editTexts.get("province").getText().toString());
        riskInfo.setPostalCode(editTexts.get("zipCode").getText().toString());
        riskInfo.setCountry(editTexts.get("country").getText().toString());
        return new Gson().toJson(riskInfo);
    }
}
