/*
 * Logs every live thread of the process to the "Threads-log" monitor log, either on demand or
 * repeatedly on a timer. printThreads snapshots Thread.getAllStackTraces and writes a start
 * marker, then one line per thread with id, name, group and optionally its stack, then an end
 * marker. startPeriodMonitor lazily creates a single-thread executor whose one task starts a
 * daemon Timer that calls printThreads at a fixed rate. Both methods lock on the class, so a timed
 * print and a direct call never interleave their output.
 */
package com.huawei.hvi.ability.util.monitor.exception;

import com.huawei.hvi.ability.component.log.ILog;
import com.huawei.hvi.ability.util.monitor.MonitorLogFactory;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadsPrinter {
    private static ILog logger = MonitorLogFactory.get("Threads-log");

    private static ExecutorService executor;

    /**
     * Used only to number executor threads; it is post-incremented in the factory, so the first
     * thread is named periodPrintService#0.
     */
    private static int threadCount = 0;

    /**
     * 定时打印当前App中所有的线程信息
     *
     * @param first 是否打印每个线程的调用栈信息
     * @param periodMills 时间间隔，单位毫秒
     */
    public static synchronized void startPeriodMonitor(final boolean first, final long periodMills) {
        // Only the first call starts anything; later calls, even with other arguments, are ignored
        // because executor is then non-null.
        if (executor == null) {
            executor =
                    Executors.newSingleThreadExecutor(
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    return new Thread(r, "periodPrintService#" + threadCount++);
                                }
                            });
            Future<?> future =
                    executor.submit(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // A delay of 0 prints at once, then every periodMills
                                    // milliseconds. A periodMills of zero or less makes
                                    // scheduleAtFixedRate throw, and that exception ends up in the
                                    // Future instead of reaching the caller.
                                    new Timer(true) // true 守护线程
                                            .scheduleAtFixedRate(
                                                    new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            printThreads(first);
                                                        }
                                                    },
                                                    0,
                                                    periodMills);
                                }
                            });
            // The Future is only logged, never waited on.
            logger.info("ThreadsPrinter", "startPeriodMonitor: " + future);
        }
    }

    /**
     * 打印所有的线程信息
     * @param printStack 是否打印每个线程的调用栈信息
     */
    public static synchronized void printThreads(final boolean printStack) {
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        final StringBuilder sb = new StringBuilder("");
        logger.info("ThreadsPrinter", "---- print thread start " + threads.size() + "---- " + "\n");
        for (final Thread thread : threads) {
            if (thread == null) {
                continue;
            }
            final ThreadGroup group = thread.getThreadGroup();
            // One builder is shared by all threads, so it is cleared for each; without this every
            // line would also carry the stacks of the threads before it.
            sb.setLength(0);
            if (printStack) {
                sb.append("Stack: ").append("\n");
                StackTraceElement[] stackTraceElements = thread.getStackTrace();
                if (stackTraceElements != null) {
                    for (StackTraceElement element : stackTraceElements) {
                        if (element == null) {
                            continue;
                        }
                        sb.append(element).append("\n");
                    }
                }
            }
            // When printStack is false the builder stays empty and the trailing stack part is left
            // off the line.
            logger.info(
                    "ThreadsPrinter",
                    "\t"
                            + thread.getId()
                            + " ThreadName: "
                            + thread.getName()
                            + " ,Group: "
                            + (group != null ? group.getName() : null)
                            + (sb.length() > 0 ? ", " + sb : "")
                            + "\n");
        }
        logger.info("ThreadsPrinter", "---- print thread end ---- " + "\n");
    }
}
