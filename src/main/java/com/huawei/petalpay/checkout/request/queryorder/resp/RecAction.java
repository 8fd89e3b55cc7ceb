/*
 * One recommended action shown after an order query: action text, priority, recommendation type,
 * message and a target URL.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

public class RecAction {
    private String actionShowMsg;

    /**
     * Priority is a String, so ordering by it compares text, not numbers: "10" sorts before "9".
     */
    private String priority;

    private String recType;

    private String showMsg;

    private String url;

    public String getActionShowMsg() {
        return actionShowMsg;
    }

    public String getPriority() {
        return priority;
    }

    public String getRecType() {
        return recType;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setActionShowMsg(String actionShowMsg) {
        this.actionShowMsg = actionShowMsg;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
