/*
 * Hands off from a launcher shortcut, card-group intent action or deep link to the swipe-card
 * screen, then finishes itself. onCreate reads the launch intent for a card group, pass group and
 * target card AID, then runs a chain of gates: login, license agreement, an optional
 * support-business query, NFC enablement, and finally startSwipeActivity, which forwards those
 * values in a new intent. A VIEW intent whose URI has swipe=true takes a longer path: it asks for
 * location permission and a fix to pick a transport card whose range matches the province or city,
 * while Huawei Pay support is queried on a worker thread. Both results meet in messageHandler, and
 * on that path checkStatusAndJump goes on only after the support query has reported. Home press,
 * screen-off and a delayed message after home long press all finish the activity.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.ActionBar;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.NFCEntranceActivityConstant;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.hce.HceSwipeManager;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements QueryPayableCardCallback so that a payable-card result can resume the hand-off
 * through startSwipeActivity on the UI thread.
 */
public class SwipeShortcutMiddleActivity extends BaseActivity implements QueryPayableCardCallback, NFCEntranceActivityConstant {
    public static final String BIND_CARD_SUCCESS_ACTION = "com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SWIPE_BIND_CARD_SUCCESS";
    public static final String TAG = "SwipeShortcutMiddleActivity";
    /**
     * Intent actions that preset cardGroup in handleIntentInfo: bank 1, bus 2, access 4, DCEP 20.
     */
    public static final String FUYIPING_BANK_CARD_ACTION = "com.huawei.wallet.nfc.FUYIPING_SWIPE_BANK_CARD";
    public static final String FUYIPING_BUS_CARD_ACTION = "com.huawei.wallet.nfc.FUYIPING_SWIPE_BUS_CARD";
    public static final String FUYIPING_ACCESS_CARD_ACTION = "com.huawei.wallet.nfc.FUYIPING_SWIPE_ACCESS_CARD";
    public static final String FUYIPING_DCEP_CARD_ACTION = "com.huawei.wallet.nfc.FUYIPING_SWIPE_DCEP_CARD";
    /**
     * what codes for messageHandler; the location result uses 1001, which has no constant here and
     * is handled in the same switch.
     */
    public static final int MSG_FINISH = 256;
    public static final int MSG_QUERY_RESULT = 1000;
    /**
     * Request codes for onActivityResult; the NFC settings screen uses 1001 as its request code
     * instead.
     */
    public static final int REQUEST_CODE_LICENSE = 101;
    public static final int REQUEST_CODE_LOGIN = 102;
    public TextView payText;
    public RelativeLayout cardTipLayout;
    public TextView noCardText;
    /**
     * Shorter display side in pixels, set by updateScreenSize and used to size the no-card tip.
     */
    public int screenSize = 0;
    /**
     * Card group forwarded to every next screen; groups 2 and 4 are also gated by basic-service
     * switches in startSwipeActivity, and 20 adds the DCEP extra.
     */
    public int cardGroup;
    public String passGroup;
    /**
     * True only for a swipe deep link; it is cleared when location fails or no card matches, and
     * while true startSwipeActivity jumps only if needSwipeJump is set.
     */
    public boolean isIntelligentAssistant = false;
    /**
     * AID of the card to show first: taken from the intent extra, or on the swipe path from the
     * card whose range matched the location.
     */
    public String targetAid;
    public String targetCardId;
    /**
     * Set from the deep-link swipe parameter; it selects the location and Huawei Pay support path
     * and enables smart-assistant reporting.
     */
    public boolean isSwipeCard = false;
    /**
     * Set once the location step has ended, whatever its outcome; messageHandler uses it to know
     * the support result may now continue the flow.
     */
    public boolean needSwipeJump = false;
    public boolean isSupportHuaweiPay = false;
    /**
     * Written on the handler thread when the support query reports; until then checkStatusAndJump
     * stops early on the swipe path.
     */
    public boolean isHuaweiPayQueried = false;
    /**
     * Set for the duration of checkStatusAndJump and cleared only on its early return, so a later
     * support result resumes the flow at most once.
     */
    public boolean isCheckingStatus = false;
    public String source;

    private void initView() {
        this.payText = (TextView) findViewById(R.id.swipe_paytext);
        this.cardTipLayout = (RelativeLayout) findViewById(R.id.swipe_card_tip_relative);
        this.noCardText = (TextView) findViewById(R.id.swipe_no_card);
    }

    public void initPage() {
        // Runs before the license check; the process check runs only after the license is agreed.
        SwipeCardProcessUtil.classTypeRemoveBusCardConfirm(getApplicationContext());
        if (LicenseCommonUtil.isLicenseAgreed()) {
            SwipeCardProcessUtil.checkSwipeCardProcess(getApplicationContext());
        }
        setTitle(com.huawei.nfc.R.string.nfc_swipe_title);
        setContentView(R.layout.swipe_shortcut_middle);
        View decorView = getWindow().getDecorView();
        // A repeated launch finishes here, before any listener is registered or any intent is
        // read.
        if (WalletDoubleClickUtil.isDoubleClick(decorView.getId())) {
            LogC.info(TAG, "double click");
            finish();
            return;
        }
        decorView.setSystemUiVisibility(1792);
        getWindow().setNavigationBarColor(0);
        getWindow().setStatusBarColor(0);
        ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }
        // Registered under TAG; onDestroy unregisters with the same key, so both must stay in
        // step.
        SystemBroadcastManager.registerHomeListener(TAG, this.homePressedListener);
        SystemBroadcastManager.registerScreenListener(TAG, this.screenListener);
        // Intent parsing must come first because it sets isSwipeCard, cardGroup and targetAid,
        // which every later step reads.
        handleIntentInfo();
        initView();
        LogC.debug(TAG, "save nfc status", false);
        NFCStatusManager.getInstance().saveNfcStatus(this);
        // The swipe path does not start here; it waits for the location and Huawei Pay support
        // results, which call checkStatusAndJump themselves.
        if (!this.isSwipeCard) {
            checkStatusAndJump();
        }
    }

    @Override
    public boolean isNoLayoutActivity() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A license result of -1 re-runs handleToLogin, which now finds the license agreed and
        // moves on; 0 finishes, and any other result leaves the activity open.
        if (REQUEST_CODE_LICENSE == requestCode) {
            if (-1 == resultCode) {
                LogC.info(TAG, "SwipeShortcutMiddleActivity user agreed query card");
                handleToLogin();
            } else if (resultCode == 0) {
                LogC.info(TAG, "SwipeShortcutMiddleActivity user do dot agreed license");
                finish();
            } else {
                LogC.info(TAG, "SwipeShortcutMiddleActivity other condition");
            }
        } else if (1001 == requestCode) {
            if (-1 == resultCode) {
                LogC.info(TAG, "SwipeShortcutMiddleActivity nfc opened");
                queryPayableCards();
                return;
            }
            LogC.info(TAG, "SwipeShortcutMiddleActivity nfc close");
            finish();
        } else if (102 == requestCode) {
            if (-1 == resultCode) {
                LogC.info(TAG, "SwipeShortcutMiddleActivity login successfully");
                handleToLogin();
                return;
            } else {
                LogC.info(TAG, "SwipeShortcutMiddleActivity login failed");
                finish();
            }
        }
    }

    public final void queryPayableCards() {
        LogC.info(TAG, "SwipeShortcutMiddleActivity queryPayableCards");
        // On the swipe path without a support result this only logs and does not go on; otherwise
        // it hands off directly.
        if (!this.isSwipeCard || this.isHuaweiPayQueried) {
            startSwipeActivity();
            return;
        }
        LogC.info(TAG, "SwipeShortcutMiddleActivity queryPayableCards queryHuaweiPay is false");
    }

    private void startSwipeActivity() {
        LogC.info(TAG, "SwipeShortcutMiddleActivity startSwipeActivity ");
        boolean isHuaweiPay = CommonUtil.isHuaweiPay();
        LogC.info(TAG, "startSwipeActivity isHuaweiPay: " + isHuaweiPay + ", isSupportHuaweiPay: " + this.isSupportHuaweiPay);
        // Goes on when the device is Huawei Pay and support was confirmed, or on any non-swipe
        // launch whatever the support state; e.g. a swipe launch on an unsupported device drops to
        // the QR-code report below.
        if (isHuaweiPay && this.isSupportHuaweiPay || !this.isSwipeCard) {
            // The jump needs the license agreed outside assistant mode, or needSwipeJump; e.g. a
            // plain shortcut with no license agreed goes to the license screen with type 10
            // instead.
            if (!this.isIntelligentAssistant && LicenseCommonUtil.isLicenseAgreed() || this.needSwipeJump) {
                reportSmartAssistant("TransportationCard_IntelligentAssistant_SwipeCard", true);
                Intent jumpIntent = new Intent();
                SwipeCardProcessUtil.addOnStackTopKey(this, jumpIntent);
                jumpIntent.putExtra("jump_src", "launcher_shortcut");
                jumpIntent.putExtra("card_group", this.cardGroup);
                jumpIntent.putExtra("pass_group", this.passGroup);
                jumpIntent.putExtra("target_transaction_card_aid", this.targetAid);
                jumpIntent.putExtra("is_intelligent_assistant", this.isIntelligentAssistant);
                jumpIntent.addFlags(268435456);
                // Group 20 is the value set for the DCEP action, so that launch marks the next
                // screen as coming from DCEP.
                if (this.cardGroup == 20) {
                    LogC.info(TAG, "startSwipeActivity, from DCEP shortcut");
                    jumpIntent.putExtra("intent_extra_key_is_from_dcep", true);
                }
                // A switch read as true when unset; when it is off, a dialog is shown and the
                // method returns without finishing, so the dialog stays visible over this
                // activity.
                switch (this.cardGroup) {
                    case 2:
                        if (!UserCenterPreferences.getInstance(this).getBoolean("basic_service_control_transport", true)) {
                            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(this, "basic_service_transportcard");
                            return;
                        }
                        break;
                    case 4:
                        if (!UserCenterPreferences.getInstance(this).getBoolean("basic_service_control_keys", true)) {
                            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(this, "basic_service_keys");
                            return;
                        }
                        break;
                }
                SafeStartActivityUtil.startActivity(this, jumpIntent);
                overridePendingTransition(0, 0);
            } else {
                SwipeCardUtils.jumpToLicenseActivity(getApplicationContext(), 10, null);
            }
            // Both the jump and the license hand-off end this activity.
            finish();
            return;
        }
        // Reached only on a swipe launch where Huawei Pay is missing or unsupported; the report
        // flags it as not swiped.
        reportSmartAssistant("TransportationCard_IntelligentAssistant_QrCode", false);
        LogC.info(TAG, "SwipeShortcutMiddleActivity startSwipeActivity this device is not support HuaweiPay");
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // super.onCreate must still run before finish so that the activity lifecycle stays valid.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.error(TAG, "onCreate isThirdPartyPhone finish", false);
            super.onCreate(bundle);
            finish();
            return;
        }
        WalletProcessAnalysisUtil.recordProcess("Wallet_030", 0, "SwipeShortcutMiddle onCreate");
        // The orientation request is made before super.onCreate on every SDK level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        super.onCreate(bundle);
        // Finishes before initPage, so no listener is registered; onDestroy skips unregistering
        // for the same check.
        if (CommonUtil.isMateS()) {
            LogC.debug(TAG, "Wallet is MateS not support version.", false);
            super.finish();
            return;
        }
        initPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.debug(TAG, "onDestroy", false);
        // Mirrors initPage: unregisters the home and screen listeners and reports the scene built
        // in checkStatusAndJump.
        if (!CommonUtil.isMateS()) {
            SystemBroadcastManager.unregisterHomeListener(TAG, this.homePressedListener);
            SystemBroadcastManager.unregisterScreenListener(TAG, this.screenListener);
            HiServerEventUtil.reportSceneEvent(this, 10002L);
        }
    }

    /**
     * Pressing home finishes at once, while a long press finishes after 500 ms through MSG_FINISH
     * on messageHandler.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomePressed() {
            SwipeShortcutMiddleActivity.this.finish();
        }

        @Override
        public void onHomeLongPressed() {
            LogC.debug(SwipeShortcutMiddleActivity.TAG, "onHomeLongPressed", false);
            SwipeShortcutMiddleActivity.this.messageHandler.sendEmptyMessageDelayed(256, 500L);
        }
    };
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            SwipeShortcutMiddleActivity.this.finish();
        }
    };
    /**
     * Created at field init on the main thread, so its messages and posted runnables run there
     * together with the lifecycle methods.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:
                    SwipeShortcutMiddleActivity.this.finish();
                    return;
                // The support result falls through to the check after the switch.
                case 1000:
                    break;
                // Sent on both location success and failure; province and city come from the
                // location manager's last result, and if either is empty the flow jumps without a
                // location match.
                case 1001:
                    String province = WalletHmsLocationManager.getInstance().getProvince();
                    String city = WalletHmsLocationManager.getInstance().getCity();
                    if (StringUtil.isEmpty(province, true) || StringUtil.isEmpty(city, true)) {
                        LogC.debug(SwipeShortcutMiddleActivity.TAG, "get Location fail ", false);
                        SwipeShortcutMiddleActivity.this.needSwipeJump = true;
                        SwipeShortcutMiddleActivity.this.isIntelligentAssistant = false;
                        SwipeShortcutMiddleActivity.this.checkStatusAndJump();
                        return;
                    }
                    SwipeShortcutMiddleActivity.this.checkTransportationCardInfo(province, city);
                    return;
                default:
                    LogC.debug(SwipeShortcutMiddleActivity.TAG, "handle msg in default", false);
                    return;
            }
            // Joins the two async results. Location first: checkStatusAndJump returned early and
            // cleared isCheckingStatus, so this resumes it. Support result first: needSwipeJump is
            // still false, so only a log is written, and the later location step resumes instead.
            if (!SwipeShortcutMiddleActivity.this.needSwipeJump || SwipeShortcutMiddleActivity.this.isCheckingStatus) {
                LogC.debug(SwipeShortcutMiddleActivity.TAG, "DEAL_QUERY_RESULT location has not got", false);
            } else {
                LogC.debug(SwipeShortcutMiddleActivity.TAG, "DEAL_QUERY_RESULT location has got", false);
                SwipeShortcutMiddleActivity.this.checkStatusAndJump();
            }
        }
    };
    /**
     * Location is requested only when the first permission result is 0 (PERMISSION_GRANTED) and
     * location services are on; otherwise the prompt flag is stored as false and the flow goes on
     * without location.
     */
    public PermissionsManager.PermissionsResultsCallback permissionsCallback = new PermissionsManager.PermissionsResultsCallback() {
        @Override
        public void onRequestPermissionsResult(int[] iArr) {
            if (iArr == null || iArr.length <= 0 || iArr[0] != 0 || !WalletLocationUtil.isLocationEnabled()) {
                NFCPreferences.getInstance(SwipeShortcutMiddleActivity.this.getApplicationContext()).putBoolean("should_show_request_permission", false);
                LogC.info(SwipeShortcutMiddleActivity.TAG, "PermissionsResultsCallback GPS not open");
                SwipeShortcutMiddleActivity.this.needSwipeJump = true;
                SwipeShortcutMiddleActivity.this.isIntelligentAssistant = false;
                SwipeShortcutMiddleActivity.this.checkStatusAndJump();
                return;
            }
            SwipeShortcutMiddleActivity.this.requestLocation();
        }
    };

    /**
     * Shared continuation point for the location, support-result and non-swipe paths; it goes on
     * to the login gate only when the launch is not a swipe or support has already been queried.
     */
    public final void checkStatusAndJump() {
        this.isCheckingStatus = true;
        LogC.info(TAG, "checkStatusAndJump queryHuaweiPay: " + this.isHuaweiPayQueried + ", swipeCard: " + this.isSwipeCard);
        if (this.isSwipeCard && !this.isHuaweiPayQueried) {
            this.isCheckingStatus = false;
            return;
        }
        handleToLogin();
        // The scene built here is reported when the activity is destroyed.
        HiServerEventUtil.buildScene(10002L);
        HiServerUtil.reportSwipeMiddleActivityStart(getApplicationContext(), System.currentTimeMillis() + "", 4);
    }

    /**
     * Chooses the target card from the stored cards and the current province and city, then always
     * ends in checkStatusAndJump with needSwipeJump set.
     */
    public final void checkTransportationCardInfo(String province, String city) {
        List<BaseCardInfo> baseCardInfos = WalletCardInfoManagerUtil.getCardInfoList(this);
        SafeIntent intent = new SafeIntent(getIntent());
        // With no stored cards, the AID extra from the intent is used instead and assistant mode
        // is dropped.
        if (Util.isEmpty(baseCardInfos)) {
            this.targetAid = SecureCommonUtil.getStringExtra(intent, "target_transaction_card_aid");
            this.isIntelligentAssistant = false;
            this.needSwipeJump = true;
            LogC.info(TAG, "SwipeShortcutMiddleActivity checkTransportationCardInfo baseCardInfos is null");
            checkStatusAndJump();
            return;
        }
        for (BaseCardInfo item : baseCardInfos) {
            // Only cards with group type 2 and status 2 are matched against the location.
            if (2 == item.getCardGroupType() && 2 == item.getCardStatus()) {
                CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(this).queryCardProductInfo(item.getProductInfoId());
                // A missing product record ends the whole search, not just this card.
                if (cardProductInfoItem == null) {
                    LogC.info(TAG, "checkTransportationCardInfo checkStatusAndJump cardProductInfoItem is null");
                    break;
                }
                String cardProduct = cardProductInfoItem.getExtraInfo();
                if (StringUtil.isEmpty(cardProduct, true)) {
                    continue;
                }
                try {
                    matchCardByArea(cardProduct, province, city, item);
                } catch (JSONException e) {
                    LogC.error(TAG, "change city json analysis exception", false);
                }
            }
            // The search stops at the first card after which targetAid is non-empty.
            if (!StringUtil.isEmpty(this.targetAid, true)) {
                break;
            }
        }
        // No match: falls back to the AID extra and leaves assistant mode, so startSwipeActivity
        // relies on needSwipeJump.
        if (StringUtil.isEmpty(this.targetAid, true)) {
            LogC.info(TAG, "checkTransportationCardInfo no card belong to location");
            this.targetAid = SecureCommonUtil.getStringExtra(intent, "target_transaction_card_aid");
            this.isIntelligentAssistant = false;
        }
        this.needSwipeJump = true;
        LogC.info(TAG, "checkTransportationCardInfo checkStatusAndJump after get mTargetAccessCard");
        checkStatusAndJump();
    }

    /**
     * Selects the card as target when one of the "|"-separated areas in its product range
     * is part of the current province or city.
     */
    public final void matchCardByArea(String cardProduct, String province, String city, BaseCardInfo item) throws JSONException {
        // Reads the "range" field; e.g. range "AA|BB" with city "BB City" matches on "BB" and
        // makes this card the target, while a missing or empty range matches nothing.
        JSONObject jsonOb = new JSONObject(cardProduct);
        String area = jsonOb.has("range") ? jsonOb.getString("range") : "";
        if (!StringUtil.isEmpty(area, true)) {
            LogC.debug(TAG, "SwipeShortcutMiddleActivity get area: " + area, true);
            for (String tmpArea : area.split("\\|")) {
                if (province.contains(tmpArea) || city.contains(tmpArea)) {
                    this.targetAid = item.getAid();
                    this.targetCardId = item.getCardId();
                    LogC.debug(TAG, "checkTransportationCardInfo get mTargetAccessCard success", false);
                }
            }
        }
    }

    /**
     * Called from parseTargetAid on the swipe path; the permission result leads to requestLocation
     * or to the no-location fallback.
     */
    public final void prepareLocation() {
        requestLocationPermission();
    }

    public final void requestLocationPermission() {
        PermissionsManager.getInstance().requestPermissions(this.permissionsCallback, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Both outcomes post 1001, so the handler decides from whatever province and city the manager
     * holds.
     */
    private void requestLocation() {
        WalletHmsLocationManager.getInstance().requestLocation(this, TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(SwipeShortcutMiddleActivity.TAG, "requestLocation success");
                SwipeShortcutMiddleActivity.this.messageHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(int errorCode) {
                LogC.e(SwipeShortcutMiddleActivity.TAG, "requestLocation fail code = " + errorCode);
                SwipeShortcutMiddleActivity.this.messageHandler.sendEmptyMessage(1001);
            }
        });
    }

    /**
     * Returns null when the activity has no intent or the given intent has no data URI; any
     * failure of getQueryParameter, which throws for non-hierarchical URIs, is logged and also
     * yields null.
     */
    public final String getSchemeParameter(String paramsNameInScheme, SafeIntent intent) {
        if (getIntent() == null) {
            LogC.error(TAG, "getSchemeParameter getIntent == null  ", false);
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String schemeParameterStringValue = null;
        try {
            schemeParameterStringValue = uri.getQueryParameter(paramsNameInScheme);
        } catch (UnsupportedOperationException e) {
            LogC.error(TAG, "getQueryParameter paramsNameInScheme fail UnsupportedOperationException ", false);
        } catch (RuntimeException e2) {
            LogC.error(TAG, "getQueryParameter paramsNameInScheme fail runtimeexception ", false);
        } catch (Exception e3) {
            LogC.error(TAG, "getQueryParameter paramsNameInScheme fail ", false);
        }
        return schemeParameterStringValue;
    }

    /**
     * Picks the shorter side, e.g. 1080 for a 1080 by 2340 display in either orientation.
     */
    public final void updateScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        if (screenWidth < screenHeight) {
            this.screenSize = screenWidth;
        } else {
            this.screenSize = screenHeight;
        }
    }

    /**
     * When HCE swipe is available, shows a progress dialog while support business is queried;
     * success and failure both close it and go to checkNfcStatus, and the result string is not
     * read.
     */
    public final void checkHuaweiPaySupport() {
        if (HceSwipeManager.isHceSwipeAvailable()) {
            showProgress(getString(com.huawei.base.R.string.nfc_loading));
            SupportBusinessManager.getInstance(getApplication()).querySupportBusiness(new IOverSeasCallBack() {
                @Override
                public void success(String s) {
                    SwipeShortcutMiddleActivity.this.cancelProgress();
                    SwipeShortcutMiddleActivity.this.checkNfcStatus();
                }

                @Override
                public void fail(String s) {
                    SwipeShortcutMiddleActivity.this.cancelProgress();
                    SwipeShortcutMiddleActivity.this.checkNfcStatus();
                }
            });
            return;
        }
        checkNfcStatus();
    }

    /**
     * Three outcomes: a swipe launch without Huawei Pay support finishes; a Huawei Pay device with
     * NFC off opens NFC settings for result 1001; otherwise the card query step runs.
     */
    private void checkNfcStatus() {
        LogC.info(TAG, "checkNFC");
        boolean isHuaweiPay = CommonUtil.isHuaweiPay();
        if ((!isHuaweiPay || !this.isSupportHuaweiPay) && this.isSwipeCard) {
            reportSmartAssistant("TransportationCard_IntelligentAssistant_QrCode", false);
            LogC.info(TAG, "SwipeShortcutMiddleActivity checkNFC this device is not support HuaweiPay");
            finish();
        } else if (!NfcUtil.isNfcEnabled(this) && isHuaweiPay) {
            // Carries the same card group, pass group and AID as the final jump so that the
            // settings screen gets the launch context.
            SafeIntent intent = new SafeIntent(null);
            intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
            intent.setPackage(getPackageName());
            intent.putExtra("jump_src", "launcher_shortcut");
            intent.putExtra("card_group", this.cardGroup);
            intent.putExtra("pass_group", this.passGroup);
            intent.putExtra("target_transaction_card_aid", this.targetAid);
            SafeStartActivityUtil.startActivityForResult(this, intent, 1001);
        } else {
            queryPayableCards();
        }
    }

    /**
     * The cloud query runs off the UI thread; its result returns through onHuaweiPaySupportResult.
     */
    public final void queryHuaweiPayInBackground() {
        ThreadPoolFactory.execute(10010, TAG, "queryIsHuaweiPay", new Runnable() {
            @Override
            public void run() {
                SwipeShortcutMiddleActivity.this.queryHuaweiPaySupport();
            }
        });
    }

    /**
     * May run on a worker thread. Both fields are written on the main thread before the message is
     * posted, so the handler sees them together when it handles MSG_QUERY_RESULT.
     */
    public final void onHuaweiPaySupportResult(boolean isSupport) {
        LogC.debug(TAG, "queryIsHuaweiPay isSupportHuaweiPay isSupport = " + isSupport, false);
        this.messageHandler.post(() -> {
            this.isSupportHuaweiPay = isSupport;
            this.isHuaweiPayQueried = true;
            this.messageHandler.sendEmptyMessage(1000);
        });
    }

    /**
     * The lambda forwards the support result to onHuaweiPaySupportResult, which hands it to the
     * main thread.
     */
    public final void queryHuaweiPaySupport() {
        DeviceSuportHuaweiPayInCloud.getInstance(getApplicationContext()).querySupportHuaweiPay(isSupport -> onHuaweiPaySupportResult(isSupport));
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> cardList) {
        // Callbacks may arrive on any thread, so the activity start and view updates are moved to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info(SwipeShortcutMiddleActivity.TAG, "SwipeShortcutMiddleActivity queryPayableCardCallback");
                SwipeShortcutMiddleActivity.this.startSwipeActivity();
            }
        });
    }

    @Override
    public void queryPayableError(int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SwipeShortcutMiddleActivity.this.showNoCardTipOnError();
            }
        });
    }

    public final void showNoCardTipOnError() {
        showNoCardTip();
    }

    /**
     * Shows the tip with a card-shaped area whose height is the usable width divided by 1.6.
     */
    public final void showNoCardTip() {
        this.payText.setVisibility(View.VISIBLE);
        this.cardTipLayout.setVisibility(View.VISIBLE);
        updateScreenSize();
        int marginSize = ((int) getResources().getDimension(com.huawei.nfc.R.dimen.nfc_cardlist_leftorright_margin)) * 2;
        // E.g. screenSize 1080 and a 24 px margin on each side give marginSize 48 and height (1080
        // - 48) / 1.6 = 645.
        int realViewHeight = (int) ((this.screenSize - marginSize) / 1.6);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cardTipLayout.getLayoutParams();
        params.height = realViewHeight;
        this.cardTipLayout.setLayoutParams(params);
        this.noCardText.setText(getString(com.huawei.nfc.R.string.nfc_scanpay_no_login));
    }

    /**
     * First gate of the chain: log in if needed (result 102), then agree to the license (result
     * 101), and only then check Huawei Pay support; each result re-enters here.
     */
    public final void handleToLogin() {
        LogC.debug(TAG, "handleToLogin", false);
        if (!AccountManager.getInstance().isLoggedIn(getApplicationContext())) {
            LogC.debug(TAG, "handleToLogin go login.", false);
            SafeIntent intentToLogin = new SafeIntent(null);
            intentToLogin.setClassName(getApplicationContext(), "com.huawei.wallet.ui.setting.IntroductionActivity");
            intentToLogin.putExtra("jump_src", "launcher_shortcut");
            intentToLogin.putExtra("card_group", this.cardGroup);
            intentToLogin.putExtra("pass_group", this.passGroup);
            intentToLogin.addFlags(67108864);
            SafeStartActivityUtil.startActivityForResult(this, intentToLogin, 102);
        } else if (LicenseCommonUtil.isLicenseAgreed()) {
            checkHuaweiPaySupport();
        } else {
            // Target type 8 selects the license screen; the bundle flag tells it that the shortcut
            // swipe flow started it.
            Intent licenseIntent = new SafeIntent(null);
            SwipeCardProcessUtil.setSwipeClassName(this, licenseIntent, 8);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_short_cut_swipe_invoke", true);
            licenseIntent.putExtras(bundle);
            SafeStartActivityUtil.startActivityForResult(this, licenseIntent, 101);
        }
    }

    /**
     * Reports only for swipe launches, with the action name, whether it swiped, and the current
     * target AID and card id.
     */
    public final void reportSmartAssistant(String action, boolean isSwipe) {
        if (this.isSwipeCard) {
            LogC.debug(TAG, "SwipeShortcutMiddleActivity reportSmartAssistant start to report SmartAssistant ", false);
            NfcHianalyticsUtil.reportSmartAssistant(getApplicationContext(), "START_FROM_SMART_ASSISTANT", action, String.valueOf(isSwipe), this.targetAid, this.targetCardId);
        }
    }

    /**
     * Sets cardGroup from the action, or from the card_group extra (0 if absent), then reads pass
     * group and target AID and reports the shortcut source.
     */
    public final void handleIntentInfo() {
        try {
            SafeIntent intent = new SafeIntent(getIntent());
            String action = intent.getAction();
            // VIEW is checked first because it also sets isSwipeCard, which parseTargetAid reads
            // next.
            if ("android.intent.action.VIEW".equals(action)) {
                handleIntelligentAssistantIntent(intent);
            } else if (FUYIPING_BANK_CARD_ACTION.equals(action)) {
                this.cardGroup = 1;
            } else if (FUYIPING_BUS_CARD_ACTION.equals(action)) {
                this.cardGroup = 2;
            } else if (FUYIPING_ACCESS_CARD_ACTION.equals(action)) {
                this.cardGroup = 4;
            } else if (FUYIPING_DCEP_CARD_ACTION.equals(action)) {
                this.cardGroup = 20;
            } else {
                this.cardGroup = intent.getIntExtra("card_group", 0);
            }
            // launchType 1, 2 and 4 match the bank, traffic and access shortcuts for both reports
            // below.
            int launchType = intent.getIntExtra("launch_type", 0);
            this.passGroup = intent.getStringExtra("pass_group");
            parseTargetAid(intent);
            switch (launchType) {
                case 1:
                    ExpandReportUtil.reportSource(ExpandReportUtil.Source.START_FROM_SHORTCUT_BANKCARD.toString());
                    break;
                case 2:
                    ExpandReportUtil.reportSource(ExpandReportUtil.Source.START_FROM_SHORTCUT_TRAFFIC.toString());
                    break;
                case 4:
                    ExpandReportUtil.reportSource(ExpandReportUtil.Source.START_FROM_SHORTCUT_ACCESSCARD.toString());
                    break;
                // Any other launch type, including the default 0, returns here, so source is not
                // read and no entrance report is made.
                default:
                    return;
            }
            this.source = intent.getStringExtra("source");
            reportFastLinkByLaunchType(launchType);
            LogC.info(TAG, "handleIntentInfo mCardGroup: " + this.cardGroup + " passGroup: " + this.passGroup + " launchType: " + launchType + " mSource: " + this.source);
        } catch (RuntimeException e) {
            LogC.error(TAG, "handleIntentInfo fail runtimeexception ", false);
        } catch (Exception e2) {
            LogC.info(TAG, "Hit exception when handleIntentInfo");
        }
    }

    /**
     * The swipe path gets its AID from the location match, so here it only starts the permission
     * request; other launches take the AID extra directly.
     */
    public final void parseTargetAid(SafeIntent intent) {
        if (this.isSwipeCard) {
            prepareLocation();
        } else {
            this.targetAid = SecureCommonUtil.getStringExtra(intent, "target_transaction_card_aid");
        }
    }

    /**
     * Maps launch types 1, 2 and 4 to their entrance names; other values report nothing.
     */
    public final void reportFastLinkByLaunchType(int launchType) {
        switch (launchType) {
            case 1:
                reportShortcutEntry("Bank_fastLink");
                return;
            case 2:
                reportShortcutEntry("Bus_fastLink");
                return;
            case 4:
                reportShortcutEntry("Access_fastLink");
                return;
            default:
                return;
        }
    }

    /**
     * E.g. a URI with query swipe=true (case-insensitive) gives a swipe launch; a missing
     * parameter gives null, which parseBoolean reads as false.
     */
    public final void handleIntelligentAssistantIntent(SafeIntent intent) {
        try {
            this.isSwipeCard = Boolean.parseBoolean(getSchemeParameter("swipe", intent));
            if (this.isSwipeCard) {
                // A swipe launch always uses group 2 and starts the support query at once, so that
                // it runs in parallel with location.
                this.cardGroup = 2;
                this.isIntelligentAssistant = true;
                queryHuaweiPayInBackground();
            }
        } catch (ParseException e) {
            LogC.error(TAG, "whethereIntelligentAssistant， ParseException", false);
        }
    }

    /**
     * Reports this activity as the entrance to SwipeActivity, using the intent's source or, if
     * that is empty, the default source.
     */
    public final void reportShortcutEntry(String uiEntry) {
        WalletPublicEntranceCommonUtil.reportEntrance(getClass().getName(), "com.huawei.nfc.carrera.ui.swipe.SwipeActivity", uiEntry, TextUtils.isEmpty(this.source) ? WalletReportUtil.getDefaultSource(this) : this.source, true);
    }
}
