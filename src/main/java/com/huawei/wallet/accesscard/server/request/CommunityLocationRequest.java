/*
 * Request data for the community location query: an event type and an address, read by
 * CommunityLocationQueryTask together with the inherited transaction and merchant IDs.
 */
package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.card.Address;

public class CommunityLocationRequest extends CardServerBaseRequest {
    /**
     * Must be set before sending, because the task reads its fields directly.
     */
    private Address address;
    private String eventType;

    public String getEventType() {
        return this.eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
