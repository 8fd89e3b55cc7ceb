package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * The network failure view of PrivaTraPayQRCodeFragment: retries when connected.
 */
public class NetworkRetryClickListener implements View.OnClickListener {
    private final PrivaTraPayQRCodeFragment fragment;

    public NetworkRetryClickListener(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment.invokeOnNetworkRetryClick(fragment, view);
    }
}
