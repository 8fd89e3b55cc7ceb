package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.setting.pwd.resetpwd.view.DcepInputIdentityActivity;

/**
 * DcepInputIdentityActivity: scans the identity card.
 */
public class IdCardOcrClickListener implements View.OnClickListener {
    private final DcepInputIdentityActivity host;

    public IdCardOcrClickListener(DcepInputIdentityActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepInputIdentityActivity.onIdCardOcrButtonClick(host, v);
    }
}
