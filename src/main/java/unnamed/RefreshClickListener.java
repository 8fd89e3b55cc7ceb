package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * The refresh view of the pay code view: asks for a new code for the shown card.
 */
public class RefreshClickListener implements View.OnClickListener {
    private final PrivaTraPayQRCodeFragment fragment;

    public RefreshClickListener(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment.invokeOnRefreshClick(fragment, view);
    }
}
