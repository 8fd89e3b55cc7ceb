/*
 * Presents a balance page: the view forwards clicks, menu items, lifecycle calls and activity
 * results here, and the presenter answers with wallet UI launches, analytics reports, toasts and
 * background queries. onViewCreate must run first, because it fills initParams, which most paths
 * read. onViewDestroy undoes the receiver registration that onViewCreate makes. On the first
 * resume, and again after a retry tap or a silent login, queryPageNecessaryInfo starts three
 * lookups whose results reach localHandler or callbacks. A MultiCondition waits for all three,
 * then what 17 picks the success or failure page from queryState, while auth and wallet-amount
 * results travel separately on fragmentHandler and update the amount text.
 */
package com.huawei.wallet.ui.balance.hcionfrag.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.oto.manager.OTOHcoinGetInfoManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.QueryInstance;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.open.MoneyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.hcoin.HcoinSupportAppManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.IMainAcitivityCallback;
import com.huawei.wallet.ui.balance.HcoinSupportMoreAppActivity;
import com.huawei.wallet.ui.balance.hcionfrag.HcoinAdapter;
import com.huawei.wallet.ui.balance.hcionfrag.iface.HcoinFragmentContract;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Both handler fields are built with Handler() when the presenter is constructed, so it must be
 * created on a thread with a Looper, and every message result is delivered back on that thread.
 */
public class HcoinFragmentPresenter implements HcoinFragmentContract.IHcoinFragmentPresenter {
    /**
     * 默认权益商城scheme
     */
    public static final String HUABI_BUY_CARD_DEFAULT_SCHEME = "vmall://com.vmall.client/productDetail?launchExtra=%7B%22id%22%3A%2220"
            + "%22%2C%22type%22%3A%222%22%2C%22params%22%3A%5B%7B%22key%22%3A%22prdId%22%2C%"
            + "22value%22%3A%22474242936%22%7D%2C%7B%22key%22%3A%22cid%22%2C%22value%22%3A%228"
            + "0086%22%7D%5D%7D#Intent;launchFlags=0x4000000;package=com.vmall.client;end";

    /**
     * The buy-card scheme is launched only when this package is installed with version code 240 or
     * higher.
     */
    public static final String HUAWEI_STORE_PACKAGENAME = "com.vmall.client";

    private static final String logTag = HcoinFragmentPresenter.class.getSimpleName();

    /**
     * 是否是第一次进入
     */
    private boolean firstResume = true;

    /**
     * Payment parameters taken from the launching intent, from the saved-state bundle, or built
     * with defaults. The field is null until onViewCreate and never null after it, and most click
     * and query paths dereference it.
     */
    private InitParams initParams;

    private Activity activity;

    /**
     * Time of the last tap seen by isClickThrottled, whether that tap was accepted or rejected;
     * the starting value 0 lets the first tap through.
     */
    private long lastClickTime = 0L;

    /**
     * Set when the user is sent to network settings. While it is true, onResumeRefresh skips auth
     * and the wallet query; only the network-retry tap, made while a connection exists, clears it.
     */
    private boolean netRefreshPending = false;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Registered in onViewCreate and unregistered in onViewDestroy through the same
     * LocalBroadcastManager.
     */
    private HcoinObatianReceiver obtainReceiver;

    /**
     * 记录调用方包名
     */
    private String callerPackageName = "com.huawei.unknown";

    private HcoinFragmentContract.IHcoinFragmentView view;

    /**
     * Receives the page-query results (what 6, 7, 8, 3 and -2457) and the self-posted 17. Its what
     * codes form a separate space from fragmentHandler's, so the same number can mean different
     * things on the two handlers.
     */
    private LocalHandler localHandler = new LocalHandler(this);

    /**
     * Created by showProgress and set back to null by cancelProgress.
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * 用来存放一些业务是否展示相关的值
     */
    private Map<String, String> businessSupportMap;

    /**
     * 处理监听多次回调的汇聚类
     */
    private MultiCondition multiCondition;

    /**
     * 视图刚创建，恢复时跳过钱包信息查询
     */
    private boolean hcoinRefreshPending = false;

    /**
     * 开通查询结果状态，决定展示成功或失败页面
     */
    private int queryState = 0;

    /**
     * Passed unchanged to GestureGuideUtil in checkGestureThenLoad; only this initializer assigns
     * it.
     */
    private boolean gestureCheckRequired = true;

    /**
     * Assigned only by getHcoinCenterAdapter. onItemClick dereferences it, so the adapter must be
     * requested before the list can be clicked.
     */
    private HcoinAdapter hcoinAdapter;

    /**
     * Registers itself on the view at once and records the caller package; initParams stays null
     * until onViewCreate runs.
     */
    public HcoinFragmentPresenter(HcoinFragmentContract.IHcoinFragmentView iHcoinFragmentView, Activity activity) {
        this.view = iHcoinFragmentView;
        this.activity = activity;
        view.setPresenter(this);
        resolveCallerPackage();
    }

    @Override
    public void start() {
    }

    /**
     * unuseafulParam is treated as a result code: only 0 together with at least one ad counts as
     * loaded. For example, (x, 0, 2) notifies the view, while (x, 0, 0) and (x, 1, 3) do not.
     */
    @Override
    public void onStateChanged(int adType, int unuseafulParam, int adCount) {
        LogC.i(logTag, "HcoinActivity, adloadcomplet: result: " + unuseafulParam + " count: " + adCount, false);
        if (unuseafulParam == 0 && adCount > 0) {
            view.adLoadComplete();
        }
    }

    /**
     * Returns true only for the two handled items, which lets any other menu item continue through
     * the normal Android menu handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.hcoin_bill) {
            openWalletMessage();
            return true;
        } else if (menuItemId == R.id.hcoin_help) {
            openHcoinHelp();
            return true;
        }
        return false;
    }

    /**
     * Handles fragmentHandler messages: 1 and 2 are the outcomes of
     * WalletGatewayUtil.authWithHandler, and 3 and 4 are the outcomes of queryWalletInfoWithFlags.
     */
    @Override
    public void onViewHandlerMsg(Message msg) {
        int what = msg.what;
        if (what == 1) {
            onSignSuccess();
        } else if (what == 2) {
            // When the failure carries no WalletAuthResponse, the fixed code client10001 is passed
            // on instead.
            if (msg.obj != null && msg.obj instanceof WalletAuthResponse) {
                onSignError(((WalletAuthResponse) msg.obj).getReturnCode());
            } else {
                onSignError("client10001");
            }
        } else if (what == 3) {
            refreshHcoinText();
        } else if (what == 4) {
            // A missing or non-String payload is replaced by -1 before the text update.
            if (msg.obj == null || !(msg.obj instanceof String)) {
                updateHcoinTextUnlessChanged("-1");
            } else {
                updateHcoinTextUnlessChanged((String) msg.obj);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface mDialog, int keyCode, KeyEvent event) {
        return view.onKey(keyCode);
    }

    @Override
    public void onClick(View v) {
        onButtonClick(v.getId());
    }

    /**
     * Every tap passes the 500 ms gate first. Portrait and landscape ids share a branch, and any
     * id not listed here goes on to onIconClick.
     */
    private void onButtonClick(int vid) {
        if (!isClickThrottled()) {
            return;
        }
        switch (vid) {
            case R.id.hcoin_card_recharge_layout:
            case R.id.hcoin_card_recharge_layout_land:
                onRechargeClick(true);
                break;
            case R.id.bank_card_recharge_layout:
            case R.id.bank_card_recharge_layout_land:
                onRechargeClick(false);
                break;
            case R.id.hcoin_receive_layout:
            case R.id.hcoin_receive_layout_land:
                onReceiveClick();
                break;
            case R.id.hwpay_net_error_reason:
            case R.id.hwpay_net_un:
                // Resets the page to state 0 and reruns the three-part query. Auth is retried, and
                // the settings flag cleared, only when a connection exists at this moment.
                view.updateView(0);
                queryPageNecessaryInfo();
                if (Util.isNetworkAvailable(activity)) {
                    netRefreshPending = false;
                    ensureAuth();
                }
                break;
            case R.id.hwpay_net_refresh:
                // Records the trip to settings, so later resumes skip refreshing until a retry tap
                // on the error view finds the network up.
                netRefreshPending = true;
                BaseLibUtil.jumpToSettings(activity);
                break;
            case R.id.hwpay_query_fail_image:
            case R.id.hwpay_query_fail_text:
            case R.id.query_fail_view:
                // Retries only the page query; auth and netRefreshPending are left as they are.
                view.updateView(0);
                queryPageNecessaryInfo();
                break;
            default:
                onIconClick(vid);
        }
    }

    private void onIconClick(int vid) {
        switch (vid) {
            case R.id.hcoin_card_buy:
            case R.id.hcoin_card_buyland:
                onBuyCardClick();
                break;
            case R.id.hcoin_card_details_text:
                openHcoinDetails();
                break;
            case R.id.menu_layout:
                view.showMenuView();
                break;
            case R.id.tv_hcoin_points:
                openPointsPage();
                break;
            default:
                break;
        }
    }

    private void openHcoinDetails() {
        HMSWalletUiManager.launchWalletUi(activity, 10008);
    }

    private void openHcoinHelp() {
        HMSWalletUiManager.launchWalletUi(activity, 10003);
    }

    private void openPointsPage() {
        HMSWalletUiManager.launchWalletUi(activity, 10001);
    }

    private void onBuyCardClick() {
        // The tap and its target activity are reported before the support check, so the report is
        // sent even when the tap ends in a toast.
        WalletAnalytics.onReportForHcoinItemClick(activity, "05", initParams.getAccountId(),
                callerPackageName);
        WalletBusinessActivityJumpUtil.startActivityWithBusinessReport(
                "com.vmall.client.product.fragment.ProductDetailActivity");
        // A non-empty tip means the business list is still missing or this business is off. The
        // tip is then shown instead of opening anything.
        String tip = getBusinessTip("Hcoin_Card_Buy_V2");
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every failure on this path ends in the 10007 wallet UI: a missing or old store app, or
        // no activity able to handle the intent.
        if (isStoreAppVersionOk()) {
            // The dictionary value overrides the built-in scheme, and an empty result also falls
            // back to the constant.
            String buyCardSchemeDic = SystemInfoUtil.getDicByKey("HuabiBuyCardScheme",
                    HUABI_BUY_CARD_DEFAULT_SCHEME);
            if (TextUtils.isEmpty(buyCardSchemeDic)) {
                buyCardSchemeDic = HUABI_BUY_CARD_DEFAULT_SCHEME;
            }
            Uri uri = Uri.parse(buyCardSchemeDic);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                SafeStartActivityUtil.startActivity(activity, intent);
            } catch (ActivityNotFoundException e) {
                openDefaultWalletUi();
            }
        } else {
            openDefaultWalletUi();
        }
    }

    /**
     * For example, an installed app with version code 239 gives false and 240 gives true; when the
     * app is not installed, false is returned without reading a version.
     */
    private boolean isStoreAppVersionOk() {
        boolean isStoreAppInstalled = PackageUtil.isAppInstalled(activity, HUAWEI_STORE_PACKAGENAME);
        if (isStoreAppInstalled) {
            int storeAppVersion = PackageUtil.getVersionCode(activity, HUAWEI_STORE_PACKAGENAME);
            LogC.i(logTag, "storeAppVersion is " + storeAppVersion, false);
            return storeAppVersion >= 240;
        }
        return false;
    }

    private void openDefaultWalletUi() {
        HMSWalletUiManager.launchWalletUi(activity, 10007);
    }

    @Override
    public void startActivityByFlag(String code) {
        // Opens the 10005 wallet UI for any code, the same target that bank-card recharge reaches
        // once reminders are turned off.
        HMSWalletUiManager.launchWalletUi(activity, 10005);
    }

    @Override
    public String getHcoinValueText(String text) {
        // Only whether text is empty matters, not its value. With empty text, the in-memory
        // balance for the account is used when it is above 0; otherwise the stored value is read,
        // where -1 gives the wait-to-check string and any other value is formatted, so a stored 0
        // shows as a formatted zero.
        if (TextUtils.isEmpty(text)) {
            if (WalletInfoManager.getInstance().getHcoin(initParams.getAccountId()) > 0) {
                return MoneyUtil.getAccountHcoin(initParams);
            } else {
                long hcoin = WalletInfoManager.getInstance().getHCoinFromSp(activity);
                if (hcoin == -1) {
                    return activity.getString(R.string.huaweipay_wait_to_check);
                }
                return MoneyUtils.getFormatInternationlMoney(hcoin);
            }
        } else {
            return MoneyUtil.getAccountHcoin(initParams);
        }
    }

    @Override
    public String getHcoinValueText() {
        return getHcoinValueText(null);
    }

    @Override
    public void queryPageNecessaryInfo() {
        // With no network the view goes to state 3 and nothing is queried, so this call creates no
        // MultiCondition and leads to no what 17.
        if (!Util.isNetworkAvailable(activity)) {
            view.updateView(3);
            return;
        }
        // The mask is the three bits notified in this class added together: 0x001 when the
        // supported-app list is ready (what -2457), 0x010 when the open-state query or gesture
        // check settles, and 0x100 when the support-business list arrives. 256 + 16 + 1 = 273.
        // onComplete() posts what 17, and that picks the success or failure page from queryState.
        multiCondition = new MultiCondition(0b100010001, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                localHandler.sendEmptyMessage(17);
            }
        });
        // A non-empty cached app list sets bit 0x001 at once through -2457. Otherwise the server
        // fetch is given localHandler and the country code the view currently holds.
        if (HcoinSupportAppManager.getHcoinAppInfo(activity, true).size() > 0) {
            localHandler.sendEmptyMessage(-2457);
        } else {
            HcoinSupportAppManager.getSupportAppInfoFromServer(activity, localHandler,
                    view.getCountryCode());
        }
        // The open-state query reports through localHandler and the business list through a
        // callback; both feed the same MultiCondition.
        queryInstance();
        judgeSupportBusiness();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item handling runs first, and then the adapter is refreshed even when the position held
        // no item.
        processItemClick(position);
        hcoinAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isArgumentsDataLegal() {
        // True once onViewCreate has run, because initPresenterParams always ends with a non-null
        // initParams.
        return initParams != null;
    }

    @Override
    public HcoinAdapter getHcoinCenterAdapter() {
        // Each call builds a fresh adapter and replaces the one that onItemClick refreshes.
        this.hcoinAdapter = new HcoinAdapter(activity);
        return hcoinAdapter;
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity mReportEntity) {
        // Only pay target 15 finishes the host activity; every other event is ignored.
        if (event.getPayTarget() == 15) {
            LogC.i(logTag, "exit third invoke, " + activity.getLocalClassName(), false);
            activity.finish();
        }
    }

    @Override
    public void onViewCreate(Bundle saveInstanceState) {
        // Must run before resume and clicks: it fills initParams and sets hcoinRefreshPending, so
        // the first resume skips the wallet-info query.
        initPresenterParams(saveInstanceState);
        hcoinRefreshPending = true;
        // The caller package is read again here; when this lookup succeeds, it overwrites the
        // value found in the constructor.
        resolveCallerPackage();
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        obtainReceiver = new HcoinObatianReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.huawei.oto.gethcoinsuccess.action");
        // Going through LocalBroadcastManager means the receiver hears only broadcasts sent inside
        // this app process.
        localBroadcastManager.registerReceiver(obtainReceiver, intent);
    }

    private void initPresenterParams(Bundle savedInstanceState) {
        // Sources are tried in order: on a fresh start, the intent extra, decrypted if needed; on
        // recreation, the bundle entry; if neither yields an InitParams, a default set with amount
        // 10.00 and this app's ids is built.
        PayCommonContext.getInstance().initContext(activity);
        HMSWalletUiManager.queryWalletInfo();
        if (savedInstanceState == null) {
            initParams = getInitParamsFromIntent();
            ParamsEncryptUtil.decryptInitParamsIfNeeded(initParams);
        } else {
            Serializable serializable = savedInstanceState
                    .getSerializable("SaveInstanceState_initparams");
            if (serializable != null && serializable instanceof InitParams) {
                this.initParams = (InitParams) serializable;
            }
        }
        // This case covers a missing intent extra, a bundle without the key, and a bundle value of
        // another type.
        if (initParams == null) {
            initParams = new InitParams();
            initParams.setPackageName(activity.getPackageName());
            initParams.setAmount("10.00");
            initParams.setApplicationID(Configurations.getClientidForPay());
            initParams.setUserId(Configurations.getWalletMerchantId());
            initParams.appPid = "com.huawei.wallet";
        }
    }

    /**
     * Returns null rather than throwing: read errors are logged, and an extra that is absent or is
     * not an InitParams also yields null.
     */
    protected final InitParams getInitParamsFromIntent() {
        Serializable serializable = null;
        try {
            serializable = new SafeIntent(activity.getIntent()).getSerializableExtra("initParams");
        } catch (RuntimeException runtimeException) {
            LogC.e(logTag, "getInitParamsFromIntent runtimeException", false);
        } catch (Exception exp) {
            LogC.e(logTag, "getInitParamsFromIntent Exception::" + exp, false);
        }
        if (serializable == null || !(serializable instanceof InitParams)) {
            return null;
        }
        return (InitParams) serializable;
    }

    @Override
    public void onViewDestroy() {
        // The null check covers a destroy that arrives without a prior onViewCreate.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(obtainReceiver);
        }
        HMSWalletUiManager.disconnectHms();
    }

    @Override
    public void onViewActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with RESULT_OK (-1) refreshes the amount and sets hcoinChanged, which from
        // then on blocks the what-4 text update. For request 2, RESULT_CANCELED (0) finishes the
        // activity, RESULT_OK shows state 1, and any other result is only logged.
        if (1 == requestCode) {
            if (-1 == resultCode) {
                hcoinChanged = true;
                view.setHcoinValueText(MoneyUtil.getAccountHcoin(initParams));
            }
        } else if (2 == requestCode) {
            if (0 == resultCode) {
                LogC.i(logTag, "on result set guide, user cancel to set.", false);
                activity.finish();
            } else if (-1 == resultCode) {
                LogC.i(logTag, "on result set guide, set success.", false);
                view.updateView(1);
            } else {
                LogC.i(logTag, "on result set guide, other case.", false);
            }
        }
    }

    @Override
    public void onFragmentRusume() {
        // Every resume looks up the service country, but only the first also runs the page query.
        // That query starts before the lookup does, so it uses whatever country code the view
        // already held.
        if (firstResume) {
            LogC.i(logTag, "on resume, query page necessary info.", false);
            firstResume = false;
            queryPageNecessaryInfo();
        }

        OverSeasManager.getInstance(activity).getServiceCountry(new IOverSeasCallBack() {
            @Override
            public void success(String country) {
                view.setCountryCode(country);
            }

            @Override
            public void failed(String country) {
                // A failed country lookup closes the activity.
                activity.finish();
            }
        });

        LogC.i(logTag, "on resume hcoin activity.", false);
        // Without a gesture password input the rest is skipped, and hcoinRefreshPending stays set
        // for the next resume.
        if (!GestureGuideUtil.isGestruePwdInputed()) {
            LogC.i(logTag, "gesture password not input.", false);
            return;
        }
        onResumeRefresh();
        // Results come back on localHandler, where what 8 refreshes the pending-receive flag.
        OTOHcoinGetInfoManager.getInstance().queryUnGetHcoinInfo(localHandler, 8, 9);
        // Cleared only after the first refresh that passes the gesture check, so the wallet-info
        // query runs from the second such resume onward.
        hcoinRefreshPending = false;
    }

    @Override
    public boolean isNotSupportBusiness(String businessName) {
        // A missing map, a missing key and the value 0 all mean not supported; any other value
        // means supported. For example, with {Hcoin_Receive_V2=1} this returns false for that name
        // and true for Hcoin_Card_Buy_V2.
        if (businessSupportMap == null) {
            return true;
        }
        String value = businessSupportMap.get(businessName);
        if (value == null) {
            return true;
        }
        if (value.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewHiddenChanged(boolean bHidden, int fragmentIndex) {
        // Becoming visible at fragment index 3 reruns the network-retry branch, including the 500
        // ms tap gate, so a real tap right after it can be rejected.
        if (!bHidden && fragmentIndex == 3) {
            onButtonClick(R.id.hwpay_net_un);
        }
    }

    private String getBusinessTip(String businessName) {
        // Returns the loading text while no business list has arrived, which also holds after a
        // failed fetch since that leaves the map null. Returns the not-supported text when the
        // business is off, and an empty string to let the action go ahead.
        if (businessSupportMap == null) {
            return activity.getText(R.string.hwpay_is_loading).toString();
        } else if (isNotSupportBusiness(businessName)) {
            return activity.getText(R.string.hcoin_not_support_tip).toString();
        }
        return "";
    }

    /**
     * 华币是否有改变
     */
    private boolean hcoinChanged = false;

    private void onReceiveClick() {
        // Reports code 03, then opens the 10006 wallet UI unless a tip blocks it.
        WalletAnalytics.onReportForHcoinItemClick(activity, "03", initParams.getAccountId(),
                callerPackageName);
        String tip = getBusinessTip("Hcoin_Receive_V2");
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            return;
        }
        HMSWalletUiManager.launchWalletUi(activity, 10006);
    }

    private void onRechargeClick(boolean isHcoinRecharge) {
        // Bank-card and card recharge report different codes (01 and 02) and check different
        // business names before launching.
        if (!isHcoinRecharge) {
            WalletAnalytics.onReportForHcoinItemClick(activity, "01", initParams.getAccountId(),
                    callerPackageName);
            String bankCardRechargeTip = getBusinessTip("Hcoin_Rechage_BankCard");
            if (!TextUtils.isEmpty(bankCardRechargeTip)) {
                Toast.makeText(activity, bankCardRechargeTip, Toast.LENGTH_SHORT).show();
                return;
            }
            // On the first bank-card tap ever, the first-time flag is cleared and the dialog is
            // shown with true. Later taps go straight to the 10005 UI when the no-remind
            // preference is true, and otherwise show the dialog with false.
            if (UserCenterPreferences.getInstance(activity).getValue(
                    "hcoin_center_bank_card_recharge_remind_first", true)) {
                UserCenterPreferences.getInstance(activity).setValue(
                        "hcoin_center_bank_card_recharge_remind_first",
                        false);
                view.showBankCardRechargeDialog(true);
            } else if (UserCenterPreferences.getInstance(activity).getValue(
                    "hcoin_center_bank_card_recharge_no_remind", false)) {
                HMSWalletUiManager.launchWalletUi(activity, 10005);
            } else {
                view.showBankCardRechargeDialog(false);
            }
        } else {
            WalletAnalytics.onReportForHcoinItemClick(activity, "02", initParams.getAccountId(),
                    callerPackageName);
            String hcoinRechargeTip = getBusinessTip("Hcoin_Rechage_Hcard");
            if (!TextUtils.isEmpty(hcoinRechargeTip)) {
                Toast.makeText(activity, hcoinRechargeTip, Toast.LENGTH_SHORT).show();
                return;
            }
            HMSWalletUiManager.launchWalletUi(activity, 10004);
        }
    }

    /**
     * Carries the auth results (1/2) and wallet-info results (3/4) to onViewHandlerMsg.
     */
    private final HcoinFragmentHandler fragmentHandler = new HcoinFragmentHandler(this);

    private void ensureAuth() {
        // Checks the key for initParams.appPid, and ensureSdkKey then checks the fixed wallet
        // package; with default InitParams both ids are the same.
        if (!isSdkKeyEmpty()) {
            LogC.i(logTag, "hcoin activity, auth is not empty.", false);
        } else {
            ensureSdkKey();
        }
    }

    private void ensureSdkKey() {
        if (MerchantManager.getInstance().isHwSdkKeyEmpty("com.huawei.wallet")) {
            LogC.i(logTag, "sdk key is null", false);
            // Auth runs asynchronously, and its outcome returns as what 1 or 2 on fragmentHandler.
            WalletGatewayUtil.authWithHandler(fragmentHandler, 1, 2);
        } else {
            onSignSuccess();
        }
    }

    /**
     * Holds the presenter weakly, so queued messages do not keep it alive; a message that arrives
     * after collection is logged and dropped.
     */
    static class HcoinFragmentHandler extends Handler {
        private final WeakReference<HcoinFragmentContract.IHcoinFragmentPresenter> presenterRef;

        public HcoinFragmentHandler(HcoinFragmentContract.IHcoinFragmentPresenter presenter) {
            this.presenterRef = new WeakReference<HcoinFragmentContract.IHcoinFragmentPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HcoinFragmentContract.IHcoinFragmentPresenter mPresenter = presenterRef.get();
            if (mPresenter == null) {
                LogC.e(logTag, "activity is null", false);
                return;
            }
            mPresenter.onViewHandlerMsg(msg);
        }
    }

    /**
     * 华币播报 广播接收类
     */
    class HcoinObatianReceiver extends BroadcastReceiver {
        /**
         * Only the enclosing presenter can create it. As an inner class, it reads initParams and
         * callerPackageName at the moment a broadcast arrives.
         */
        private HcoinObatianReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so only the success broadcast produces an obtain
            // report, coded 03 and carrying the amount that was sent.
            if (intent != null && "com.huawei.oto.gethcoinsuccess.action".equals(intent.getAction())) {
                String hcoinAmount = SecureCommonUtil.getStringExtra(intent, "hcoin_amount");
                LogC.i(logTag, "hcoinActivity get hcoin complete: ", false);
                WalletAnalytics.onReportForHcoinObtain(activity, "03", hcoinAmount,
                        initParams.getAccountId(), callerPackageName);
            }
        }
    }

    /**
     * 防止连续点击
     */
    private boolean isClickThrottled() {
        // Returns true when the tap may proceed. The time is stored even for rejected taps, so
        // with taps at 0, 400 and 800 ms both later taps are rejected, because each gap is 400 ms.
        // Math.abs keeps a backwards clock change from producing a negative gap.
        long currentTimeMillis = System.currentTimeMillis();
        long lastDuration = Math.abs(currentTimeMillis - this.lastClickTime);
        lastClickTime = currentTimeMillis;
        if (lastDuration < 500L) {
            LogC.i(logTag, "onclick last= " + lastDuration, false);
            return false;
        }
        return true;
    }

    private boolean isSdkKeyEmpty() {
        // Reads initParams.appPid, so initParams must already be set.
        return MerchantManager.getInstance().isHwSdkKeyEmpty(initParams.appPid);
    }

    /**
     * 判断服务国家是否支持华彩业务，如果不支持业务，在下面对应的点击事件里，做出对应提示
     */
    private void judgeSupportBusiness() {
        LogC.i(logTag, "WalletFragment judgeShowSupportBusinessBtn.", false);
        // Both callbacks set bit 0x100, so a failed fetch still lets the page complete; only a
        // successful fetch fills businessSupportMap.
        SupportBusinessManager.getInstance(activity).getSupportBusinessData(
                new IOverSeasCallBack() {
                    @Override
                    public void success(String result) {
                        LogC.i(logTag, "HcoinActivity judgeShowSupportBusinessBtn success",
                                false);
                        businessSupportMap = SupportBusinessManager.getInstance(activity).splitServiceList(
                                result);
                        multiCondition.notifyCondition(256);
                    }

                    @Override
                    public void failed(String errorCode) {
                        LogC.i(logTag,
                                "HcoinActivity judgeShowSupportBusinessBtn failed, errCode=" + errorCode,
                                false);
                        multiCondition.notifyCondition(256);
                    }
                });
    }

    /**
     * 查询是否开通华彩
     */
    private void queryInstance() {
        QueryInstance qInstance = new QueryInstance();
        // Results arrive on localHandler: what 6 continues to the gesture check and what 7 goes to
        // the failure handling.
        qInstance.executeQuery(activity, localHandler, initParams, 6, 7);
    }

    private void processItemClick(int position) {
        // Three outcomes: the more entry opens the full app list, an installed app is launched,
        // and anything else goes to the open-or-download helper. A position with no item does
        // nothing.
        HcoinAppInfo appInfo = view.getItemAtPosition(position);
        if (appInfo != null) {
            WalletBusinessActivityJumpUtil.startActivityWithBusinessReport(
                    "com.huawei.wallet.ui.balance.hcionfrag.impl.HcoinFragment."
                            + appInfo.getPackageName());
            if (appInfo.isMorePackage()) {
                Intent intent = new Intent(activity, HcoinSupportMoreAppActivity.class);
                try {
                    SafeStartActivityUtil.startActivity(activity, intent);
                } catch (ActivityNotFoundException e) {
                    LogC.e(logTag, "HcoinFragmentPresenter processItemClick ActivityNotFoundException.",
                            false);
                }
            } else if (appInfo.isThirdAppInstalled(activity, true)) {
                appInfo.launchApp(activity);
            } else {
                AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(activity,
                        appInfo.getPackageName(), appInfo.getAppId());
                appOpenOrDownHelper.startOpenOrDown();
            }
        }
    }

    private void openWalletMessage() {
        // Opens the 10002 wallet UI and reports code 04.
        HMSWalletUiManager.launchWalletUi(activity, 10002);
        WalletAnalytics.onReportForHcoinItemClick(activity, "04", initParams.getAccountId(),
                callerPackageName);
    }

    private void dispatchMessage(Message msg) {
        // Runs on localHandler's thread. 6 and 7 are the open-state query outcomes, 8 the
        // pending-receive info, -2457 the supported-app list and 17 the MultiCondition completion,
        // while 3 sets failure state and bit 0x010.
        switch (msg.what) {
            case 7:
                onInstanceQueryFail(msg);
                break;
            case 8:
                onHcoinFlagUpdate(msg);
                break;
            case -2457:
                // The null checks cover messages that arrive before any queryPageNecessaryInfo
                // with network has created a MultiCondition.
                if (multiCondition != null) {
                    multiCondition.notifyCondition(0b000000001);
                }
                break;
            case 17:
                updateViewByState();
                break;
            case 3:
                queryState = 7;
                if (multiCondition != null) {
                    multiCondition.notifyCondition(0b000010000);
                }
                break;
            case 6:
                checkGestureThenLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes whichever portrait and landscape flag views exist, then reads visibility from
     * portrait if present, else landscape, so at least one must be non-null. Visible (0) maps to
     * 10003 and anything else to 10004, which is sent only when the view is the main one and the
     * activity implements IMainAcitivityCallback.
     */
    private void onHcoinFlagUpdate(Message msg) {
        if (view.getGetHcoinFlag() != null) {
            OTOHcoinGetInfoManager.getInstance().refreshPendingReceiveHcoinFlag(msg, view.getGetHcoinFlag());
        }

        if (view.getGetHcoinFlagOfLand() != null) {
            OTOHcoinGetInfoManager.getInstance().refreshPendingReceiveHcoinFlag(msg, view.getGetHcoinFlagOfLand());
        }

        int containerChangeType;
        int flag = view.getGetHcoinFlag() != null ? view.getGetHcoinFlag().getVisibility()
                : view.getGetHcoinFlagOfLand().getVisibility();
        if (flag == 0) {
            containerChangeType = 10003;
        } else {
            containerChangeType = 10004;
        }
        if (view.isMain() && activity instanceof IMainAcitivityCallback) {
            ((IMainAcitivityCallback) activity).notifyContainerActChange(containerChangeType);
        }
    }

    /**
     * Runs once the MultiCondition completes: state 6 shows page 1, while state 7 or the initial 0
     * shows page 2.
     */
    private void updateViewByState() {
        if (queryState == 6) {
            view.updateView(1);
        } else {
            view.updateView(2);
        }
    }

    private void checkGestureThenLoad() {
        // queryState is set to 6 before the check, so a later failure message can still overwrite
        // it with 7. A successful gesture check sets bit 0x010, and a failed one closes the
        // activity.
        queryState = 6;
        GestureGuideUtil.checkVerifyPwdOrGestureGuide(initParams.getAccountId(), activity,
                new GestureGuideUtil.GestureCallback() {
                    @Override
                    public void onSuccess() {
                        LogC.i(logTag, "end to checkGestureGuide", false);
                        if (multiCondition != null) {
                            multiCondition.notifyCondition(0b000010000);
                        }
                    }

                    @Override
                    public void onFail() {
                        LogC.i(logTag, "end to checkGestureGuide", false);
                        activity.finish();
                    }

                    @Override
                    public void onFinish() {
                        LogC.i(logTag, "onFinish", false);
                    }
                }, gestureCheckRequired, false);
    }

    /**
     * 查询开通华彩信息失败处理
     */
    private void onInstanceQueryFail(Message msg) {
        // The 0x010 bit is set even on failure so the page can still complete, and queryState 7
        // makes it show the failure page.
        queryState = 7;
        if (multiCondition != null) {
            multiCondition.notifyCondition(0b000010000);
        }
        int errcode = msg.arg1;
        // Error codes 1202, 102 and 900200 trigger a silent login; the last is compared as a
        // string, which matches the int 900200. Any other code shows page 2 at once.
        if (1202 == errcode
                || 102 == errcode
                || "900200".equals(String.valueOf(errcode))) {
            LogC.w(logTag, "instance query fail, st invalid.", false);
            loginAccount(true);
        } else {
            view.updateView(2);
        }
    }

    private void loginAccount(boolean isSilent) {
        // On success, the account id is replaced when info is given and the whole page query
        // restarts with a fresh MultiCondition. On error, the activity closes.
        PayAccountManager.loginForInnerSDK(activity, isSilent, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo info) {
                LogC.i(logTag, "AccountLoginCallback onLoginSuccess.", false);
                if (info != null) {
                    initParams.setAccountId(info.getUserId());
                }
                LogC.i(logTag, "login success, query page necessary info.", false);
                queryPageNecessaryInfo();
            }

            @Override
            public void onLoginError(int arg) {
                LogC.w(logTag, "AccountLoginCallback onLoginError.", false);
                activity.finish();
            }
        });
    }

    private void resolveCallerPackage() {
        LogC.i(logTag, "Hcoin getCallerPackageName start", false);
        // Looks at the top running task: if its top activity is this activity, the package of the
        // task's base activity is recorded as the caller. Any missing piece keeps the previous
        // value, which starts as com.huawei.unknown. On recent Android versions, getRunningTasks
        // may return only this app's own tasks.
        ActivityManager acm = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (acm != null) {
            List<ActivityManager.RunningTaskInfo> taskList = acm.getRunningTasks(1);
            if (taskList != null && taskList.size() >= 1) {
                ActivityManager.RunningTaskInfo taskInfo = taskList.get(0);
                ComponentName cnTop = taskInfo.topActivity;
                ComponentName cnBase = taskInfo.baseActivity;
                if (cnTop != null && cnBase != null && 0 == cnTop.compareTo(activity.getComponentName())) {
                    callerPackageName = cnBase.getPackageName();
                    LogC.i(logTag, "Hcoin getCallerPackageName success: " + callerPackageName, false);
                } else {
                    LogC.i(logTag, "Hcoin getCallerPackageName fail: cn", false);
                }
            } else {
                LogC.i(logTag, "Hcoin getCallerPackageName fail: tasklist", false);
            }
        } else {
            LogC.i(logTag, "Hcoin getCallerPackageName fail: am", false);
        }
    }

    /**
     * Uses the same weak-reference pattern as HcoinFragmentHandler, but routes messages to
     * dispatchMessage.
     */
    static class LocalHandler extends Handler {

        private WeakReference<HcoinFragmentPresenter> presenterRef;

        public LocalHandler(HcoinFragmentPresenter presenter) {
            this.presenterRef = new WeakReference<HcoinFragmentPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HcoinFragmentPresenter mPresenter = presenterRef.get();
            if (mPresenter == null) {
                LogC.e(logTag, "activity is null", false);
                return;
            }
            mPresenter.dispatchMessage(msg);
        }
    }

    private void onResumeRefresh() {
        // With no network, only a log line is written. With network, nothing runs while
        // netRefreshPending is set; otherwise auth is checked and, unless the view was just
        // created, the wallet info is queried.
        if (Util.isNetworkAvailable(activity)) {
            if (netRefreshPending) {
                // 已跳转网络设置，暂不刷新
                return;
            }
            ensureAuth();
            if (!hcoinRefreshPending) {
                queryWalletInfoWithFlags(initParams.getAccountId(), 0xA18A);
            }
        } else {
            LogC.i(logTag, "on resume hcoin activity, net is error.", false);
        }
    }

    private void queryWalletInfoWithFlags(String accountId, int flags) {
        // Adds bit 0x10 when the account's security phone is not initialized, so 0xA18A becomes
        // 0xA19A. Results return on fragmentHandler as what 3 or 4.
        if (!WalletInfoManager.hasSecurityPhoneInit(accountId)) {
            flags |= 0x10;
            LogC.i(logTag, "has not SecurityPhoneInit", false);
        }
        WalletInfoManager.getInstance().queryWalletInfo(accountId, flags, fragmentHandler, 3, 4);
    }

    private void onSignSuccess() {
        LogC.i(logTag, "balance activity, GETSIGN_SUCCESS", false);
    }

    private void onSignError(String arg1) {
        LogC.i(logTag, "balance activity, GETSIGN_ERROR", false);
    }

    private void refreshHcoinText() {
        view.setHcoinValueText(MoneyUtil.getAccountHcoin(initParams));
    }

    private void updateHcoinTextUnlessChanged(String code) {
        // Skipped once hcoinChanged has been set by a successful request-1 result; otherwise it
        // sets the same account amount that refreshHcoinText does.
        if (hcoinChanged) {
            return;
        }
        view.setHcoinValueText(MoneyUtil.getAccountHcoin(initParams));
    }

    public void showProgress(Activity activity) {
        // Does nothing for a finishing activity. A dialog that is already showing is reused, with
        // its message and non-cancelable settings applied again; otherwise a new dialog is created
        // and shown.
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && isProgressShowing()) {
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        } else {
            progressDialog = WidgetBuilder.createProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing()
                ? true
                : false;
    }

    public void cancelProgress(Activity activity) {
        // Skipped for a finishing activity, which leaves progressDialog set.
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
