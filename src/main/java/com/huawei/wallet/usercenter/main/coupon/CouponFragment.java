/*
 * Shows the coupon page: onCreateView inflates the page, places the coupon content inside
 * topContentView, wires the no-network views and then calls initData. initData builds the banner,
 * hot-coupon, union-pay and location managers on that content view. If the network is up it loads
 * banners and service cards. If not, it shows the error layout and registers
 * NetworkChangeReceiver. A later connectivity broadcast or a tap on the retry views switches back
 * to the content and reloads. activity is set in onAttach and cleared in onDetach after both
 * receivers are unregistered. A city chosen in another screen comes back through onActivityResult
 * and is passed to the location and union-pay managers.
 */
package com.huawei.wallet.usercenter.main.coupon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.main.coupon.banner.CouponBannerManager;
import com.huawei.wallet.usercenter.main.coupon.hotcoupon.HotCouponSreviceManager;
import com.huawei.wallet.usercenter.main.coupon.location.CouponLocationManager;
import com.huawei.wallet.usercenter.main.coupon.unionpay.UnionPayCouponServiceManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.util.EmuiUIUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 卡券主界面
 */
public class CouponFragment extends BaseLifeCycleReportV4Fragment
    implements View.OnClickListener, FragmentScrollCallback {
    public static final String TAG = "CouponFragment";

    /** result code returned when the city was chosen */
    public static final int RESULT_OK = -1;

    /**
     * the WalletScrollView on the page
     */
    public WalletHomeScrollView scrollView;

    /**
     * view container for footer
     */
    public View footerView;

    /**
     * banner data manager
     */
    public CouponBannerManager bannerManager;

    /**
     * hot coupon data manager
     */
    public HotCouponSreviceManager hotCouponManager;

    /** manager of some daily noticeable services */
    public CouponLocationManager locationManager;

    /**
     * Reset to false each time the view is created in onCreateView.
     */
    public boolean isDataLoaded;

    /** receiver that scrolls the page back to top */
    public ScrollToTopReceiver scrollToTopReceiver;

    /** Activity */
    public Activity activity;

    public TopContentView topContentView;

    /** layout of load failure displayed when no network */
    public RelativeLayout errorLayout;

    /** set network button displayed when no network */
    public Button refreshButton;

    /** set the positional parameter of linear layout displayed when no network */
    public View netErrorFooterView;

    /**
     * Created when first registered and set back to null on unregister, so each offline period
     * gets a new instance.
     */
    public NetworkChangeReceiver networkChangeReceiver;

    /**
     * Tracks whether networkChangeReceiver is registered with activity; it stops a second
     * registration and stops an unregister call for a receiver that was never registered.
     */
    public boolean isReceiverRegistered = false;

    /**
     * Passed to locationManager when it is built, and later given the chosen city code in
     * onActivityResult.
     */
    public UnionPayCouponServiceManager unionPayManager;

    /**
     * Registered only when the page opened offline. On the first broadcast with the network back
     * it unregisters itself, so one reconnect triggers at most one reload.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.infoWithFlag(TAG, "NetworkChangeReceiver onReceive", false);

            // Connectivity broadcasts also arrive when the network drops or changes, so
            // availability is checked again; while still offline the error layout stays and the
            // receiver stays registered.
            if (!Util.isNetworkAvailable(activity)) {
                ToastManager.showToast(activity, R.string.no_network);
                showErrorLayout();
                return;
            }
            // Also sets networkChangeReceiver to null and clears isReceiverRegistered, so a later
            // offline initData can register a fresh receiver.
            unregisterNetworkChangeReceiver();

            // Same reload sequence as the retry tap in onClick; unlike the online branch of
            // initData, it also has locationManager check the location permission.
            showContentLayout();
            if (null != bannerManager) {
                bannerManager.loadBanners();
            }
            if (null != bannerManager) {
                hotCouponManager.loadServiceCards();
            }
            if (null != locationManager) {
                locationManager.checkLocationPermission();
            }
        }
    }

    /**
     * onHiddenChanged callback
     *
     * <p>when the page is visible, the receiver is enabled. when the page is hidden, the receiver is disabled.</p>
     *
     * @param hidden true :the receiver is disabled.<br>false: the receiver is enabled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Null until onCreateView has registered the receiver, because hidden changes can arrive
        // before the view exists.
        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.setScrollEnabled(!hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scrollToTopReceiver != null) {
            // Disabled on pause and enabled again on resume, so scroll-to-top broadcasts move the
            // list only while the page is in the foreground.
            scrollToTopReceiver.setScrollEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.setScrollEnabled(true);
        }
    }

    /**
     * Register scroll to listener.
     *
     * @param scrollView scroll to top scrollView
     */
    private void registerScrollToTopReceiver(WalletHomeScrollView scrollView) {
        if (getActivity() == null) {
            return;
        }
        // Without this, a recreated view would leave the old receiver, bound to the previous
        // scroll view, registered next to the new one.
        if (scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        scrollToTopReceiver = new ScrollToTopReceiver(scrollView, false);
        RegisterReceiverUtil.registerScrollToTopReceiver(getActivity(), scrollToTopReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root XML are not resolved against
        // container; the fragment manager attaches the returned view.
        View mainView = inflater.inflate(R.layout.coupon_fragment, null);
        scrollView = mainView.findViewById(R.id.wallet_scrollview);
        registerScrollToTopReceiver(scrollView);
        topContentView = mainView.findViewById(R.id.wallet_top_button_contains_view);
        // The content layout is inflated separately and set as topContentView's body; the managers
        // built in initData look up their views inside this contentView.
        View contentView = inflater.inflate(R.layout.layout_coupon_content_fragment, null);
        UiUtil.setPaddingWithSafeSide(contentView, 0, 0, 0, 0);
        topContentView.setBodyContentView(contentView, false);
        scrollView.setScrollViewInfoAndListener(topContentView);
        footerView = topContentView.findViewById(R.id.view_fragment_footer);
        View pageBg = mainView.findViewById(R.id.life_page_bg);
        // activity was stored in onAttach, which runs before onCreateView, so it is not null here.
        pageBg.setBackgroundColor(activity.getResources().getColor(com.huawei.base.R.color.white_color));
        scrollView.setBackgroundColor(activity.getResources().getColor(com.huawei.base.R.color.white_color));

        // The status bar height in pixels is passed to topContentView for its top layer.
        int tempHeight = SystemBarUtils.getStatusBarHeight(activity);
        topContentView.setTopItemContainsLayerNotShowWeather(tempHeight);

        errorLayout = mainView.findViewById(R.id.coupon_error_relative);
        refreshButton = mainView.findViewById(R.id.hwpay_net_refresh);
        EmuiUIUtil.setButtonHalfWidth(activity, refreshButton);
        refreshButton.setText(getString(R.string.setnetwork));
        // The minimum width is half the screen width, e.g. 540 px on a screen 1080 px wide.
        refreshButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(getActivity()) / 2);
        refreshButton.setOnClickListener(this);
        netErrorFooterView = mainView.findViewById(R.id.view_footer_hcoin_net_error);
        // Tapping the no-network image or the reason text retries the load; the refresh button
        // instead opens the system network settings (see onClick).
        mainView.findViewById(R.id.hwpay_net_un).setOnClickListener(this);
        mainView.findViewById(R.id.hwpay_net_error_reason).setOnClickListener(this);

        // Uses footerView and netErrorFooterView, so it must stay after the lookups above.
        updateSystemBars();

        isDataLoaded = false;

        // Runs last because the offline branch of initData calls showErrorLayout, which needs
        // errorLayout and scrollView to be set already.
        initData(contentView, topContentView);

        return mainView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        // Both receivers are unregistered before super.onDetach, and activity is cleared only
        // after that because unregisterNetworkChangeReceiver unregisters through it.
        if (null != getActivity() && null != scrollToTopReceiver) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        unregisterNetworkChangeReceiver();
        super.onDetach();
        activity = null;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.hwpay_net_un || v.getId() == R.id.hwpay_net_error_reason) {
            // Availability is checked again on each tap instead of relying on the receiver's
            // state.
            boolean hasNetWork = Util.isNetworkAvailable(activity);
            if (hasNetWork) {
                showContentLayout();
                if (null != bannerManager) {
                    bannerManager.loadBanners();
                }
                if (null != bannerManager) {
                    hotCouponManager.loadServiceCards();
                }
                if (null != locationManager) {
                    locationManager.checkLocationPermission();
                }
            } else {
                ToastManager.showToast(activity, R.string.no_network);
                showErrorLayout();
            }
        } else if (v.getId() == R.id.hwpay_net_refresh) {
            BaseLibUtil.openNetworkSettings(activity.getApplicationContext());
        } else {
            LogC.infoWithFlag(TAG, "v.getId" + v.getId(), false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.infoWithFlag(TAG, " will be onConfigurationChanged", false);
        // bannerManager stays null until initData runs; on a change, the banner takes the new
        // configuration and shows the cached banners again.
        if (bannerManager != null) {
            bannerManager.applyConfiguration(configuration);
        }
        ConfigurationUtils.setConfiguration(configuration);
    }

    public void refreshTopContent() {
        if (topContentView != null) {
            topContentView.applyAttributes();
        }
    }

    /**
     * update view appearance to fit full screen
     */
    public void updateSystemBars() {
        // Both footers get the bottom bar height; updateFooterSystemBar adjusts only the content
        // footer.
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), footerView);
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), netErrorFooterView);
    }

    /**
     * update view appearance to fit full screen
     */
    public void updateFooterSystemBar() {
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), footerView);
    }

    public void refreshBottomMargin() {
        updateSystemBars();
    }

    /**
     * get the ScrollableView to onTouchEvent
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }

    /**
     * Each call builds new managers on the given contentView and replaces the earlier ones. When
     * getActivity() is null the fragment is not attached, so the managers keep their earlier
     * values and nothing loads.
     */
    public final void initData(View contentView, TopContentView topContentView) {
        LogC.infoWithFlag(TAG, "initData", false);
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            LogC.errorWithFlagRaw(TAG, "initData getActivity() == null ", false);
            return;
        }

        //banner data manager
        bannerManager = new CouponBannerManager(fragmentActivity, contentView);
        unionPayManager = new UnionPayCouponServiceManager(fragmentActivity, contentView);
        //hot coupon data manager
        hotCouponManager = new HotCouponSreviceManager(fragmentActivity, contentView);
        //service card location manager
        locationManager = new CouponLocationManager(fragmentActivity, topContentView, unionPayManager);

        // An online start loads banners and service cards at once; an offline start shows the
        // error layout and waits for the connectivity receiver or a retry tap.
        if (!Util.isNetworkAvailable(activity)) {
            showErrorLayout();
            registerNetworkChangeReceiver();
        } else {
            bannerManager.loadBanners();
            hotCouponManager.loadServiceCards();
        }
    }

    private void registerNetworkChangeReceiver() {
        LogC.infoWithFlag(TAG, "registerBroadcast enter", false);
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (networkChangeReceiver == null) {
                networkChangeReceiver = new NetworkChangeReceiver();
            }
            isReceiverRegistered = true;
            activity.registerReceiver(networkChangeReceiver, filter);
        }
    }

    private void unregisterNetworkChangeReceiver() {
        LogC.infoWithFlag(TAG, "unRegisterBroadcast enter", false);
        // Does nothing when no receiver is registered, so repeated calls from the receiver and
        // from onDetach have no further effect.
        if (null != networkChangeReceiver && isReceiverRegistered) {
            // unregisterReceiver throws IllegalArgumentException for a receiver not registered
            // with that context; the exception is logged and the state below is still reset.
            try {
                if (null != activity) {
                    activity.unregisterReceiver(networkChangeReceiver);
                }
            } catch (IllegalArgumentException ex) {
                LogC.errorWithFlagRaw(TAG, "unRegisterBroadcast IllegalArgumentException...", false);
            }

            // Reset even when activity was null or the unregister call threw, so the flag follows
            // this fragment's own bookkeeping.
            isReceiverRegistered = false;
            networkChangeReceiver = null;
        }
    }

    /**
     * Exactly one of errorLayout and scrollView is visible after this call or showContentLayout;
     * both must already have been found in onCreateView.
     */
    public final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    public final void showContentLayout() {
        errorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
        @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000: request code used when choosing a city
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) {
                LogC.infoWithFlag(TAG, "onActivityResult data is null", false);
                return;
            }

            String cityName = data.getStringExtra("get_location_city");
            String cityCode = data.getStringExtra("get_location_city_code");

            // Both the city name and the code must be present; if either is empty, or initData has
            // not built locationManager yet, nothing changes.
            if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode) || locationManager == null) {
                LogC.infoWithFlag(TAG, "mCouponLocationManager is null or cityName is empty", false);
                return;
            }

            // The name is shown through locationManager and the code goes to unionPayManager; both
            // are created together in initData, so unionPayManager is set whenever locationManager
            // is.
            locationManager.showCityName(cityName);
            unionPayManager.setCouponType(cityCode);
        }
    }
}
