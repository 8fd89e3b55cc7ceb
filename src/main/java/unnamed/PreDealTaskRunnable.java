package unnamed;

import com.huawei.wallet.base.crossdevice.DealTaskUtil;

/**
 * The pool task of DealTaskUtil.PreDealTask.run: checks the progress of the pretreatment.
 */
public class PreDealTaskRunnable implements Runnable {
    private final DealTaskUtil.PreDealTask task;

    public PreDealTaskRunnable(DealTaskUtil.PreDealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DealTaskUtil.PreDealTask.runCheckPreDealProgress(task);
    }
}
