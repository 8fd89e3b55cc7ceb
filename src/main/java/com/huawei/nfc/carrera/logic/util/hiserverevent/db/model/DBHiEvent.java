/*
 * Holds one cached event row as read from the database and converts it back into a HiEvent for
 * resending.
 */
package com.huawei.nfc.carrera.logic.util.hiserverevent.db.model;

import com.huawei.nfc.carrera.server.hiserverevent.model.HiEvent;

public class DBHiEvent
{
    /**
     * Row identity. toHiEvent does not copy it, so DBTask keeps the DBHiEvent object itself to
     * pass to removeEvent after a successful send.
     */
    public int id;

    public String params;

    public String eventId;//事件代码

    public String version;//是当前客户端版本

    public String sourceCode;

    public String timestamp;

    public String userId;

    /**
     * Maps the stored columns onto HiEvent under different names: sourceCode becomes the terminal,
     * version the client version, timestamp the time, params the common info, userId the client
     * ID, and eventId the event.
     */
    public HiEvent toHiEvent()
    {
        HiEvent event = new HiEvent();
        event.setTerminal(this.sourceCode);
        event.setClientVersion(this.version);
        event.setTime(this.timestamp);
        event.setCommonInfo(this.params);
        event.setClientId(this.userId);
        event.setEvent(this.eventId);
        return event;
    }


    public String getSourceCode()
    {
        return sourceCode;
    }

    public String getVersion()
    {
        return version;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public int getId()
    {
        return id;
    }

    public String getEventId()
    {
        return eventId;
    }

    public String getParams()
    {
        return params;
    }

    public void setSourceCode(String sourceCode)
    {
        this.sourceCode = sourceCode;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    public void setParams(String params)
    {
        this.params = params;
    }
}
