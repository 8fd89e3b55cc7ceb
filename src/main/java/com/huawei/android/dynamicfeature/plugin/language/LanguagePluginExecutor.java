/*
 * Supplies one shared background executor for the language plugin's install and cleanup tasks. It
 * has a single thread and an unbounded queue, so tasks run one at a time in the order they are
 * submitted.
 */
package com.huawei.android.dynamicfeature.plugin.language;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LanguagePluginExecutor {
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(), new LanguagePluginThreadFactory());

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static final class LanguagePluginThreadFactory implements ThreadFactory {
        private LanguagePluginThreadFactory() {
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "LanguagePluginBackgroundThread");
        }
    }

    static {
        // With core timeout allowed, the only thread exits after 10 idle seconds and a new one is
        // created for the next task.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }
}
