/*
 * Fragment that only inflates the QR code tip layout, with no binding of its own.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.ui.bus.basefragment.BusBaseV4Fragment;
import com.huawei.wallet.swipecard.R;

/**
 * Swipe qr code tip fragment.
 */
public class SwipeQrCodeTipFragment extends BusBaseV4Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.nfc_swipe_fragment_walletkit_tip, container, false);
    }

}
