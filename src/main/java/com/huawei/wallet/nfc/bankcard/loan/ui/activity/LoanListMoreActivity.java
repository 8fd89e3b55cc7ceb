/*
 * Shows a screen that lists loan-product native ads. On create it builds the views, starts one ad
 * request and wires up the click listeners. The ad loader's callbacks never touch views directly.
 * Each posts a message (failed, loaded or network error) to a handler that holds the activity
 * weakly, and that message decides which of four layouts is shown: loading, no data, the ad list
 * or network failure. The ad list is shared with the adapter, so it is refilled in place and the
 * adapter is then notified. Tapping the network-failure layout reruns the whole load.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.loan.ui.adapter.LoanListMoreAdapter;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanListMoreActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LoanListMoreActivity";

    /**
     * Number of ads requested; initData passes the same value, 4, as a literal to loadAds.
     */
    public static final int LOAD_AD_TYPE = 4;

    /**
     * Message codes 0, 1 and 2 are posted as literals by initData and matched by value in
     * handleAdMessage.
     */
    public static final int MSG_LOAD_FAILED = 0;

    public static final int MSG_LOAD_SUCCESS = 1;

    public static final int MSG_NETWORK_ERROR = 2;

    /**
     * The ad loader is built with this slot id and the loaded map is read with it, so both
     * literals must stay equal to this constant.
     */
    public static final String AD_SLOT_ID = "i3fvr4019m";

    public static final int AD_TYPE = 9;

    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    public LinearLayout progressBarLayout;

    public PullToRefreshListView adListView;

    public LinearLayout noDataLayout;

    public NativeAdLoader nativeAdLoader;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * load results are handled there rather than on the ad callback's thread.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * This exact list instance is handed to the adapter and is never reassigned, so refills must
     * happen in place.
     */
    public List<INativeAd> adList = new ArrayList<>();

    public LoanListMoreAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // initView must run before initData, which attaches the adapter to adListView, and before
        // initListener, which needs the buttons already found.
        super.onCreate(bundle);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops load results that are still queued so none of them is handled after the activity
        // is destroyed.
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        showHead(R.string.bankcard_loan_more_products);
        setContentView(R.layout.activity_loan_more);
        UiUtil.adaptRootLayout(findViewById(R.id.root));
        this.networkFailLayout = (LinearLayout)findViewById(R.id.network_fail_layout);
        this.setNetworkButton = (HwButton)findViewById(R.id.set_network_button);
        // Half the screen width, e.g. 540 px on a 1080 px screen.
        this.setNetworkButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(this) / 2);
        this.progressBarLayout = (LinearLayout)findViewById(R.id.progress_bar_layout);
        this.noDataLayout = (LinearLayout)findViewById(R.id.loan_no_data_layout);
        this.adListView = (PullToRefreshListView)findViewById(R.id.all_list);
        // 0 is View.VISIBLE and 8 is View.GONE, so only the loading layout starts out visible.
        setLayoutVisibility(0, 8, 8, 8);
    }

    private void initData() {
        this.adapter = new LoanListMoreAdapter(this, this.adList);
        this.adListView.setAdapter(this.adapter);
        // Each call builds a new loader and replaces the field, so a retry does not reuse the
        // earlier request; the single slot and type 9 match AD_SLOT_ID and AD_TYPE.
        this.nativeAdLoader = new NativeAdLoader(getApplicationContext(), new String[] { "i3fvr4019m" }, 9, null);
        this.nativeAdLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                LogC.warn("LoanListMoreActivity", "fail to load ad, errorCode is:" + errorCode);
                // Results are posted through the handler instead of updating views here, so the UI
                // changes run on the handler's thread.
                Message message = Message.obtain();
                message.what = 0;
                LoanListMoreActivity.this.handler.sendMessage(message);
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
                LogC.info("LoanListMoreActivity", "onAdsLoaded, success", false);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = ads;
                LoanListMoreActivity.this.handler.sendMessage(message);
            }
        });
        // With no network the request is skipped and code 2 is posted directly, which shows the
        // network-failure layout.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            this.nativeAdLoader.loadAds(4, false);
        } else {
            Message message = Message.obtain();
            message.what = 2;
            this.handler.sendMessage(message);
        }
    }

    private void initListener() {
        this.setNetworkButton.setOnClickListener(this);
        this.networkFailLayout.setOnClickListener(this);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.set_network_button == viewId) {
            LogC.info("LoanListMoreActivity", "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(this);
        } else if (R.id.network_fail_layout == viewId) {
            LogC.info("LoanListMoreActivity", "onClick network_fail_layout", false);
            // Retrying reruns initData with a fresh adapter and loader; the layouts are not reset
            // here, so the failure view stays visible until the new result arrives.
            initData();
        }
        // The click is reported to the analytics instrumentation after it has been handled.
        ViewClickInstrumentation.clickOnView(view);
    }

    // Shows or hides the loading, no-data, ad list and network-error views.
    private void setLayoutVisibility(int loadingVisibility, int noDataVisibility, int listVisibility, int networkFailVisibility) {
        if (this.progressBarLayout != null)
            this.progressBarLayout.setVisibility(loadingVisibility);
        if (this.networkFailLayout != null)
            this.networkFailLayout.setVisibility(networkFailVisibility);
        if (this.adListView != null)
            this.adListView.setVisibility(listVisibility);
        if (this.noDataLayout != null)
            this.noDataLayout.setVisibility(noDataVisibility);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<LoanListMoreActivity> activityRef;

        public LocalHandler(LoanListMoreActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoanListMoreActivity loanListMoreActivity = this.activityRef.get();
            // If the activity has already been collected, the message is dropped.
            if (loanListMoreActivity == null) {
                LogC.error("LoanListMoreActivity", "activity is null", false);
                return;
            }
            LoanListMoreActivity.dispatchMessage(loanListMoreActivity, message);
        }
    }

    public static void dispatchMessage(LoanListMoreActivity activity, Message message) {
        activity.handleAdMessage(message);
    }

    /**
     * Code 1 with ads under the slot id shows the list, and code 1 with a null or empty map or no
     * ads for that slot shows no data. Code 0 also shows no data, code 2 breaks out to the
     * network-failure tail, and any other code is ignored. For example, {slot: [a, b]} makes
     * adList [a, b] and shows the list.
     */
    private void handleAdMessage(Message message) {
        LogC.info("LoanListMoreActivity", "handlerMesg msg.what " + message.what, false);
        Map map = null;
        switch (message.what) {
            default:
                return;
            case 1:
                map = (Map)message.obj;
                if (map != null && !map.isEmpty()) {
                    List list = (List)map.get("i3fvr4019m");
                    if (list != null && !list.isEmpty()) {
                        // Clearing first means a retry replaces the earlier ads instead of adding
                        // duplicates.
                        this.adList.clear();
                        this.adList.addAll(list);
                        this.adapter.notifyDataSetChanged();
                        setLayoutVisibility(8, 8, 0, 8);
                    } else {
                        // adList is not cleared on an empty result; earlier ads stay in the
                        // adapter but the list is hidden.
                        this.adapter.notifyDataSetChanged();
                        setLayoutVisibility(8, 0, 8, 8);
                    }
                } else {
                    this.adapter.notifyDataSetChanged();
                    setLayoutVisibility(8, 0, 8, 8);
                }
                return;
            case 0:
                this.adapter.notifyDataSetChanged();
                setLayoutVisibility(8, 0, 8, 8);
                return;
            case 2:
                // Breaking out lets code 2 reach the shared tail that shows only the
                // network-failure layout.
                break;
        }
        this.adapter.notifyDataSetChanged();
        setLayoutVisibility(8, 8, 8, 0);
    }
}
