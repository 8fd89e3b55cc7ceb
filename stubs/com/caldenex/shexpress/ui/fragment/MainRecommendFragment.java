// Stand-in for com.caldenex.shexpress.ui.fragment.MainRecommendFragment (the partner's banking
// module): the banking module's the recommendations tab. The partner's screen is not rebuilt: the
// tab is empty.
package com.caldenex.shexpress.ui.fragment;

import androidx.fragment.app.Fragment;

public class MainRecommendFragment extends Fragment {
}
