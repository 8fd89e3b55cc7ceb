/*
 * Runnable that obtains the application context, stores it in ApplicationContext and then releases
 * a waiting thread through the latch.
 */
package com.huawei.appgallery.base.simopt;

import java.util.concurrent.CountDownLatch;

final class ApplicationContext$1 implements Runnable {
    public final CountDownLatch latch;

    public ApplicationContext$1(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public void run() {
        ApplicationContext.setContext(ApplicationContext.getApplicationContext2());
        this.latch.countDown();
    }
}
