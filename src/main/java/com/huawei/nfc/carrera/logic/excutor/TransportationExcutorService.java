/*
 * Runs submitted tasks on a fixed pool of six threads owned by a lazily created singleton. The
 * instance is built once through double-checked locking on a volatile field. The pool is created
 * on the first excuteTask call while the class lock is held, and every later call reuses it.
 */
package com.huawei.nfc.carrera.logic.excutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransportationExcutorService {
    private static final Object lock = new Object();

    private static final byte[] instanceLock = new byte[0];

    private static volatile TransportationExcutorService instance;

    private ExecutorService executor;

    private TransportationExcutorService() {
    }

    public static TransportationExcutorService getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new TransportationExcutorService();
                }
            }
        }
        return instance;
    }

    public void excuteTask(Runnable task) {
        synchronized (lock) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(6);
            }
            executor.execute(task);
        }
    }
}
