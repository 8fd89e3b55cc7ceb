/*
 * Shows the non-payment card list by placing a NonPayCardListFragment, found or added under the
 * tag "card_holder", into the parent card-list screen. After a successful payment-password check,
 * it either hides the add button or opens card-number entry, depending on how many cards the
 * fragment reports.
 */
package com.huawei.wallet.nonpay.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import android.view.View;
import com.huawei.wallet.R;
import com.huawei.wallet.nonpay.fragment.NonPayCardListFragment;
import com.huawei.wallet.usercenter.walletcard.cardlist.CardListActivity;

public class NonPayCardListActivity extends CardListActivity {
    private NonPayCardListFragment nonPayCardListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCardListFragment(savedInstanceState);
    }

    private void setupCardListFragment(Bundle savedInstanceState) {
        // When the activity is recreated, the framework restores the fragment under its tag.
        // Looking it up first reuses that instance instead of stacking a second copy.
        this.nonPayCardListFragment = (NonPayCardListFragment)getFragmentManager().findFragmentByTag("card_holder");
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Only a fresh fragment is added and committed. Its entrance type is set before the add,
        // so it is in place when the fragment starts.
        if (this.nonPayCardListFragment == null) {
            this.nonPayCardListFragment = new NonPayCardListFragment();
            this.nonPayCardListFragment.setEntranceType(this.entranceType);
            fragmentTransaction.add(R.id.content, this.nonPayCardListFragment, "card_holder").commit();
        }
        initActionbarLogin();
        this.btCardAdd.setBackgroundColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        setNavigationBarColor(R.color.toolbar_bottom_bg_color);
        // A restored fragment skipped the branch above, so it gets the current entranceType here.
        if (savedInstanceState != null)
            this.nonPayCardListFragment.setEntranceType(this.entranceType);
        // The add button reports clicks to this activity, which the parent class handles.
        this.btCardAdd.setListener(this);
    }

    @Override
    public void onPayPassVerifySuccess(String cardId, int retCode) {
        if (this.nonPayCardListFragment != null)
            if (this.nonPayCardListFragment.getCardAccount() >= 8) {
                this.btCardAdd.setVisibility(View.INVISIBLE);
            } else {
                jumpToInputCardActivity();
            }
        // Runs in every case, after the branch above, so the parent's handling always follows.
        super.onPayPassVerifySuccess(cardId, retCode);
    }
}
