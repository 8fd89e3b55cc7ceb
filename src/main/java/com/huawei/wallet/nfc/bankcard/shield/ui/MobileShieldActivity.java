/*
 * Lists AppInfo entries and lets the user open an entry's detail page, delete an entry, or open
 * its app market page. On create it builds the list and layouts, logs into the account if the
 * network is up, and asks MobileShieldUtil for data. The MobileShieldCallBack methods switch
 * between the progress, network-failure and content layouts and push the list into the adapter.
 * Deletion goes from a confirm dialog whose id is the row position, to ShieldDelSSDUtil.deleteSsd,
 * and back through onAppDeleted. Home presses, screen off and leaving for the app market set
 * needRefresh so that onResume reloads the data.
 */
package com.huawei.wallet.nfc.bankcard.shield.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.shield.adapter.AppListAdapter;
import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;
import com.huawei.wallet.nfc.bankcard.shield.task.callback.MobileShieldCallBack;
import com.huawei.wallet.nfc.bankcard.shield.util.MobileShieldUtil;
import com.huawei.wallet.nfc.bankcard.shield.util.ShieldDelSSDUtil;
import com.huawei.wallet.nfc.bankcard.shield.util.ShieldReportUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MobileShieldActivity extends BaseActivity implements MobileShieldCallBack, AppListAdapter.ClickListener,
        View.OnClickListener {
    /**
     * Package passed to launchAppDetail so the market link opens only in that store;
     * onSubItemClick checks that the same package is installed before launching.
     */
    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * Serves both as a request code accepted by onActivityResult and as the delete action value
     * passed to onSubItemClick.
     */
    public static final int REQUEST_CODE_DELETE = 2;

    /**
     * Request code for the detail page; a result carrying this code reloads the data.
     */
    public static final int REQUEST_CODE_DETAIL = 1;

    public static final String TAG = "MobileShieldActivity";

    /**
     * Dialog id of the server-error dialog; confirming it or pressing back finishes the activity.
     */
    public static final int DIALOG_ID_FINISH = 420;

    /**
     * Dialog id of the delete-failure dialog; its positive click only hides it, so no deletion
     * starts.
     */
    public static final int DIALOG_ID_ERROR = -99;

    public ListView listView;

    /**
     * Current list; each load callback replaces the reference, and the row positions reported by
     * the adapter index into it.
     */
    public List<AppInfo> appInfoList;

    public AppListAdapter adapter;

    public LinearLayout networkFailLayout;

    public LinearLayout contentLayout;

    public HwButton setNetworkButton;

    public LinearLayout progressLayout;

    /**
     * Recreated by each initData call, so every reload starts from a fresh instance.
     */
    public MobileShieldUtil shieldUtil;

    /**
     * Holds the last deletion message; the failure branch of onAppDeleted reads it inside a
     * UI-thread runnable.
     */
    public String message = "";

    // Set when the user leaves the page, so the data is reloaded on resume
    public boolean needRefresh = false;

    /**
     * Any home press or long press marks the page stale, so the next onResume reloads the data.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener =
            new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomeLongPressed() {
            needRefresh = true;
            LogC.log("MobileShieldActivity", "onHomeLongPressed", false);
        }

        @Override
        public void onHomePressed() {
            LogC.log("MobileShieldActivity", "onHomePressed", false);
            needRefresh = true;
        }
    };

    /**
     * Only screen off marks the page stale; screen on does nothing.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            LogC.log("MobileShieldActivity", "onScreenOff", false);
            needRefresh = true;
        }

        @Override
        public void onScreenOn() {
        }
    };

    /**
     * Login is attempted only while connected; when offline nothing happens here, and the retry
     * path in onClick calls this again.
     */
    private void loginIfNetworkAvailable() {
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            loginHwAccount(false);
        }
    }

    /**
     * Arguments are visibilities for the progress, network-failure and content layouts in that
     * order; for example (VISIBLE, GONE, GONE) shows only the progress layout. A layout that has
     * not been looked up yet is skipped.
     */
    private void setLayoutVisibility(int progressVisibility, int networkFailVisibility, int contentVisibility) {
        if (progressLayout != null) {
            progressLayout.setVisibility(progressVisibility);
        }

        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFailVisibility);
        }

        if (contentLayout != null) {
            contentLayout.setVisibility(contentVisibility);
        }
    }

    /**
     * Each call builds a new MobileShieldUtil and starts a data update; it is called from
     * onCreate, from onResume when needRefresh is set, and from onActivityResult.
     */
    private void initData() {
        shieldUtil = new MobileShieldUtil(this, this);
        shieldUtil.updateShieldData();
    }

    private void initView() {
        showHead(getString(R.string.shield_title));
        // At a font scale of 1.75 or more, the title size is set to 24.5 in unit 1,
        // TypedValue.COMPLEX_UNIT_DIP.
        if (ElderModeUtil.getCurrentFontScale() >= 1.75f) {
            ((TextView) findViewById(R.id.mobile_shield_title)).setTextSize(1, 24.5f);
        }

        // The list starts empty so onStart and the adapter have a non-null list before any data
        // arrives.
        appInfoList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.mobile_shield_list);
        adapter = new AppListAdapter(this, appInfoList);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        progressLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        contentLayout = (LinearLayout) findViewById(R.id.shield_content_layout);
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        // The retry button sits inside the network-failure layout, and both are routed to the same
        // retry branch in onClick.
        setNetworkButton = (HwButton) networkFailLayout.findViewById(R.id.set_network_button);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        // Shows the progress layout until a load callback switches the view.
        setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
        // Both listeners are registered under the activity tag and removed in onDestroy under the
        // same tag.
        SystemBroadcastManager.registerHomePressedListener2("MobileShieldActivity", homePressedListener);
        SystemBroadcastManager.registerScreenListener("MobileShieldActivity", screenListener);
    }

    /**
     * Shown when account login fails; it uses DIALOG_ID_FINISH so the page closes afterwards.
     */
    public final void showServerError() {
        showDialogTip(DIALOG_ID_FINISH, "", getResources().getString(R.string.bankcard_pos_server_error),
                getResources().getString(R.string.dialog_tip_sure), "", true);
    }

    public void launchAppDetail(String appid, String pkgname, String appName, String manufactureId) {
        if (TextUtils.isEmpty(appid)) {
            return;
        }
        // Coming back from the store triggers a reload in onResume.
        needRefresh = true;
        ShieldReportUtil.reportInstallAppClick(this, appid, appName, manufactureId);
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://" + "details?id=" + appid));
        SafeIntent safeIntent = new SafeIntent(localIntent);
        // With a package such as APP_MARKET_PACKAGE, only that store can handle the link; an empty
        // pkgname leaves the choice of handler to the system.
        if (!TextUtils.isEmpty(pkgname)) {
            safeIntent.setPackage(pkgname);
        }
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed start, such as no activity able to handle the intent, is caught and only
        // logged.
        try {
            SafeStartActivityUtil.startActivity(this, safeIntent);
        } catch (RuntimeException e) {
            LogC.log("MobileShieldActivity", "launchAppDetail RuntimeException", false);
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread.
     */
    public final void showToast(String appName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.show(MobileShieldActivity.this, appName);
            }
        });
    }

    /**
     * i is the action and i2 the row position in appInfoList: 1 opens the detail page, 2 asks to
     * confirm deletion, 3 opens the app market page, and any other value does nothing.
     */
    @Override
    public void onSubItemClick(int i, int i2) {
        if (i == 1) {
            // MobileShieldDetailActivity reads the title, isAgree, ukeyId, packageName, cert_com
            // and certMgr keys back in its initData.
            Bundle bundle = new Bundle();
            bundle.putString("packageName", appInfoList.get(i2).getAppIdInfo());
            bundle.putString("ukeyId", appInfoList.get(i2).getAppletAid());
            bundle.putBoolean("isAgree", appInfoList.get(i2).isCheckAgree());
            bundle.putString("title", appInfoList.get(i2).getName());
            bundle.putString("certMgr", appInfoList.get(i2).getIsSupportCertManagement());
            bundle.putString("cert_com", appInfoList.get(i2).getManageAppid());
            bundle.putString("cert_version", appInfoList.get(i2).getManageAppVersion());
            SafeIntent intent = new SafeIntent(new Intent(this, MobileShieldDetailActivity.class));
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_DETAIL);
        }

        if (i == REQUEST_CODE_DELETE) {
            String equipmentType = getResources().getString(R.string.shield_dialog_tip);
            String buttonText = getResources().getString(R.string.shield_dialog_del);
            String buttonTextNegative = getResources().getString(R.string.nfc_cancel);
            // The dialog id is the row position, so onAlertDialogPositiveClick can delete that
            // row; confirming on row 4, for example, calls deleteSsd with index 4.
            showDialogTip(i2, getResources().getString(R.string.shield_auth_del), equipmentType, buttonText, buttonTextNegative, true, getResources().getColor(R.color.wallet_functional_red));
        }

        if (i == 3) {
            boolean appMarketInstalled = CodeStandardUtil.isAppInstalled(this, "com.huawei.appmarket");
            // Without the app market installed, the tap is ignored.
            if (!appMarketInstalled) {
                return;
            }
            String packageName = appInfoList.get(i2).getAppIdInfo();
            String appMarketName = appInfoList.get(i2).getName();
            String issuerId = appInfoList.get(i2).getAppIssuerid();
            launchAppDetail(packageName, APP_MARKET_PACKAGE, appMarketName, issuerId);
        }
    }

    @Override
    public void onNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A network failure shows only the retry layout.
                setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE);
            }
        });
    }

    @Override
    public void onDataError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After a data error the content is shown with the list left unchanged.
                setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE);
                adapter.updateData(appInfoList);
            }
        });
        LogC.log(TAG, "getDataError", false);
    }

    @Override
    public void onDataLoaded(List<AppInfo> list) {
        // Results that arrive while listView or adapter is null are dropped; otherwise the list
        // reference is replaced and the adapter is refreshed on the UI thread.
        if (listView != null && adapter != null) {
            LogC.log(TAG, "getDataSuccess reload", false);
            appInfoList = list;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE);
                    adapter.updateData(appInfoList);
                }
            });
        }
    }

    @Override
    public void onAppDeleted(int i, String str, int i2) {
        // Local data is updated with the result string before the code is examined.
        shieldUtil.dealLocalData(str);
        // Closes the progress dialog opened in onAlertDialogPositiveClick when deletion was
        // confirmed.
        if (isShowingProgress()) {
            cancelProgress();
        }

        LogC.log(TAG, "MobileShieldActivity delete ssd delSSDResult=" + i, false);
        // The 100000 branch toasts the deletion-success text, switches to the progress layout and
        // reloads the list through reloadDataAsync, passing rspCode along.
        if (100000 == i) {
            message = getResources().getString(R.string.shield_dialog_del_success);
            showToast(message);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
                    ShieldDelSSDUtil.reloadDataAsync(appInfoList, i2, MobileShieldActivity.this);
                }
            });
        } else if (100006 == i) {
            message = getResources().getString(R.string.nfc_bindcard_error_no_network_failed);
            showToast(message);
        } else if (100005 == i || 100010 == i) {
            message = getResources().getString(R.string.shield_dialog_del_error_net);
            showToast(message);
        } else {
            message = getResources().getString(R.string.shield_dialog_del_error);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String str = message;
                    showDialogTip(DIALOG_ID_ERROR, null, str, null, getResources().getString(R.string.hwpay_about_know), true);
                }
            });
        }
    }

    @Override
    public void onDataReloaded(List<AppInfo> list) {
        // Unlike onDataLoaded, this leaves layout visibility as it is and only refreshes the
        // adapter.
        if (listView != null && adapter != null) {
            LogC.log(TAG, "getDataAfterSelectAPDU reload", false);
            appInfoList = list;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateData(appInfoList);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // A result from the detail page, or one with the delete request code, reloads the list.
        if (i == REQUEST_CODE_DETAIL || i == REQUEST_CODE_DELETE) {
            initData();
        }

        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onAlertDialogKeyBack(int i) {
        // Pressing back closes the page only for the server-error dialog.
        if (i == DIALOG_ID_FINISH) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        hideDialogFragment();
        super.onAlertDialogNegativeClick(i);
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        // The server-error dialog finishes the page, and the delete-failure dialog only hides. Any
        // other id is a row position to delete, with a progress dialog shown until onAppDeleted
        // cancels it.
        if (i == DIALOG_ID_FINISH) {
            finish();
            return;
        }
        hideDialogFragment();
        if (i != DIALOG_ID_ERROR) {
            showProgress(getString(R.string.shield_auth_del));
            ShieldDelSSDUtil.deleteSsd(this, appInfoList, i, this);
            super.onAlertDialogPositiveClick(i);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Retry: when online it shows progress, tries login again and reloads; when offline it
        // opens the network settings instead.
        if (view.getId() == R.id.network_fail_layout || view.getId() == R.id.set_network_button) {
            LogC.log(TAG, "MobileShieldActivity onClick network_fail_layout", false);
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
                loginIfNetworkAvailable();
                shieldUtil.updateShieldData();
            } else {
                BaseLibUtil.openNetworkSettings(this);
            }
        }
        // Every click, retry or not, is passed to the analytics instrumentation.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // initView runs before initData because the load callbacks drop results while listView or
        // adapter is null.
        super.onCreate(bundle);
        setContentView(R.layout.activity_mobile_shield);
        com.huawei.wallet.customview.util.UiUtil.adaptRootView(findViewById(R.id.root));
        initView();
        loginIfNetworkAvailable();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners that initView registered.
        SystemBroadcastManager.unregisterHomePressedListener("MobileShieldActivity", homePressedListener);
        SystemBroadcastManager.unregisterScreenListener("MobileShieldActivity", screenListener);
    }

    @Override
    public void onLoginHwAccountError(int errorCode) {
        LogC.log(TAG, "onLoginHwAccountError:" + errorCode, false);
        // The dialog is posted to the UI thread because this callback may arrive on another
        // thread.
        runOnUiThread(() -> showServerError());
        super.onLoginHwAccountError(errorCode);
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
        LogC.log(TAG, "onLoginHwAccountSuccess", false);
        super.onLoginHwAccountSuccess(accountInfo);
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume, and clearing the flag means one absence causes
        // one reload.
        if (needRefresh) {
            initData();
            needRefresh = false;
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the current list when the page comes back into view; this is skipped while the
        // list is still empty.
        if (!appInfoList.isEmpty()) {
            adapter.updateData(appInfoList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.refreshSubAdapters();
        }
    }
}
