package com.huawei.hms.hatool;

import java.util.List;

/**
 * 一次批量上报：事件头、会话、设备标识、公共参数和事件列表
 */
public class BatchRecord {
    private final String appId;
    private final String cpCode;
    private EventRecord2 eventRecord;
    private SessionRecord sessionRecord;
    private IdRecord idRecord;
    private CommonRecord commonRecord;
    private List<EventData2> events;

    public BatchRecord(String appId, String cpCode) {
        this.appId = appId;
        this.cpCode = cpCode;
    }

    public String getAppId() { return appId; }
    public String getCpCode() { return cpCode; }
    public EventRecord2 getEventRecord() { return eventRecord; }
    public void setEventRecord(EventRecord2 eventRecord) { this.eventRecord = eventRecord; }
    public SessionRecord getSessionRecord() { return sessionRecord; }
    public void setSessionRecord(SessionRecord sessionRecord) { this.sessionRecord = sessionRecord; }
    public IdRecord getIdRecord() { return idRecord; }
    public void setIdRecord(IdRecord idRecord) { this.idRecord = idRecord; }
    public CommonRecord getCommonRecord() { return commonRecord; }
    public void setCommonRecord(CommonRecord commonRecord) { this.commonRecord = commonRecord; }
    public List<EventData2> getEvents() { return events; }
    public void setEvents(List<EventData2> events) { this.events = events; }
}
