package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.create.view.DcepCreateSuccessActivity;

/**
 * DcepCreateSuccessActivity: the bottom button closes the screen.
 */
public class FinishClickListener implements View.OnClickListener {
    private final DcepCreateSuccessActivity host;

    public FinishClickListener(DcepCreateSuccessActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepCreateSuccessActivity.dispatchFinishClick(host, v);
    }
}
