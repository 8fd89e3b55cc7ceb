package com.huawei.nfc.ui;

import androidx.fragment.app.Fragment;

/**
 * The tab of the card's transactions on the NFC card detail screen, which creates it alongside the card part.
 */
public class TransactionFragment extends Fragment {
}
