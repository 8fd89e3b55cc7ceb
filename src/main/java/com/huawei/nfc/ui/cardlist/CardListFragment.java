package com.huawei.nfc.ui.cardlist;

import androidx.fragment.app.Fragment;

/**
 * The card list tab of the NFC main screen, the one page NFCTabActivity's pager shows.
 */
public class CardListFragment extends Fragment {
}
