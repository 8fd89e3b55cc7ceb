package unnamed;

import com.huawei.wallet.base.crossdevice.DealTaskUtil;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;

/**
 * The pool task of DealTaskUtil.handleExistingTask: reports the stale task as timed out.
 */
public class ExistingTaskRunnable implements Runnable {
    private final DealTaskUtil util;

    private final RemoteTaskData data;

    public ExistingTaskRunnable(DealTaskUtil util, RemoteTaskData data) {
        this.util = util;
        this.data = data;
    }

    @Override
    public void run() {
        DealTaskUtil.runReportTimeoutTask(util, data);
    }
}
