/*
 * Receives the outcome of a red packet claim started from DcepRedPacketTipActivity and applies it
 * to that screen. Both callbacks post their work to the UI thread, and each first dismisses the
 * progress dialog opened when the claim began. Success shows the done layout; failure shows a
 * toast and closes the activity.
 */
package com.huawei.dcep.function.trade.redpacket.view;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.trade.redpacket.viewinterface.DcepRedpacketGetViewInterface;
import com.huawei.wallet.commonbase.log.LogC;

public class DcepRedPacketTipActivity$1 implements DcepRedpacketGetViewInterface {
    /**
     * Property: activity
     */
    final DcepRedPacketTipActivity activity;

    DcepRedPacketTipActivity$1(DcepRedPacketTipActivity aInstance) {
        this.activity = aInstance;
    }

    /**
     * 获取数字人民币成功
     */
    @Override
    public void getSuccess() {

        LogC.i("DcepRedPacketTipActivity", "getSuccess");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cancelProgress();
                // The layout is swapped before initDoneView runs, because the views it looks up by
                // id exist only in the done layout.
                activity.setContentView(R.layout.dcep_red_packet_receive_done_layout);
                activity.initDoneView();
            }
        });
    }

    /**
     * 获取数字人民币失败
     */
    @Override
    public void getFail() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cancelProgress();
                ToastUtils.showToast(R.string.dcep_redpacket_get_fail_tip);
                // The activity closes after a failure, so the claim cannot be retried from this
                // screen.
                activity.finish();
            }
        });
    }
}
