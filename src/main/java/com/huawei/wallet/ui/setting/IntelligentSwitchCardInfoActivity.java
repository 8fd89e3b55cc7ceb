/*
 * Shows the cards that take part in automatic card switching and lets the user turn location-based
 * switching on or off. When cards are queried, the callback filters the list and posts it to
 * MyHandler. handleQueryMessage then keeps only cards in the presented list, marks the primary and
 * secondary cards as selected, and shows either the sorted list or the add-card layout. The
 * location switch runs a permission chain: a rationale, GPS or settings dialog, then a permission
 * request, and the result callback writes the switch state and calls refreshLocationStatus.
 * Health-code rows pick what the double-click opens, and a confirmed card choice goes through
 * setDefaultCard and returns in onSetDefault.
 */
package com.huawei.wallet.ui.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.adapter.settings.CardListAdapter;
import com.huawei.wallet.ui.adapter.settings.CardListItemSort;
import com.huawei.wallet.ui.adapter.settings.DefaultCardListAdapter;
import com.huawei.wallet.util.AddCardListHelper;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerHiAnalyticsUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.IntelligentSwitchLocationUtil;
import com.huawei.wallet.util.IntelligentSwitchTaUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IntelligentSwitchCardInfoActivity extends BaseWalletActivity implements QueryPayableCardCallback, SetCardDefaultCallback, View.OnClickListener {
    public static final String BANKCARD_GIF_DARK_PATH = "/HiWallet/cloudRes/gif_bankcard_for_double_click_dark.gif";
    public static final String BANKCARD_GIF_PATH = "/HiWallet/cloudRes/gif_bankcard_for_double_click.gif";
    /**
     * What values posted to MyHandler: 2001 carries the query result list in msg.obj, and 2002
     * carries nothing and switches the screen to the add-card layout.
     */
    public static final int HANDLER_MESSAGE_QUERY_CARD_LIST = 2001;
    public static final int HANDLER_MESSAGE_QUERY_EMPTY = 2002;
    public static final String HEALTH_CODE_GIF_DARK_PATH = "/HiWallet/cloudRes/gif_health_code_for_double_click_dark.gif";
    public static final String HEALTH_CODE_GIF_PATH = "/HiWallet/cloudRes/gif_health_code_for_double_click.gif";
    /**
     * Request codes matched in onActivityResult. The permission-settings code is used when the app
     * details page is opened from showBackgroundLocationDialog, and its result triggers
     * refreshLocationStatus(2).
     */
    public static final int REQUEST_CODE_JUMP_TO_GPS = 10528;
    public static final int REQUEST_CODE_PERMISSION_SETTING = 3003;
    /**
     * Values passed to refreshLocationStatus: 1 from onResume only refreshes the switch, and 2
     * after a permission or settings change also updates cloud config and the city location.
     */
    public static final int SOURCE_PERMISSION_RESULT = 2;
    public static final int SOURCE_RESUME = 1;
    public static final String TAG = "IntelligentSwitchCardInfoActivity";
    public static final int ACTIVITY_RESULT_CODE_UNUSED = 3004;
    public boolean isFromMinimalActivity = false;
    public LinearLayout addCardLayout;
    public AddCardListHelper addCardListHelper;
    public ButtonBarLayout bottomBarLayout;
    public CardInfoManagerApi cardInfoManagerApi;
    public CardListAdapter cardListAdapter;
    public ListView defaultCardList;
    /**
     * Adapter position of the default card, set in handleQueryMessage from
     * cardListAdapter.findDefaultPosition after the rows are loaded.
     */
    public int defaultCardPosition;
    /**
     * Built in onCreate, so query results posted from the card callback are handled on the thread
     * that created the activity.
     */
    public MyHandler handler;
    /**
     * Mirrors the current double-click choice from setSelectedStatus; it is read by
     * onAddCardClicked and passed to the adapter in showCardList.
     */
    public boolean isHealthCodeSelected = false;
    /**
     * Set by setDefaultCard when DefaultCardUtil reports a shortcut card in use. onSetDefault
     * reads it to pick a dialog over a toast, then clears it on both success and failure.
     */
    public boolean isSettingDefaultCard = false;
    public ViewGroup locationLinearLayout;
    public RelativeLayout locationServiceLayout;
    public HwSwitch locationSwitch;
    /**
     * When true, the next onResume runs queryPayableCards once and clears it. onAddCardClicked
     * sets it so a card added in another screen shows up on return.
     */
    public boolean needQueryOnResume;
    public ImageView noCountImage;
    /**
     * Built in onCreate as "WalletProcess|SetDefaultCard|" + timestamp +
     * "|IntelligentSwitchCardInfo|", for example
     * "WalletProcess|SetDefaultCard|1700000000000|IntelligentSwitchCardInfo|". It prefixes logs
     * and is handed to cardInfoManagerApi for each query and set-default call.
     */
    public String processPrefix = "";
    public String requestTimestamp = "";
    public LinearLayout setCardRootView;
    /**
     * Card a set-default request applies to. onActivityResult and onSetDefault reset it from the
     * row at selectedPosition when a request is cancelled or fails.
     */
    public CardListItem selectedCard;
    /**
     * Adapter position to fall back to when a set-default attempt does not succeed; it starts
     * equal to defaultCardPosition.
     */
    public int selectedPosition;
    public View walletCardListAdd;
    public View walletCardListMore;
    /**
     * Switching cards read from IntelligentSwitchCardUtil each time a non-empty list arrives;
     * initListItems marks a row selected when its aid matches either one.
     */
    public TACardInfo primaryTaCardInfo;
    public TACardInfo secondaryTaCardInfo;
    public HwTextView selectDefaultTypeText;
    public HwAdvancedCardView selectDefaultTypeCard;
    public LinearLayout recentlyUsedBankcardLayout;
    public HwImageView recentlyUsedBankcardImage;
    public HwImageView bankcardGifImage;

    public LinearLayout healthCodeLayout;
    public HwImageView healthCodeImage;
    public HwImageView healthCodeGifImage;

    public TextView otherSettingsText;
    public HwAdvancedCardView doubleClickPowerSettingView;

    /**
     * Holds the activity only through a weak reference, so a message still queued after the
     * activity is gone is logged and dropped instead of touching views.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<IntelligentSwitchCardInfoActivity> activityRef;

        public MyHandler(IntelligentSwitchCardInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IntelligentSwitchCardInfoActivity activity = activityRef.get();
            if (activity == null) {
                LogC.error(IntelligentSwitchCardInfoActivity.TAG, "IntelligentSwitchCardInfoActivity : handlerMessage() activity is null", false);
                return;
            }
            activity.handleQueryMessage(msg);
            super.handleMessage(msg);
        }
    }

    /**
     * Orders rows by ascending sort order, then ascending card group, then selected rows first,
     * then by aid as a string. For example, orders 1 and 2 give -1. Equal order and group with t1
     * selected also gives -1, so t1 comes first.
     */
    public static class WalletCardComparator implements Comparator<CardListItemSort>, Serializable {
        private static final long serialVersionUID = 1;

        private WalletCardComparator() {
        }

        @Override
        public int compare(CardListItemSort t1, CardListItemSort t2) {
            // Only the sign is used: a positive difference gives 1, and any other non-zero
            // difference gives -1.
            int retVal = t1.getSortOrder() - t2.getSortOrder();
            if (retVal > 0) {
                return 1;
            }
            if (retVal != 0) {
                return -1;
            }
            int retVal2 = t1.getCardListItem().getCardGroup() - t2.getCardListItem().getCardGroup();
            if (retVal2 > 0) {
                return 1;
            }
            if (retVal2 < 0) {
                return -1;
            }
            // With equal order and group, a selected row goes before an unselected one; t1 is
            // checked first, so two selected rows keep t1 ahead.
            if (t1.isSelected()) {
                return -1;
            }
            if (t2.isSelected()) {
                return 1;
            }
            return t1.getCardListItem().getAid().compareTo(t2.getCardListItem().getAid());
        }
    }

    /**
     * Handles the result of requestLocationPermission. Only the three-permission request yields
     * three results, so the two-permission request made after a dialog is dismissed returns here
     * without turning the switch on. On success the switch state is written as "true" to the TA
     * system info, and refreshLocationStatus(2) reads it back to check the switch and push the
     * location.
     */
    public PermissionsManager.PermissionsResultsCallback permissionsResultsCallback = new PermissionsManager.PermissionsResultsCallback() {
        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            if (grantResults != null) {
                for (int i = 0; i < grantResults.length; i++) {
                    LogC.info(IntelligentSwitchCardInfoActivity.TAG, "onRequestPermissionsResult, grantResults[" + i + "] = " + grantResults[i], false);
                }
            }
            // The first entry belongs to ACCESS_FINE_LOCATION, the first permission requested, and
            // 0 is the platform's granted value.
            if (grantResults == null || grantResults.length != 3 || grantResults[0] != 0) {
                LogC.info(IntelligentSwitchCardInfoActivity.TAG, "onRequestPermissionsResult, location permission has not been granted", false);
                return;
            }
            LogC.info(IntelligentSwitchCardInfoActivity.TAG, "onRequestPermissionsResult, back ground location permission has been granted", false);
            IntelligentSwitchTaUtil.saveLocationBasedSwitchToTaSysInfo(IntelligentSwitchCardInfoActivity.this.mContext, String.valueOf(true));
            IntelligentSwitchCardInfoActivity.this.refreshLocationStatus(2);
        }
    };

    /**
     * Handles only messages 2001 and 2002 and ignores any other what value. For 2001 a null list
     * is only logged. A list whose cards all fail the presented-list check in initListItems falls
     * back to the add-card layout, just like an empty query.
     */
    private void handleQueryMessage(Message msg) {
        if (msg != null) {
            int queryStatus = msg.what;
            if (queryStatus != 2001) {
                if (queryStatus == 2002) {
                    showAddCardLayout();
                }
            } else {
                List<CardListItem> data = (List) msg.obj;
                if (data == null) {
                    LogC.warn(TAG, "IntelligentSwitchCardInfoActivity : dealHandlerMessage() data is null", false);
                } else {
                    // The primary and secondary info is refreshed before initListItems runs,
                    // because that method reads both fields to set each row's selected flag.
                    if (!data.isEmpty()) {
                        this.primaryTaCardInfo = IntelligentSwitchCardUtil.getPrimaryCardInfo(this.mContext);
                        this.secondaryTaCardInfo = IntelligentSwitchCardUtil.getSecondaryCardInfo(this.mContext);
                    }
                    List<CardListItemSort> listItems = initListItems(data);
                    if (listItems.size() > 0) {
                        showCardList(data, listItems);
                        // findDefaultPosition runs after showCardList so the adapter already holds
                        // the sorted rows; selectedPosition starts at the same place so a failed
                        // change can revert to it.
                        this.defaultCardPosition = this.cardListAdapter.findDefaultPosition(listItems);
                        this.selectedPosition = this.defaultCardPosition;
                    } else {
                        showAddCardLayout();
                    }
                }
                if (BaseActionBarUtil.isDarkMode(this.mContext)) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white_color));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intelligent_switch_card_info);
        this.handler = new MyHandler(this);
        showHead(R.string.hw_intelligent_card_mode_title);
        // No query runs here; the first card query comes from refreshLocationStatus(1) in
        // onResume, which ends by calling queryPayableCards.
        this.needQueryOnResume = false;
        this.requestTimestamp = String.valueOf(System.currentTimeMillis());
        this.processPrefix = "WalletProcess|SetDefaultCard|" + this.requestTimestamp + "|IntelligentSwitchCardInfo|";
        initView();
        // Records that this screen has been opened, by clearing the first-time flag in NFC
        // preferences.
        NFCPreferences.getInstance(this.mContext).putBoolean("isChooseIntelligentSwitchCardFirstTime", false);
    }

    private void initView() {
        this.defaultCardList = (ListView) findViewById(R.id.set_default_card_list);
        // The list starts disabled. It is only made visible, never re-enabled, by showCardList.
        this.defaultCardList.setEnabled(false);
        this.addCardLayout = (LinearLayout) findViewById(R.id.add_card_layout);
        this.setCardRootView = (LinearLayout) findViewById(R.id.set_card_rootview);
        this.locationServiceLayout = (RelativeLayout) findViewById(R.id.location_service_layout);
        this.locationSwitch = (HwSwitch) findViewById(R.id.location_btn_switch);
        this.locationLinearLayout = (ViewGroup) findViewById(R.id.location_linear_layout);
        // The location row is hidden when location-based switching is off at creation time. Later
        // refreshes only change the switch state, not this row's visibility.
        if (!IntelligentSwitchCardUtil.isLocationBasedSwitchOn(this.mContext)) {
            this.locationLinearLayout.setVisibility(View.GONE);
        }
        this.bottomBarLayout = (ButtonBarLayout) findViewById(R.id.bt_card_add);
        // Of the bottom bar buttons, only the add button stays visible and gets a click listener;
        // the others are hidden and the bar's colour is also applied to the navigation bar.
        View rightView = this.bottomBarLayout.findViewById(R.id.wallet_card_list);
        rightView.setVisibility(View.INVISIBLE);
        View middleView = this.bottomBarLayout.findViewById(R.id.wallet_card_list_refund);
        middleView.setVisibility(View.GONE);
        View leftView = this.bottomBarLayout.findViewById(R.id.wallet_card_list1);
        leftView.setVisibility(View.INVISIBLE);
        this.bottomBarLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        this.walletCardListAdd = this.bottomBarLayout.findViewById(R.id.wallet_card_list_add);
        this.walletCardListAdd.setOnClickListener(this);
        this.walletCardListMore = this.bottomBarLayout.findViewById(R.id.wallet_card_list_more);
        this.walletCardListMore.setVisibility(View.GONE);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adaptLayoutWidth(this, this.setCardRootView, true);
        }
        this.noCountImage = (ImageView) findViewById(R.id.nocount_img);
        ImageUtil.setTint(this.noCountImage, R.color.emui_color_tertiary);
        // A tap on the location row goes to onClick, which turns the feature off directly or
        // starts the permission chain to turn it on.
        this.locationServiceLayout.setOnClickListener(this);
        // Tapping the description repeatedly within 1.5 seconds switches the plan manually
        final long[] mHits = new long[8];
        findViewById(R.id.intelligent_cardlist_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Each tap shifts the eight timestamps left and appends the current uptime, so
                // mHits[0] is the tap seven taps earlier. For taps at 1000, 1100 and so on up to
                // 1700 ms, the eighth tap sees 1700 - 1000 = 700, which is within 1500, and
                // toggles. A ninth tap at 1800 compares against 1100 and toggles again.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - mHits[0] <= 1500) {
                    IntelligentSwitchCardPlanUtil.togglePlanAndDescription(IntelligentSwitchCardInfoActivity.this.mContext);
                    IntelligentSwitchCardPlanUtil.reportInfo("Switch plan manually, isPlanA: " + IntelligentSwitchCardPlanUtil.isPlanA(IntelligentSwitchCardInfoActivity.this.mContext));
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.otherSettingsText = (TextView) findViewById(R.id.intelligent_card_other_settings);
        this.doubleClickPowerSettingView = (HwAdvancedCardView) findViewById(R.id.double_click_power_setting_view);
        if (!BaseActionBarUtil.isDarkMode(this.mContext)) {
            findViewById(R.id.double_click_power_setting_layout).setBackgroundColor(this.mContext.getResources().getColor(R.color.wallet_color_gray_2));
        }
        findViewById(R.id.double_click_power_setting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // A repeat tap caught by WalletDoubleClickUtil is still recorded by the click
                // instrumentation, but it does not open the settings screen or report the item
                // click.
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                DoubleClickPowerSettingUtils.jumpToDoubleClickPowerSettingActivity(IntelligentSwitchCardInfoActivity.this, IntelligentSwitchCardInfoActivity.this.isFromMinimalActivity);
                DoubleClickPowerSettingUtils.reportItemClick(IntelligentSwitchCardInfoActivity.this, IntelligentSwitchCardInfoActivity.TAG, "doubleClickPriorityCardSetting");
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Health-code views are set up only when an account exists, the region is supported, and
        // health code is both enabled and supported. Otherwise the health-code fields stay null
        // and the select-type text and card are not made visible here.
        if (AccountManager.getInstance().hasAccount(this.mContext) && AccountComonUtil.isSupportedRegion()) {
            if (EpHealthCodeUtils.isHealthCodeEnabled()) {
                if (EpHealthCodeUtils.isHealthCodeSupported(this.mContext)) {
                    initHealthCodeViews();
                }
            }
        }
        // Runs after the health-code setup so the row images it restyles have been looked up when
        // that setup ran.
        initMinimalMode();
    }

    private void initMinimalMode() {
        // The extra is read through SafeIntent with a default of false, so a missing extra keeps
        // the normal layout. When it is true, margins shrink to 24 dp for text and 12 dp for
        // cards, and the switch, choice images and button text are restyled.
        this.isFromMinimalActivity = new SafeIntent(getIntent()).getBooleanExtra("isFromMinimalActivity", false);
        if (this.isFromMinimalActivity) {
            int padding24 = UiUtil.dpToPx(this.mContext, 24.0f);
            int padding12 = UiUtil.dpToPx(this.mContext, 12.0f);
            ViewUtil.setMarginHorizontal(this.locationLinearLayout, padding12, padding12);
            ViewUtil.setMarginHorizontal(findViewById(R.id.intelligent_cardlist_desc), padding24, padding24);
            ViewUtil.setMarginHorizontal(this.selectDefaultTypeText, padding24, padding24);
            ViewUtil.setSwitchColor(this, this.locationSwitch);
            ViewUtil.setImageResource(this.recentlyUsedBankcardImage, R.drawable.selector_recharge_coupon_blue_choose);
            ViewUtil.setImageResource(this.healthCodeImage, R.drawable.selector_recharge_coupon_blue_choose);
            ViewUtil.setMarginHorizontal(findViewById(R.id.intelligent_cardlist_view), padding12, padding12);
            ViewUtil.setMarginHorizontal(findViewById(R.id.intelligent_card_other_settings), padding24, padding24);
            ViewUtil.setMarginHorizontal(findViewById(R.id.double_click_power_setting_view), padding12, padding12);
            ((TextView) findViewById(R.id.double_click_power_setting_btn)).setTextColor(getResources().getColor(R.color.emui_accent));
        }
    }

    public final void initHealthCodeViews() {
        this.selectDefaultTypeText = (HwTextView) findViewById(R.id.tv_select_default_type);
        this.selectDefaultTypeCard = (HwAdvancedCardView) findViewById(R.id.card_view_select_default_type);

        this.recentlyUsedBankcardLayout = (LinearLayout) findViewById(R.id.ll_recently_used_bankcard);
        this.recentlyUsedBankcardImage = (HwImageView) findViewById(R.id.iv_recently_used_bankcard);
        this.bankcardGifImage = (HwImageView) findViewById(R.id.iv_gif_bankcard);

        this.healthCodeLayout = (LinearLayout) findViewById(R.id.ll_health_code);
        this.healthCodeImage = (HwImageView) findViewById(R.id.iv_health_code);
        this.healthCodeGifImage = (HwImageView) findViewById(R.id.iv_gif_healthcode);

        // The GIF previews load from the network here; the selection state comes from the stored
        // health-code flag, defaulting to bank card when it is absent.
        loadGifImages();

        this.selectDefaultTypeText.setVisibility(View.VISIBLE);
        this.selectDefaultTypeCard.setVisibility(View.VISIBLE);
        setSelectedStatus(UserCenterPreferences.getInstance(this).getBoolean("key_is_evoked_health_code_sp", false));
        initListener();
    }

    public final void loadGifImages() {
        // One shared option set, so a failed load of either GIF shows the empty-card image.
        RequestOptions requestOptions = new RequestOptions()
            .error(R.drawable.card_empty_default_image);
        String bankcardGifPath;
        String healthCodeGifPath;
        if (BaseActionBarUtil.isDarkMode(this.mContext)) {
            bankcardGifPath = BANKCARD_GIF_DARK_PATH;
            healthCodeGifPath = HEALTH_CODE_GIF_DARK_PATH;
        } else {
            bankcardGifPath = BANKCARD_GIF_PATH;
            healthCodeGifPath = HEALTH_CODE_GIF_PATH;
        }

        // Each URL is the cloud resource base plus a light or dark path chosen by the current
        // mode, for example the base followed by BANKCARD_GIF_DARK_PATH in dark mode.
        WalletImageRequest bankcardRequest = new WalletImageRequest(false, TAG, this, this.bankcardGifImage)
            .setUrl(ServerConstant.getCloudResUrl() + bankcardGifPath)
            .setRequestOptions(requestOptions);
        WalletImageLoader.load(bankcardRequest);

        WalletImageRequest healthCodeRequest = new WalletImageRequest(false, TAG, this, this.healthCodeGifImage)
            .setUrl(ServerConstant.getCloudResUrl() + healthCodeGifPath)
            .setRequestOptions(requestOptions);
        WalletImageLoader.load(healthCodeRequest);
    }

    /**
     * Both rows follow the same pattern. A repeat tap or missing network ends in checkClickable,
     * and tapping the choice that the stored flag says is already active only logs. Otherwise the
     * row updates the local selection, sends the new "isEvokedHealthCode" value through
     * setSwitchCloudStatus, and reports the event.
     */
    private void initListener() {
        this.recentlyUsedBankcardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (!checkClickable(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                } else if (!UserCenterPreferences.getInstance(IntelligentSwitchCardInfoActivity.this).getBoolean("key_is_evoked_health_code_sp", false)) {
                    LogC.info(IntelligentSwitchCardInfoActivity.TAG, "mLlRecentlyUsedBankcard setOnClickListener isSelected", false);
                    ViewClickInstrumentation.clickOnView(view);
                } else {
                    setSelectedStatus(false);
                    WalletCommonCheckAuthManager.getInstance(IntelligentSwitchCardInfoActivity.this).setSwitchCloudStatus(true, "isEvokedHealthCode", false);
                    EpHealthCodeUtils.recordEvent("Set_double_clikc_open_bankcard", "Set double click open bankcard");
                    EpHealthCodeUtils.reportClickEvent("epcard_003012", "Set double click open bankcard");
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });

        this.healthCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (!checkClickable(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                } else if (UserCenterPreferences.getInstance(IntelligentSwitchCardInfoActivity.this).getBoolean("key_is_evoked_health_code_sp", false)) {
                    LogC.info(IntelligentSwitchCardInfoActivity.TAG, "mLlHealthCode setOnClickListener isSelectedHealth", false);
                    ViewClickInstrumentation.clickOnView(view);
                } else {
                    setSelectedStatus(true);
                    WalletCommonCheckAuthManager.getInstance(IntelligentSwitchCardInfoActivity.this).setSwitchCloudStatus(true, "isEvokedHealthCode", true);
                    EpHealthCodeUtils.recordEvent("Set_double_clikc_open_healthcode", "Set double click open health code");
                    EpHealthCodeUtils.reportClickEvent("epcard_003011", "Set double click open health code");
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });
    }

    /**
     * Exactly one of the two choice images is selected at a time. The adapter only learns the new
     * choice the next time showCardList runs.
     */
    public final void setSelectedStatus(boolean isSelectedHealth) {
        LogC.info(TAG, "setSelectedStatus isSelectedHealth " + isSelectedHealth, false);
        this.isHealthCodeSelected = isSelectedHealth;
        if (isSelectedHealth) {
            this.healthCodeImage.setSelected(true);
            this.recentlyUsedBankcardImage.setSelected(false);
            EpHealthCodeUtils.recordEvent(TAG, "select HealthCode");
        } else {
            this.recentlyUsedBankcardImage.setSelected(true);
            this.healthCodeImage.setSelected(false);
            EpHealthCodeUtils.recordEvent(TAG, "select Bankcard");
        }
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "onResume entry.", false);
        super.onResume();
        // The flag is cleared after the query is started, so only the first resume after
        // onAddCardClicked queries again from here.
        if (this.needQueryOnResume) {
            queryPayableCards();
            this.needQueryOnResume = false;
        }
        // This call also ends with queryPayableCards, so the card list is reloaded on every
        // resume.
        refreshLocationStatus(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1001 is the one the log names CARD_HOLDER_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE.
        // RESULT_OK (-1) goes on to set the selected card as default, and any other result
        // restores the adapter's selection to selectedPosition.
        if (requestCode == 1001) {
            LogC.info(TAG, this.processPrefix + "onActivityResult end, requestCode CARD_HOLDER_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE, resultCode " + resultCode, false);
            if (resultCode == -1) {
                setDefaultCard();
            } else {
                this.selectedCard = ((CardListItemSort) this.cardListAdapter.getItem(this.selectedPosition)).getCardListItem();
                this.cardListAdapter.setSelectedPosition(this.selectedPosition);
                this.cardListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            LogC.info(TAG, "onActivityResult,receive ACTIVITY_RESULT_CODE_SET_PERMISSION_COMPLETE", false);
            refreshLocationStatus(2);
        } else if (requestCode == REQUEST_CODE_JUMP_TO_GPS) {
            boolean isGpsOpen = GPSSwitchManager.getInstance(getApplicationContext()).isGpsOpen(this.mContext);
            LogC.info(TAG, "onActivityResult,receive JUMP_TO_GPS_REQUEST_CODE, isGpsOpen=" + isGpsOpen, false);
            // Once GPS is on, the full three-permission request runs. If GPS is still off, nothing
            // more happens and the switch stays as it was.
            if (isGpsOpen) {
                requestLocationPermission(true);
            }
        } else {
            LogC.info(TAG, "onActivityResult,code error, requestCode=" + requestCode, false);
        }
        // The helper sees every result, including codes already handled above, so it can react to
        // its own add-card flows.
        AddCardListHelper addCardListHelper2 = this.addCardListHelper;
        if (addCardListHelper2 != null) {
            addCardListHelper2.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adaptLayoutWidth(this, this.setCardRootView, true);
        }
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> listItems) {
        // Filtering runs first and does nothing for a null or empty list. The size check then sees
        // only the filtered cards, so a list whose cards are all removed is handled as empty and
        // leads to the add-card layout.
        filterCardList(listItems);
        if (listItems == null || this.handler == null) {
            LogC.error(TAG, this.processPrefix + "IntelligentSwitchCardInfoActivity : queryPayableCardCallback() listItems or handler is null", false);
        } else if (listItems.size() == 0) {
            this.handler.sendEmptyMessage(HANDLER_MESSAGE_QUERY_EMPTY);
        } else {
            // The progress indicator is closed only on this path and in queryPayableError; a null
            // or empty result leaves it as it is.
            cancelProgress();
            Handler handler2 = this.handler;
            // The list object itself is posted as msg.obj; handleQueryMessage casts it back to a
            // card list.
            handler2.sendMessage(handler2.obtainMessage(HANDLER_MESSAGE_QUERY_CARD_LIST, listItems));
        }
    }

    /**
     * Removes cards in place through the iterator, so the caller's list is changed. A card is
     * removed when it is in group 2 with an issuer TransportCommonUtil does not support, or has
     * the "ticket_event_oversea" issuer, or is a car key that CarKeyUtil does not support for its
     * product, or is in group 2 and marked hidden in the TA card info. Null entries are kept.
     */
    public final void filterCardList(List<CardListItem> listItems) {
        if (listItems != null && listItems.size() != 0) {
            Iterator<CardListItem> cardListItemIterator = listItems.iterator();
            while (cardListItemIterator.hasNext()) {
                CardListItem cardItem = cardListItemIterator.next();
                if (cardItem != null) {
                    if (cardItem.getCardGroup() == 2 && !TransportCommonUtil.isIssuerSupported(this.mContext, cardItem.getIssuerId())) {
                        cardListItemIterator.remove();
                        continue;
                    }
                    if (TextUtils.equals(cardItem.getIssuerId(), "ticket_event_oversea") || (CarKeyUtil.isCarKey(cardItem.getWhitePassTypeID()) && !CarKeyUtil.isCarKeySupported(cardItem.getWhitePassTypeID(), cardItem.getProductId()))) {
                        cardListItemIterator.remove();
                        continue;
                    }
                    if (cardItem.getCardGroup() == 2) {
                        TACardInfo walletStaticInfo = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(cardItem.getAid());
                        if (walletStaticInfo != null && walletStaticInfo.isHidden()) {
                            cardListItemIterator.remove();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void queryPayableError(int errorCode) {
        cancelProgress();
        LogC.warn(TAG, this.processPrefix + "IntelligentSwitchCardInfoActivity : queryPayableError() errorCode " + errorCode, false);
    }

    @Override
    public void onSetDefault(int resultCode) {
        // The process prefix set in setDefaultCard is reset first, whatever the result.
        CardInfoManagerApi cardInfoManagerApi2 = this.cardInfoManagerApi;
        if (cardInfoManagerApi2 != null) {
            cardInfoManagerApi2.resetProcessPrefix();
        }
        LogC.info(TAG, this.processPrefix + "Set default card end, resultCode " + resultCode, false);
        // 0 is success: every row's default flag is cleared, the selected card becomes default,
        // and the user sees the one-time dialog for a shortcut card or a toast otherwise.
        if (resultCode == 0) {
            updateDefaultCardFlags();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("set default card success");
            if (this.selectedCard != null) {
                sb2.append(", card referenceId is ");
                sb2.append(this.selectedCard.getReferenceId());
                sb2.append(", card aid is ");
                sb2.append(this.selectedCard.getAid());
            }
            DoubleClickPowerHiAnalyticsUtil.reportEvent093003("0", sb2.toString(), "0");
            if (this.isSettingDefaultCard) {
                DefaultCardUtil.showSetDefaultOnceDialog(this, null);
            } else {
                ToastManager.show(this, R.string.wb_set_default_card_success);
            }
            this.isSettingDefaultCard = false;
        } else {
            // On failure the selection goes back to the row at selectedPosition, so the list shows
            // the card that was selected before the attempt.
            this.selectedCard = ((CardListItemSort) this.cardListAdapter.getItem(this.selectedPosition)).getCardListItem();
            this.cardListAdapter.setSelectedPosition(this.selectedPosition);
            this.cardListAdapter.notifyDataSetChanged();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("set default card fail");
            if (this.selectedCard != null) {
                sb3.append(", card referenceId is ");
                sb3.append(this.selectedCard.getReferenceId());
                sb3.append(", card aid is ");
                sb3.append(this.selectedCard.getAid());
            }
            DoubleClickPowerHiAnalyticsUtil.reportEvent093003("Wallet_093003001", sb3.toString(), "001");
            this.isSettingDefaultCard = false;
            ToastManager.show(this, R.string.wb_set_default_card_fail);
        }
        // Closes the progress shown in setDefaultCard on both paths.
        cancelProgress();
    }

    /**
     * Clears the default flag on every adapter row and then sets it on selectedCard, which
     * setDefaultCard checked for null before sending the request.
     */
    public final void updateDefaultCardFlags() {
        int count = this.cardListAdapter.getCount();
        for (int index = 0; index < count; index++) {
            CardListItem item = ((CardListItemSort) this.cardListAdapter.getItem(index)).getCardListItem();
            if (item != null) {
                item.setDefault(false);
            }
        }
        this.selectedCard.setDefault(true);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.wallet_card_list_add) {
            onAddCardClicked();
        } else if (view.getId() == R.id.location_service_layout) {
            // Turning off happens at once: the cached forecast is cleared, "false" is written to
            // the TA system info, and the card-match info is notified. refreshLocationStatus(2)
            // reads the stored state back and unchecks the switch. Turning on only starts the
            // permission chain, and the switch is checked later by the permission callback.
            if (this.locationSwitch.isChecked()) {
                NFCPreferences.getInstance(this.mContext).putString("intelligent_forecast_result", "");
                IntelligentSwitchTaUtil.saveLocationBasedSwitchToTaSysInfo(this.mContext, String.valueOf(false));
                refreshLocationStatus(2);
                LogC.info(TAG, "onClick close location based intelligent switch, locationSwitch.isChecked()= " + this.locationSwitch.isChecked(), false);
                if (!IntelligentSwitchCardUtil.notifyCardMatchInfoAccordLocation(this.mContext, "|", 1)) {
                    LogC.info(TAG, "onClick, notifyCardMatchInfoAccordLocation failed.", false);
                }
                IntelligentSwitchCardUtil.updateCloudConfig(this.mContext);
            } else {
                openLocationTipsDialogAndRequestPermission();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The switch always follows the stored state from isLocationBasedSwitchOn, never the user's
     * last tap. When it is on and the source is not 1, the cloud config is updated, the state is
     * read again, and a non-empty city code from the HMS location manager is pushed. Every path
     * logs and reports the message and then reloads the cards.
     */
    public final void refreshLocationStatus(int source) {
        String loggingMsg;
        if (IntelligentSwitchCardUtil.isLocationBasedSwitchOn(this.mContext)) {
            loggingMsg = "refreshLocationInfo,isLocationBasedSwitchOn is true, source=" + source;
            LogC.info(TAG, loggingMsg, false);
            this.locationSwitch.setChecked(true);
            if (source != 1) {
                IntelligentSwitchCardUtil.updateCloudConfig(this.mContext);
                if (IntelligentSwitchCardUtil.isLocationBasedSwitchOn(this.mContext)) {
                    String cityCode = WalletHmsLocationManager.getInstance().getCityCode();
                    if (!StringUtil.isEmpty(cityCode, true)) {
                        IntelligentSwitchLocationUtil.updateLocation(this.mContext, 1, cityCode);
                    }
                }
            }
        } else {
            this.locationSwitch.setChecked(false);
            loggingMsg = "refreshLocationInfo,isLocationBasedSwitchOn is false, backgroundLocationPermission=" + ContextCompat.checkSelfPermission(this.mContext, "android.permission.ACCESS_BACKGROUND_LOCATION") + ", locationBasedSwitchStr=" + IntelligentSwitchTaUtil.getLocationBasedSwitch(this.mContext) + ", source=" + source;
        }
        LogC.info(TAG, loggingMsg, false);
        BaseHianalyticsUtil.reportLog("IntelligentSwitchCard", loggingMsg);
        queryPayableCards();
    }

    /**
     * The foreground and background permission states are checked in turn. State 2 for either
     * permission leads to the dialog that links to app settings, and background state 1 leads to
     * the dialog that can ask again. Only when background location is granted (state 0) does it
     * check GPS, showing the GPS dialog or requesting permissions directly.
     */
    public final void openLocationTipsDialogAndRequestPermission() {
        if (getForegroundLocationPermissionState() == 2) {
            showBackgroundLocationDialog(true);
            return;
        }
        int backgroundLocationPermission = getBackgroundLocationPermissionState();
        LogC.info(TAG, "openLocationTipsDialogAndRequestLocationPermission, backgroundLocationPermission=" + backgroundLocationPermission, false);
        if (backgroundLocationPermission == 2) {
            showBackgroundLocationDialog(true);
        } else if (backgroundLocationPermission == 1) {
            showBackgroundLocationDialog(false);
        } else {
            boolean isGpsOpen = GPSSwitchManager.getInstance(getApplicationContext()).isGpsOpen(this.mContext);
            LogC.info(TAG, "openLocationTipsDialogAndRequestLocationPermission, isGpsOpen=" + isGpsOpen, false);
            if (!isGpsOpen) {
                showGpsDialog();
            } else {
                requestLocationPermission(true);
            }
        }
    }

    /**
     * Returns 0 if ACCESS_FINE_LOCATION is held, 1 if the platform says a rationale should be
     * shown, and 2 otherwise. getBackgroundLocationPermissionState uses the same scale for
     * ACCESS_BACKGROUND_LOCATION.
     */
    public final int getForegroundLocationPermissionState() {
        if (BaseLibUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            return 0;
        }
        boolean foregroundLocationPermissionCanPromptAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION");
        LogC.info(TAG, "getForegroundLocationPermission foregroundLocationPermission has been not granted, isforegroundLocationPermissionCanPromptAgain=" + foregroundLocationPermissionCanPromptAgain, false);
        if (foregroundLocationPermissionCanPromptAgain) {
            return 1;
        }
        return 2;
    }

    public final int getBackgroundLocationPermissionState() {
        if (BaseLibUtil.hasPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            return 0;
        }
        boolean backgroundLocationPermissionCanPromptAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_BACKGROUND_LOCATION");
        LogC.info(TAG, "getBackgroundLocationPermission backgroundLocationPermission has been not granted, isBackgroundLocationPermissionCanPromptAgain=" + backgroundLocationPermissionCanPromptAgain, false);
        if (backgroundLocationPermissionCanPromptAgain) {
            return 1;
        }
        return 2;
    }

    /**
     * With true, fine, coarse and background location are requested together, which is the only
     * request the callback accepts. With false, only fine and coarse are requested, and nothing is
     * requested at all while the foreground state is 2.
     */
    public final void requestLocationPermission(boolean requestBackgroud) {
        if (requestBackgroud) {
            PermissionsManager.getInstance().requestPermissions(this.permissionsResultsCallback, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        } else if (getForegroundLocationPermissionState() != 2) {
            PermissionsManager.getInstance().requestPermissions(this.permissionsResultsCallback, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    /**
     * Cancel only dismisses the dialog. Back dismisses it, marks the background request in NFC
     * preferences and asks for foreground permission. The positive button opens the GPS settings,
     * and onActivityResult handles the REQUEST_CODE_JUMP_TO_GPS result.
     */
    public final void showGpsDialog() {
        showDialogFragment(new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @Override
            @SuppressLint({"InflateParams"})
            public void initDialog(final HwDialogInterface hwDialogInterface, final CommonBaseDialogFragment dialogFragment) {
                hwDialogInterface.setTitle(R.string.hi_wallet_open_location_info);
                View contentView = LayoutInflater.from(IntelligentSwitchCardInfoActivity.this).inflate(R.layout.location_guide_diolag, (ViewGroup) null);
                ((TextView) contentView.findViewById(R.id.gps_guide_explain)).setText(IntelligentSwitchCardInfoActivity.this.getString(R.string.hi_wallet_open_location_info_explain));
                hwDialogInterface.setCustomContentView(contentView);
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setNegativeButton(com.huawei.base.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                hwDialogInterface.setPositiveButton(com.huawei.base.R.string.hi_wallet_to_open_location_service, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        GPSSwitchManager.getInstance(IntelligentSwitchCardInfoActivity.this.mContext).openGpsSetting(IntelligentSwitchCardInfoActivity.this);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        NFCPreferences.getInstance(IntelligentSwitchCardInfoActivity.this.mContext).putBoolean("requestBackgroudLocationPermission", true);
                        IntelligentSwitchCardInfoActivity.this.requestLocationPermission(false);
                        return true;
                    }
                });
            }
        }), "gpsDialog");
    }

    /**
     * isPermanentlyDenied picks the explanation text and the positive action: the app details
     * settings page, whose result returns through onActivityResult, or a new three-permission
     * request. Cancel and back both mark the request in NFC preferences and ask only for
     * foreground permission.
     */
    public final void showBackgroundLocationDialog(final boolean isPermanentlyDenied) {
        showDialogFragment(new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @Override
            @SuppressLint({"InflateParams"})
            public void initDialog(final HwDialogInterface hwDialogInterface, final CommonBaseDialogFragment dialogFragment) {
                hwDialogInterface.setTitle(com.huawei.base.R.string.hi_wallet_open_location_services);
                View contentView = LayoutInflater.from(IntelligentSwitchCardInfoActivity.this).inflate(com.huawei.base.R.layout.location_guide_diolag, (ViewGroup) null);
                ((TextView) contentView.findViewById(R.id.gps_guide_explain)).setText(isPermanentlyDenied ? IntelligentSwitchCardInfoActivity.this.getString(com.huawei.base.R.string.hi_wallet_open_backgroud_location_services_deny_explain) : IntelligentSwitchCardInfoActivity.this.getString(com.huawei.base.R.string.hi_wallet_open_backgroud_location_services_explain2, new Object[]{IntelligentSwitchCardInfoActivity.this.getString(com.huawei.base.R.string.hwpay_wallet)}));
                hwDialogInterface.setCustomContentView(contentView);
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setNegativeButton(com.huawei.base.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        NFCPreferences.getInstance(IntelligentSwitchCardInfoActivity.this.mContext).putBoolean("requestBackgroudLocationPermission", true);
                        IntelligentSwitchCardInfoActivity.this.requestLocationPermission(false);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                hwDialogInterface.setPositiveButton(com.huawei.base.R.string.hi_wallet_to_open_location_service, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        NFCPreferences.getInstance(IntelligentSwitchCardInfoActivity.this.mContext).putBoolean("requestBackgroudLocationPermission", true);
                        if (isPermanentlyDenied) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", IntelligentSwitchCardInfoActivity.this.getPackageName(), (String) null));
                            SafeStartActivityUtil.startActivityForResult(IntelligentSwitchCardInfoActivity.this, intent, IntelligentSwitchCardInfoActivity.REQUEST_CODE_PERMISSION_SETTING);
                        } else {
                            IntelligentSwitchCardInfoActivity.this.requestLocationPermission(true);
                        }
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        NFCPreferences.getInstance(IntelligentSwitchCardInfoActivity.this.mContext).putBoolean("requestBackgroudLocationPermission", true);
                        IntelligentSwitchCardInfoActivity.this.requestLocationPermission(false);
                        return true;
                    }
                });
            }
        }), "gpsDialog");
    }

    /**
     * Returns without a request when nothing is selected or DefaultCardUtil says the card is
     * already the default. Otherwise it shows progress and sends the change with this activity as
     * the callback; onSetDefault handles the result and closes the progress.
     */
    private void setDefaultCard() {
        CardListItem cardListItem = this.selectedCard;
        if (cardListItem == null || DefaultCardUtil.isDefaultCardRef(this, cardListItem.isDefault(), this.selectedCard.getReferenceId())) {
            LogC.info(TAG, this.processPrefix + "There is no effective selected card, Activity finish", false);
            return;
        }
        if (this.cardInfoManagerApi == null) {
            // The API is created lazily and reused for later queries and set-default calls.
            this.cardInfoManagerApi = LogicApiFactory.getCardInfoManagerApi(getApplicationContext());
        }
        showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
        this.cardInfoManagerApi.setProcessPrefix(this.processPrefix, null);
        if (DefaultCardUtil.isUsedShortcutCard(this)) {
            this.isSettingDefaultCard = true;
        }
        LogC.info(TAG, "changeDefaultCard", false);
        this.cardInfoManagerApi.setCardDefault(this.selectedCard.getReferenceId(), true, this, 2);
    }

    private void queryPayableCards() {
        if (this.cardInfoManagerApi == null) {
            this.cardInfoManagerApi = LogicApiFactory.getCardInfoManagerApi(getApplicationContext());
        }
        LogC.info(TAG, this.processPrefix + "Start to query HwpayCardinfos.", false);
        // The prefix is set only around the query call and reset as soon as queryPayableCards
        // returns; the results arrive later through queryPayableCardCallback.
        this.cardInfoManagerApi.setProcessPrefix(this.processPrefix, null);
        this.cardInfoManagerApi.queryPayableCards(this);
        this.cardInfoManagerApi.resetProcessPrefix();
    }

    /**
     * Keeps only non-null cards whose aid is in the presented card list, in input order, and marks
     * a row selected when its aid matches the secondary or primary card. For example, cards A, B
     * and C with presented A and C and primary C give rows A (unselected) and C (selected).
     */
    private List<CardListItemSort> initListItems(List<CardListItem> data) {
        List<CardListItemSort> listItems = new ArrayList<>();
        LogC.info(TAG, "IntelligentSwitchCardInfoActivity : initListItems, data.size()=" + data.size(), false);
        List<TACardInfo> taCardInfos = IntelligentSwitchCardUtil.getPresentedCardList(this.mContext);
        for (CardListItem item : data) {
            if (item == null) {
                LogC.info(TAG, "IntelligentSwitchCardInfoActivity : initListItems, item is null", false);
            } else if (!isCardInPresentedList(item, taCardInfos)) {
                LogC.info(TAG, "IntelligentSwitchCardInfoActivity : initListItems, this card not in presented card list, aid=" + item.getAid(), false);
            } else {
                CardListItemSort sort = new CardListItemSort(item);
                TACardInfo tACardInfo = this.secondaryTaCardInfo;
                if (tACardInfo != null && tACardInfo.getAid().equals(item.getAid())) {
                    sort.setSelected(true);
                }
                TACardInfo tACardInfo2 = this.primaryTaCardInfo;
                if (tACardInfo2 != null && tACardInfo2.getAid().equals(item.getAid())) {
                    sort.setSelected(true);
                }
                listItems.add(sort);
            }
        }
        return listItems;
    }

    /**
     * Returns false for a null card, an empty aid or a null list; otherwise it is true when any
     * presented entry has an equal aid.
     */
    public final boolean isCardInPresentedList(CardListItem cardItem, List<TACardInfo> taCardInfos) {
        if (cardItem == null || StringUtil.isEmpty(cardItem.getAid(), true) || taCardInfos == null) {
            return false;
        }
        for (TACardInfo item : taCardInfos) {
            if (cardItem.getAid().equals(item.getAid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Page type 2 when the health code is selected, 0 otherwise. Creates addCardListHelper and
     * starts its support query if showAddCardLayout has not done so yet.
     */
    private void onAddCardClicked() {
        int chooseDefaultPageType = 0;
        if (this.isHealthCodeSelected) {
            chooseDefaultPageType = 2;
        }
        if (this.addCardListHelper == null) {
            // The helper's initCardSupport runs only when the helper is created here, because
            // showAddCardLayout calls it on its own.
            this.addCardListHelper = new AddCardListHelper(this, 0, 25, this.setCardRootView);
            this.addCardListHelper.initCardSupport();
        }
        this.addCardListHelper.resetSupportFlags(chooseDefaultPageType);
        this.needQueryOnResume = true;
    }

    /**
     * Hides the card list and the other-settings views and shows the add-card layout. The helper
     * is created only once, but initCardSupport runs on every call.
     */
    private void showAddCardLayout() {
        ListView listView = this.defaultCardList;
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        TextView textView = this.otherSettingsText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        HwAdvancedCardView hwAdvancedCardView = this.doubleClickPowerSettingView;
        if (hwAdvancedCardView != null) {
            hwAdvancedCardView.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = this.addCardLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        if (this.addCardListHelper == null) {
            this.addCardListHelper = new AddCardListHelper(this, 0, 25, this.setCardRootView);
        }
        this.addCardListHelper.initCardSupport();
    }

    /**
     * Returns false for a repeat tap caught by WalletDoubleClickUtil, and for no usable network,
     * which also shows a toast; only then do the health-code rows act.
     */
    private boolean checkClickable(int viewId) {
        if (WalletDoubleClickUtil.isDoubleClick(viewId)) {
            LogC.info(TAG, "checkClickable isDoubleClick", false);
            return false;
        } else if (NetworkUtil.isConnectedAndAvailable(this)) {
            return true;
        } else {
            LogC.warn(TAG, "checkClickable isConnectAndAvailable is false", false);
            ToastManager.show(this, R.string.hwpay_common_no_network_error, 0);
            return false;
        }
    }

    /**
     * Builds a new row list from sortCard followed by every valid old row whose aid differs from
     * the card's. Rows that are null or have no aid are logged and dropped. showCardList sorts the
     * result again, so the final order comes from WalletCardComparator.
     */
    public void refreshCardList(@NonNull List<CardListItem> data, @NonNull CardListItem card, @NonNull CardListItemSort sortCard) {
        List<CardListItemSort> oldList = this.cardListAdapter.getSortItems();
        if (oldList == null) {
            LogC.warn(TAG, "Refresh card fail, the old card list is null.", false);
            return;
        }
        List<CardListItemSort> listItems = new ArrayList<>();
        listItems.add(sortCard);
        for (CardListItemSort item : oldList) {
            if (item == null || item.getCardListItem() == null || TextUtils.isEmpty(item.getCardListItem().getAid())) {
                LogC.warn(TAG, "Refresh card fail, card in old list is error.", false);
            } else if (!item.getCardListItem().getAid().equals(card.getAid())) {
                listItems.add(item);
            }
        }
        if (listItems.size() == 0) {
            LogC.warn(TAG, "Get card list from adapter error, list size is 0.", false);
        } else {
            showCardList(data, listItems);
        }
    }

    /**
     * Sorts the rows in place before handing them over. The adapter is created only on the first
     * call, as DefaultCardListAdapter when default-card lists are supported or as a
     * CardListAdapter without the default flag otherwise. Later calls only replace its data and
     * health-code state.
     */
    public final void showCardList(List<CardListItem> data, List<CardListItemSort> listItems) {
        LinearLayout linearLayout = this.addCardLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        if (this.defaultCardList != null) {
            Collections.sort(listItems, new WalletCardComparator());
            this.defaultCardList.setVisibility(View.VISIBLE);
            if (this.cardListAdapter == null) {
                ArrayList<CardListItemSort> arrayList = new ArrayList<>();
                if (PhoneFeatureUtil.isDefaultCardListSupported()) {
                    this.cardListAdapter = new DefaultCardListAdapter(arrayList, this);
                } else {
                    this.cardListAdapter = new CardListAdapter(arrayList, this);
                    this.cardListAdapter.setShowDefaultFlag(false);
                }
                this.cardListAdapter.setIntelligentSwitchMode(true);
                this.cardListAdapter.setFromMinimalActivity(this.isFromMinimalActivity);
                this.defaultCardList.setAdapter(this.cardListAdapter);
            }
            this.cardListAdapter.setCardItems(data);
            this.cardListAdapter.setSortItems(listItems);
            this.cardListAdapter.setHealthCodeSelected(this.isHealthCodeSelected);
        }

        // The other-settings views are shown only when double-click power is supported; on other
        // devices they keep whatever visibility they already had.
        if (!PhoneFeatureUtil.isDoubleClickPowerSupported()) {
            return;
        }
        if (this.otherSettingsText != null) {
            this.otherSettingsText.setVisibility(View.VISIBLE);
        }
        if (this.doubleClickPowerSettingView != null) {
            this.doubleClickPowerSettingView.setVisibility(View.VISIBLE);
        }
    }
}
