/*
 * Carries the red packet id that RedPacketServiceImpl.acceptRedPacket sends to the accept
 * endpoint; set it before the call, since the service passes the request on without changing it.
 */
package com.huawei.petalpay.userapp.function.redpacket.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * The RedPacketAcceptRequest
 */
@KeepNotProguard
public class RedPacketAcceptRequest extends UserBaseRequest {
    private String redPacketId;

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
