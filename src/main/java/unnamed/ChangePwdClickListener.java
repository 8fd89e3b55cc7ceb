package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.setting.pwd.DcepResetPwdMainActivity;

/**
 * DcepResetPwdMainActivity: the change password entry.
 */
public class ChangePwdClickListener implements View.OnClickListener {
    private final DcepResetPwdMainActivity host;

    public ChangePwdClickListener(DcepResetPwdMainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepResetPwdMainActivity.onChangePwdClick(host, v);
    }
}
