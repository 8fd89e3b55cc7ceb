package com.huawei.pay.server.payapi.iface.shiftcachannel;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

public class ShiftCaChannelResponse extends RequestResponseBase {
    public ShiftCaChannelResponse(String returnCode) {
        super(returnCode);
    }

    public ShiftCaChannelResponse(String returnCode, String returnDesc, String returnDescEn) {
        super(returnCode, returnDesc, returnDescEn);
    }
}
