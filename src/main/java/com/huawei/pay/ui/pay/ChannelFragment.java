package com.huawei.pay.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.bean.InitParams;
import com.huawei.pay.model.BankCard;

/**
 * The checkout's signing page for a card without a pay protocol: the card is shown and
 * confirming signs the protocol with the card's bank, whose id goes to the screen
 * (PayFragmentListener.onBankIdInput), which then pays.
 */
public class ChannelFragment extends Fragment {
    private static final String ARG_PARAMS = "initParams";

    public static ChannelFragment newInstance(InitParams initParams) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, initParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitParams initParams = getArguments() == null ? null : (InitParams) getArguments().getSerializable(ARG_PARAMS);
        final BankCard card = initParams == null ? null : initParams.bankCard;
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView cardView = new TextView(inflater.getContext());
        cardView.setText(card == null ? "" : card.bankName + " " + card.cardNo);
        layout.addView(cardView);
        TextView tipView = new TextView(inflater.getContext());
        tipView.setText(PayStringIds.hwpay_auth_card_tips);
        layout.addView(tipView);
        Button confirm = new Button(inflater.getContext());
        confirm.setText(PayStringIds.confirm);
        confirm.setOnClickListener(v -> {
            if (getActivity() instanceof PayFragmentListener) {
                ((PayFragmentListener) getActivity()).onBankIdInput(card == null ? null : card.bankCode);
            }
        });
        layout.addView(confirm);
        return layout;
    }
}
