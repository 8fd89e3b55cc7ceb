/*
 * Shows the "cancellation succeeded" screen through the base activity's layout, title and
 * white-title hooks, and closes itself when the bottom button is tapped.
 */
package com.huawei.dcep.function.account.cancel.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

/**
 * 注销数字人民币--注销成功
 */
public class DcepCancelSuccessActivity extends DcepBaseActivity {
    private Button knownBtn;

    @Override
    public int setLayoutId() {
        return R.layout.dcep_cancel_success_layout;
    }

    @Override
    public int titleId() {
        return R.string.dcep_cancel_title;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        knownBtn = findViewById(R.id.dcep_public_bottom_button);
        // finish returns to whatever is below this screen. The progress screen already finished
        // itself before starting this one, so the user does not go back into it.
        knownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
