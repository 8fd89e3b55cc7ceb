/*
 * Shows the screen after an account has been opened. It has two buttons: one opens the
 * card-binding page through DcepActivityJumpEntrance, and the other closes the screen. The click
 * listeners are separate classes that hold this activity and reach its private handlers through
 * the static dispatch methods.
 */
package com.huawei.dcep.function.account.create.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;

import unnamed.BindCardClickListener;
import unnamed.FinishClickListener;

/**
 * 开户成功页面
 */
public class DcepCreateSuccessActivity extends DcepBaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView must run before initListener, because initListener sets listeners on the button
        // fields that initView fills.
        initView();
        initListener();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_create_success;
    }

    @Override
    public int titleId() {
        return R.string.dcep_create_title;
    }

    private Button mDcepBtnGoBindCard;
    private Button mDcepPublicBottomButton;

    private void initView() {
        mDcepBtnGoBindCard = (Button) findViewById(R.id.dcep_btn_go_bind_card);
        mDcepPublicBottomButton = (Button) findViewById(R.id.dcep_public_bottom_button);
    }

    private void initListener() {
        mDcepBtnGoBindCard.setOnClickListener(new BindCardClickListener(this));
        mDcepPublicBottomButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Leaves this screen open, so going back from the card-binding page returns here.
     */
    private void onBindCardClicked(View v) {
        //跳转绑卡页面
        DcepActivityJumpEntrance.jumpToBindCard(this);
    }

    private void onFinishClicked(View v) {
        finish();
    }

    // Entry points used by the separate listener classes
    public static void dispatchFinishClick(DcepCreateSuccessActivity activity, View view) {
        // Static bridge that lets the listener class reach the private handler.
        activity.onFinishClicked(view);
    }

    public static void dispatchBindCardClick(DcepCreateSuccessActivity activity, View view) {
        activity.onBindCardClicked(view);
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
