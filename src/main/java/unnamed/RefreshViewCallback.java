package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraBarcodeRefreshTask;

/**
 * The refresh view shown when the barcode expires.
 */
public class RefreshViewCallback implements View.OnClickListener {
    private final PrivaTraBarcodeRefreshTask task;

    public RefreshViewCallback(PrivaTraBarcodeRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        PrivaTraBarcodeRefreshTask.invokeOnRefreshExpired(task, view);
    }
}
