/*
 * Holds an ordered list of byte-array slices for the link layer; a null list given to the
 * constructor leaves slices null.
 */
package com.huawei.wallet.btsdk.manager.datatransfer.model;

import java.util.ArrayList;

/**
 * 链路层分片数据命令
 *
 */
public class BTDeviceLinkCommand {
    public ArrayList<byte[]> slices; // 分片数据

    public BTDeviceLinkCommand(ArrayList<byte[]> dataSlices) {
        if (dataSlices != null) {
            this.slices = dataSlices;
        }
    }


    public ArrayList<byte[]> getSlices() {
        return slices;
    }
}
