package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.view.CoverDetailJumpCallBack;

/**
 * Closes the jump page when the cover detail could not be loaded.
 */
public class FinishActivityTask implements Runnable {
    private final CoverDetailJumpCallBack callBack;

    public FinishActivityTask(CoverDetailJumpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        CoverDetailJumpCallBack.runFinishActivity(callBack);
    }
}
