/*
 * Shows bus card cover search results on a pager with sub tabs, with one page for digital covers
 * and one for solid covers. createViewModel wires this fragment into the view model as progress
 * listener, result fragment and update callback. initViews builds the tabs and the pager, and
 * initData starts listening for searches. Property changes from the view model toggle the loading
 * layout, and onSearchResultUpdated fills the pages on the UI thread. After onActivityResult
 * records which page is shown, later results refresh only that page, and that page's accumulated
 * items go back to the view model.
 */
package com.huawei.wallet.cardart.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.databinding.FragmentCoverSearchResultBinding;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.viewmodel.BusCardSearchResultViewModel;
import com.huawei.wallet.cardart.viewmodel.adapter.CoverAlbumAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.UIUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Search result screen with a digital page and a solid page. The view model reports loading
 * through property changes and delivers results through onSearchResultUpdated.
 */
public class BusCardCoverSearchResultFragment extends BaseBuscardCoverFragment<FragmentCoverSearchResultBinding, BusCardSearchResultViewModel>
        implements PropertyChangeListener, BusCardSearchResultViewModel.SearchSuccessUpdateUICallBack {

    private static final String TAG = BusCardCoverSearchResultFragment.class.getName();

    /**
     * Tab title resources in page order, with index 0 for digital and index 1 for solid.
     * initSubTabs pairs each title with the TRACK_NAME entry at the same index.
     */
    private static final int[] TAB_TITLES = {
            R.string.transportation_cover_digital_card_region,
            R.string.transportation_cover_solid_card_region
    };

    /**
     * Analytics names reported when a page is selected. onPageSelected checks the position against
     * this array's length before reading it.
     */
    private static final String[] TRACK_NAME = {
            "SearchResultDigitalCard",
            "SearchResultSolidCard"
    };

    /**
     * Refilled with the track names in tab order each time initSubTabs runs. It is cleared first,
     * so repeated calls do not duplicate entries.
     */
    private List<String> mTabKey = new ArrayList<>();

    /**
     * Index of the shown page, shared by tab taps, page swipes, the initial pager position and
     * onActivityResult, which uses it to pick the page to refresh.
     */
    private int mCurrentPosition = 0;

    /**
     * Backing list handed to CoverAlbumAdapter. updateResultPages rebuilds this same list object
     * in place and then notifies the adapter.
     */
    private ArrayList<Fragment> mPagerAdapterList = new ArrayList<>();

    private BusCardSearchResultDigitalFragment digitalFragment;

    private BusCardSearchResultSolidFragment solidFragment;

    private ImageView noneImage;

    private FragmentManager mFragmentManager;
    private CoverAlbumAdapter mPagerAdapter;
    /**
     * Null until a cover page returns data through onActivityResult. Once set,
     * onSearchResultUpdated takes the single-page refresh path instead of rebuilding the pager.
     */
    private Fragment currentFragment;
    /**
     * Items delivered so far for each page, appended across updates. onActivityResult passes the
     * shown page's list to the view model and then clears it.
     */
    private List<TrafficCoverItem> digitalItems = new ArrayList<>();
    private List<TrafficCoverItem> solidItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cover_search_result;
    }

    @Override
    public void bindViewModel(FragmentCoverSearchResultBinding binding, BusCardSearchResultViewModel viewModel) {
    }

    @Override
    public BusCardSearchResultViewModel createViewModel() {
        // Reads the main service extra from the hosting activity's intent, so getActivity() must
        // return an activity when the view model is created.
        String mainService
                = new com.huawei.secure.android.common.intent.SafeIntent(getActivity().getIntent())
                .getStringExtra("mainService");
        BusCardSearchResultViewModel searchViewModel = new BusCardSearchResultViewModel(getContext(), mainService);
        // Registers this fragment for loading changes through propertyChange and for results
        // through onSearchResultUpdated. onDestroy undoes the progress and search registrations.
        searchViewModel.addProgressListener(this);
        searchViewModel.setResultFragment(this);
        searchViewModel.setUpdateCallback(this);
        return searchViewModel;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        noneImage = (ImageView) view.findViewById(R.id.search_none_img);
        // In dark mode the empty-result image is tinted gray. mutate() keeps the tint from
        // spreading to other drawables that share the same constant state.
        if (BaseActionBarUtil.isDarkMode(getActivity())) {
            Drawable drawableNone = DrawableCompat.wrap(noneImage.getDrawable().mutate());
            DrawableCompat.setTint(
                    drawableNone,
                    this.getResources().getColor(com.huawei.base.R.color.cmbkb_font_gray)
            );
            noneImage.setImageDrawable(drawableNone);
        }
        // initSubTabs marks the tab at mCurrentPosition as selected, and initViewPager then moves
        // the pager to that same position.
        initSubTabs();
        initViewPager();
    }

    @Override
    public void initData() {
        viewModel.registerSearchListener();
    }

    private HwSubTabListener subTabListener = new HwSubTabListener() {

        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
            int tabPos = tab.c();
            if (binding.viewPager.getAdapter() == null) {
                LogC.warn(TAG, "viewPager adapter is null");
                return;
            }
            // Taps are ignored when the tab index is past the pages present. For example, the
            // solid tab has index 1 while the pager holds only the digital page, so the count is
            // 1.
            if (tabPos >= binding.viewPager.getAdapter().getCount()) {
                return;
            }
            mCurrentPosition = tabPos;
            binding.viewPager.setCurrentItem(mCurrentPosition);
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
        }
    };

    private void initSubTabs() {
        binding.subTabWidget.setBackgroundColor(
                getResources().getColor(com.huawei.wallet.commonbase.R.color.transparent));
        binding.subTabWidget.g0();
        mTabKey.clear();
        // count mirrors i: each tab is added at its own index and marked selected only when it
        // equals mCurrentPosition, so on a first build only tab 0 is selected.
        int count = 0;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            HwSubTab subTab = binding.subTabWidget.d0(
                    getString(TAB_TITLES[i]),
                    subTabListener, count);
            mTabKey.add(BusCardCoverSearchResultFragment.TRACK_NAME[i]);
            binding.subTabWidget.r(subTab, count, (count == mCurrentPosition));
            count++;
        }
    }

    private void initViewPager() {
        // Without a view model the pager gets no adapter, and the tab listener then logs a warning
        // and ignores taps.
        if (viewModel == null) {
            return;
        }
        mFragmentManager = getChildFragmentManager();
        // Removes child fragments still attached from an earlier instance before the pager is
        // bound. setSaveEnabled(false) below also keeps the pager from restoring its own saved
        // state.
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        for (Fragment fragment : fragmentList) {
            mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The adapter list starts empty, and pages are added only when results reach
        // updateResultPages.
        mPagerAdapterList.clear();
        // Reuses the fragment tagged digital or solid if the child manager still holds it, and
        // otherwise creates a new one.
        digitalFragment = (BusCardSearchResultDigitalFragment) getDigitalFragment();
        solidFragment = (BusCardSearchResultSolidFragment) getSolidFragment();
        if (mPagerAdapter == null) {
            mPagerAdapter = new CoverAlbumAdapter(mPagerAdapterList, mFragmentManager);
            binding.viewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
        binding.viewPager.setSaveEnabled(false);
        binding.viewPager.setCurrentItem(mCurrentPosition);
        // Keeps the tab indicator in step with swipes and reports each newly selected page under
        // its track name.
        binding.viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                binding.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                binding.subTabWidget.setSubTabSelected(position);
                if (position >= 0 && position < TRACK_NAME.length) {
                    NfcHianalyticsUtil.reportCardFaceShop(getContext(), TRACK_NAME[position], new LinkedHashMap<>());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Fragment getDigitalFragment() {
        digitalFragment = (BusCardSearchResultDigitalFragment) getChildFragmentManager()
                .findFragmentByTag("digital");
        if (digitalFragment == null) {
            digitalFragment = new BusCardSearchResultDigitalFragment();
        }
        return digitalFragment;
    }

    private Fragment getSolidFragment() {
        solidFragment = (BusCardSearchResultSolidFragment) getChildFragmentManager().findFragmentByTag("solid");
        if (solidFragment == null) {
            solidFragment = new BusCardSearchResultSolidFragment();
        }
        return solidFragment;
    }

    private void showLoading() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the empty-state view in place of the tab and pager area.
     */
    private void showNoResult() {
        binding.noDataView.setVisibility(View.VISIBLE);
        binding.tabLinearView.setVisibility(View.GONE);
    }

    @Override
    public void onSearchResultUpdated(List<TrafficCoverItem> digitalList, List<TrafficCoverItem> solidList) {
        // After returning from a cover page, only the fragment that was shown gets the new items
        if (currentFragment != null) {
            UIUtil.runOnUiThread(() -> updateCurrentFragment(digitalList, solidList));
            return;
        }
        // With no recorded page and both lists empty, the empty state is shown and the pager is
        // not touched.
        if (ListUtils.isEmpty(digitalList) && ListUtils.isEmpty(solidList)) {
            UIUtil.runOnUiThread(() -> showNoResult());
            return;
        }
        UIUtil.runOnUiThread(() -> handleSearchSuccess(digitalList, solidList));
    }

    /**
     * Refreshes only the page recorded in onActivityResult. The matching list is appended to its
     * accumulator and set on that fragment, whose initData then reloads it, and the other list is
     * ignored.
     */
    private void updateCurrentFragment(List<TrafficCoverItem> digitalList,
            List<TrafficCoverItem> solidList) {
        if (currentFragment instanceof BusCardSearchResultDigitalFragment) {
            digitalItems.addAll(digitalList);
            BusCardSearchResultDigitalFragment digitalFragment =
                    (BusCardSearchResultDigitalFragment) currentFragment;
            digitalFragment.setItems(digitalList);
            digitalFragment.initData();
        } else if (currentFragment instanceof BusCardSearchResultSolidFragment) {
            solidItems.addAll(solidList);
            BusCardSearchResultSolidFragment currentSolidFragment =
                    (BusCardSearchResultSolidFragment) currentFragment;
            currentSolidFragment.setItems(solidList);
            currentSolidFragment.initData();
        }
    }

    private void handleSearchSuccess(List<TrafficCoverItem> digitalList,
            List<TrafficCoverItem> solidList) {
        updateResultPages(digitalList, solidList);
    }

    /**
     * Appends both lists to the accumulators and shows the tab area. Each fragment gets items only
     * when its list is non-empty, so an empty list leaves earlier items in place.
     */
    private void updateResultPages(List<TrafficCoverItem> digitalList, List<TrafficCoverItem> solidList) {
        digitalItems.addAll(digitalList);
        solidItems.addAll(solidList);
        binding.noDataView.setVisibility(View.GONE);
        binding.tabLinearView.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(digitalList)) {
            digitalFragment.setItems(digitalList);
        }
        if (!ListUtils.isEmpty(solidList)) {
            solidFragment.setItems(solidList);
        }
        // The digital page is always added. The solid page and the tab bar appear only when the
        // view model's name matches the fixed card name and CardArtUtils allows the version;
        // otherwise the pager has one page and the tabs are hidden.
        mPagerAdapterList.clear();
        mPagerAdapterList.add(digitalFragment);
        if ("huaweiCard".equals(viewModel.getName())
                && CardArtUtils.isVersionAllowed(getContext())) {
            mPagerAdapterList.add(solidFragment);
            binding.subTabWidget.setVisibility(View.VISIBLE);
        } else {
            binding.subTabWidget.setVisibility(View.GONE);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
        // When only solid results exist, the pager moves to page 1 and selects its tab. For
        // example, 0 digital items and 3 solid items set mCurrentPosition to 1.
        if (ListUtils.isEmpty(digitalList) && !ListUtils.isEmpty(solidList)) {
            mCurrentPosition = 1;
            binding.viewPager.setCurrentItem(1);
            binding.subTabWidget.setSubTabSelected(mCurrentPosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handled only for request code 1 when data was returned.
        if (requestCode == 1 && data != null) {
            // Once set, later onSearchResultUpdated calls refresh only this page instead of rebuilding
            // the pager.
            currentFragment = mPagerAdapter.getItem(mCurrentPosition);
            // The returned intent and the shown page's accumulated items go to the view model, and
            // the local list is then cleared so later updates start it anew.
            if (currentFragment instanceof BusCardSearchResultDigitalFragment) {
                viewModel.updateSearchResults(new SafeIntent(data), digitalItems);
                digitalItems.clear();
            } else {
                viewModel.updateSearchResults(new SafeIntent(data), solidItems);
                solidItems.clear();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in createViewModel and initData before the base class
        // tears down.
        viewModel.removeProgressListener(this);
        viewModel.unregisterSearchListener();
        super.onDestroy();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is read as a Boolean: true shows the loading layout and false hides it.
        // Both changes are posted through UIUtil.runOnUiThread.
        if (!(Boolean) evt.getNewValue()) {
            UIUtil.runOnUiThread(() -> hideLoading());
        } else {
            UIUtil.runOnUiThread(() -> showLoading());
        }
    }

}
