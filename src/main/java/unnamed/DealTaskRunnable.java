package unnamed;

import com.huawei.wallet.base.crossdevice.DealTaskUtil;

/**
 * The pool task of DealTaskUtil.DealTask.run: checks the progress of the task.
 */
public class DealTaskRunnable implements Runnable {
    private final DealTaskUtil.DealTask task;

    public DealTaskRunnable(DealTaskUtil.DealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DealTaskUtil.DealTask.runCheckDealProgress(task);
    }
}
