/*
 * Keeps card-copy settings in static fields shared by the whole process: a radius, a copy time
 * threshold and the sorted list of step beans, all parsed from one JSON string. getInstance lazily
 * builds a singleton and, while configJson is empty, runs loadConfig on the calling thread.
 * loadConfig starts fetchConfig on a pool thread and blocks on configLock until fetchConfig stores
 * the JSON and calls notifyAll, or until the timeout passes. The instance getters, isStepNeeded
 * and getStepTimeout read the same static fields that the static setters and update methods write.
 */
package com.huawei.wallet.superaccesscard.beanmodel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.superaccesscard.ui.presenter.CopyEncryptionCardProgressPresenter;
import com.huawei.wallet.superaccesscard.utils.ConditionUtil;
import com.huawei.wallet.superaccesscard.utils.StepComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuperAccessCardConfig {
    /**
     * This is the monitor for the configJson handoff: fetchConfig writes and notifies under it,
     * and loadConfig waits on it.
     */
    public static final byte[] configLock = new byte[0];
    public static String configJson = null;
    public static final String logTag = SuperAccessCardConfig.class.getSimpleName();
    public static int radius = 2000;
    public static volatile SuperAccessCardConfig ins;
    public static int copyTimeThreshold = 120;
    public static final byte[] insLock = new byte[0];
    public static List<StepServiceBean> stepServiceData = null;
    public static final int configWaitTimeout = 5000;

    public static String getConfigJson() {
        return configJson;
    }

    /**
     * Double-checked locking on insLock with the volatile ins yields one instance. The
     * empty-configJson check runs on every call, so each call can block up to configWaitTimeout
     * until a fetch stores non-empty JSON.
     */
    public static SuperAccessCardConfig getInstance() {
        if (ins == null) {
            synchronized (insLock) {
                if (ins == null) {
                    ins = new SuperAccessCardConfig();
                }
            }
        }
        if (TextUtils.isEmpty(configJson)) {
            loadConfig();
        }
        return ins;
    }

    /**
     * Every normal return gives a list. It is empty when stepData is missing or not a JSON object,
     * when listStep is absent, or when Gson throws JsonSyntaxException. A JSON null listStep
     * deserializes to null and is replaced by an empty list. The element is written back to text
     * and read with the presenter's type token, then sorted with StepComparator.
     */
    public static List<StepServiceBean> parseStepList(String returnStr) {
        List<StepServiceBean> listStep = new ArrayList<>();
        JsonObject returnData = new JsonParser().parse(returnStr).getAsJsonObject();
        if (returnData == null) {
            LogC.info(logTag, "[SuperAccessCard] returnData is null");
            return listStep;
        }
        if (returnData.get("stepData") instanceof JsonObject) {
            JsonObject stepServiceObj = (JsonObject) returnData.get("stepData");
            if (stepServiceObj == null) {
                LogC.info(logTag, "[SuperAccessCard] stepServiceObj is null");
                return listStep;
            }
            JsonElement arrayObj = null;
            Gson gson = new Gson();
            if (stepServiceObj.has("listStep")) {
                try {
                    arrayObj = stepServiceObj.get("listStep");
                    listStep = (List) gson.fromJson(gson.toJson(arrayObj),
                            new CopyEncryptionCardProgressPresenter.LocalTypeToken().getType());
                } catch (JsonSyntaxException e) {
                    LogC.error(logTag, "getStepList JsonSyntaxException");
                }
            }
            if (listStep == null) {
                listStep = new ArrayList<>();
            }
            Collections.sort(listStep, new StepComparator());
        }
        return listStep;
    }

    /**
     * Starts a fetch on the thread pool only while configJson is empty, then waits on configLock
     * until it is filled or configWaitTimeout elapses. Keys absent from the config keep the current radius and
     * copyTimeThreshold.
     */
    public static boolean loadConfig() {
        if (TextUtils.isEmpty(configJson)) {
            // When configJson is already set, no fetch starts and the wait loop ends at once. The
            // existing JSON is then parsed again, which replaces stepServiceData and any radius or
            // copyTimeThreshold present in it.
            ThreadPoolFactory.executeByType(10020, logTag, "getSuperAccessCardConfig", () -> fetchConfig());
        }
        // Waits for the background fetch to fill configJson; an interrupt or the timeout stops the wait.
        synchronized (configLock) {
            try {
                long deadline = System.currentTimeMillis() + configWaitTimeout;
                while (TextUtils.isEmpty(configJson)) {
                    // The wait is bounded by configWaitTimeout in total.
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    // wait releases configLock, so fetchConfig can enter its synchronized block.
                    // The loop re-checks configJson afterwards, so an empty fetch result or a
                    // spurious wakeup keeps waiting. Example: a fetch that stores empty text after
                    // 1200 ms leaves 3800 ms still to wait.
                    configLock.wait(remaining);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that wait cleared, so code further up the stack
                // still sees it.
                Thread.currentThread().interrupt();
                LogC.error(logTag, "[SuperAccessCard] get super access card config failed.");
            }
        }
        // configJson can still be empty here when the wait was interrupted or timed out.
        if (TextUtils.isEmpty(configJson)) {
            LogC.info(logTag, "[SuperAccessCard] copyStepDataJsonStr is empty");
            return false;
        }
        JsonElement element = new JsonParser().parse(configJson);
        if (element == null) {
            LogC.info(logTag, "[SuperAccessCard] element is null");
            return false;
        }
        JsonObject returnData = element.getAsJsonObject();
        if (returnData == null) {
            LogC.info(logTag, "[SuperAccessCard] returnData is null");
            return false;
        }
        JsonElement element2 = returnData.get("radius");
        if (element2 != null) {
            radius = element2.getAsInt();
        }
        JsonElement element3 = returnData.get("copyTimeThreshold");
        if (element3 != null) {
            copyTimeThreshold = element3.getAsInt();
        }
        // The step list comes from a second parse of the same string, and true is returned even
        // when that list is empty.
        stepServiceData = parseStepList(configJson);
        return true;
    }

    /**
     * The content call runs without holding configLock; only the store and notifyAll are done
     * under the lock, which wakes every waiter.
     */
    public static void fetchConfig() {
        String content = ConditionUtil.getCopyContent();
        synchronized (configLock) {
            configJson = content;
            configLock.notifyAll();
        }
    }

    public static void setCopyTimeThreshold(int countTime) {
        copyTimeThreshold = countTime;
    }

    public static void setRadius(int radius1) {
        radius = radius1;
    }

    public static void setStepServiceData(List<StepServiceBean> service) {
        stepServiceData = service;
    }

    public int getCopyTimeThreshold() {
        return copyTimeThreshold;
    }

    public int getRadius() {
        return radius;
    }

    public List<StepServiceBean> getStepServiceData() {
        return stepServiceData;
    }

    /**
     * A linear scan keyed on localStepNameStrKey, where the first match wins. It returns 0 for
     * missing data or no match, the same value as an unset stepTimeOut. Example: entries [a: 30]
     * give 30 for "a" and 0 for "b".
     */
    public int getStepTimeout(String copyStep) {
        if (stepServiceData == null || stepServiceData.size() == 0) {
            LogC.infoWithFlag(logTag, "[SuperAccessCard] getStepTimeout: stepServiceData is empty.", false);
            return 0;
        }
        for (StepServiceBean item : stepServiceData) {
            String timeoutStep = item.getLocalStepNameStrKey();
            if (TextUtils.equals(copyStep, timeoutStep)) {
                int stepTimeout = item.getStepTimeOut();
                LogC.infoWithFlag(logTag, "[SuperAccessCard] " + timeoutStep + " step timeout is " + stepTimeout, false);
                return stepTimeout;
            }
        }
        LogC.infoWithFlag(logTag, "[SuperAccessCard] " + copyStep + " can't find step time out.", false);
        return 0;
    }

    /**
     * Returns true only when some step's localStepNameStrKey equals targetStep. The empty check
     * runs first, so a null target cannot match a step whose key is also null.
     */
    public boolean isStepNeeded(String targetStep) {
        if (TextUtils.isEmpty(targetStep)) {
            LogC.infoWithFlag(logTag, "[SuperAccessCard] stepName is empty.", false);
            return false;
        } else if (stepServiceData == null || stepServiceData.size() == 0) {
            LogC.infoWithFlag(logTag, "[SuperAccessCard] isStepNeeded: stepServiceData is empty.", false);
            return false;
        } else {
            for (StepServiceBean item : stepServiceData) {
                String neededStep = item.getLocalStepNameStrKey();
                if (TextUtils.equals(targetStep, neededStep)) {
                    LogC.infoWithFlag(logTag, "[SuperAccessCard] " + neededStep + " is needed.", false);
                    return true;
                }
            }
            LogC.infoWithFlag(logTag, "[SuperAccessCard] " + targetStep + " is not needed.", false);
            return false;
        }
    }

    /**
     * These wrappers call the static setters, so a change is seen through every instance until a
     * later loadConfig reads that key again.
     */
    public void updateCopyTimeThreshold(int countTime) {
        setCopyTimeThreshold(countTime);
    }

    public void updateRadius(int radius1) {
        setRadius(radius1);
    }

    public void updateStepServiceData(List<StepServiceBean> service) {
        setStepServiceData(service);
    }
}
