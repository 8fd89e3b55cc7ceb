/*
 * Shows the service-center notice list for the bank id taken from the intent. init() wires the
 * views and asks NoticeDisplayPresenter for notices. The presenter answers through showNotices or
 * showError, which post their work with runOnUiThread so they can be called from any thread. A
 * pull gesture calls onLoadMore to query again. The settings icon opens
 * HuaweiCardMsgManagerActivity for a result, and the customer service button opens a web view
 * whose URL comes from a dictionary lookup.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMsgManagerActivity;
import com.huawei.wallet.business.huaweicard.function.servicenotice.adapter.NoticeDecoration;
import com.huawei.wallet.business.huaweicard.function.servicenotice.adapter.NoticeRecycleAdapter;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.presenter.NoticeDisplayPresenter;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.view.NoticeDisplayView;
import com.huawei.wallet.business.huaweicard.function.servicenotice.view.PullToDownRecyclerView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;

/**
 * 服务中心通知界面
 *
 */
public class NoticeDisplayActivity extends BaseMvpActivity
    implements View.OnClickListener, NoticeDisplayView, PullToDownRecyclerView.PullToRefreshListener {
    /**
     * 日志打印TAG
     */
    public static final String TAG = "NoticeDisplayActivity";

    /**
     * 请求码：服务中心通知设置界面
     */
    public static final int REQUEST_CODE_NOTICE_SETTINGS = 12332;

    /**
     * Key looked up in the "huaweicard.dic" dictionary to get the customer service page address.
     */
    public static final String ONLINE_SERVICE_URL_KEY = "online_service_url";

    public HwTextView customerServiceButton;

    public PullToDownRecyclerView noticeRecyclerView;

    public LinearLayout progressBarLayout;

    public HwColumnLinearLayout emptyView;

    /**
     * Starts with an empty list; showNotices either replaces its contents or appends to them.
     */
    public NoticeRecycleAdapter noticeAdapter;

    public NoticeDisplayPresenter presenter;

    /**
     * Used as the URL supplier in openCustomerService; because it is passed as a lambda, the
     * lookup runs only when the web view invokes that interface.
     */
    public static String getOnlineServiceUrl() {
        return GetDicUtil.getDicDataSync("huaweicard.dic", ONLINE_SERVICE_URL_KEY);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_display;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_title);
        progressBarLayout = (LinearLayout)findViewById(R.id.progress_bar_layout);
        emptyView = (HwColumnLinearLayout)findViewById(R.id.notice_recycle_no_img);
        customerServiceButton = (HwTextView)findViewById(R.id.tv_card_apply_next);
        noticeRecyclerView = (PullToDownRecyclerView)findViewById(R.id.notice_recycle);
        // reverseLayout is true, so items are laid out from the bottom of the list upward.
        noticeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true));
        noticeRecyclerView.addItemDecoration(new NoticeDecoration(this));
        noticeAdapter = new NoticeRecycleAdapter(this, noticeRecyclerView, new ArrayList<>());
        noticeRecyclerView.setAdapter(noticeAdapter);
        // presenter is assigned in addPresenters, which must have run before init. If loadNotices
        // returns false, a white full-screen progress layout is shown until showNotices or
        // showError hides it.
        if (!presenter.loadNotices(getIntentBankId())) {
            progressBarLayout.setVisibility(View.VISIBLE);
            progressBarLayout.setBackgroundResource(R.color.wallet_white);
        }
        customerServiceButton.setOnClickListener(this);
        if (ThemeUtil.isDarkTheme(getContext())) {
            customerServiceButton.setBackgroundResource(R.color.huaweicard_detail_function_bg);
        }
        // The list is marked as refreshing before the listener is attached, so the first load
        // shows the refresh state.
        noticeRecyclerView.markRefreshing();
        noticeRecyclerView.setPullToRefreshListener(this);
        setHeadImgViewRight(R.drawable.ic_card_setting, R.drawable.ic_card_setting, view -> onSettingsClick(view));
        BaseActionBarUtil
            .setIcon2ContentDescription(this, getResources().getString(R.string.huaweicard_service_notice_settings_tile));
    }

    @HAInstrumented
    private void onSettingsClick(View view) {
        // An intercepted click is still reported to analytics but opens nothing.
        if (shouldInterceptClick(view)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        // Tells the settings screen that it was opened from this notice list.
        intent.putExtra("from_notice_settings", true);
        intent.setClass(this, HuaweiCardMsgManagerActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_NOTICE_SETTINGS);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        presenter = new NoticeDisplayPresenter();
        addPresenter(presenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings result is handled. resultCode is ignored and the stored per-bank
        // notice-display flag is read instead, defaulting to false; if the flag is off, this list
        // closes.
        if (requestCode == REQUEST_CODE_NOTICE_SETTINGS) {
            boolean isSettingEnable = HuaweiCardSPUtil.getInstance(getContext())
                .getBooleanMultiBank("huawei_card_notice_display", Boolean.FALSE, getIntentBankId());
            if (!isSettingEnable) {
                finish();
            }
        }
    }

    @Override
    public void onClickView(View view) {
        // Only the customer service button acts; any other view id is just logged.
        if (view.getId() == R.id.tv_card_apply_next) {
            openCustomerService();
        } else {
            LogHuaweiCard.info(TAG, "onClick", false);
        }
    }

    public void openCustomerService() {
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setShareEnable(false);
        data.setBkgNeedAdapterDarkTheme(true);
        data.setCanGoBack(true);
        data.setTitle(getString(R.string.huaweicard_service_notice_customer_service_tile));
        data.setShowBackArrow(true);
        data.setGetUrlInterface(() -> getOnlineServiceUrl());
        data.setDicName("huaweicard_business_url");
        WalletWebViewActivity.launchWalletWebViewWithMode(this, data, false);
    }

    @Override
    public void showNotices(final ArrayList<NotificationVo> noticeList, final boolean isRefresh) {
        runOnUiThread(() -> {
            noticeRecyclerView.markRefreshFinished();
            progressBarLayout.setVisibility(View.GONE);
            // A non-empty list replaces the adapter contents when isRefresh is true and appends
            // otherwise. A null or empty list disables pull refresh, so no further loads are
            // triggered, and the empty view appears only if the adapter holds nothing.
            if (noticeList != null && noticeList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (isRefresh) {
                    noticeAdapter.loadNotices(noticeList);
                } else {
                    noticeAdapter.addNotices(noticeList);
                }
            } else {
                noticeRecyclerView.setEnablePullRefresh(false);
                noticeAdapter.refreshLoaderItem();
                showEmptyViewIfNeeded();
            }
        });
    }

    /**
     * The empty view is made visible here. It is hidden again in showNotices when notices arrive.
     */
    public final void showEmptyViewIfNeeded() {
        // Checks the adapter rather than the last response, so an empty or failed later load keeps
        // the items already shown. For example, with 10 items loaded the empty view stays hidden.
        if (noticeAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        LogHuaweiCard.info(TAG, "onNetworkDisconnected", false);
    }

    @Override
    public void onLoadMore() {
        // Queries again for the same bank id; results arrive through showNotices or showError.
        presenter.queryNotices(getIntentBankId());
        noticeAdapter.refreshLoaderItem();
    }

    @Override
    public void showError(final String errorCode) {
        runOnUiThread(() -> {
            progressBarLayout.setVisibility(View.GONE);
            // Marks the refresh as failed and leaves the items already loaded in place.
            noticeRecyclerView.markRefreshFailed();
            noticeAdapter.refreshLoaderItem();
            showEmptyViewIfNeeded();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Assumes the decoration at index 0 is the NoticeDecoration added in init. It is replaced
        // with a new one built after the configuration change, and is only touched when at least
        // one decoration exists.
        if (noticeRecyclerView != null && noticeRecyclerView.getItemDecorationCount() > 0) {
            noticeRecyclerView.removeItemDecorationAt(0);
            noticeRecyclerView.addItemDecoration(new NoticeDecoration(this));
        }
    }
}
