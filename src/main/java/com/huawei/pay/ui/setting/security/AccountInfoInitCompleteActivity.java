/*
 * Confirmation screen shown at the end of account info setup. submitInitComplete sends a pay
 * notification built from the app's package name and the code 5 together with a new PayResponse,
 * then closes the activity; a back key press goes through it, and the confirm button gets a
 * listener that holds this activity.
 */
package com.huawei.pay.ui.setting.security;

import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.util.PayNotifier;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.util.ActivityUtil;

public class AccountInfoInitCompleteActivity extends CommonBaseActivity {
    final void submitInitComplete() {
        PayNotifier.send(new PaySession(mContext.getPackageName(), 5), new PayResponse());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setTransparentStatus(this, false);

        setContentView(LayoutIds.pay_pass_init_complete_layout);

        showHead(PayStringIds.account_info_init_complete_title);

        findViewById(PayIdRes.confirm_btn).setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are reported as consumed; any other key, and back key releases, fall to the
        // default handling, whose answer is returned.
        boolean handler = true;

        // ACTION_DOWN of the back key finishes the flow
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (4 == keyCode)) {
            submitInitComplete();
        } else {
            handler = super.onKeyDown(keyCode, event);
        }
        return handler;
    }
}
