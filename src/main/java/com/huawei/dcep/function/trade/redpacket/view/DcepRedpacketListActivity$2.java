/*
 * Receives the outcome of a claim started from DcepRedpacketListActivity. On success it reloads
 * the locally stored red packets, hides the server packet panel and installs a new adapter over
 * the reloaded list. On failure it dismisses the progress dialog and shows a toast, and the panel
 * stays visible so the user can tap again.
 */
package com.huawei.dcep.function.trade.redpacket.view;

import android.view.View;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.trade.redpacket.model.LocalRedPacketRecord;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;
import com.huawei.dcep.function.trade.redpacket.viewinterface.DcepRedpacketGetViewInterface;

import java.util.List;

public class DcepRedpacketListActivity$2 implements DcepRedpacketGetViewInterface {
    /**
     * Property: activity
     */
    final DcepRedpacketListActivity activity;

    DcepRedpacketListActivity$2(DcepRedpacketListActivity aInstance) {
        this.activity = aInstance;
    }

    /**
     * 获取数字人民币成功
     */
    @Override
    public void getSuccess() {

        // The list is read before posting to the UI thread, so the runnable only touches views.
        final List<LocalRedPacketRecord> list = RedpacketUtil.getLocalRedpacket();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cancelProgress();
                activity.redpacketLayout.setVisibility(View.GONE);
                // A new adapter replaces the old one instead of changing its list, so the list
                // view picks up the claimed packet.
                activity.adapter = new DcepRedpacketAdapter(activity, list);
                activity.listView.setAdapter(activity.adapter);

            }
        });
    }

    /**
     * 获取数字人民币失败
     */
    @Override
    public void getFail() {

        activity.cancelProgress();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(R.string.dcep_redpacket_get_fail_tip);
            }
        });
    }
}
