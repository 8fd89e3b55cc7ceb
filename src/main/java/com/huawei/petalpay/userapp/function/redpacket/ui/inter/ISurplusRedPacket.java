package com.huawei.petalpay.userapp.function.redpacket.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;

/**
 * Red Packet List Interface
 *
 */
public interface ISurplusRedPacket extends IBaseView {
    /**
     * Display load.
     */
    void showSurplusLoading();

    /**
     * Hide load.
     */
    void hideSurplusLoading();

    /**
     * Get the host activity.
     *
     * @return Host activity
     */
    PetalPayBaseActivity getHostActivity();

    /**
     * Surplus a red envelope page Message display.
     *
     * @param errMsg Display message.
     */
    void showSurplusMessage(String errMsg);
}
