/*
 * Shows a bank card's function icons as swipeable pages with a dot indicator. onCreateView reads
 * the arguments written by newInstance, hands the callback to a fragment-scoped
 * CommonIconPageViewModel and observes its result and message LiveData. onViewCreated wires the
 * pager, adapter and indicator, then starts the query. A successful result is stored in
 * functionSetInfos, split by divideGroupList into fixed-size pages of one CommonIconPageSetting
 * each, and pushed to the adapter by refreshPages. Screen-layout switches rerun the split because
 * the page size depends on screen size and orientation.
 */
package com.huawei.wallet.business.financialcommon.api.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.base.adapter.CommonIconPageAdapter;
import com.huawei.wallet.business.financialcommon.api.base.model.CommonIconPageViewModel;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.business.financialcommon.api.model.CommonIconPageSetting;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.business.financialcommon.api.widget.AutoHeightViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * CommonIconPageFragment
 */
public class CommonIconPageFragment extends CommonIconBaseFragment {
    public static final String LOG_TAG = "CommonIconPageFragment";

    public static final int SMALL_PAGE_SIZE = 5;

    public static final int MEDIUM_PAGE_SIZE = 8;

    public static final int LARGE_PAGE_SIZE = 10;

    public static final int MIN_DOTS_PAGE_COUNT = 2;

    public String bankId;

    public String cardFlag;

    public CommonIconPageViewModel mViewModel;

    public AutoHeightViewPager viewPager;

    public HwDotsPageIndicator dotsIndicator;

    public CommonIconPageAdapter pageAdapter;

    /**
     * Holds the latest query result; until the first success it is empty, so divideGroupList
     * returns early without touching the pager.
     */
    public List<TerminalFunctionSetInfo> functionSetInfos = new ArrayList<>();

    /**
     * newInstance
     *
     * @param bankId   bankId
     * @param cardFlag cardFlag
     * @param callback QueryIconInfoCallback
     * @return CommonIconPageFragment
     */
    public static CommonIconPageFragment newInstance(String bankId, String cardFlag, QueryIconInfoCallback callback) {
        // The three keys are read back in onCreateView, so renaming one here means renaming it
        // there; the callback travels as a Parcelable.
        Bundle args = new Bundle();
        args.putString("arg_bank_id", bankId);
        args.putString("arg_card_flag", cardFlag);
        args.putParcelable("arg_query_icon_key", callback);
        CommonIconPageFragment fragment = new CommonIconPageFragment();
        fragment.setArguments(args);
        LogC.debugWithFlag(LOG_TAG, "newInstance, with params", false);
        return fragment;
    }

    /**
     * 根据规则进行分组
     */
    public final void divideGroupList() {
        LogC.infoWithFlag(LOG_TAG, "divideGroupList", false);
        // getActivity is null once the fragment is detached, for example when a result or layout
        // change arrives after it left its host.
        Activity activity = getActivity();
        if (activity == null) {
            LogC.errorWithFlag(LOG_TAG, "fragment isn't attached to activity...", false);
            return;
        }
        if (ListUtils.isEmpty(functionSetInfos)) {
            LogC.errorWithFlag(LOG_TAG, "mList is empty", false);
            return;
        }
        // Large screens use 8 icons when the orientation value is 1 and 10 otherwise; other
        // screens use 10 when height divided by width exceeds 1.7777778 and 5 otherwise, e.g. 2400
        // by 1080 gives about 2.22, so 10.
        int pageSize = WalletPhoneStateUtil.isLargeScreen()
                ? UiUtil.getOrientation(activity) == 1 ? MEDIUM_PAGE_SIZE : LARGE_PAGE_SIZE
                : ((float) ScreenUtils.getScreenHeight(activity) / ScreenUtils.getScreenWidth(activity)) > 1.7777778F
                ? LARGE_PAGE_SIZE
                : SMALL_PAGE_SIZE;
        // The counter gives each item its position in stream order, and pageIndexOf divides it by
        // pageSize: with 12 items and pageSize 5, items 0-4 form page 0, 5-9 page 1 and 10-11 page
        // 2, giving three settings.
        AtomicInteger counter = new AtomicInteger(0);
        List<CommonIconPageSetting> settings = functionSetInfos.stream()
                .collect(Collectors.groupingBy(setInfo -> pageIndexOf(counter, pageSize, setInfo))).values().stream()
                .map(this::createPageSetting).collect(Collectors.toList());
        // Adapter and indicator updates are posted to the UI thread whichever thread called
        // divideGroupList.
        activity.runOnUiThread(() -> refreshPages(settings));
    }

    /**
     * The item argument is ignored and only the shared counter decides the page, so correct
     * grouping depends on the stream above being sequential.
     */
    public static Integer pageIndexOf(
            AtomicInteger counter, int pageSize, @SuppressWarnings("UnusedVariable") TerminalFunctionSetInfo setInfo) {
        return counter.getAndIncrement() / pageSize;
    }

    public final CommonIconPageSetting createPageSetting(List<TerminalFunctionSetInfo> pageSetInfoList) {
        return new CommonIconPageSetting(bankId, cardFlag, pageSetInfoList);
    }

    /**
     * With fewer than two pages the dots are made INVISIBLE, so they keep their space; either view
     * is null if this runs before onViewCreated, and the null checks then skip that update.
     */
    public final void refreshPages(List<CommonIconPageSetting> settings) {
        if (dotsIndicator != null) {
            if (settings.size() < MIN_DOTS_PAGE_COUNT) {
                LogC.infoWithFlag(LOG_TAG, "hwDotsPageIndicator.setVisibility(View.GONE)", false);
                dotsIndicator.setVisibility(View.INVISIBLE);
            } else {
                LogC.infoWithFlag(LOG_TAG, "hwDotsPageIndicator.setVisibility(View.VISIBLE)", false);
                dotsIndicator.setVisibility(View.VISIBLE);
            }
        }
        if (pageAdapter != null) {
            LogC.infoWithFlag(LOG_TAG, "divideGroupList.refreshData", false);
            pageAdapter.updateSettings(settings);
        }
    }

    /**
     * 获取查询失败结果
     *
     * @param desc desc
     */
    public void onQueryFail(String desc) {
        LogC.infoWithFlag(LOG_TAG, "setQueryFail desc:" + desc, false);
    }

    /**
     * 查询结果
     *
     * @param functionSetInfos functionSetInfos
     */
    public void onQuerySuccess(List<TerminalFunctionSetInfo> functionSetInfos) {
        LogC.infoWithFlag(LOG_TAG, "setQuerySuccess", false);
        // Replaces the list rather than appending, so each result fully redefines the pages.
        this.functionSetInfos = functionSetInfos;
        divideGroupList();
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    public int getLayoutId() {
        return R.layout.common_icon_page_layout;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        View convertView = inflater.inflate(getLayoutId(), null);
        QueryIconInfoCallback queryIconInfoCallback = null;
        if (getArguments() != null) {
            SafeBundle args = new SafeBundle(getArguments());
            bankId = args.i0("arg_bank_id");
            cardFlag = args.i0("arg_card_flag");
            queryIconInfoCallback = (QueryIconInfoCallback) args.T("arg_query_icon_key");
        }
        // NewInstanceFactory builds the view model with its no-argument constructor, kept per
        // fragment; the observers are tied to the view lifecycle so they stop when the view is
        // destroyed.
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CommonIconPageViewModel.class);
        mViewModel.setIconCallback(queryIconInfoCallback);
        mViewModel.getFunctionSetLiveData().observe(getViewLifecycleOwner(), this::onQuerySuccess);
        mViewModel.getMessageLiveData().observe(getViewLifecycleOwner(), this::onQueryFail);
        return convertView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.hw_viewpager);
        dotsIndicator = view.findViewById(R.id.select_pager_dots);
        pageAdapter = new CommonIconPageAdapter(this.getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        dotsIndicator.setViewPager(viewPager);
        // Sizes the pager for the first page before any selection event; each later selection
        // resizes it for the chosen page.
        viewPager.updateHeightForPage(0);
        viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.updateHeightForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after onCreateView has registered the observers, so the query result reaches
        // onQuerySuccess.
        if (mViewModel != null) {
            mViewModel.queryIconInfo(getActivity(), bankId, cardFlag, true);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setSmallScreenLayout() {
        // Recomputes the pages because the number of icons per page depends on screen size.
        divideGroupList();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setLargeScreenLayout() {
        divideGroupList();
    }
}
