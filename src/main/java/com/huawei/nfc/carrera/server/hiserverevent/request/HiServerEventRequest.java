/*
 * Request for HiServerEventTask: the base card-server fields plus the event list. A null list
 * makes prepareRequestStr return null, while an empty list is still sent.
 */
package com.huawei.nfc.carrera.server.hiserverevent.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.hiserverevent.model.HiEvent;

import java.util.List;

/**
 * 手机后台打点需要的信息
 *
 */
public class HiServerEventRequest
        extends CardServerBaseRequest
{
    public List<HiEvent> events;
    
    public List<HiEvent> getEvents()
    {
        return events;
    }
    
    public void setEvents(List<HiEvent> paramList)
    {
        events = paramList;
    }
    
}
