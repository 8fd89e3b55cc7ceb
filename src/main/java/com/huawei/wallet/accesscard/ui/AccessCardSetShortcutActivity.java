/*
 * Shows the result screen after a card or key has been written to the device. It offers one
 * checkbox whose meaning depends on the device's capabilities, and applies the chosen setting when
 * the user leaves. initParams reads intent extras and the card stored under the AID, initData
 * builds the share link, and initView wires the views, configures the checkbox and starts the
 * guide query; for key cards it also loads service banners on a pool thread. Checkbox listeners
 * write shared boolean flags (shortcutChecked, intelligentSwitchOn, autoNfcChecked,
 * defaultScreenChecked, autoNfcSwitchOn), either directly or through messages handled by
 * KeysPageHandler. The finish button and back key read those flags to pick one action: quick card,
 * default card, intelligent switch or auto NFC. For fromFlag 9 or 10 the screen simply finishes;
 * otherwise every action except a failed intelligent-switch request ends in goAddFirst, which
 * picks the next screen.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.KeysSetShortCutAdapter;
import com.huawei.wallet.accesscard.adapter.KeysSetShortCutGuide;
import com.huawei.wallet.accesscard.logic.resulthandler.GetMarketingViewManager;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.util.AcSupportUtil;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.CampusCardUtil;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.accesscard.util.QuickCardUtil;
import com.huawei.wallet.accesscard.util.ShortCutUtil;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.base.WalletBaseImageView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyOwnerServiceBannerView;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyOwnerServiceIconView;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener only for the finish button; the checkbox, dialogs, spans and guide
 * pager use lambdas or the nested listener classes, most of which feed results back through
 * pageHandler.
 */
public class AccessCardSetShortcutActivity extends BaseWalletActivity implements View.OnClickListener {

    public static final String TAG = "AccessCardSetShortcutActivity";

    /**
     * Intent extra keys whose values are stored in srcPassType and srcPassId; srcPassType is the
     * one checked for car keys, and srcPassId replaces passId when building the card bean for a
     * car key.
     */
    public static final String INNER_PASS_TYPE = "innerPassType";

    public static final String INNER_PASS_ID = "innerPassId";

    public static final int DEFAULT_FLAG_VALUE = 2;

    /**
     * Used twice with the same value: as the service key when querying recommended goods, and as
     * the key when parsing the returned goods into guide entries.
     */
    public static final String SET_GUIDES_SERVICE = "WALLET_SET_GUIDES_SERVICE";

    /**
     * Read only when enterance is 62: the package is launched on finish, and the URL from
     * THIRD_APP_JUMP_URL is opened once that launch succeeds.
     */
    public static final String THIRD_APP_PKG_NAME = "ThirdAppPkgName";

    public static final String THIRD_APP_JUMP_URL = "ThirdAppJumpUrl";

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three screens apart by
     * them, and only the default-card and settings codes lead to a checkbox rebuild.
     */
    public static final int REQUEST_CODE_NAV_BAR = 20000;

    public static final int REQUEST_CODE_SET_DEFAULT_CARD = 20001;

    public static final int REQUEST_CODE_SETTING = 20002;

    /**
     * The "what" codes for checkbox messages sent to pageHandler, next to the literal codes 100
     * (guide auto-scroll) and 2005 (default-card checkbox) that handlerMsg also handles.
     */
    public static final int MSG_INTELLIGENT_CHECK = 20003;

    public static final int MSG_INTELLIGENT_SWITCH = 20004;

    /**
     * Minimum gap in milliseconds between two accepted finish-button clicks; the settings link in
     * setClickableLink adds 350 to it, so it waits 850 ms.
     */
    public static final long CLICK_INTERVAL = 500L;

    /**
     * Delay in milliseconds (8 seconds) before the guide pager moves to the next page, used both
     * in onResume and when handlerMsg schedules the next step.
     */
    public static final long GUIDE_SWITCH_DELAY = 8_000L;

    public static final String FROM_ADD_PAGE = "from_add_page";

    /**
     * From the "key_enterance" extra, 0 when absent; goAddFirst treats 14 and 62 as special routes
     * and falls back to the one-card-pass screen otherwise.
     */
    public int enterance;

    public int accessInteractiveFlag;

    /**
     * Key for every WalletTaManager lookup and for the default-card and quick-card calls;
     * initParams rejects an empty value unless fromFlag is 9 or 10.
     */
    public String aid;

    /**
     * Filled from the stored card's getPassTypeId, not from a card id; guide filtering, the
     * isCCCDigitalKey checks, pass-data lookups and analytics all use this value.
     */
    public String cardId;

    /**
     * Filled from the stored card's issuer id; compared with campus, membership, park-card and
     * household values to choose the destination and the card bean data.
     */
    public String passType;

    public String srcPassType;

    public String srcPassId;

    public String passId;

    public int cardType;

    /**
     * Holds the stored card's getCardStatus value and is passed to GetMarketingViewManager;
     * isCardAvailable re-reads the status instead of using this copy.
     */
    public int cardCategory;

    public String shareUrl = "";

    public BaseCardInfo cardInfo;

    public boolean isShortcutCard = false;

    /**
     * Main "user wants the setting applied" flag, set by several checkbox listeners and by
     * handlerMsg; setDefaultCard, resetDefaultCardAndDoubleClick2, checkIntelligentSwitch and the
     * quick-card branch only act when it is true.
     */
    public boolean shortcutChecked = false;

    /**
     * When true and shortcuts are supported, the finish and back paths go through
     * checkIntelligentSwitch before any other flag is considered.
     */
    public boolean intelligentSwitchOn = false;

    public boolean autoNfcChecked = false;

    /**
     * Set only by setupShortcutCheckBox and the MSG_INTELLIGENT_CHECK message; when true,
     * finishing runs resetDefaultCardAndDoubleClick2.
     */
    public boolean defaultScreenChecked = false;

    public TextView editSuccessText;

    public Button finishButton;

    public TextView successTipsView;

    public CheckBox checkBox;

    /**
     * Set to true only in setupDefaultCardCheckBox. The checkbox listener classes copy this value
     * when they are built, so a listener created earlier keeps false even after it changes.
     */
    public boolean defaultCardChecked = false;

    /**
     * Computed only when fromFlag is neither 9 nor 10; when true, the finish button and the
     * checkbox setup skip every other branch and only apply or skip the quick card.
     */
    public boolean isSupportQuickCard;

    public boolean isQuickCard;

    /**
     * Filled by hasMultipleAccessCards with the cards of the current user; it stays null when no
     * user id is available.
     */
    public List<TACardInfo> taCardInfos;

    public BindCardViewPager keysGuidePager;

    public KeysSetShortCutAdapter guideAdapter;

    public HwDotsPageIndicator pageIndicator;

    /**
     * Guide pages for the pager. Entries are only appended, by the local setup methods and by
     * addFilteredGuides, so the adapter always shows every entry added so far.
     */
    public List<KeysSetShortCutGuide> guides = new ArrayList<>();

    public ScrollView confirmScrollView;

    public LinearLayout confirmLayout;

    /**
     * Created with the no-argument Handler constructor during activity construction, so it runs on
     * the looper of the constructing thread; it holds the activity only weakly.
     */
    public final KeysPageHandler pageHandler = new KeysPageHandler(this);

    public RoundCornersImageView marketingBannerView;

    public GetMarketingViewManager marketingViewManager;

    public RelativeLayout setDefaultCheckLayout;

    public TextView nfcSetJumpText;

    public boolean autoNfcSwitchOn = false;

    /**
     * Starts at 1 but initParams always overwrites it with the "fromFlag" extra, which is -1 when
     * absent; many screens branch on 1, 7, 9, 10, 14, 15 and 21.
     */
    public int fromFlag = 1;

    public String communityName;

    public String accessOpenAmount;

    public String shareImageUrl;

    public String timeoutTips;

    /**
     * From the "clone_index" extra, -1 when absent; any other value makes finishForSpecialFlow
     * return true before the OOBE and smart-life checks.
     */
    public int cloneIndex;

    public boolean matchAgainFlag;

    public ImageView doubleSetDefaultImage;

    /**
     * Decides which image and video URLs the guides use. initView sets it from srcPassType, and
     * setTitleByEntrance forces it for fromFlag 14 before queryGuidesConfig runs.
     */
    public boolean isCarKey = false;

    /**
     * When true, queryGuidesConfig hides the whole guide area and loads no guides.
     */
    public boolean isMoveToWearDevice;

    public CarKeyOwnerServiceBannerView carKeyBannerView;

    public CarKeyOwnerServiceIconView carKeyIconView;

    public WalletBaseImageView openSuccessView;

    public String thirdAppPkgName;

    public String thirdAppJumpUrl;

    /**
     * Routes messages to handlerMsg only while the activity is still reachable through the weak
     * reference and is this activity type; messages arriving after the activity is collected are
     * dropped.
     */
    public static class KeysPageHandler extends Handler {

        public final WeakReference<Activity> activityRef;

        public KeysPageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Activity activity = activityRef.get();
            if (activity instanceof AccessCardSetShortcutActivity) {
                ((AccessCardSetShortcutActivity) activity).handlerMsg(message);
            }
        }
    }

    /**
     * On each page change, stops the video of the selected page and restarts the auto-scroll cycle
     * at that page.
     */
    public static class KeysPageChangeListener extends HwViewPager.SimpleOnPageChangeListener {
        public final WeakReference<Handler> handlerRef;

        public final WeakReference<KeysSetShortCutAdapter> adapterRef;

        public KeysPageChangeListener(Handler handler, KeysSetShortCutAdapter adapter) {
            handlerRef = new WeakReference<>(handler);
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onPageSelected(int position) {
            Handler handler = handlerRef.get();
            KeysSetShortCutAdapter adapter = adapterRef.get();
            // Both references are weak, so the listener does nothing for whichever side has
            // already been collected.
            if (adapter != null) {
                adapter.stopVideo(position);
            }
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 100;
                message.obj = position;
                // Dropping any pending 100 first keeps a single auto-scroll chain alive. The new
                // message is handled at once, and handlerMsg then schedules the next page after
                // GUIDE_SWITCH_DELAY.
                handler.removeMessages(100);
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "[AccseeCard]onCreate: begin---", false);
        super.onCreate(savedInstanceState);
        // initParams runs before setContentView so an invalid AID or missing stored card finishes
        // the activity without inflating the layout.
        if (!initParams()) {
            LogC.info(TAG, "[AccseeCard]initParams fail", false);
            finish();
            return;
        }
        // The stored value defaults to 999 when absent, so the add page in the last branch is
        // closed unless the stored value is exactly 0.
        int carEnteranceFlag = UserCenterPreferences.getInstance(this).getInt("is_support_carkey", 999);
        accessInteractiveFlag = UserCenterPreferences.getInstance(this).getInt("is_support_access_user_interactive", -1);
        LogC.log(TAG, "carEnteranceFlag:" + carEnteranceFlag + "accessInteractiveFlag\uff1a " + accessInteractiveFlag);
        // Close the pages of the adding flow that led here
        if (accessInteractiveFlag == 0) {
            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.AccessUserInteractiveSharingActivity");
            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
        } else if (fromFlag == 9) {
            WalletActivityManager.finishActivity(
                    "com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity");
        } else if (carEnteranceFlag != 0) {
            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.AccessAddActivity");
        }
        // initData and initView need the fields set by initParams, and initView needs the inflated
        // layout, so this order must hold.
        setContentView(R.layout.nfc_activity_accesscard_set_shortcut);
        initData();
        initView();
        loadWhiteCardImages();
        // Keeps the screen awake for 10000 ms when the result appears over a locked screen.
        if (ScreenUtil.isScreenLocked()) {
            KeyguardUtil.acquireWakeLock(this, "AccessCardSetShortcutActivity wakeLock Tag", true, 10000L);
        }
        CampusCardUtil.insertCollectedPersonalInfo(mContext, srcPassType, passId);
    }

    @Override
    public void onBackPressed() {
        // For fromFlag 9 or 10 the screen just closes. Otherwise the same priority chain as the
        // finish button runs: intelligent switch, then autoNfcChecked, defaultScreenChecked, the
        // auto NFC switch and the shortcut flag; the first true one wins.
        if (fromFlag != 10 && fromFlag != 9) {
            // If the intelligent switch is already open only navigation remains; otherwise
            // checkIntelligentSwitch opens it on a pool thread first.
            if (intelligentSwitchOn && ShortCutUtil.isShortcutSupported()) {
                if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(mContext)) {
                    goAddFirst();
                } else {
                    checkIntelligentSwitch();
                }
            } else if (autoNfcChecked) {
                ShortCutUtil.openAutoNfcMode(
                        "The selected autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity onBackPressed()");
                goAddFirst();
            } else if (defaultScreenChecked) {
                resetDefaultCardAndDoubleClick2();
            } else if (AutoNfcOpenUtil.isSupportAutoNfc() && autoNfcSwitchOn) {
                reportAutoNfcMode("The selected autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity onBackPressed()",
                        "result_info");
                goAddFirst();
            } else if (shortcutChecked) {
                setDefaultCard();
            } else {
                goAddFirst();
            }
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View paramView) {
        // A second click within 500 ms is ignored, but it is still reported to the click
        // instrumentation, as every exit path of this method does.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, CLICK_INTERVAL)) {
            LogC.info(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(paramView);
            return;
        }

        if (paramView.getId() == R.id.button_finish_set_shortcut) {
            LogC.info(TAG, "isSupportQuickCard:" + isSupportQuickCard, false);
            LogC.info(TAG, "isQuickCard:" + isQuickCard, false);
            // With quick-card support the other flags are ignored: a card that is already a quick
            // card, or an unchecked box, goes straight on, and a checked box applies the quick
            // card first.
            if (isSupportQuickCard) {
                if (isQuickCard) {
                    goAddFirst();
                } else if (shortcutChecked) {
                    applyQuickCard();
                } else {
                    goAddFirst();
                }
                ViewClickInstrumentation.clickOnView(paramView);
                return;
            }
            // Same decision chain as onBackPressed, except that for fromFlag 9 or 10 this path
            // calls only finish().
            if (fromFlag != 10 && fromFlag != 9) {
                if (intelligentSwitchOn && ShortCutUtil.isShortcutSupported()) {
                    if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(mContext)) {
                        goAddFirst();
                    } else {
                        checkIntelligentSwitch();
                    }
                } else if (autoNfcChecked) {
                    ShortCutUtil.openAutoNfcMode(
                            "The selected autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity onClick()");
                    goAddFirst();
                } else if (defaultScreenChecked) {
                    resetDefaultCardAndDoubleClick2();
                } else if (AutoNfcOpenUtil.isSupportAutoNfc() && autoNfcSwitchOn) {
                    reportAutoNfcMode("The selected autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity onClick()",
                            "result_info");
                    goAddFirst();
                } else if (shortcutChecked) {
                    setDefaultCard();
                } else {
                    goAddFirst();
                }
            } else {
                finish();
            }
        } else {
            LogC.info(TAG, "other onClick is false", false);
        }
        ViewClickInstrumentation.clickOnView(paramView);
    }

    private void setDefaultCard() {
        LogC.info(TAG, "[WhiteCard]setDefaultCard() setShortcutCard = " + shortcutChecked, false);
        // Sets the default card only when the box is checked and isCardAvailable sees status 2;
        // otherwise it moves on without changing anything.
        if (shortcutChecked && isCardAvailable()) {
            AccessNfcHianalyticsUtil.reportCardEvent(mContext, getClass().getName(), String.valueOf(cardType),
                    passType, cardId, 0, "AccessCard set shortcut", "accesscard_set_shortcut");
            resetDefaultCard2();
        } else {
            goAddFirst();
        }
    }

    public final void applyQuickCard() {
        // QuickCardUtil reports progress through onQuickCardProgress and the outcome through
        // onQuickCardResult, which always continues to goAddFirst.
        QuickCardUtil.getInstance().setDefaultCard(this, aid,
                updateProgress -> onQuickCardProgress(updateProgress),
                result -> onQuickCardResult(result));
    }

    /**
     * Returns false only when fromFlag is neither 9 nor 10 and either the AID is empty or no
     * stored card exists for it. For 9 and 10 the card fields stay unset, null or 0.
     */
    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        enterance = intent.getIntExtra("key_enterance", 0);

        aid = intent.getStringExtra("AID");
        srcPassType = intent.getStringExtra(INNER_PASS_TYPE);
        srcPassId = intent.getStringExtra(INNER_PASS_ID);
        thirdAppPkgName = intent.getStringExtra(THIRD_APP_PKG_NAME);
        thirdAppJumpUrl = intent.getStringExtra(THIRD_APP_JUMP_URL);
        fromFlag = intent.getIntExtra("fromFlag", -1);
        matchAgainFlag = intent.getBooleanExtra("match_again_flag", false);
        // Reads the one-shot community data before the remaining extras; initData later uses
        // accessOpenAmount and communityName from it.
        loadCommunityAccessData();

        timeoutTips = intent.getStringExtra("showTimeoutTips");
        cloneIndex = intent.getIntExtra("clone_index", -1);
        isMoveToWearDevice = intent.getBooleanExtra("moveToWearDevice", false);
        LogC.log(TAG, "isMoveToWearDevice " + isMoveToWearDevice);

        if ((this.fromFlag != 10) && (this.fromFlag != 9)) {
            if (StringUtil.isEmpty(aid, true)) {
                LogC.error(TAG, "params is illegal.", false);
                return false;
            }

            TACardInfo taCardInfo = WalletTaManager.getInstance(mContext).getCard(aid);
            if (taCardInfo == null) {
                LogC.error(TAG, "null == taCardInfo.", false);
                return false;
            }

            // Decides from the stored card's default flag and group type; setupCheckBoxState then
            // locks the checkbox for a shortcut card.
            isShortcutCard = DefaultCardUtil.isShortcutCard(this, taCardInfo.isDefaultCard(),
                    taCardInfo.getCardGroupType());

            LogC.info(TAG, "[AccessCard and WhiteCard]initParams() taCardInfo.isDefaultCard() = "
                    + taCardInfo.isDefaultCard(), false);
            LogC.info(TAG, "[AccessCard and WhiteCard]initParams() isShortcutCard = " + isShortcutCard, false);

            passType = taCardInfo.getIssuerId();
            cardCategory = taCardInfo.getCardStatus();
            cardType = taCardInfo.getCardType();
            cardId = taCardInfo.getPassTypeId();
            passId = taCardInfo.getPassId();

            isSupportQuickCard = ConvenientCardManager.getInstance().isSupportQuickCard();

            // isQuickCard is only computed when quick cards are supported, so it stays false
            // otherwise.
            if (isSupportQuickCard) {
                isQuickCard = ConvenientCardUtils.isQuickCard(aid);
            }
        }

        return true;
    }

    private void initData() {
        // Builds shareUrl from the configured picture URL. For example, amount "0" and community
        // "X" give "base?communityName=X", while amount "12" gives
        // "base?accessOpenAmount=12&communityName=X". Without config, shareUrl stays empty.
        BlankCardShareAndFeedbackInfo blankCardShareAndFeedbackInfo = AccessCardUtils.queryCommunityAccessShareFeedback(
                "community_share_feedback_config");
        if (blankCardShareAndFeedbackInfo != null) {
            shareUrl = blankCardShareAndFeedbackInfo.getSharePicUrl();
            if ("0".equals(accessOpenAmount)) {
                shareUrl = shareUrl + "?communityName=" + communityName;
            } else {
                shareUrl =
                        shareUrl + "?accessOpenAmount=" + accessOpenAmount + "&communityName=" + communityName;
            }
        }

        AccessCardUtils.queryAccessCommonDic(this, "accesscard_share_thirdpartners_config");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.info(TAG, "[AccessCard and WhiteCard]onStart()", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "[AccessCard and WhiteCard]onResume()", false);
        // Auto-scroll is started here only when more than one guide is already loaded; the message
        // targets the current page, and handlerMsg then alternates pages every 8 seconds.
        List<KeysSetShortCutGuide> guideList = guides;
        if (guideList != null && guideList.size() > 1) {
            Message message = Message.obtain();
            message.what = 100;
            message.obj = keysGuidePager.getCurrentItem();
            pageHandler.removeMessages(100);
            pageHandler.sendMessageDelayed(message, GUIDE_SWITCH_DELAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(TAG, "[AccessCard and WhiteCard]onPause()", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.info(TAG, "[AccessCard and WhiteCard]onStop()", false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogC.info(TAG, "[AccessCard and WhiteCard]onRestart()", false);
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "[AccessCard and WhiteCard]onDestroy()", false);
        super.onDestroy();
        // The smart-life flag is cleared on every destroy, in addition to being cleared by
        // finishForSpecialFlow. For an isCCCDigitalKey card the intelligent switch state is
        // refreshed.
        Constants.setFromSmartLife(false);
        if (CCCDigitalKeyUtil.isCCCDigitalKey(cardId)) {
            LogC.info(TAG, "need resume Intell", false);
            IntelligentSwitchCardUtil.refreshIntelligentSwitch(mContext);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar arrow applies the same setting logic as the back key before the base class
        // handles it.
        onBackPressed();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.info(TAG, "onActivityResult requestCode/resultCode = " + requestCode + "/" + resultCode, false);
        // Only a result code of 999 from the nav-bar request recolors the navigation bar and
        // records that the card was added to it.
        if (requestCode == REQUEST_CODE_NAV_BAR && resultCode == 999) {
            getWindow().setNavigationBarColor(getResources().getColor(com.huawei.base.R.color.home_bottom_bg_color));
            AccessCardUtils.handleNavBarAdded(mContext, aid);
        }
        // Returning from the default-card screen rebuilds the checkbox with
        // resetCheckStates(true), and returning from settings with resetCheckStates(false). Both
        // are skipped when isIntelligentSupported returns true, that is when the switch is
        // unsupported or fromFlag is not 1.
        if (requestCode == REQUEST_CODE_SET_DEFAULT_CARD) {
            if (isIntelligentSupported()) {
                return;
            }
            resetCheckStates(true);
        } else if (requestCode == REQUEST_CODE_SETTING) {
            if (isIntelligentSupported()) {
                return;
            }
            resetCheckStates(false);
        } else {
            LogC.info(TAG, "onActivityResult  no operation", false);
        }
    }

    private void initView() {
        finishButton = findViewById(R.id.button_finish_set_shortcut);

        if (ElderModeUtil.isElderMode()) {
            finishButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        checkBox = findViewById(R.id.cdil_cb_check);
        nfcSetJumpText = findViewById(R.id.nfc_set_jump_text);
        doubleSetDefaultImage = findViewById(R.id.double_set_default);
        openSuccessView = findViewById(R.id.open_success_view);
        // A null configuration lets UiUtil work out the fold state from the current one;
        // onConfigurationChanged passes the new configuration instead.
        adjustIconLayout(null);
        cardInfo = WalletTaManager.getInstance(mContext).getCard(aid);
        // Runs before initListener, so its setChecked calls reach no listener and cannot open the
        // change-default dialog. initListener's listener is later replaced by any setup method
        // that installs its own, because a CompoundButton keeps only one listener.
        setupCheckBoxState();
        initListener();

        confirmScrollView = findViewById(R.id.support_shortcut_confirm);
        pageIndicator = findViewById(R.id.keys_progress);
        keysGuidePager = findViewById(R.id.keys_guide);
        keysGuidePager.setSupportLoop(false);
        confirmLayout = findViewById(R.id.support_shortcut_confirm_layout);
        UiUtil.setLayoutPadding(confirmLayout, confirmLayout.getPaddingLeft(),
                confirmLayout.getPaddingTop(), confirmLayout.getPaddingRight(),
                confirmLayout.getPaddingBottom());
        carKeyBannerView = findViewById(R.id.car_key_owner_service_in_write_success_banner);
        carKeyIconView = findViewById(R.id.car_key_owner_service_int_write_success_layout);
        // Set before initSuccessTips and queryGuidesConfig, which choose image and video URLs from
        // it; setTitleByEntrance can still force it to true for fromFlag 14.
        isCarKey = CarKeyUtil.isCarKey(srcPassType) || isCarKey;
        // initSuccessTips configures the checkbox and tips, and initMarketingBanner assigns
        // editSuccessText, which setTitleByEntrance then writes to; reordering these calls would
        // use unset views.
        initSuccessTips();
        initMarketingBanner();
        setTitleByEntrance();
        queryGuidesConfig();
        // Posted so the centering check runs after layout, when getLocalVisibleRect reports real
        // bounds.
        openSuccessView.post(() -> centerSuccessLayout());
        LogC.log(TAG, "passTypeGroup is " + passType);
        queryRecommendData();
    }

    public final void queryGuidesConfig() {
        if (isMoveToWearDevice) {
            ((LinearLayout) findViewById(R.id.keys_guide_wrapper)).setVisibility(View.GONE);
            LogC.log(TAG, "queryGuidesConfig return as isMoveToWearDevice");
            return;
        }
        // The callback runs onRecommendGoodsLoaded, which moves every view change onto the UI
        // thread itself.
        new RecommendGoodsManager(mContext.getApplicationContext())
                .queryGoodsWithCache(SET_GUIDES_SERVICE, list -> onRecommendGoodsLoaded(list));
    }

    public final void queryRecommendData() {
        // Picks the pass type for the banner query: cardId for an isCCCDigitalKey card,
        // srcPassType for a car key; any other card loads no banners.
        String finalSrcPassType;
        if (CCCDigitalKeyUtil.isCCCDigitalKey(cardId)) {
            finalSrcPassType = cardId;
        } else if (CarKeyUtil.isCarKey(srcPassType)) {
            finalSrcPassType = srcPassType;
        } else {
            return;
        }
        LogC.log(TAG, "finalSrcPassType:" + finalSrcPassType + ", passType:" + cardId);
        ThreadPoolFactory.execute(10010, TAG, "getRecommendData",
            () -> loadRecommendCards(finalSrcPassType));
    }

    /**
     * Runs on a pool thread and makes two config lookups, one for the banner group and one for the
     * icon group. Each non-empty result is shown through UIUtil.runOnUiThread.
     */
    public final void loadRecommendCards(String finalSrcPasssType) {
        LogC.log(TAG, "srcPassType:" + finalSrcPasssType);
        BaseServiceCardGroupBean bean = CarKeyUtil.getServiceCardGroup(mContext, "WALLET_CARKEY_WRITE_R_BANNER",
                finalSrcPasssType);
        if (bean != null && bean.getServiceCardBeanList() != null) {
            UIUtil.runOnUiThread(() -> showBannerCard(bean));
        }
        BaseServiceCardGroupBean bean2 = CarKeyUtil.getServiceCardGroup(mContext, "WALLET_CARKEY_WRITE_RESULT_ICON",
                finalSrcPasssType);
        if (bean2 != null && bean2.getServiceCardBeanList() != null) {
            UIUtil.runOnUiThread(() -> showWriteResultIcon(bean2));
        }
    }

    /**
     * Showing the icon row also forces horizontal centering of the confirm layout, whatever its
     * scroll position.
     */
    public final void showWriteResultIcon(BaseServiceCardGroupBean bean2) {
        carKeyIconView.setVisibility(View.VISIBLE);
        carKeyIconView.initData("WALLET_CARKEY_WRITE_RESULT_ICON",
                bean2.getServiceCardBeanList(), (bean) -> onServiceCardAction(bean));
        setLayoutGravityCentered(confirmLayout, true);
    }

    public final void showBannerCard(BaseServiceCardGroupBean bean) {
        // Shows only the first bean of the group; the others are not displayed.
        BaseServiceCardBean serviceBean = bean.getServiceCardBeanList().get(0);
        carKeyBannerView.setVisibility(View.VISIBLE);
        carKeyBannerView.bind(serviceBean, () -> onServiceCardClick(serviceBean));
    }

    public final void onServiceCardClick(BaseServiceCardBean serviceBean) {
        onServiceCardAction(serviceBean);
    }

    public final void onServiceCardAction(BaseServiceCardBean serviceBean) {
        // If the basic-service dialog was shown, the card is not opened.
        if (checkNeedExtendService(mContext, serviceBean)) {
            return;
        }
        AcSupportUtil.initServiceCardApi().openServiceCard((Activity) mContext, serviceBean);
    }

    public final void centerSuccessLayout() {
        centerLayout(confirmLayout);
    }

    public final void centerLayout(LinearLayout layout) {
        setLayoutGravityCentered(layout, false);
    }

    /**
     * Switches the layout to horizontal centering when showGuide is true or the success image's
     * visible rectangle does not start at its top. The gravity is only ever set to center, never
     * put back.
     */
    public final void setLayoutGravityCentered(LinearLayout layout, boolean showGuide) {
        if (openSuccessView != null) {
            Rect rect = new Rect();
            openSuccessView.getLocalVisibleRect(rect);
            // A non-zero top means the success image is partly scrolled out of view
            if (showGuide || rect.top != 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                layout.setLayoutParams(params);
            }
        }
    }

    /**
     * Returns true, after showing the basic-service dialog, only when extended services are off,
     * the bean does not support the base service and the context is an Activity.
     */
    public final boolean checkNeedExtendService(Context context, BaseServiceCardBean bean) {
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceEnabled() && !bean.isSuppportBaseService()
                && (context instanceof Activity)) {
            BasicServiceEnableControlUtil.getInstance().showBasicServiceDialog((Activity) context,
                    "basic_service_keys",
                    context.getString(R.string.wb_basic_service_hcard_tips), false);
            LogC.log(TAG, "checkNeedExtendServiceDialog show extendServiceDialog");
            return true;
        }
        return false;
    }

    /**
     * An empty remote list falls back to the locally built guides. Otherwise addFilteredGuides has
     * already appended the remote entries, so only the adapter is set up.
     */
    public final void onGuidesLoaded(List<KeysSetShortCutGuide> filteredGuides) {
        if (ListUtils.isEmpty(filteredGuides)) {
            refreshGuides();
        } else {
            setupGuideAdapter();
        }
    }

    public final void refreshGuides() {
        setupGuidesByState();
        setupGuideAdapter();
    }

    /**
     * An empty or null result builds the local guides on the UI thread; a non-empty one is
     * filtered by card type.
     */
    public final void onRecommendGoodsLoaded(List<GoodsMatchInfo> matchInfoList) {
        if (ListUtils.isEmpty(matchInfoList)) {
            UIUtil.runOnUiThread(() -> refreshGuides());
        } else {
            addFilteredGuides(matchInfoList);
        }
    }

    /**
     * Keeps guides whose card type is "ALL" or equals cardId; for example, with cardId "A", guides
     * typed "ALL" and "A" stay and a guide typed "B" is dropped. The list is appended on the
     * calling thread before the UI update is posted.
     */
    public final void addFilteredGuides(List<GoodsMatchInfo> matchInfoList) {
        List<KeysSetShortCutGuide> configGuides =
                RecommendGoodsUtil.parseGoods(SET_GUIDES_SERVICE, matchInfoList, KeysSetShortCutGuide.class);
        List<KeysSetShortCutGuide> filteredGuides = new ArrayList<>();
        // Keep guides meant for all cards or for this pass type
        for (KeysSetShortCutGuide guide : configGuides) {
            if (!TextUtils.equals("ALL", guide.getCardType()) && !TextUtils.equals(cardId, guide.getCardType())) {
                continue;
            }
            filteredGuides.add(guide);
        }
        guides.addAll(filteredGuides);
        UIUtil.runOnUiThread(() -> onGuidesLoaded(filteredGuides));
    }

    /**
     * Builds a new adapter over the full guide list. With two or more guides the indicator is
     * attached and page changes restart auto-scroll; with exactly one, swiping is turned off and
     * the indicator hidden; with none, only an error is logged.
     */
    private void setupGuideAdapter() {
        if (guides.size() > 0) {
            LogC.verbose(TAG, "setAdapter...");
            guideAdapter = new KeysSetShortCutAdapter(this, guides);

            keysGuidePager.setAdapter(guideAdapter);

            KeysPageChangeListener keysPageViewExitListener =
                    new KeysPageChangeListener(pageHandler, guideAdapter);

            HwViewPager hwViewPager1 = new HwViewPager(this);
            hwViewPager1.setSupportLoop(false);
            if (guides.size() > 1) {
                pageIndicator.setViewPager(keysGuidePager);
                pageIndicator.setOnPageChangeListener(keysPageViewExitListener);
            } else {
                keysGuidePager.setScrollable(false);
                pageIndicator.setVisibility(View.GONE);
            }
        } else {
            LogC.error(TAG, "guide pics is null", false);
        }

        // The accessibility delegate is cleared whether or not any guides exist.
        keysGuidePager.setAccessibilityDelegate(null);
    }

    /**
     * Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, and the icon is centered
     * horizontally. Both fold states apply the same parameters and differ only in the log line.
     */
    public final void adjustIconLayout(Configuration newConfig) {
        LinearLayout.LayoutParams iconLP = (LinearLayout.LayoutParams) doubleSetDefaultImage.getLayoutParams();
        int fold = UiUtil.getFoldState(this, newConfig);
        // It is a folding state
        if (1 == fold) {
            LogC.info(TAG, "this is open status", false);
            iconLP.width = -1;
            iconLP.height = -2;
            iconLP.gravity = Gravity.CENTER_HORIZONTAL;
            doubleSetDefaultImage.setLayoutParams(iconLP);
        } else {
            LogC.info(TAG, "this is close status", false);
            iconLP.width = -1;
            iconLP.height = -2;
            iconLP.gravity = Gravity.CENTER_HORIZONTAL;
            doubleSetDefaultImage.setLayoutParams(iconLP);
        }
    }

    /**
     * Leaves the result screen. handleSpecialEntrance goes first, enterance 14 opens the settings
     * screen, and other entries try the special-flow, campus and membership routes before the
     * default one-card-pass screen.
     */
    @TargetApi(4)
    private void goAddFirst() {
        LogC.info(TAG, "doGoAddFirst: start---", false);
        if (handleSpecialEntrance()) {
            LogC.info(TAG, "needGoBackToOriginActivity", false);
            return;
        }

        // The settings screen is opened with card_group 4 and SINGLE_TOP plus CLEAR_TOP, so an
        // existing instance is reused and the screens above it are closed.
        if (enterance == 14) {
            AccessNfcHianalyticsUtil.reportCardEvent(this,
                    getClass().getName(), String.valueOf(cardType), passType,
                    cardId, 0, "AccessCard open success, click finish btn enter into ConvinceSettingActivity",
                    "accesscard_open_success");
            Intent accessCardIntent = new Intent();
            accessCardIntent.setAction("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS");
            accessCardIntent.setClassName("com.huawei.wallet",
                    "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
            accessCardIntent.setPackage(getPackageName());
            accessCardIntent.putExtra("card_group", 4);
            accessCardIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivity(this, accessCardIntent);
        } else {
            AccessNfcHianalyticsUtil.reportCardEvent(this,
                    getClass().getName(), String.valueOf(cardType), passType,
                    cardId, 0, "AccessCard open success, click finish btn enter into OneCardPassActivity",
                    "accesscard_open_success");

            // finishForSpecialFlow always closes several adding screens first; if it returns true,
            // this screen only finishes and opens nothing.
            if (finishForSpecialFlow()) {
                finish();
                return;
            }

            // Campus passes open their detail screen and return right away.
            if (CampusPassTypeUtil.isCampusPassType(passType)) {
                WhiteCardUtil.openOneCardDetail(this, srcPassType, cardId, passId);
                return;
            }

            if (TextUtils.equals(passType, "MembershipCard_NFC")) { // is membership card
                goMembershipDetail();
                return;
            }

            // default jump oneCardPass
            goOneCardPass();
        }

        finish();
        LogC.info(TAG, "doGoAddFirst: end---", false);
    }

    /**
     * Returns true when the caller must stop. fromFlag 7 just finishes. enterance 62 either closes
     * every activity, when no package name was passed, or launches that package's launcher
     * activity and lets goBackToOriginApp continue.
     */
    public final boolean handleSpecialEntrance() {
        if (fromFlag == 7) {
            LogC.info(TAG, "doGoAddFirst end ,TICKET_EXHIBITION_ADD", false);
            AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(cardType), passType,
                    cardId, 0, "AccessCard open success, click finish btn", "accesscard_open_success");
            finish();
            return true;
        }
        if (enterance == 62) {
            LogC.info(TAG, "doGoAddFirst end ,VEHICLE_APP_ENTERANCE", false);
            AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(cardType), passType,
                    cardId, 0, "DigitalKey open success, click finish", "digital_key_pair");
            if (TextUtils.isEmpty(thirdAppPkgName)) {
                WalletActivityManager.finishAllActivities();
                return true;
            }
            String launchActivity = ActivityUtil.getLaunchActivity(getApplicationContext(), thirdAppPkgName);
            ActivityUtil.startThirdApp(this, thirdAppPkgName, launchActivity, true,
                    result -> goBackToOriginApp(result));
            return true;
        }
        return false;
    }

    /**
     * A failed launch falls back to the one-card-pass screen. A successful one opens
     * thirdAppJumpUrl as an ACTION_VIEW intent in a new task, or closes every activity when no URL
     * was passed.
     */
    public final void goBackToOriginApp(boolean result) {
        if (!result) {
            goOneCardPass();
            return;
        }
        if (TextUtils.isEmpty(thirdAppJumpUrl)) {
            LogC.log(TAG, "needGoBackToOriginActivity thirdAppJumpUrl empty");
            WalletActivityManager.finishAllActivities();
        } else {
            LogC.log(TAG, "needGoBackToOriginActivity thirdAppJumpUrl not empty");
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(thirdAppJumpUrl));
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivityByContext(mContext, viewIntent);
        }
    }

    /**
     * The pass type comes from IPassManagerImpl for cardId and the pass id from passId; the source
     * extra tells the detail screen that the user came from the add page.
     */
    public final void goMembershipDetail() {
        String iPassType = new IPassManagerImpl().getPassType(cardId);
        String iPassId = passId;

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity");
        intent.putExtra("PassType", iPassType);
        intent.putExtra("PassId", iPassId);
        intent.putExtra("source", FROM_ADD_PAGE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Accounts that isChinaAccount rejects get the oversea class, all others the one-card-pass
     * activity. The card list is requested with the built card bean, and CLEAR_TOP removes screens
     * above an existing instance.
     */
    public final void goOneCardPass() {
        Intent oneCardPassIntent = new Intent();
        if (!AccountComonUtil.isChinaAccount()) {
            oneCardPassIntent
                    .setClassName(this, "com.huawei.wallet.oversea.ui.fragment.OverseaCardWalletFragment");
        }
        else {
            oneCardPassIntent.setClassName(this,
                    "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
        }
        LogC.info(TAG, "setClassName over", false);
        oneCardPassIntent.setPackage(this.getPackageName());
        oneCardPassIntent.putExtra("flag", 0);
        oneCardPassIntent.putExtra("dispalyInfo", "cardList");
        oneCardPassIntent.putExtra("cardBean", buildCardBean());
        oneCardPassIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(this, new SafeIntent(oneCardPassIntent));
    }

    /**
     * Park-card and household types look up their pass type for cardId and fall back to cardId
     * when it is empty. Car keys read pass data with srcPassId, and all other cards with passId.
     */
    private CardBean buildCardBean() {
        CardBean cardBean = new CardBean(-1);
        IPassData orgData;
        if (!"key_parkcard".equals(passType) && !TextUtils.equals(passType, "key_hwhousehold")) {
            orgData = CarKeyUtil.isCarKey(cardId)
                    ? new IPassManagerImpl().getPassData(cardId, srcPassId)
                    : new IPassManagerImpl().getPassData(cardId, passId);
        } else {
            String parkCardPassType = new IPassManagerImpl().getPassType(cardId);
            String parkCardPassId = TextUtils.isEmpty(parkCardPassType) ? cardId : parkCardPassType;
            orgData = new IPassManagerImpl().getPassData(parkCardPassId, passId);
        }
        cardBean.setOrgData(orgData);
        cardBean.setCardType(cardType);
        return cardBean;
    }

    /**
     * Always closes seven adding-flow activities, then returns true in one of three cases checked
     * in order: a clone index, the OOBE flag, or the smart-life flag. Each flag is cleared when it
     * is the one used; with a clone index set, the OOBE flag is left untouched.
     */
    public final boolean finishForSpecialFlow() {
        // for special entrance clean stack
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
        WalletActivityManager.finishActivity(
                "com.huawei.wallet.usercenter.walletcard.accesscard.OpenAccessCardListActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.pass.common.ui.AddCampusCardPassByJwtActivity");
        WalletActivityManager.finishActivity(
                "com.huawei.wallet.usercenter.walletcard.accesscard.ChooseAccessCardAddressActivity");
        if (cloneIndex != -1) {
            LogC.info(TAG, "finish return", false);
            return true;
        } else if (Constants.isFromOobe()) {
            LogC.info(TAG, "finish isFromOOBE", false);
            Constants.setFromOobe(Boolean.FALSE);
            return true;
        } else if (Constants.isFromSmartLife()) {
            LogC.info(TAG, "finish isFromSmartLife", false);
            Constants.setFromSmartLife(false);
            // Every activity is closed after a smart-life entry unless UIUtil says to keep the
            // tasks.
            if (!UIUtil.shouldKeepTasks()) {
                WalletActivityManager.finishAllActivities();
            }
            return true;
        }

        return false;
    }

    /**
     * Re-reads the card each time so a change made since initParams is seen; only status 2 counts
     * as available, and a missing card counts as unavailable.
     */
    public final boolean isCardAvailable() {
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(mContext).getCard(aid);
        if ((taCardInfo == null) || (taCardInfo.getCardStatus() != 2)) {
            LogC.info(TAG, "taCardInfo is not available", false);
            return false;
        }
        return true;
    }

    /**
    * setup the state of check box.
    */
    public final void setupCheckBoxState() {
        // In quick-card mode only the text changes, or shortcutChecked is set when the card
        // already is a quick card. The checked state stays as the layout defines it.
        if (isSupportQuickCard) {
            if (isQuickCard) {
                shortcutChecked = true;
            }
            else {
                checkBox.setText(R.string.ac_add_check_desc_global);
            }
            return;
        }
        // fromFlag 9 or 10 hides the checkbox; the next branches run in order and the first match
        // wins.
        if (fromFlag == 9 || fromFlag == 10) {
            checkBox.setVisibility(View.GONE);
        }
        else if (!IntelligentSwipeUtil.isIntelligentSwipe()
                && IntelligentSwitchCardUtil.isSupportIntelligentSwitch(mContext)
                && !(fromFlag == 1
                && AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo))) {
            // Used when intelligent swipe is off, the intelligent switch is supported, and the
            // default-card case for fromFlag 1 does not apply. The box starts unchecked and turns
            // on intelligentSwitchOn, which the finish path reads.
            LogC.info(TAG, "[AccessCard and WhiteCard]checkBox.setChecked(false)", false);
            checkBox.setText(getString(R.string.wallet_access_open_intelligent_switch));
            checkBox.setChecked(false);
            checkBox.setEnabled(true);
            intelligentSwitchOn = true;
        }
        else if (isShortcutCard && !IntelligentSwipeUtil.isIntelligentSwipe()) {
            // A card that is already a shortcut card gets a checked, locked box; shortcutChecked
            // stays false, so finishing only navigates.
            LogC.info(TAG, "[AccessCard and WhiteCard]checkBox.setChecked(true)", false);
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
        } else if (isDefaultCardExist(mContext) || IntelligentSwipeUtil.isIntelligentSwipe()) {
            // When another default card exists, or intelligent swipe is on, the user may opt in;
            // the box starts unchecked.
            checkBox.setChecked(false);
            checkBox.setEnabled(true);
        }
        else {
            LogC.info(TAG,
                    "[AccessCard and WhiteCard]checkBox.setChecked(true) !DefaultCardUtil."
                            + "isDefaultCardExist(mContext)",
                    false);
            // With no default card at all the box is forced on and locked, and for fromFlag 1
            // shortcutChecked is set too, so finishing makes this card the default.
            if (fromFlag == 1) {
                shortcutChecked = true;
            }
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
        }
    }

    /**
     * Returns false when no default card is set or the default card's issuer is
     * "ticket_event_oversea" or "ticket_exhibition". If the default card's details cannot be
     * loaded, the issuer is empty and the result is true.
     */
    public final boolean isDefaultCardExist(Context context) {
        if (!DefaultCardUtil.isDefaultCardExist(context)) {
            return false;
        }

        String defaultCardAid = DefaultCardUtil.getDefaultCardRefId(context);
        BaseCardInfo taCardInfonew = WalletTaManager.getInstance(context).getCard(defaultCardAid);
        String issuerId = "";
        if (taCardInfonew != null) {
            issuerId = taCardInfonew.getIssuerId();
        }
        LogC.info(TAG, "isDefaultCardExist issuerId is " + issuerId, false);

        return !("ticket_event_oversea".equals(issuerId)) &&
                !("ticket_exhibition".equals(issuerId));
    }

    public final void initMarketingBanner() {
        confirmScrollView.setVisibility(View.VISIBLE);
        // editSuccessText is assigned here, and setTitleByEntrance relies on it being set first.
        editSuccessText = findViewById(R.id.support_edit_success_text);
        // The marketing banner is only requested for a known pass type, an unrestricted account
        // and enabled extended services.
        if ((!TextUtils.isEmpty(passType)) && (!AccountComonUtil.isRestrictedAccount()) &&
                (ExtendServiceUtil.getInstance(this).isExtendServiceEnabled())) {
            marketingBannerView = findViewById(R.id.support_marketingBanner);
            marketingViewManager = new GetMarketingViewManager(this, cardCategory, passType, marketingBannerView);
            marketingViewManager.requestMarketingAwards();
        }
    }

    private void initListener() {
        // Default listener. A check opens the change-default dialog only when the intelligent
        // switch is open, quick cards are unsupported, and neither auto NFC flag is set.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            shortcutChecked = isChecked;

            if (shortcutChecked && (!autoNfcChecked) && IntelligentSwitchCardUtil.isIntelligentSwitchOpen(mContext)
                    && (!ConvenientCardManager.getInstance().isSupportQuickCard()) &&
                    (!autoNfcSwitchOn)) {
                LogC.debug(TAG, "checkBox is selected", false);
                showChangeDefaultCardDialog();
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        });
        finishButton.setOnClickListener(this);
    }

    /**
     * Touching outside cannot dismiss it. The positive button calls setChecked(true) on a box that
     * is already checked, so no listener runs again. The negative button unchecks the box, which
     * runs the listener with false and shows no second dialog.
     */
    public final void showChangeDefaultCardDialog() {
        LogC.info(TAG, "changeDefaultCardDialog start", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(R.string.wallet_base_intelligent_set_default_card_tips);
        dialog.setNegativeButton(R.string.nfc_cancel, new ChangeDefaultCardNegativeDialogInterface());
        dialog.setPositiveButton(R.string.nfc_ok, new ChangeDefaultCardPositiveDialogInterface());
        dialog.show();
    }

    /**
     * fromFlag 1 only sets the title and keeps the success text from the layout. Flags 5 to 21 get
     * their own text and title, and fromFlag 14 also marks the card as a car key. Every other
     * value, including -1, uses the last branch.
     */
    public final void setTitleByEntrance() {
        if (fromFlag == 1) {
            setTitle(getResources().getString(R.string.nfc_simulate_accesscard_title1));
        } else if (fromFlag == 5 || fromFlag == 6) {
            editSuccessText.setText(R.string.ac_write_card_success);
            setTitle(getResources().getString(R.string.ac_company_empower_title));
        } else if (fromFlag == 7) {
            editSuccessText.setText(R.string.ac_add_ticket_success);
            setTitle(getResources().getString(R.string.ac_add_ticket_title));
        } else if (fromFlag == 9) {
            editSuccessText.setText(R.string.ac_copy_success);
            setTitle(getResources().getString(R.string.wb_copy_card));
        } else if (fromFlag == 10) {
            editSuccessText.setText(R.string.ac_migrate_success);
            setTitle(getResources().getString(R.string.wb_card_manage_card_migrate));
        } else if (fromFlag == 11) {
            editSuccessText.setText(R.string.ac_match_success);
            setTitle(getResources().getString(R.string.ac_device_key_empower_title));
        } else if (fromFlag == 14) {
            editSuccessText.setText(R.string.ac_match_success);
            setTitle(getString(R.string.ac_add_car_key));
            isCarKey = true;
        } else if (fromFlag == 15) {
            editSuccessText.setText(R.string.ac_accesscard_set_shortcut_tips_new);
            setTitle(getString(R.string.wallet_access_title_add_key));
        } else if (fromFlag == 21) {
            editSuccessText.setText(R.string.ac_accesscard_set_shortcut_tips_new);
            setTitle(getString(R.string.ac_add_car_key));
        } else {
            editSuccessText.setText(R.string.ac_match_success);
            setTitle(getResources().getString(R.string.ac_home_key_empower_title));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged", false);
        adjustIconLayout(newConfig);
        ImgToTahitiUtil.showImageView(this, doubleSetDefaultImage);
        if (carKeyBannerView != null && carKeyIconView != null) {
            carKeyIconView.setVisibility(View.GONE);
            carKeyBannerView.setVisibility(View.GONE);
            queryRecommendData();
        }
    }

    /**
     * Quick-card mode shows the off-screen subtitle and hides the checkbox row for a card that is
     * already a quick card. fromFlag 9 or 10 prefers the timeoutTips text. All other cases go to
     * setupSuccessGuides.
     */
    public final void initSuccessTips() {
        successTipsView = findViewById(R.id.support_sucess_tips);
        setDefaultCheckLayout = findViewById(R.id.set_default_checkbox);

        if (isSupportQuickCard) {
            successTipsView.setText(ResourceUtil.getStringByName("hw_off_screen_setting_sub_title", mContext));
            if (isQuickCard) {
                setDefaultCheckLayout.setVisibility(View.GONE);
            } else {
                setDefaultCheckLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if ((fromFlag == 9) || (fromFlag == 10)) {
            if (!TextUtils.isEmpty(timeoutTips)) {
                successTipsView.setVisibility(View.VISIBLE);
                successTipsView.setText(timeoutTips);
            } else {
                successTipsView.setText(R.string.transportation_card_add_success_des_by_default);
            }
            setDefaultCheckLayout.setVisibility(View.VISIBLE);
            return;
        }

        setupSuccessGuides();
    }

    /**
     * The intelligent path needs both switch support and shortcut support. Within it, smart-switch
     * mode and the current switch state choose between tips, a fallback guide, switch guides and
     * first-card guides. Otherwise only an available card gets the default-card checkbox.
     */
    public final void setupSuccessGuides() {
        if (IntelligentSwitchCardUtil.isSupportIntelligentSwitch(mContext) &&
                (ShortCutUtil.isShortcutSupported())) {
            if (IntelligentSwitchCardUtil.isSmartSwitchMode(this)) {
                if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(mContext)) {
                    setupTipsAndDefault();
                } else {
                    setupFallbackGuide();
                }
            } else if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(mContext)) {
                setupSwitchGuides();
            } else {
                setupFirstCardGuides();
            }
        } else if (isCardAvailable()) {
            setupDefaultCardCheckBox();
        }
    }

    /**
     * Without default-card support the intelligent checkbox is used. With it, the payable cards
     * are queried in the background and the default-card checkbox is shown.
     */
    public final void setupFallbackGuide() {
        if (!AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
            successTipsView.setText(
                    R.string.transportation_first_card_add_success_des_by_intelligent_global);
            setupIntelligentCheckBoxListener();
        } else {
            queryPayableCardInfos();
            setupDefaultCardCheckBox();
        }
    }

    /**
     * Same split as setupFallbackGuide, except that for fromFlag 1 without default-card support a
     * user with more than one card gets the clickable tips text instead of the plain one.
     */
    public final void setupFirstCardGuides() {
        if (fromFlag == 1) {
            if (!AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                if (hasMultipleAccessCards()) {
                    setTipsText();
                    setupIntelligentCheckBoxListener();
                }
                else {
                    successTipsView
                            .setText(R.string.transportation_first_card_add_success_des_by_intelligent_global);
                    setupIntelligentCheckBoxListener();
                }
            }
            else {
                queryPayableCardInfos();
                setupDefaultCardCheckBox();
            }
        }
        else {
            if (!AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                successTipsView
                        .setText(R.string.transportation_first_card_add_success_des_by_intelligent_global);
                setupIntelligentCheckBoxListener();
            }
            else {
                queryPayableCardInfos();
                setupDefaultCardCheckBox();
            }
        }
    }

    /**
     * Only fromFlag 1 or 15 with default-card support shows the default tip. If double-clicking
     * the power button is not turned on, the auto NFC checkbox is used instead of the NFC
     * checkbox.
     */
    public final void setupTipsAndDefault() {
        if ((fromFlag != 1) && (fromFlag != 15)) {
            successTipsView.setText(R.string.ac_intelligence_tips);
        }
        else if (!AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
            successTipsView.setText(R.string.ac_intelligence_tips);
        }
        else {
            successTipsView.setText(R.string.transportation_card_add_success_des_by_support_default);
            if (!DoubleClickPowerBtnUtil.isDoubleClickOpen(this)) {
                setupAutoNfcSwitch();
                return;
            }
        }
        showNfcSetCheckBox();
    }

    public final void setTipsText() {
        setTipsSpannableText();
    }

    /**
     * Puts the link text into the message template, then colors, bolds and makes clickable the
     * range where it appears. For example, link "Settings" in "Read Settings" gets start 5 and end
     * 13. LinkMovementMethod is needed for the span to receive taps.
     */
    private void setTipsSpannableText() {
        int modifyId = R.string.transportation_card_add_success_des_by_support_default_with_read_setting;
        int linkTipsId = R.string.transportation_card_add_success_des_by_support_default_with_setting;
        String text = getString(modifyId, getString(linkTipsId));
        String modifyTips = getString(linkTipsId);
        SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
        int modifyIndex = text.indexOf(modifyTips);
        int modifyEnd = modifyTips.length() + modifyIndex;
        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)),
                modifyIndex, modifyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new StyleSpan(Typeface.BOLD), modifyIndex, modifyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new TipsClickableSpan(this), modifyIndex, modifyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        successTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        successTipsView.setText(spannableText);
        successTipsView.setContentDescription(spannableText);
    }

    /**
     * Confirms the default-card change: marks the shortcut as chosen and keeps the box checked.
     */
    public class ChangeDefaultCardPositiveDialogInterface implements DialogInterface.OnClickListener {
        private ChangeDefaultCardPositiveDialogInterface() {}

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(TAG, "ChangeDefaultCardPositiveDialogInterface", false);
            shortcutChecked = true;
            checkBox.setChecked(true);
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Cancels the default-card change and unchecks the box, which also clears shortcutChecked
     * through the current listener.
     */
    public class ChangeDefaultCardNegativeDialogInterface implements DialogInterface.OnClickListener {
        private ChangeDefaultCardNegativeDialogInterface() {}

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            shortcutChecked = false;
            checkBox.setChecked(false);
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    public final void setupDefaultCardCheckBox() {
        // Nothing changes for a card whose status is not 2.
        if (!isCardAvailable()) {
            return;
        }

        successTipsView.setText(R.string.transportation_card_add_success_des_by_default);

        // When the card was matched again and is already the default, the checkbox row is hidden,
        // since there is nothing to choose.
        if (matchAgainFlag && ShortCutUtil.isDefaultCard(aid)) {
            setDefaultCheckLayout.setVisibility(View.GONE);
        } else {
            setDefaultCheckLayout.setVisibility(View.VISIBLE);
        }

        // defaultCardChecked must be true before the listener below is built, because the listener
        // copies it and then never shows the NFC jump text. setChecked(true) runs while the
        // previous listener is still attached, so that listener sees the change if the box was
        // unchecked.
        defaultCardChecked = true;
        checkBox.setChecked(true);
        intelligentSwitchOn = false;
        checkBox.setText(R.string.transportation_card_add_success_des_by_default_checkbox);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(nfcSetJumpText, pageHandler,
                2005, defaultCardChecked));

        nfcSetJumpText.setVisibility(View.GONE);
    }

    /**
     * The listener posts MSG_INTELLIGENT_SWITCH. handlerMsg updates both flags and, if the switch
     * is already open and quick cards are unsupported, runs checkIntelligentSwitch at once.
     */
    public final void setupIntelligentCheckBoxListener() {
        setDefaultCheckLayout.setVisibility(View.VISIBLE);
        checkBox.setChecked(true);
        intelligentSwitchOn = true;
        showAutoNfcTips(R.string.wb_add_success_jump_nfc_setting_desc);
        checkBox.setText(R.string.transportation_first_card_add_success_des_by_checkbox);
        checkBox.setOnCheckedChangeListener(new CheckIntelligentChangeListener(
                nfcSetJumpText, pageHandler, defaultCardChecked));
    }

    /**
     * This listener changes only intelligentSwitchOn; shortcutChecked keeps its value, and
     * checkIntelligentSwitch proceeds when either flag is set.
     */
    public final void setupIntelligentCheckBox() {
        showCheckBoxWithTips(R.string.wb_add_success_jump_nfc_setting_desc);
        intelligentSwitchOn = true;
        checkBox.setText(R.string.transportation_first_card_add_success_des_by_checkbox);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            intelligentSwitchOn = isChecked;
            if (AutoNfcOpenUtil.isSupportAutoNfc() && !AutoNfcOpenUtil.isAlwaysOnMode()) {
                if (intelligentSwitchOn && !defaultCardChecked) {
                    nfcSetJumpText.setVisibility(View.VISIBLE);
                } else {
                    nfcSetJumpText.setVisibility(View.GONE);
                }
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        });
    }

    /**
     * The listener posts MSG_INTELLIGENT_CHECK, which sets shortcutChecked and
     * defaultScreenChecked together.
     */
    public final void setupShortcutCheckBox() {
        showCheckBoxWithTips(R.string.keys_add_success_jump_nfc_setting_desc);
        defaultScreenChecked = true;
        checkBox.setText(R.string.set_shortcut_default_screen_tips);
        checkBox.setOnCheckedChangeListener(
            new CheckChangeListener(nfcSetJumpText, pageHandler, MSG_INTELLIGENT_CHECK, defaultCardChecked));
    }

    public final void showCheckBoxWithTips(int jumpNfcSettingDescResId) {
        setDefaultCheckLayout.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(true);
        showAutoNfcTips(jumpNfcSettingDescResId);
    }

    /**
     * Reloads the current user's cards into taCardInfos on every call. Without a user id the
     * previous list is reused, and a null list counts as one card or fewer.
     */
    public final boolean hasMultipleAccessCards() {
        String userId = NFCAccountManager.getInstance(BaseCommonContext.getAppContext()).getUserId();
        if (userId != null) {
            taCardInfos = WalletTaManager.getInstance(mContext).getCardsByUserId(userId);
        }
        return taCardInfos != null && taCardInfos.size() > 1;
    }

    /**
     * Returns true when the intelligent switch is unsupported or fromFlag is not 1, which makes
     * onActivityResult leave the checkbox alone.
     */
    public final boolean isIntelligentSupported() {
        if (!IntelligentSwitchCardUtil.isSupportIntelligentSwitch(mContext) ||
                (fromFlag != 1)) {
            LogC.log(TAG, "not support intelligent");
            return true;
        }
        return false;
    }

    /**
     * Chooses the tip for an open intelligent switch. The branch with default-card support and
     * double-click off returns early with the auto NFC checkbox; every other branch ends with the
     * NFC checkbox.
     */
    public final void setupSwitchGuides() {
        if (fromFlag == 1) {
            if (!AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                if (hasMultipleAccessCards()) {
                    setTipsText();
                }
                else {
                    successTipsView
                            .setText(R.string.transportation_first_card_add_success_des_by_intelligent_global);
                }
            }
            else {
                successTipsView
                        .setText(R.string.transportation_card_add_success_des_by_support_default);
                if (!DoubleClickPowerBtnUtil.isDoubleClickOpen(this)) {
                    setupAutoNfcSwitch();
                    return;
                }
            }
        }
        else if (!AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
            successTipsView.setText(R.string.ac_intelligence_tips);
        }
        else {
            successTipsView.setText(R.string.transportation_card_add_success_des_by_support_default);
            if (!DoubleClickPowerBtnUtil.isDoubleClickOpen(this)) {
                setupAutoNfcSwitch();
                return;
            }
        }
        showNfcSetCheckBox();
    }

    /**
     * Starts checked with autoNfcChecked true while shortcutChecked stays false; toggling then
     * sets both flags to the same value, and the jump text shows only while checked without
     * default-card mode.
     */
    public final void setupAutoNfcSwitch() {
        setDefaultCheckLayout.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);

        autoNfcChecked = true;
        checkBox.setChecked(true);
        showAutoNfcTips(R.string.keys_add_success_jump_nfc_setting_desc);
        checkBox.setText(R.string.transportation_card_add_success_des_by_support_default_checkbox);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            autoNfcChecked = isChecked;
            shortcutChecked = isChecked;
            if (AutoNfcOpenUtil.isSupportAutoNfc() && !AutoNfcOpenUtil.isAlwaysOnMode()) {
                if (autoNfcChecked && !defaultCardChecked) {
                    nfcSetJumpText.setVisibility(View.VISIBLE);
                }
                else {
                    nfcSetJumpText.setVisibility(View.GONE);
                }
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        });
    }

    /**
     * Three cases. With intelligent swipe off and the switch supported, double-press or
     * intelligent guides are built. Without switch support, the intelligent and optional
     * double-click guides are built. With switch support and intelligent swipe on, double-press or
     * default guides are built, ending with the auto NFC checkbox.
     */
    public final void setupGuidesByState() {
        if (!IntelligentSwipeUtil.isIntelligentSwipe() && IntelligentSwitchCardUtil.isSupportIntelligentSwitch(mContext)) {
            if (DoubleClickPowerBtnUtil.isDoubleClickOpen(mContext)) {
                setupGuidesForDoublePress();
                return;
            }
            if (setupIntelligentGuides()) {
                return;
            }
            // Reached only when fromFlag is not 1, because setupIntelligentGuides handles fromFlag
            // 1 and returns true.
            setupTwoGuides(R.string.set_shortcut_intelligent_tips,
                    R.string.transportation_card_add_success_des_by_support_default);
        } else if (!IntelligentSwitchCardUtil.isSupportIntelligentSwitch(mContext)) {
            String firstGuideDesc = getString(
                    R.string.transportation_first_card_add_success_des_by_intelligent_global);
            addGuide(AccessCardResConstant.getIntelligentFirstImageUrl(isCarKey),
                    firstGuideDesc,
                    AccessCardResConstant.getKeysIntelligentVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));

            // A device that can double-click the power button gets a second guide; if that feature
            // is turned off, the shortcut checkbox is used and the default-card checkbox is
            // skipped.
            if (DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClick()) {
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey),
                        secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));

                if (!DoubleClickPowerBtnUtil.isDoubleClickOpen(mContext)) {
                    setupShortcutCheckBox();
                    return;
                }
            }

            setupDefaultCardCheckBox();
            showAutoNfcTips(R.string.keys_add_success_jump_nfc_setting_desc);
        } else {
            // When double-press is supported and turned on, that method builds all guides and the
            // rest is skipped.
            if (setupDoublePressGuides()) {
                return;
            }
            if ((fromFlag == 1)
                    && AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                String fristgudieDesc = getString(
                        R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey),
                        fristgudieDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                setupAutoNfcSwitch();
            } else {
                String firstGuideDesc = getString(
                R.string.transportation_first_card_add_success_des_by_intelligent_global);
                String secondGuideDesc = getString(
                        R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getIntelligentFirstImageUrl(isCarKey),
                        firstGuideDesc,
                        AccessCardResConstant.getKeysIntelligentVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey),
                        secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                setupAutoNfcSwitch();
            }
        }
    }

    /**
     * Handles only fromFlag 1 and then returns true. Default-card support gives one guide and the
     * shortcut checkbox; several cards outside smart-switch mode give a clickable-tips guide and a
     * default guide; anything else gives the two standard guides.
     */
    public final boolean setupIntelligentGuides() {
        if (fromFlag == 1) {
            if (AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                setupShortcutCheckBox();
            } else if (!IntelligentSwitchCardUtil.isSmartSwitchMode(this) && hasMultipleAccessCards()) {
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                SpannableString tipsText = buildTipsSpannable();
                addGuideWithSpannable(AccessCardResConstant.getDoubleFirstImageUrl(isCarKey), tipsText,
                        AccessCardResConstant.getDoublePayVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), isCarKey));
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                resetCheckStates(true);
            } else {
                setupTwoGuides(R.string.set_shortcut_intelligent_tips,
                        R.string.transportation_card_add_success_des_by_support_default);
            }
            return true;
        }

        return false;
    }

    /**
     * Builds guides for the double-press case without changing the checkbox, except for fromFlag 1
     * with default-card support, which also sets up the default-card checkbox.
     */
    public final void setupGuidesForDoublePress() {
        if (fromFlag == 1) {
            if (AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                setupDefaultCardCheckBox();
            } else if (!IntelligentSwitchCardUtil.isSmartSwitchMode(this) && hasMultipleAccessCards()) {
                SpannableString tipsText = buildTipsSpannable();
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);

                addGuideWithSpannable(AccessCardResConstant.getDoubleFirstImageUrl(isCarKey), tipsText,
                        AccessCardResConstant.getDoublePayVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), isCarKey));
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
            } else {
                String firstGuideDesc = getString(R.string.set_shortcut_intelligent_tips);
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDoubleFirstImageUrl(isCarKey), firstGuideDesc,
                        AccessCardResConstant.getDoublePayVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), isCarKey));
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
            }
        } else {
            if (AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
            } else {
                String firstGuideDesc = getString(R.string.set_shortcut_intelligent_tips);
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDoubleFirstImageUrl(isCarKey), firstGuideDesc,
                        AccessCardResConstant.getDoublePayVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), isCarKey));
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
            }
        }
    }

    /**
     * Returns false only when double-click is unsupported or turned off. Otherwise it always
     * returns true, adding one or two guides; the last two guides are added for any case not
     * handled earlier.
     */
    public final boolean setupDoublePressGuides() {
        if (!(DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClick())
                || !DoubleClickPowerBtnUtil.isDoubleClickOpen(mContext)) {
            return false;
        }
        if (fromFlag == 1) {
            if (AccessAndWhiteCardAuthUtil.isSupportDefaultCard(mContext, cardInfo)) {
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                return true;
            } else if (!IntelligentSwitchCardUtil.isSmartSwitchMode(this)
                    && hasMultipleAccessCards()) {
                SpannableString tipsText = buildTipsSpannable();
                String secondGuideDesc =
                        getString(R.string.transportation_card_add_success_des_by_support_default);
                addGuideWithSpannable(AccessCardResConstant.getDoubleFirstImageUrl(isCarKey), tipsText,
                        AccessCardResConstant.getDoublePayVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), isCarKey));
                addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey), secondGuideDesc,
                        AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
                return true;
            }
        }

        String firstGuideDesc = getString(
                R.string.transportation_first_card_add_success_des_by_intelligent_global);
        String secondGuideDesc =
                getString(R.string.transportation_card_add_success_des_by_support_default);
        addGuide(AccessCardResConstant.getIntelligentFirstImageUrl(isCarKey),
                firstGuideDesc,
                AccessCardResConstant.getKeysIntelligentVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
        addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey),
                secondGuideDesc,
                AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));
        return true;
    }

    /**
     * Plain text description; addGuideWithSpannable is the same for a styled description such as
     * the clickable tips.
     */
    public final void addGuide(String guideImage, String guideDesc, String guideVideoUrl) {
        KeysSetShortCutGuide guid = new KeysSetShortCutGuide(guideImage, guideDesc, guideVideoUrl);
        guides.add(guid);
    }

    public final void addGuideWithSpannable(String guideImage, SpannableString guideDesc,
            String guideVideoUrl) {
        KeysSetShortCutGuide guid = new KeysSetShortCutGuide(guideImage, guideDesc, guideVideoUrl);
        guides.add(guid);
    }

    /**
     * Adds the double-press and default-pay guides in that order, then rebuilds the checkbox as if
     * the user came from an intelligent guide.
     */
    public final void setupTwoGuides(int firstInfoId, int secInfoId) {
        String firstGuideDesc = getString(firstInfoId);
        String secondGuideDesc = getString(secInfoId);

        addGuide(AccessCardResConstant.getDoubleFirstImageUrl(isCarKey),
                firstGuideDesc,
                AccessCardResConstant.getDoublePayVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), isCarKey));
        addGuide(AccessCardResConstant.getDefaultFirstImageUrl(isCarKey),
                secondGuideDesc,
                AccessCardResConstant.getDefaultPayAccessVideoUrl(BaseActionBarUtil.isDarkTheme(mContext), false));

        resetCheckStates(true);
    }

    /**
     * Clears all four setting flags first. If the intelligent switch is closed, the intelligent
     * checkbox is offered. If it is open, the checkbox is hidden and then rebuilt by
     * showNfcSetCheckBox, setupTipsAndDefault or setupSwitchGuides; the NFC checkbox shows it
     * again only when auto NFC is supported and not always on.
     */
    public final void resetCheckStates(boolean fromIntelligentGuide) {
        intelligentSwitchOn = false;
        autoNfcChecked = false;
        autoNfcSwitchOn = false;
        shortcutChecked = false;
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(mContext)) {
            checkBox.setVisibility(View.GONE);
        } else {
            setupIntelligentCheckBox();
            return;
        }

        if (fromIntelligentGuide) {
            showNfcSetCheckBox();
        } else if (IntelligentSwitchCardUtil.isSmartSwitchMode(this)) {
            setupTipsAndDefault();
        } else {
            setupSwitchGuides();
        }
    }

    /**
     * Reads the community data once and removes it after a successful read, so a later screen
     * cannot read it again. An empty image URL falls back to a bundled drawable URI. On a parse
     * error the data is left stored.
     */
    public final void loadCommunityAccessData() {
        JSONObject jsonData = AccessWeakDataUtils.getInstance().getJsonData("community_access_key");
        if (null == jsonData) {
            LogC.error(TAG, "CommunityAccessData is nul;", false);
            return;
        }
        try {
            accessOpenAmount = JSONHelper.getString(jsonData, "accessOpenAmount");
            communityName = JSONHelper.getString(jsonData, "communityName");
            shareImageUrl = JSONHelper.getString(jsonData, "shareImageUrl");
            if (StringUtil.isEmpty(shareImageUrl, false)) {
                shareImageUrl = AccessCardCityUtil.getResourceUri(mContext, R.drawable.accesss_card_type);
            }
            AccessWeakDataUtils.getInstance().removeJsonData("community_access_key");
        } catch (JSONException e) {
            LogC.error(TAG, "CommunityAccessData Something wrong when get jsonData", false);
        }
    }

    /**
     * Marks always-on as chosen and turns off the wallet's own auto enabling, then logs the event
     * with info under the resultInfo key.
     */
    public final void reportAutoNfcMode(String info, String resultInfo) {
        AutoNfcOpenUtil.setAlwaysOnSelected(true);
        AutoNfcOpenUtil.setAutoEnableNfcWallet(false);

        BaseHianalyticsUtil.onEvent("auto_nfc_mode", 2, info);

        LinkedHashMap<String, String> paraMap = new LinkedHashMap<>();
        paraMap.put(resultInfo, info);

        WalletReportUtil.reportEvent("auto_nfc_mode", paraMap);
    }

    /**
     * Does nothing unless auto NFC is supported and not already always on. Otherwise the NFC
     * checkbox starts checked with autoNfcSwitchOn true, and toggling updates both it and
     * shortcutChecked.
     */
    private void showNfcSetCheckBox() {
        if (!AutoNfcOpenUtil.isSupportAutoNfc()) {
            return;
        }

        if (AutoNfcOpenUtil.isAlwaysOnMode()) {
            return;
        }

        setDefaultCheckLayout.setVisibility(View.VISIBLE);
        nfcSetJumpText.setVisibility(View.GONE);

        autoNfcSwitchOn = true;
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(true);
        checkBox.setText(R.string.wb_add_success_nfc_set);

        checkBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    autoNfcSwitchOn = isChecked;
                    shortcutChecked = isChecked;
                    ViewClickInstrumentation.clickOnView(buttonView);
                });
    }

    /**
     * Sets autoNfcSwitchOn to false and shows a hint where the settings label becomes a link to
     * the settings screen. When always-on is active the hint is hidden and the flag is left
     * unchanged.
     */
    public final void showAutoNfcTips(int tips) {
        if (!AutoNfcOpenUtil.isSupportAutoNfc()) {
            return;
        }

        if (AutoNfcOpenUtil.isAlwaysOnMode()) {
            nfcSetJumpText.setVisibility(View.GONE);
            return;
        }

        nfcSetJumpText.setVisibility(View.VISIBLE);

        autoNfcSwitchOn = false;
        LocalLinkMovementMethod linkMovementMethod = new LocalLinkMovementMethod();
        linkMovementMethod.setPressedColor(
                getApplication().getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        nfcSetJumpText.setMovementMethod(linkMovementMethod);
        String setting = getApplication().getString(R.string.mine_setting_swipe);
        String accessCartTips = mContext.getString(tips, setting);

        SpannableString spannableString = new SpannableString(accessCartTips);
        setClickableLink(spannableString,
                getApplication().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color),
                mContext, setting);
        nfcSetJumpText.setText(spannableString);
    }

    /**
    * set span link
    *
    * @param spanStr span str
    * @param color color
    * @param context context
    * @param redirectStr open link's str
    */
    public void setClickableLink(SpannableString spanStr, int color, Context context,
            String redirectStr) {
        // Taps closer together than 850 ms, and taps on text other than redirectStr, are ignored.
        // The settings screen opens with card_group 2 and the user id in init params, and its
        // result arrives in onActivityResult as REQUEST_CODE_SETTING.
        SpanUtil.setClickSpan(spanStr, color, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String str) {
                if (context == null) {
                    return;
                }

                if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item",
                        CLICK_INTERVAL + 350)) {
                    return;
                }

                if (redirectStr.equals(str)) {
                    SafeIntent settingIntent = new SafeIntent(new Intent());
                    settingIntent.setClassName(context,
                            "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
                    settingIntent.setPackage("com.huawei.wallet");
                    settingIntent.putExtra("card_group", 2);

                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    InitParams params = InitParams.create(BaseCommonContext.getContext().getPackageName());
                    params.setUserId(accountInfo.getUserId());
                    ParamsEncryptUtil.putEncryptedInitParams(settingIntent, params);
                    SafeStartActivityUtil.startActivityForResult(
                            AccessCardSetShortcutActivity.this, settingIntent, REQUEST_CODE_SETTING);
                } else {
                    LogC.info(TAG, "unlinked string click", false);
                }
            }
        }, redirectStr);
    }

    /**
     * Shows a progress dialog and hands the request to a pool thread; checkIntelligentSwitchAsync
     * posts the result back to the UI thread.
     */
    private void openIntelligentSwitch() {
        LogC.info(TAG, "[WhiteCard]setIntelligentSwitch----begin", false);
        // Intelligent swipe card switch is set in the work thread
        showProgress(getString(R.string.nfc_open_swipe_setting));
        ThreadPoolFactory.execute(
                10010, TAG, "reportOpenAccessCardProcessAction", this::checkIntelligentSwitchAsync);
    }

    public final void checkIntelligentSwitch() {
        // Opens the switch when either flag is set; otherwise it only moves on.
        if (shortcutChecked || intelligentSwitchOn) {
            AccessNfcHianalyticsUtil.reportCardEvent(mContext,
                    getClass().getName(), String.valueOf(cardType), passType,
                    cardId, 0, "accessCard open intelligent switch", "accessCard_open_intelligent_switch");

            openIntelligentSwitch();
        } else {
            goAddFirst();
        }
    }

    private void handlerMsg(Message msg) {
        int what = msg.what;
        switch (what) {
            case 100:
                // Auto-scroll the guide pages
                pageHandler.removeMessages(100);
                keysGuidePager.setCurrentItem((int) msg.obj);

                // Alternates between the first two pages after jumping to the requested one. For
                // example, obj 2 lands on page 2, so page 0 is scheduled next; obj 0 schedules
                // page 1.
                int position = keysGuidePager.getCurrentItem() == 0 ? 1 : 0;
                Message message = Message.obtain();
                message.what = 100;
                message.obj = position;
                pageHandler.sendMessageDelayed(message, GUIDE_SWITCH_DELAY);
                break;
            // Sent by CheckChangeListener from the default-card checkbox.
            case 2005:
                shortcutChecked = (boolean) msg.obj;
                break;
            case MSG_INTELLIGENT_CHECK:
                // Chained assignment: both flags take the checkbox state.
                shortcutChecked = defaultScreenChecked = (boolean) msg.obj;
                break;
            case MSG_INTELLIGENT_SWITCH:
                intelligentSwitchOn = (boolean) msg.obj;
                shortcutChecked = (boolean) msg.obj;
                // With the switch already open, checking the box applies it at once instead of
                // waiting for the finish button.
                if (intelligentSwitchOn &&
                        IntelligentSwitchCardUtil.isIntelligentSwitchOpen(mContext) &&
                        !ConvenientCardManager.getInstance().isSupportQuickCard()) {
                    LogC.debug(TAG, "isShowIntelligentCheck is selected", false);
                    checkIntelligentSwitch();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same text and link range as setTipsSpannableText, but uses a typeface span instead of bold
     * and returns the text for a guide page instead of setting the tips view.
     */
    public final SpannableString buildTipsSpannable() {
        int modifyId = R.string.transportation_card_add_success_des_by_support_default_with_read_setting;
        int linkTipsId = R.string.transportation_card_add_success_des_by_support_default_with_setting;
        String text = getString(modifyId, getString(linkTipsId));
        String modifyTips = getString(linkTipsId);
        SpannableString spannableText = new SpannableString(text);
        int modifyIndex = text.indexOf(modifyTips);
        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)),
                modifyIndex, modifyIndex + modifyTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new TypefaceSpan("HwChinese-medium"), modifyIndex,
                modifyIndex + modifyTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(
                new TipsClickableSpan(this), modifyIndex,
                modifyIndex + modifyTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    /**
     * Holds the activity weakly so the span stored in guide text does not keep a finished screen
     * alive. It paints the link in the theme color without an underline.
     */
    public static class TipsClickableSpan extends ClickableSpan {
        public final WeakReference<AccessCardSetShortcutActivity> activityRef;

        public TipsClickableSpan(AccessCardSetShortcutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @HAInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            AccessCardSetShortcutActivity activity = activityRef.get();
            if (activity != null) {
                activity.startSetDefaultCardActivity();
            }
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            AccessCardSetShortcutActivity activity = activityRef.get();
            if (activity != null) {
                ds.setColor(activity.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * The result returns as REQUEST_CODE_SET_DEFAULT_CARD, after which onActivityResult may
     * rebuild the checkbox.
     */
    private void startSetDefaultCardActivity() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.SetDefaultCardActivity");
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_SET_DEFAULT_CARD);
    }

    /**
     * Preloads the two card images stored under the "EMUI10PicUrl" and "picUrl[0]" keys for this
     * card.
     */
    public final void loadWhiteCardImages() {
        String emuiPicUrl = WhiteCardUtils.getCardImageUrl(cardId, passId, "EMUI10PicUrl");
        String imgUrl = WhiteCardUtils.getCardImageUrl(cardId, passId, "picUrl[0]");

        WhiteCardUtils.preloadImage(emuiPicUrl, mContext);
        WhiteCardUtils.preloadImage(imgUrl, mContext);
    }

    public final void onQuickCardProgress(boolean updateProgress) {
        if (updateProgress) {
            showProgress(getString(R.string.nfc_open_swipe_setting));
        }
    }

    /**
     * Result 0 shows the success toast and any other value the failure toast; in both cases the
     * progress is closed and the screen moves on.
     */
    public final void onQuickCardResult(int result) {
        if (result == 0) {
            showToast(ResourceUtil.getStringByName("bankcard_carddetail_setdefault_end", mContext));
        } else {
            showToast(R.string.hw_off_screen_card_set_fail);
        }
        cancelProgress();
        goAddFirst();
    }

    /**
     * The payable-card query runs on a pool thread; its callback checks the list and posts the
     * checkbox update to the UI thread.
     */
    public final void queryPayableCardInfos() {
        ThreadPoolFactory.execute(10010, TAG, "queryPayableCardInfos", this::queryPayableCards);
    }

    public final void queryPayableCards() {
        Router.getCardInfoManager(mContext).queryPayableCards(new QueryPayableCardCallback() {

            @Override
            public void queryPayableCardCallback(final List<CardListItem> list) {
                LogC.info(TAG, "queryPayableCardCallback release before quey", false);
                // A null or empty list, or an error, leaves the checkbox's enabled state
                // unchanged.
                if ((list != null) && (list.size() > 0)) {
                    UIUtil.runOnUiThread(() -> updateButtonState(list));
                }
            }

            @Override
            public void queryPayableError(final int error) {
                LogC.info(TAG, "queryPayableError release before quey", false);
            }

            public final void updateButtonState(List<CardListItem> list) {
                // A single payable card cannot be switched off
                checkBox.setEnabled(!(list.size() == 1));
            }

        }, 0);
    }

    /**
     * Marks auto NFC as always-on when it is supported, then asks for this card to become the
     * default. Result 0 gives the success toast, anything else the failure toast, and either way
     * the screen moves on.
     */
    public final void resetDefaultCard2() {
        LogC.info(TAG, "[WhiteCard]resetDefaultCard----begin set Default", false);
        showProgress(getString(R.string.nfc_open_swipe_setting));

        CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoManager(mContext);

        if (AutoNfcOpenUtil.isSupportAutoNfc()) {
            reportAutoNfcMode(
                    "The selected autoNFC mode is alwaysOn," +
                            "from AccessCardSetShortcutActivity resetDefaultCard()",
                    "result_info");
        }

        cardInfoManagerApi.setCardDefault(aid, true,
            new SetCardDefaultCallback() {
                @Override
                public void onSetDefault(int result) {
                    if (result == 0) {
                        showToast(R.string.wb_set_default_card_success);
                        cancelProgress();
                    } else {
                        showToast(R.string.wb_set_default_card_fail);
                        cancelProgress();
                    }
                    goAddFirst();
                }
            }, 2);
        LogC.info(TAG, "[WhiteCard]resetDefaultCard----set Default success", false);
    }

    /**
     * Like resetDefaultCard2, but opens auto NFC mode through ShortCutUtil before the request; it
     * requires the box to be checked and the card status to be 2, otherwise it only moves on.
     */
    public final void resetDefaultCardAndDoubleClick2() {
        LogC.info(TAG, "[WhiteCard]resetDefaultCardAndDoubleClick() setShortcutCard = " + shortcutChecked,
                false);
        if (shortcutChecked && isCardAvailable()) {
            AccessNfcHianalyticsUtil.reportCardEvent(mContext,
                    getClass().getName(), String.valueOf(cardType), passType,
                    cardId, 0, "AccessCard set shortcut", "accesscard_set_shortcut");

            LogC.info(TAG, "[WhiteCard]resetDefaultCardAndDoubleClick----begin set Default", false);
            showProgress(getString(R.string.nfc_open_swipe_setting));
            ShortCutUtil.openAutoNfcMode(
                    "The selected autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity onClick()");
            Router.getCardInfoManager(mContext).setCardDefault(aid, true,
                new SetCardDefaultCallback() {
                    @Override
                    public void onSetDefault(int result) {
                        if (result == 0) {
                            showToast(R.string.wb_set_default_card_success);
                        } else {
                            showToast(R.string.wb_set_default_card_fail);
                        }
                        cancelProgress();
                        goAddFirst();
                    }
                }, 2);
            LogC.info(TAG, "[WhiteCard]resetDefaultCardAndDoubleClick----set Default success", false);
        } else {
            goAddFirst();
        }
    }

    /**
     * Shared listener for the default-card and default-screen checkboxes. It toggles the NFC jump
     * hint and posts the new state under messageWhat; removing pending messages first means only
     * the latest state is delivered.
     */
    public static class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        public final WeakReference<TextView> viewRef;

        public final WeakReference<Handler> handlerRef;

        public final int messageWhat;

        public boolean defaultChecked;

        public CheckChangeListener(TextView view, Handler handler, int messageWhat,
                boolean defaultChecked) {
            viewRef = new WeakReference<>(view);
            handlerRef = new WeakReference<>(handler);
            this.messageWhat = messageWhat;
            this.defaultChecked = defaultChecked;
        }

        @HAInstrumented
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TextView view = viewRef.get();
            Handler handler = handlerRef.get();

            // The hint shows only when checked and the copied defaultChecked is false, and only
            // when auto NFC is supported and not always-on.
            if ((null != view) && AutoNfcOpenUtil.isSupportAutoNfc() && !AutoNfcOpenUtil.isAlwaysOnMode()) {
                if (isChecked && !defaultChecked) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            if (handler != null) {
                Message message = new Message();
                message.what = messageWhat;
                message.obj = isChecked;
                handler.removeMessages(messageWhat);
                handler.sendMessage(message);
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }

    /**
     * Same as CheckChangeListener but always posts MSG_INTELLIGENT_SWITCH, so handlerMsg may open
     * the intelligent switch at once.
     */
    public static class CheckIntelligentChangeListener implements CompoundButton.OnCheckedChangeListener {

        public final WeakReference<TextView> viewRef;

        public final WeakReference<Handler> handlerRef;

        public boolean defaultChecked;

        public CheckIntelligentChangeListener(TextView view, Handler handler, boolean defaultChecked) {
            viewRef = new WeakReference<>(view);
            handlerRef = new WeakReference<>(handler);
            this.defaultChecked = defaultChecked;
        }

        @HAInstrumented
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TextView view = viewRef.get();
            Handler handler = handlerRef.get();

            if ((null != view) && AutoNfcOpenUtil.isSupportAutoNfc() && !AutoNfcOpenUtil.isAlwaysOnMode()) {
                if (isChecked && !defaultChecked) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            if (handler != null) {
                Message message = new Message();
                message.what = MSG_INTELLIGENT_SWITCH;
                message.obj = isChecked;
                handler.removeMessages(MSG_INTELLIGENT_SWITCH);
                handler.sendMessage(message);
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }

    /**
     * On failure only the progress closes and the user stays on this screen; on success auto NFC
     * is reported as always-on when supported and the screen moves on.
     */
    public final void onIntelligentSwitchResult(boolean success) {
        LogC.log(TAG, "[WhiteCard]setIntelligentSwitch----result " + success);
        if (!success) {
            cancelProgress();
        } else {
            if (AutoNfcOpenUtil.isSupportAutoNfc()) {
                reportAutoNfcMode(
                        "The selected autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity setIntelligentSwitch()",
                        "result_info");
            }
            goAddFirst();
        }
    }

    /**
     * Runs on a pool thread; the result is passed to the UI thread because
     * onIntelligentSwitchResult changes views and navigates.
     */
    public final void checkIntelligentSwitchAsync() {
        boolean success = IntelligentSwitchCardUtil
                .openIntelligentCardStatus(AccessCardSetShortcutActivity.this, true, null);
        runOnUiThread(() -> onIntelligentSwitchResult(success));
    }
}
