/*
 * Process-wide holder of six open-card strings, reached through getInstance; the nested holder
 * class creates the single instance. clearAll sets every value to "", while clearPrimary sets only
 * value D. After either call, a cleared value reads "" rather than its initial null; legacyValue
 * alone starts as "".
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

public class OpenCardCache {
    /**
     * Only E and legacyValue are volatile, so only their writes are guaranteed visible across
     * threads; no accessor synchronizes.
     */
    public volatile String cachedValueE;

    public String cachedValueF;

    public String cachedValueC;

    public String cachedValueB;

    public String cachedValueD;

    public volatile String legacyValue = "";

    public static OpenCardCache getInstance() {
        return OpenCardCacheInstance.INSTANCE;
    }

    /**
     * Clears just the user-id slot; reset() delegates here.
     */
    public void clearPrimary() {
        setCachedValueD("");
    }

    /**
     * Sets all six values to "", including the deprecated legacy one; clear() delegates here.
     */
    public void clearAll() {
        setCachedValueD("");

        setLegacyValue("");
        setCachedValueC("");
        setCachedValueB("");
        setCachedValueE("");
        setCachedValueF("");
    }

    public String getCachedValueF() {
        return this.cachedValueF;
    }

    public String getCachedValueC() {
        return this.cachedValueC;
    }

    public String getCachedValueB() {
        return this.cachedValueB;
    }

    public String getCachedValueD() {
        return this.cachedValueD;
    }

    @Deprecated
    public String getLegacyValue() {
        return this.legacyValue;
    }

    public String getCachedValueE() {
        return this.cachedValueE;
    }

    public void setCachedValueF(String fVal) {
        this.cachedValueF = fVal;
    }

    public void setCachedValueC(String cVal) {
        this.cachedValueC = cVal;
    }

    public void setCachedValueB(String bVal) {
        this.cachedValueB = bVal;
    }

    public void setCachedValueD(String dVal) {
        this.cachedValueD = dVal;
    }

    @Deprecated
    public void setLegacyValue(String val) {
        this.legacyValue = val;
    }

    public void setCachedValueE(String eVal) {
        this.cachedValueE = eVal;
    }

    // What the cached values hold, under the names callers use: E the open-card transaction id,
    // D the user id the cache belongs to, B the apply type and C the applicant name.
    public String getTransactionId() {
        return getCachedValueE();
    }

    public void setTransactionId(String transactionId) {
        setCachedValueE(transactionId);
    }

    public String getUserId() {
        return getCachedValueD();
    }

    public void setUserId(String userId) {
        setCachedValueD(userId);
    }

    public String getApplyType() {
        return getCachedValueB();
    }

    public void setApplyType(String applyType) {
        setCachedValueB(applyType);
    }

    public void setApplicantName(String applicantName) {
        setCachedValueC(applicantName);
    }

    public void clear() {
        clearAll();
    }

    public void reset() {
        clearPrimary();
    }

    /**
     * INSTANCE is built when this nested class is initialized, and JVM class initialization runs
     * that construction only once, even under concurrent getInstance calls.
     */
    public static class OpenCardCacheInstance {
        public static final OpenCardCache INSTANCE = new OpenCardCache();
    }

}
