package unnamed;

import com.huawei.wallet.base.crossdevice.DealTaskUtil;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;

/**
 * The pool task of DealTaskUtil.scheduleTimeoutCheck: handles the timeout of a task pair.
 */
public class TimeoutReportRunnable implements Runnable {
    private final DealTaskUtil util;

    private final int msg;

    private final RemoteTaskData srcData;

    private final RemoteTaskData destData;

    public TimeoutReportRunnable(DealTaskUtil util, int msg, RemoteTaskData srcData, RemoteTaskData destData) {
        this.util = util;
        this.msg = msg;
        this.srcData = srcData;
        this.destData = destData;
    }

    @Override
    public void run() {
        DealTaskUtil.runHandleTimeout(util, msg, srcData, destData);
    }
}
