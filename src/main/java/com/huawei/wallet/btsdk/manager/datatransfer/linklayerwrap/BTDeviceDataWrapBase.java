/*
 * Defines the codec contract for the link layer: subclasses split a command into byte frames and
 * parse received bytes into slice responses, while chunk decoding, reset and frame-size limit
 * default to doing nothing.
 */
package com.huawei.wallet.btsdk.manager.datatransfer.linklayerwrap;

import com.huawei.wallet.btsdk.manager.datatransfer.model.BTDeviceSliceResponse;
import com.huawei.wallet.btsdk.model.BTDeviceCommand;

import java.util.ArrayList;
import java.util.List;

public abstract class BTDeviceDataWrapBase {
    public abstract ArrayList<byte[]> encodeCommand(BTDeviceCommand commandData, byte[] data);

    public String decodeChunk(int len, byte[] data) {
        return "";
    }

    public abstract List<BTDeviceSliceResponse> parseSlices(int len, byte[] data);

    public void reset() {
    }

    public void setMaxLength(int length) {
    }
}
