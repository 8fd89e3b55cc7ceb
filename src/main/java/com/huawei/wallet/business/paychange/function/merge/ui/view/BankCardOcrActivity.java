/*
 * Bank card scanning screen built on the shared OCR base activity. It adds a bank id read from the
 * launching intent and handles three buttons. The bank id is read once in onCreate and later
 * passed to the supported-bank list page. The other two buttons toggle the light checkbox or
 * switch to manual card number entry.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.business.financialcommon.api.base.activity.BankCardOcrBaseActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;

public class BankCardOcrActivity extends BankCardOcrBaseActivity implements View.OnClickListener {
    public static final String TAG = BankCardOcrActivity.class.getSimpleName();

    /**
     * Extra key under which the caller passes the bank id.
     */
    private static final String KEY_BANKID = "bankId";

    public String bankId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so bankId is set before any click can reach onClick.
        readBankId();
    }

    private void readBankId() {
        SafeIntent originIntent = new SafeIntent(getIntent());
        bankId = originIntent.getStringExtra(KEY_BANKID);
    }

    /**
     * on click event
     *
     * @param v view
     */
    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_light_tv == viewId) {
            // The light checkbox belongs to the base activity and may be null, in which case the
            // toggle is skipped.
            CompoundButton lightSwitch = this.lightCheckBox;
            if (lightSwitch != null) {
                lightSwitch.setChecked(!lightSwitch.isChecked());
            }
        } else if (R.id.input_by_user == viewId) {
            LogPayChange.info(TAG, "onclick input by user", false);
            switchToManualInput();
        } else if (R.id.support_bank == viewId) {
            LogPayChange.info(TAG, "onclick support", false);
            PaychangeJumpPageUtil.jumpToBankListLicense(this, bankId);
        }
        // Every click is reported to the analytics instrumentation, whichever branch ran,
        // including ids that match no branch.
        ViewClickInstrumentation.clickOnView(v);
    }
}
