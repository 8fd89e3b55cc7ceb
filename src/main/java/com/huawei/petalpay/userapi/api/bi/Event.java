package com.huawei.petalpay.userapi.api.bi;

/**
 * Mutable holder for one analytics event: action type, name, report type, group, trace id, page
 * id, sub-page id and previous page id. CustomReport fills it and passes it, with a key/value map,
 * to ReporterEnv.doReport, which forwards both to the configured Reporter. In CustomReport's
 * static report path only the report type, name and action type are set, so the page and trace
 * fields stay null.
 */
public class Event {
    /**
     * 事件id，参考{@link Reporter.ActionType#CLICK}或{@link Reporter.ActionType#LIFECYCLE}或其他
     */
    private int actionType;
    /**
     * 埋点事件标签
     */
    private String name;
    /**
     * 上报类型，用于区分不同的模块
     */
    private int reportType;
    /**
     * 组名
     */
    private String eventGroup;
    /**
     * trace埋点链路id，可以在链路上串联起所有事件，没有可以为null
     */
    private String traceId;
    /**
     * Activity/Fragment/Dialog 的名字 lifecycle 类型
     */
    private String pageId;
    /**
     * View
     */
    private String subPageId;
    /**
     * 最近上一次页面ID
     */
    private String previousPageId;

    public int getActionType() {
        return actionType;
    }

    public String getEventGroup() {
        return eventGroup;
    }

    public String getName() {
        return name;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPreviousPageId() {
        return previousPageId;
    }

    public int getReportType() {
        return reportType;
    }

    public String getSubPageId() {
        return subPageId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setEventGroup(String eventGroup) {
        this.eventGroup = eventGroup;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPreviousPageId(String previousPageId) {
        this.previousPageId = previousPageId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setSubPageId(String subPageId) {
        this.subPageId = subPageId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
