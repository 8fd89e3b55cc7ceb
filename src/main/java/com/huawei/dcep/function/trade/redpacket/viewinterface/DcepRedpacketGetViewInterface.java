/*
 * Callback contract with separate success and failure notifications for getting a red packet.
 */
package com.huawei.dcep.function.trade.redpacket.viewinterface;

/**
 * 红包领取回调
 * 
 */
public interface DcepRedpacketGetViewInterface {
    void getSuccess();

    void getFail();
}
