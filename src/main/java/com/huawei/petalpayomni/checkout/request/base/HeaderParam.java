/*
 * Holds request header values handed to ServiceCreator.create. In startLongQueryOrder the caller's
 * instance is passed through, and the other repository calls pass null instead.
 */
package com.huawei.petalpayomni.checkout.request.base;

public class HeaderParam {
    /**
     * Defaults to false until setLongQuery changes it.
     */
    private boolean isLongQuery = false;
    private String traceId;
    private String language;
    private long time;

    public boolean isLongQuery() {
        return isLongQuery;
    }

    public void setLongQuery(boolean longQuery) {
        isLongQuery = longQuery;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getLanguage() {
        return language;
    }

    public long getTime() {
        return time;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
