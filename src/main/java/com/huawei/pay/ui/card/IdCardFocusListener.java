package com.huawei.pay.ui.card;

import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.R;
import com.huawei.pay.util.common.NumVerifyUtil;

/**
 * Leaving the ID card field with a number that is not a valid ID card number marks the field.
 */
public class IdCardFocusListener implements View.OnFocusChangeListener {
    private final CardVerifyNameActivtiy activity;

    public IdCardFocusListener(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String idCardNo = activity.idCardEditText.getText().toString();
        if (!hasFocus && !TextUtils.isEmpty(idCardNo) && !NumVerifyUtil.isValidIdCard(idCardNo)) {
            activity.idCardEditText.setError(activity.getString(R.string.hwpay_idcard_error));
        }
    }
}
