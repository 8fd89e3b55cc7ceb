/*
 * Runs the life page of a tabbed home screen: a scroll view whose body holds banner,
 * featured-service, recommendation and optional weather sections, each built and loaded by its own
 * manager in initPageData. While recommendations load, a progress bar stands in for the scroll
 * view, and the recommendation callback swaps them back and picks the pager page to open. Scroll
 * changes feed handleTabPosition, which moves the sub-tab strip between its in-page layout and a
 * pinned spot in the top content view. Receivers and an EventBus subscription are set up while the
 * view is created and released in onDestroyView or onDestroy, and stay time and downward swipes
 * are sent as analytics events.
 */
package com.huawei.wallet.usercenter.main.life;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.util.Util;
import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.main.life.banner.LifeBannerManager;
import com.huawei.wallet.usercenter.main.life.event.LifeRefreshEvent;
import com.huawei.wallet.usercenter.main.life.fastcard.FastSDKUtils;
import com.huawei.wallet.usercenter.main.life.featuredservice.LifeFeaturedServiceManager;
import com.huawei.wallet.usercenter.main.life.recommend.LifeCallBack;
import com.huawei.wallet.usercenter.main.life.recommend.LifeRecommendManager;
import com.huawei.wallet.usercenter.main.life.weather.LifeWeatherManager;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LifeScrollChangedListener;

public class LifeFragment extends Fragment implements FragmentScrollCallback, View.OnTouchListener {
    private static final String TAG = "LifeFragment";

    /**
     * Height in dp taken off the usable screen height before it is compared with the pager's
     * height in handleTabPosition; a pager shorter than that never lets the tab strip get pinned.
     */
    private static final int IS_REDUCE_HEIGHT = 112;

    /**
     * Height in dp subtracted from the header height to get the scroll offset past which the tab
     * strip is pinned.
     */
    private static final int SECTOO_HEIGHT = 56;

    /**
     * Fallback coordinates used by loadWeatherOnResume when the stored latitude or longitude
     * decrypts to an empty string.
     */
    private static final double DEFAULT_VALUE_LATITUDE = 39.92;

    private static final double DEFAULT_VALUE_LOGGITUDE = 116.46;

    /**
     * Analytics event names: the stay-time event is sent from onStop and the down-slide event from
     * onTouch.
     */
    private static final String LIFE_STAY_TIME_EVENT = "wallet_life_stay_time_event";

    private static final String LIFE_DOWN_SLIDE_EVENT = "wallet_life_down_slide_event";

    private LifeBannerManager bannerManager;

    private LifeFeaturedServiceManager featuredServiceManager;

    private LifeRecommendManager recommendManager;

    private LifeWeatherManager weatherManager;

    private WalletHomeScrollView homeScrollView;

    /**
     * Set from getActivity() in initPageData and used for the screen and footer height lookups,
     * while hostActivity, set in onAttach and cleared in onDetach, serves the other calls.
     */
    private Activity activity;

    /**
     * Set when the pager changes page, so the next scroll callback restores scrollOffset instead
     * of recording a new one.
     */
    private boolean isPageSelected;

    /**
     * Pager page to open once recommendations load; saved from the recommend manager and read back
     * in onViewStateRestored.
     */
    private int pagerCurrentIndex;

    /**
     * Last vertical offset recorded by handleTabPosition; reapplied after a page switch so the new
     * page opens at the same height.
     */
    private int scrollOffset = 0;

    /**
     * True when the arguments carry target 1, which makes recommendSuccess open page 1 instead of
     * pagerCurrentIndex; cleared in onStop.
     */
    private boolean isFromSharedH5;

    private double latitude;

    private double longitude;

    private Activity hostActivity = null;

    private OTOProgressBar progressBar;

    private ScrollToTopReceiver scrollToTopReceiver;

    /**
     * True when the latest scroll moved the content down (scrollY grew); reported and cleared when
     * the finger lifts.
     */
    private boolean isDownSlide;

    /**
     * Wall-clock time of the last onResume, subtracted in onStop to get the stay time.
     */
    private long resumeTimeMillis;

    /**
     * Keeps netChangeReceiver from being registered or unregistered twice.
     */
    private boolean isNetReceiverRegistered;

    /**
     * Only ever set to SUCCESS, by recommendSuccess; until then handleTabPosition ignores every
     * scroll.
     */
    private String recommendState;

    private NetChangeReceiver netChangeReceiver;

    private TopContentView topContentView;

    private View footerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        LogC.i(TAG, "onAttach", false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
        LogC.i(TAG, "onDetach", false);
    }

    public void onCreate(@Nullable Bundle bundle) {
        LogC.i(TAG, "onCreate", false);
        if (null == hostActivity) {
            LogC.e(TAG, "null == mContext .", false);
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the recommend manager's current page so onViewStateRestored can bring the pager
        // back to it after recreation.
        outState.putInt("pagerCurrentIndex", recommendManager.getCurrentItemIndex());
        LogC.i(TAG, "onSaveInstanceState,pagerCurrentIndex=" + recommendManager.getCurrentItemIndex(), false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogC.i(TAG, "onSaveInstanceState,restore", false);
        if (savedInstanceState != null) {
            // Falls back to page 0 when no index was saved.
            pagerCurrentIndex = savedInstanceState.getInt("pagerCurrentIndex", 0);
            LogC.i(TAG, "onSaveInstanceState,index=" + pagerCurrentIndex, false);
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
        @Nullable Bundle bundle) {
        LogC.i(TAG, "onCreateView", false);
        // The view can be created again for the same fragment, so registration is guarded; the
        // matching unregister happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = layoutInflater.inflate(R.layout.life_fragment, null);
        progressBar = view.findViewById(R.id.life_progressbar_layout);
        homeScrollView = view.findViewById(R.id.wallet_scrollview);
        // The receiver is bound to this scroll view; a recreated view swaps it out in
        // registerScrollToTopReceiver.
        registerScrollToTopReceiver(homeScrollView);
        topContentView = view.findViewById(R.id.wallet_top_button_contains_view);
        View contentView = layoutInflater.inflate(R.layout.layout_life_content_fragment, null);
        UiUtil.adapterViewPadding(contentView, 0, 0, 0, 0);
        topContentView.setBodyContentView(contentView, false);
        setupTabSwitching(contentView);
        homeScrollView.setScrollViewInfoAndListener(topContentView);
        footerView = topContentView.findViewById(R.id.view_fragment_footer);
        view.findViewById(R.id.life_page_bg).setBackgroundColor(hostActivity.getResources().getColor(R.color.white_color));
        homeScrollView.setBackgroundColor(hostActivity.getResources().getColor(R.color.white_color));
        topContentView.setTopItemContainsLayer(SystemBarUtils.getStatusBarHeight(hostActivity));
        setLifeBottomFooterHeight();
        // Reset so that a swipe seen on an earlier view is not reported.
        isDownSlide = false;
        LifeUtils.saveIsRefreshWeatherToSp(hostActivity, true);
        Bundle bundle2 = getArguments();
        LogC.i(TAG, "getArguments,bundle is null?" + (bundle2 == null), false);
        if (bundle2 != null) {
            int target = bundle2.getInt("target");
            LogC.i(TAG, "getArguments,target=" + target, false);
            // Any other target, or no arguments at all, leaves isFromSharedH5 false.
            if (target == 1) {
                isFromSharedH5 = true;
            }
        }
        // Runs after the view lookups because setProgressVisibility and the recommend callback use
        // progressBar and homeScrollView, and the weather or login header uses topContentView.
        initPageData(contentView, topContentView);
        ConfigurationUtils.setConfiguration(null);
        FastSDKUtils.setFastCardEngine(getActivity());
        setupScrollListener();
        return view;
    }

    /**
     * Does nothing while detached; otherwise unregisters any receiver left from an earlier view
     * before registering one bound to the given scroll view, so only one stays registered.
     */
    private void registerScrollToTopReceiver(WalletHomeScrollView walletHomeScrollView) {
        if (getActivity() == null) {
            return;
        }
        if (scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        scrollToTopReceiver = new ScrollToTopReceiver(walletHomeScrollView, false);
        RegisterReceiverUtil.register(getActivity(), scrollToTopReceiver);
    }

    /**
     * Wires the pager and the scroll view so that page switches and vertical scrolls both act on
     * the sub-tab strip; the scroll listener gets this fragment and the same views that
     * handleTabPosition takes.
     */
    private void setupTabSwitching(View contentView) {
        final View containerTop = contentView.findViewById(R.id.life_top_container);
        final View containerNomal = contentView.findViewById(R.id.view_place);
        final HwSubTabWidget tab = contentView.findViewById(R.id.hw_tab);
        final LinearLayout tabLayout = contentView.findViewById(R.id.hw_tab_layout);
        final ViewPager viewPager = contentView.findViewById(R.id.topic_viewpager);
        final View topIntroduceView = topContentView.getTopIntroduceView();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Flag plus an immediate scroll: the scroll it triggers reaches handleTabPosition,
                // which consumes the flag and keeps scrollOffset instead of overwriting it.
                LifeFragment.this.isPageSelected = true;
                homeScrollView.scrollTo(0, scrollOffset);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        homeScrollView.setScrollChangedListener(new LifeScrollChangedListener(this, containerTop, topIntroduceView,
            viewPager, tab, tabLayout, containerNomal));
    }

    /**
     * Decides where the sub-tab strip sits for vertical offset t. Example: header 900 px plus
     * intro 300 px, minus 56 dp (168 px at density 3) and an 80 px status bar, gives scrollHeight
     * 952; at t = 1000 a strip still in tabLayout is pinned at the top, and at t = 900 a pinned
     * strip returns. At t equal to scrollHeight nothing moves.
     */
    private void handleTabPosition(View containerTop, View topIntroduceView, ViewPager viewPager, HwSubTabWidget tab,
        LinearLayout tabLayout, View containerNomal, int l, int t) {
        if (!TextUtils.equals(recommendState, "SUCCESS")) {
            LogC.i(TAG, "onScrolls,invalid topic");
            return;
        }
        // First scroll after a page switch: put the view back at the saved offset and leave
        // scrollOffset unchanged.
        if (isPageSelected) {
            homeScrollView.scrollTo(l, scrollOffset);
            isPageSelected = false;
            return;
        }
        scrollOffset = t;
        int scrollHeight = containerTop.getMeasuredHeight() + (topIntroduceView == null ? 0 : topIntroduceView.getMeasuredHeight())
            - UiUtil.dip2px(hostActivity, SECTOO_HEIGHT) - SystemBarUtils.getStatusBarHeight(hostActivity);
        // A pager shorter than the screen minus the footer and 112 dp cannot scroll far enough to
        // need pinning, so the strip is kept in, or returned to, tabLayout.
        if (viewPager.getMeasuredHeight() < ScreenUtil.getScreenHeight(activity)
            - SystemBarUtils.getFootHeigit(activity) - UiUtil.dip2px(hostActivity, IS_REDUCE_HEIGHT)) {
            LogC.i(TAG, "ViewPager height < Control Height", false);
            if (tab.getParent() != tabLayout) {
                addTabToContainer(tab, tabLayout, containerNomal);
            }
            return;
        }
        if (t > scrollHeight && tab.getParent() == tabLayout) {
            LogC.i(TAG, "onScrolls,containerNomal.removeView");
            removeTabFromContainer(tab, tabLayout, containerNomal);
        } else if (t < scrollHeight && tab.getParent() != tabLayout) {
            LogC.i(TAG, "onScrolls,containerTop.removeView");
            addTabToContainer(tab, tabLayout, containerNomal);
        }
    }

    /**
     * Pins the strip: detaches it from tabLayout, hands it to the top content view with the
     * status-bar height, and makes containerNomal INVISIBLE so it still keeps its layout space.
     */
    private void removeTabFromContainer(final HwSubTabWidget tab, final LinearLayout tabLayout,
        final View containerNomal) {
        if (tab == null || tabLayout == null || containerNomal == null) {
            LogC.i(TAG, "addTab init fail", false);
            return;
        }
        tabLayout.removeView(tab);
        topContentView.setSubTabTopVisivle(tab, SystemBarUtils.getStatusBarHeight(hostActivity), true);
        containerNomal.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the strip to tabLayout and hides containerNomal with GONE. Does nothing when
     * tabLayout already holds more than three children, and inserts at index 1 only when tabLayout
     * has more than one child.
     */
    private void addTabToContainer(final HwSubTabWidget tab, final LinearLayout tabLayout, final View containerNomal) {
        if (tab == null || tabLayout == null || containerNomal == null) {
            LogC.i(TAG, "removeTab init fail", false);
            return;
        }
        if (tabLayout.getChildCount() > 3) {
            LogC.i(TAG, "containerNomal has already add Tab", false);
            return;
        }
        int position = 1;
        ViewParent viewParent = tab.getParent();
        // Clears every child of the strip's current parent, not only the strip, so the strip has
        // no parent before it is added.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }
        if (tabLayout.getChildCount() > 1) {
            tabLayout.addView(tab, position);
        }
        topContentView.setSubTabTopVisivle(tab, SystemBarUtils.getStatusBarHeight(hostActivity), false);
        containerNomal.setVisibility(View.GONE);
    }

    /**
     * OnScrollChangeListener needs API 23; below that isDownSlide stays false and no down-slide
     * event is ever sent.
     */
    private void setupScrollListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            homeScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        isDownSlide = true;
                    } else {
                        isDownSlide = false;
                    }
                }
            });
        } else {
            LogC.i("LifeFragment", "downSlideReport low Build.VERSION_CODES.M", false);
        }
        // The touch listener reports the down-slide event when the finger lifts.
        homeScrollView.setOnTouchListener(this);
    }

    /**
     * Builds the three section managers and starts their loads with the scroll view hidden behind
     * the progress bar until recommendCallBack, showContent or showErrorView reveals it. Returns
     * early while detached, leaving the managers null, which later callers check for.
     */
    private void initPageData(View view, TopContentView topContentView) {
        LogC.i(TAG, "initData", false);
        activity = getActivity();
        if (activity == null) {
            LogC.e(TAG, "initData getActivity() == null ", false);
            return;
        }
        setProgressVisibility(activity, View.VISIBLE, View.GONE);
        bannerManager = new LifeBannerManager(activity, view);
        featuredServiceManager = new LifeFeaturedServiceManager(activity, view);
        FragmentManager fragmentManager = getChildFragmentManager();
        recommendManager = new LifeRecommendManager(activity, view, fragmentManager);

        bannerManager.loadLifeBannerData();
        featuredServiceManager.loadLifeFeaturedServiceData();
        recommendManager.iniData(recommendCallBack);

        // Weather needs a signed-in account; without one weatherManager stays null, which turns
        // off loadWeatherOnResume and weather picture updates, and the header shows the subtitle
        // instead.
        if (AccountManager.getInstance().hasLoginHWAccount(activity)) {
            weatherManager = new LifeWeatherManager(activity, topContentView, recommendManager);
            this.topContentView.setTvMinorInfo("");
        } else {
            weatherManager = null;
            this.topContentView.setTopTextViewWeather(false);
            this.topContentView.setNoLoginLife();
            this.topContentView.setTvMinorInfo(activity.getString(R.string.hw_life_sub_title));
        }
        // Offline at start: the receiver reloads all sections once the network is back.
        if (!Util.isNetworkAvailable(hostActivity)) {
            registerNetChangeReceiver();
        }
    }

    private void registerNetChangeReceiver() {
        LogC.i(TAG, "registerBroadcast enter", false);
        // A second call while registered is a no-op; an existing receiver instance is reused.
        if (!isNetReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (null == netChangeReceiver) {
                netChangeReceiver = new NetChangeReceiver();
            }
            isNetReceiverRegistered = true;
            hostActivity.registerReceiver(netChangeReceiver, intentFilter,
                "android.net.conn.CONNECTIVITY_CHANGE", null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.i(TAG, "LifeFragment will be onConfigurationChanged", false);
        if (bannerManager != null) {
            bannerManager.onConfigurationChanged(configuration);
        }
        if (featuredServiceManager != null) {
            int screenStatus = UiUtil.getScreenStatusByConfig(getActivity(), configuration);
            featuredServiceManager.onConfigurationChanged(configuration, screenStatus);
        }
        if (recommendManager != null) {
            recommendManager.setRecyclerLayout(configuration);
        }
        if (weatherManager != null) {
            weatherManager.setWeatherPic(configuration);
        }
        ConfigurationUtils.setConfiguration(configuration);
    }

    public void onResume() {
        // Marks the scroll-to-top receiver active, reloads weather if set up, and starts the
        // stay-time clock.
        super.onResume();
        LogC.i(TAG, "onResume", false);
        if (null != scrollToTopReceiver) {
            scrollToTopReceiver.setResume(true);
        }
        loadWeatherOnResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    /**
     * Reads flags from the life_weather preferences. The city-code and latitude branches are
     * independent, so both loads can run in one call, and the refresh flag is set back to true
     * right after it is read.
     */
    private void loadWeatherOnResume() {
        if (weatherManager != null) {
            SharedPreferences spf = hostActivity.getSharedPreferences("life_weather", Context.MODE_PRIVATE);
            boolean isByCityCode = spf.getBoolean("isByCityCode", false);
            boolean isByLatitude = spf.getBoolean("isByLatitude", false);
            boolean isRefreshWeather = spf.getBoolean("isRefreshWeather", false);
            LogC.i(TAG, "onResume isRefreshWeather = " + isRefreshWeather, false);
            if (isRefreshWeather) {
                weatherManager.loadLifeWeatherLocation();
            }
            LifeUtils.saveIsRefreshWeatherToSp(hostActivity, true);
            if (isByCityCode) {
                CommonAegisAESManager aesManager = CommonAegisAESManager.getInstance();
                // Stored values are kept encrypted; a missing key reads as an empty string before
                // decryption.
                String cityCode = aesManager.descryptAegisPersistent(spf.getString("cityCode", ""));
                String localizedName = aesManager.descryptAegisPersistent(spf.getString("localizedName", ""));
                weatherManager.loadLifeWeatherByCityCode(cityCode, localizedName);
                LogC.i(TAG, "onResume loadLifeWeatherByCityCode", false);
            } else {
                LogC.i(TAG, "onResume no need refresh cityCode weather", false);
            }
            if (isByLatitude) {
                CommonAegisAESManager aesManager = CommonAegisAESManager.getInstance();
                String localizedName = aesManager.descryptAegisPersistent(spf.getString("localizedName", ""));
                String latitudeStr = aesManager.descryptAegisPersistent(spf.getString("latitude", ""));
                String longitudeStr = aesManager.descryptAegisPersistent(spf.getString("longitude", ""));
                // An empty latitude or longitude falls back to the default constants; non-numeric
                // text makes Double.valueOf or Double.parseDouble throw NumberFormatException.
                if (TextUtils.isEmpty(latitudeStr)) {
                    latitude = DEFAULT_VALUE_LATITUDE;
                } else {
                    latitude = Double.valueOf(latitudeStr);
                }
                if (TextUtils.isEmpty(longitudeStr)) {
                    longitude = DEFAULT_VALUE_LOGGITUDE;
                } else {
                    longitude = Double.parseDouble(longitudeStr);
                }
                weatherManager.loadLifeWeatherByLatitude(localizedName, latitude, longitude);
                LogC.i(TAG, "onResume loadLifeWeatherByLatitude", false);
            } else {
                LogC.i(TAG, "onResume no need refresh latitude weather", false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != scrollToTopReceiver) {
            scrollToTopReceiver.setResume(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so that a later recommendSuccess opens pagerCurrentIndex instead of page 1.
        isFromSharedH5 = false;
        // Stay time runs from the last onResume to this stop.
        WalletLifeHiAnalyticsUtil.reportLifeEvent(hostActivity, LIFE_STAY_TIME_EVENT, System.currentTimeMillis()
            - resumeTimeMillis, getClass().getName());
        LogC.i(TAG, "onStop stayTime : " + (System.currentTimeMillis() - resumeTimeMillis), false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // At most one report per finger lift, and only if the last scroll went down; returning
        // false lets the scroll view still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogC.i(TAG, "onTouch down slide mIsDownSlide = " + isDownSlide, false);
            if (isDownSlide) {
                WalletLifeHiAnalyticsUtil.reportLifeEvent(hostActivity, LIFE_DOWN_SLIDE_EVENT, 0,
                    getClass().getName());
                isDownSlide = false;
            }
        }
        return false;
    }

    /**
     * Reapplies language-dependent text; parts not yet created are skipped.
     */
    public void onLocaleChange() {
        if (featuredServiceManager != null) {
            featuredServiceManager.languageChange();
        }

        if (topContentView != null) {
            topContentView.applyAttributes();
        }
    }

    public void setLifeBottomFooterHeight() {
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), footerView);
    }

    @Override
    public View getScrollableView() {
        return homeScrollView;
    }

    /**
     * While hidden the scroll-to-top receiver is told the page is inactive, the same as onPause.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.i(TAG, "onHiddenChanged hidden " + hidden, false);

        if (null != scrollToTopReceiver) {
            scrollToTopReceiver.setResume(!hidden);
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread can swap the two views: VISIBLE and GONE
     * while loading, GONE and VISIBLE when done. Nothing happens when the activity is null.
     */
    private void setProgressVisibility(Activity activity, final int visible, final int lifeStatus) {
        LogC.i("LifeFragment", "setProgressbar visible = " + visible + " lifeStatus = " + lifeStatus, false);
        if (activity == null) {
            LogC.e("LifeFragment", "setProgressbar activity is null", false);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(visible);
                } else {
                    LogC.e("LifeFragment", "setProgressbar progressbar is null", false);
                }
                if (homeScrollView != null) {
                    homeScrollView.setVisibility(lifeStatus);
                } else {
                    LogC.e("LifeFragment", "setProgressbar walletHomeScrollView is null", false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, "onDestroy", false);
        EventBus.getDefault().unregister(this);
        if (getActivity() != null && scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The net receiver is released with the view, since the reloads it triggers fill this
        // view's sections.
        LogC.i(TAG, "onDestroyView", false);
        unregisterNetChangeReceiver();
        super.onDestroyView();
    }

    /**
     * Called from onDestroyView and from the receiver once back online; clearing the flag and the
     * reference lets a later registerNetChangeReceiver start over.
     */
    private void unregisterNetChangeReceiver() {
        LogC.i(TAG, "unRegisterBroadcast enter", false);
        if (netChangeReceiver != null && isNetReceiverRegistered && hostActivity != null) {
            hostActivity.unregisterReceiver(netChangeReceiver);
            isNetReceiverRegistered = false;
            netChangeReceiver = null;
        }
    }

    /**
     * Delivered on the main thread; only a successful refresh event reloads the featured services.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshLifeInfo(LifeRefreshEvent refreshLifeEvent) {
        LogC.i(TAG, "RefreshLifeInfo receiveRefresh.");
        if (refreshLifeEvent.isSuccess()) {
            if (null != featuredServiceManager) {
                featuredServiceManager.loadLifeFeaturedServiceData();
            }
        }
    }

    // Entry point for the scroll listener, which lives in another package.
    public static void dispatchScrollChanged(LifeFragment fragment, View containerTop, View topIntroduceView,
        ViewPager viewPager, HwSubTabWidget tab, LinearLayout tabLayout, View containerNomal, int l, int t) {
        fragment.handleTabPosition(containerTop, topIntroduceView, viewPager, tab, tabLayout, containerNomal, l, t);
    }

    /**
     * Waits for connectivity after an offline start, then reloads every section once.
     */
    class NetChangeReceiver extends BroadcastReceiver {

        private NetChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogC.i(TAG, "NetworkChangeReceiver onReceive", false);
            // Broadcasts that arrive while still offline are ignored and the receiver stays
            // registered.
            if (!Util.isNetworkAvailable(context)) {
                return;
            }
            // Unregistering first means later connectivity broadcasts cannot start another full
            // reload.
            unregisterNetChangeReceiver();
            if (bannerManager != null) {
                bannerManager.loadLifeBannerData();
            }
            if (null != featuredServiceManager) {
                featuredServiceManager.loadLifeFeaturedServiceData();
            }
            if (recommendManager != null) {
                recommendManager.iniData(recommendCallBack);
            }
            loadWeatherOnResume();
        }
    }

    /**
     * Reloads featured services on demand; does nothing before initPageData has built the manager.
     */
    public void refreshFeaturedService() {
        if (featuredServiceManager != null) {
            featuredServiceManager.loadLifeFeaturedServiceData();
        }
    }

    /**
     * Hides the progress bar and shows the scroll view.
     */
    public void showContent() {
        setProgressVisibility(getActivity(), View.GONE, View.VISIBLE);
    }

    /**
     * The page has no separate error layout: the progress bar goes and the content stays, as
     * recommendFail does.
     */
    public void showErrorView() {
        LogC.i(TAG, "showErrorView: service groups empty and no network", false);
        setProgressVisibility(getActivity(), View.GONE, View.VISIBLE);
    }

    /**
     * Receives the result of recommendManager.iniData. Both outcomes reveal the content and load a
     * pager page, but only success sets recommendState and so enables pinning of the tab strip.
     */
    private LifeCallBack recommendCallBack = new LifeCallBack() {
        @Override
        public void recommendSuccess(boolean isNetworkAvailable) {
            setProgressVisibility(getActivity(), View.GONE, View.VISIBLE);
            LogC.i(TAG, "recommendSuccess,isFromSharedH5=" + isFromSharedH5 + "pagerCurrentIndex="
                + pagerCurrentIndex, false);
            recommendState = "SUCCESS";
            // An entry from a shared H5 page opens page 1 and ignores any restored index.
            if (isFromSharedH5) {
                recommendManager.loadData(1);
            } else {
                recommendManager.loadData(pagerCurrentIndex);
            }
        }

        @Override
        public void recommendFail(boolean isNetworkAvailable) {
            setProgressVisibility(getActivity(), View.GONE, View.VISIBLE);
            LogC.i(TAG, "recommendFail,isFromSharedH5=" + isFromSharedH5 + "pagerCurrentIndex="
                + pagerCurrentIndex, false);
            // Failure does not look at isFromSharedH5, so the restored or default index is loaded.
            recommendManager.loadData(pagerCurrentIndex);
        }
    };
}
