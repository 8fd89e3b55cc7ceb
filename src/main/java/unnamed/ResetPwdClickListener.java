package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.setting.pwd.DcepResetPwdMainActivity;

/**
 * DcepResetPwdMainActivity: the reset password entry.
 */
public class ResetPwdClickListener implements View.OnClickListener {
    private final DcepResetPwdMainActivity host;

    public ResetPwdClickListener(DcepResetPwdMainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepResetPwdMainActivity.onQueryWalletInfoClick(host, v);
    }
}
