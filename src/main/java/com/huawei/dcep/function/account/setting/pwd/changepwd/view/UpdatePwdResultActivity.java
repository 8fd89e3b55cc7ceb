/*
 * Shows the result page after a successful password change and tells the password screens to close
 * by passing 100, the type their onMessageEvent handlers finish on.
 */
package com.huawei.dcep.function.account.setting.pwd.changepwd.view;

import android.os.Bundle;
import android.view.View;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

/**
 * 修改密码结果页
 *
 */
public class UpdatePwdResultActivity extends DcepBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_done).setOnClickListener(v -> handleDoneClickInternal(v));
    }

    private void handleDoneClickInternal(View v) {
        sendEventBusMassage(100);
        finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_update_pwd_result;
    }

    @Override
    public int titleId() {
        return R.string.dcep_update_pwd;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent again on destruction, so leaving by back also closes the password screens.
        sendEventBusMassage(100);
    }
}
