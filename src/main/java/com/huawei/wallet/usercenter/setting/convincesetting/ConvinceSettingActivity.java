/*
 * Drives a settings screen for quick payment access: per-card-type home-screen swipe shortcuts,
 * the default card line, double-click power button, AI card choice and AI upload, beacon and
 * geofence switches, and the fingerprint pay password. onCreate builds the views and starts
 * several asynchronous queries: business support, pay support, payable cards, pay app messages and
 * a server dictionary. Their callbacks either hop to the UI thread with runOnUiThread or post a
 * message to SettingHander, which passes every message to three what-switches. Row visibility is
 * recomputed from shared fields (hasPayableCard, the has*Card flags, supportBusinessMap), so it
 * can change as each result arrives. Initial switch states are set before their change listeners
 * are attached, so restoring a state does not count as a user toggle.
 */
package com.huawei.wallet.usercenter.setting.convincesetting;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.beacon.BeaconPermissionManager;
import com.huawei.wallet.beacon.control.BeaconModelControlManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.paysetting.server.impl.PayAppMsgImpl;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardPlanUtil;
import com.huawei.wallet.ui.setting.PhoneBillSettingActivity;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.ui.setting.security.SettingPayPasswordActivity;
import com.huawei.wallet.usercenter.guide.OpenDCPBGuideActivity;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentCardGuideUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.ShortCutUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.IntelligentCardGuideActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the callback target for payable cards, pay support, overseas checks, the
 * password dialog and alert dialogs, so most asynchronous results land on this instance. As a
 * Runnable, its run() re-lays out the shortcut and pay rows and is posted by onQueryResult.
 */
@TargetApi(14)
public class ConvinceSettingActivity extends BaseWalletActivity implements View.OnClickListener,
    Runnable, SupportHuaweiPayCallback, IOverSeasCallBack,
    PassWdAuthDialogFragment.PassWdAuthListener, PayAlertDialogFragment.AlertDialogListener,
    QueryPayableCardCallback {

    private static final String TAG = ConvinceSettingActivity.class.getSimpleName();

    public static final int HANDLE_EVENT_TURN_ON_SUCCESS = 1009;

    /**
     * handleEventMessage treats this code and 1007 the same way: the progress dialog is closed and
     * a failure toast is shown.
     */
    public static final int HANDLE_EVENT_TURN_ON_FAILED = 1010;

    /**
     * Shortcut check codes come in CREATE/DELETE pairs, one pair per card type.
     * handleShortcutMessage maps CREATE to checkShortcutExists(key, false) and DELETE to
     * checkShortcutExists(key, true). Each add method removes both codes of its pair before
     * adding, so a check left over from an earlier click cannot fire.
     */
    public static final int CHECK_BUS_CARD_SHORTCUT_CREATE = 1256;

    public static final int CHECK_BUS_CARD_SHORTCUT_DELETE = 1257;

    public static final int CHECK_ACCESS_CARD_SHORTCUT_CREATE = 1260;

    public static final int CHECK_ACCESS_CARD_SHORTCUT_DELETE = 1261;

    public static final int CHECK_WHITE_CARD_SHORTCUT_CREATE = 1280;

    public static final int CHECK_WHITE_CARD_SHORTCUT_DELETE = 1281;

    public static final int CHECK_BANK_CARD_SHORTCUT_CREATE = 1258;

    public static final int CHECK_BANK_CARD_SHORTCUT_DELETE = 1259;

    /**
     * Both request codes are matched only in onActivityResult and only with RESULT_OK. 1013 is
     * also a handler message code, but request codes never reach the handler, so the two do not
     * collide.
     */
    public static final int SHORTCUT_CARD_SETTING_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE = 1013;

    public static final int DEFAULT_CARD_SETTING_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE = 1012;

    /**
     * Posted from the dictionary callback in initAiUpload and handled by showAiUploadLayout on the
     * main thread.
     */
    public static final int HAND_AI_UPLOAD = 1222;

    /**
     * Dialog ids passed to the alert dialog helpers. A negative click on the ERROR dialog reopens
     * pay password verification, and the LOCKED id is used by showPassLockedDialog.
     */
    protected static final int DIALOGFRAGMENT_WHAT_PAY_PASS_ERROR = 2014062033;

    protected static final int DIALOGFRAGMENT_WHAT_PAY_PASS_LOCKED = 2014062034;

    /**
     * Static, so the guide page opened by showDcpbShadowPage appears at most once per process,
     * across all instances of this activity.
     */
    private static boolean dcpbShadowShown = false;

    /**
     * Created as the activity is constructed and handed to helpers (convinceUtil, the auth
     * manager, the access card query) as their reply target. Every internal message code in this
     * class goes through it.
     */
    private final Handler handler = new SettingHander(this);

    /**
     * A click held back until account or wallet info is loaded. performPendingClick replays it on
     * success, and failures clear it.
     */
    private View pendingView = null;

    /**
     * Restored from the saved state. checkLoginOnResume uses it to finish the screen if the user
     * is no longer logged in, then resets it.
     */
    private boolean isLoggingOut = false;

    /**
     * True only when the activity is recreated from saved state. It makes the next onResume skip
     * the login check once.
     */
    private boolean skipLoginCheck = false;

    private RelativeLayout accessCardShortcutLayout;

    private RelativeLayout whiteCardShortcutLayout;

    private ImageView busCardShortcutArrow;

    private ImageView bankCardShortcutArrow;

    private ImageView accessCardShortcutArrow;

    private ImageView whiteCardShortcutArrow;

    private TextView shortcutTip;

    private RelativeLayout swipeShortcutLayout;

    /**
     * Written by onQueryResult. Until that result arrives it stays false, so initViews always
     * hides the AI layouts the first time and run() or showAiUploadLayout may show them later.
     */
    private boolean hasPayableCard;

    /**
     * The has*Card flags are written only by refreshCardList. The bus, bank and access flags
     * decide whether a shortcut click adds a shortcut or shows the setup-failed dialog.
     */
    private boolean hasBusCard;

    private boolean hasBankCard;

    private RelativeLayout busCardShortcutLayout;

    private RelativeLayout bankCardShortcutLayout;

    /**
     * Created first in onCreate, because initViews, the pay settings and every click path use it.
     * It holds the shared shortcut intent, the shortcut titles and the ali switch state.
     */
    private ConvincesettingUtil convinceUtil;

    private CheckedTextView busCardShortcutStatus;

    private CheckedTextView bankCardShortcutStatus;

    private CheckedTextView accessCardShortcutStatus;

    private CheckedTextView whiteCardShortcutStatus;

    private LinearLayout payLayout;

    private View divideLine;

    private LinearLayout hwpaySettingsLayout;

    private LinearLayout whereLayout;

    private View cardLine;

    private RelativeLayout payAiLayout;

    private RelativeLayout aiChooseCardLayout;

    private PayAppMsgImpl payAppMsgImpl;

    private PaySettingPreferences paySettingPreferences;

    private LinearLayout cardTipsLayout;

    private RelativeLayout payAiSwitchLayout;

    private RelativeLayout aiChooseCardSwitchLayout;

    /**
     * A separate handler from the one above. It only receives the pay app message results
     * requested through payAppMsgImpl.
     */
    private PaySettingHandler paySettingHandler;

    private Switch payAiSwitch;

    private Switch aiChooseCardSwitch;

    private boolean hasAccessCard;

    private RelativeLayout rootView;

    private RelativeLayout doubleClickPowerBtnLayout;

    private Switch doubleClickPowerSwitch;

    /**
     * Stays null until success() parses the support list. Every isSupportBusiness call passes it
     * as it is at that moment.
     */
    private Map<String, String> supportBusinessMap;

    /**
     * Besides the shortcut row, it also feeds hasShowCardSetting, updateDividers and the
     * message-100 branch that keeps the white card row hidden.
     */
    private boolean hasWhiteCard;

    private TextView defaultCardName;

    private BaseCardInfo defaultCardInfo;

    private TextView defaultSettingHint;

    /**
     * The hint and name strings are written from the UI thread and from a pool thread. They reach
     * the TextViews only when message 1015 runs updateDefaultCardHint on the main thread.
     */
    private String defaultCardHint = "";

    private String defaultCardNameText = "";

    /**
     * The time of the last click that passed through isFastDoubleClick. It is updated even when
     * the click is rejected.
     */
    private long lastClickTime = 0;

    /**
     * The raw service list kept alongside the parsed map, because refreshOverseaDefaultCard passes
     * the string form to isSupportAccessCard.
     */
    private String supportBusinessData;

    /**
     * Loaded from preferences in initPaySettings and onRestart. PaySettingHandler only calls
     * onSpUpdate when it is non-empty.
     */
    private String supportPayAppMsg;

    /**
     * Keeps showConvinceGuide from opening the intelligent card guide more than once per activity
     * instance.
     */
    private boolean isGuideShown = false;

    /**
     * Read from the launch intent in onCreate. run() checks it before opening the power button
     * guide.
     */
    private boolean showDcpbGuide = false;

    private RelativeLayout beaconAreaLayout;

    private Switch beaconSwitch;

    private View beaconAreaLine;

    /**
     * Attached only after updateBeaconSwitchState has set the initial checked state, so that state
     * does not trigger checkWhere.
     */
    private final CompoundButton.OnCheckedChangeListener beaconSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
            checkWhere(compoundButton, check);
        }
    };

    private Switch geofenceSwitch;

    private TextView detailUseText;

    /**
     * Attached in onCreate after updateGeofenceSwitchState, for the same reason as the beacon
     * listener.
     */
    private final CompoundButton.OnCheckedChangeListener geofenceSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            checkGeofence(compoundButton, b);
        }
    };

    public ConvinceSettingActivity() {
        LogC.d(TAG, TAG + " ConvinceSettingActivity constructor", false);
    }

    /**
     * Payable card results may arrive off the main thread, so the refresh runs through
     * runOnUiThread. A ConcurrentModificationException while iterating the list is caught so that
     * resetClickable still runs.
     */
    @Override
    public void queryPayableCardCallback(final List<CardListItem> listItems) {
        LogC.w(TAG, TAG + " queryPayableCardCallback listItems.size : " + (listItems == null
            ? "listItem == null" : listItems.size()), false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshCardList(listItems);
                } catch (ConcurrentModificationException e) {
                    LogC.e(TAG, "ConcurrentModificationException", false);
                }
                resetClickable();
            }
        });

    }

    /**
     * On error the card flags and rows are left as they were; only the shortcut rows are made
     * clickable again.
     */
    @Override
    public void queryPayableError(int errorCode) {
        LogC.e(TAG, TAG + " queryPayableError ", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetClickable();
            }
        });

    }

    private void refreshCardList(List<CardListItem> listItem) {
        // The flags are cleared on every result. A null or empty list leaves the row visibility
        // from an earlier query as it was.
        hasBusCard = false;
        hasBankCard = false;
        hasAccessCard = false;
        hasWhiteCard = false;
        if (listItem == null || listItem.size() <= 0) {
            return;
        }

        for (CardListItem item : listItem) {
            // Classification example: a group-6 item with issuer key_car fails the bus and bank
            // tests and passes isAccessCard through isKeyCard. Because the tests are else-if, it
            // never reaches the white card test. A group-6 item with issuer card_allpowerful
            // counts as white.
            boolean isBusCard = item.getCardGroup() == 2;
            boolean isBankCard = item.getCardGroup() == 1;
            boolean isAccessCard = item.getCardGroup() == 4 || isKeyCard(item);
            boolean isWhiteCard = item.getCardGroup() == 6 && "card_allpowerful"
                .equals(item.getIssuerId());

            if (isBusCard) {
                // These flags are cleared at the start of each result, so they reflect only the
                // latest queried list.
                hasBusCard = true;
            } else if (isBankCard) {
                hasBankCard = true;
            } else if (isAccessCard) {
                hasAccessCard = true;
            } else if (isWhiteCard) {
                hasWhiteCard = true;
            }

            // stop once every card type has been found
            if (hasBusCard && hasBankCard && hasAccessCard && hasWhiteCard) {
                break;
            }
        }

        LogC.i(TAG, TAG + " hasWhiteCard " + hasWhiteCard, false);

        // hide "one-card wallet" item in NFC setting page if there are no white cards in the queried cardlist
        if (whiteCardShortcutLayout.getVisibility() == View.VISIBLE && !hasWhiteCard) {
            whiteCardShortcutLayout.setVisibility(View.GONE);
        }
        // show "one-card wallet" item in NFC setting page if there are white cards in the queried cardlist
        if (whiteCardShortcutLayout.getVisibility() == View.GONE && hasWhiteCard) {
            whiteCardShortcutLayout.setVisibility(View.VISIBLE);
            // Outside China, a newly visible white card row also reveals the pay settings block,
            // its line, the shortcut section and its tip, and then positions the dividers again.
            if (!AccountComonUtil.isChina()) {
                hwpaySettingsLayout.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.VISIBLE);
                swipeShortcutLayout.setVisibility(View.VISIBLE);
                shortcutTip.setVisibility(View.VISIBLE);
                updateDividers();
            }
        }
    }

    /**
     * Only group 6 counts, and only with one of the five key issuer ids. Any other group-6 issuer
     * returns false here.
     */
    private boolean isKeyCard(CardListItem item) {
        if (item.getCardGroup() == 6) {
            return "key_household".equals(item.getIssuerId())
                || "key_organization".equals(item.getIssuerId())
                || "key_car".equals(item.getIssuerId())
                || "key_device".equals(item.getIssuerId())
                || "key_parkcard".equals(item.getIssuerId());
        }
        return false;
    }

    @Override
    public void onPassWdDialogNegativeClick() {
        LogC.i(TAG, TAG + " onPassWdDialogNegativeClick ", false);
    }

    /**
     * Only cardType 1 goes on to set the fingerprint password. Any other type is only logged.
     */
    @Override
    public void onPassWdDialogFinishCallBack(int cardType, String userId, String passwd) {
        if (cardType == 1) {
            LogC.i(TAG, TAG + " onPassWdDialogFinishCallBack It is frint print", false);
            setFingerPrintPassword(userId, passwd);
        } else {
            LogC.i(TAG, "It is pay pass", false);
        }
    }

    /**
     * The map is parsed before message 1013 is posted, so showSupportBusinessBtn reads the new map
     * when the handler runs it.
     */
    @Override
    public void success(String serviceList) {
        LogC.i(TAG, TAG + " judgeShowSupportBusinessBtn success", false);
        supportBusinessMap = SupportBusinessManager.getInstance(getApplicationContext())
            .splitServiceList(serviceList);
        // 1013: show the business dependent views
        handler.sendEmptyMessage(1013);
        supportBusinessData = serviceList;
    }

    @Override
    public void failed(String errCode) {
        LogC.i(TAG, TAG + " judgeShowSupportBusinessBtn failed, errCode=" + errCode, false);
    }

    /**
     * Stores the support result and then runs run() on the UI thread. Each new result recomputes
     * the whole layout.
     */
    @Override
    public void onQueryResult(boolean isSupportSwitch) {
        hasPayableCard = isSupportSwitch;
        runOnUiThread(this);
    }

    /**
     * Decides whether the pay view applies: the layout exists, there is a payable card or HCE
     * support, and the owner check passes. Example: hasPayableCard false on a device without HCE
     * relabels the evoke and fingerprint texts with their no-pay strings and tells the guide there
     * is no card setting view.
     */
    @Override
    public void run() {
        boolean isShowHwpayView = hwpaySettingsLayout != null && (hasPayableCard || CommonUtil
            .isSupportHCE()) && ProductConfigUtil.isOwner();
        boolean isShowCardSetView = true;
        if (isShowHwpayView) {
            isShowCardSetView = hasShowCardSetting();
        } else {
            ((TextView) findViewById(R.id.card_evoke_way_setting_title)).setText(
                R.string.wt_nopay_card_evoke_way_setting);
            ((TextView) findViewById(R.id.double_click_power_btn_evoke_tip))
                .setText(R.string.wt_nopay_double_click_power_btn_evoke_tip);
            ((TextView) findViewById(R.id.double_click_power_btn_evoke_hint))
                .setText(R.string.wt_nopay_double_click_power_btn_evoke_hint);
            ((TextView) findViewById(R.id.pay_setting_tv_fingerprint)).setText(
                R.string.wt_nopay_fp_evoke_tip);
            ((TextView) findViewById(R.id.pay_setting_tv_fingerprint_hint))
                .setText(R.string.wt_nopay_fp_evoke_hint);
            isShowCardSetView = false;
        }
        // All three calls pass hasPayableCard, so without a payable card updateShortcutItem leaves
        // these rows as they were. In China the white card row is gated on the Access_Card_New
        // business; elsewhere its visibility comes from refreshCardList and only the dividers are
        // redone here.
        updateShortcutItem(busCardShortcutLayout, hasPayableCard, "Traffic_Card");
        updateShortcutItem(bankCardShortcutLayout, hasPayableCard, "Offline_Bank_Card");
        // With HCE support the bank row is forced visible, even if updateShortcutItem has just
        // hidden it.
        if (CommonUtil.isSupportHCE()) {
            bankCardShortcutLayout.setVisibility(View.VISIBLE);
        }
        updateShortcutItem(accessCardShortcutLayout, hasPayableCard, "Access_Card_New");
        if (!AccountComonUtil.isChina()) {
            updateDividers();
        } else {
            updateShortcutItem(whiteCardShortcutLayout, hasPayableCard, "Access_Card_New");
        }
        if (AccountComonUtil.isChina() && hasPayableCard) {
            aiChooseCardLayout.setVisibility(View.VISIBLE);
        }

        // The shortcut section is visible when at least one of the four rows is visible, and the
        // tip copies the section's visibility.
        boolean isShowSwipeShortcutLayout =
            (busCardShortcutLayout != null && busCardShortcutLayout.getVisibility()
                == View.VISIBLE) || (bankCardShortcutLayout != null
                && bankCardShortcutLayout.getVisibility() == View.VISIBLE)
                || (accessCardShortcutLayout != null
                && accessCardShortcutLayout.getVisibility() == View.VISIBLE)
                || (whiteCardShortcutLayout != null && whiteCardShortcutLayout.getVisibility()
                == View.VISIBLE);
        LogC.i(TAG, TAG + " isShowSwipeShortcutLayout = " + isShowSwipeShortcutLayout, false);

        swipeShortcutLayout.setVisibility(isShowSwipeShortcutLayout ? View.VISIBLE : View.GONE);
        shortcutTip.setVisibility(swipeShortcutLayout.getVisibility());

        // The guide opens only if the launch intent asked for it and the owner check passes.
        // showDcpbShadowPage also limits it to once per process.
        if (showDcpbGuide && ProductConfigUtil.isOwner()) {
            showDcpbShadowPage(isShowHwpayView, isShowCardSetView);
        }
    }

    /**
     * The card setting block shows if any of the three businesses is supported, HCE is supported
     * or a white card exists. The block and its line always share the same visibility.
     */
    private boolean hasShowCardSetting() {
        boolean isShowCardSetView;
        isShowCardSetView =
            isSupportBusiness("Offline_Bank_Card") || isSupportBusiness("Traffic_Card")
                || isSupportBusiness("Access_Card_New") || CommonUtil.isSupportHCE()
                || hasWhiteCard;

        if (isShowCardSetView) {
            hwpaySettingsLayout.setVisibility(View.VISIBLE);
            cardLine.setVisibility(View.VISIBLE);
        } else {
            hwpaySettingsLayout.setVisibility(View.GONE);
            cardLine.setVisibility(View.GONE);
        }
        return isShowCardSetView;
    }

    /**
     * The white row divider is changed only when a white card exists. It hides when the access row
     * is absent. Example: access GONE, white GONE and bank VISIBLE makes the bank row last, so its
     * divider hides. If the access row is VISIBLE, the divider stays.
     */
    private void updateDividers() {
        if (hasWhiteCard) {
            View dividerWhiteLine = whiteCardShortcutLayout.findViewById(R.id.divider_set_whitecard);
            if (dividerWhiteLine != null) {
                if (accessCardShortcutLayout == null || accessCardShortcutLayout.getVisibility() == View.GONE) {
                    dividerWhiteLine.setVisibility(View.GONE);
                } else {
                    dividerWhiteLine.setVisibility(View.VISIBLE);
                }
            }
        }
        View dividerLine = bankCardShortcutLayout.findViewById(R.id.divider_set_bankcard);
        if (dividerLine != null) {
            if ((accessCardShortcutLayout == null
                || accessCardShortcutLayout.getVisibility() == View.GONE)
                && (whiteCardShortcutLayout == null
                || whiteCardShortcutLayout.getVisibility() == View.GONE)
                && (bankCardShortcutLayout != null
                && bankCardShortcutLayout.getVisibility() == View.VISIBLE)) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only when the layout exists, payable cards are reported and the owner check passes;
     * otherwise visibility is left unchanged. For Access_Card_New the row's visibility is left to
     * queryAccessCardSwitch instead of being shown here.
     */
    private void updateShortcutItem(View viewLayout, boolean canQueryPayabledCard, String service) {
        boolean isPayOwner = false;
        if (viewLayout != null && canQueryPayabledCard && ProductConfigUtil.isOwner()) {
            isPayOwner = true;
        }

        if (isPayOwner) {
            if (isSupportBusiness(service)) {
                if (!service.equals("Access_Card_New")) {
                    viewLayout.setVisibility(View.VISIBLE);
                } else {
                    ConvincesettingUtil.queryAccessCardSwitch(this, handler, viewLayout);
                }
            } else {
                viewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pad page offset is applied again after a configuration change because the padding
     * depends on the current size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootView, true);
        }
    }

    /**
     * Makes the four shortcut rows clickable again after each payable card result or error.
     */
    private void resetClickable() {
        busCardShortcutLayout.setClickable(true);
        accessCardShortcutLayout.setClickable(true);
        whiteCardShortcutLayout.setClickable(true);
        bankCardShortcutLayout.setClickable(true);
    }

    /**
     * Dispatches messages to the activity held by a weak reference.
     */
    static class SettingHander extends Handler {

        /**
         * Weak, so a queued message does not keep a finished activity alive. When the reference is
         * cleared, the handler drops everything still queued.
         */
        WeakReference<ConvinceSettingActivity> activityRef;

        public SettingHander(ConvinceSettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Every message goes through all three handle methods in turn, and each acts only on its
         * own what values. A code added to one switch must therefore not already be used by
         * another.
         */
        @Override
        public void dispatchMessage(Message msg) {
            ConvinceSettingActivity activity = activityRef.get();
            if (activity == null) {
                LogC.w(TAG, " weak reference activity is null.", false);
                this.removeCallbacksAndMessages(null);
                return;
            }
            activity.handleEventMessage(msg);
            activity.handleShortcutMessage(msg);
            activity.handleViewMessage(msg);
        }
    }

    private void handleShortcutMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case CHECK_BUS_CARD_SHORTCUT_CREATE:
                checkShortcutExists("shortcut_swipe_buscard", false);
                break;
            case CHECK_BUS_CARD_SHORTCUT_DELETE:
                checkShortcutExists("shortcut_swipe_buscard", true);
                break;
            case CHECK_ACCESS_CARD_SHORTCUT_CREATE:
                checkShortcutExists("shortcut_swipe_accesscard", false);
                break;
            case CHECK_ACCESS_CARD_SHORTCUT_DELETE:
                checkShortcutExists("shortcut_swipe_accesscard", true);
                break;
            case CHECK_WHITE_CARD_SHORTCUT_CREATE:
                checkShortcutExists("shortcut_swipe_whitecard", false);
                break;
            case CHECK_WHITE_CARD_SHORTCUT_DELETE:
                checkShortcutExists("shortcut_swipe_whitecard", true);
                break;
            case CHECK_BANK_CARD_SHORTCUT_CREATE:
                checkShortcutExists("shortcut_swipe_bankcard", false);
                break;
            case CHECK_BANK_CARD_SHORTCUT_DELETE:
                checkShortcutExists("shortcut_swipe_bankcard", true);
                break;
            default:
                break;
        }
    }

    /**
     * Codes 28 and 29 are the replies from obtainUserConfigFromServer and are only logged here.
     * Codes 100 and 101 carry the row to show or hide in msg.obj.
     */
    private void handleViewMessage(Message msg) {
        if (msg == null) {
            return;
        }
        View v;
        switch (msg.what) {
            case 28:
                LogC.i(TAG, "value = " + UserCenterPreferences.getInstance(this).getValue(
                    "finger_print_verify_access_card_enable", false),
                    false);
                break;
            case 29:
                LogC.i(TAG, "value = " + UserCenterPreferences.getInstance(this).getValue(
                    "finger_print_verify_access_card_enable", false),
                    false);
                break;
            case 100:
                v = (View) msg.obj;
                LogC.i(TAG, TAG + " hasWhiteCard " + hasWhiteCard, false);
                // The white card row stays hidden unless the latest card list contained a white
                // card. Any other row that is shown also reveals the shortcut section and tip.
                if (v == whiteCardShortcutLayout && !hasWhiteCard) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                    LogC.i(TAG, TAG + " set swipeShortcutLayout and shortcutTip View.VISIBLE",
                        false);
                    swipeShortcutLayout.setVisibility(View.VISIBLE);
                    shortcutTip.setVisibility(View.VISIBLE);
                }
                if (!AccountComonUtil.isChina()) {
                    updateDividers();
                }
                break;
            case 101:
                v = (View) msg.obj;
                // Hiding a row here does not recompute the section or its dividers; the next run()
                // or card refresh does that.
                v.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    private void updateDefaultCardHint() {
        defaultSettingHint.setText(defaultCardHint);
        defaultCardName.setText(defaultCardNameText);
    }

    /**
     * Toasts when the shortcut's presence equals isInstalled. CREATE passes false, so the toast
     * appears if the shortcut is still missing. DELETE passes true, so it appears if the shortcut
     * still exists.
     */
    private void checkShortcutExists(String whichCard, boolean isInstalled) {
        if (isInstalled == com.huawei.wallet.util.WalletShortCutUtil.isShortCutExistForHome(this, whichCard)) {
            showToast(R.string.transportation_to_open_permission_for_shortcut);
        }
    }

    /**
     * The R.id values serve as what codes for the account info results. On success the held-back
     * click is replayed; on failure it is dropped.
     */
    private void handleEventMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 1007:
            case HANDLE_EVENT_TURN_ON_FAILED:
                handleTurnOnFailed(msg);
                break;
            case 1011:
                showVerifyPayPassDialog();
                break;
            case 1013:
                showSupportBusinessBtn();
                break;
            case 1014:
                refreshFingerView();
                break;
            case 1015:
                updateDefaultCardHint();
                break;
            case HAND_AI_UPLOAD:
                showAiUploadLayout();
                break;
            case R.id.hwaccount_get_userinfo_fail:
                cancelProgress();
                LogC.w(TAG, "get userInfo fail.", false);
                pendingView = null;
                break;
            case R.id.hwaccount_get_userinfo_success:
                cancelProgress();
                performPendingClick();
                break;
            default:
                break;
        }
    }

    /**
     * Only a ConsumerInfoResponse with return code 900238 gets the fingerprint-pay-failed toast.
     * Any other response, or a non-response object, gets the network error toast.
     */
    private void handleTurnOnFailed(Message msg) {
        LogC.e(TAG, TAG + " handlerEventTurnOnFailed", false);
        cancelProgress();
        if (msg.obj != null && (msg.obj instanceof ConsumerInfoResponse)) {
            String responseCode = ((ConsumerInfoResponse) msg.obj).getReturnCode();
            if ("900238".equals(responseCode)) {
                showToast(R.string.set_fingerprint_pay_failed);
            } else {
                showToast(R.string.huaweipay_network_error);
            }
        } else {
            showToast(R.string.huaweipay_network_error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        // Created before setContentView and initViews because they use it for intent handling, the
        // overseas check and the shortcut setup.
        convinceUtil = new ConvincesettingUtil(this, mInitParams);
        // A saved state means the activity is being recreated. The next onResume then skips the
        // login check, and isLoggingOut is restored.
        if (null != savedInstanceState) {
            skipLoginCheck = true;
            isLoggingOut = savedInstanceState.getBoolean("isloggingOut");
        }
        setContentView(R.layout.activity_convince_setting);

        LinearLayout shortcutLinearLayout = (LinearLayout) findViewById(R.id.ll_shortcut);
        // The shortcut rows layout is chosen by region and added to ll_shortcut before initViews
        // looks up the views.
        shortcutLinearLayout.addView(LayoutInflater.from(this).inflate(AccountComonUtil.isChina()
            ? R.layout.layout_convince_shortcut_cn : R.layout.layout_convince_shortcut_oversea,
            null));

        initViews();
        // Must follow initViews because updateGeofenceSwitchState reads geofenceSwitch. It also
        // creates paySettingHandler, which the pay app message query below needs.
        initPaySettings();
        // The geofence state was set inside initPaySettings, so attaching the listener now means
        // that initial state does not call checkGeofence.
        setGeofenceListener();
        showBeaconSwitchView();
        payAppMsgImpl = new PayAppMsgImpl(this);
        payAppMsgImpl.queryPayAppMsg(null,
            convinceUtil.setPaySettingHandler(paySettingHandler), true);

        IntelligentSwitchCardPlanUtil.getIntelligentDescription(this);
        Intent intent = new SafeIntent(getIntent());
        // Stored for run(), which opens the power button guide once the pay support result
        // arrives.
        showDcpbGuide = intent.getBooleanExtra("show_dcpb_guide", false);
        LogC.i(TAG, "showDCPBGuide: " + showDcpbGuide);

        showConvinceGuide();
    }

    /**
     * Opens the intelligent card guide at most once per instance, and only when the preference
     * flag is set. The activity is registered with SetDefaultCardActivity before the guide starts.
     */
    private void showConvinceGuide() {
        LogC.i(TAG, "showConvinceSettingGuide begin isShowGuide = " + isGuideShown);
        if (isGuideShown) {
            return;
        }

        if (!UserCenterPreferences.getInstance(this)
            .getValue("is_show_intelligent_card_guide", false)) {
            return;
        }

        SetDefaultCardActivity.setConvinceSettingActivity(this);
        Intent intentIntelligentGuide = new Intent(this, IntelligentCardGuideActivity.class);
        intentIntelligentGuide.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentIntelligentGuide.putExtra("intent_shadow_type_flag", 3);
        SafeStartActivityUtil.startActivity(this, intentIntelligentGuide);

        isGuideShown = true;
    }

    private void showDcpbShadowPage(boolean isShowHwpayView, boolean isShowCardSetView) {
        LogC.i(TAG, "showDCPBShadowPage begin", false);
        // Because the flag is static, a second instance in the same process returns here even if
        // its own intent asks for the guide.
        if (dcpbShadowShown) {
            return;
        }

        // The guide only calls back a registered ConvinceSettingManager; this screen has none, so
        // any stale one is cleared and the switch is re-read in onResume. REORDER_TO_FRONT brings
        // an existing guide instance forward instead of stacking a new one.
        OpenDCPBGuideActivity.setConvinceSettingManager(null);
        Intent dcpbIntent = new Intent(this, OpenDCPBGuideActivity.class);
        dcpbIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        dcpbIntent.putExtra("show_default_card", isShowCardSetView);
        dcpbIntent.putExtra("is_huawei_pay", isShowHwpayView);
        startActivity(dcpbIntent);
        dcpbShadowShown = true;
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only isLoggingOut is saved. The card flags and business map are rebuilt by the queries
        // started on each creation and resume.
        outState.putBoolean("isloggingOut", isLoggingOut);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The ali switch state and app message preference are read again after returning to the
        // screen, and the pay app messages are queried again so PaySettingHandler can compare
        // them.
        convinceUtil.aliSwitchState = paySettingPreferences.getValue("aliSwitch", true);
        supportPayAppMsg = paySettingPreferences.getValue("supportPayAppMsg", "");
        if (payAppMsgImpl != null) {
            payAppMsgImpl.queryPayAppMsg(null,
                convinceUtil.setPaySettingHandler(paySettingHandler), true);
        }
    }

    @Override
    public void onResume() {
        LogC.i(TAG, "onResume", false);
        super.onResume();

        // The switch is assigned only for owners in initDoubleClickPowerBtn, so the null check
        // covers the non-owner case. The system value is read on each resume.
        if (doubleClickPowerSwitch != null) {
            boolean value = DoubleClickPowerBtnUtil.getDoubleClickPowerBtnStatus(this);
            doubleClickPowerSwitch.setChecked(value);
        }

        // initDefaultCardHint handles China and logged-out users, while refreshOverseaDefaultCard
        // handles logged-in users outside China. Each returns without changes in the other's case.
        initDefaultCardHint();
        refreshOverseaDefaultCard();
        // 28 and 29 are the success and failure messages handled in handleViewMessage
        WalletCommonCheckAuthManager.getInstance(this).obtainUserConfigFromServer(handler, 28, 29);
        // Starts the payable card query whose result comes back through queryPayableCardCallback
        // or queryPayableError.
        LogicApiFactory.createCardManager(this).queryPayableCards(this);
        convinceUtil.enableFingerprintIfReady();
        // The login check is skipped once right after recreation, and the flag is cleared so later
        // resumes run the check again.
        if (!skipLoginCheck) {
            checkLoginOnResume();
        }
        skipLoginCheck = false;
    }

    /**
     * The decision for the beacon switch belongs to BeaconPermissionManager. It receives the
     * button itself along with the requested state.
     */
    private void checkWhere(CompoundButton compoundButton, boolean isChecked) {
        LogC.i(TAG, "checkWhere--->" + isChecked + "<----", false);

        BeaconPermissionManager beaconPermissionManager =
            BeaconPermissionManager.getInstance(ConvinceSettingActivity.this);
        beaconPermissionManager.checkBeaconSwitchStatus(compoundButton, isChecked);
    }

    /**
     * If the beacon control status is off, the row and its line are hidden and no listener is
     * attached, so the switch is never handled.
     */
    private void showBeaconSwitchView() {
        boolean isBeaconInWhileList = BeaconModelControlManager.getBeaconControlStatus(this);

        if (isBeaconInWhileList) {
            beaconAreaLayout.setVisibility(View.VISIBLE);
            beaconAreaLine.setVisibility(View.VISIBLE);
            updateBeaconSwitchState();
            setBeaconListener();
        } else {
            beaconAreaLayout.setVisibility(View.GONE);
            beaconAreaLine.setVisibility(View.GONE);
        }

        LogC.i(TAG, "showBeaconSwitchView(): isBeaconInWhileList is " + isBeaconInWhileList, false);
    }

    private void setBeaconListener() {
        beaconSwitch.setOnCheckedChangeListener(beaconSwitchListener);
    }

    private void updateBeaconSwitchState() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        boolean isBeaconOpened = UserCenterPreferences.getInstance(ConvinceSettingActivity.this)
            .getValue("beacon_switch_sp_key", false);

        // The switch shows on only when Bluetooth is enabled, the saved beacon flag is true and
        // hasLocationPermission passes. Any missing condition shows it off without changing the
        // stored flag.
        if (bluetoothAdapter.isEnabled() && isBeaconOpened && hasLocationPermission()) {
            beaconSwitch.setChecked(true);
        } else {
            beaconSwitch.setChecked(false);
        }
    }

    private void updateGeofenceSwitchState() {
        // Same pattern as the beacon switch: the saved allowGeofencingNotice flag together with
        // location permission and GPS decide the checked state.
        if (UserCenterPreferences.getInstance(mContext).getValue("allowGeofencingNotice", false) && hasLocationPermission()) {
            geofenceSwitch.setChecked(true);
        } else {
            geofenceSwitch.setChecked(false);
        }
    }

    /**
     * Needs fine location and GPS turned on. On Android 10 (API 29, Q) and later it also needs
     * background location. Example: on API 28 with fine location granted and GPS on, this returns
     * true without the background permission.
     */
    private boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            == PackageManager.PERMISSION_GRANTED) && WalletLocationManager.isGpsLocationOpened(mContext)) {
            return true;
        }
        return false;
    }

    private void checkGeofence(CompoundButton compoundButton, boolean isChecked) {
        LogC.i(TAG, "checkWhere--->" + isChecked + "<----", false);
        WalletCommonCheckAuthManager walletCommonCheckAuthManager = WalletCommonCheckAuthManager.getInstance(mContext);
        // The new state is handed to the auth manager under the allowGeofencingNotice key,
        // together with the button, and then reported to analytics.
        walletCommonCheckAuthManager.setGeographySwitchCloudStatus(this, compoundButton, true, "allowGeofencingNotice", isChecked);

        SwitchReportManager.reportSwitchBi(this, "geofence_switch_bi_report_eventid", isChecked);
    }

    private void setGeofenceListener() {
        geofenceSwitch.setOnCheckedChangeListener(geofenceSwitchListener);
    }

    /**
     * Run after a successful login. The swipe tip resource from convinceUtil goes into the wallet
     * info query, whose result arrives in onWalletInfoQuerySuccess or onWalletInfoQueryFail.
     */
    private void reloadWalletInfo() {
        queryWalletInfo(mInitParams.getAccountId(), convinceUtil.getSwipeTipResId());
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        // Once wallet info is loaded, the held-back click is replayed and fingerprint is enabled
        // if it is ready.
        super.onWalletInfoQuerySuccess();
        cancelProgress();
        performPendingClick();
        convinceUtil.enableFingerprintIfReady();
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        super.onWalletInfoQueryFail(errorCode);
        LogC.w(TAG, "onWalletInfoQueryFail, the errorCode is" + errorCode, false);
        cancelProgress();
        // The held-back click is dropped so a later success cannot replay a stale tap.
        pendingView = null;
        checkServiceOverLoad(errorCode, getResources().getString(R.string.unobtain_settinginfo));
    }

    @Override
    public void onWalletNewAuthSuccess() {
        LogC.w(TAG, TAG + " onWalletNewAuthSuccess ", false);
        super.onWalletNewAuthSuccess();
        // After a new authorization succeeds, the pay password verification dialog follows at
        // once.
        showVerifyPayPass(mInitParams.getAccountId(), null, false);
    }

    @Override
    public void onWalletNewAuthFail(String errorCode) {
        LogC.e(TAG, TAG + " onWalletNewAuthFail errorCode : " + errorCode, true);
        super.onWalletNewAuthFail(errorCode);
        checkServiceOverLoad(errorCode, getResources().getString(R.string.unobtain_settinginfo));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Queued messages are removed so none reach a destroyed activity. Messages posted
            // later are dropped by the weak reference check.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews() {
        updateTitle();

        // Outside China, on a phone that is neither a pay phone nor HCE-capable, the whole card
        // evoke section is removed.
        if (!AccountComonUtil.isChina() && !CommonUtil.isHuaweiPayPhone() && !CommonUtil
            .isSupportHCE()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.card_evoke_way_setting_layout);
            linearLayout.setVisibility(View.GONE);
        }

        hwpaySettingsLayout = (LinearLayout) findViewById(R.id.hwpay_settings_layout);

        cardLine = findViewById(R.id.cardLine);
        swipeShortcutLayout = (RelativeLayout) findViewById(R.id.swipe_shortcut_layout);
        payLayout = (LinearLayout) findViewById(R.id.pay_setting_relative_layout);
        shortcutTip = (TextView) findViewById(R.id.shortcut_tip);

        // Starts the asynchronous pay support query. Its result reaches onQueryResult and then
        // run(), which fills the rows hidden further down.
        setHwpayView();
        hwpaySettingsLayout.setOnClickListener(this);

        whereLayout = (LinearLayout) findViewById(R.id.ll_notify_where);
        geofenceSwitch = (Switch) findViewById(R.id.check_where);
        detailUseText = (TextView) findViewById(R.id.tv_detail_use);
        initGeofenceView();

        if (this.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            ViewGroup reverseView = (ViewGroup) findViewById(R.id.setting_root_view);
            UIUtil.setPadPageOffset(this, reverseView, true);
        }

        rootView = (RelativeLayout) findViewById(R.id.conv_pay_activity_setting_rootview);
        if (this.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootView, true);
        }

        busCardShortcutLayout =
            (RelativeLayout) findViewById(R.id.set_buscard_shortcut_layout_click);
        busCardShortcutLayout.setOnClickListener(this);
        bankCardShortcutLayout =
            (RelativeLayout) findViewById(R.id.set_bankcard_shortcut_layout_click);
        bankCardShortcutLayout.setOnClickListener(this);

        accessCardShortcutLayout =
            (RelativeLayout) findViewById(R.id.set_accesscard_shortcut_layout_click);
        accessCardShortcutLayout.setOnClickListener(this);

        whiteCardShortcutLayout =
                (RelativeLayout) findViewById(R.id.set_whitecard_shortcut_layout_click);
        whiteCardShortcutLayout.setOnClickListener(this);

        payAiLayout = (RelativeLayout) findViewById(R.id.pay_setting_ai_layout);
        payAiSwitch = (Switch) findViewById(R.id.pay_ai_setting_switch);
        payAiSwitchLayout = (RelativeLayout) findViewById(R.id.pay_ai_setting_switch_layout);
        cardTipsLayout = (LinearLayout) findViewById(R.id.set_card_tips_layout);

        beaconAreaLayout = (RelativeLayout) findViewById(R.id.beacon_area_layout);
        beaconAreaLine = findViewById(R.id.beacon_area_line_view);

        beaconSwitch = (Switch) findViewById(R.id.beacon_switch);

        aiChooseCardLayout = (RelativeLayout) findViewById(R.id.ai_choose_card_setting_layout);
        aiChooseCardSwitchLayout =
            (RelativeLayout) findViewById(R.id.ai_choose_card_setting_switch_layout);
        aiChooseCardSwitch = (Switch) findViewById(R.id.ai_choose_card_setting_switch);
        aiChooseCardSwitchLayout.setOnClickListener(this);

        divideLine = findViewById(R.id.divideLine_1);
        initDoubleClickPowerBtn();
        // The AI layouts start hidden and are shown only if first_open_ai_up was stored by an
        // earlier showAiUploadLayout. The switch then reflects pay_ai_upload_enable, which is
        // written back with the same value.
        payAiLayout.setVisibility(View.GONE);
        cardTipsLayout.setVisibility(View.GONE);
        if (UserCenterPreferences.getInstance(this)
            .getValue("first_open_ai_up", false)) {
            payAiLayout.setVisibility(View.VISIBLE);
            cardTipsLayout.setVisibility(View.VISIBLE);
            if (UserCenterPreferences.getInstance(this)
                .getValue("pay_ai_upload_enable", false)) {
                payAiSwitch.setChecked(true);
                UserCenterPreferences.getInstance(this)
                    .setValue("pay_ai_upload_enable", true);
            } else {
                payAiSwitch.setChecked(false);
                UserCenterPreferences.getInstance(this)
                    .setValue("pay_ai_upload_enable", false);
            }
        }
        // This reads hasPayableCard before any support result has arrived. run() shows
        // aiChooseCardLayout again once a result reports a payable card.
        if (!AccountComonUtil.isChina() || !hasPayableCard) {
            aiChooseCardLayout.setVisibility(View.GONE);
            payAiLayout.setVisibility(View.GONE);
            cardTipsLayout.setVisibility(View.GONE);
        }
        // restore the saved state of the AI card choosing switch
        if (UserCenterPreferences.getInstance(this)
            .getValue("ai_choose_card_setting_enable", false)) {
            // The AI card choice switch is restored from the stored preference. Later taps go
            // through toggleAiChooseCard, which writes the preference again.
            aiChooseCardSwitch.setChecked(true);
        } else {
            aiChooseCardSwitch.setChecked(false);
        }
        payAiSwitchLayout.setOnClickListener(this);
        // All shortcut rows and the pay settings block start GONE. Only the query results and
        // handler messages make them visible again.
        hwpaySettingsLayout.setVisibility(View.GONE);
        cardLine.setVisibility(View.GONE);
        swipeShortcutLayout.setVisibility(View.GONE);
        shortcutTip.setVisibility(View.GONE);
        busCardShortcutLayout.setVisibility(View.GONE);
        accessCardShortcutLayout.setVisibility(View.GONE);
        whiteCardShortcutLayout.setVisibility(View.GONE);
        bankCardShortcutLayout.setVisibility(View.GONE);

        busCardShortcutStatus = (CheckedTextView) findViewById(R.id.set_buscard_shortcut_status);
        // Each status view passes its clicks to onClick, so it goes through the same debounce and
        // id dispatch as its row.
        busCardShortcutStatus
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConvinceSettingActivity.this.onClick(v);
                }
            });
        busCardShortcutArrow = (ImageView) findViewById(R.id.set_buscard_shortcut_arrow);
        busCardShortcutArrow.setOnClickListener(this);

        accessCardShortcutStatus =
            (CheckedTextView) findViewById(R.id.set_accesscard_shortcut_status);
        accessCardShortcutStatus
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConvinceSettingActivity.this.onClick(v);
                }
            });
        accessCardShortcutArrow = (ImageView) findViewById(R.id.set_accesscard_shortcut_arrow);
        accessCardShortcutArrow.setOnClickListener(this);

        whiteCardShortcutStatus =
                (CheckedTextView) findViewById(R.id.set_whitecard_shortcut_status);
        whiteCardShortcutStatus
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConvinceSettingActivity.this.onClick(v);
                    }
                });
        whiteCardShortcutArrow = (ImageView) findViewById(R.id.set_whitecard_shortcut_arrow);
        whiteCardShortcutArrow.setOnClickListener(this);

        bankCardShortcutStatus = (CheckedTextView) findViewById(R.id.set_bankcard_shortcut_status);
        bankCardShortcutStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvinceSettingActivity.this.onClick(v);
            }
        });
        bankCardShortcutArrow = (ImageView) findViewById(R.id.set_bankcard_shortcut_arrow);
        bankCardShortcutArrow.setOnClickListener(this);

        // The launch intent is applied to the four status views. onNewIntent repeats this for
        // later intents.
        convinceUtil.handleIntentInfo(getIntent(), busCardShortcutStatus, bankCardShortcutStatus,
            accessCardShortcutStatus, whiteCardShortcutStatus);

        // The overseas check replies through the shared handler.
        convinceUtil.checkOverseasCountry(handler);
        judgeShowSupportBusinessBtn();

        initDefaultCardHint();

        // pad adapt
        View cardEvokeLine = findViewById(R.id.card_evoke_way_divider);
        // On pad devices the evoke section divider is hidden and the listed sections get zero
        // padding through the adapter helper.
        if (WidgetBuilder.isPadDevice(mContext)) {
            cardEvokeLine.setVisibility(View.GONE);
        }

        LinearLayout normalCardLayout = (LinearLayout) findViewById(R.id.ll_default_layout);
        LinearLayout evokeCardLayout = (LinearLayout) findViewById(R.id.ll_evoke_layout);
        LinearLayout openCardLayout = (LinearLayout) findViewById(R.id.ll_ai_layout);
        TextView shortcutTip = (TextView) findViewById(R.id.swipe_shortcut_tip);
        LinearLayout shortcutLayout = (LinearLayout) findViewById(R.id.ll_shortcut);

        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(normalCardLayout, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(evokeCardLayout, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(payLayout, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(openCardLayout, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(cardTipsLayout, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(payAiLayout, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(shortcutTip, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(shortcutLayout, 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(beaconAreaLayout, 0, 0, 0, 0);
    }

    /**
     * Returns null when there is no default card or no logged-in user id. Bus cards (group 2) and
     * cards without a user id are always returned. Any other card is returned only if its user id
     * matches. Example: a group-1 card owned by another user gives null.
     */
    private BaseCardInfo getDefaultCard() {
        BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(mContext);
        if (defaultCard == null) {
            LogC.i(TAG, "setDefaultCardName, get default card failed");
            return null;
        }

        // do not display default card if the userid of current
        // logined account is not the same with default card's userId for payment and ac card
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (StringUtil.isEmpty(userId, true)) {
            LogC.i(TAG, "current userId is empty, do not display");
            return null;
        }

        if (defaultCard.getCardGroupType() == 2) {
            LogC.i(TAG, "bus card display not denpend on default card userId");
            return defaultCard;
        }

        if (TextUtils.isEmpty(defaultCard.getUserid())) {
            LogC.i(TAG, "other type card display when default card userId is null");
            return defaultCard;
        }

        if (!userId.equals(defaultCard.getUserid())) {
            LogC.i(TAG, "current userId is not the same with default card, do not display");
            return null;
        } else {
            return defaultCard;
        }
    }

    /**
     * Runs only for logged-in users outside China. Because && binds tighter than ||, the test
     * reads (group 4 and access supported) or group 6. A card matching neither leaves the name
     * unchanged and posts nothing.
     */
    private void refreshOverseaDefaultCard() {
        if (AccountManager.getInstance().hasLoginHWAccount(mContext) && !AccountComonUtil
            .isChina()) {
            defaultCardInfo = getDefaultCard();
            if (defaultCardInfo != null) {
                boolean isSupportAccessCard = WalletCardViewQueryManager
                    .isSupportAccessCard(mContext, supportBusinessData, hasPayableCard, "");
                if (defaultCardInfo.getCardGroupType() == 4
                    && isSupportAccessCard
                    || defaultCardInfo.getCardGroupType() == 6) {
                    // The name shown is the card's getFpanFour value.
                    defaultCardNameText = defaultCardInfo.getFpanFour();
                    // 1015: refresh the default card hint views
                    handler.sendEmptyMessage(1015);
                }
            } else {
                hideDefaultCardName();
            }
        }
    }

    /**
     * 功能描述 : 显示的默认卡隐藏后，defaultCardNameText置空
     */
    private void hideDefaultCardName() {
        LogC.i(TAG, "hidenDefaultCardNameView");
        // Clearing the name and restoring the plain hint go through 1015, so the views update on
        // the main thread even when this runs on the pool thread.
        defaultCardNameText = "";
        defaultCardHint = getString(R.string.wt_default_card_setting_hint1);
        handler.sendEmptyMessage(1015);
    }

    /**
     * 功能描述 : 刷新默认卡ui
     */
    private void initDefaultCardHint() {
        // The views are looked up again on each call because onResume calls this method, not just
        // initViews.
        defaultSettingHint = (TextView) findViewById(R.id.pay_huawei_default_setting_hint);
        defaultCardName = (TextView) findViewById(R.id.pay_huawei_default_card_name);

        defaultCardHint = getString(R.string.wt_default_card_setting_hint1);
        // Logged-in users outside China keep only the default hint here.
        // refreshOverseaDefaultCard, called right after in onResume, fills in their name.
        if (AccountManager.getInstance().hasLoginHWAccount(mContext) && !AccountComonUtil
            .isChina()) {
            return;
        }

        // 已开启智能选卡,模拟显示卡片名称
        boolean isSwitchOn = IntelligentSwitchCardUtil.isSwitchOn(mContext);
        // With intelligent card switching on, a fixed hint and name replace the real card, and no
        // lookup is done.
        if (isSwitchOn) {
            defaultCardHint = getString(R.string.wt_default_card_setting_hint_smart);
            defaultCardNameText =
                getString(R.string.hi_intelligent_card_selection_name1);
            handler.sendEmptyMessage(1015);
        } else {
            // The lookup reads the card database, so it runs on the pool thread, and every result
            // is handed back through message 1015.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LogC.i(TAG, "Eid need to check service status", false);
                    BaseCardInfo baseCardInfo = getDefaultCard();
                    if (baseCardInfo == null) {
                        LogC.i(TAG, "setDefaultCardName, get default card failed");
                        hideDefaultCardName();
                        return;
                    }

                    if (baseCardInfo.getCardGroupType() == 4
                        || baseCardInfo.getCardGroupType() == 6) {
                        // Just show last 4 number ,the same as payment cards
                        if (OverseaWhiteCardUtils.isParkCard(baseCardInfo.getIssuerId())
                            && baseCardInfo instanceof TACardInfo) {
                            TACardInfo taCardInfo = (TACardInfo) baseCardInfo;
                            String passId = taCardInfo.getProductId();
                            String passType = new IPassManagerImpl()
                                .getPassTypeBySrcPassType(taCardInfo.getPassTypeId());
                            PassDataInfo passDataInfo = WhiteCardUtils.getPassData(passType, passId);
                            if (passDataInfo != null) {
                                String parkPassName = PassGlobalizationUtil
                                    .getLanguageByPassFields(passDataInfo.getFields(), "merchantName",
                                        "commonField", "value");
                                defaultCardNameText = parkPassName;
                            }
                        } else {
                            defaultCardNameText = baseCardInfo.getFpanFour();
                        }
                        handler.sendEmptyMessage(1015);
                        return;
                    }

                    // show eID card
                    if (baseCardInfo.getCardGroupType() == 3) {
                        defaultCardNameText = getString(R.string.id_electronic_card_eid);
                        handler.sendEmptyMessage(1015);
                        return;
                    }

                    // Other cards as ordinary payment cards
                    CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(mContext)
                        .queryCardProductInfoById(baseCardInfo.getProductId());
                    // If the product is not found, the message still goes out, so the views keep
                    // the previously set name.
                    if (productInfo == null) {
                        LogC.e(TAG,
                            "setDefaultCardName, queryCardProductInfoById failed."
                                + "productId=" + baseCardInfo.getProductId());
                        handler.sendEmptyMessage(1015);
                        return;
                    }
                    defaultCardNameText = productInfo.getProductName();
                    handler.sendEmptyMessage(1015);
                }
            };
            ThreadPoolManager.getInstance().execute(runnable);
        }
    }

    private void initGeofenceView() {
        String romVersion =
            UserCenterPreferences.getInstance(mContext).getValue("geofence_rom_version", "");
        // The geofence row appears only outside China, when oversea passes are supported, when one
        // package is at least version 40002310 or another is installed, and when the device passes
        // the honor or ROM version check.
        boolean isSupportOverseaPass = !AccountComonUtil.isChina()
            && OverseaWalletPassUtil.isOverseaPassSupported(this)
                && (PackageUtil.getVersionCode(this, "com.huawei.hwid") >= 40002310 || PackageUtil
                .isAppInstalled(this, "com.huawei.hms")) && (WidgetBuilder.isHonor()
                || EMUIBuildUtil.compareRomVer(EMUIBuildUtil.EMUI_ROM_VERSION, romVersion));
        if (isSupportOverseaPass) {
            whereLayout.setVisibility(View.VISIBLE);
            setGeofenceLinkText();
        }
    }

    private void setGeofenceLinkText() {
        String privateStr =
            getString(R.string.hw_setting_where_can_use_detail_here_new_global);
        String allStr =
            getString(R.string.hw_setting_where_can_use_detail_new_global, privateStr);

        SpannableString spannable = new SpannableString(allStr);
        // The link text must contain privateStr. If it did not, indexOf would give -1 and setSpan
        // would reject the range.
        int privateStrIndex = allStr.indexOf(privateStr);
        int privateEndIndex = privateStrIndex + privateStr.length();

        ForegroundColorSpan privateColorSpan = new ForegroundColorSpan(
            getResources().getColor(R.color.emui_functional_blue));
        spannable.setSpan(privateColorSpan, privateStrIndex, privateEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannable.setSpan(underlineSpan, privateStrIndex, privateEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same start and end pair goes to the touch listener, so only taps inside the colored
        // span open the privacy policy page.
        int[] arrIndex = new int[]{privateStrIndex, privateEndIndex};

        LicenseClickUtil.TvAgreeOnTouchListener privateSpanListener =
            new LicenseClickUtil.TvAgreeOnTouchListener(detailUseText, this,
                new ClickCallBack() {
                    @Override
                    public void onProtocolClick() {
                        LogC.i(TAG, " performProtocolClick start ", false);
                        boolean isChinaCountry = LicenseCommonUtil.isChinaCountry(
                            ConvinceSettingActivity.this);
                        LogC.i(TAG, " performPrivateClick isChinaCountry : " + isChinaCountry,
                            false);
                        WebViewActivityUtil
                            .startWalletPrivacyPolicyPage(ConvinceSettingActivity.this);
                        LogC.i(TAG, " performPrivateClick end ", false);
                    }
                }, spannable, arrIndex);
        detailUseText.setOnTouchListener(privateSpanListener);
        detailUseText.setText(spannable);
        detailUseText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    private void initDoubleClickPowerBtn() {
        LogC.i(TAG, "initDoubleClickPowerBtnSettings", false);
        doubleClickPowerBtnLayout = (RelativeLayout) findViewById(
            R.id.double_click_power_btn_settings_layout);

        // The click listener is set before the checks. Rows hidden later simply cannot receive
        // taps.
        doubleClickPowerBtnLayout.setOnClickListener(this);
        if (!ProductConfigUtil.isOwner()) {
            LogC.i(TAG, "initDoubleClickPowerBtnSettings, not owner", false);
            doubleClickPowerBtnLayout.setVisibility(View.GONE);
        } else {
            if (PhoneFeatureUtil.isSupportDoubleClikcPowerBtn()) {
                // In China or with HCE the row shows directly. Otherwise an overseas support query
                // decides asynchronously through setDoubleClickVisible.
                if (AccountComonUtil.isChina() || CommonUtil.isSupportHCE()) {
                    LogC.i(TAG, "initDoubleClickPowerBtnSettings, china support double click power btn", false);
                    doubleClickPowerBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    LogC.i(TAG, "initDoubleClickPowerBtnSettings, "
                            + "Overseas to check whether double-click the power button is supported according to the business support situation", false);
                    new DoubleClickPowerOverseasSupportQueryManager(this)
                            .queryForShowView(new CallBack<Boolean>() {
                                @Override
                                public void onResult(Boolean status) {
                                    setDoubleClickVisible(status);
                                }
                            });
                }
            } else {
                LogC.i(TAG, "initDoubleClickPowerBtnSettings, not support double click power btn",
                    false);
                doubleClickPowerBtnLayout.setVisibility(View.GONE);
            }

            // Only owners get the switch reference, which is why onResume checks it for null.
            doubleClickPowerSwitch = (Switch) findViewById(R.id.double_click_power_btn_switch);

            boolean value = DoubleClickPowerBtnUtil.getDoubleClickPowerBtnStatus(this);
            doubleClickPowerSwitch.setChecked(value);
        }
    }

    private void setDoubleClickVisible(final Boolean status) {
        doubleClickPowerBtnLayout.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    private void initPaySettings() {
        paySettingHandler = new PaySettingHandler(this);
        paySettingPreferences = PaySettingPreferences.getInstance(this);
        // Loads stored state before the views use it. updateGeofenceSwitchState runs before the
        // listener is attached in onCreate, and initAiUpload starts the model dictionary query.
        convinceUtil.aliSwitchState = paySettingPreferences
                .getValue("aliSwitch", true);
        supportPayAppMsg = paySettingPreferences.getValue("supportPayAppMsg", "");

        updateGeofenceSwitchState();
        initAiUpload();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.i(TAG, TAG + " onNewIntent", false);
        convinceUtil.handleIntentInfo(intent, busCardShortcutStatus, bankCardShortcutStatus,
            accessCardShortcutStatus, whiteCardShortcutStatus);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.i(TAG, TAG + " onStart isHuaweiPayPhone:" + CommonUtil.isHuaweiPayPhone(), false);
    }

    @Override
    public void onClick(View v) {
        // The three switch rows skip the debounce so quick toggles are not lost; any other click
        // within 500 ms of the previous one is dropped.
        if (!isSwitchLayoutClick(v) && isFastDoubleClick()) {
            LogC.e(TAG, "isFastDoubleClick" + isFastDoubleClick(), false);
            return;
        }
        if (R.id.set_buscard_shortcut_layout_click == v.getId() || R.id.set_buscard_shortcut_status == v.getId()) {
            handleBuscardLayoutClick();
        } else if (R.id.set_bankcard_shortcut_layout_click == v.getId() || R.id.set_bankcard_shortcut_status == v.getId()) {
            handleBankcardLayoutClick();
        } else if (R.id.set_accesscard_shortcut_layout_click == v.getId() || R.id.set_accesscard_shortcut_status == v.getId()) {
            addAccessCardShortcut();
        } else if (R.id.set_whitecard_shortcut_layout_click == v.getId() || R.id.set_whitecard_shortcut_status == v.getId()) {
            addWhiteCardShortcut();
        } else if (R.id.double_click_power_btn_settings_layout == v.getId()) {
            handleDoubleClickPowerBtnSwitchClick();
        } else if (R.id.hwpay_settings_layout == v.getId()) {
            WalletMineHiAnalyticsUtil
                .reportWalletMineItemClickAction(mContext, getClass().getName(), 1,
                    "click convince setting set default card item", 0,
                    "Wallet ConvinceSetting, click convince setting set default card item",
                    "wallet_mine_convince_setting");
            convinceUtil.openDefaultCardSetting(false);
        } else {
            // Ids not matched above need a network connection before doClick dispatches them.
            // Without one, the click ends with a toast.
            if (!Util.isNetworkAvailable(mContext)) {
                showToast(R.string.huaweipay_network_error);
                return;
            }
            doClick(v);
        }
    }

    /**
     * Compares with the previous call and always stores the new time. Example: clicks at 1000 ms
     * and 1300 ms are 300 apart, so the second returns true; a third at 1900 ms is 600 after the
     * second and passes.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        lastClickTime = time;
        if (timeD < 500) {
            LogC.i(TAG, "Double Click Time is " + timeD, false);
            return true;
        }
        return false;
    }

    private boolean isSwitchLayoutClick(View v) {
        int id = v.getId();
        return id == R.id.ai_choose_card_setting_switch_layout
            || id == R.id.double_click_power_btn_settings_layout
            || id == R.id.pay_ai_setting_switch_layout;
    }

    private void addAccessCardShortcut() {
        WalletMineHiAnalyticsUtil
            .reportWalletMineItemClickAction(mContext, getClass().getName(), 5,
                "click convince setting set accessCard shortcut", 0,
                "Wallet ConvinceSetting, click convince setting set accessCard shortcut",
                "wallet_mine_convince_setting");
        // Without an access card in the latest list, the setup-failed dialog is shown instead of
        // adding a shortcut.
        if (!hasAccessCard) {
            convinceUtil.showSetupFailedDialog(
                getString(R.string.swipe_shortcut_setting_accesscard_failed_msg2),
                4);
        } else {
            handler.removeMessages(CHECK_ACCESS_CARD_SHORTCUT_CREATE);
            handler.removeMessages(CHECK_ACCESS_CARD_SHORTCUT_DELETE);
            // convinceUtil.shortcutIntent is shared by all four shortcut types, so each click
            // writes its own card_group and launch_type before adding.
            convinceUtil.shortcutIntent.putExtra("card_group", 4);
            convinceUtil.shortcutIntent.putExtra("launch_type", 4);
            convinceUtil.addShortcutIfAbsent("shortcut_swipe_accesscard",
                convinceUtil.accessCardTitle, convinceUtil.shortcutIntent,
                R.drawable.ic_cardpackage_shortcut);
        }
    }

    private void addWhiteCardShortcut() {
        WalletMineHiAnalyticsUtil
                .reportWalletMineItemClickAction(mContext, getClass().getName(), 6,
                        "click convince setting set oneCard shortcut", 0,
                        "Wallet ConvinceSetting, click convince setting set oneCard shortcut",
                        "wallet_mine_convince_setting");
        // The white card path has no card check; it always tries to add the shortcut, with the
        // extra pass_group value.
        handler.removeMessages(CHECK_WHITE_CARD_SHORTCUT_CREATE);
        handler.removeMessages(CHECK_WHITE_CARD_SHORTCUT_DELETE);
        convinceUtil.shortcutIntent.putExtra("card_group", 6);
        convinceUtil.shortcutIntent.putExtra("pass_group", "card_allpowerful");
        convinceUtil.shortcutIntent.putExtra("launch_type", 6);
        convinceUtil.addShortcutIfAbsent("shortcut_swipe_whitecard",
                convinceUtil.defaultCardTips, convinceUtil.shortcutIntent,
                R.drawable.ic_shortcutwhitecard);
    }

    public void handleBuscardLayoutClick() {
        WalletMineHiAnalyticsUtil
            .reportWalletMineItemClickAction(mContext, getClass().getName(), 4,
                "click convince setting set busCard shortcut", 0,
                "Wallet ConvinceSetting, click convince setting set busCard shortcut",
                "wallet_mine_convince_setting");
        // Same flow as the access card: the bus flag from the latest card list decides between the
        // failed dialog and adding shortcut_swipe_buscard.
        if (!hasBusCard) {
            convinceUtil.showSetupFailedDialog(getString(R.string.swipe_shortcut_setting_buscard_failed_msg),
                2);
        } else {
            handler.removeMessages(CHECK_BUS_CARD_SHORTCUT_CREATE);
            handler.removeMessages(CHECK_BUS_CARD_SHORTCUT_DELETE);
            convinceUtil.shortcutIntent.putExtra("card_group", 2);
            convinceUtil.shortcutIntent.putExtra("launch_type", 2);
            convinceUtil.addShortcutIfAbsent("shortcut_swipe_buscard",
                convinceUtil.transitCardTitle, convinceUtil.shortcutIntent,
                R.drawable.ic_shortcutbus);
        }
    }

    public void handleBankcardLayoutClick() {
        WalletMineHiAnalyticsUtil
            .reportWalletMineItemClickAction(mContext, getClass().getName(), 3,
                "click convince setting set bankCard shortcut", 0,
                "Wallet ConvinceSetting, click convince setting set bankCard shortcut",
                "wallet_mine_convince_setting");
        // Same flow for bank cards, using hasBankCard and the shortcut_swipe_bankcard key.
        if (!hasBankCard) {
            convinceUtil.showSetupFailedDialog(getString(R.string.swipe_shortcut_setting_bankcard_failed_msg),
                1);
        } else {
            handler.removeMessages(CHECK_BANK_CARD_SHORTCUT_DELETE);
            handler.removeMessages(CHECK_BANK_CARD_SHORTCUT_CREATE);
            convinceUtil.shortcutIntent.putExtra("card_group", 1);
            convinceUtil.shortcutIntent.putExtra("launch_type", 1);
            convinceUtil.addShortcutIfAbsent("shortcut_swipe_bankcard",
                convinceUtil.bankCardTitle, convinceUtil.shortcutIntent,
                R.drawable.ic_shortcutbank);
        }
    }

    /**
     * Reached only after the debounce and network checks in onClick. Ids not listed here are
     * ignored.
     */
    private void doClick(View v) {
        LogC.d(TAG, TAG + " doClick ", false);
        switch (v.getId()) {
            case R.id.pay_password_layout:
                processPayPassword();
                break;
            case R.id.phone_bill_layout:
                Intent intentPhone = new Intent(this, PhoneBillSettingActivity.class);
                ParamsEncryptUtil.setInitParamsToIntent(intentPhone, mInitParams);
                startActivity(intentPhone);
                break;
            case R.id.ai_choose_card_setting_switch_layout:
                toggleAiChooseCard();
                break;
            case R.id.pay_ai_setting_switch_layout:
                toggleAiUpload();
                break;
            default:
                break;
        }
    }

    public void handleDoubleClickPowerBtnSwitchClick() {
        // The switch flips only if the system setter reports success. Closing it also records in
        // preferences that the power button guide is done.
        if (doubleClickPowerSwitch.isChecked()) {
            boolean closeSwitch = DoubleClickPowerBtnUtil.setDoubleClickPowerBtnStatus(this, false);
            if (closeSwitch) {
                IntelligentCardGuideUtil.saveIntelligentCardStrToSP(this, "dcpb_guide_done", "1");
                IntelligentCardGuideUtil.saveIntelligentGuideDictToSP(this, "no_card_open_double_click_btn", "1");
                doubleClickPowerSwitch.setChecked(false);
            } else {
                LogC.e(TAG, "close double click power button fail", false);
            }

        } else {
            boolean openSwitch = DoubleClickPowerBtnUtil.setDoubleClickPowerBtnStatus(this, true);
            if (openSwitch) {
                doubleClickPowerSwitch.setChecked(true);
            } else {
                LogC.e(TAG, "open double click power button fail", false);
            }
        }
    }

    /**
     * Flips the visible switch and stores the matching preference in the same step, so the two
     * cannot get out of step here.
     */
    private void toggleAiChooseCard() {
        if (aiChooseCardSwitch.isChecked()) {
            aiChooseCardSwitch.setChecked(false);
            UserCenterPreferences.getInstance(this)
                .setValue("ai_choose_card_setting_enable", false);
        } else {
            aiChooseCardSwitch.setChecked(true);
            UserCenterPreferences.getInstance(this)
                .setValue("ai_choose_card_setting_enable", true);
        }
    }

    private void toggleAiUpload() {
        // Turning off is immediate. Turning on is reported and then depends on the location
        // permission in requestLocationAndEnableAi.
        if (payAiSwitch.isChecked()) {
            payAiSwitch.setChecked(false);
            SwitchReportManager.reportSwitchBi(this, "ai_switch_bi_report_eventid", false);
            UserCenterPreferences.getInstance(this)
                .setValue("pay_ai_upload_enable", false);
        } else {
            SwitchReportManager.reportSwitchBi(this, "ai_switch_bi_report_eventid", true);
            requestLocationAndEnableAi();
        }
    }

    private void initAiUpload() {
        LogC.i(TAG," getDcisDataFromServer ", false);
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("sysinfor");
        request.setItemName("aiSupportModel");
        request.setDefaultValue(null);
        // If the returned model list does not contain Build.MODEL, HAND_AI_UPLOAD shows the
        // layout. If it does, first_open_ai_up is cleared. A null result or a failure changes
        // nothing.
        PortDicsManager.getInstance(this).asyncQueryDics(request, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                LogC.i(TAG,"getDcisDataFromServer  onSuccess",false);
                if (o != null) {
                    if (!o.toString().contains(Build.MODEL)) {
                        handler.sendEmptyMessage(HAND_AI_UPLOAD);
                    } else {
                        UserCenterPreferences.getInstance(ConvinceSettingActivity.this).setValue("first_open_ai_up", false);
                    }
                }
            }
            @Override
            public void onFail(int i) {
                LogC.e(TAG,"getDcisDataFromServer  onFail",false);
            }
        });
    }

    private void showAiUploadLayout() {
        // The layout is shown only in China with a payable card. first_open_ai_up is still set, so
        // initViews shows the layout on the next creation.
        if (AccountComonUtil.isChina() && hasPayableCard) {
            payAiLayout.setVisibility(View.VISIBLE);
            cardTipsLayout.setVisibility(View.VISIBLE);
        }
        if (UserCenterPreferences.getInstance(this)
                .getValue("pay_ai_upload_enable", false)) {
            payAiSwitch.setChecked(true);
            UserCenterPreferences.getInstance(this)
                    .setValue("pay_ai_upload_enable", true);
        } else {
            payAiSwitch.setChecked(false);
            UserCenterPreferences.getInstance(this)
                    .setValue("pay_ai_upload_enable", false);
        }
        UserCenterPreferences.getInstance(this)
                .setValue("first_open_ai_up", true);
    }

    private void requestLocationAndEnableAi() {
        if (PermissionsUtil.hasPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            payAiSwitch.setChecked(true);
            UserCenterPreferences.getInstance(this)
                .setValue("pay_ai_upload_enable", true);
        } else {
            // The switch shows on while the request is pending, but the preference is written only
            // if permission is granted; a denial turns the switch back off.
            payAiSwitch.setChecked(true);
            PermissionsManager.getInstance().newRequestPermissions(
                new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(int[] havePermission) {
                        LogC.i(TAG, "onRequestPermissionsResult ", false);
                        if (havePermission != null && havePermission.length > 0
                            && havePermission[0] == PackageManager.PERMISSION_GRANTED) {
                            payAiSwitch.setChecked(true);
                            UserCenterPreferences.getInstance(ConvinceSettingActivity.this)
                                .setValue("pay_ai_upload_enable", true);
                        } else {
                            payAiSwitch.setChecked(false);
                            LogC.i(TAG, "no ACCESS_COARSE_LOCATION permission ", false);
                        }
                    }
                }, this, "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the NFC entrance continues to the default card setting or the
        // shortcut setting, depending on which request code started it.
        if (requestCode == DEFAULT_CARD_SETTING_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE && resultCode
            == RESULT_OK) {
            convinceUtil.openDefaultCardActivity(false);
        } else if (requestCode == SHORTCUT_CARD_SETTING_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE
            && resultCode == RESULT_OK) {
            convinceUtil.openShortcutSetting();
        } else {
            LogC.w(TAG, "onActivityResult:open nfc fail", false);
        }
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo arg0) {
        LogC.i(TAG, " onLoginHwAccountSuccess ", false);
        super.onLoginHwAccountSuccess(arg0);
        // After a successful login, wallet info is reloaded so the held-back click can run.
        reloadWalletInfo();
    }

    @Override
    public void onLoginHwAccountError(int arg0) {
        LogC.e(TAG, " onLoginHwAccountError " + arg0, true);
        super.onLoginHwAccountError(arg0);
    }

    /**
     * this activity title.
     */
    private void updateTitle() {
        // Logged-in users outside China get the general setting title; everyone else gets the
        // quick setting header.
        if (!AccountComonUtil.isChina() & AccountManager.getInstance().hasLoginHWAccount(this)) {
            setTitle(getResources().getString(R.string.general_setting));
        } else {
            showHead(R.string.mine_huawei_pay_quick_setting);
        }
    }

    private void processPayPassword() {
        LogC.d(TAG, " processPayPassword ", false);
        goToPayPassword();
    }

    /**
     * Logged in means the account manager reports a login and the stored account for this id has a
     * non-empty user id.
     */
    private boolean hasLoginAccount() {
        boolean hasLogin = AccountManager.getInstance().hasLoginHWAccount(this);
        AccountInfo accountInfo;
        if (hasLogin && (accountInfo = PayAccountManager.queryAccountInfo(mInitParams.getAccountId()))
            != null && !TextUtils.isEmpty(accountInfo.getUserId())) {
            hasLogin = true;
        } else {
            hasLogin = false;
        }

        LogC.i(TAG, " hasLogin " + hasLogin, false);
        return hasLogin;
    }

    private void goToPayPassword() {
        // With pay settings enabled the pay password screen opens directly; otherwise the account
        // password is checked first.
        if (convinceUtil.isPaySettingEnabled()) {
            Intent intent = new Intent(this, SettingPayPasswordActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
            startActivity(intent);
        } else {
            checkHuaweiIdPassword(mInitParams.getAccountId());
        }
    }

    private void performPendingClick() {
        if (pendingView != null) {
            // pendingView is cleared before onClick so the replay cannot run again, even if the
            // click is deferred a second time.
            View clickView = pendingView;
            pendingView = null;
            onClick(clickView);
        }
    }

    private void checkLoginOnResume() {
        // Finishes the screen only when a logout was in progress at save time and the account is
        // now gone.
        if (isLoggingOut && !hasLoginAccount()) {
            finish();
        }
        isLoggingOut = false;
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        LogC.d(TAG, " onAlertDialogPositiveClick ", false);
        super.onAlertDialogPositiveClick(dialogId);
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        // Declining the pay password error dialog opens pay password verification again.
        if (DIALOGFRAGMENT_WHAT_PAY_PASS_ERROR == dialogId) {
            showVerifyPayPassDialog();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        LogC.d(TAG, " onAlertDialogKeyBack ", false);
        super.onAlertDialogKeyBack(dialogId);
    }

    synchronized private void showVerifyPayPassDialog() {
        showVerifyPayPass(mInitParams.getAccountId(), null, false);
    }

    private void setFingerPrintPassword(String accountId, String password) {
        // The progress dialog stays until a handler message closes it, such as the turn-on failure
        // handled in handleTurnOnFailed.
        showProgress(getString(R.string.wallet_main_loading));
        convinceUtil.setFingerprintPassword(accountId, password, handler);
    }

    private void setHwpayView() {
        LogC.i(TAG, " setHwpayView", false);
        // Called from initViews and from showSupportBusinessBtn, so run() computes the rows again
        // once the business map is known.
        NFCOpenApiImpl.isSupportHuaweiPay(this, this);
    }

    @Override
    public void onPayPassVerifySuccess(String password, int fromFlag) {
        LogC.i(TAG, " onPayPassVerifySuccess", false);
        super.onPayPassVerifySuccess(password, fromFlag);
        // change to true only for V2 fingerprint set
        if (fromFlag == 2 || fromFlag == 1) {
            mInitParams.fingerPassword = password;
            mInitParams.isV2Finger = fromFlag == 2;
        } else {
            showFingerprintAuthDialog();
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse resp) {
        super.onPayPassVerifyFail(errorCode, resp);
        LogC.i(TAG, " onPayPassVerifyFail errorCode = " + errorCode, false);
    }

    private void showFingerprintAuthDialog() {
        LogC.i(TAG, " proccessedPasswdAuthDialog ", false);
        // The dialog's result comes back through onPassWdDialogFinishCallBack and
        // onPassWdDialogNegativeClick, because this activity is its listener.
        PassWdAuthDialogFragment passDialog = PassWdAuthDialogFragment.newInstance(
            getString(R.string.hwpay_finger_print_pwd_all),
            getString(R.string.hwpay_open_finger_print_pwd_tips),
            2,
            true);
        passDialog.setHideUsePayPasswd();
        passDialog.showWithListener(this, mInitParams.getAccountId(), this);
    }

    /**
     * show pay pass locked dialog.
     */
    public void showPassLockedDialog(String alertMessage) {
        // Uses the LOCKED dialog id, so onAlertDialogNegativeClick does not reopen verification
        // for it.
        showErrorMessage(DIALOGFRAGMENT_WHAT_PAY_PASS_LOCKED, alertMessage,
            getString(R.string.hwpay_forget_password), getString(R.string.cancel), true);
    }

    private void judgeShowSupportBusinessBtn() {
        LogC.i(TAG, " judgeShowSupportBusinessBtn.", false);
        // The reply arrives in success() or failed(), since this activity is the callback.
        SupportBusinessManager.getInstance(getApplicationContext()).getSupportBusinessData(this);
    }

    private boolean isSupportBusiness(String business) {
        return WalletCardViewQueryManager.isSupportBusiness(business, supportBusinessMap);
    }

    private void updatePayLayout() {
        // The fingerprint quick pay section needs bank or access card support and the swipe util
        // entrance check. When hidden, the whole evoke section also goes if the double-click power
        // button is unsupported.
        if ((isSupportBusiness("Offline_Bank_Card") || isSupportBusiness("Access_Card_New")) && SwipeCardUtils.isShowFPQuickPayEntrance(this)) {
            payLayout.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
        } else {
            payLayout.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            //双击电源按键是否显示
            if (!PhoneFeatureUtil.isSupportDoubleClikcPowerBtn()) {
                LinearLayout mEvokeLayout = (LinearLayout) findViewById(
                    R.id.card_evoke_way_setting_layout);
                mEvokeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showSupportBusinessBtn() {
        LogC.i(TAG, " showSupportBusinessBtn", false);
        updatePayLayout();
        setHwpayView();
    }

    private void refreshFingerView() {
        convinceUtil.enableFingerprintIfReady();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * Each back press, including the header arrow through onHomeRetrunArrowClick, is reported
     * before the default back handling.
     */
    @Override
    public void onBackPressed() {
        WalletMineHiAnalyticsUtil
            .reportWalletMineItemClickAction(mContext, getClass().getName(), 7, "click back", 0,
                "Wallet ConvinceSetting, click back", "wallet_mine_convince_setting");
        super.onBackPressed();
    }

    /**
     * Its 101 code is the pay app message result and is unrelated to the view message 101 in
     * SettingHander. An empty list returns early; otherwise onSpUpdate runs only when the stored
     * app message is non-empty.
     */
    public static class PaySettingHandler extends Handler {
        private final WeakReference<ConvinceSettingActivity> activityRef;

        public PaySettingHandler(ConvinceSettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConvinceSettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    LogC.i(TAG, "PaySettingActivity handler success", false);
                    final ArrayList payAppMsgList = (ArrayList) msg.obj;
                    if (payAppMsgList == null || payAppMsgList.isEmpty()) {
                        return;
                    } else if (!activity.supportPayAppMsg.isEmpty()) {
                        activity.payAppMsgImpl.onSpUpdate(true);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * These static entry points let outside code drive the beacon, geofence and power button
     * handling through the same private methods the listeners use.
     */
    public static void onBeaconSwitchChanged(ConvinceSettingActivity convinceSettingActivity, CompoundButton compoundButton, boolean check) {
        convinceSettingActivity.checkWhere(compoundButton, check);
    }

    public static void onGeofenceSwitchChanged(ConvinceSettingActivity convinceSettingActivity, CompoundButton compoundButton, boolean check) {
        convinceSettingActivity.checkGeofence(compoundButton, check);
    }

    public static void setDoubleClickPowerVisible(ConvinceSettingActivity convinceSettingActivity, Boolean status) {
        convinceSettingActivity.setDoubleClickVisible(status);
    }
}
