package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * The open-now button of the apply failure layout: asks again for the failed card's code.
 */
public class OpenUnionPaymentClickListener implements View.OnClickListener {
    private final PrivaTraPayQRCodeFragment fragment;

    public OpenUnionPaymentClickListener(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment.invokeOnApplyFailedRetryClick(fragment, view);
    }
}
