/*
 * Shows a placeholder screen: onCreateView inflates fragment_hcoin_wallet and writes this class's
 * fully qualified name into its tv_test text view.
 */
package com.huawei.wallet.usercenter.main.hcoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.wallet.R;

public class HcoinWalletFragment extends Fragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_hcoin_wallet, null);
        TextView tvTest = rootView.findViewById(R.id.tv_test);
        tvTest.setText(HcoinWalletFragment.class.getName());
        return rootView;

    }
}
