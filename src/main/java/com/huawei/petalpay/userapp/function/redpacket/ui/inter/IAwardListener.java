package com.huawei.petalpay.userapp.function.redpacket.ui.inter;

import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;

/**
 * Listen for awards.
 *
 */
public interface IAwardListener {
    /**
     * Called with a red packet record.
     *
     * @param rec Red Packet Details
     */
    void onAwardReceived(B2CRedPacketRevRec rec);
}
