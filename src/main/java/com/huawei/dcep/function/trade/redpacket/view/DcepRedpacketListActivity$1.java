/*
 * Handles the result of querying the server for a red packet on DcepRedpacketListActivity. A
 * non-null record with a non-empty, non-zero amount is shown in the activity's server packet
 * panel, which replaces the empty placeholder. The panel's button starts a claim through the
 * activity's get presenter. Any other result, including a failed query, is only logged and leaves
 * the screen unchanged.
 */
package com.huawei.dcep.function.trade.redpacket.view;

import android.text.TextUtils;
import android.view.View;

import com.huawei.dcep.R;
import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;
import com.huawei.dcep.function.trade.redpacket.viewinterface.DcepRedpacketQueryViewInterface;
import com.huawei.wallet.commonbase.log.LogC;

public class DcepRedpacketListActivity$1 implements DcepRedpacketQueryViewInterface {
    /**
     * Property: activity
     */
    final DcepRedpacketListActivity activity;

    DcepRedpacketListActivity$1(DcepRedpacketListActivity aInstance) {
        this.activity = aInstance;
    }

    /**
     * 调查询服务成功
     *
     * @param record 数字红包记录
     */
    @Override
    public void querySuccess(final ServerRedpacketRecord record) {
        LogC.i(DcepRedpacketListActivity.TAG, "DcepRedpacket querySuccess");
        // The checks run in order: null record, then empty amount, then zero amount, so
        // dcepString2FenInt is never given a null or empty string.
        if (record == null) {
            LogC.e(DcepRedpacketListActivity.TAG, "DcepRedpacket record is null");
            return;
        }
        if (TextUtils.isEmpty(record.getAmount())) {
            LogC.e(DcepRedpacketListActivity.TAG, "DcepRedpacket amount is empty");
            return;
        }
        if (RedpacketUtil.dcepString2FenInt(record.getAmount()) == 0) {
            LogC.e(DcepRedpacketListActivity.TAG, "DcepRedpacket amount is 0");
            return;
        }
        // The activity's view fields are only written inside this runnable, on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.tipTv.setText(record.getActivityName());
                activity.amount.setText(record.getAmount().replaceAll("CNY", ""));
                activity.redpacketLayout.setVisibility(View.VISIBLE);
                activity.emptyRdepacketLayout.setVisibility(View.GONE);
                // The listener captures this record, so a tap claims the packet that was shown.
                // The progress dialog opened here is dismissed by the get presenter's callbacks.
                activity.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showProgress(activity.getResources().getString(R.string.dcep_redpacket_getting_tip));
                        activity.getPresenter.getRedpacket(record);
                    }
                });
            }
        });
    }

    /**
     * 调查询服务失败
     */
    @Override
    public void queryFail() {
        LogC.i(DcepRedpacketListActivity.TAG, "queryFail");
    }
}
