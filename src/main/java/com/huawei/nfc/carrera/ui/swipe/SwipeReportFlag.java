/*
 * Mutable holder for the timing, flags and results of one swipe report, read and written through
 * getters and setters. Several accessors are aliases: isReport and isReported share reported,
 * setSwipeResult and setSwipeSuccess both set success, and setJumpSrc and setJumpSource both set
 * sourceName. enabled comes from the constructor and changes only through setEnabled.
 */
package com.huawei.nfc.carrera.ui.swipe;

public class SwipeReportFlag {
    public String cardId;
    public long duration;
    /**
     * enterTime, eventCount and resumeTime start explicitly at zero; startTime and duration
     * default to zero as well.
     */
    public long enterTime = 0;
    public boolean enabled;
    public long eventCount = 0;
    public String pageName;
    /**
     * Starts true, unlike the other flags, which default to false.
     */
    public boolean reportable = true;
    public boolean reported;
    public long resumeTime = 0;
    public String sourceName;
    public long startTime;
    public boolean skipped = false;
    public boolean switched;

    public SwipeReportFlag(boolean isEnable) {
        this.enabled = isEnable;
    }

    public long getResumeTime() {
        return this.resumeTime;
    }

    public String getCardId() {
        return this.cardId;
    }

    public long getEnterTime() {
        return this.enterTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getEventCount() {
        return this.eventCount;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public String getPageName() {
        return this.pageName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean isReported() {
        return this.reported;
    }

    public boolean isSkipped() {
        return this.skipped;
    }

    public boolean isReportable() {
        return this.reportable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSwitched() {
        return this.switched;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEventCount(long eventCount) {
        this.eventCount = eventCount;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEnabled(boolean isEnable) {
        this.enabled = isEnable;
    }

    public void setSwitched(boolean switched) {
        this.switched = switched;
    }

    public boolean success;
    public String errorDesc;
    /**
     * nfcErrorDesc, exitTime, fieldDetected, normalHci and jumpToOpenNfc have getters only, so
     * they are written through the public fields.
     */
    public String nfcErrorDesc;
    public long hciTime;
    public long exitTime;
    public boolean fieldDetected;
    public boolean normalHci;
    public boolean jumpToOpenNfc;

    public boolean isReport() {
        return reported;
    }

    public void setReport(boolean reported) {
        this.reported = reported;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSwipeResult(boolean success) {
        this.success = success;
    }

    public void setSwipeSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getNfcErrorDesc() {
        return nfcErrorDesc;
    }

    public long getHciTime() {
        return hciTime;
    }

    /**
     * Stores into hciTime, which getHciTime reads back.
     */
    public void setHciDisplayTime(long hciTime) {
        this.hciTime = hciTime;
    }

    public void setJumpSrc(String jumpSrc) {
        this.sourceName = jumpSrc;
    }

    public void setJumpSource(String jumpSrc) {
        this.sourceName = jumpSrc;
    }

    /** When the swipe page became active: its resume time. */
    public long getActivateTime() {
        return resumeTime;
    }

    /** When the reader field was met: the swipe start time. */
    public long getFieldTime() {
        return startTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public boolean isFieldDetected() {
        return fieldDetected;
    }

    public boolean isNormalHci() {
        return normalHci;
    }

    public boolean isJumpToOpenNfc() {
        return jumpToOpenNfc;
    }
}
