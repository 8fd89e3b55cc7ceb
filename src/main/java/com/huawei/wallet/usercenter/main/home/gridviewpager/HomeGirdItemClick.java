/*
 * Routes a tap on a home grid entry to its destination screen and records the tap. onItemClickAt
 * is the entry point. It drops null items and repeated taps, starts process analysis, and sends
 * guest-only items to login when no account is signed in. It then calls onItemClick and afterwards
 * reports NPS and grid analytics and checks storage permission. onItemClick stores click flags on
 * a worker thread, then chooses a handler: first by URL pattern, then by icon resource ID through
 * handleIconClick, and finally through the service card click manager. Every jump helper uses the
 * shared activity field as its launch context.
 */
package com.huawei.wallet.usercenter.main.home.gridviewpager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.logic.common.IWalletUiCallback;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.unionpay.util.UPFastAppConstants;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.activities.event.ActivateCardEvent;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeCardDetailClickListener;
import com.huawei.wallet.util.EidSupportUtil;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.ResumeRefreshManager;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页金刚区入口点击回调
 *
 */
public class HomeGirdItemClick implements HomeGridViewPagerAdapter.HomeItemListener<HomeGridItem> {
    /**
     * Compared with exact string equality in onItemClick, so a URL with a different flag value or
     * different spacing falls through to later branches.
     */
    public static final String ACCESS_CARD_LIST_URL = "#wallet/com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardListActivity&[{\"key\":\"flag\",\"value\":\"2\"}]";
    /**
     * Matched with contains, so the action string may appear anywhere in the item URL.
     */
    public static final String ACTION_CARD_DETAIL = "com.huawei.wallet.transit.action.CARD_DETAIL";
    public static final String LOG_TAG = "HomeGirdItemClick";
    /**
     * Checked only for URLs that start with "#wallet/"; together with RIDE_CODE it selects the
     * ride code branch.
     */
    public static final String NON_PAY_TRANSPORTATION = "non_pay_transportation";
    /**
     * Used twice: as a substring test on the item URL and as the explicit class name of the
     * launched intent.
     */
    public static final String RECHARGE_CENTER_ACTIVITY = "com.huawei.wallet.usercenter.recharge.RechargeCenterActivity";
    public static final String RIDE_CODE = "rideCode";
    public static final String NPS_CLICK = "nps_click";
    /**
     * Launch context for every jump; several helpers log an error and return early when it is
     * null.
     */
    public Activity activity;
    /**
     * Built once from the constructor argument, so it keeps that activity even if the public
     * activity field is reassigned later.
     */
    public final ServicecardClickManager serviceCardClickManager;

    public HomeGirdItemClick(Activity activity) {
        this.activity = activity;
        this.serviceCardClickManager = new ServicecardClickManager(activity);
    }
    /**
     * Writes two per-card preferences keyed by service card ID. For example, ID "A1" stores
     * "home_click_A1" = true and "home_time_A1" = current epoch millis, and then reports a
     * recommendation click. onItemClick calls it on a pool thread, so it may finish after
     * navigation has already started.
     */
    public static void recordItemClick(HomeGridItem item) {
        UserCenterPreferences instance = UserCenterPreferences.getInstance(BaseCommonContext.getContext());
        instance.putBoolean("home_click_" + item.getServiceCardId(), true);
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putLong("home_time_" + item.getServiceCardId(), System.currentTimeMillis());
        RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", item);
    }
    /**
     * Compares the icon ID with a fixed list of drawables in order, and the first match wins.
     * Returning true tells onItemClick to report a service card click. Returning false lets
     * onItemClick try its URL-based fallbacks. Only items that no earlier URL branch in
     * onItemClick caught reach this method.
     */
    public final boolean handleIconClick(HomeGridItem item) {
        if(item.getIconID() == R.drawable.ic_dcep){
            DcepBaseUtil.jumpDcepMainActivityDefault(activity);
            return true;
        }else if (item.getIconID() == R.drawable.ic_grid_credit_card) {
            jumpToApplyCreditCard(item);
            return true;
        } else if (item.getIconID() == R.drawable.ic_grid_help_selected) {
            jumpToSupportFarmers(item);
            return true;
        } else if (item.getIconID() == R.drawable.ic_grid_top_up) {
            jumpToJunLong(item);
            return true;
        } else if (R.drawable.ic_grid_petalloan == item.getIconID()) {
            jumpToPetalLoan(item);
            return true;
        } else if (R.drawable.ic_grid_points == item.getIconID()) {
            jumpToPoints();
            return true;
        } else if (R.drawable.ic_grid_0_purchase == item.getIconID()) {
            jumpToZeroPurchase(item);
            return true;
        }
        return false;
    }

    /**
     * Treats the item URL as an activity class name with an optional "#wallet/" prefix. Each key
     * of the "extra" object in extAttr becomes a string extra. For example, {"extra":{"k":"v"}}
     * adds extra k = "v". An empty URL launches nothing.
     */
    public final void jumpToPetalLoan(HomeGridItem item) {
        if (null == activity) {
            LogC.error(LOG_TAG, "jumpToPetalLoan activity is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(null);
        if (!TextUtils.isEmpty(item.getUrl())) {
            String url = item.getUrl();
            // 8 is the length of "#wallet/", so "#wallet/a.b.C" becomes "a.b.C".
            if (url.startsWith("#wallet/")) {
                url = url.substring(8);
            }
            safeIntent.setClassName(activity, url);
            String extAttr = item.getExtAttr();
            if (!TextUtils.isEmpty(extAttr)) {
                try {
                    // Invalid JSON is only logged. The activity still starts, carrying any extras
                    // that were added before the exception.
                    JSONObject jsonObject = new JSONObject(extAttr);
                    Iterator<String> it = null;
                    if (jsonObject.has("extra")) {
                        JSONObject extraObj = jsonObject.getJSONObject("extra");
                        it = extraObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            safeIntent.putExtra(key, extraObj.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    LogC.error(LOG_TAG, "jumpToPetalLoan JSONException");
                }
            }
            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        }
    }

    /**
     * Builds an insertion-ordered map of eventId then newIconStatus and sends it with the issuer
     * ID under a fixed event name.
     */
    public final void reportNewIconStatus(String issuerId, String status, String eventId) {
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("eventId", eventId);
        reportData.put("newIconStatus", status);

        NfcHianalyticsUtil.reportEventWithCommonFields(activity,"Transportation_Function_New_Icon", issuerId, reportData);
    }

    public final void jumpToApplyCreditCard(HomeGridItem item) {
        LogC.infoWithFlag(LOG_TAG, "jumpToApplyCreditCardPage by item click...", false);
        if (null == activity) {
            LogC.error(LOG_TAG, "activity is null");
            return;
        }
        String url = null;
        if (!TextUtils.isEmpty(item.getUrl())) {
            url = item.getUrl();
            if (url.startsWith("#h5/")) {
                url = url.substring(4);
            }
        }
        ApplyCreditCardUtil.jumpToApplyCreditCardWithTitle(activity, url, "wallet_home");
    }

    /**
     * Opens the stripped URL in the wallet web view with back navigation, the item title,
     * dictionary name "pay", offer-code JavaScript interfaces and a source flag. An empty URL
     * leaves the web view URL null.
     */
    public final void jumpToJunLong(HomeGridItem item) {
        if (null == activity) {
            LogC.error(LOG_TAG, "jumpToJunLong activity is null");
            return;
        }
        String url = null;
        if (!TextUtils.isEmpty(item.getUrl())) {
            url = item.getUrl();
            if (url.startsWith("#h5/")) {
                url = url.substring(4);
            }
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        intentData.setTitle(item.getTitle());
        intentData.setDicName("pay");
        intentData.setJsObjList(WalletWebViewActivityUtil.createOfferCodeInterfaces());
        intentData.setFlagComeFrom("start_from_junlong");
        WalletWebViewActivity.launchWalletWebView(activity, intentData);
    }

    /**
     * Reports the jump first, then launches the wallet UI asynchronously. The callback runs once
     * the launch finishes and only acts on failure.
     */
    public final void jumpToPoints() {
        if (null == activity) {
            LogC.error(LOG_TAG, "jumpToPoint activity is null");
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "handleItemClick ic_cardpackage_points", false);
        WalletBusinessActivityJumpUtil.reportJump("com.huawei.cardcoupon.hcoin.center.HcoinContainerActivity");
        HMSWalletUiManager.launchWalletUiWithCallback(activity, 0, new IWalletUiCallback() {
            @Override
            public void onResult(int i, String str) {
                LogC.infoWithFlag(HomeGirdItemClick.LOG_TAG, "handleItemClick ic_cardpackage_points onResult", false);
                BaseHianalyticsUtil.reportLogImmediately(HomeGirdItemClick.LOG_TAG, "jumpToPoint result is " + i);
                // Any non-zero result counts as failure. The toast text depends on network state:
                // a service failure message when online, a network error message when offline.
                if (i != 0) {
                    if (Util.isNetworkAvailable(HomeGirdItemClick.this.activity)) {
                        ToastManager.showToast(HomeGirdItemClick.this.activity, R.string.hwpay_fail_to_hms);
                    } else {
                        ToastManager.showToast(HomeGirdItemClick.this.activity, R.string.huaweipay_net_error_click_refresh);
                    }
                }
            }
        });
    }

    /**
     * Starts the recharge center by explicit class name with fixed channel extras, then reports
     * the service card click. The recharge branch of onItemClick does not report the click itself.
     */
    public final void jumpToRechargeCenter(String servcieCardId) {
        LogC.infoWithFlag(LOG_TAG, "jumpToRechargeCenter by item click...", false);
        Intent rechargeCenterIntent = new Intent();
        rechargeCenterIntent.setClassName(activity, RECHARGE_CENTER_ACTIVITY);
        addRechargeCenterExtras(rechargeCenterIntent);
        SafeStartActivityUtil.startActivityPlain(activity, rechargeCenterIntent);
        ServiceCardReportManager.reportServicecardClick(BaseCommonContext.getContext(), servcieCardId);
    }

    /**
     * jump to ride code page
     */
    public void jumpToRideCode() {
        // Gated by feature support: unsupported devices get the owner-only dialog and no analytics
        // event. Otherwise the cached ride code support flag decides between the native detail
        // flow and a web page, and both paths send the same event.
        if (null == activity) {
            LogC.error(LOG_TAG, "jumpToRideCode activity is null");
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "handleItemClick jumpToRideCode", false);
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.infoWithFlag(LOG_TAG, "jumpToRideCode isOwner false", false);
            return;
        }
        if (RideCodeSupportUtil.getCachedRideCodeSupport(activity)) {
            // The listener is invoked directly with a null view because no view was tapped.
            new RideCodeCardDetailClickListener(activity).onClick(null);
        } else {
            // The no-pay H5 URL comes from the support utility and is opened with default web view
            // settings, unlike the other web jumps here.
            String url = RideCodeSupportUtil.getNoPayH5(activity);
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(url);
            WalletWebViewActivity.launchWalletWebView(activity, intentData);
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(activity, "CLICK_EVENT_NPAY_HOME_PASSENGERCODE", null, null);
    }

    /**
     * Same "#h5/" stripping as the other web jumps. The title comes from a string resource rather
     * than the item, and user-auth JavaScript interfaces are attached.
     */
    public final void jumpToSupportFarmers(HomeGridItem item) {
        if (null == activity) {
            LogC.error(LOG_TAG, "jumpToSupportFamers activity is null");
            return;
        }
        String url = null;
        if (!TextUtils.isEmpty(item.getUrl())) {
            url = item.getUrl();
            if (url.startsWith("#h5/")) {
                url = url.substring(4);
            }
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        intentData.setDicName("pay");
        intentData.setTitle(activity.getResources().getString(com.huawei.wallet.bankcard.R.string.bankcard_union_zhunong));
        intentData.setFlagComeFrom("start_from_zhunong");
        intentData.setJsObjList(UnionAccountInfoUtil.getUserAuthJsInterfaces());
        WalletWebViewActivity.launchWalletWebView(activity, intentData);
    }

    /**
     * Picks the first matching path, in this order. A stored red-hot mark opens the traffic screen
     * for that issuer and clears the mark. Otherwise, a three-part trans-amount mark opens it with
     * activity extras. Otherwise, a single no-prepay promo card is handled by the utility.
     * Otherwise, the generic transport entrance opens. Every path except the promo shortcut posts
     * an ActivateCardEvent.
     */
    public final void jumpToTrafficActivity(HomeGridItem item) {
        if (ActivitiesCardUtil.hasRedHotMark(this.activity)) {
            Intent intent = new Intent(this.activity, TrafficMainActivity.class);
            String issuerId = ActivitiesCardUtil.getRedHotMark(this.activity);
            intent.putExtra("traffic_card_issuerId", issuerId);
            SafeStartTransActivityUtil.startActivity(this.activity,intent);
            // The stored mark and the item tip are both cleared, and the disappear status is
            // reported, so the new-icon badge is not shown again.
            ActivitiesCardUtil.saveRedHotMark(this.activity, "");
            item.setTips("");

            EventBus.getDefault().post(new ActivateCardEvent(true, ""));

            reportNewIconStatus(issuerId, "disappear", "eventid_newicon");
        } else {
            String transAmountActivityMark = ActivitiesCardUtil.getTransAmountActivityMark(this.activity);
            if (!TextUtils.isEmpty(transAmountActivityMark)) {
                // The pipe is escaped because split takes a regex. "I1|T|C9" gives issuer "I1",
                // type "T" and card "C9". "I1|T|" gives only two parts because trailing empty
                // strings are dropped, so it falls through to the later paths.
                String[] mark = transAmountActivityMark.split("\\|");
                if (mark != null && mark.length == 3) {
                    Intent intent = new Intent(this.activity, TrafficMainActivity.class);
                    String issuerId = mark[0];
                    String transType = mark[1];
                    String cardNumber = mark[2];
                    intent.putExtra("traffic_card_issuerId", issuerId);
                    intent.putExtra("transAmountActivity", transType);
                    intent.putExtra("freeCardId", cardNumber);
                    SafeStartTransActivityUtil.startActivity(this.activity, intent);
                    // The mark is cleared and the red dot hidden only after the activity has been
                    // started for it.
                    ActivitiesCardUtil.clearTransAmountActivityMark(this.activity);
                    item.setShowRedDot(false);
                    EventBus.getDefault().post(new ActivateCardEvent(true, ""));
                    return;
                }
            }
            // When this returns true, the utility has already handled navigation, so the generic
            // entrance and its analytics are skipped.
            if (ActivitiesCardUtil.gotoOnlyNoPrePayPromoCardFromTa(this.activity)) {
                LogC.info(LOG_TAG, "jumpToTrafficActivity, local only one noPrePay promo card, to BindBusCardAddActivity.");
                return;
            }
            // The action plus this app's package make the intent resolve inside the app rather
            // than to an outside handler.
            Intent intent = new Intent(this.activity, NFCEntranceActivity.class);
            intent.setAction("com.huawei.wallet.trans.MAIN");
            ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
            SafeStartTransActivityUtil.startActivity(this.activity, intent);
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.activity,"Transportation_Function_Bind_Card_Home_Traffic", "");
            // Marks that transport was entered from home before the event is posted.
            ActivitiesCardUtil.setJumpFromHomeServer(this.activity, true);
            EventBus.getDefault().post(new ActivateCardEvent(true, ""));
        }
    }
    /**
     * Maps selected icons to process codes started at step 0. Any other icon only marks a step.
     * onItemClickAt calls this before the login check, so analysis starts even for guests who are
     * redirected to login.
     */
    public final void reportItemClickAnalysis(HomeGridItem item){
        if (R.drawable.ic_select_loans == item.getIconID()) {
            WalletProcessAnalysisUtil.startProcess("Wallet_101", 0, "HomeGirdClick ic_select_loans");
        } else if (R.drawable.ic_grid_insurance == item.getIconID()) {
            WalletProcessAnalysisUtil.startProcess("Wallet_102", 0, "HomeGirdClick ic_grid_insurance");
        } else if (R.drawable.ic_grid_picks == item.getIconID()) {
            WalletProcessAnalysisUtil.startProcess("Wallet_103", 0, "HomeGirdClick ic_grid_picks");
        } else if (R.drawable.ic_grid_mobile_pos == item.getIconID()) {
            WalletProcessAnalysisUtil.startProcess("Wallet_105", 0, "HomeGirdClick ic_grid_mobile_pos");
        } else if (R.drawable.ic_grid_0_purchase == item.getIconID()) {
            WalletProcessAnalysisUtil.startProcess("Wallet_107", 0, "HomeGirdClick ic_grid_0_purchase");
        } else if (R.drawable.ic_grid_credit_card == item.getIconID()) {
            WalletProcessAnalysisUtil.startProcess("Wallet_106", 0, "HomeGirdClick ic_grid_credit_card");
        } else if (R.drawable.ic_grid_fund == item.getIconID()) {
            WalletProcessAnalysisUtil.startProcess("Wallet_117", 0, "HomeGirdClick ic_grid_fund");
        } else {
            WalletProcessAnalysisUtil.markProcess("HomeGird onItemClick");
        }
    }
    /**
     * Has no null-activity guard, unlike the other web jumps. The dictionary name comes from the
     * item name, or "awards" when that is empty. JavaScript interfaces are created for an empty
     * URL, and the background adapts to the dark theme.
     */
    public final void jumpToZeroPurchase(HomeGridItem item) {
        LogC.infoWithFlag(LOG_TAG, "jumpToZeroPurchage by item click...", false);
        String url = null;
        if (!TextUtils.isEmpty(item.getUrl())) {
            url = item.getUrl();
            if (url.startsWith("#h5/")) {
                url = url.substring(4);
            }
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setCanGoBack(true);
        if (!TextUtils.isEmpty(item.getItemName())) {
            intentData.setDicName(item.getItemName());
            LogC.debugWithFlag(LOG_TAG, "DIC_NAME: " + item.getItemName(), false);
        } else {
            intentData.setDicName("awards");
            LogC.errorWithFlagRaw(LOG_TAG, "DIC_NAME is null", false);
        }
        intentData.setTitle(item.getTitle());
        intentData.setFlagComeFrom("start_from_0_purchage");
        intentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(""));
        intentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(activity, intentData);
    }
    /**
     * 点击表格项的回调
     *
     * @param item 表格数据
     */
    @Override
    public void onItemClick(final HomeGridItem item) {
        // The preference writes and the recommendation report run on a pool thread, so they do not
        // delay navigation on the UI thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "onItemClick", new Runnable() {
            @Override
            public void run() {
                recordItemClick(item);
            }
        });
        // Branch order matters: URL patterns are checked before icon IDs. An item whose URL
        // contains the recharge center class goes there whatever its icon is.
        if (item.getUrl() != null && item.getUrl().contains(RECHARGE_CENTER_ACTIVITY)) {
            jumpToRechargeCenter(item.getServiceCardId());
        } else if (item.getUrl() != null && item.getUrl().contains(ACTION_CARD_DETAIL)) {
            // If the traffic screen is already running, the method returns without another jump
            // and without reporting the service card click.
            if (TransportCommonUtil.isActivityRunning(this.activity, TrafficMainActivity.class.getSimpleName())) {
                return;
            }
            jumpToTrafficActivity(item);
            ServiceCardReportManager.reportServicecardClick(BaseCommonContext.getContext(), item.getServiceCardId());
        } else if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("#wallet/")
                && (item.getUrl().contains(NON_PAY_TRANSPORTATION) || item.getUrl().contains(RIDE_CODE))) {
            jumpToRideCode();
        } else if (TextUtils.equals(ACCESS_CARD_LIST_URL, item.getUrl())) {
            // The access card list is feature-gated here in the caller, while jumpToAccessCardList
            // does no check of its own.
            if (!ProductConfigUtil.isFeatureSupported()) {
                LogC.infoWithFlag(LOG_TAG, "not owner.", false);
                new CommonDialogManager().showOnlyOwnerDialog(activity, null);
                return;
            }
            jumpToAccessCardList();
        } else if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().contains(UPFastAppConstants.SUMMARY_L2_FLAG) && !ProductConfigUtil.isFeatureSupported()) {
            LogC.info(LOG_TAG, "not owner");
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
        } else if (handleIconClick(item)) {
            ServiceCardReportManager.reportServicecardClick(BaseCommonContext.getContext(), item.getServiceCardId());
        } else if (null != item.getUrl() && item.getUrl().startsWith("#h5/")) {
            serviceCardClickManager.clickServicecardItemWithTitle(item.getClickServiceCardBean());
        } else {
            serviceCardClickManager.clickSubRedirectUrl(item.getClickServiceCardBean());
        }
    }

    @Override
    public void onItemClickAt(HomeGridItem item, int index) {
        if (item == null) {
            LogC.info(LOG_TAG, "on click item is null");
            return;
        }
        // The key "home_group" is shared by all grid items, so a tap on any item within 1500 ms of
        // the previous one is dropped.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("home_group", 1500L)) {
            LogC.info(LOG_TAG, "item double clicked,ignore it");
            return;
        }
        // Clears the session transaction ID before the new click flow starts its reporting.
        ReportBiTransIdManager.setSessionTransId(null);
        reportItemClickAnalysis(item);
        // Guest type "1" means login is required. For these items the tap stops here: no click is
        // recorded and no NPS or grid analytics are sent.
        if (!AccountManager.getInstance().isAccountLogin(activity) && "1".equals(item.getGuestType())) {
            LoginAccountUtil.touristLogin(activity, LOG_TAG);
            return;
        }
        onItemClick(item);
        // When the item carries an NPS version, the method reports it, stores it as the last
        // clicked version, and resets the home-grid refresh flag with an offset of 600000 ms (ten
        // minutes).
        if (!TextUtils.isEmpty(item.getNpsVersion())) {
            ReportUtil.newBuilder(NPS_CLICK).setBiType().addCommonInfo(activity).addParam("npsVersion", item.getNpsVersion()).report();
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString("npsVersion", item.getNpsVersion());
            ResumeRefreshManager.getInstance(activity).resetRefreshFlagWithOffset("launcher_refresh_home_grid", 0, 600000);
        }
        // The index is the tapped position and goes into the grid click report along with the
        // item.
        WalletHomeAnalyticsUtil.reportGridItemClick(activity, item, index, "wallet_home_grid_click", "WalletHomeAnalyticsUtil");
        LogC.infoWithFlag(LOG_TAG, "onItemClick clickItem, from " + item.getTitle() + " [end]", false);
        // Runs after every handled click, including those where onItemClick returned early.
        EidSupportUtil.checkStoragePermission(activity);
    }

    /**
     * Adds four fixed string extras. jumpToRechargeCenter is their only caller here.
     */
    public final void addRechargeCenterExtras(Intent rechargeCenterIntent) {
        String activityCode = "RechargeCenter20220310";
        String mainChannel = "wallet";
        String subChannel = "services";
        String source = "1";
        rechargeCenterIntent.putExtra("activityCode", activityCode);
        rechargeCenterIntent.putExtra("mainChannel", mainChannel);
        rechargeCenterIntent.putExtra("subChannel", subChannel);
        rechargeCenterIntent.putExtra("source", source);
    }
    /**
     * Puts the flag as int 2, matching the "2" flag value carried in ACCESS_CARD_LIST_URL. The
     * launched class is named explicitly rather than the list activity named in that URL.
     */
    public final void jumpToAccessCardList() {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
        intent.putExtra("flag", 2);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }
}
