package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * The barcode number of the pay code view.
 */
public class BarCodeNumClickListener implements View.OnClickListener {
    private final PrivaTraPayQRCodeFragment fragment;

    public BarCodeNumClickListener(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment.invokeOnBarcodeNumClick(fragment, view);
    }
}
