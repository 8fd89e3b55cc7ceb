package com.huawei.wallet.commonbase.thread;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * All thread pool facade
 *
 */
public class ThreadPoolFactory {

    public static final String LOG_TAG = "ThreadPoolFactory";

    /**
     * base delay of tasks after start, 3s, 4s or 5s depending on the ROM version
     */
    public static final long BASE_DELAY_MS =
        RomVersionUtil.isRomBelowApi21() ? (RomVersionUtil.isRomBelowApi17() ? 5000 : 4000) : 3000;

    /**
     * upper bound of the random delay, 5s
     */
    public static final int RANDOM_DELAY_BOUND_MS = 5000;

    /**
     * 默认线程池超时时间 3s
     */
    public static final int DEFAULT_TIMEOUT_MS = 3000;

    /**
     * common thread pool, backed by a cached thread pool.
     */
    public static final int TYPE_COMMON = 10010;

    /**
     * background thread pool with fixed thread pool size.
     */
    public static final int TYPE_BACKGROUND = 10020;

    /**
     * http thread pool, it includes rejected monitor.
     */
    public static final int TYPE_HTTP = 10030;

    /**
     * service card thread pool.
     */
    public static final int TYPE_SERVICE_CARD = 10040;

    public static final int TYPE_COMMON_SECONDARY = 10060;

    /**
     * Evaluated once when this class loads, so BaseCommonContext must already hold a context. If
     * either preference sets the flag, every pool gets the smaller size, and the sizes stay fixed
     * for the life of the process.
     */
    public static final int BACKGROUND_POOL_SIZE =
            (PaySettingPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false) || UserCenterCommonBasePreferences
                    .getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false)) ? 4 : 6;

    public static final int SERVICE_CARD_POOL_SIZE =
            (PaySettingPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false) || UserCenterCommonBasePreferences
                    .getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false)) ? 5 : 10;

    /**
     * ThreadPoolHttpManager checks for exactly 10 to choose its fixed pool.
     */
    public static final int HTTP_POOL_SIZE =
            (PaySettingPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false) || UserCenterCommonBasePreferences
                    .getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false)) ? 10 : 20;

    public static final int MANAGER_POOL_SIZE =
            (PaySettingPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false) || UserCenterCommonBasePreferences
                    .getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("wallet_load_business_data_flag", false)) ? 3 : 5;

    /**
     * 能采用ExecutorService的最大队列数
     */
    public static final int SERVICE_CARD_QUEUE_CAPACITY = 5;
    public static final int HTTP_QUEUE_CAPACITY = 5;

    public static final int SERVICE_CARD_MAX_POOL_SIZE = 10;
    public static final int HTTP_MAX_POOL_SIZE = 20;
    public static final int MANAGER_MAX_POOL_SIZE = 10;

    /**
     * How many tasks one caller should keep in flight at once on the unbounded common pool (for
     * example with a semaphore): the size of the manager pool.
     */
    public static final int MAX_THREAD_NUM = MANAGER_POOL_SIZE;

    /**
     * execute runnable in other thread functionally.
     *
     * @param type     thread specialized type, such as common, background.
     * @param runnable task
     */
    @Deprecated
    public static final void execute(int type, Runnable runnable) {
        executeByType(type, "default", "default", runnable);
    }

    /**
     * execute runnable in other thread functionally.
     *
     * @param type     thread specialized type, such as common, background.
     * @param group    task group name
     * @param name     task name
     * @param runnable task
     */
    public static void executeByType(int type, String group, String name, Runnable runnable) {
        // TYPE_COMMON_SECONDARY shares the common pool. An unknown type is only logged, and the
        // runnable never runs.
        switch (type) {
            case TYPE_COMMON_SECONDARY:
            case TYPE_COMMON:
                ThreadPoolManager.getInstance().executeWithName(group, name, runnable);
                break;
            case TYPE_BACKGROUND:
                ThreadPoolBackgroundManager.getInstance().executeWithName(group, name, runnable);
                break;
            case TYPE_HTTP:
                ThreadPoolHttpManager.getInstance().executeWithName(group, name, runnable);
                break;
            case TYPE_SERVICE_CARD:
                ThreadPoolServiceCardManager.getInstance().executeWithName(group, name, runnable);
                break;
            default:
                LogC.errorWithFlag(LOG_TAG, "execute runnable with unknown type " + type, false);
                break;
        }
    }

    /**
     * execute delay runnable in other thread functionally.
     *
     * @param delayTime time delay before running
     * @param type      thread specialized type, such as common, background.
     * @param group     task group name
     * @param name      task name
     * @param runnable  task
     */
    public static void executeDelayed(long delayTime, int type,
        String group, String name, Runnable runnable) {
        // Zero or a negative delay runs at once. Otherwise the pool is chosen when the handler
        // fires, not when this is called.
        if (delayTime <= 0) {
            executeByType(type, group, name, runnable);
        } else {
            WalletHandlerManager.getInstance().getProcessDataSyncHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    executeByType(type, group, name, runnable);
                }
            }, delayTime);
        }
    }

    /**
     * compute random delay time for task
     *
     * @return random delay time
     */
    public static long computeRandomDelay() {
        // LogC.START_TIME_MS marks process start. Elapsed time is not subtracted from the result.
        long deltaTime = System.currentTimeMillis() - LogC.START_TIME_MS;

        // Example: 2 s after start on API 21 or later, this returns 3000 plus 0 to 4999. From 8 s
        // after start it always returns 0.
        if (deltaTime > BASE_DELAY_MS + RANDOM_DELAY_BOUND_MS) {
            return 0;
        }
        int delay = SecureCommonUtil.getSecureRandom().nextInt(RANDOM_DELAY_BOUND_MS);
        long result = BASE_DELAY_MS + delay;
        return result;
    }

    /**
     * Force release all thread pools.
     */
    public static void releaseAll() {
        // Shuts down even pools never used before, because getInstance creates them first.
        ThreadPoolManager.getInstance().release();
        ThreadPoolBackgroundManager.getInstance().release();
        ThreadPoolHttpManager.getInstance().release();
        ThreadPoolServiceCardManager.getInstance().release();
    }

    /**
     * shutdown all thread
     *
     * @return list of alive thread
     */
    public static List<Runnable> shutdownAllNow() {
        // Returns the tasks that never started, collected from every pool.
        List<Runnable> list = new ArrayList<>();
        list.addAll(ThreadPoolManager.getInstance().releaseNow());
        list.addAll(ThreadPoolBackgroundManager.getInstance().releaseNow());
        list.addAll(ThreadPoolHttpManager.getInstance().releaseNow());
        list.addAll(ThreadPoolServiceCardManager.getInstance().releaseNow());
        return list;
    }

    /**
     * same as {@link #execute(int, Runnable)}, submit functionally
     *
     * @param type     thread specialized type, such as common, background.
     * @param runnable task
     */
    @Deprecated
    public static final Future<?> submit(int type, Runnable runnable) {
        return submitByType(type,"default" ,"default",runnable);
    }


    /**
     * same as {@link #executeByType(int, String, String, Runnable)}, submit functionally
     *
     * @param type     thread specialized type, such as common, background.
     * @param group    task group name
     * @param name     task name
     * @param runnable task
     */
    public static Future<?> submitByType(int type, String group, String name,Runnable runnable){
        // Returns null for an unknown type, so callers must check before using the Future.
        switch (type) {
            case TYPE_COMMON_SECONDARY:
            case TYPE_COMMON:
                return ThreadPoolManager.getInstance().submitWithName(group, name, runnable);
            case TYPE_BACKGROUND:
                return ThreadPoolBackgroundManager.getInstance().submitWithName(group, name, runnable);
            case TYPE_HTTP:
                return ThreadPoolHttpManager.getInstance().submitWithName(group, name, runnable);
            case TYPE_SERVICE_CARD:
                return ThreadPoolServiceCardManager.getInstance().submitWithName(group, name, runnable);
            default:
                LogC.errorWithFlag(LOG_TAG, "submit runnable with unknown type " + type, false);
                return null;
        }
    }


    /**
     * submit callable object into thread pool according to type
     *
     * @param type     thread type
     * @param callable callable object
     * @return Future object which can be get the result of calling
     */
    public static final Future<?> submitCallableByType(int type,
                                                       Callable callable) {
        // Goes straight to the executor, with no thread naming, counting or long-task monitoring.
        switch (type) {
            case TYPE_COMMON_SECONDARY:
            case TYPE_COMMON:
                return ThreadPoolManager.getInstance().submitCallable(callable);
            case TYPE_BACKGROUND:
                return ThreadPoolBackgroundManager.getInstance().submitCallable(callable);
            case TYPE_HTTP:
                return ThreadPoolHttpManager.getInstance().submitCallable(callable);
            case TYPE_SERVICE_CARD:
                return ThreadPoolServiceCardManager.getInstance().submitCallable(callable);
            default:
                LogC.errorWithFlag(LOG_TAG, "submit callable with unknown type " + type, false);
                return null;
        }
    }

    // Other names under which callers run, delay and submit tasks.
    public static void execute(int type, String group, String name, Runnable runnable) { executeByType(type, group, name, runnable); }

    public static void execute(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void executeDelay(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void executeOn(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void executeWith(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void executeInPool(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void executeOnExecutor(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void scheduleDelayed(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void scheduleTask(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }
    public static void submitWithExecutor(long delayTime, int type, String group, String name, Runnable runnable) { executeDelayed(delayTime, type, group, name, runnable); }

    public static long getDefaultDelay() { return computeRandomDelay(); }
    public static long getDelayTime() { return computeRandomDelay(); }
    public static long getDefaultExecutor() { return computeRandomDelay(); }
    public static long getExecutor() { return computeRandomDelay(); }
    public static long getDefaultPool() { return computeRandomDelay(); }

    public static Future<?> submit(int type, String group, String name, Runnable runnable) { return submitByType(type, group, name, runnable); }
    public static Future<?> submitTask(int type, String group, String name, Runnable runnable) { return submitByType(type, group, name, runnable); }
    public static Future<?> submitWithFuture(int type, String group, String name, Runnable runnable) { return submitByType(type, group, name, runnable); }

}
