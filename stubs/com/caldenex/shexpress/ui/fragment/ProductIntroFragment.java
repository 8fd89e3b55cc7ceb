// Stand-in for com.caldenex.shexpress.ui.fragment.ProductIntroFragment (the partner's banking
// module): the banking module's a product's introduction tab. The partner's screen is not rebuilt:
// the tab is empty.
package com.caldenex.shexpress.ui.fragment;

import androidx.fragment.app.Fragment;

public class ProductIntroFragment extends Fragment {
}
