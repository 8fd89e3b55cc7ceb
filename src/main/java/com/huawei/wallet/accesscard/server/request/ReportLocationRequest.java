/*
 * Request data for reporting a location event, serialized by ReportLocationTask: event type,
 * service type, result code and address, plus the inherited transaction and merchant IDs.
 */
package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.card.Address;

public class ReportLocationRequest extends CardServerBaseRequest {
    private Address address;
    private String eventType;
    /**
     * Always written to the request body, so an unset value goes out as 0.
     */
    private int operRst;
    private String serviceType;

    public String getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getEventType() {
        return this.eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperRst() {
        return this.operRst;
    }

    public void setOperRst(int operRst) {
        this.operRst = operRst;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
