package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.create.view.DcepCreateSuccessActivity;

/**
 * DcepCreateSuccessActivity: goes on to bind a card.
 */
public class BindCardClickListener implements View.OnClickListener {
    private final DcepCreateSuccessActivity host;

    public BindCardClickListener(DcepCreateSuccessActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepCreateSuccessActivity.dispatchBindCardClick(host, v);
    }
}
