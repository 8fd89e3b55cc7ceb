package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;

/**
 * The barcode image of the pay code view.
 */
public class BarCodeImgClickListener implements View.OnClickListener {
    private final PrivaTraPayQRCodeFragment fragment;

    public BarCodeImgClickListener(PrivaTraPayQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment.invokeOnBarcodeImgClick(fragment, view);
    }
}
