package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment$1;

/**
 * The refresh view shown when the barcode expires.
 */
public class RefreshViewCallback implements View.OnClickListener {
    private final PrivaTraPayQRCodeFragment$1 task;

    public RefreshViewCallback(PrivaTraPayQRCodeFragment$1 task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        PrivaTraPayQRCodeFragment$1.invokeOnRefreshExpired(task, view);
    }
}
