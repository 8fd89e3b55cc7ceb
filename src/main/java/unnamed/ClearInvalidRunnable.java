package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.ClearInvalidMorePresent;

/**
 * Clears the invalid covers of "my covers" (run on the UI thread).
 */
public class ClearInvalidRunnable implements Runnable {
    private final ClearInvalidMorePresent present;

    public ClearInvalidRunnable(ClearInvalidMorePresent present) {
        this.present = present;
    }

    @Override
    public void run() {
        ClearInvalidMorePresent.runClearInvalid(present);
    }
}
