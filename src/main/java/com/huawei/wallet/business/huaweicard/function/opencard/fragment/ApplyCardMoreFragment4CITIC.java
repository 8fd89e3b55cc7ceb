/*
 * Bank-specific version of the additional-info form. It hides the annual income and marital status
 * sections and passes 10 to the newline filter on the phone number field. isInputValid accepts
 * every input, so this form adds no checks of its own.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;

public class ApplyCardMoreFragment4CITIC extends BaseApplyCardMoreFragment {
    public static final int MAX_INPUT_LENGTH = 10;

    public String getPrefixTag() {
        return ApplyCardMoreFragment4CITIC.class.getSimpleName();
    }

    public void initView(View view) {
        super.initView(view);
        LinearLayout maritalStatusLayout = (LinearLayout) view.findViewById(R.id.layout_maritalstatus);
        ((LinearLayout) view.findViewById(R.id.annualincome_layout)).setVisibility(View.GONE);
        maritalStatusLayout.setVisibility(View.GONE);
        EdithTextFilterUtil.applyNewlineFilter(this.phoneCodeEdit, 10);
    }

    public boolean isInputValid() {
        return true;
    }
}
