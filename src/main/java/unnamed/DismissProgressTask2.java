package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.view.CoverDetailJumpCallBack;

/**
 * Closes the progress dialog of the cover-detail jump.
 */
public class DismissProgressTask2 implements Runnable {
    private final CoverDetailJumpCallBack callBack;

    public DismissProgressTask2(CoverDetailJumpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        CoverDetailJumpCallBack.runDismissProgressDialog(callBack);
    }
}
