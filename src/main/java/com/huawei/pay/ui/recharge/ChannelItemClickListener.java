package com.huawei.pay.ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.pay.model.PayChannel;

import java.util.List;

/**
 * A picked recharge channel opens its page.
 */
public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    private final RechargeSelectChannelActivity activity;

    private final List<PayChannel> channels;

    public ChannelItemClickListener(RechargeSelectChannelActivity activity, List<PayChannel> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < channels.size()) {
            RechargeSelectChannelActivity.openRechargePage(activity, channels.get(position));
        }
    }
}
