/*
 * Stand-in for the nearby transfer progress of one data item.
 */
package com.huawei.hms.nearby.transfer;

public class TransferStateUpdate {
    private long dataId;
    private int status;
    private long totalBytes;
    private long bytesTransferred;

    public long getDataId() {
        return dataId;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }
}
