package com.huawei.petalpay.userapp.function.redpacket.ui.inter;

import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CSummary;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * A red envelope screen interface.
 *
 */
public interface IRedPacketView extends IBaseView {
    /**
     * Display red packet information.
     *
     * @param title  The title displayed on the page.
     * @param detail The details displayed on the page.
     */
    void showRedPacketInfo(String title, String detail);

    /**
     * Display the red packet summary and records.
     *
     * @param summary    Red packet summary.
     * @param revRecList Red packet records.
     * @param isEnd      Whether the list has ended.
     */
    void showSummary(B2CSummary summary, List<B2CRedPacketRevRec> revRecList,boolean isEnd);

    /**
     * Display a red packet error.
     *
     * @param title  The title displayed on the page.
     * @param errMsg Display message.
     */
    void showRedPacketError(String title,String errMsg);

}
