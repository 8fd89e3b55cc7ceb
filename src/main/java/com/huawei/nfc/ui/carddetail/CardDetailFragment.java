package com.huawei.nfc.ui.carddetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.logic.model.CardInfo;

/**
 * The card part of the card detail screen: the header view (logo, balance, description) of the
 * card passed as argument "card_info", refreshed in place by refreshUI.
 */
public class CardDetailFragment extends Fragment {
    private CardDetailHeaderView headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = new CardDetailHeaderView(inflater.getContext());
        Bundle args = getArguments();
        if (args != null && args.getSerializable("card_info") instanceof CardInfo) {
            headerView.setHeadView((CardInfo) args.getSerializable("card_info"));
        }
        return headerView;
    }

    public void refreshUI(CardInfo info) {
        if (headerView != null && info != null) {
            headerView.setHeadView(info);
        }
    }
}
