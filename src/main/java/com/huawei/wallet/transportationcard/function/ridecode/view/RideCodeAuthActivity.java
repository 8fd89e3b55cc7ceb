/*
 * Shows the masked name and ID number of the card user and collects a mobile number for ride code
 * authorization. readIntentParams reads the name, ID number and card ID from the intent. If the
 * name or ID number is blank, it hides the details section, shows loading and asks rideCodeOperate
 * for bank card user info, which arrives later in onUserInfoQueried. A text watcher re-checks the
 * authorize button on every edit of the number field. A click on the button passes name, ID,
 * number and card ID to RideCodeUtil.goPriorityActivity.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodeAuthBinding;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

public class RideCodeAuthActivity extends DataBindingActivity<RideCodeAuthBinding> implements
        View.OnClickListener, QueryBankUserInfoCallback {

    private static final String LOG_TAG = "BusCodeAuthActivity";

    /**
     * Raw ID number from the intent or from the user info query; the screen shows only the encoded
     * form, and the raw value is what the authorize click forwards.
     */
    private String authIdNum;

    private String authName;

    /**
     * Latest text of the mobile field, refreshed on every change; it stays null until the first
     * edit, and its value is what the authorize click sends on.
     */
    private String mobileNumber;

    private InputMethodManager inputMethodManager;

    private String cardId;

    /**
     * Intent extra, 0 when the extra is absent.
     */
    private int errorCode;

    @Override
    public int getContentLayout() {
        return R.layout.ride_code_auth;
    }

    @Override
    public void setBinding(RideCodeAuthBinding binding) {

    }

    @Override
    public void initData() {
        showHead(getString(R.string.transportation_ride_code_auth_title));

        // Keeps the button at least half the screen wide, e.g. 540 px on a screen 1080 px wide.
        binding.btnAuth.setMinWidth(UiUtil.getScreenWith(getApplicationContext()) / 2);

        binding.mobileInputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps the field at 11 characters, the same length as the pattern the text watcher checks,
        // so a longer number cannot be typed.
        binding.mobileInputEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)});

        // Must be fetched before any focus change, because the focus listener below uses it
        // without a null check.
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Runs before the card lookup below because that lookup needs cardId, which this call
        // sets.
        readIntentParams();
        binding.btnAuth.setOnClickListener(this);
        binding.loadingLayout.setLoadingListener(this);

        RideCodeDataOperator operator = new RideCodeDataOperator(this.getApplicationContext());
        // If no stored ride code exists for this card, the tip keeps the text it has in the
        // layout.
        RideCodeInfoItem item = operator.queryRideCodeByCardId(cardId);

        if (item != null) {
            binding.tvAuth.setText(getString(R.string.transportation_ride_code_apply_auth_tip,
                    item.getAuthorizedPartyName()));
        }

        binding.mobileInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(binding.mobileInputEdit, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(binding.mobileInputEdit.getWindowToken(), 0);
                }
            }
        });

        //  检测输入框输入的数字
        EditTextUtil.getEditTextChanged(binding.mobileInputEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String start, String count) {
                //  获取输入框的数字
                mobileNumber = binding.mobileInputEdit.getText().toString();
                // initBinding runs first, and again when the pattern matches, so the button is on
                // only with both a valid number and the user info.
                initBinding();
                // Example: "13800000000" starts with 1 and has ten more digits, so the error
                // clears and the button follows initBinding; "23800000000" fails and, being 11
                // long, shows the phone error.
                if ("YES".equals(EditTextUtil.matchViewText(binding.mobileInputEdit, "[1]{1}\\d{10}"))) {
                    //  校验成功
                    binding.mobileTipLayout.setError("");
                    initBinding();
                } else {
                    //  校验失败
                    if (!TextUtils.isEmpty(mobileNumber) && 11 == mobileNumber.length()) {
                        binding.mobileTipLayout.setError(getString(R.string.huaweipay_telephone_error));
                    }
                    binding.btnAuth.setEnabled(false);
                }
            }
        });

    }

    /**
     * Looks only at the shown name and ID texts, not at the number, which is why the watcher
     * disables the button itself after a failed match; the button is re-checked only on the next
     * edit of the number field.
     */
    private void initBinding() {
        if (!TextUtils.isEmpty(binding.tvName.getText()) && !TextUtils.isEmpty(binding.tvIdCard.getText())) {
            binding.btnAuth.setEnabled(true);
        } else {
            binding.btnAuth.setEnabled(false);
        }
    }

    private void readIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        authName = intent.getStringExtra("auth_name");
        authIdNum = intent.getStringExtra("auth_id_num");
        cardId = intent.getStringExtra("card_id");
        errorCode = intent.getIntExtra("error_code",0);
        if (TextUtils.isEmpty(cardId)) {
            LogC.i(LOG_TAG, "initParam error");
            finish();
        }
        // If either value is blank, the details stay hidden until the user info query answers
        // through onUserInfoQueried.
        if (StringUtil.isEmpty(authName, true) || StringUtil.isEmpty(authIdNum, true)) {
            LogC.i(LOG_TAG, "load userInfo");
            binding.layout_2.setVisibility(View.GONE);
            binding.loadingLayout.showLoading();
            rideCodeOperate.getBankCardUserInfo(this);
        } else {
            // The name is encoded with true and the ID number with false; the raw values stay in
            // the fields.
            binding.tvName.setText(RideCodeUtil.encodeString(authName, true));
            binding.tvIdCard.setText(RideCodeUtil.encodeString(authIdNum, false));
            binding.layout_2.setVisibility(View.VISIBLE);
            binding.loadingLayout.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view in quick succession are dropped before any branch runs.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.refresh_btn_layout) {
            BaseLibUtil.jumpToSettings(this);
        }

        if (v.getId() == R.id.loadFailLayout) {
            binding.loadingLayout.showLoading();
            // The retry shows loading again and sends the same query, so the result comes back
            // through onUserInfoQueried as before.
            rideCodeOperate.getBankCardUserInfo(this);
        }

        if (v.getId() == R.id.btn_auth) {
            // Forwards the raw name and ID number, not the encoded screen text, together with the
            // typed number and the card ID.
            RideCodeUtil.goPriorityActivity(this, authName, authIdNum, mobileNumber, true, cardId);
            OpenCardAndRechargeUtils.hideInputMethod(getApplicationContext(),
                    binding.mobileInputEdit);
        }
    }

    @Override
    public void onUserInfoQueried(int errorCode, String name, String idNum) {
        // The answer can arrive after the activity has begun finishing; then the views are left
        // untouched.
        if (isFinishing()) {
            return;
        }
        LogC.i(LOG_TAG, "querybankUserInfo: " + errorCode);

        // Any nonzero code, a blank name or a blank ID number counts as failure; the failed view's
        // click then leads to a retry in onClick.
        if (errorCode != 0 || StringUtil.isEmpty(name, true) || StringUtil.isEmpty(idNum, true)) {
            binding.loadingLayout.showFailed();
            binding.layout_2.setVisibility(View.GONE);
        } else {
            // The raw values are stored here so a later authorize click forwards them.
            authIdNum = idNum;
            authName = name;
            binding.tvName.setText(RideCodeUtil.encodeString(authName, true));
            binding.tvIdCard.setText(RideCodeUtil.encodeString(authIdNum, false));
            binding.loadingLayout.dismiss();
            binding.layout_2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        // The keyboard is hidden after the base class has handled the arrow.
        OpenCardAndRechargeUtils.hideInputMethod(getApplicationContext(), binding.mobileInputEdit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OpenCardAndRechargeUtils.hideInputMethod(getApplicationContext(), binding.mobileInputEdit);
    }
}
