/*
 * Shows a fragment built from the init params and hands an SMS code back to whoever started it:
 * when a code arrives through the listener callback, the result is set to OK with the code under
 * "smscode" and the activity finishes.
 */
package com.huawei.pay.ui.risk;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.util.ActivityUtil;

public class RiskManagerActivity extends CommonBaseActivity implements SmsCodeListener {
    @Override
    public final void onSmsCodeReceived(String smsCode) {
        Intent intentData = new Intent();
        intentData.putExtra("smscode", smsCode);
        setResult(RESULT_OK, intentData);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtil.setTransparentStatus(this, true);
        setContentView(LayoutIds.common_fragment_layout);

        try {
            // The layout must be set first so the container view exists; an IllegalStateException
            // from the transaction is only logged, leaving the container without a fragment.
            RiskManagerFragment mContent = RiskManagerFragment.newInstance(mInitParams);
            getSupportFragmentManager().beginTransaction()
                    .add(PayIdRes.door_contents_fl, mContent).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            PayLog.error("hwpaysdk", "switchFragment");
        }
    }
}
