// Stand-in for com.caldenex.shexpress.ui.fragment.ProductDetailFragment (the partner's banking
// module): the banking module's a product's details tab. The partner's screen is not rebuilt: the
// tab is empty.
package com.caldenex.shexpress.ui.fragment;

import androidx.fragment.app.Fragment;

public class ProductDetailFragment extends Fragment {
}
