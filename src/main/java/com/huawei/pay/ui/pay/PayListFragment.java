package com.huawei.pay.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.bean.InitParams;
import com.huawei.pay.core.channel.ChannelConfigStore;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.ui.adapter.ChannelListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout's channel list: the channels the app may be paid with; a tap hands the channel to
 * the screen (PayTypeListener). With none known, the payer may try again (PayFragmentListener)
 * or cancel (PayDetailListener).
 */
public class PayListFragment extends Fragment {
    private static final String ARG_PARAMS = "initParams";

    private InitParams initParams;

    private final List<PayChannel> channels = new ArrayList<>();

    private ChannelListAdapter adapter;

    private TextView emptyView;

    private Button retryButton;

    public static PayListFragment newInstance(InitParams initParams) {
        PayListFragment fragment = new PayListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, initParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateParams(InitParams params) {
        initParams = params;
        loadChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (initParams == null && getArguments() != null) {
            initParams = (InitParams) getArguments().getSerializable(ARG_PARAMS);
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(PayStringIds.huaweipay_options);
        layout.addView(title);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(PayStringIds.hwpay_net_query_failed);
        layout.addView(emptyView);
        retryButton = new Button(inflater.getContext());
        retryButton.setText(PayStringIds.retry);
        retryButton.setOnClickListener(v -> retry());
        layout.addView(retryButton);
        Button cancelButton = new Button(inflater.getContext());
        cancelButton.setText(PayStringIds.cancel);
        cancelButton.setOnClickListener(v -> {
            if (getActivity() instanceof PayDetailListener) {
                ((PayDetailListener) getActivity()).onPayCancelled();
            }
        });
        ListView listView = new ListView(inflater.getContext());
        adapter = new ChannelListAdapter(channels, inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof PayTypeListener) {
                ((PayTypeListener) getActivity()).onChannelSelected(channels.get(position));
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(cancelButton);
        loadChannels();
        return layout;
    }

    private void loadChannels() {
        channels.clear();
        List<Integer> ids = initParams == null ? null
                : ChannelConfigStore.instance.getPayChannels(initParams.applicationId);
        if (ids != null) {
            for (Integer id : ids) {
                PayChannel channel = new PayChannel();
                channel.type = id;
                channels.add(channel);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            int emptyVisibility = channels.isEmpty() ? View.VISIBLE : View.GONE;
            emptyView.setVisibility(emptyVisibility);
            retryButton.setVisibility(emptyVisibility);
        }
    }

    private void retry() {
        if (!(getActivity() instanceof PayFragmentListener)) {
            return;
        }
        PayFragmentListener listener = (PayFragmentListener) getActivity();
        // The pay starts again with the same parameters; other parameters cannot be started again.
        if (initParams instanceof PayInitParams) {
            listener.onInitParamsReady((PayInitParams) initParams);
        } else {
            listener.onError();
        }
    }
}
