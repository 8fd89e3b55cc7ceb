package util.payment;

import java.util.concurrent.CountDownLatch;

// The latch that a payment step waits on until the CVM or configuration step is done.
public enum CountDownHolder {
    INSTANCE;

    private volatile CountDownLatch latch = new CountDownLatch(0);

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    public CountDownLatch getDoneLatch() {
        return latch;
    }

    public CountDownLatch getPendingLatch() {
        return latch;
    }
}
