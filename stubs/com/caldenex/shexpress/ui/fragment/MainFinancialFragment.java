// Stand-in for com.caldenex.shexpress.ui.fragment.MainFinancialFragment (the partner's banking
// module): the banking module's the products tab. The partner's screen is not rebuilt: the tab is
// empty.
package com.caldenex.shexpress.ui.fragment;

import androidx.fragment.app.Fragment;

public class MainFinancialFragment extends Fragment {
}
