/*
 * Shows a wallet-creation failure page whose tip text comes from the intent extra
 * "dcep_create_msg". Its single button closes the activity.
 */
package com.huawei.dcep.function.account.create.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

public class DcepCreateFailActivity extends DcepBaseActivity {
    private Button button;

    private TextView createResultTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run after initView, because it writes into createResultTip.
        initData();
    }

    private void initView() {
        button = findViewById(R.id.dcep_public_bottom_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcepCreateFailActivity.this.finish();
            }
        });
        createResultTip = findViewById(R.id.dcep_create_fail_tip);

    }

    private void initData() {
        String errorMsg = getIntent().getStringExtra("dcep_create_msg");
        // With no extra, the tip keeps the text from the layout.
        if (errorMsg != null) {
            createResultTip.setText(errorMsg);
        }
    }

    @Override
    public int setLayoutId() {
        // The layout must contain dcep_public_bottom_button and dcep_create_fail_tip, which
        // initView dereferences.
        return R.layout.dcep_create_fail;
    }

    @Override
    public int titleId() {
        return R.string.dcep_name;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

}
