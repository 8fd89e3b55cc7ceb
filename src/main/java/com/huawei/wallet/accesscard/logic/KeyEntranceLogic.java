/*
 * Drives the entrance screen for adding key cards such as access cards, car keys, household,
 * device and campus cards, turning a tap on a service card or dialog item into a login check, a
 * stop-service check, a half-screen dialog or a jump to a web page, third app or card-opening
 * flow. Taps go through onServiceCardClick, onAddCardClick or onItemClick: the first runs
 * checkIsStopService on a worker thread, which ends in dealJumpProcess, and clickAction chooses
 * between redirect links, third-app or H5 targets and showMarketingDialog, which builds its view
 * through initDialog. The instance shares one activity, one half-screen dialog and one progress
 * dialog across these paths, so the dialog guards and the UI-thread hops keep them consistent. The
 * static helpers map entrance type strings to type codes, card types, report action ids and
 * filtered service-card lists.
 */
package com.huawei.wallet.accesscard.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.response.QueryPassTypeStopServiceStatusResponse;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.jsinterface.CampusJsInterface;
import com.huawei.wallet.accesscard.ui.AccessAddActivity;
import com.huawei.wallet.accesscard.ui.cardlist.JumpOpenCardMnanager;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.entity.CampusDialogInfo;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.ui.entity.MarketingDialogInfo;
import com.huawei.wallet.accesscard.ui.optimization.IServiceCardClickCallback;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.videocard.VideoItem;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KeyEntranceLogic {

    /**
     * Milliseconds; onItemClick drops a second tap that arrives within this window of the previous
     * one.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1600L;
    /**
     * Type codes matching the values getEntranceTypeCode returns; they are matched against the
     * comma-separated type string of a VideoItem.
     */
    public static final String TYPE_ACCESS_CARD = "1";
    public static final String TYPE_CAR_KEY = "2";
    public static final String TYPE_HOUSEHOLD = "3";
    public static final String TYPE_ORGANIZATION = "4";
    public static final String TYPE_DEVICE = "5";
    public static final String TYPE_ERROR = "-1";
    public static final String TAG = "KeyEntranceLogic";
    public static final int ELDER_BUTTON_TEXT_LENGTH = 2;
    public static final float CORNER_SIZE = 15.0F;
    /**
     * Jump kinds passed from the checkStopServiceFor* methods through checkIsStopService to
     * dealJumpProcess, which branches on them.
     */
    public static final int JUMP_TYPE_ADD_CARD = 1;
    public static final int JUMP_TYPE_THIRD_APP = 2;
    public static final int JUMP_TYPE_H5 = 3;
    /**
     * Request code that jumpToWebActivity hands to the web-activity helper.
     */
    public static final int REQUEST_CODE_WEB = 1000;
    /**
     * Entrance type to string-resource name, filled once in the static block and read by
     * getEntranceSubString.
     */
    public static final Map<String, String> ENTRANCE_SUBSTRING_MAP = new HashMap<>();
    /**
     * Only created for hosts that are not a BaseActivity; a BaseActivity host shows its own
     * progress, so this stays null there.
     */
    public HwProgressDialogInterface progressDialog;
    /**
     * Shared by the campus dialog and the marketing dialog; the show methods refuse to build a new
     * one while this one is showing.
     */
    public HwDialogCustom halfScreenDialog;
    /**
     * Only used by clickAction for new community access cards; when it is null those taps do
     * nothing.
     */
    public IServiceCardClickCallback serviceCardClickCallback;
    /**
     * Flow id passed into issue-process reports and into JumpOpenCardMnanager so their events
     * share one flow.
     */
    public long flowId;
    /**
     * Wraps the activity given to the constructor; the methods here use the activity field that
     * was read from it once.
     */
    public final WeakReference<Activity> activityRef;
    public Activity activity;
    /**
     * Supplies the stop-service lookups used by checkIsStopService and the permission-then-add
     * step of openWhiteCard.
     */
    public WhiteCardAddLogic whiteCardAddLogic;

    /**
     * Login callback that holds the activity only weakly, so a pending login does not keep a
     * closed screen alive.
     */
    public static final class LocalAccountLoginCallback implements AccountLoginCallback {
        public final WeakReference<Activity> activityRef;

        public LocalAccountLoginCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            // The activity may already be gone or finishing when the login returns; in that case
            // nothing is refreshed.
            Activity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The package is set so the local refresh broadcast is addressed only to this
                // app's receivers.
                Intent broadIntent = new Intent();
                broadIntent.setPackage(activity.getPackageName());
                broadIntent.setAction("com.wallet.tourst.refresh_mainpage_data");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadIntent);
                // On the one-card pass screen the card list is also reloaded at once, with an
                // empty argument.
                if (activity instanceof OneCardPassActivity) {
                    ((OneCardPassActivity) activity).refreshCardList("");
                }
            }
        }

        @Override
        public void onLoginError(int errorCode) {
        }
    }

    static {
        ENTRANCE_SUBSTRING_MAP.put("key_accesscard", "substring_key_accesscard");
        ENTRANCE_SUBSTRING_MAP.put("key_car_byd_open", "substring_key_carkey");
        ENTRANCE_SUBSTRING_MAP.put("key_household", "substring_key_household");
        ENTRANCE_SUBSTRING_MAP.put("key_organization", "substring_key_organization");
        ENTRANCE_SUBSTRING_MAP.put("key_device", "substring_key_device");
    }

    /**
     * Reads the activity from the new weak reference straight away, so the activity field holds
     * the same instance passed in.
     */
    public KeyEntranceLogic(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.activity = this.activityRef.get();
        this.whiteCardAddLogic = new WhiteCardAddLogic(activity);
    }

    /**
     * True when any of the four utilities recognises the pass type as a car key; onAddCardClick
     * uses it to leave car keys out of clickAction.
     */
    public static boolean isCarKeyPassType(String passType) {
        return BydCarKeyUtils.isBydCarKey(passType) || StandardCardOperator.isStandardCard(passType)
                || CarKeyUtil.isCarKey(passType) || CCCDigitalKeyUtil.isCccDigitalKey(passType);
    }

    /**
     * Exact match against the comma-separated type list, for example type "1,3" with code "3"
     * gives true, while "13" with code "3" gives false, and " 3" with a leading space is not equal
     * to "3". Anything that is not a VideoItem, or has an empty type or empty code, gives false.
     */
    public static boolean isMatchedType(BaseServiceCardBean bean, String typeCode) {
        if (!(bean instanceof VideoItem)) {
            return false;
        }
        VideoItem videoItem = (VideoItem) bean;
        if (!TextUtils.isEmpty(videoItem.getType()) && !TextUtils.isEmpty(typeCode)) {
            return Arrays.asList(videoItem.getType().split(",")).contains(typeCode);
        }
        return false;
    }

    /**
     * Needs both a non-empty video URL and a matching type code, the opposite of the no-video
     * items filterServiceCardData keeps.
     */
    public static boolean hasVideoOfType(BaseServiceCardBean bean, String typeCode) {
        if (!(bean instanceof VideoItem)) {
            return false;
        }
        return !TextUtils.isEmpty(((VideoItem) bean).getVideoUrl()) && isMatchedType(bean, typeCode);
    }

    public static boolean isBydEntrance(String entranceType) {
        return TextUtils.equals(entranceType, "key_car_byd_open");
    }

    public static boolean isCarOrBikeEntrance(String entranceType) {
        return TextUtils.equals(entranceType, "key_car_byd_open") || TextUtils.equals(entranceType, "key_bike");
    }

    public static void jumpToWebActivity(Activity activity, String title, String url, String unusedParam,
            BaseServiceCardBean bean, String extraInfo) {
        if (activity == null) {
            LogC.info(TAG, " jumpToWebActivity context is null ", false);
            return;
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("https://")) {
            AccesscardManager.checkUrlThenJumpToWebActivity(activity, REQUEST_CODE_WEB,
                    StringUtil.isEmpty(title, true) ? activity.getResources().getString(R.string.app_name) : title,
                    url, true, "acUrlWhiteList", "StoryCard", null, bean, extraInfo);
            return;
        }
        LogC.info(TAG, " url is invalid ", false);
    }

    public static void jumpToThirdApp(String url) {
        AccesscardManager.downOrJumpToThirdApp(url, BaseCommonContext.getContext());
    }

    /**
     * Logs only the size, so list contents never reach the log.
     */
    public static String describeList(List<?> list) {
        return list == null ? "list is null" : "list.size=" + list.size();
    }

    public static void reportCarKeyInfoClick(String resultInfo) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("result_info", resultInfo);
        WalletReportUtil.reportEvent("car_key_info_click", reportMap);
    }

    /**
     * Static accessors so the anonymous listeners and callbacks below can read instance state
     * through the outer object.
     */
    public static Activity getActivity(KeyEntranceLogic logic) {
        return logic.activity;
    }

    public static HwDialogCustom getHalfScreenDialog(KeyEntranceLogic logic) {
        return logic.halfScreenDialog;
    }

    /**
     * Keeps video items that have no video URL and whose type list contains the entrance's code.
     * For example "key_household" gives code "3", so an item typed "1,3" is kept and one typed "1"
     * is dropped; an unknown entrance gives "-1" and usually keeps none. cardList must be
     * non-null.
     */
    public static List<BaseServiceCardBean> filterServiceCardData(List<BaseServiceCardBean> cardList,
            String entranceType) {
        List<BaseServiceCardBean> filterList = new ArrayList<>();
        String typeCode = getEntranceTypeCode(entranceType);
        for (BaseServiceCardBean bean : cardList) {
            // only video items without a video url are kept
            if (!(bean instanceof VideoItem) || !TextUtils.isEmpty(((VideoItem) bean).getVideoUrl())) {
                continue;
            }
            // A matched item is added once and the empty-code test below is skipped, so no item is
            // added twice.
            if (isMatchedType(bean, typeCode)) {
                filterList.add(bean);
                continue;
            }
            // The code is empty only when entranceType was empty, and then every no-video item is
            // kept without type filtering.
            if (TextUtils.isEmpty(typeCode)) {
                filterList.add(bean);
            }
        }
        LogC.info(TAG, "filterServiceCardData, filterList " + describeList(filterList) + ", KeyEntranceType="
                + entranceType, false);
        return filterList;
    }

    /**
     * Card type sent with reports and to the permission-then-add step. "key_organization" keeps
     * the starting value 5, unlisted values such as "key_accesscard" or "key_car_byd_open" give 0,
     * and a null argument throws NullPointerException from the string switch.
     */
    public static int getCardTypeByEntrance(String strClickTypeEvent) {
        int cardType = 5;
        switch (strClickTypeEvent) {
            case "onecard_campuscard":
                cardType = 15;
                break;
            case "key_hwhousehold":
                cardType = 13;
                break;
            case "key_household":
                cardType = 3;
                break;
            case "key_device":
                cardType = 11;
                break;
            case "key_bike":
                cardType = 1;
                break;
            case "key_organization":
                break;
            default:
                LogC.error(TAG, "error key entrance type.");
                cardType = 0;
                break;
        }
        return cardType;
    }

    /**
     * "key_car" is folded into "key_car_byd_open". When the bean's pass type is empty or null and
     * useBackup is set, the group stored by the backup utility for passTypeId is used instead.
     */
    public static String getKeyEntranceType(CardOpenEntranceBean entranceBean, boolean useBackup, String passTypeId) {
        LogC.info(TAG, "getKeyEntranceType PassType = " + entranceBean.getPassType(), false);
        String entranceType;
        if (TextUtils.equals(entranceBean.getPassType(), "key_car")) {
            entranceType = "key_car_byd_open";
        } else {
            entranceType = entranceBean.getPassType();
        }
        return useBackup && TextUtils.isEmpty(entranceType)
                ? BackupRecoveryUtil.getPassGroup(passTypeId, BaseCommonContext.getContext())
                : entranceType;
    }

    /**
     * Entrance types missing from the map pass an empty resource name to ResourceUtil.
     */
    public static String getEntranceSubString(String entranceType) {
        return ResourceUtil.getStringByName(ENTRANCE_SUBSTRING_MAP.getOrDefault(entranceType, ""));
    }

    /**
     * Empty input gives "", which filterServiceCardData treats as no filtering; any other unlisted
     * type, "key_bike" included, gives "-1".
     */
    public static String getEntranceTypeCode(String entranceType) {
        if (TextUtils.isEmpty(entranceType)) {
            return "";
        }
        String typeCode;
        switch (entranceType) {
            case "key_car_byd_open":
                typeCode = "2";
                break;
            case "key_household":
                typeCode = "3";
                break;
            case "key_device":
                typeCode = "5";
                break;
            case "key_accesscard":
                typeCode = "1";
                break;
            case "key_organization":
                typeCode = "4";
                break;
            default:
                LogC.error(TAG, "error key entrance type.");
                typeCode = "-1";
                break;
        }
        return typeCode;
    }

    /**
     * Analytics action id for the add button; "key_organization" reports under the hotel id, and
     * unlisted events give "". The argument must not be null because of the string switch.
     */
    public static String getAddButtonActionId(String strClickTypeEvent) {
        String msgId;
        switch (strClickTypeEvent) {
            case "onecard_campuscard":
                msgId = "action_id_onecard_campuscard_click_add_button";
                break;
            case "key_hwhousehold":
                msgId = "action_id_hwhousehold_whitecard_click_add_button";
                break;
            case "key_household":
                msgId = "action_id_household_whitecard_click_add_button";
                break;
            case "key_device":
                msgId = "action_id_device_whitecard_click_add_button";
                break;
            case "key_organization":
                msgId = "action_id_hotel_whitecard_click_add_button";
                break;
            default:
                LogC.error(TAG, "error key entrance type.");
                msgId = "";
                break;
        }
        return msgId;
    }

    /**
     * Binds the marketing dialog view to its info and shows it. It expects halfScreenDialog to
     * have been created already, which showMarketingDialog does before calling it.
     */
    public final void initDialog(MarketingDialogInfo marketingDialogInfo, View dialogView,
            AddKeyServiceCard keyService) {
        View view = dialogView;
        String getTitle = marketingDialogInfo.getTitle();
        String passTypeLable = "";
        // The read-card tag comes from reserve info looked up by pass type id; the tag view stays
        // in its layout state when no tag exists.
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(BaseCommonContext.getContext(),
                keyService.getPassTypeId());
        if (reserveInfo != null) {
            passTypeLable = reserveInfo.getReadCardTag();
        }
        TextView readCardTag = (TextView) view.findViewById(R.id.ac_marketing_dialog_tag_1);
        if (!TextUtils.isEmpty(passTypeLable)) {
            readCardTag.setVisibility(View.VISIBLE);
            readCardTag.setText(passTypeLable);
        }
        String getTitleTips = marketingDialogInfo.getTitleTips();
        TextView title = (TextView) view.findViewById(R.id.ac_marketing_dialog_title);
        TextView titleTips = (TextView) view.findViewById(R.id.ac_marketing_dialog_title_tips);
        // An empty title hides both the title and its tips; with a title, empty tips are still set
        // as they are.
        if (TextUtils.isEmpty(getTitle)) {
            title.setVisibility(View.GONE);
            titleTips.setVisibility(View.GONE);
            LogC.info(TAG, "titleStr is empty", false);
        } else {
            title.setText(getTitle);
            titleTips.setText(getTitleTips);
        }
        String getInstruction = marketingDialogInfo.getInstruction();
        String instruction = marketingDialogInfo.getInstructionDetails();
        TextView instructionTitle = (TextView) view.findViewById(R.id.ac_marketing_dialog_instruction_title);
        TextView instruction2 = (TextView) view.findViewById(R.id.ac_marketing_dialog_instruction_details);
        // An empty instruction hides the whole instruction block, details included.
        if (TextUtils.isEmpty(getInstruction)) {
            ((LinearLayout) view.findViewById(R.id.ac_marketing_dialog_instruction)).setVisibility(View.GONE);
            LogC.info(TAG, "instructionStr is empty", false);
        } else {
            instructionTitle.setText(getInstruction);
            instruction2.setText(instruction);
        }
        HwButton matchButton = (HwButton) view.findViewById(R.id.ac_marketing_dialog_button);
        matchButton.setText(marketingDialogInfo.getMatchButNmae());
        // The button can be shown but disabled, depending on the key service's own flag.
        matchButton.setEnabled(keyService.getButtonEnable());
        // The create-button step is reported while the dialog is built, whenever a match listener
        // exists.
        if (marketingDialogInfo.getMatchButListener() != null) {
            LogC.info(TAG, "set  MatchButListener", false);
            AccessNfcHianalyticsUtil.reportCardStep(BaseCommonContext.getContext(),
                    AccessAddActivity.class.getName(), String.valueOf(14), "t_huawei_mjk_blank",
                    keyService.getPassTypeId(), 2, "show dialog click create btn", 0,
                    "Access Card, show dialog click create btn", "accesscard_open");
            matchButton.setOnClickListener(marketingDialogInfo.getMatchButListener());
        }
        String businessLinkName = marketingDialogInfo.getBusinessLinkNane();
        TextView businessLink = (TextView) view.findViewById(R.id.ac_marketing_dialog_business_link);
        // The business link needs both a name and a listener; missing either hides it.
        if (TextUtils.isEmpty(businessLinkName) || marketingDialogInfo.getBusinessLinkListener() == null) {
            businessLink.setVisibility(View.GONE);
            LogC.info(TAG, "businessLinkStr is empty or BusinessLinkListener is null", false);
        } else {
            businessLink.setText(businessLinkName);
            businessLink.setOnClickListener(marketingDialogInfo.getBusinessLinkListener());
        }
        final ImageView shoppingCartImage = (ImageView) view.findViewById(R.id.ac_shopping_cart_pic);
        if (!isShowShoppingCart(marketingDialogInfo)) {
            LogC.info(TAG, "shoppingCartH5Url or  shoppingCartPicUrl is empty", false);
            shoppingCartImage.setVisibility(View.GONE);
        } else if (this.activity != null) {
            WalletImageLoader.load(new WalletImageRequest(false,
                    "AddKeyServiceCardGroup_initDialog_ac_shopping_cart_pic", this.activity, shoppingCartImage)
                    .setImageUrl(marketingDialogInfo.getShoppingCartPicUrl()));
            // For one accessibility event type the content description is refreshed from the
            // dialog info before the event is passed on, so the announced text uses the cart read
            // tip.
            shoppingCartImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    if (event.getEventType() == 32768) {
                        shoppingCartImage.setContentDescription(marketingDialogInfo.getShoppingCartReadTips());
                    }
                    super.sendAccessibilityEventUnchecked(host, event);
                }
            });
            shoppingCartImage.setVisibility(View.VISIBLE);
            shoppingCartImage.setOnClickListener(marketingDialogInfo.getShoppingCartListener());
        }
        HwButton closeBtn = (HwButton) view.findViewById(R.id.ac_marketing_dialog_close);
        // In dark mode the instruction block gets the dark corner background and both instruction
        // texts are recoloured.
        if (BaseActionBarUtil.isDarkMode(BaseCommonContext.getContext())) {
            view.findViewById(R.id.ac_marketing_dialog_instruction).setBackground(
                    BaseCommonContext.getContext().getDrawable(R.drawable.card_type_shape_corner_dark));
            ((TextView) view.findViewById(R.id.ac_marketing_dialog_instruction_title)).setTextColor(-1);
            ((TextView) view.findViewById(R.id.ac_marketing_dialog_instruction_details)).setTextColor(-1);
        }
        // The close button dismisses the shared dialog, read through the static accessor, and
        // null-checks it first.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (KeyEntranceLogic.getHalfScreenDialog(KeyEntranceLogic.this) != null) {
                    KeyEntranceLogic.getHalfScreenDialog(KeyEntranceLogic.this).dismiss();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Runs only in elder mode with a button name of exactly two characters
        // (ELDER_BUTTON_TEXT_LENGTH): both buttons get weight 1, the close button loses its bottom
        // margin and the container's orientation is changed.
        if (!(TextUtils.isEmpty(marketingDialogInfo.getMatchButNmae()) || !ElderModeUtil.isElderMode()
                || marketingDialogInfo.getMatchButNmae().length() != 2)) {
            LinearLayout dialogBtnLayout = (LinearLayout) view.findViewById(R.id.ac_marketing_dialog_container);
            LinearLayout.LayoutParams MatchButParam = (LinearLayout.LayoutParams) matchButton.getLayoutParams();
            LinearLayout.LayoutParams CloseParam = (LinearLayout.LayoutParams) closeBtn.getLayoutParams();
            MatchButParam.weight = 1.0f;
            matchButton.setLayoutParams(MatchButParam);
            CloseParam.weight = 1.0f;
            CloseParam.bottomMargin = 0;
            closeBtn.setLayoutParams(CloseParam);
            dialogBtnLayout.setOrientation(0);
        }
        this.halfScreenDialog.show();
    }

    /**
     * Every UI step here checks this first, so nothing is shown or dismissed on a null, finishing
     * or destroyed activity.
     */
    public final boolean isActivityAvailable() {
        return (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) ? false : true;
    }

    /**
     * The cart icon needs both cart URLs, a cart listener, an add-card dialog and device support;
     * any one missing hides it.
     */
    public final boolean isShowShoppingCart(MarketingDialogInfo marketingDialogInfo) {
        if (marketingDialogInfo == null) {
            return false;
        }
        String shoppingCartH5Url = marketingDialogInfo.getShoppingCartH5Url();
        String shoppingCartPicUrl = marketingDialogInfo.getShoppingCartPicUrl();
        if (TextUtils.isEmpty(shoppingCartH5Url) || TextUtils.isEmpty(shoppingCartPicUrl)
                || marketingDialogInfo.getShoppingCartListener() == null) {
            return false;
        }
        if (!marketingDialogInfo.isAddCard()
                || !AccessCardUtils.isSupportShoppingCart(BaseCommonContext.getContext())) {
            return false;
        }
        return true;
    }

    /**
     * A user who is not logged in only starts a login, and the tap must be repeated afterwards.
     * Car keys and bike cards are skipped here, so clickAction only sees the other types.
     */
    public void onAddCardClick(AddKeyServiceCard keyService) {
        if (!ensureLoggedIn()) {
            return;
        }
        if (keyService != null && !isCarKeyPassType(keyService.getPassType())
                && !AccessCardUtil.isBikeCard(keyService.getPassType())) {
            clickAction(keyService);
        }
    }

    /**
     * Opens the one-card pass list for the first pass only; the caller must pass a non-empty list.
     */
    public void jumpToOneCardPass(List<IPassData> passDataList) {
        CardBeanCon cardBean = new CardBean(-1);
        cardBean.setOrgData(passDataList.get(0));
        cardBean.setCardType(13);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
        intent.putExtra("flag", 0);
        intent.putExtra("dispalyInfo", "cardList");
        intent.putExtra("cardBean", cardBean);
        intent.addFlags(603979776);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * With no pass of this type, the opener gets the given URL and mode 4. A pass with TA info
     * that is not yet active goes to the card operation page. An active pass with TA info opens
     * the one-card pass list. A pass without TA info sends its "UID|ATQA" extend info with mode 2
     * and drops the URL.
     */
    public void jumpToOpenBikeCard(String passTypeHint, String url, boolean bAddCard) {
        LogC.info(TAG, "[AccessCard] jumpToOpenBikeCard, srcPassType = " + passTypeHint + ", has redirectUrl: "
                + (!TextUtils.isEmpty(url)), false);
        List<IPassData> passDataList = new IPassManagerImpl().queryPassesByPassType(passTypeHint);
        JumpOpenCardMnanager opemCardManager = new JumpOpenCardMnanager(this.activity, this.flowId);
        if (ListUtils.isEmpty(passDataList)) {
            opemCardManager.setBikeCardInfo(passTypeHint, url, "", 4);
        } else {
            IPassData passData = passDataList.get(0);
            BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this.activity)
                    .getCardInfoByPassId(passData.getPassId());
            // Active only when the pass's "isActive" extend value is exactly the string "true".
            boolean hasOpenedBikeCard = TextUtils.equals("true",
                    WhiteCardUtils.getPassExtendInfo(passData.getPassType(), passData.getPassId(), "isActive"));
            LogC.info(TAG, "[AccessCard] jumpToOpenBikeCard, has TA: " + (baseCardInfo != null) + ", isActive: "
                    + hasOpenedBikeCard, false);
            String str;
            if (baseCardInfo != null && !hasOpenedBikeCard) {
                AccessCardUtils.jumpToCardOperation(this.activity, baseCardInfo.getAid(), -1);
                return;
            } else if (baseCardInfo == null || !hasOpenedBikeCard) {
                str = passData.getPassType();
                String passId = passData.getPassId();
                opemCardManager.setBikeCardInfo(passTypeHint, "",
                        WhiteCardUtils.getPassExtendInfo(str, passId, "UID|ATQA"), 2);
            } else {
                jumpToOneCardPass(passDataList);
                return;
            }
        }
        // With bAddCard the add flow starts at once; otherwise the opener is only given the source
        // pass type and page type 3.
        if (bAddCard) {
            opemCardManager.startAddAccessCard(passTypeHint, "");
            return;
        }
        opemCardManager.setSrcPassType(passTypeHint);
        opemCardManager.setJumpPageType(3);
    }

    /**
     * Reports the campus add click with card type 15, then opens the campus URL in the wallet web
     * view with a campus JS interface and a dark-theme background.
     */
    public final void jumpToOpenCampuscardActivity(String passTypeInfo, String url) {
        LogC.info(TAG, "jumpToOpenCampuscardActivity begin()", false);
        NfcHianalyticsUtil.reportCardIssueProcess(BaseCommonContext.getContext(), this.flowId,
                "view_id_whitecard_open_entrance_activity", getAddButtonActionId("onecard_campuscard"), "", "",
                passTypeInfo, "t_huawei_bk", 15);
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setTitle(BaseCommonContext.getContext().getResources()
                .getString(R.string.wallet_jump_to_open_campuscard_title));
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setShowBackArrow(true);
        walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        walletWebViewIntentData.setFlagComeFrom("onecard_campuscard");
        walletWebViewIntentData.addJsInterface(new CampusJsInterface());
        WalletWebViewActivity.launchWalletWebView(BaseCommonContext.getContext(), walletWebViewIntentData);
    }

    /**
     * Shows the automatic stop-service dialog on the current activity; checkIsStopService posts
     * this to the UI thread.
     */
    public final void showStopServiceDialog() {
        StopServiceDialog dialog = new StopServiceDialog();
        dialog.show(this.activity);
    }

    /**
     * These three wrappers fix the jump kind, so each worker-thread lambda passes only the key
     * service and URL.
     */
    public final void checkStopServiceForThirdApp(AddKeyServiceCard keyService, String url) {
        checkIsStopService(keyService, url, JUMP_TYPE_THIRD_APP);
    }

    public final void checkStopServiceForH5(AddKeyServiceCard keyService, String url) {
        checkIsStopService(keyService, url, JUMP_TYPE_H5);
    }

    public final void checkStopServiceForAddCard(AddKeyServiceCard keyService) {
        checkIsStopService(keyService, null, JUMP_TYPE_ADD_CARD);
    }

    /**
     * Card-tap entry set by initClickListener. The stop-service check makes network queries, so it
     * runs on the pool after the progress is shown. The click is handed to the analytics
     * instrumentation on both the early return and the normal path.
     */
    @HAInstrumented
    public final void onServiceCardClick(AddKeyServiceCard keyService, View view) {
        if (!ensureLoggedIn()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        showProgress(BaseCommonContext.getContext().getString(R.string.oto_pull_to_fresh_hint_loading));
        ThreadPoolFactory.execute(10010, TAG, "checkIsStopService", () -> checkStopServiceForAddCard(keyService));
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only a showing dialog on a usable activity is dismissed, so stale or already closed dialogs
     * are ignored.
     */
    public final void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && isActivityAvailable()) {
            LogC.info(TAG, "dismiss dialog.", false);
            dialog.dismiss();
        }
    }

    /**
     * Clears both progress kinds, since showProgress uses the BaseActivity's own progress when it
     * can and the local dialog otherwise.
     */
    public final void cancelProgress() {
        if (isActivityAvailable()) {
            if (this.activity instanceof BaseActivity) {
                LogC.info(TAG, "cancelProgress.", false);
                ((BaseActivity) this.activity).cancelProgress();
            }
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                LogC.info(TAG, "dismiss mDialogProgress.", false);
                this.progressDialog.dismiss();
            }
        }
    }

    public void setFlowId(long flowId) {
        this.flowId = flowId;
    }

    /**
     * The wishlist link is shown for a key group whose wishlist page is configured: "<group>_wish_list",
     * or "carkey.url.wishlist" for BYD open keys, the keys the list page opens.
     */
    public static boolean isShowWishlist(String group) {
        if (TextUtils.isEmpty(group)) {
            return false;
        }
        String urlKey = TextUtils.equals(group, "key_car_byd_open") ? "carkey.url.wishlist" : group + "_wish_list";
        return !TextUtils.isEmpty(CfgUrlManager.getInstance(BaseCommonContext.getContext()).getUrl(urlKey));
    }

    public void setServiceCardClickCallback(IServiceCardClickCallback serviceCardClickCallback) {
        this.serviceCardClickCallback = serviceCardClickCallback;
    }

    /**
     * Builds the campus info dialog. It does nothing when the info is missing, the activity is
     * unusable or a half-screen dialog is already showing.
     */
    public final void showHalfScreenDialog(AddKeyServiceCard keyService) {
        CampusDialogInfo campusDialogInfo = keyService.getCampusDialogInfo();
        if (campusDialogInfo == null) {
            LogC.error(TAG, "campusDialogInfo null");
            return;
        }
        if (!isActivityAvailable()) {
            LogC.error(TAG, "activity unAccessible");
            return;
        }
        if (this.halfScreenDialog != null && this.halfScreenDialog.isShowing()) {
            LogC.error(TAG, "mHalfScreenDialog null or isShowing.");
            return;
        }
        this.halfScreenDialog = new HwDialogCustom(this.activity, R.style.CustomDialogTheme);
        View viewFromXml;
        if (ElderModeUtil.isElderMode()) {
            viewFromXml = View.inflate(this.activity, R.layout.ac_elder_campus_dialog, null);
        } else {
            viewFromXml = View.inflate(this.activity, R.layout.ac_campus_dialog, null);
            // Only the standard layout hides its divider; the elder layout keeps it.
            viewFromXml.findViewById(R.id.v_divider).setVisibility(View.GONE);
        }
        this.halfScreenDialog.setCustomContentView(viewFromXml);
        CardImage dialogImg = (CardImage) viewFromXml.findViewById(R.id.ac_marketing_dialog_pic);
        // With an empty picture URL nothing is loaded and the image keeps its layout content.
        if (!StringUtil.isEmpty(campusDialogInfo.getPicUrl(), false)) {
            WalletImageLoader.load(new WalletImageRequest(false,
                    "AddKeyServiceCardGroup_showHalfScreenDialog_ac_marketing_dialog_pic", this.activity, dialogImg)
                    .setImageUrl(campusDialogInfo.getPicUrl())
                    .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(BaseCommonContext.getContext(),
                            CORNER_SIZE)));
        }
        TextView title = (TextView) viewFromXml.findViewById(R.id.ac_marketing_dialog_title);
        title.setText(campusDialogInfo.getName());
        TextView titleTips = (TextView) viewFromXml.findViewById(R.id.ac_marketing_dialog_title_tips);
        if (BaseActionBarUtil.isDarkMode(this.activity)) {
            titleTips.setTextColor(this.activity.getResources().getColor(R.color.CS_white_90_percent));
        }
        titleTips.setText(campusDialogInfo.getAddCardDesc());
        ((LinearLayout) viewFromXml.findViewById(R.id.ac_marketing_dialog_instruction)).setVisibility(View.GONE);
        TextView businessLink = (TextView) viewFromXml.findViewById(R.id.ac_marketing_dialog_business_link);
        HwButton closeBtn = (HwButton) viewFromXml.findViewById(R.id.ac_marketing_dialog_close);
        HwButton makeSureBtn = (HwButton) viewFromXml.findViewById(R.id.ac_marketing_dialog_button);
        TextView dialogTitle = (TextView) viewFromXml.findViewById(R.id.tv_dialog_title);
        dialogTitle.setVisibility(View.VISIBLE);
        makeSureBtn.setText(R.string.ac_about_know);
        // The campus dialog is information only: the close button and business link are hidden and
        // the single "know" button just dismisses it.
        closeBtn.setVisibility(View.GONE);
        businessLink.setVisibility(View.GONE);
        makeSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                KeyEntranceLogic.getHalfScreenDialog(KeyEntranceLogic.this).dismiss();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        dialogTitle.setText(campusDialogInfo.getTitle());
        this.halfScreenDialog.show();
    }

    /**
     * The item-click step is reported before any check, so it is sent even when the dialog info is
     * missing or the activity is unusable.
     */
    public void showMarketingDialog(AddKeyServiceCard keyService) {
        AccessNfcHianalyticsUtil.reportCardStep(BaseCommonContext.getContext(),
                AccessAddActivity.class.getName(), String.valueOf(14), "t_huawei_mjk_blank",
                keyService.getPassTypeId(), 1, "click access card list onItem", 0,
                "AccessCard, click access card list onItem", "accesscard_open");
        MarketingDialogInfo marketingDialogInfo = keyService.getMarketingDialogInfo();
        if (marketingDialogInfo == null) {
            LogC.info(TAG, "null == marketingDialogInfo", false);
        } else if (isActivityAvailable()) {
            // Returns when a half-screen dialog is already showing, so a second tap cannot stack
            // dialogs.
            if (!(this.halfScreenDialog == null || !this.halfScreenDialog.isShowing())) {
                return;
            }
            this.halfScreenDialog = new HwDialogCustom(this.activity, R.style.CustomDialogTheme);
            View viewFromXml;
            if (ElderModeUtil.isElderMode()) {
                viewFromXml = View.inflate(this.activity, R.layout.ac_elder_marketing_dialog, null);
            } else {
                viewFromXml = View.inflate(this.activity, R.layout.ac_marketing_dialog, null);
            }
            this.halfScreenDialog.setCustomContentView(viewFromXml);
            // The dialog is stored on the info so onItemClick and dealJumpProcess can dismiss it
            // later.
            marketingDialogInfo.setDialog(this.halfScreenDialog);
            CardImage dialogImg = (CardImage) viewFromXml.findViewById(R.id.ac_marketing_dialog_pic);
            // Without a picture URL the local resource is shown with the same corner size the
            // remote request uses.
            if (StringUtil.isEmpty(marketingDialogInfo.getPicUrl(), false)) {
                dialogImg.setImageResource(marketingDialogInfo.getPicResource());
                dialogImg.setCornerSize(CORNER_SIZE);
            } else {
                WalletImageLoader.load(new WalletImageRequest(false,
                        "AddKeyServiceCardGroup_showMarktingDialog_ac_marketing_dialog_pic", this.activity, dialogImg)
                        .setImageUrl(marketingDialogInfo.getPicUrl())
                        .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(BaseCommonContext.getContext(),
                                CORNER_SIZE)));
            }
            LogC.info(TAG, "dialogImg.setBackgroundResource", false);
            initDialog(marketingDialogInfo, viewFromXml, keyService);
        }
    }

    /**
     * On a BaseActivity host the activity's own progress is used and the local dialog is never
     * created; otherwise a new dialog is built only when none is showing.
     */
    public final void showProgress(String msg) {
        if (isActivityAvailable()) {
            if (this.activity instanceof BaseActivity) {
                ((BaseActivity) this.activity).showProgress(msg);
                return;
            }
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setMessage(msg);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
        }
    }

    /**
     * Called from the pool thread in checkIsStopService, so the dismissal is posted to the UI
     * thread.
     */
    public final void cancelProgressOnUiThread() {
        UIUtil.runOnUiThread(() -> cancelProgress());
    }

    /**
     * Returns the login state from before any login starts, so a caller that gets false should
     * stop and wait for the login callback to refresh the screen.
     */
    public boolean ensureLoggedIn() {
        boolean isLogin = AccountComonUtil.isLogin();
        if (!isLogin && this.activity != null) {
            LoginAccountUtil.login(this.activity, TAG, new LocalAccountLoginCallback(this.activity));
        }
        return isLogin;
    }

    /**
     * Runs on a pool thread. A cached stop-service bean opens the stop-service page from the
     * application context; otherwise the server status is queried, where 1 shows the stop dialog
     * and any other value continues to dealJumpProcess. The progress is cancelled on every path
     * before the next step.
     */
    public final void checkIsStopService(AddKeyServiceCard keyService, String url, int type) {
        LogC.info(TAG, "checkIsStopService begin.", false);
        StopServiceBean stopServiceBean = this.whiteCardAddLogic.getStopServiceBean(keyService.getPassType());
        if (stopServiceBean != null) {
            cancelProgressOnUiThread();
            LogC.info(TAG, "checkIsStopService,has stopServiceBean,passType is " + keyService.getPassType(), false);
            SafeIntent intent = new SafeIntent(new Intent(BaseCommonContext.getContext(), StopServiceActivity.class));
            intent.putExtra("stop_service", stopServiceBean);
            // These flags are needed because the page is started from the application context, not
            // from the activity.
            intent.addFlags(268435456);
            SafeStartActivityUtil.startActivityWithContext(BaseCommonContext.getContext(), intent);
        } else {
            QueryPassTypeStopServiceStatusResponse response =
                    this.whiteCardAddLogic.queryStopServiceStatus(keyService.getPassType());
            cancelProgressOnUiThread();
            if (response.getStatus() == 1) {
                LogC.info(TAG, "checkIsStopService,auto stopService,passType is " + keyService.getPassType(), false);
                UIUtil.runOnUiThread(() -> showStopServiceDialog());
            } else {
                dealJumpProcess(keyService, url, type);
            }
        }
    }

    public final void clickAction(AddKeyServiceCard keyService) {
        if (keyService.isNewAccess()) {
            LogC.info(TAG, "new community access", false);
            if (this.serviceCardClickCallback != null) {
                this.serviceCardClickCallback.onServiceCardClick(keyService);
            }
            return;
        }
        if (CampusPassTypeUtil.isCampusPassType(keyService.getPassType())) {
            LogC.info(TAG, "clickAction CampusCard return", false);
            return;
        }
        String url;
        // The H5 target takes priority; the plain target URL is used only when the H5 one is
        // empty.
        if (TextUtils.isEmpty(keyService.getTargetH5Url())) {
            url = keyService.getTargetUrl();
        } else {
            url = keyService.getTargetH5Url();
        }
        if (!TextUtils.isEmpty(keyService.getRedirectUrl7())) {
            String redirect7Url = keyService.getRedirectUrl7();
            if (!redirect7Url.startsWith("https://")) {
                LogC.info(TAG, "url is not https", false);
                return;
            }
            // For the blank-card pass the redirect URL is replaced by the configured blank-card
            // URL; when it is not cached yet, it is queried and the jump happens in the callback.
            if (TextUtils.equals(keyService.getPassTypeId(), "hwpass.ac.blankcard")) {
                redirect7Url = CfgUrlManager.getInstance(BaseCommonContext.getContext())
                        .getUrl(AccesscardManager.getBlankCardCfgKey());
                if (TextUtils.isEmpty(redirect7Url)) {
                    CfgUrlManager.getInstance(BaseCommonContext.getContext())
                            .queryUrl(AccesscardManager.getBlankCardCfgKey(), new QueryCfgUrlDicCallback() {
                                @Override
                                public void onQueryCfgUrlDicsFinish(String cfgUrl) {
                                    // The callback reads the activity through the accessor because
                                    // it runs inside the anonymous class.
                                    AccesscardManager.checkUrlThenJumpToWebActivity(KeyEntranceLogic.getActivity(KeyEntranceLogic.this),
                                            keyService.getContent1(), cfgUrl, false, "acUrlWhiteList",
                                            keyService.getPassTypeId(), null);
                                }
                            });
                    return;
                }
            }
            AccesscardManager.checkUrlThenJumpToWebActivity(this.activity, keyService.getContent1(), redirect7Url, false,
                    "acUrlWhiteList", keyService.getPassTypeId(), null);
        } else if (!TextUtils.isEmpty(keyService.getRedirectUrl8())) {
            String redirect8Url = keyService.getRedirectUrl8();
            if (!redirect8Url.startsWith("https://")) {
                LogC.info(TAG, "url is not https", false);
                return;
            }
            // A blank pass type id is reported to the help page as "help" in place of the id.
            if (StringUtil.isEmpty(keyService.getPassTypeId(), true)) {
                AccessCardUtils.jumpToHelpPage(this.activity, "7008", redirect8Url, keyService.getIntroduce(),
                        "acUrlWhiteList", "help");
            } else {
                AccessCardUtils.jumpToHelpPage(this.activity, "7008", redirect8Url, keyService.getIntroduce(),
                        "acUrlWhiteList", keyService.getPassTypeId());
            }
        } else if (!TextUtils.isEmpty(url) && url.startsWith("thirdApp:")) {
            // Third-app and H5 targets both pass the stop-service check on the pool before
            // jumping, with the progress shown meanwhile.
            showProgress(BaseCommonContext.getContext().getString(R.string.oto_pull_to_fresh_hint_loading));
            final String str = url;
            ThreadPoolFactory.execute(10010, TAG, "checkIsStopService",
                    () -> checkStopServiceForThirdApp(keyService, str));
        } else if (!TextUtils.isEmpty(url) && url.startsWith("https://")) {
            showProgress(BaseCommonContext.getContext().getString(R.string.oto_pull_to_fresh_hint_loading));
            final String str = url;
            ThreadPoolFactory.execute(10010, TAG, "checkIsStopService",
                    () -> checkStopServiceForH5(keyService, str));
        } else {
            showMarketingDialog(keyService);
        }
    }

    /**
     * Handles the dialog's item tap. Pass type ids starting with "hwpass.hwhousehold" are treated
     * as "key_hwhousehold" for reporting. Campus cards show their info dialog or the campus web
     * page, bike cards start the bike add flow, and the rest go to openWhiteCard.
     */
    public void onItemClick(AddKeyServiceCard keyService, String strClickType, String strClickTypeEvent) {
        if (WalletDoubleClickUtil.isDoubleClick(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.info(TAG, "isDoubleClick", false);
            return;
        }
        // Besides the activity state, the key service needs marketing dialog info, because its
        // stored dialog is dismissed next.
        if (keyService == null || keyService.getMarketingDialogInfo() == null
                || TextUtils.isEmpty(strClickTypeEvent) || this.activity == null || this.activity.isFinishing()
                || this.activity.isDestroyed()) {
            return;
        }
        dismissDialogOnUiThread(keyService.getMarketingDialogInfo().getDialog());
        String passTypeId = keyService.getPassTypeId();
        String url = keyService.getTargetUrl();
        LogC.info(TAG, "Click item", false);
        String clickTypeEvent = strClickTypeEvent;
        if (!TextUtils.isEmpty(passTypeId) && passTypeId.startsWith("hwpass.hwhousehold")) {
            clickTypeEvent = "key_hwhousehold";
        }
        if (TextUtils.equals("onecard_campuscard", clickTypeEvent)) {
            // The campus branch reads the campus dialog info without a null check, so campus items
            // must carry it.
            if (keyService.getCampusDialogInfo().isShowDialog()) {
                showHalfScreenDialog(keyService);
            } else {
                jumpToOpenCampuscardActivity(passTypeId, url);
            }
        } else if (AccessCardUtil.isBikeCard(passTypeId)) {
            jumpToOpenBikeCard(passTypeId, url, true);
        } else {
            // The original click type is passed on with the possibly overridden event, so reports
            // and card type follow the overridden one.
            openWhiteCard(passTypeId, strClickType, url, clickTypeEvent);
        }
    }

    /**
     * Opens the shopping-cart page only when the cart H5 URL is set, after a user event and a
     * scene report tagged with the pass type id.
     */
    public void onShoppingCartClick(AddKeyServiceCard keyService) {
        if (this.activity != null && keyService != null && keyService.getMarketingDialogInfo() != null) {
            String h5Url = keyService.getMarketingDialogInfo().getShoppingCartH5Url();
            String subUrl = keyService.getMarketingDialogInfo().getShoppingCartSubUrl();
            String h5Title = keyService.getMarketingDialogInfo().getShoppingCartH5Title();
            if (!TextUtils.isEmpty(h5Url)) {
                AccessNfcHianalyticsUtil.reportUserEvent(this.activity, this.activity.getClass().getName(), 0,
                        "keyTitle:" + keyService.getMarketingDialogInfo().getTitle(), "key_shopping_link_click");
                HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo("Wallet_048003",
                        keyService.getIssuerId(), 10);
                AccessHianalyticsUtil.reportSceneStart(info);
                AccessHianalyticsUtil.reportEventWithDetail(info, "Wallet_048003", 9015, "9015",
                        (AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9015"))
                                + keyService.getPassTypeId(), "0", "");
                Module module = ComponentRepository.getRepository().lookup("ServiceCard");
                // The sub URL and the H5 URL go to the web helper as separate arguments, together
                // with a service-card object from the "ServiceCard" module.
                AccessCardUtils.jumpToWebActivity(this.activity, h5Title, subUrl, h5Url,
                        module.create(IServiceCard.class));
            }
        }
    }

    /**
     * Every card tap goes to onServiceCardClick. CCC digital keys also get the add label and the
     * same listener on their dialog's match button, so both paths run one flow; other types lose
     * their marketing dialog info.
     */
    public void initClickListener(AddKeyServiceCard keyService) {
        if (keyService == null) {
            return;
        }
        View.OnClickListener listener = view -> onServiceCardClick(keyService, view);
        keyService.setClickListener(listener);
        if (CCCDigitalKeyUtil.isCccDigitalKey(keyService.getPassType())) {
            if (keyService.getMarketingDialogInfo() == null) {
                return;
            }
            keyService.getMarketingDialogInfo().setMatchButNmae(
                    BaseCommonContext.getContext().getResources().getString(R.string.hw_card_package_add_global));
            keyService.getMarketingDialogInfo().setMatchButListener(listener);
        } else {
            keyService.setMarketingDialogInfo(null);
        }
    }

    /**
     * For the add-card jump, a CCC digital key's marketing dialog is closed first, because its
     * match button started this flow. Third-app jumps are posted to the UI thread, and the H5 jump
     * uses the "carapp.download" tag for the URL check.
     */
    public final void dealJumpProcess(AddKeyServiceCard keyService, String url, int type) {
        LogC.info(TAG, "dealJumpProcess,type is " + type, false);
        if (type == JUMP_TYPE_ADD_CARD) {
            if (CCCDigitalKeyUtil.isCccDigitalKey(keyService.getPassType())
                    && keyService.getMarketingDialogInfo() != null) {
                dismissDialogOnUiThread(keyService.getMarketingDialogInfo().getDialog());
            }
            AccesscardManager.jumpByAddKeyCard(keyService, this.activity);
        } else if (type == JUMP_TYPE_THIRD_APP) {
            UIUtil.runOnUiThread(() -> jumpToThirdApp(url));
        } else if (type == JUMP_TYPE_H5) {
            AccesscardManager.checkUrlThenJumpToWebActivity(this.activity, null, url, false, "acUrlWhiteList", "carapp.download",
                    null);
        } else {
            LogC.info(TAG, "dealJumpProcess,type is not right.", false);
        }
    }

    /**
     * Posts the dismissal so it can be called from the pool thread; dismissDialog then re-checks
     * the dialog and activity on the UI thread.
     */
    public final void dismissDialogOnUiThread(final Dialog dialog) {
        UIUtil.runOnUiThread(() -> dismissDialog(dialog));
    }

    /**
     * Without TA card info the button name is left as it is.
     */
    public void updateMatchButtonName(AddKeyServiceCard keyService, String cardKey) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardInfo(cardKey);
        if (taCardInfo == null) {
            return;
        }
        List<String> lockInfoList = WhiteCardUtils.getLockInfoStringList(taCardInfo.getAid(),
                taCardInfo.getIssuerId(), taCardInfo.getProductId());
        // A null list from the lock-info lookup is replaced so the TA entry can still be added.
        if (lockInfoList == null) {
            lockInfoList = new ArrayList<>();
        }
        LogC.info(TAG, "[WhiteCard]whiteCardLockInfoStringList.size = " + lockInfoList.size(), false);
        // The TA lock info counts only with at least three '|'-separated fields, for example
        // "a|b|c" adds "TA|a|b|c" while "a|b" adds nothing.
        if (!StringUtil.isEmpty(taCardInfo.getLockInfo(), true) && taCardInfo.getLockInfo().split("\\|").length >= 3) {
            lockInfoList.add("TA|" + taCardInfo.getLockInfo());
        }
        int matchTimes = lockInfoList.size();
        LogC.info(TAG, "[WhiteCard]matchTimes = " + matchTimes, false);
        // Any known lock info, whether one or more entries, gives the add-pair label; none gives
        // the to-match label.
        if (matchTimes > 0) {
            keyService.setButtonName(BaseCommonContext.getContext().getResources().getString(R.string.add_pair));
        } else {
            keyService.setButtonName(BaseCommonContext.getContext().getResources().getString(R.string.ac_to_match));
        }
    }

    /**
     * Reports the add click, then lets whiteCardAddLogic check permissions and start adding; both
     * use the card type derived from the same click event.
     */
    public final void openWhiteCard(String passTypeId, String strClickType, String url, String strClickTypeEvent) {
        NfcHianalyticsUtil.reportCardIssueProcess(BaseCommonContext.getContext(), this.flowId,
                "view_id_whitecard_open_entrance_activity", getAddButtonActionId(strClickTypeEvent), "", "",
                passTypeId, "t_huawei_bk", getCardTypeByEntrance(strClickTypeEvent));
        this.whiteCardAddLogic.checkPermissionThenAddCard(passTypeId, getCardTypeByEntrance(strClickTypeEvent), strClickType, url);
    }
}
