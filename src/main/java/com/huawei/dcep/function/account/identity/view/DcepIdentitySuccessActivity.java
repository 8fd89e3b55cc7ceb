/*
 * Final screen of the identity flow, offering two exits: closing, or opening the bank-card binding
 * screen through DcepActivityJumpEntrance. Both buttons finish this activity, so it is not left in
 * the back stack.
 */
package com.huawei.dcep.function.account.identity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;

public class DcepIdentitySuccessActivity extends DcepBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_identity_information_success;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_identity_information;
    }

    private void initView() {
        Button finishBtn = findViewById(R.id.dcep_public_bottom_button);
        Button jumpToBindCard = findViewById(R.id.dcep_bind_card_next_btn);
        finishBtn.setOnClickListener(this::finishOnClick);
        jumpToBindCard.setOnClickListener(this::jumpToBindCardOnClick);
    }

    private void finishOnClick(View view) {
        finish();
    }

    /**
     * Finishing after the jump keeps back navigation from returning to this success screen.
     */
    private void jumpToBindCardOnClick(View view) {
        DcepActivityJumpEntrance.jumpToBindCard(this);
        finish();
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
