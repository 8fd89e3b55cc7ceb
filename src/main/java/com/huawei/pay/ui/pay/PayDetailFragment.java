package com.huawei.pay.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.bean.InitParams;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.model.PayChannel;

/**
 * The checkout's pay detail page: product, amount and the chosen channel (the card's bank and
 * tail for a card). Confirming, changing the channel, switching the account and cancelling go to
 * the screen (PayDetailListener, PayTypeListener). keyboardLayout holds the page's input area
 * while it is open; hiding it brings the buttons back (onKeyboardHidden).
 */
public class PayDetailFragment extends Fragment {
    private static final String ARG_PARAMS = "initParams";

    public View keyboardLayout;

    private InitParams initParams;

    private TextView productView;

    private TextView amountView;

    private TextView channelView;

    private View buttonLayout;

    public static PayDetailFragment newInstance(InitParams initParams) {
        PayDetailFragment fragment = new PayDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, initParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateParams(InitParams params) {
        initParams = params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (initParams == null && getArguments() != null) {
            initParams = (InitParams) getArguments().getSerializable(ARG_PARAMS);
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(PayStringIds.huaweipay_trade_detail);
        layout.addView(title);
        productView = new TextView(inflater.getContext());
        layout.addView(productView);
        amountView = new TextView(inflater.getContext());
        layout.addView(amountView);
        channelView = new TextView(inflater.getContext());
        channelView.setOnClickListener(v -> {
            if (getActivity() instanceof PayTypeListener && initParams != null) {
                ((PayTypeListener) getActivity()).onChannelChanged(initParams.payChannel);
            }
        });
        layout.addView(channelView);
        keyboardLayout = new LinearLayout(inflater.getContext());
        keyboardLayout.setVisibility(View.GONE);
        layout.addView(keyboardLayout);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.addView(button(inflater, PayStringIds.confirm, v -> confirm()));
        buttons.addView(button(inflater, PayStringIds.huaweipay_options, v -> {
            if (getActivity() instanceof PayTypeListener && initParams != null) {
                ((PayTypeListener) getActivity()).onChannelChanged(initParams.payChannel);
            }
        }));
        Button switchButton = button(inflater, PayStringIds.cancel, v -> {
            if (getActivity() instanceof PayDetailListener) {
                ((PayDetailListener) getActivity()).onSwitchAccount();
            }
        });
        switchButton.setText(getString(PayStringIds.huaweipay_bindcardpay_hwid,
                initParams == null || initParams.userName == null ? "" : initParams.userName));
        buttons.addView(switchButton);
        buttons.addView(button(inflater, PayStringIds.cancel, v -> {
            if (getActivity() instanceof PayDetailListener) {
                ((PayDetailListener) getActivity()).onPayCancelled();
            }
        }));
        buttonLayout = buttons;
        layout.addView(buttons);
        refresh();
        return layout;
    }

    private static Button button(LayoutInflater inflater, int textId, View.OnClickListener listener) {
        Button button = new Button(inflater.getContext());
        button.setText(textId);
        button.setOnClickListener(listener);
        return button;
    }

    private void confirm() {
        if (getActivity() instanceof PayDetailListener && initParams != null && initParams.payChannel != null) {
            ((PayDetailListener) getActivity()).onPayConfirm(initParams.merchantId, initParams.serviceName,
                    initParams.payChannel.type);
        }
    }

    /** Shows the current parameters again. */
    public void refresh() {
        if (productView == null || initParams == null) {
            return;
        }
        productView.setText(getString(PayStringIds.huaweipay_product_name_static,
                initParams.productName == null ? "" : initParams.productName));
        amountView.setText(getString(PayStringIds.huaweipay_pay_result_amount_txt) + " "
                + (initParams.amount == null ? "" : initParams.amount) + " " + getString(PayStringIds.huaweipay_unit));
        channelView.setText(channelText(initParams.payChannel));
    }

    private String channelText(PayChannel channel) {
        if (channel == null) {
            return "";
        }
        if (channel.bankCard != null && !TextUtils.isEmpty(channel.bankCard.bankName)) {
            return channel.bankCard.bankName + " " + (channel.bankCard.cardNo == null ? "" : channel.bankCard.cardNo);
        }
        int resId = BillItem.getPayTypeResId(channel.type);
        return resId > 0 ? getString(resId) : "";
    }

    /** The input area was closed: the page's buttons show again. */
    public void onKeyboardHidden() {
        if (buttonLayout != null) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }
}
