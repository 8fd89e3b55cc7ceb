package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * The switch-card button of the apply failure layout: shows the payable cards.
 */
public class SwitchCardClickListener implements View.OnClickListener {
    private final PrivaTraPayQRCodeFragment fragment;

    public SwitchCardClickListener(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment.invokeOnSwitchCardClick(fragment, view);
    }
}
