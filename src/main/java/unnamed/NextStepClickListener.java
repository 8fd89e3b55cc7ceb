package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.setting.pwd.resetpwd.view.DcepInputIdentityActivity;

/**
 * DcepInputIdentityActivity: the next step button.
 */
public class NextStepClickListener implements View.OnClickListener {
    private final DcepInputIdentityActivity host;

    public NextStepClickListener(DcepInputIdentityActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepInputIdentityActivity.onNextStepButtonClick(host, v);
    }
}
