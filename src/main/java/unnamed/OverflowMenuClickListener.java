package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;

/**
 * DcepUserDetailActivity: opens the title bar's overflow menu.
 */
public class OverflowMenuClickListener implements View.OnClickListener {
    private final DcepUserDetailActivity host;

    public OverflowMenuClickListener(DcepUserDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepUserDetailActivity.dispatchOverflowMenuClick(host, v);
    }
}
