/*
 * Shows a bank card's merchant list, built on a MerchantListView and a URL-fetch presenter. On
 * init the views are wired, and the list view gets its nearby, sort and type labels from three
 * JSON intent extras before its init runs. The list view's init runs again on resume, on a
 * configuration change and after each location result. Location starts in onLoadFinished: with GPS
 * on, it takes the GPS path for mode OTHER, requests the two location permissions, or requests a
 * fix when no city is cached. Header and merchant taps ask the presenter for a URL, and its
 * callbacks are posted to the UI thread to open a web page or show an error dialog.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.entity.MerchantInfo;
import com.huawei.wallet.business.huaweicard.function.detail.merchant.IMerchantListCallBack;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest.UrlCategory.Merchant;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MerchantListActivity extends BaseMvpActivity implements HuaweiCardGetUrlView, IMerchantListCallBack, PermissionsManager.PermissionsResultsCallback {


    public static final String TAG = "MerchantListActivity";

    /**
     * Request code given to PermissionsManager for the location permissions; the answer arrives in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x01;
    /**
     * Intent extra keys whose values are JSON strings that parseFilters turns into FiltersConds
     * for the nearby, sort and type labels.
     */
    public static final String FILTER_NEARBY_EXTRA = "extra_filter_nearby";
    public static final String FILTER_SORT_EXTRA = "extra_filter_sort";
    public static final String FILTER_TYPE_EXTRA = "extra_filter_type";
    /**
     * 获取位置相关的权限
     */
    public String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public HwTextView myOrderTitleView;

    public ConstraintLayout titleLayout;

    public RelativeLayout merchantLayout;

    public MerchantListView merchantListView;

    public AddressUtil addressUtil;

    public HCardGetUrlPresenterImpl presenter;

    /**
     * Set to false once a fetched URL has been handled, so coming back to this screen does not
     * rebuild the list in onResume; setShouldRefresh turns it back on.
     */
    public boolean shouldRefresh = true;

    public static final long LOCATION_TIMEOUT_MS = 8000;

    public void setShouldRefresh(boolean isRefresh) {
        shouldRefresh = isRefresh;
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // onMerchantSelected also creates the presenter lazily, so both paths share one instance
        // when this one already exists.
        if (presenter == null) {
            presenter = new HCardGetUrlPresenterImpl(this, this);
        }
        addPresenter(presenter);
    }

    public void releaseListView() {
        if (merchantListView != null) {
            merchantListView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // initView must run first because initData hands merchantLayout to the MerchantListView
        // constructor.
        initView();
        initData();
    }

    private void initView() {
        setTitle(getString(R.string.huaweicard_foods));
        int imageId = R.drawable.icon_personal;
        // The same drawable is passed for both icon states; taps on the icon go to onMyOrderClick
        // through rightClickListener.
        setHeadImgViewRight(imageId, imageId, rightClickListener);


        merchantLayout = findViewById(R.id.huaweicard_merchant_layout);

        myOrderTitleView = findViewById(R.id.merchant_list_title_my_middle);
        myOrderTitleView.setOnClickListener(this);

        // 隐藏title下的浮层
        titleLayout = findViewById(R.id.merchant_list_title_layout);
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * 右上按钮监听器
     */
    public View.OnClickListener rightClickListener = view -> onMyOrderClick(view);

    @HAInstrumented
    private void onMyOrderClick(View view) {
        LogHuaweiCard.info(TAG, "onclick merchant my order", false);
        // The progress dialog is dismissed later by handleUrlFetchSuccess or showUrlFetchError.
        showProgress(getString(R.string.loading));
        // handleUrlFetchSuccess compares the title value it receives against this same my-orders
        // subcategory to pick the page title.
        presenter.fetchUrlWithCategory(getIntentBankId(), Merchant.MERCHANT_MY_ORDERS.getCategory(),
                Merchant.MERCHANT_MY_ORDERS.getSubCategory(), Merchant.MERCHANT_MY_ORDERS.getSubCategory());
        BusinessBiUtil.reportBiWithExtras(this, "action_main_merchant_list_my", getIntentBankId(), null);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initData() {
        addressUtil = new AddressUtil(getApplicationContext());
        merchantListView = new MerchantListView(this, merchantLayout, getIntentBankId(), this);
        SafeIntent intent = new SafeIntent(getIntent());
        // A null, empty or malformed extra yields null, which is passed as is to the update
        // methods.
        FiltersConds nearbyFilter = parseFilters(intent.getStringExtra(FILTER_NEARBY_EXTRA));
        merchantListView.updateNearbyText(nearbyFilter);
        FiltersConds sortFilter = parseFilters(intent.getStringExtra(FILTER_SORT_EXTRA));
        merchantListView.updateSortText(sortFilter);
        FiltersConds typeFilter = parseFilters(intent.getStringExtra(FILTER_TYPE_EXTRA));
        merchantListView.updateTypeText(typeFilter);
        // init runs only after all three filter labels have been applied.
        merchantListView.init();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // When a repeat tap on the same view id is reported, it is only logged; on either path the
        // click is recorded for analytics.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onLoadFinished(boolean isGpsOpen) {
        // If GPS is reported closed, nothing else happens.
        if (isGpsOpen) {
            String locationMode = WalletLocationUtil.getLocationMode();
            LogHuaweiCard.info(TAG, "location mode:" + locationMode, false);
            // Fine and coarse location must both be granted; if either is missing, both are
            // requested again.
            if (PermissionsUtil.isGranted(getApplicationContext(), locationPermissions[0]) && PermissionsUtil.isGranted(getApplicationContext(), locationPermissions[1])) {
                // Mode OTHER is matched without regard to case; in that mode the cached-city check
                // is skipped and the list view gets updateLocationTime(false).
                if (!TextUtils.isEmpty(locationMode) && locationMode.equalsIgnoreCase("OTHER")) {
                    // 定位模式为OTHER时走GPS定位流程
                    gotoProcessGPSLocation();
                    if (merchantListView != null) {
                        merchantListView.updateLocationTime(false);
                    }
                    return;
                }
                // 先判断是否已经有地址的缓存
                checkLocationAndRequest();
            } else {
                LogHuaweiCard.info(TAG, "the location permission is not granted!", false);
                PermissionsManager.getInstance(PERMISSION_REQUEST_CODE).requestPermissions(this, locationPermissions);
            }
        }
    }

    private void requestLocation() {
        // Success and failure both go to onLocationResult, so a failed request still refreshes the
        // list with whatever city is cached.
        WalletHmsLocationManager.getInstance().requestLocation(this, TAG, true, new WalletLocationCallBack() {
            @Override
            public void onFail(int errCode) {
                LogC.error(TAG, "requestLocation fail code = " + errCode);
                // 即使获取位置失败也要刷新地址
                onLocationResult();
            }

            @Override
            public void onSuccess() {
                LogC.info(TAG, "requestLocation success");
                onLocationResult();
            }
        });
    }


    /**
     * Null or empty input skips parsing; text that Gson rejects with JsonSyntaxException is logged
     * without detail and also gives null, so callers must accept null.
     */
    public final FiltersConds parseFilters(String filterStr) {
        FiltersConds filtersConds = null;
        if (!TextUtils.isEmpty(filterStr)) {
            try {
                filtersConds = (new Gson()).fromJson(filterStr, FiltersConds.class);
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "", false);
            }
        }
        return filtersConds;
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Only the first entry of grantResults decides: a grant leads to the cached-city check, a
        // denial to savePermissionTipCloseTime, and an empty or null array does nothing.
        if (grantResults != null && grantResults.length > 0) {
            int result = grantResults[0];
            if (result == PackageManager.PERMISSION_GRANTED) {
                LogHuaweiCard.info(TAG, "the permission has granted!", false);
                checkLocationAndRequest();
            } else if (result == PackageManager.PERMISSION_DENIED) {
                LogHuaweiCard.info(TAG, "the permission has denied!", false);
                HuaweiCardLoationManager.savePermissionTipCloseTime(getContext());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHuaweiCard.info(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);

        // The list view's init runs again after the base class has applied the new configuration.
        if (merchantListView != null) {
            merchantListView.init();
        }
    }

    @Override
    @SuppressWarnings("checkstyle:HiddenField")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped after a fetched URL has been handled, because shouldRefresh is then false, and
        // skipped before initData has built the list view.
        if (shouldRefresh && merchantListView != null) {
            merchantListView.init();
        }
    }

    // 通过监听地址刷新界面
    public final void onLocationResult() {
        // Posted to the UI thread because applyLocationCity drives the list view's init.
        runOnUiThread(this::applyLocationCity);
    }

    // GPS已开启且城市信息为空时请求定位
    public final void checkLocationAndRequest() {
        // With GPS off, no request is made, so neither a location result nor a refresh follows.
        if (!WalletLocationUtil.isGpsEnabled()) {
            LogHuaweiCard.warn(TAG, "the gps location is not open.", false);
            return;
        }
        // A non-empty cached city means no request is made; only an empty city calls
        // requestLocation.
        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())) {
            LogHuaweiCard.info(TAG, "the city info is empty!", false);
            requestLocation();
        }
    }

    // 用当前城市信息刷新商户列表
    private void applyLocationCity() {
        String city = WalletHmsLocationManager.getInstance().getSubAdminArea2();
        // An empty city leaves the list as it is, for example after a failed request with nothing
        // cached.
        if (!TextUtils.isEmpty(city)) {
            // The city string goes to setCurrentLongitude and its AddressUtil label to
            // setCurrentLatitude; both are static setters, applied before the list view's init
            // runs.
            MerchantListView.setCurrentLongitude(city);
            if (addressUtil != null) {
                String latitude = addressUtil.getCityLabel(city);
                MerchantListView.setCurrentLatitude(latitude);
            }
            if (merchantListView != null) {
                merchantListView.init();
            }
        }
    }

    @Override
    public void onMerchantSelected(MerchantInfo info) {
        // The repeat check is keyed on the class name, not on the merchant, so a fast second tap
        // on any merchant is dropped.
        if (WalletDoubleClickUtil.isRepeatStringClick(MerchantInfo.class.getSimpleName())) {
            LogHuaweiCard.warn(TAG, "click too fast", false);
            return;
        }
        // If the stored SET_PAY_PSD flag is absent or false, a payment-password dialog is shown
        // and no URL is fetched.
        if (!NFCPreferences.getInstance(getApplicationContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            showPayPassDialog();
            return;
        }
        if (info != null) {
            String detailUrlParams = info.getDetailUrlParams();
            // A merchant with null or empty detail params is ignored, with no progress dialog.
            if (!TextUtils.isEmpty(detailUrlParams)) {
                showProgress(getString(R.string.loading));
                if (presenter == null) {
                    presenter = new HCardGetUrlPresenterImpl(this, this);
                }
                presenter.fetchUrlByParams(getIntentBankId(),
                        Merchant.MERCHANT_DETAIL.getCategory(), Merchant.MERCHANT_DETAIL.getSubCategory(),
                        detailUrlParams, getEncodedProperties(), Merchant.MERCHANT_DETAIL.getSubCategory());
            }
        }
    }

    /**
     * 获取控制字段
     *
     * @return String
     */
    private String getEncodedProperties() {
        String properties = "";
        try {
            // Stays empty if encoding throws; UTF-8 must be supported by every Java runtime, so
            // the catch is not expected to run.
            properties = URLEncoder.encode(
                    HuaweiCardProperties.getControlProperties(getApplicationContext()),
                    StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
        }

        return properties;
    }

    @Override
    public void onUrlFetched(UrlFetchResponse result) {
        // This is the failure path: the system-error string is looked up by resource name and
        // passed to getErrorCodeMsg as the default message.
        LogHuaweiCard.info(TAG, "getUrlFetchFail", false);
        String errorMsg = this.getString(ResourceUtil.getStringId(getContext(),
                "paychange_error_system_error"));
        runOnUiThread(() -> showUrlFetchError(result, errorMsg));
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String webTitle) {
        runOnUiThread(() -> handleUrlFetchSuccess(response, webTitle));
    }

    private void handleUrlFetchSuccess(UrlFetchResponse response, String param) {
        LogHuaweiCard.info(TAG, "getUrlFetchSuccess", false);
        cancelProgress();
        String fetchedUrl = response.getRedirectUrl();
        // A page opens only when one of the two UrlUtil checks accepts the URL; otherwise only the
        // progress dialog is dismissed.
        if (UrlUtil.g(fetchedUrl) || UrlUtil.f(fetchedUrl)) {
            int titleResId = R.string.huaweicard_merchant;
            // A title value equal to the my-orders subcategory selects the payment title; any
            // other value, null included, keeps the merchant title.
            if (TextUtils.equals(param, Merchant.MERCHANT_MY_ORDERS.getSubCategory())) {
                titleResId = R.string.huaweipay_title;
            }
            String pageTitle = getString(titleResId);
            HuaweiCardPageJumpUtil.getInstance().openWebPage(this, fetchedUrl, pageTitle, getIntentBankId());
        }
        // Set even when no page was opened, so the next onResume skips the list rebuild.
        shouldRefresh = false;
    }

    public final void showUrlFetchError(UrlFetchResponse result, String errorMsg) {
        cancelProgress();
        // Uses icon 0 and an empty title, with a single button labelled by the common "know"
        // string.
        showDialogTip(0, "", result.getErrorCodeMsg(errorMsg), getResources().getString(R.string.huaweicard_common_know),
                null, false);
    }
}
