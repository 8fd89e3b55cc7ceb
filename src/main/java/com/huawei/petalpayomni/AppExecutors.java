package com.huawei.petalpayomni;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The omni checkout's shared background threads (third-party pay calls that block).
 */
public final class AppExecutors {
    public static final AppExecutors instance = new AppExecutors();

    public final Pool pool = new Pool();

    private AppExecutors() {
    }

    /** Threads for work that must stay off the main thread. */
    public static final class Pool {
        public final ExecutorService executor = Executors.newCachedThreadPool();
    }
}
