/*
 * Traffic-card variant whose TLV output is fixed to three entries: the AID under 128, model "502"
 * under 129 and "0" under 130, so its geofences are never sent.
 */
package com.huawei.wallet.smartswipe.card;

import com.huawei.wallet.smartswipe.tlv.TlvMsg;
import com.huawei.wallet.smartswipe.tlv.TlvValueMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 型号：0502 交通卡
 */
public class SmartTrafficCard extends SmartCard {
    @Override
    public List<TlvMsg> getTlvMsgs() {
        List<TlvMsg> msgs = new ArrayList<>();

        // AID
        msgs.add(new TlvValueMsg(128, getAid()));

        // 型号
        msgs.add(new TlvValueMsg(129, "502"));

        // 有无使用场景
        msgs.add(new TlvValueMsg(130, "0"));

        return msgs;
    }
}
