package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.view.adapter.NotAllowedReasonAdapter;
import com.huawei.petalpay.usercommon.base.http.bean.DisplayBusinessMsg;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;

/**
 * Lists why a card cannot be unbound; JumpPageCommonUtil.jumpToUnbindNotAllowed passes the reasons
 * under "reason".
 */
public class UnBindCardNotAllowedReasonActivity extends PetalPayBaseActivity {
    private static final String TAG = "UnBindCardNotAllowedReasonActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.petalpay_activity_unbind_not_allowed_reason);
        ListView reasonListView = findViewById(R.id.unbind_not_allowed_reason_list);
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            LogPetalPay.info(TAG, "onCreate bundle is null.", false);
            return;
        }
        ArrayList<DisplayBusinessMsg> reasons = bundle.getParcelableArrayList("reason");
        reasonListView.setAdapter(new NotAllowedReasonAdapter(reasons, this));
    }
}
