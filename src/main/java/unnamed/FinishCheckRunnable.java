package unnamed;

import com.huawei.wallet.base.crossdevice.DealTaskUtil;

/**
 * The pool task of DealTaskUtil.scheduleFinishCheck: queries the final status of a task pair.
 */
public class FinishCheckRunnable implements Runnable {
    private final DealTaskUtil util;

    private final long srcTaskId;

    private final long destTaskId;

    private final boolean isPreTreatment;

    public FinishCheckRunnable(DealTaskUtil util, long srcTaskId, long destTaskId, boolean isPreTreatment) {
        this.util = util;
        this.srcTaskId = srcTaskId;
        this.destTaskId = destTaskId;
        this.isPreTreatment = isPreTreatment;
    }

    @Override
    public void run() {
        DealTaskUtil.runCheckTaskFinish(util, srcTaskId, destTaskId, isPreTreatment);
    }
}
