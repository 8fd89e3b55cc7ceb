/*
 * Shows the empty-wallet screen reached from device setup or from cloning, with actions to add a
 * bank card, add a key, or defer adding cards. onCreate reads two extras (whether an eID exists
 * and whether the user came from setup), lays out the views and, on a pool thread, reads or
 * fetches and caches the access-interactive support flag. The defer action either finishes the
 * setup activities at once, or schedules addCardInWalletLater after 200 ms, or first deals with
 * the storage permission and starts OOBEAddCardManager. eidExists is returned through
 * setBackResult, and isFromOobe also decides the cached result and the one-time delayed message
 * pushed in onDestroy.
 */
package com.huawei.wallet.oobe.presentation.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.bankcard.oobe.OobeManager;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.domain.OOBEAddCardManager;
import com.huawei.wallet.oobe.domain.OOBEMessageManager;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.ui.OOBEEntranceActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class OOBEAddNewCardActivity extends BaseActivity {
    /**
     * Event and log keys shared by every WalletCloneReportUtil call on this screen.
     */
    public static final String EMPTY_LIST_INFO_EVENT = "event_oobe_add_empty_list_info";
    public static final String EMPTY_LIST_INFO_KEY = "key_oobe_add_empty_list_info";
    public static final String LOG_TAG = "OOBEAddNewCardActivity";
    /**
     * Passed to OOBEAddCardManager.startOrFinish on every path that starts it from this screen.
     */
    private static final String REQ_PERMISSION_TYPE = "action_from_oobe";
    /**
     * Preference key that records the delayed message was already pushed, so onDestroy pushes it
     * at most once across instances.
     */
    private static final String START_ADD_CARD_FLAG = "oobe_is_already_push_delay_message";
    /**
     * Sentinel meaning "not cached yet" for the access-interactive flag in UserCenterPreferences.
     */
    public static final int defaultFlag = -999;
    /**
     * Request code for launching InputCardNumActivity from jumpToAddBankCard.
     */
    public static final int REQUEST_CODE_ADD_BANK_CARD = 10010;
    /**
     * Result code set by setBackResult when the user leaves by back or the home arrow.
     */
    public static final int RESULT_CODE_BACK = 1121;
    public HwAdvancedCardView accessCardView;
    /**
     * Read from the extra "clone_page_eid_is_exist" and handed back under
     * "oobe_page_eid_is_exist". It stays false when no extras arrive.
     */
    public boolean eidExists = false;
    /**
     * Read from the extra "come_from_oobe". It picks the defer branch in addCardLater, makes
     * addCardInWalletLater cache a result entity, and gates the delayed message in onDestroy.
     */
    public volatile boolean isFromOobe = false;
    public LinearLayout mImgLayout;
    public HwTextView mTipsWallet;

    /**
     * A null window is ignored. onCreate applies this only while setup is unfinished, but onResume
     * applies it on every resume.
     */
    public static void hideSystemBars(Window window) {
        if (window != null) {
            // Immersive mode with hidden navigation bar, stable fullscreen layout and light status bar
            window.getDecorView().setSystemUiVisibility(12034);
        }
    }

    /**
     * Must run after setContentView because every view is looked up by id. The access card row is
     * hidden when the external storage permission is forbidden. The image block's top margin is
     * the status bar height plus a scaled 56 dp; for example, an 80 px status bar and a scaled
     * size that converts to 168 px give a 248 px margin.
     */
    private void initView() {
        setTitle("");
        UiUtil.adaptRootLayout((RelativeLayout) findViewById(R.id.rl_oobe_main));
        this.accessCardView = (HwAdvancedCardView) findViewById(R.id.ac_accesscard);
        this.accessCardView.setVisibility(WalletCloneCommonUtils.isExternalStoragePermissionForbidden() ? View.GONE : View.VISIBLE);
        this.mImgLayout = (LinearLayout) findViewById(R.id.img_layout);
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mImgLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight + UiUtil.dpToPx(this, ElderModeUtil.getScaledSize(56.0f));
        this.mImgLayout.setLayoutParams(layoutParams);
        this.mTipsWallet = (HwTextView) findViewById(R.id.txt_add_card_tips_wallet);
        // The wallet name is looked up by the resource name "oem_name" rather than a generated id.
        this.mTipsWallet.setText(getResources().getString(ResourceUtil.getStringId(this.mContext, "oem_name")));
        this.mTipsWallet.setVisibility(View.VISIBLE);
    }

    /**
     * Lambda target for scheduleAddCardLater, so the delayed task simply runs
     * addCardInWalletLater.
     */
    public final void runAddCardLater() {
        addCardInWalletLater();
    }

    /**
     * Moves the preference read and the possible pass-manager query off the main thread.
     */
    public void startFlagInit() {
        ThreadPoolFactory.execute(10010, LOG_TAG, "initFlag", () -> queryAccessInteractiveFlag());
    }

    /**
     * Only the first grant result is checked, where 0 is PackageManager.PERMISSION_GRANTED. A null
     * or empty array, or a denial, pushes the storage permission message instead of starting
     * OOBEAddCardManager. Every branch ends by scheduling addCardInWalletLater.
     */
    public final void onPermissionResult(int[] grantResults) {
        LogC.logInfo(LOG_TAG, "onRequestPermissionsResult ", false);
        if (grantResults == null || grantResults.length == 0) {
            OOBEMessageManager.getInstance().pushStoragePermissionMessage(BaseCommonContext.getContext());
        } else if (grantResults[0] == 0) {
            LogC.logInfo(LOG_TAG, "Request camera permission successfully.", false);
            new OOBEAddCardManager().startOrFinish(this, REQ_PERMISSION_TYPE);
        } else {
            LogC.logMessage(LOG_TAG, "requestPermission: failed");
            OOBEMessageManager.getInstance().pushStoragePermissionMessage(BaseCommonContext.getContext());
        }
        scheduleAddCardLater();
    }

    /**
     * Writes 0 to the secure setting HwWalletAddCardPage. For setup users it also caches a result
     * entity with status 0 as JSON under "oobe_cache_data". It then finishes this screen plus the
     * entrance and distribute activities, and reports the choice.
     */
    public final void addCardInWalletLater() {
        LogC.logMessage(LOG_TAG, "add card in wallet later");
        Settings.Secure.putInt(this.mContext.getContentResolver(), "HwWalletAddCardPage", 0);
        if (this.isFromOobe) {
            OOBEResultEntity oobeResultEntity = new OOBEResultEntity();
            oobeResultEntity.setStatus(0);
            NFCPreferences.getInstance(getApplicationContext()).putString("oobe_cache_data", new Gson().toJson(oobeResultEntity));
        }
        finish();
        WalletActivityManager.finishActivity(OOBEEntranceActivity.class.getName());
        WalletActivityManager.finishActivity(OOBEDistributeActivity.class.getName());
        WalletCloneReportUtil.reportLog(EMPTY_LIST_INFO_KEY, LOG_TAG, "add card in wallet later");
        WalletCloneReportUtil.reportEvent(EMPTY_LIST_INFO_EVENT, "add card in wallet later");
    }

    /**
     * Posts runAddCardLater with a 200 ms delay, so the finishing and cleanup happen after the
     * current handler work returns.
     */
    public final void scheduleAddCardLater() {
        UIUtil.postDelayed(() -> runAddCardLater(), 200L);
    }

    /**
     * The first run, when the preference still holds -999, asks IPassManagerImpl for the support
     * version and stores it; later runs reuse the stored value. If the query itself returns -999,
     * the next call queries again. For example, a stored 1 logs "accessInteractiveFlag = 1"
     * without a query.
     */
    public final void queryAccessInteractiveFlag() {
        int flag = UserCenterPreferences.getInstance(this).getInt("is_support_access_user_interactive", defaultFlag);
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        if (flag == defaultFlag) {
            flag = iPassManagerImpl.passGroupSupportVersion(this, "access_user_interactive");
            UserCenterPreferences.getInstance(this).putInt("is_support_access_user_interactive", flag);
        }
        String str = "accessInteractiveFlag = " + flag;
        LogC.logInfo(LOG_TAG, str, false);
        WalletCloneReportUtil.reportLog(EMPTY_LIST_INFO_KEY, LOG_TAG, str);
    }

    /**
     * Sends the same scene id and action to several analytics channels. In the event map, sceneID
     * and action are put after the common parameters, so they replace any same-named keys that
     * addCommonParams added.
     */
    public final void reportOobeAction(long sceneId, String action) {
        HiReportServerUtil.reportTrackEventWithSetup(this, LOG_TAG, action, null, null, null, null, 0, sceneId);
        HiServerEventUtil.reportSceneEvent(this, sceneId);
        WalletPublicEntranceCommonUtil.reportEntrance(OOBEDistributeActivity.class.getName(), "", "oobe", WalletReportUtil.getEntranceSource(this), true);
        BankHianalyticsUtil.reportAction(LOG_TAG, action);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        NfcHianalyticsUtil.addCommonParams(this, linkedHashMap);
        linkedHashMap.put("sceneID", String.valueOf(sceneId));
        linkedHashMap.put("action", action);
        WalletReportUtil.onEvent("OOBE_Add_Card", linkedHashMap);
    }

    /**
     * Copies the launching intent, which onNewIntent keeps current, adds the eID flag, and sets
     * result code 1121. Callers run it before finishing so the result reaches the caller.
     */
    public final void setBackResult() {
        WalletCloneReportUtil.reportLog(EMPTY_LIST_INFO_KEY, LOG_TAG, "setAddNewCardBack");
        WalletCloneReportUtil.reportEvent(EMPTY_LIST_INFO_EVENT, "oobe_add_new_card_go_back");
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = new Bundle();
        bundle.putBoolean("oobe_page_eid_is_exist", this.eidExists);
        safeIntent.putExtras(bundle);
        setResult(RESULT_CODE_BACK, safeIntent);
    }

    /**
     * Double clicks on the same view id are ignored. If eID data was already queried, all setup
     * screens finish at once. A setup user only gets the delayed finish. Otherwise the click is
     * reported with scene 10001 and the storage permission decides the next step: if granted,
     * OOBEAddCardManager starts and the finish is scheduled; if forbidden, the manager starts
     * without scheduling here; otherwise permissions are requested and onPermissionResult
     * continues the flow.
     */
    public void addCardLater(View view) {
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            if (OOBEQueryDataManager.getInstance().isEidQueried()) {
                LogC.logMessage(LOG_TAG, "startSynCard end for oobe is running");
                finish();
                WalletActivityManager.finishActivity(OOBEEntranceActivity.class.getName());
                WalletActivityManager.finishActivity(OOBEDistributeActivity.class.getName());
                finish();
            } else if (this.isFromOobe) {
                LogC.logMessage(LOG_TAG, "is new account");
                scheduleAddCardLater();
            } else {
                reportOobeAction(10001L, "click start sync card in OOBEAddNewCardActivity");
                if (WalletCloneCommonUtils.isWalletPermissionGranted(getApplicationContext())) {
                    LogC.logMessage(LOG_TAG, "have EXTERNAL_STORAGE permission");
                    new OOBEAddCardManager().startOrFinish(this, REQ_PERMISSION_TYPE);
                    scheduleAddCardLater();
                } else if (WalletCloneCommonUtils.isExternalStoragePermissionForbidden()) {
                    LogC.logInfo(LOG_TAG, "forbidShowRAndWExtPermissionDialog for addCardLatter", false);
                    new OOBEAddCardManager().startOrFinish(this, REQ_PERMISSION_TYPE);
                } else {
                    PermissionsManager.getInstance(2).requestPermissions(grantResults -> onPermissionResult(grantResults), WalletPermissionsUtil.getStoragePermissions());
                }
            }
        }
    }

    /**
     * Opens card-number entry as a third-party call with entrance value 18, waiting for a result
     * under 10010. Double clicks are ignored.
     */
    public void jumpToAddBankCard(View view) {
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.logMessage(LOG_TAG, "jumpToAddBankCard");
            WalletCloneReportUtil.reportLog(EMPTY_LIST_INFO_KEY, LOG_TAG, "jumpToAddBankCard");
            WalletCloneReportUtil.reportEvent(EMPTY_LIST_INFO_EVENT, "goto_add_bank_card");
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(this.mContext, InputCardNumActivity.class.getName());
            safeIntent.putExtra("key_third_invoke", true);
            safeIntent.putExtra("key_enterance", 18);
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_ADD_BANK_CARD);
        }
    }

    /**
     * The global open flag is set before AddKeyActivity starts, and the activity is started
     * without waiting for a result.
     */
    public void jumpToAddKey(View view) {
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.logMessage(LOG_TAG, "jumpToAddKey");
            WalletCloneReportUtil.reportLog(EMPTY_LIST_INFO_KEY, LOG_TAG, "jumpToAddKey");
            WalletCloneReportUtil.reportEvent(EMPTY_LIST_INFO_EVENT, "goto_add_key_card");
            Constants.setOpenFlag(Boolean.TRUE);
            SafeIntent safeIntent = new SafeIntent(new Intent(this.mContext, AddKeyActivity.class));
            SafeStartActivityUtil.startActivity(this.mContext, safeIntent);
        }
    }

    /**
     * Only request code 100 with RESULT_OK (-1) records "child_account_clone_add" as true. Every
     * other pair is just logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.logMessage(LOG_TAG, "requestCode is " + requestCode + " resultCode is " + resultCode);
        if (100 == requestCode && -1 == resultCode) {
            UserCenterPreferences.getInstance(this).putBoolean("child_account_clone_add", true);
        }
    }

    /**
     * setBackResult has to run before super, which finishes the activity, or the caller would not
     * receive the eID flag.
     */
    public void onBackPressed() {
        setBackResult();
        super.onBackPressed();
    }

    /**
     * System bars are hidden only while setup is unfinished. Missing extras leave both flags
     * false. initView needs the layout set first, and startFlagInit then runs in the background.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!OobeManager.isOobeFinished(this.mContext) && getWindow() != null && getWindow().getDecorView() != null) {
            LogC.logInfo(LOG_TAG, "setWindUiVisibiliy", false);
            hideSystemBars(getWindow());
        }
        setContentView(R.layout.activity_oobe_add_new_card);
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            this.eidExists = extras.getBoolean("clone_page_eid_is_exist", false);
            this.isFromOobe = extras.getBoolean("come_from_oobe", false);
        }
        initView();
        startFlagInit();
    }

    /**
     * The delayed message is pushed only for setup users, only when eID data was not queried, and
     * only if the preference flag is unset. Storing the flag right after pushing keeps later
     * instances from pushing again.
     */
    public void onDestroy() {
        super.onDestroy();
        if (!OOBEQueryDataManager.getInstance().isEidQueried() && !NFCPreferences.getInstance(this.mContext).getBoolean(START_ADD_CARD_FLAG, false) && this.isFromOobe) {
            OOBEMessageManager.getInstance().pushDelayMessage(getApplicationContext(), true);
            NFCPreferences.getInstance(this.mContext).putBoolean(START_ADD_CARD_FLAG, true);
        }
    }

    /**
     * Routes the home arrow through onBackPressed so it also sets the back result.
     */
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * Returning true without calling super keeps the default back handling, and with it
     * setBackResult, from running during setup.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        LogC.logInfo(LOG_TAG, "onKeyDown", false);
        // The back key press is consumed unless the device is provisioned (set up)
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && !RomUtil.isDeviceProvisioned()) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Replaces the stored intent, so setBackResult later copies the newest one instead of the one
     * that first launched the screen.
     */
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.logMessage(LOG_TAG, "onNewIntent");
        setIntent(intent);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Reapplies the system bar flags each time the screen returns to the foreground, regardless of
     * setup state.
     */
    public void onResume() {
        super.onResume();
        if (getWindow() != null && getWindow().getDecorView() != null) {
            hideSystemBars(getWindow());
        }
    }
}
