/*
 * Builds card views for overseas and white-card passes from a UniCardInfo. isOverseaView resolves
 * the pass id, source type, group and mapped pass type into shared static fields.
 * createCardItemView, setCardViewData, setCampusCardData and isAmberOrNfcCard then read those
 * fields, so isOverseaView must run first for the same card, and calls for different cards must
 * not overlap. createCardItemView picks a view class by pass group, sizes some of the views, loads
 * the stored pass JSON and fills a CardViewBean from its fields before binding it. The field
 * lookup helpers scan lists by key and return null when nothing matches.
 */
package com.huawei.wallet.passcommon.business.passui.overseaui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.AccessCardView;
import com.huawei.wallet.customview.cardpackage.cardview.CampusCardView;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.oversea.cardview.OverseaBoardingPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaCouponPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaGiftCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaLoyaltyCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTicketCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTransitCardView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public abstract class OverseaViews {
    public static final String TAG = "OverseaViews";
    public static final float CARD_CORNER_SIZE = 24.0f;
    /**
     * Written by calculateCardSize and read right after it by setCardLayoutParams; the values
     * persist between cards.
     */
    public static int cardHeight = 0;
    public static int cardWidth = 0;
    /**
     * Set only on the unsupported-device branch of isOverseaView, so it may still hold an earlier
     * card's aid.
     */
    public static String aid = null;
    public static String passId = null;
    public static String passGroup = null;
    public static String passType = null;
    public static String srcPassType = null;

    public static View getOverseaView(UniCardInfo uniCardInfo, Context context) {
        return getOverseaCardView(uniCardInfo, context, false);
    }

    /**
     * Returns null when the card does not resolve, when its group has no view class, or when its
     * stored pass data cannot be loaded.
     */
    public static View getOverseaCardView(UniCardInfo uniCardInfo, Context context, boolean isPreview) {
        if (!isOverseaView(uniCardInfo)) {
            return null;
        }
        return createCardItemView(context, isPreview);
    }

    /**
     * passGroup is always overwritten first. If the TA lookup fails, the method returns before
     * passId, srcPassType and passType are reassigned, so those fields keep the previous card's
     * values.
     */
    public static boolean isOverseaView(UniCardInfo uniCardInfo) {
        passGroup = uniCardInfo.getBankIssuerID();
        // On supported devices the ids come straight from UniCardInfo; otherwise they are looked
        // up in the TA card store by the card's aid.
        if (!CommonUtil.isDeviceUnsupported()) {
            passId = uniCardInfo.getBankProductID();
            srcPassType = uniCardInfo.getCardInfoType();
            LogC.debug(TAG, "isOverseaView init() non-pay, passId: " + PassUtil.maskMiddle(passId) + ", srcPassType: " + srcPassType + ", passGroup: " + passGroup, false);
        } else {
            aid = uniCardInfo.getAid();
            TACardInfo taCardInfo = WalletTaManager.getInstance(PayCommonContext.getInstance().getContext()).getCardByAid(aid);
            if (taCardInfo == null) {
                LogC.info(TAG, "[WhiteCard] isOverseaView init() failed.", false);
                return false;
            }
            passId = taCardInfo.getPassId();
            srcPassType = taCardInfo.getPassType();
        }
        passType = new IPassManagerImpl().getPassTypeBySrcType(srcPassType);
        LogC.info(TAG, "[WhiteCard] isOverseaView init() success.", false);
        // All three of passId, passType and passGroup must be non-empty for the card to count as
        // an overseas view.
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passType) || TextUtils.isEmpty(passGroup)) {
            return false;
        }
        return true;
    }

    public static boolean isAmberOrNfcCard(UniCardInfo uniCardInfo) {
        if (!isOverseaView(uniCardInfo)) {
            return false;
        }
        // A card qualifies either by its source category or by the NFC white-card check, both
        // keyed on the static passType and passId set just above.
        String category = OverseaWhiteCardUtils.getSourcePassType(PayCommonContext.getInstance().getContext(), passType, passId);
        if (TextUtils.equals(category, "hwpass.organization.amber") || OverseaWhiteCardUtils.isNfcWhiteCard(passType, passId, PayCommonContext.getInstance().getContext())) {
            return true;
        }
        return false;
    }

    public static CardItemView createCardItemView(Context context, boolean isPreview) {
        CardItemView cardItemView;
        // The start margin is applied only in preview, and only the loyalty-style views receive
        // it.
        int margin = 0;
        if (isPreview) {
            margin = (int) context.getResources().getDimension(R.dimen.wallet_dimens_max_start);
        }
        if ("ticket_boardingpass_oversea".equals(passGroup)) {
            cardItemView = new OverseaBoardingPassView(context);
        } else if ("ticket_event_oversea".equals(passGroup)) {
            cardItemView = new OverseaTicketCardView(context);
            // Event tickets get a fixed card height of 152 dp through the root layout id of the
            // ticket view.
            setCardHeight(context, cardItemView, R.id.rl_ticket_one_card_root, 152);
        } else if ("card_gift_oversea".equals(passGroup)) {
            cardItemView = new OverseaGiftCardView(context);
        } else if ("coupon_offers_oversea".equals(passGroup)) {
            cardItemView = new OverseaCouponPassView(context);
        } else if ("ticket_transit_oversea".equals(passGroup)) {
            cardItemView = new OverseaTransitCardView(context);
        } else if ("card_loyalty_oversea".equals(passGroup)) {
            cardItemView = new OverseaLoyaltyCardView(context, margin);
        } else if ("key_parkcard".equals(passGroup) || TextUtils.equals("key_amber_house", passGroup) || TextUtils.equals("RechargeCard_Car", passGroup) || TextUtils.equals("key_hwhousehold", passGroup) || TextUtils.equals("key_hotel_composite_card", passGroup)) {
            AccessCardView accessCardView = new AccessCardView(context);
            accessCardView.setCornerSize(24.0f);
            accessCardView.initViews();
            cardItemView = accessCardView;
            // calculateCardSize must run first because it writes the static cardWidth and
            // cardHeight that the next call reads.
            calculateCardSize(context);
            setCardLayoutParams(cardItemView, cardWidth, cardHeight);
        } else if (CampusPassTypeUtil.isCampusPackage(passGroup)) {
            CampusCardView campusCardView = new CampusCardView(context);
            campusCardView.initViews();
            cardItemView = campusCardView;
            calculateCardSize(context);
            setCardLayoutParams(cardItemView, cardWidth, cardHeight);
        } else if ("card_other".equals(passGroup) || "MembershipCard_NFC".equals(passGroup)) {
            OverseaLoyaltyCardView overseaLoyaltyCardView = new OverseaLoyaltyCardView(context, margin);
            if (isPreview) {
                overseaLoyaltyCardView.setCorners(CARD_CORNER_SIZE);
            }
            cardItemView = overseaLoyaltyCardView;
        } else {
            LogC.info(TAG, "getCardItemView passGroup not define: " + passGroup, false);
            return null;
        }
        // Data is read with the static passType and passId from the last isOverseaView call.
        PassDataInfo passDataInfo = getPassDataInfo(passType, passId);
        if (passDataInfo == null) {
            return null;
        }
        CardViewBean bean = new CardViewBean();
        setCardViewData(context, bean, passDataInfo);
        // The NFC flag uses the same device check that made isOverseaView read ids from the TA
        // store.
        bean.setNFC(CommonUtil.isDeviceUnsupported());
        bean.setPassState(getPassState(passType, passId));
        bean.setCardPassId(passId);
        // Set after setCardViewData, so srcPassType overrides the mapped passType that
        // setCampusCardData writes into the bean.
        bean.setCardPassType(srcPassType);
        cardItemView.setData(bean, null);
        return cardItemView;
    }

    /**
     * Campus details come from a second pass record, looked up by the class id and the serial
     * number of the linked device pass; getLinkDevicePass and getFields are used without null
     * checks.
     */
    public static void setCampusCardData(CardViewBean bean, PassDataInfo passdataInfo) {
        String serialNumber = passdataInfo.getLinkDevicePass().getSerialNumber();
        String srcClassId = passdataInfo.getFields().getSrcClassId();
        PassDataField dataFields = WhiteCardUtils.convertPassDataField(new IPassManagerImpl().getPassDataByPassAndReader(srcClassId, serialNumber));
        bean.setCampusCustomType(WhiteCardUtils.getCommonFieldValue(dataFields, "customizationStyle"));
        String cardFontColor = WhiteCardUtils.getCommonFieldValue(dataFields, "cardFontColor");
        // An invalid or missing color string leaves the bean's default name color unchanged.
        if (UiUtil.isValidColorString(cardFontColor)) {
            bean.setCardNameColor(Color.parseColor(cardFontColor));
        }
        bean.setStudentNumber(WhiteCardUtils.getCommonFieldValue(dataFields, "userNumber"));
        bean.setStudentName(WhiteCardUtils.getCommonFieldValue(dataFields, "userName"));
        bean.setStudentEducation(WhiteCardUtils.getCommonFieldValue(dataFields, "userGroup"));
        bean.setCardImageUrl(WhiteCardUtils.getCommonFieldValue(dataFields, "templateImage"));
        bean.setStudentPhoto(WhiteCardUtils.getCommonFieldValue(dataFields, "userImage"));
        bean.setCardPassType(passType);
    }

    /**
     * For example, with a shorter screen side of 1080 px and a 24 px margin dimension, cardWidth
     * is 1080 - 48 = 1032 and cardHeight is 1032 / 1.6 = 645. When the screen status is 1, the
     * width becomes 1080 × 0.52 = 561, less 48 = 513, and the height is 320 after truncation.
     */
    public static void calculateCardSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int min = Math.min(screenWidth, screenHeight);
        double widthFul = 1.0d;
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenStatus(context)) {
            widthFul = 0.52d;
        }
        cardWidth = ((int) (((double) min) * widthFul)) - ((int) context.getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2);
        cardHeight = (int) (((double) cardWidth) / 1.6d);
        LogC.info(TAG, "screenWidth is " + min + ",screenHeight is " + screenHeight + ",cardWidth is " + cardWidth + ",cardHeight is " + cardHeight, false);
    }

    public static void setCardViewData(Context context, CardViewBean bean, PassDataInfo passDataInfo) {
        // This branch tests the mapped passType, while createCardItemView picks the campus view by
        // passGroup.
        if (CampusPassTypeUtil.isCampusPackage(passType)) {
            setCampusCardData(bean, passDataInfo);
            return;
        }
        // Household cards take the raw merchant name without localization; all other cards use the
        // localized value.
        if (AccessCardUtil.isHouseholdCard(passDataInfo.getPassTypeIdentifier())) {
            bean.setCardName(PassGlobalizationUtil.getPassFieldValue(passDataInfo.getFields(), "merchantName", "commonField", "value", false));
        } else {
            bean.setCardName(PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "merchantName", "commonField", "value"));
        }
        String name = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "name", "commonField", "value");
        bean.setTicketOneName(name);
        bean.setCardSubName(name);
        String logoUrl = findCommonFieldValue(passDataInfo.getFields(), "logo");
        // Only http or https logo values are loaded; anything else, including null, uses the
        // bundled access-card logo.
        if (URLUtil.isNetworkUrl(logoUrl)) {
            bean.setLogoImageUrl(logoUrl);
        } else {
            bean.setLogoImageId(R.drawable.brand_logo_accesscard);
        }
        String programImage = findCommonFieldValue(passDataInfo.getFields(), "programImage");
        // The programImage value is passed to the bean as its background color when it is
        // non-empty.
        if (!TextUtils.isEmpty(programImage)) {
            bean.setBackgroundColor(programImage);
        }
        bean.setCardTime(findTimeFieldValue(passDataInfo.getFields(), "startTime"));
        bean.setTicketTwoName(ResourceUtil.getStringByName("ps_oversea_event_address_label"));
        bean.setTicketTwoValue(PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "address", "commonField", "value"));
        bean.setCardImageUrl(PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "backgroundImage", "commonField", "value"));
        // Only generic and NFC membership groups show a card number.
        if ("card_other".equals(passGroup) || "MembershipCard_NFC".equals(passGroup)) {
            CardCommonInfo cardNumberInfo = new CardCommonInfo();
            cardNumberInfo.setValue(findCommonFieldValue(passDataInfo.getFields(), "cardNumber"));
            bean.setCardNumberInfo(cardNumberInfo);
        }
    }

    /**
     * Returns the first matching time field's value, or null when fields are null, the list is
     * null or empty, or no key matches; key must be non-null.
     */
    public static String findTimeFieldValue(PassDataField fields, String key) {
        if (fields != null && fields.getTimeList() != null && fields.getTimeList().size() > 0) {
            for (PassDataFieldInfo field : fields.getTimeList()) {
                if (key.equals(field.getKey())) {
                    return field.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findTimeFieldValue, but it scans the common fields list.
     */
    public static String findCommonFieldValue(PassDataField fields, String key) {
        if (fields != null && fields.getCommonFields() != null && fields.getCommonFields().size() > 0) {
            for (PassDataFieldInfo field : fields.getCommonFields()) {
                if (key.equals(field.getKey())) {
                    return field.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Only IPassDataImpl results carry raw JSON, so any other type, or blank JSON, gives null.
     */
    public static PassDataInfo getPassDataInfo(String type, String id) {
        IPassData passData = new IPassManagerImpl().findPassData(type, id);
        if (!(passData instanceof IPassDataImpl)) {
            return null;
        }
        String passDataJson = ((IPassDataImpl) passData).getPassData();
        if (StringUtil.isEmpty(passDataJson, true)) {
            return null;
        }
        return PassUtil.jsonToObject(passDataJson, PassDataInfo.class);
    }

    /**
     * Returns 3 when no main-table row exists for the type and id; otherwise it returns the state
     * of the first row returned.
     */
    public static int getPassState(String type, String id) {
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(PayCommonContext.getInstance().getContext()).queryPassMainTableByPassTypeAndId(type, id);
        if (passDBInfos == null || passDBInfos.size() <= 0) {
            return 3;
        }
        return passDBInfos.get(0).getPassState();
    }

    /**
     * Converts heightDp to pixels, sets it on the found child's layout params object, and then
     * assigns that same object to the card view. Nothing changes when the child id is missing.
     */
    public static void setCardHeight(Context context, CardItemView cardItemView, int id, int heightDp) {
        int heightPx = com.huawei.pay.ui.util.UiUtil.convertDpToPxLegacy(context, heightDp);
        View convertView = cardItemView.findViewById(id);
        if (convertView == null) {
            return;
        }
        ViewGroup.LayoutParams detailViewLp = convertView.getLayoutParams();
        detailViewLp.height = heightPx;
        cardItemView.setLayoutParams(detailViewLp);
    }

    /**
     * A null view is skipped, so the computed size is simply dropped.
     */
    public static void setCardLayoutParams(CardItemView view, int width, int height) {
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, height);
        if (view != null) {
            view.setLayoutParams(ll);
        }
    }
}
