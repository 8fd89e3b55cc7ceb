package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.bankcard.setting.view.DcepCardInputBaseActivity;

/**
 * DcepCardInputBaseActivity: scans the card with the camera.
 */
public class BankCardCameraClickListener implements View.OnClickListener {
    private final DcepCardInputBaseActivity host;

    public BankCardCameraClickListener(DcepCardInputBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepCardInputBaseActivity.onBankCardCameraClicked(host, v);
    }
}
