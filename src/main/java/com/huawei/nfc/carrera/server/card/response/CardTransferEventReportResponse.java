package com.huawei.nfc.carrera.server.card.response;

/**
 * Carries only the eventId of the reported transfer event, which is null until set.
 */
public class CardTransferEventReportResponse extends CardServerBaseResponse
{
    private String eventId;
    
    /**
     * @return the eventId
     */
    public String getEventId()
    {
        return eventId;
    }
    
    /**
     * @param eventId the eventId to set
     */
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }
    
}
