/*
 * Carries a batch of QR events for reporting, each event a map of string keys to string values.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.Map;
import java.util.Set;

public class ReportQrEventsRequest extends BaseLibCardServerBaseRequest
{
    /**
     * Being a Set, maps with equal entries count once; the setter keeps the caller's set itself,
     * not a copy.
     */
    private Set<Map<String, String>> events;

    public Set<Map<String, String>> getEvents()
    {
        return events;
    }

    public void setEvents(Set<Map<String, String>> events)
    {
        this.events = events;
    }
}
