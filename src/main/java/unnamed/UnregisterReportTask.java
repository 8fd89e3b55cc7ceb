package unnamed;

import com.huawei.wallet.beacon.BcBarrierManager;

import java.util.List;

/**
 * BcBarrierManager.onUnregisterSuccess: deletes the rows and reports, on the thread pool.
 */
public class UnregisterReportTask implements Runnable {
    private final BcBarrierManager manager;
    private final boolean isFromCloseSwitch;
    private final List lableList;

    public UnregisterReportTask(BcBarrierManager manager, boolean isFromCloseSwitch, List lableList) {
        this.manager = manager;
        this.isFromCloseSwitch = isFromCloseSwitch;
        this.lableList = lableList;
    }

    @Override
    public void run() {
        manager.reportUnregisterResult(isFromCloseSwitch, lableList);
    }
}
