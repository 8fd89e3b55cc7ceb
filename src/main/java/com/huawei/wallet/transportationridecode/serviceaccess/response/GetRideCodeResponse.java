/*
 * Holds one page of ride code items and a page token from a server reply. Both setPageToken and
 * setTimeStamp write the same pageToken field, so whichever runs last decides what getPageToken
 * returns. The list reference is stored as given, with no copy or null check.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.List;

public class GetRideCodeResponse extends ServerAccessBaseResponse {
    public List<RideCodeInfoItem> rideCodes;
    public String pageToken;

    public List<RideCodeInfoItem> getRideCodes() {
        return this.rideCodes;
    }

    public String getPageToken() {
        return this.pageToken;
    }

    public void setRideCodes(List<RideCodeInfoItem> rideCodes) {
        this.rideCodes = rideCodes;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /** The server's time of the list, the page token that the next query sends back. */
    public void setTimeStamp(String timeStamp) {
        this.pageToken = timeStamp;
    }
}
