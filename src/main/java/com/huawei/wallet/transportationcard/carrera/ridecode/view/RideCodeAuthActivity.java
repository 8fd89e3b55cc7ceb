/*
 * Collects a phone number for ride-code authorization and shows the name and ID number after
 * passing them through RideCodeUtil.maskString. The name and ID come from the launching intent,
 * or, when either is blank, from operateLogic.getBankCardUserInfo, which answers through
 * onUserInfoQueried. Each phone edit re-evaluates the submit button. The button is enabled only
 * when the number is a leading 1 followed by ten digits and both the name and ID fields hold text.
 * Submitting passes the raw name, ID, phone and card ID to RideCodeUtil.startPaymentActivity.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationcard.databinding.RideCodeAuthBinding;
import com.huawei.wallet.utils.StringUtil;

public class RideCodeAuthActivity extends DataBindingActivity implements View.OnClickListener, QueryBankUserInfoCallback {
    /**
     * Fetched in initData and reused to show the keyboard when the phone field gains focus, and to
     * hide it when focus is lost or after submit.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Hold the unmasked name and ID number, while the views show only the masked strings; onClick
     * passes these raw values on. They are set from the intent in loadUserInfo or replaced in
     * onUserInfoQueried.
     */
    private String authName;
    private String authIdNum;
    /**
     * Refreshed from the field on every text change, so it stays null until the first edit; the
     * button cannot be enabled before that.
     */
    private String phoneNumber;
    /**
     * Read from the intent only and forwarded unchanged to the payment step.
     */
    private String cardId;

    @Override
    public void initViews(ViewDataBinding datas) {
        setBinding((RideCodeAuthBinding)datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_code_auth;
    }

    @Override
    public void initData() {
        showHead(getString(R.string.transportation_ride_code_auth_title));
        ((RideCodeAuthBinding) binding).btnAuth.setMinWidth(UiUtil.getScreenWidth(this.getApplicationContext()) / 2);
        ((RideCodeAuthBinding) binding).mobileInputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Eleven characters is the length the phone pattern accepts (a 1 plus ten digits), so
        // longer input is cut off before it is checked.
        InputFilter filter = new InputFilter.LengthFilter(11);
        ((RideCodeAuthBinding) binding).mobileInputEdit.setFilters(new InputFilter[]{filter});
        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Runs before the listeners are attached; when the intent lacks a name or ID it starts the
        // asynchronous query whose result arrives in onUserInfoQueried.
        loadUserInfo();
        ((RideCodeAuthBinding) binding).btnAuth.setOnClickListener(this);

        ((RideCodeAuthBinding) binding).mobileInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(((RideCodeAuthBinding) binding).mobileInputEdit, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(((RideCodeAuthBinding) binding).mobileInputEdit.getWindowToken(), 0);
                }
            }
        });

        EditTextUtil.setTextChangedListener(((RideCodeAuthBinding) binding).mobileInputEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String before, String after) {
                phoneNumber = ((RideCodeAuthBinding) binding).mobileInputEdit.getText().toString();
                // Runs before the phone check; a valid phone enables the button only when the
                // name and ID fields hold text.
                updateSubmitButton();
                // The pattern asks for a leading 1 followed by ten digits, e.g. 13812345678; only
                // a "YES" result clears the error and re-runs the button check.
                String phoneVerify = EditTextUtil.verifyInput(((RideCodeAuthBinding) binding).mobileInputEdit, "[1]{1}\\d{10}"); // regex
                if ("YES".equals(phoneVerify)) {
                    ((RideCodeAuthBinding) binding).mobileTipLayout.setError("");
                    updateSubmitButton();
                } else {
                    // Partial numbers shorter than 11 characters only disable the button. The
                    // error text appears once all 11 are typed and still fail the pattern, e.g.
                    // 23812345678, and it stays until a valid number clears it.
                    if (!TextUtils.isEmpty(phoneNumber) && 11 == phoneNumber.length()) { // error format
                        ((RideCodeAuthBinding) binding).mobileTipLayout.setError(getString(R.string.huaweipay_telephone_error));
                    }
                    ((RideCodeAuthBinding) binding).btnAuth.setEnabled(false);
                }
            }
        });
    }

    /**
     * update Button
     */
    private void updateSubmitButton() {
        // Both fields stay empty while the user info query is pending or after it fails, so the
        // button stays disabled in those cases.
        if (!TextUtils.isEmpty(((RideCodeAuthBinding) binding).tvName.getText())
                && !TextUtils.isEmpty(((RideCodeAuthBinding) binding).tvIdCard.getText())) {
            ((RideCodeAuthBinding) binding).btnAuth.setEnabled(true);
        } else {
            ((RideCodeAuthBinding) binding).btnAuth.setEnabled(false);
        }
    }

    /**
     * load userInfo
     */
    private void loadUserInfo() {
        SafeIntent intent = new SafeIntent(getIntent());
        authName = intent.getStringExtra("auth_name");
        authIdNum = intent.getStringExtra("auth_id_num");
        cardId = intent.getStringExtra("card_id");

        // Falls back to the wallet query when either extra is missing or empty by
        // StringUtil.isEmpty; one blank value is enough to fetch both again.
        if (StringUtil.isEmpty(authName, true) || StringUtil.isEmpty(authIdNum, true)) {
            LogC.i("BusCodeAuthActivity","load userInfo");
            ((RideCodeAuthBinding) binding).layout_2.setVisibility(View.GONE); // userInfo layout
            operateLogic.getBankCardUserInfo(this); //wallet get userInfo
        } else {
            ((RideCodeAuthBinding) binding).tvName.setText(RideCodeUtil.maskString(authName, true));
            ((RideCodeAuthBinding) binding).tvIdCard.setText(RideCodeUtil.maskString(authIdNum, false));
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view are dropped so the payment activity is not started twice.
        if(WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.btn_auth) {
            // phoneNumber reaches this point only after a valid check, because only a valid check
            // enables the button.
            RideCodeUtil.startPaymentActivity(this, authName, authIdNum, phoneNumber, true, cardId);
            inputMethodManager.hideSoftInputFromWindow(((RideCodeAuthBinding) binding).mobileInputEdit.getWindowToken(), 0);
        }

    }

    @Override
    public void onUserInfoQueried(int resultCode, String name, String idNum) {
        // The query can return after the activity starts finishing; the views are then left alone.
        if (isFinishing()) {
            return;
        }
        // A non-zero result code or a blank name or ID keeps the earlier state: the layout stays
        // hidden and the fields stay empty.
        if((resultCode != 0) || StringUtil.isEmpty(name, true) || StringUtil.isEmpty(idNum, true)) {
            return;
        }

        authIdNum=idNum;
        // The button state is not re-evaluated here; it changes on the next phone edit.
        authName=name;

        ((RideCodeAuthBinding) binding).tvName.setText(RideCodeUtil.maskString(authName, true));
        ((RideCodeAuthBinding) binding).tvIdCard.setText(RideCodeUtil.maskString(authIdNum, false));

        ((RideCodeAuthBinding) binding).layout_2.setVisibility(View.VISIBLE); // userInfo layout

    }

    public void setBinding(RideCodeAuthBinding binding) {}
}
