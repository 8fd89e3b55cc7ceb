/*
 * Times app processes for logging in two ways. markTime keeps one global stopwatch in lastMarkTime
 * and firstMarkTime and logs, for each step, the milliseconds since the previous mark and since
 * the first mark. The id-based methods keep one ProcessDurationLogger per process id in loggerMap:
 * startProcess creates or restarts it, the record calls log intermediate steps, and endProcess
 * logs the final step and drops the logger. Most of these calls ignore ids that are empty or
 * shorter than 10 characters. The remaining methods are other names that forward to these.
 */
package com.huawei.nfc.carrera.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.logger.ProcessDurationInfo;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.ConcurrentHashMap;

public class WalletProcessAnalysisUtil {
    public static final String logTag = "WalletProc";

    /**
     * 0 means no timing is running, and the next markTime starts a new one.
     */
    public static long lastMarkTime = 0;
    public static long firstMarkTime = 0;
    public static ConcurrentHashMap<String, ProcessDurationLogger> loggerMap = new ConcurrentHashMap<>();
    /**
     * Only a markTime call with endFirstRound set clears this. After that, each call with
     * resetAfterFirstRound restarts the timing.
     */
    public static boolean firstRound = true;

    // Logs time since the previous mark and since the first mark; restarts timing after 5 seconds
    public static long markTime(String tag, String step, long time, boolean resetAfterFirstRound, boolean endFirstRound) {
        if (!firstRound && resetAfterFirstRound) {
            lastMarkTime = 0;
        }
        long startTime = firstMarkTime;
        // Example: first mark at T. Marks at T+200 and T+700 log "200|200" and "500|700" and
        // return 700. A mark at T+5200 is more than 5000 ms past the first mark, so it restarts
        // with T+5200 as the new first mark and returns 0. The limit counts from the first mark,
        // not from the previous one.
        if (time - startTime > 5000) {
            lastMarkTime = 0;
        }
        long previousTime = lastMarkTime;
        // Starting a new timing logs "--|--" in place of both durations and returns 0.
        if (previousTime == 0) {
            LogC.debugWithFlag(tag, "process cost time: --|--|" + step, false);
            firstMarkTime = time;
            lastMarkTime = time;
            return 0L;
        }
        long totalCost = time - startTime;
        LogC.debugWithFlag(tag, "process cost time: " + (time - previousTime) + "|" + totalCost + "|" + step, false);
        lastMarkTime = time;
        // endFirstRound takes effect only on a mark that logged durations, since a mark that
        // starts the timing returns earlier.
        if (endFirstRound) {
            firstRound = false;
        }
        return totalCost;
    }

    public static void endProcess(String processId, String step, String extInfo, ProcessDurationInfo processDurationInfo) {
        ProcessDurationLogger processDurationLogger;
        // Returns quietly for short or unknown ids, so ending a process twice logs only the first
        // end.
        if (TextUtils.isEmpty(processId) || processId.length() < 10 || (processDurationLogger = loggerMap.get(processId)) == null) {
            return;
        }
        // Passes true as the last logStep argument, where every intermediate step passes false.
        processDurationLogger.logStep(processId, step, extInfo, processDurationInfo, true);
        // With the logger gone, a later recordProcessStep for this id creates a fresh logger that
        // has not been started.
        removeLogger(processId);
    }

    public static void markProcess(String step) {
        markProcessTime(logTag, step);
    }

    public static void markProcessTime(String name, String step) {
        // Prefixes "--|--|" to the step and passes false for both flags, so this timing restarts
        // only after the 5-second limit.
        markTime(name, "--|--|" + step, System.currentTimeMillis(), false, false);
    }

    public static void putLogger(String processId, ProcessDurationLogger logger) {
        // Only a logger that reports isStarted is stored, and it replaces any logger already held
        // for the id.
        if (TextUtils.isEmpty(processId) || processId.length() < 10 || logger == null || !logger.isStarted()) {
            return;
        }
        loggerMap.put(processId, logger);
    }

    public static void recordProcess(String processId, String step) {
        recordProcessStep(processId, step, false);
    }

    public static void recordProcessStep(String processId, String step, boolean isNewLogger) {
        if (TextUtils.isEmpty(processId) || processId.length() < 10) {
            return;
        }
        ProcessDurationLogger processDurationLogger = loggerMap.get(processId);
        // A logger created here is not started; startProcess, or isNewLogger below, is what starts
        // it.
        if (processDurationLogger == null) {
            processDurationLogger = new ProcessDurationLogger(processId);
            loggerMap.put(processId, processDurationLogger);
        }
        if (isNewLogger && !processDurationLogger.isStarted()) {
            // startProcess may clear loggerMap when it holds more than 10 entries and then put a
            // new logger. The reference is therefore fetched again instead of keeping the one
            // created above.
            startProcess(processId, 0, "forceInit");
            processDurationLogger = loggerMap.get(processId);
        }
        processDurationLogger.logStep(processId, step, "", null, false);
    }

    public static void removeLogger(String processId) {
        loggerMap.remove(processId);
    }

    public static void startProcess(String processId, int cardType, String type) {
        ProcessDurationLogger processDurationLogger;
        if (TextUtils.isEmpty(processId) || processId.length() < 10) {
            return;
        }
        // More than 10 entries, that is 11 or more, drop the loggers of every process in flight,
        // not only old ones. Those processes then find no logger when endProcess runs.
        if (loggerMap.size() > 10) {
            loggerMap.clear();
        }
        ProcessDurationLogger processDurationLogger2 = loggerMap.get(processId);
        if (processDurationLogger2 == null) {
            ProcessDurationLogger processDurationLogger3 = new ProcessDurationLogger(processId);
            loggerMap.put(processId, processDurationLogger3);
            processDurationLogger = processDurationLogger3;
        } else {
            processDurationLogger = processDurationLogger2;
        }
        // An existing logger for the id is reused and restarted with the new type and card type.
        processDurationLogger.startRecord(type, cardType, true);
    }

    // Other forms callers use for the calls above.
    public static void endProcess(String processId) {
        endProcess(processId, "end", "", null);
    }

    public static void end(String processId) {
        endProcess(processId);
    }

    public static void report(String processId) {
        endProcess(processId);
    }

    public static void reportProcess(String processId, String step, String extInfo, ProcessDurationInfo info) {
        endProcess(processId, step, extInfo, info);
    }

    public static void reportProcessFailure(String processId, String step, String extInfo, ProcessDurationInfo info) {
        endProcess(processId, step, extInfo, info);
    }

    /** Records a step, or ends the process with it when isEnd is set. */
    public static void addStepFlag(String processId, String step, boolean isEnd) {
        if (isEnd) {
            endProcess(processId, step, "", null);
        } else {
            recordProcess(processId, step);
        }
    }

    public static void endProcess(String processId, String step, boolean isEnd) {
        addStepFlag(processId, step, isEnd);
    }

    public static void reportProcess(String processId, String step, boolean isEnd) {
        addStepFlag(processId, step, isEnd);
    }

    public static void recordProcess(String processId, String step, boolean isNewLogger) {
        recordProcessStep(processId, step, isNewLogger);
    }

    public static void record(String processId, String step, boolean isNewLogger) {
        recordProcessStep(processId, step, isNewLogger);
    }

    public static void record(String processId, String step) {
        recordProcess(processId, step);
    }

    /** Records a step with extra details that is not the last one. */
    public static void recordProcessStep(String processId, String step, String extInfo, ProcessDurationInfo info) {
        // Needs only a non-empty id and never creates a logger, so details for a process with no
        // logger are dropped.
        ProcessDurationLogger logger = TextUtils.isEmpty(processId) ? null : loggerMap.get(processId);
        if (logger != null) {
            logger.logStep(processId, step, extInfo, info, false);
        }
    }

    public static void recordProcessDetail(String processId, String step, String extInfo, ProcessDurationInfo info) {
        recordProcessStep(processId, step, extInfo, info);
    }

    /** Starts the process at its first step unless it runs already, then records the step. */
    public static void recordProcess(String processId, int cardType, String step) {
        ProcessDurationLogger logger = TextUtils.isEmpty(processId) ? null : loggerMap.get(processId);
        // The step name also serves as the start type. With an id shorter than 10 characters, both
        // calls return without doing anything.
        if (logger == null || !logger.isStarted()) {
            startProcess(processId, cardType, step);
        }
        recordProcess(processId, step);
    }

    public static void startProcess(String processId, String type) {
        startProcess(processId, 0, type);
    }

    public static void start(String processId, int cardType, String type) {
        startProcess(processId, cardType, type);
    }

    public static void initProcess(String processId) {
        startProcess(processId, 0, "init");
    }

    /** Restarts the process after a failure that needs a new first time (timeOut > 0). */
    public static void resetProcess(String processId, int timeOut, String cardNum) {
        // A timeOut of 0 or less leaves the process as it is; otherwise it restarts with type
        // "reset" and card type 0, reusing any existing logger.
        if (timeOut > 0) {
            startProcess(processId, 0, "reset");
        }
    }

    public static void clearProcess(String processId) {
        removeLogger(processId);
    }

    /** Hands a logger started elsewhere (a receiver) on to the process steps that follow. */
    public static void reportProcessDuration(String processId, ProcessDurationLogger logger) {
        // The logger is kept only if putLogger's checks pass: an id of at least 10 characters and
        // a started logger.
        putLogger(processId, logger);
    }

    // Single steps of the start-up timing, without a process id.
    public static void record(String step) {
        markProcess(step);
    }

    public static void recordProcess(String step) {
        markProcess(step);
    }

    public static void recordStep(String step) {
        markProcess(step);
    }

    public static void recordMessage(String step) {
        markProcess(step);
    }

    public static void mark(String step) {
        markProcess(step);
    }
}
