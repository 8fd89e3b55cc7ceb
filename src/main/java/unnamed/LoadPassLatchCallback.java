package unnamed;

import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;

import java.util.concurrent.CountDownLatch;

/**
 * The load callback of CrossDeviceUtil.getPassDataOrLoad: releases the waiting thread once the
 * pass list is loaded.
 */
public class LoadPassLatchCallback implements PassDataLoadCallback {
    private final CountDownLatch latch;

    public LoadPassLatchCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onFinish() {
        latch.countDown();
    }
}
