/*
 * Holds the state of the bus card switch screen: values read from the launching intent, the card
 * lists loaded for it, and flags the screen sets as it goes. initFromIntent is the entry point; it
 * stores the intent first and then derives the coupon issuer ids and, for entrance 12, a
 * third-party issuer id, and both of these read the stored intent. The card collections are public
 * fields filled elsewhere and emptied together by clearCachedCards or its alias clearCardLists.
 */
package com.huawei.nfc.carrera.logic.opencard;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvvm.TransportBaseViewModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BindBusSwitchViewModel extends TransportBaseViewModel {
    public static final String LOG_TAG = BindBusSwitchViewModel.class.getSimpleName();

    public static final String EXTRA_CHANNEL = "channel";

    public static final String EXTRA_ACTIVITY_CODE = "activityCode";

    public static final String EXTRA_H5_CHANNEL = "h5Channel";

    public boolean isInitSelectFinished = false;

    public boolean isSelectCardFinished = false;

    public boolean isPinDialogClosed;

    public boolean isFocusOnRecommendCard;

    /**
     * issuerCards, recommendedCards and cardsByIssuer are the three collections clearCachedCards
     * empties; selectedCards is left as it is.
     */
    public final ArrayList<SupportedTrafficCardListItem> issuerCards = new ArrayList<>();

    public final ArrayList<SupportedTrafficCardListItem> recommendedCards = new ArrayList<>();

    public final ArrayList<SupportedTrafficCardListItem> selectedCards = new ArrayList<>();

    /**
     * ConcurrentHashMap rejects null keys and values, so an item list cannot be stored under a
     * null issuer id.
     */
    public final ConcurrentHashMap<String,List<SupportedTrafficCardListItem>> cardsByIssuer = new ConcurrentHashMap<>();

    public boolean isCardListLoaded = false;

    public boolean isShowAllCards = true;

    public boolean isConfirmPageShown = false;

    public boolean isSwitchingCard;

    public int selectedIndex;

    public boolean isPluginCityPending = true;

    public boolean hasPrivacyDialog = false;

    public boolean isDataReady;

    public boolean isResultHandled;

    public int retryCount;

    public SupportedTrafficCardListItem selectedCard;

    public HwProgressDialogInterface progressDialog;

    /**
     * Replaced rather than appended to each time parseCouponSuppIssuerIds runs.
     */
    public ArrayList<String> couponSuppIssuerIds = new ArrayList<>();

    /**
     * Read from the key_enterance extra, with 0 when the extra is absent; 12 marks third-party
     * entry and 18 is what isEntranceEighteen tests.
     */
    public int entrance;

    /**
     * 是否是从卡券跳转过来
     */
    public boolean isFromCoupon = false;

    public String issuerIdFrom3rdParty;

    /**
     * 卡券跳转过来的卡券类型
     */
    public String couponSuppType;

    public String action;

    public String issuerId;

    public long trafficCardIssueRequestId;

    public final List<TrafficCardListItem> trafficCardList = new ArrayList<>();

    public SafeIntent intent;

    public String channel;

    public String activityCode;

    public String h5Channel;

    public String plasticCardReadResultBanner;

    /**
     * 监护状态
     */
    public boolean guardianAuthStatus = false;

    public final HashMap<String, Integer> issuerPriority = new HashMap<>();

    /**
     * Needs intent to be set. The coupon flag and type are only logged; the issuer list is parsed
     * from the extra whether or not the launch came from a coupon.
     */
    public final void parseCouponSuppIssuerIds() {
        LogC.info(LOG_TAG, "getCouponSuppIssuerId, isFromCoupon is " + isFromCoupon + ", couponSuppType is " + couponSuppType);
        this.couponSuppIssuerIds = OpenCardAndRechargeUtils.parseCouponSuppIssuerIds(intent.getStringExtra("coupon_supp_card_issuer"));
    }

    /**
     * Depends on entrance already holding its intent value; otherwise the third-party check sees
     * the default 0 and leaves issuerIdFrom3rdParty unchanged.
     */
    public final void parseIssuerIdFrom3rdParty() {
        if (isFrom3rdParty()) {
            issuerIdFrom3rdParty = intent.getStringExtra("traffic_card_issuerId");
            LogC.log(LOG_TAG, "issuerIdFrom3rdParty = " + issuerIdFrom3rdParty, false);
        }
    }

    /**
     * The intent is stored first and entrance is read before the two parse helpers run, because
     * both helpers read this.intent and the second also tests entrance. Missing boolean extras
     * default to false, entrance defaults to 0 and the request id defaults to 0L.
     */
    public void initFromIntent(SafeIntent safeIntent) {
        this.intent = safeIntent;
        this.channel = safeIntent.getStringExtra(EXTRA_CHANNEL);
        this.activityCode = safeIntent.getStringExtra(EXTRA_ACTIVITY_CODE);
        this.action = safeIntent.getAction();
        this.h5Channel = safeIntent.getStringExtra(EXTRA_H5_CHANNEL);
        this.issuerId = safeIntent.getStringExtra("issuerId");
        this.plasticCardReadResultBanner = safeIntent.getStringExtra("plastic_card_read_result_banner");
        this.guardianAuthStatus = safeIntent.getBooleanExtra("guardian_auth_status", false);
        this.isFromCoupon = safeIntent.getBooleanExtra("start_from_my_coupon", false);
        this.couponSuppType = safeIntent.getStringExtra("coupon_supp_type");
        this.entrance = safeIntent.getIntExtra("key_enterance", 0);
        this.trafficCardIssueRequestId = SecureCommonUtil.getLongExtra(safeIntent, "traffic_card_issue_request_id", 0L);
        parseCouponSuppIssuerIds();
        parseIssuerIdFrom3rdParty();
    }

    /**
     * Matches only the exact strings 0, 1 and 2; a null type returns false because equals is
     * called on the literal.
     */
    public boolean isSupportedCouponType() {
        return "0".equals(this.couponSuppType) || "1".equals(this.couponSuppType) || "2".equals(this.couponSuppType);
    }

    public boolean isFrom3rdParty() {
        return 12 == this.entrance;
    }

    public boolean isEntranceEighteen() {
        return 18 == this.entrance;
    }

    /**
     * selectedCards, trafficCardList, issuerGroupMap and selectedCard are not reset here.
     */
    public void clearCachedCards() {
        this.recommendedCards.clear();
        this.issuerCards.clear();
        this.cardsByIssuer.clear();
    }

    public int areaResultCode;

    public boolean hasBusCardSupport;

    public boolean hasWindowFocus;

    public boolean needFinish;

    public final HashMap<String, List<SupportedTrafficCardListItem>> issuerGroupMap = new HashMap<>();

    public HashMap<String, String> operatorConfig = new HashMap<>();

    public boolean needLocation = true;

    public boolean canShowLocationDialog = true;

    public boolean skipEmptyLocation = true;

    public boolean cloudCardLoaded;

    public boolean openCardListLoaded;

    public boolean hasEnteredOnce;

    public boolean isFromH5;

    public boolean keepProvisionAction;

    public boolean provisionChecked;

    public boolean provisionJumped;

    public boolean plasticBannerHandled;

    public boolean singleCardAutoOpened;

    public boolean cloudCardRetry;

    public boolean skipBackReport;

    public int selectedCardStatus;

    /**
     * Allows auto-opening only while singleCardAutoOpened is still false.
     */
    public boolean canAutoOpenCard() {
        return !singleCardAutoOpened;
    }

    public boolean isCloudCardRetry() {
        return cloudCardRetry;
    }

    public boolean shouldSkipBackReport() {
        return skipBackReport;
    }

    /**
     * Same as clearCachedCards and empties the same three collections.
     */
    public void clearCardLists() {
        clearCachedCards();
    }
}
