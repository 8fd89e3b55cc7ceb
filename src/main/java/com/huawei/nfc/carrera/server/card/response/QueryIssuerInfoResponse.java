package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The issuers of the "nfc.get.issuers" reply. Callers read the same list under three names, and
 * f keys the same items by issuer id.
 */
public class QueryIssuerInfoResponse extends CardServerBaseResponse {
    public Map<String, IssuerInfoServerItem> f = new HashMap<>();
    public List<IssuerInfoServerItem> issuerInfoItems = new ArrayList<>();
    public List<IssuerInfoServerItem> issuerInfoList = issuerInfoItems;
    public List<IssuerInfoServerItem> issuerItems = issuerInfoItems;

    /** Adds one issuer of the reply to the list and the map. */
    public void addIssuer(IssuerInfoServerItem item) {
        issuerInfoItems.add(item);
        if (item.getIssuerId() != null) {
            f.put(item.getIssuerId(), item);
        }
    }
}
