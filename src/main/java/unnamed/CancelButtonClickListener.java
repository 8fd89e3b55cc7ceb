package unnamed;

import android.view.View;

import com.huawei.dcep.function.account.main.view.fragment.DcepWalletCancelFragment;

/**
 * DcepWalletCancelFragment: the cancel wallet button.
 */
public class CancelButtonClickListener implements View.OnClickListener {
    private final DcepWalletCancelFragment host;

    public CancelButtonClickListener(DcepWalletCancelFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepWalletCancelFragment.onCancelClick(host, v);
    }
}
