/*
 * Bank-specific version of the additional-info form. It hides the annual income section and passes
 * 8 to the newline filter on the office phone number field. isInputValid checks the office phone
 * only when that section is visible and a number has been entered.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;

public class ApplyCardMoreFragment4CGB extends BaseApplyCardMoreFragment {
    public static final int MAX_CODE_LENGTH = 4;
    public static final int MAX_NUMBER_LENGTH = 8;
    public static final int MIN_CODE_LENGTH = 3;
    public static final int MIN_NUMBER_LENGTH = 7;

    public String getPrefixTag() {
        return ApplyCardMoreFragment4CGB.class.getSimpleName();
    }

    public void initView(View view) {
        super.initView(view);
        ((LinearLayout) view.findViewById(R.id.annualincome_layout)).setVisibility(View.GONE);
        EdithTextFilterUtil.applyNewlineFilter(this.phoneCodeEdit, 8);
    }

    /**
     * Returns true when the company phone section is hidden or the number is blank, so the code
     * field is checked only once a number is given. Example: code "10" fails the 3-character
     * minimum and shows the hint with limits 3 and 4; code "010" with number "123456789" hides the
     * hint, then fails because 9 is more than 8 characters.
     */
    public boolean isInputValid() {
        if (!this.companyPhoneVisible) {
            return true;
        }
        if (TextUtils.isEmpty(InputInformManage.getTrimmedText(this.phoneCodeEdit))) {
            return true;
        }
        if (InputInformManage.getTrimmedText(this.zipCodeEdit).length() < 3) {
            this.zipCodeHint.setVisibility(View.VISIBLE);
            this.zipCodeHint.setText(getString(R.string.huaweicard_inputinform_officenumber_code_length_err, new Object[]{3, 4}));
            return false;
        }
        // The hint is hidden before the number is checked, so an earlier code error does not stay
        // on screen when only the number is wrong.
        this.zipCodeHint.setVisibility(View.GONE);
        int length = InputInformManage.getTrimmedText(this.phoneCodeEdit).length();
        if (length < 7 || length > 8) {
            this.phoneCodeLayout.setError(getString(R.string.huaweicard_inputinform_officenumber_number));
            return false;
        }
        return true;
    }
}
