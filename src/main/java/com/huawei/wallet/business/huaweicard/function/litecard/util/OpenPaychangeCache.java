/*
 * Holds process-wide state for opening pay-change: whether opening succeeded, a selected index, a
 * job id and the last error message. The state is shared through one lazily created instance.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.util;

public class OpenPaychangeCache {
    /**
     * Holder idiom: class initialization creates INSTANCE once, on the first getInstance call, and
     * the JVM makes that creation thread-safe.
     */
    public static class OpenPaychangeCacheInstance {
        public static final OpenPaychangeCache INSTANCE = new OpenPaychangeCache();
    }

    public static OpenPaychangeCache getInstance() {
        return OpenPaychangeCacheInstance.INSTANCE;
    }

    public boolean opened;

    public int selectedIndex;

    public String jobId;

    /**
     * Error message of the last failed pay-change opening; empty when there is none.
     */
    public String errorMsg = "";

    /**
     * After reset, selectedIndex is -1 and jobId is empty; before the first reset they start as 0
     * and null.
     */
    public void reset() {
        setOpened(false);
        setJobId("");
        setSelectedIndex(-1);
        errorMsg = "";
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getJobId() {
        return jobId;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
