package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.usercenter.main.life.LifeFragment;

/**
 * Scrolls of LifeFragment's page: the tab bar docks at the top or goes back below the header.
 */
public class LifeScrollChangedListener implements WalletHomeScrollView.ScrollChangedListener {
    private final LifeFragment fragment;
    private final View containerTop;
    private final View topIntroduceView;
    private final ViewPager viewPager;
    private final HwSubTabWidget tab;
    private final LinearLayout tabLayout;
    private final View containerNomal;

    public LifeScrollChangedListener(LifeFragment fragment, View containerTop, View topIntroduceView,
        ViewPager viewPager, HwSubTabWidget tab, LinearLayout tabLayout, View containerNomal) {
        this.fragment = fragment;
        this.containerTop = containerTop;
        this.topIntroduceView = topIntroduceView;
        this.viewPager = viewPager;
        this.tab = tab;
        this.tabLayout = tabLayout;
        this.containerNomal = containerNomal;
    }

    @Override
    public void onScrollPositionChanged(int x, int y) {
        LifeFragment.dispatchScrollChanged(fragment, containerTop, topIntroduceView, viewPager, tab, tabLayout,
            containerNomal, x, y);
    }
}
