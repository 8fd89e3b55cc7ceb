package com.huawei.pay.server.payapi.iface.shiftcachannel;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * Moves the account's payments to another certificate channel; the answer comes to callback.
 */
public interface IShiftCaChannel {
    boolean shiftCaChannel(Context appContext, ShiftCaChannelParams params,
            IRequestCallback<ShiftCaChannelResponse> callback);
}
