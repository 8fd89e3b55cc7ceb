/*
 * Response model for a red packet query that carries a summary and a list of received red packet
 * records. It extends BaseResponse and is protected from renaming.
 */
package com.huawei.petalpay.userapp.function.redpacket.reponse;

import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CSummary;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RedPacketQueryResponse extends BaseResponse {
    /**
     * Summary object for the query; it is null until set.
     */
    private B2CSummary summary;
    /**
     * Received packet records; a B2CRedPacketRevRec of this type is what receiveAward takes. The
     * getter returns the list as stored, with no copy.
     */
    private List<B2CRedPacketRevRec> redpacketList;

    public List<B2CRedPacketRevRec> getRedpacketList() {
        return redpacketList;
    }

    public B2CSummary getSummary() {
        return summary;
    }

    public void setRedpacketList(List<B2CRedPacketRevRec> redpacketList) {
        this.redpacketList = redpacketList;
    }

    public void setSummary(B2CSummary summary) {
        this.summary = summary;
    }
}
