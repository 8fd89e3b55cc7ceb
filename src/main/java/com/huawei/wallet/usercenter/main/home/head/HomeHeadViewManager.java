/*
 * Builds the row of shortcut items at the top of the wallet home page and keeps it current: swipe,
 * payment code, ride code, scan and a balance item. addTopContentContains first shows the title
 * with an empty item list, then posts buildTopItems, which creates the five items, calls showView
 * to set each item's visibility from values held by QuerySupportCondition, and starts the
 * background picture manager. Ride code support and balance support arrive later through the two
 * callbacks, which move view changes onto the UI thread; the balance result is also saved back to
 * QuerySupportCondition. The balance coin guide overlay is redrawn through changeGuideRefresh
 * after the balance item is shown and after locale or configuration changes.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.R;
import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.bean.TopItemInfo;
import com.huawei.wallet.customview.mainpageview.bean.TopTitleBean;
import com.huawei.wallet.customview.mainpageview.view.WalletTopContentContainsView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.paychange.PayChangeManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.ridecode.callback.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeHeadViewManager implements SupportPayChangeCallBack, QueryRideCodeSupportCallback {
    private static final String TAG = "HomeHeadViewManager";

    /**
     * Set by showView and reused by onResumeLoadPayChangeValue; stays false until showView has
     * run.
     */
    private boolean supportHuaweiPay;
    /**
     * Service list string read in showView; null until showView runs, and then passed to the
     * balance support check on resume.
     */
    private String supportBusiness;
    private WalletTopContentContainsView topContentView;
    /**
     * Created only in buildTopItems, so it is null until the posted item build has run.
     */
    private HomeHeadBgPicManager bgPicManager;
    private Activity activity;
    private boolean homeFragment;
    /**
     * Null until buildTopItems runs, which is why setScanOpened checks it.
     */
    private ScanClickListener scanListener;

    /**
     * construction
     *
     * @param activity        activity instance
     * @param homePageRootView Wallet Home Page Root View
     * @param isHomeFragment  is HomeFragment
     */
    public HomeHeadViewManager(Activity activity, View homePageRootView, boolean isHomeFragment) {
        // The cast requires the view with this id to be a WalletTopContentContainsView; if the id
        // is absent, findViewById returns null and every later call on topContentView fails.
        topContentView = (WalletTopContentContainsView)
                homePageRootView.findViewById(R.id.wallet_top_button_contains_view);
        this.activity = activity;
        homeFragment = isHomeFragment;
    }

    /**
     * return WalletTopContentContainsView
     *
     * @return WalletTopContentContainsView
     */
    public WalletTopContentContainsView getContentContainsView() {
        return topContentView;
    }

    /**
     * set BodyContentView
     *
     * @param pagerLayout pagerLayout
     */
    public void setBodyContentView(View pagerLayout) {
        topContentView.setBodyContentView(pagerLayout);
    }

    /**
     * add Top Content Contains , TopItems, HeaderPicBg etc.
     */
    public void addTopContentContains() {
        LogC.i(TAG, "addTopContentContains");
        TopTitleBean topTitleBean = new TopTitleBean();
        topTitleBean.setTitleResId(R.string.oem_name);

        topTitleBean.setIconResId(R.string.hw_home_page_benefit);

        // Sets the title with an empty item list right away, so the header has content before the
        // items are built.
        topContentView.setInitData(topTitleBean, new ArrayList<TopItemInfo>());
        Handler handler = new Handler();
        // Handler() binds to the looper of the calling thread, so the item build runs as a later
        // message on that thread, after the current one finishes.
        handler.post(() -> initTopItems(topTitleBean));
    }

    private void initTopItems(TopTitleBean topTitleBean) {
        buildTopItems(topTitleBean);
    }

    private void buildTopItems(TopTitleBean topTitleBean) {
        //shuaka
        TopItemInfo pay = new TopItemInfo(activity, R.drawable.ic_swipe_home, R.string.wb_shua_ka,
                "-1", 0, new SwipeClickListener(activity), homeFragment);
        pay.setBackgroundRes(R.drawable.ic_swipe_home_white);

        //ride code
        TopItemInfo ridecode = new TopItemInfo(activity, R.drawable.ic_ride_code_home,
                R.string.transportation_ridecode_title,
                "-1", 0, new RideCodeClickListener(activity), homeFragment);
        ridecode.setBackgroundRes(R.drawable.ic_ride_code_home);

        //paycode
        TopItemInfo card = new TopItemInfo(activity, R.drawable.ic_sqcode_home, R.string.pay_code,
                "-1", 0, new PaymentCodeClickListener(activity), homeFragment);
        card.setBackgroundRes(R.drawable.ic_sqcode_home_white);

        //huawei sao yi sao
        scanListener = new ScanClickListener(activity);
        scanListener.setOpened(false);
        TopItemInfo scan = new TopItemInfo(activity, R.drawable.ic_scan_home, R.string.wb_sao_yi_sao,
                "-1", 0, scanListener, homeFragment);
        scan.setBackgroundRes(R.drawable.ic_scan_home_white);

        //paytype_balance
        String zeroBalance = "0.00";
        // The balance item starts hidden with "0.00"; showView decides whether it appears and what
        // balance it shows.
        TopItemInfo payChange = new TopItemInfo(activity, R.drawable.ic_change_home, R.string.paytype_balance,
                zeroBalance, View.GONE, new PayChangeClickListener(activity), homeFragment);
        payChange.setBackgroundRes(R.drawable.ic_change_home_white);
        // PayChangeGuideManager finds this item through getViewByTag with the same constant, so
        // the guide depends on this tag.
        payChange.setViewTag(PayChangeGuideManager.CHANGE_VIEW_TAG);//change view tag = 256;

        List<TopItemInfo> items = new ArrayList<>();

        // The list order (swipe, pay code, ride code, scan, balance) is what setInitData receives,
        // not the order the items were constructed in.
        items.add(pay);
        items.add(card);
        items.add(ridecode);
        items.add(scan);
        items.add(payChange);
        topContentView.setInitData(topTitleBean, items);
        // showView must follow setInitData, because setItemVsibible looks items up by their title
        // string resource and needs them to exist.
        showView();

        // The picture manager needs the populated top view, so it is created only after the items
        // are set.
        bgPicManager = new HomeHeadBgPicManager(activity, topContentView);
        loadBgPic();
    }

    /**
     * setViewTranslationY : reset TranslationY
     */
    public void setViewTranslationY() {
        topContentView.resetTranslationOnResume();
    }

    private void loadBgPic() {
        bgPicManager.loadData();
    }

    /**
     * show Pay,Card,Paychange Item etc
     */
    public void showView() {
        // Nothing is queried here; the values come from QuerySupportCondition and are kept in
        // fields for later reuse on resume.
        supportHuaweiPay = QuerySupportCondition.getInstance(activity).isSupportHuaweiPayCached();
        LogC.i(TAG, "showView isSupportHuaweiPay : " + supportHuaweiPay);
        supportBusiness = QuerySupportCondition.getInstance(activity).getSupportBusiness();
        LogC.i(TAG, "showView serviceList : " + supportBusiness);
        // An empty list is only logged; execution continues and each item's visibility follows
        // what isSupportBusiness returns for the empty string.
        if (TextUtils.isEmpty(supportBusiness)) {
            LogC.e(TAG, "showView serviceList isEmpty");
        }
        boolean isShowPayChange = isShowPayChange();
        LogC.i(TAG, "showView isShowPayChange : " + isShowPayChange);
        String payChangeBalance = QuerySupportCondition.getInstance(activity).getPayChangeBalance();

        //shua ka
        if (supportHuaweiPay) {
            if (SupportBusinessManager.getInstance(activity).isSupportBusiness("Traffic_Card", supportBusiness)
                    || SupportBusinessManager.getInstance(activity).isSupportBusiness("Offline_Bank_Card",
                    supportBusiness)
                    || SupportBusinessManager.getInstance(activity).isSupportBusiness("Eid_Card", supportBusiness)) {
                LogC.i(TAG, "showView Pay visible");
                topContentView.setItemVsibible(R.string.wb_shua_ka, View.VISIBLE);
            } else {
                LogC.i(TAG, "showView Pay gone");
                topContentView.setItemVsibible(R.string.wb_shua_ka, View.GONE);
            }
        } else {
            LogC.i(TAG, "showView Pay gone");
            topContentView.setItemVsibible(R.string.wb_shua_ka, View.GONE);
        }
        //scan code
        updateItemVisibility(R.string.wb_sao_yi_sao, "Scan", supportBusiness);
        //pay code
        updateItemVisibility(R.string.pay_code, "Pay_Code", supportBusiness);

        showPayChangeAndBalance(isShowPayChange, payChangeBalance);
        // Ride code visibility is decided asynchronously, so it is the last step and may change
        // after showView returns.
        updateRideCodeVisibility(supportHuaweiPay);
    }

    /**
     * update RideCode Visibility
     * @param isSupportHuaweiPay isSupportHuaweiPay
     */
    private void updateRideCodeVisibility(boolean isSupportHuaweiPay) {
        //ride code
        LogC.i(TAG, "showRideCode start");
        // The item is hidden first and is shown only when queryRideCodeSupportCallback reports
        // support, so it stays hidden if no callback arrives.
        topContentView.setItemVsibible(R.string.transportation_ridecode_title, View.GONE);
        RideCodeSupportUtil.queryServerRideCodeSupport(activity.getApplicationContext(), isSupportHuaweiPay,
                HomeHeadViewManager.this);
    }

    /**
     * Shows the item only when the given business key is found in the service list, and hides it
     * otherwise.
     */
    private void updateItemVisibility(int itemStringId, String queryBusiness, String supportBusiness) {
        if (SupportBusinessManager.getInstance(activity).isSupportBusiness(queryBusiness, supportBusiness)) {
            LogC.i(TAG, "setVisibilityForSupport " + queryBusiness + " visible");
            topContentView.setItemVsibible(itemStringId, View.VISIBLE);
        } else {
            LogC.i(TAG, "setVisibilityForSupport " + queryBusiness + " gone");
            topContentView.setItemVsibible(itemStringId, View.GONE);
        }
    }

    /**
     * refresh the change view.
     */
    public void refreshPayChangeView() {
        // Re-applies the stored support flag and balance without starting a new query.
        LogC.i(TAG, "refreshPayChangeView");
        boolean isShowPayChange = isShowPayChange();
        String payChangeBalance = QuerySupportCondition.getInstance(activity).getPayChangeBalance();
        showPayChangeAndBalance(isShowPayChange, payChangeBalance);
    }

    /**
     * A null stored value, meaning nothing was saved yet, counts as not supported.
     */
    private boolean isShowPayChange() {
        Boolean tmp = QuerySupportCondition.getInstance(activity).getSupportPayChange();
        if (tmp == null) {
            return false;
        }
        return tmp.booleanValue();
    }

    /**
     * show Paychange and balance
     *
     * @param isShowPayChange  isShowPayChange
     * @param payChangeBalance payChangeBalance
     */
    public void showPayChangeAndBalance(boolean isShowPayChange, String payChangeBalance) {
        //change
        showPayChange(isShowPayChange);
        // The balance text is updated only while the item is shown; a hidden item keeps its
        // previous text.
        if (isShowPayChange) {
            updatePayChangeBalance(payChangeBalance);
        }
    }

    private void showPayChange(boolean isShowPayChange) {
        LogC.i(TAG, "showPayChange\uff0cisShowPayChange is " + isShowPayChange, false);
        if (isShowPayChange) {
            topContentView.setItemVsibible(R.string.paytype_balance, View.VISIBLE);
            // Each time the balance item is shown, the guide is re-placed at once; initCoinGuide
            // checks the item's visibility itself.
            changeGuideRefresh(0L);
        } else {
            topContentView.setItemVsibible(R.string.paytype_balance, View.GONE);
        }
    }

    /**
     * onLocaleChange
     */
    public void onLocaleChange() {
        LogC.i(TAG, "onLocaleChange", false);
        topContentView.onLocaleChange();
        // The guide reads the item's on-screen position and measured size, so it runs 200 ms later
        // on the view's queue rather than immediately.
        changeGuideRefresh(200L);
    }

    /**
     * onResume LoadPayChangeValue
     */
    public void onResumeLoadPayChangeValue() {
        LogC.i(TAG, "onResumeLoadPayChangeValue", false);
        // A query runs only when balance support is already stored as true and an account is
        // logged in; a stored false is never re-queried from here.
        if (!isShowPayChange()) {
            LogC.e(TAG, "onResumeLoadPayChangeValue, isShowPayChange: false", false);
            return;
        }
        if (!AccountManager.getInstance().hasLoginHWAccount(activity)) {
            LogC.e(TAG, "onResumeLoadPayChangeValue, hwAccount not login", false);
            return;
        }
        // Uses the fields set by showView; the result comes back through onSupportResult.
        PayChangeManager.getInstance(activity).checkSupportPayChange(activity, supportHuaweiPay, supportBusiness, this);
    }

    @Override
    public void onSupportResult(final boolean isSupport, final String payChangeBalance) {
        LogC.i(TAG, "querySupportPayChange onSupportPayChange end.", false);
        // The view update is posted to the UI thread, while the two saves below run at once on the
        // calling thread, so they can finish before the view changes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPayChangeAndBalance(isSupport, payChangeBalance);
            }
        });
        QuerySupportCondition.getInstance(activity).saveSupportPayChange(isSupport);
        QuerySupportCondition.getInstance(activity).savePayChangeBalance(payChangeBalance);
    }

    private void updatePayChangeBalance(String payChangeBalance) {
        LogC.i(TAG, "showHomeHeadViewPayChange", false);
        try {
            // The hide flag defaults to false, so the amount is shown unless the preference was
            // stored as true.
            boolean isShowBalanceValue = !NFCPreferences.getInstance(activity).getBoolean(
                    "paychange_whether_hide_balance", false);
            String notifyBalance;
            if (isShowBalanceValue) {
                // Empty, blank or "-1" become "0"; for example "-1" gives 0, shown as the yuan
                // sign plus the formatted zero. A value such as "12.50" makes parseLong throw, and
                // neither the item nor the guide is updated.
                if (StringUtil.isEmpty(payChangeBalance, true) || "-1".equals(payChangeBalance)) {
                    payChangeBalance = "0";
                }
                long tmpValue = Long.parseLong(payChangeBalance);
                notifyBalance = "\u00A5" + MoneyUtils.getFormatInternationlMoney(tmpValue);
            } else {
                notifyBalance = "***";
            }
            topContentView.setItemMonirInfo(R.string.paytype_balance, notifyBalance);
            // Passes the same text to the guide's copy of the item, so the overlay shows the
            // header's balance.
            PayChangeGuideManager.getInstance(activity).setMonirInfo(notifyBalance);
        } catch (NumberFormatException nfe) {
            LogC.e(TAG, "showHomeHeadViewPayChange NumberFormatException", false);
        }
    }

    /**
     * Called by the system when the device configuration changes
     *
     * @param newConfig new Configuration
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // bgPicManager is null until buildTopItems has run.
        if (bgPicManager != null) {
            bgPicManager.onConfigurationChanged(newConfig);
        }
        // Re-places the guide 500 ms later, after the header has laid out for the new
        // configuration.
        changeGuideRefresh(500L);
    }

    /**
     * changeGuideRefresh
     *
     * @param delayMillis delayMillis
     */
    public void changeGuideRefresh(long delayMillis) {
        // The runnable reads bgPicManager when it runs, not when it is posted; it runs on the UI
        // thread through the view's queue.
        topContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayChangeGuideManager.getInstance(activity).initCoinGuide(
                        activity, topContentView, bgPicManager, homeFragment);
            }
        }, delayMillis);
    }

    /**
     * setScanOpened
     *
     * @param isOpened isOpened
     */
    public void setScanOpened(boolean isOpened) {
        // Calls made before buildTopItems creates the listener are ignored.
        if (scanListener != null) {
            scanListener.setOpened(isOpened);
        }
    }

    @Override
    public void queryRideCodeSupportCallback(final boolean isSupport) {
        LogC.i(TAG, "queryRideCodeSupportCallback:" + isSupport);
        // The callback can arrive after the activity is closing, so it then changes nothing;
        // otherwise the view change is posted to the UI thread.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSupport) {
                    topContentView.setItemVsibible(R.string.transportation_ridecode_title, View.VISIBLE);
                } else {
                    topContentView.setItemVsibible(R.string.transportation_ridecode_title, View.GONE);
                }
            }
        });
    }
}
