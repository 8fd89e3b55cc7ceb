package com.huawei.wallet.nonpay.fragment;

import com.huawei.wallet.usercenter.walletcard.cardlist.CardListFragment;

/**
 * Card list of the non-pay (link only) bank cards; the activity reads how many cards it shows.
 */
public class NonPayCardListFragment extends CardListFragment {
    /**
     * Number of cards of the last refreshed list.
     */
    public int getCardAccount() {
        return cardAccount;
    }
}
