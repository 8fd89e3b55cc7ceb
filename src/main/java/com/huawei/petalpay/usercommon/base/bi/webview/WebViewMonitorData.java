/*
 * Mutable record of one WebView page load: where it came from, the current and previous URLs,
 * start and end times, and a result with its description. The monitor decorator fills it in and
 * passes it to the devops report after a load ends.
 */
package com.huawei.petalpay.usercommon.base.bi.webview;

public class WebViewMonitorData {
    /**
     * Result values; the decorator sets success, timeout or error.
     */
    public static final String LOADING_SUCCESS = "success";

    public static final String LOADING_TIMEOUT = "timeout";

    public static final String LOADING_ERROR = "error";

    public static final String LOADING_NOT_HTTPS = "notHttps";

    /**
     * source
     */
    private String source;

    /**
     * loading result
     */
    private String result;
    /**
     * description
     */
    private String desc;

    /**
     * Previous page URL; the decorator keeps it across loads and only overwrites it, never clears
     * it.
     */
    private String lastUrl;
    /**
     * current url
     */
    private String currentUrl;
    /**
     * start loading time
     */
    private long startTime;

    /**
     * end loading time
     */
    private long endTime;

    public boolean isSuccess() {
        // Calling equals on the constant gives false for a null result instead of throwing.
        return LOADING_SUCCESS.equals(result);
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
