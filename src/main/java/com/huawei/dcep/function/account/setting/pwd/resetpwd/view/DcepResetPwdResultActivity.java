/*
 * Final screen of the password reset. Its bottom button clears the SMS context number stored by
 * the verification screen and then closes this screen.
 */
package com.huawei.dcep.function.account.setting.pwd.resetpwd.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.util.sp.DcepSpUtil;

/**
 * DcepResetPwdResultActivity
 */
public class DcepResetPwdResultActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepResetPwdResultActivity.class.getSimpleName();

    @Override
    public int setLayoutId() {
        return R.layout.dcep_reset_pwd_result;
    }

    @Override
    public int titleId() {
        return R.string.dcep_update_pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // An empty string is written under the same key that DcepResetPwdInputSmsCodeActivity
        // reads. A later change-password tap there then shows the tip to request a code instead of
        // reusing the old context number.
        findViewById(R.id.dcep_public_bottom_button)
                .setOnClickListener((View view) -> {
                    //重置密码完成后清除上次获取smsContextNo
                    DcepSpUtil.getInstance(this).putString("dcep_reset_pwd_sms_context_no", "");
                    finish();
                });
    }

    @Override
    public void networkConnected(Context context) {
        super.networkConnected(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
