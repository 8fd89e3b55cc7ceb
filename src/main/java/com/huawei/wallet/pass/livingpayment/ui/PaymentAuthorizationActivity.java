/*
 * Asks the user to confirm a mainland mobile number before authorizing living payment, and returns
 * it to the caller. The field starts with the logged-in account's security phone. Cancel finishes
 * with no result set. Agree checks the text with isPhone and, only if it is valid, sets RESULT_OK
 * on the launching intent with the number under phone_number.
 */
package com.huawei.wallet.pass.livingpayment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.livingpayment.constant.PaymentConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生活缴费授权框
 */
public class PaymentAuthorizationActivity extends SecuritySettingsBaseActivity implements View.OnClickListener {

    /**
     * Assigned in initViews; onClick and fillAccountPhone read it, so they rely on initViews
     * having run.
     */
    private EditText phoneInput;

    @Override
    public void onClick(View v) {
        // Any clicked view other than cancel counts as agree.
        if (v.getId() == R.id.cancel_button) {
            finish();
        } else if (isPhone(phoneInput.getEditableText().toString())) {
            // Reuses the intent that started this activity, so its extras go back to the caller
            // along with the phone number.
            Intent intent = getIntent();
            intent.putExtra(PaymentConstants.INTENT_KEY_PHONE_NUMBER, phoneInput.getEditableText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_authorization);
        showHead(R.string.membership_service_authorization);
        initViews();
    }

    private void initViews() {
        phoneInput = findViewById(R.id.et_phone);
        Button leftButton = findViewById(R.id.cancel_button);
        leftButton.setOnClickListener(this);
        Button rightButton = findViewById(R.id.agreed_button);
        rightButton.setOnClickListener(this);

        // Must run after phoneInput is found, because it writes into that field.
        fillAccountPhone();
    }

    /**
     * Checks the length first, then the pattern, and shows the same error toast on either failure.
     * For example, "13912345678" has 11 digits and the prefix 139, so it passes; "12345678901" has
     * the right length but no prefix matches, so it fails with a toast.
     */
    public boolean isPhone(String phone) {
        if (phone.length() != 11) {
            ToastManager.show(this, R.string.receipt_telephone_error);
            return false;
        }
        // One prefix branch (always three characters) followed by exactly eight digits.
        String regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        boolean isMatch = m.matches();
        if (!isMatch) {
            ToastManager.show(this, R.string.receipt_telephone_error);
        }
        return isMatch;
    }

    /**
     * 填充手机号：有登录帐号则取帐号的安全手机号，否则记录错误日志
     */
    private void fillAccountPhone() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            String securityHph = accountInfo.getSecurityPhone();
            phoneInput.setText(securityHph);
        } else {
            LogC.e(PaymentAuthorizationActivity.class.getSimpleName(), "accountInfo is null", false);
        }
    }
}
