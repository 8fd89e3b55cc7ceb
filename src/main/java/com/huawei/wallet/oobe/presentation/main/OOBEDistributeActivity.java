/*
 * Runs a setup-time screen offering two choices, adding a new card or syncing cards, plus a
 * "configure later" exit. onCreate hides the system bars only while OOBE is not completed, then
 * creates an OOBESyncCardPresent and starts a card query, but only when the EID has not been
 * queried yet. The screen shows a progress bar until that query reports back or is cancelled, and
 * then reveals the scroll content and buttons. When the EID was already queried, no presenter
 * exists, the buttons show at once, and tapping sync just closes this screen and
 * OOBEEntranceActivity. Each user action is sent to several analytics channels through
 * reportEvent.
 */
package com.huawei.wallet.oobe.presentation.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.oobe.OobeManager;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.constant.HiWalletCloudResConstants;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.domain.OOBESyncCardPresent;
import com.huawei.wallet.oobe.ui.OOBEEntranceActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class OOBEDistributeActivity extends BaseActivity {
    public static final String TAG = "OOBEDistributeActivity";

    public LinearLayout imgLayout;

    public HwTextView tipsText;

    public HwScrollView scrollView;

    public LinearLayout operateLayout;

    public OTOProgressBar progressBar;

    public OOBESyncCardPresent syncCardPresent;

    public GifVideoView videoView;

    /**
     * Sends one action to five sinks: a track event, a scene event, an entrance report under the
     * source "oobe", a bank analytics action, and an "OOBE_Add_Card" event. Every caller in this
     * class passes scene 10001.
     */
    private void reportEvent(long sceneId, String action) {
        HiReportServerUtil.reportTrackEventWithSetup(this, TAG, action, null, null, null, null, 0, sceneId);
        HiServerEventUtil.reportSceneEvent(this, sceneId);

        WalletPublicEntranceCommonUtil.reportEntrance(OOBEDistributeActivity.class.getName(),
                "",
                "oobe",
                WalletReportUtil.getEntranceSource(this), true);

        BankHianalyticsUtil.reportAction(TAG, action);

        // A LinkedHashMap keeps the common params first, followed by sceneID and then action, in
        // insertion order.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        NfcHianalyticsUtil.addCommonParams(this, linkedHashMap);
        linkedHashMap.put("sceneID", String.valueOf(sceneId));
        linkedHashMap.put("action", action);
        WalletReportUtil.reportEvent("OOBE_Add_Card", linkedHashMap);
    }

    /**
     * Lays content out full screen and hides the navigation bar in immersive mode, so the bar
     * comes back only on a user swipe. The light status bar flag gives dark icons on a light
     * background.
     */
    private static void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void initView() {
        setTitle("");

        RelativeLayout oobeMainLayout = findViewById(R.id.rl_oobe_main);
        UiUtil.adaptRootLayout(oobeMainLayout);

        imgLayout = findViewById(R.id.img_layout);
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams imgBgLayoutParams = (LinearLayout.LayoutParams)imgLayout.getLayoutParams();
        // The top margin clears the status bar plus 56 dp, which elder mode may scale. For
        // example, a 100 px status bar plus 56 dp converted to 168 px gives a 268 px margin.
        imgBgLayoutParams.topMargin = statusBarHeight + UiUtil.dp2px(this, ElderModeUtil.scaleForElderMode(56.0f));
        imgLayout.setLayoutParams(imgBgLayoutParams);

        tipsText = findViewById(R.id.txt_add_card_tips_wallet);
        // The tips text comes from the string resource looked up by the name "oem_name", not from
        // a compiled id.
        tipsText.setText(getResources().getString(ResourceUtil.getStringId(mContext, "oem_name")));
        tipsText.setVisibility(View.VISIBLE);

        scrollView = findViewById(R.id.sc_oobe_add);
        operateLayout = findViewById(R.id.ll_operate);
        progressBar = findViewById(R.id.rl_progress_bar);
        // Loading state: content and buttons stay hidden behind the progress bar until a query
        // callback or the EID check below reveals them.
        scrollView.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        videoView = (GifVideoView) findViewById(R.id.vv_add_card);
        videoView.setStartVideoLoop(false);
        // TV mode uses a different video URI, but both branches set the same still image. The
        // video is set not to loop.
        if (BaseActionBarUtil.isTvMode(mContext)) {
            videoView.setVideoURI(Uri.parse(HiWalletCloudResConstants.ADD_CARD_VIDEO_TV));
            videoView.setImagePath(HiWalletCloudResConstants.ADD_CARD_IMAGE);
        } else {
            videoView.setVideoURI(Uri.parse(HiWalletCloudResConstants.ADD_CARD_VIDEO));
            videoView.setImagePath(HiWalletCloudResConstants.ADD_CARD_IMAGE);
        }

        // With the EID already queried, initSyncCardPresent started no query and no callback will
        // fire, so the content is revealed right away.
        if (OOBEQueryDataManager.getInstance().isEidQueried()) {
            scrollView.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Records that the wallet was not set up by writing 0 to the secure setting
     * "oobe_addwallet_setup_ok". It also caches a status-0 OOBEResultEntity as JSON under
     * "oobe_cache_data", then closes the entrance activity and this one. A sync cancel also ends
     * up here.
     */
    public final void configLater() {
        Settings.Secure.putInt(getApplication().getContentResolver(), "oobe_addwallet_setup_ok", 0);
        reportEvent(10001L, "click config later in OOBEDistributeActivity");
        OOBEResultEntity oobeResultEntity = new OOBEResultEntity();
        oobeResultEntity.setStatus(0);
        NFCPreferences.getInstance(getApplicationContext()).putString("oobe_cache_data", (new Gson()).toJson(oobeResultEntity));
        WalletActivityManager.finishActivity(OOBEEntranceActivity.class.getName());
        finish();
    }

    /**
     * start to add new card
     */
    public void jumpToAddNewCard(View view) {
        // Repeated taps on the same view id are dropped, so only one add-card page is started per
        // burst.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        Intent intent = new Intent(mContext, OOBEAddNewCardActivity.class);
        // The add-card page learns whether an EID exists from the shared query manager.
        intent.putExtra("clone_page_eid_is_exist", OOBEQueryDataManager.getInstance().isEidExist());
        SafeStartActivityUtil.safeStartActivity(mContext, intent);
        reportEvent(10001L, "click to add new card in OOBEDistributeActivity");
    }

    /**
     * start to sync card
     */
    public void startSynCard(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        // Both conditions mean no sync can start here: a queried EID makes initSyncCardPresent
        // return early, which leaves the presenter null. In that case the setup flow is closed
        // instead.
        if ((OOBEQueryDataManager.getInstance().isEidQueried()) || (syncCardPresent == null)) {
            LogC.info(TAG, "startSynCard end for oobe is running");
            WalletActivityManager.finishActivity(OOBEEntranceActivity.class.getName());
            finish();
            return;
        }
        reportEvent(10001L, "click start sync card in OOBEDistributeActivity");
        syncCardPresent.checkAccountAndAdd("action_from_oobe", false);
    }

    private void initSyncCardPresent() {
        // This early return leaves syncCardPresent null, and startSynCard relies on that.
        if (OOBEQueryDataManager.getInstance().isEidQueried()) {
            return;
        }
        // The query callbacks show the views that initView assigns. They therefore depend on
        // initView having run before the query answers.
        syncCardPresent = new OOBESyncCardPresent(this, new OOBESyncCardPresent.QueryCallback() {
            @Override
            public void onQueryCancelled() {
                LogC.info(TAG, "dealBackgroundTimeout: start");
                scrollView.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onQueryResult(boolean canSyncFromPhone, boolean hasChildMode) {
                // A child-mode result closes this screen without showing the choices.
                if (hasChildMode) {
                    finish();
                    return;
                }
                scrollView.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, new OOBESyncCardPresent.SyncCallback() {
            @Override
            public void onSyncCancelled() {
                configLater();
            }

            @Override
            public void onSyncResult(int taskSelect) {
                LogC.info(TAG, "dealBackgroundSync: start");
                finish();
            }
        });
        // The query starts as soon as the presenter is built, during onCreate.
        syncCardPresent.startQueryCard(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen is applied here only before OOBE is completed, but onResume reapplies it
        // every time.
        if (!OobeManager.isOobeCompleted(mContext)) {
            if (getWindow() != null && getWindow().getDecorView() != null) {
                LogC.debug(TAG, "setWindUiVisibiliy" , false);
                hideSystemUi(getWindow());
            }
        }
        setContentView(R.layout.activity_oobeadd_or_syn_card);
        // The presenter is created before initView, so the query can be in flight while the views
        // are set up.
        initSyncCardPresent();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getWindow() != null && getWindow().getDecorView() != null) {
            hideSystemUi(getWindow());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.debug(TAG, "onKeyDown" , false);
        // Action 0 is ACTION_DOWN. Back is consumed, and does nothing, unless the device is
        // provisioned (set up).
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (RomUtil.isDeviceProvisioned()) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult requestCode：" + requestCode + ", resultCode：" + resultCode);
        // Request code 100 returning RESULT_OK stores the "child_account_clone_add" flag and then
        // resumes adding through the presenter's permission check.
        if ((100 == requestCode) && (Activity.RESULT_OK == resultCode)) {
            UserCenterPreferences.getInstance(this).putBoolean("child_account_clone_add", true);
            syncCardPresent.checkPermissionAndAdd("action_from_oobe", false);
        }
    }
}
