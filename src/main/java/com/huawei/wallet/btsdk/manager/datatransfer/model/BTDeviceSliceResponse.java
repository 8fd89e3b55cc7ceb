/*
 * Carries one data slice with its index and status flags. getData and setData copy the array, so
 * those two calls never share it with the caller, but reading or writing the public data field
 * directly skips the copy.
 */
package com.huawei.wallet.btsdk.manager.datatransfer.model;

/**
 * 分片数据类型操作
 *
 */
public class BTDeviceSliceResponse {

    public byte[] data; // 数据分片信息
    public int sliceIndex; // 数据分片索引
    public boolean last; // 结束标志
    /**
     * accepted starts false, while ready and valid start true, until a setter changes them.
     */
    public boolean accepted = false;
    public boolean ready = true;
    public boolean valid = true;

    public byte[] getData() {
        return data == null ? null : data.clone();
    }

    public int getSliceIndex() {
        return sliceIndex;
    }

    public boolean getLast() {
        return last;
    }

    public boolean getValid() {
        return valid;
    }

    public boolean getAccepted() {
        return accepted;
    }

    public boolean getReady() {
        return ready;
    }

    public void setData(byte[] data) {
        this.data = data == null ? null : data.clone();
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSliceIndex(int sliceIndex) {
        this.sliceIndex = sliceIndex;
    }

    /**
     * sliced, complete, controlFlag and dataLength have setters but no getters in this class, so
     * they can only be read through the public fields.
     */
    public boolean sliced;
    public boolean complete;
    public boolean controlFlag;
    public int dataLength;

    public void setSliced(boolean sliced) {
        this.sliced = sliced;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setControlFlag(boolean controlFlag) {
        this.controlFlag = controlFlag;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }
}
