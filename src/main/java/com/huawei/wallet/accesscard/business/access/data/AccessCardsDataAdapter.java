/*
 * Builds display beans for access-style cards in the wallet card list from two sources: legacy
 * records (IWalletCardBaseInfo wrapping UniCardInfo) and pass records (IPassData), matching each
 * to a TA card record through WalletTaManager or WalletTAProxy. buildCardViewBeans and
 * groupCardBeans walk the legacy records, skip those that carry a pass picture URL, and take
 * bundled drawables from the two static maps keyed by picture index. buildPassCardBeans walks
 * passes, works out card type, picture, names and campus fields, then keeps a bean only when
 * setStatusView accepts it after an account check. sortCardViewBeans moves default cards to the
 * front, and toCardBeans turns view beans into pager beans. The loadCardPicUrl methods load
 * images, using placeholders from the same maps.
 */
package com.huawei.wallet.accesscard.business.access.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so it is used without an instance; both maps are filled once, when
 * the class is loaded.
 */
public class AccessCardsDataAdapter {

    /**
     * Written on each setCardImageResId call: true when the city code parses to 2 and a picture
     * index is present. When the city code is not numeric, parseInt throws before the assignment,
     * so the previous value stays.
     */
    public static boolean isImageResSpecial;

    /**
     * Same rule as isImageResSpecial, but written by setLocalImageResId.
     */
    public static boolean isLocalImageSpecial;

    /**
     * Same rule as isImageResSpecial, but written by bindLogoImageId.
     */
    public static boolean isLogoSpecial;

    /**
     * Picture index string to card face drawable, for keys "0" to "14". It is read by the three
     * picture methods, by getCardDisplayRes and by isLoadCardPicRes. Keys are decimal text, so a
     * lookup with "09" misses.
     */
    public static Map<String, Integer> imageResMap;

    /**
     * Picture index string to logo drawable, with the same keys as imageResMap. This lets one
     * index choose a face and a logo that match.
     */
    public static Map<String, Integer> logoResMap;

    public static final String LOG_TAG = "AccessCardsDataAdapter";

    /**
     * In the load methods, an empty URL or one starting with this prefix gets placeholder,
     * fallback and error images. Any other string loads with no placeholder.
     */
    public static final String HTTP_PREFIX = "http";

    static {

        // Double-brace initialisation: an anonymous HashMap subclass whose instance initializer
        // runs the put calls.
        imageResMap = new HashMap<String, Integer>() {

            {
                put("0", R.drawable.access_home_img);
                put("1", R.drawable.access_xiaoqu_img);
                put("2", R.drawable.access_company_img);

                // Keys 3 to 8. For city code 2 the picture methods shift these up by 6, so "5"
                // becomes "11".
                put("3", com.huawei.base.R.drawable.accesss_edit_select_big1);
                put("4", com.huawei.base.R.drawable.accesss_edit_select_big2);
                put("5", com.huawei.base.R.drawable.accesss_edit_select_big3);
                put("6", com.huawei.base.R.drawable.accesss_edit_select_big4);
                put("7", com.huawei.base.R.drawable.accesss_edit_select_big5);
                put("8", com.huawei.base.R.drawable.accesss_edit_select_big6);

                // Keys 9 to 14, the targets of the city-code-2 shift from 3 to 8.
                put("9", com.huawei.base.R.drawable.accesss_edit_new_big1);
                put("10", com.huawei.base.R.drawable.accesss_edit_new_big2);
                put("11", com.huawei.base.R.drawable.accesss_edit_new_big3);
                put("12", com.huawei.base.R.drawable.accesss_edit_new_big4);
                put("13", com.huawei.base.R.drawable.accesss_edit_new_big5);
                put("14", com.huawei.base.R.drawable.accesss_edit_new_big6);
            }
        };

        logoResMap = new HashMap<String, Integer>() {

            {
                // Keys 0 to 2 share one logo.
                int deaultLogo = R.drawable.ic_public_mys;
                put("0", deaultLogo);
                put("1", deaultLogo);
                put("2", deaultLogo);

                // Keys 3 to 8 share brand_logo_accesscard. That drawable is also key 11's logo and
                // bindLogoImageId's fallback.
                int oldLogo = R.drawable.brand_logo_accesscard;
                put("3", oldLogo);
                put("4", oldLogo);
                put("5", oldLogo);
                put("6", oldLogo);
                put("7", oldLogo);
                put("8", oldLogo);

                // Keys 9, 10 and 12 to 14 have their own personalized logos. Key 11 reuses
                // brand_logo_accesscard.
                put("9", R.drawable.brand_logo_personalized_accesscard1);
                put("10", R.drawable.brand_logo_personalized_accesscard2);
                put("11", R.drawable.brand_logo_accesscard);
                put("12", R.drawable.brand_logo_personalized_accesscard4);
                put("13", R.drawable.brand_logo_personalized_accesscard5);
                put("14", R.drawable.brand_logo_personalized_accesscard6);
            }
        };
    }

    /**
     * Names are set first, then status text by branch order. Card type 13 is tested before pass
     * type and TA status, so a type-13 card writes text only at status 231 or 3 and otherwise
     * keeps its current text. setStatusAndDefault runs last and overwrites the numeric status with
     * the TA status, so the setStatus(1) below does not last. taCardInfo is dereferenced at once;
     * bindCardView only calls this with a non-null record.
     */
    public static void updateCardStatus(Context context, CardViewBean cardViewBean, IPassData iPassData,
        TACardInfo taCardInfo) {
        String issuerId = taCardInfo.getIssuerId();
        setCardNames(context, cardViewBean, taCardInfo, iPassData);
        // Example: type 13 with TA status 2 matches no inner branch, so neither status text is
        // touched.
        if (cardViewBean.getCardType() == 13) {
            if (taCardInfo.getCardStatus() == 231) {
                cardViewBean.setCardStatus(context.getResources().getString(R.string.nfc_transfer_out_failed_des));
                LogC.infoWithFlag(LOG_TAG, "access card delete failed", false);
            } else if (taCardInfo.getCardStatus() == 3) {
                cardViewBean.setCardStatus(context.getResources().getString(R.string.wb_card_manage_deleting));
                LogC.infoWithFlag(LOG_TAG, "access card is deleting", false);
            }
        } else if ("hwpass.huawei.welink.pass.ecard".equals(taCardInfo.getPassType())) {
            if (taCardInfo.getCardStatus() == 2) {
                cardViewBean.setCardSubName(context.getResources().getString(R.string.sub_name_welink_ecard));
            }
        } else if (taCardInfo.getCardStatus() == 2) {
            cardViewBean.setCardStatus(null);
            cardViewBean.setCardRightStatus(null);
            LogC.infoWithFlag(LOG_TAG, "write card success", false);
        } else if (taCardInfo.getCardStatus() == 230) {
            cardViewBean.setCardStatus(null);
            cardViewBean.setCardRightStatus(null);
            LogC.infoWithFlag(LOG_TAG, "write hongqi success", false);
        } else if (taCardInfo.getCardStatus() == 0) {
            setUnactiveStatus(context, cardViewBean, issuerId);
        } else if ("card_allpowerful".equals(issuerId)) {
            LogC.infoWithFlag(LOG_TAG, "setCardbean onecard is enable", false);
            cardViewBean.setCardStatus(context.getResources().getString(R.string.detail_to_invalid));
            cardViewBean.setStatus(1);
        } else {
            cardViewBean.setCardStatus(null);
            cardViewBean.setCardRightStatus(context.getResources().getString(R.string.ac_wait_to_active));
            LogC.infoWithFlag(LOG_TAG, "card is enable", false);
        }
        // Must stay last, since it writes the numeric status and the default flag over anything
        // set above.
        setStatusAndDefault(context, cardViewBean, taCardInfo);
    }

    /**
     * The default flag comes from DefaultCardUtil, given the TA flag and aid. ICCE car key pass
     * types are never shown as default, whatever that returns. The numeric status is copied from
     * the TA record unchanged.
     */
    public static void setStatusAndDefault(Context context, CardViewBean cardViewBean, TACardInfo taCardInfo) {
        boolean isDefault = DefaultCardUtil.isDefaultCardRef(context, taCardInfo.isDefaultCard(), taCardInfo.getAid());
        if (CarKeyUtil.isIcceCarKeyType(taCardInfo.getPassType())) {
            isDefault = false;
        }
        cardViewBean.setStatus(taCardInfo.getCardStatus());
        cardViewBean.setDefault(isDefault);
    }

    /**
     * Example: city code "2" and path "4" gives "10", whose logo is personalized_accesscard2. City
     * "1" with path "4" keeps "4" and gets the shared logo. Path "9" with city "2" is not shifted,
     * because only 3 to 8 move. A non-numeric path throws inside the try, so it stays as it is and
     * misses the map.
     */
    public static void bindLogoImageId(IWalletCardBaseInfo iWalletCardBaseInfo, CardViewBean cardViewBean,
        String pictureCityCode) {
        String pictureLocalPath = iWalletCardBaseInfo.getPictureLocalPath();
        try {
            isLogoSpecial = (!StringUtil.isEmpty(pictureCityCode, true)) && (Integer.parseInt(pictureCityCode) == 2)
                && (!StringUtil.isEmpty(pictureLocalPath, true)) ? true : false;
            if (isLogoSpecial && (Integer.parseInt(pictureLocalPath) > 2) && (Integer.parseInt(pictureLocalPath) < 9)) {
                pictureLocalPath = String.valueOf(Integer.parseInt(pictureLocalPath) + 6);
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "NumberFormatException", false);
        }
        // Empty paths and paths that are not keys, such as "15" or "abc", fall back to
        // brand_logo_accesscard.
        if (!StringUtil.isEmpty(pictureLocalPath, true) && logoResMap.containsKey(pictureLocalPath)) {
            cardViewBean.setLogoImageId(logoResMap.get(pictureLocalPath).intValue());
        } else {
            cardViewBean.setLogoImageId(R.drawable.brand_logo_accesscard);
        }
    }

    /**
     * When the flag is false, any logo URL already set on the bean is cleared.
     */
    public static void bindLogoUrl(boolean hasPicUrl, CardViewBean cardViewBean, String picUrl) {
        if (hasPicUrl) {
            cardViewBean.setLogoImageUrl(picUrl);
        } else {
            cardViewBean.setLogoImageUrl(null);
        }
    }

    /**
     * The main text is the record's number. The minor text starts empty and becomes the access
     * card label when a context is given. A record with status 0 gets a gray right-hand button
     * showing the empower text in the primary text colour.
     */
    public static void fillCardTexts(Context context, CardBean cardBean, IWalletCardBaseInfo iWalletCardBaseInfo,
        String passId) {
        cardBean.setMainInfo(new CardTextInfo(iWalletCardBaseInfo.getNum()));
        // Set empty first, so the bean has minor info before the context check.
        cardBean.setMinorInfo(new CardTextInfo(""));
        if (context != null) {
            cardBean.setMinorInfo(new CardTextInfo(context.getResources().getString(R.string.base_access_card)));
        }
        cardBean.setShowbrand(true);
        if (iWalletCardBaseInfo.getStatus() == 0) {
            CardTextInfo unActiveBtn = new CardTextInfo(context.getResources().getString(R.string.blank_card_empower));
            unActiveBtn.setBackgroundSelector(R.drawable.selector_nfc_pay_button_bg_gray);
            unActiveBtn
                .setTextColor(context.getResources()
                    .getColor(com.huawei.base.R.color.attr_text_color_primary, context.getTheme()));
            cardBean.setRightButton(unActiveBtn);
        }
    }

    /**
     * The order of checks decides the result. A pass linked to a device with an NFC type takes the
     * oversea path and returns true before any account check. Otherwise the TA record is looked up
     * if none was passed. With no account the result is false, and a TA record owned by another
     * user also gives false. buildPassCardBeans drops the bean in both cases. Only the remaining
     * cases reach bindCardView.
     */
    public static boolean setStatusView(Context context, TACardInfo cardInfo, CardViewBean cardViewBean) {
        // The bean's orgData must be an IPassData; any other type makes this cast throw.
        IPassData iPassData = (IPassData) cardViewBean.getOrgData();
        String passId = iPassData.getPassId();
        String passType = iPassData.getPassType();
        LinkDevicePass linkDevicePass = WhiteCardUtil.getLinkDevicePass(iPassData);
        if (linkDevicePass != null && OverseaWhiteCardUtils.hasNfcType(linkDevicePass.getNfcType())) {
            setOverseaCardStatus(context, cardViewBean, passType, passId);
            return true;
        }
        // The record is looked up only when the caller passed none; setStatusViewDefault always
        // passes null.
        if (cardInfo == null) {
            cardInfo = WalletTAProxy.getTaInfo(context, passType, passId);
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "setStatusView accountInfo is null", false);
            return false;
        }
        String userId = accountInfo.getUserId();
        // A null record or an empty account user id skips the ownership check and goes on to
        // bindCardView.
        if (cardInfo != null && !TextUtils.isEmpty(userId) && !userId.equals(cardInfo.getUserId())) {
            // The count is only logged; this branch returns false whatever its value.
            int deleteResult = new IPassManagerImpl().getPassCountLegacy(cardInfo.getPassType(), cardInfo.getPassId());
            LogC.infoWithFlag(LOG_TAG, "setStatusView isDeleteResult is " + deleteResult, false);
            return false;
        }
        bindCardView(context, cardInfo, cardViewBean, iPassData);
        return true;
    }

    /**
     * Passes a null record, so setStatusView always looks the TA record up again.
     */
    public static boolean setStatusViewDefault(Context context, CardViewBean cardViewBean) {
        return setStatusView(context, null, cardViewBean);
    }

    /**
     * Used when there is no TA record. The welink ecard pass type shows the detail_to_invalid
     * text, and every other type has its status text cleared.
     */
    public static void setWelinkCardStatus(IPassData iPassData, Context context, CardViewBean cardViewBean) {
        if ("hwpass.huawei.welink.pass.ecard".equals(iPassData.getPassType())) {
            LogC.infoWithFlag(LOG_TAG, "setStatusView onecard is enable", false);
            cardViewBean.setCardStatus(context.getResources().getString(R.string.detail_to_invalid));
        } else {
            cardViewBean.setCardStatus(null);
        }
    }

    /**
     * The source pass type is resolved first and passed to getCardByAid to find the TA record. The
     * login user id comes from the account manager, and from preferences when that is empty. The
     * aid is copied before the ownership check, so another user's record still sets it. Only a
     * record owned by this user with status 2 counts as active and may be default. Every other
     * case shows wait-to-activate and is not default.
     */
    public static void setOverseaCardStatus(Context context, CardViewBean cardViewBean, String passType,
        String passId) {
        String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(context, passType, passId);
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(sourcePassType);
        String loginUserId = AccountManager.getInstance().getUserId2();
        if (StringUtil.isEmpty(loginUserId, true)) {
            loginUserId = AccountManager.getInstance().getUserIdFromPreferences(context);
        }
        if (taCardInfo != null) {
            cardViewBean.setAid(taCardInfo.getAid());
        }
        // A record from another user is treated as missing from here on.
        if ((taCardInfo != null) && (!TextUtils.equals(taCardInfo.getUserId(), loginUserId))) {
            taCardInfo = null;
        }
        // Both status texts are cleared first, so afterwards only the else branch sets the
        // right-side text.
        cardViewBean.setCardStatus(null);
        cardViewBean.setCardRightStatus(null);
        if ((taCardInfo != null) && (taCardInfo.getCardStatus() == 2)) {
            // Only campus passes get the numeric status and the campus sub name here.
            if (CampusPassTypeUtil.isCampusPackage(passType)) {
                cardViewBean.setStatus(taCardInfo.getCardStatus());
                if (taCardInfo.getCardStatus() == 2) {
                    cardViewBean
                        .setCardSubName(context.getResources().getString(R.string.sub_name_campus_card));
                }
            }
            boolean isDefault = DefaultCardUtil.isDefaultCardRef(context, taCardInfo.isDefaultCard(),
                taCardInfo.getAid());
            if (CarKeyUtil.isIcceCarKeyType(taCardInfo.getPassType())) {
                isDefault = false;
            }
            cardViewBean.setDefault(isDefault);
        } else {
            cardViewBean.setCardRightStatus(context.getResources().getString(R.string.ac_wait_to_active));
            cardViewBean.setDefault(false);
        }
    }

    /**
     * Keeps only records of type 13 that have a TA record, pass isAccessCardInfo and have no pass
     * picture URL. Each kept bean gets its func type, status descriptions, the TA default flag as
     * it is (DefaultCardUtil is not used here), logo, local face, number and access card label.
     * Null or empty input returns an empty mutable list.
     */
    public static List<CardViewBean> buildCardViewBeans(Context context, List<IWalletCardBaseInfo> iWalletCardBaseInfos) {
        List<CardViewBean> cardViewBeans = new ArrayList<>();
        if ((iWalletCardBaseInfos == null) || (iWalletCardBaseInfos.size() <= 0)) {
            LogC.infoWithFlag(LOG_TAG, "iWalletCardBaseInfos is null", false);
            return cardViewBeans;
        }
        for (IWalletCardBaseInfo iWalletCardBaseInfo : iWalletCardBaseInfos) {
            if (iWalletCardBaseInfo.getType() != 13) {
                continue;
            }
            // For type-13 records, getObject must be a UniCardInfo; the cast throws otherwise.
            UniCardInfo uniCardInfo = (UniCardInfo) iWalletCardBaseInfo.getObject();

            String aid = uniCardInfo.getAid();
            WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
            TACardInfo taCardInfo = walletTaManager.queryCardInfoByAid(aid);
            if (taCardInfo == null) {
                LogC.infoWithFlag(LOG_TAG, "taInfo == null", false);
                continue;
            }
            if (!isAccessCardInfo(taCardInfo)) {
                continue;
            }

            String passId = taCardInfo.getPassId();
            String passType = taCardInfo.getPassType();
            String pictureUrl = WhiteCardUtils
                .getCommonFieldValueByPassType(passType, passId, "EMUI10PicUrl");
            // The EMUI10PicUrl field is tried first, then picUrl[0]; a record that has either is
            // left out of this list.
            pictureUrl = getPictureUrl(pictureUrl, passId, passType);
            if (!StringUtil.isEmpty(pictureUrl, true)) {
                LogC.infoWithFlag(LOG_TAG, "exist pass image url,", false);
                continue;
            }
            CardViewBean cardViewBean = new CardViewBean();

            AccessCardBeanUtil accessCardBeanUtil = new AccessCardBeanUtil(context);
            int funcType = accessCardBeanUtil.getCardFuncTypeByInfo(taCardInfo);
            cardViewBean.setCardClickUse(accessCardBeanUtil.getCardStatusButtonDes(funcType));
            cardViewBean.setCardDebrief(accessCardBeanUtil.getCardStatusDes(funcType, ""));
            cardViewBean.setPassState(funcType);

            cardViewBean.setDefault(taCardInfo.isDefaultCard());
            cardViewBean.setOrgData(iWalletCardBaseInfo.getObject());
            cardViewBean.setLogoImageId(R.drawable.brand_logo_accesscard);

            String cityCode = taCardInfo.getBusCityCd();
            // The logo and the local face both apply the city-code-2 shift to the same index.
            // Example: city "2" and index "3" give logo key "9" and face key "9".
            bindLogoImageId(iWalletCardBaseInfo, cardViewBean, cityCode);

            setLocalImageResId(iWalletCardBaseInfo, cardViewBean, cityCode);

            // The card name is the record's number, and the sub name is the fixed access card
            // label.
            cardViewBean.setCardName(iWalletCardBaseInfo.getNum());

            cardViewBean.setCardSubName(context.getResources().getString(R.string.base_access_card));
            cardViewBean.setCardType(13);
            cardViewBeans.add(cardViewBean);
        }
        return cardViewBeans;
    }

    /**
     * Returns the given URL when it is non-empty. Otherwise it returns the pass's picUrl[0] field,
     * which may itself be null or empty. Only null or zero-length input falls back, because the
     * test uses TextUtils.isEmpty.
     */
    public static String getPictureUrl(String pictureUrl, String passId, String passType) {
        String retUrl = pictureUrl;
        if (TextUtils.isEmpty(pictureUrl)) {
            retUrl = WhiteCardUtils
                .getCommonFieldValueByPassType(passType, passId, "picUrl[0]");
            LogC.info(LOG_TAG, "return pass pictureUrl");
        }
        return retUrl;
    }

    /**
     * Delegates directly to buildPassCardBeans.
     */
    public static List<CardViewBean> buildCardViewBeansFromPasses(Context context, IPassManager iPassManager,
        List<IPassData> iPassDataList) {
        return buildPassCardBeans(context, iPassManager, iPassDataList);
    }

    /**
     * Both keys, "local_data" and "not_activate_data", are always in the returned map, each with a
     * list that may be empty. A null context or empty input returns two empty lists. Records are
     * filtered as in buildCardViewBeans. Each kept bean goes to the not-activated list when
     * AccessCardBeanUtil.isNotActivated holds for its TA record, and to the local list otherwise.
     */
    public static Map<String, List<CardBean>> groupCardBeans(List<IWalletCardBaseInfo> iWalletCardBaseInfos,
        Context context) {
        List<CardBean> localBeans = new ArrayList<>();
        List<CardBean> permanentArrearsBeans = new ArrayList<>();
        Map<String, List<CardBean>> beansMap = new HashMap<>();
        if ((context == null) || (ListUtils.isEmpty(iWalletCardBaseInfos))) {
            beansMap.put("local_data", localBeans);
            beansMap.put("not_activate_data", permanentArrearsBeans);
            return beansMap;
        }
        AccessCardBeanUtil accessCardBeanUtil = new AccessCardBeanUtil(context);
        long startTime = System.currentTimeMillis();
        LogC.debug(LOG_TAG, "changeBeanToAccessCardBean list size = " + iWalletCardBaseInfos.size());
        for (IWalletCardBaseInfo iWalletCardBaseInfo : iWalletCardBaseInfos) {
            if (iWalletCardBaseInfo.getType() != 13) {
                LogC.infoWithFlag(LOG_TAG, "is not CARD_TYPE_ACCESS", false);
                continue;
            }
            UniCardInfo uniCardInfo = (UniCardInfo) iWalletCardBaseInfo.getObject();

            String aid = uniCardInfo.getAid();
            WalletTaManager walletTaManager = WalletTaManager
                .getOrInitInstance(context.getApplicationContext());
            TACardInfo taCardInfo = walletTaManager.queryCardInfoByAid(aid);
            if (taCardInfo == null) {
                LogC.infoWithFlag(LOG_TAG, "taInfo == null", false);
                continue;
            }
            if (!isAccessCardInfo(taCardInfo)) {
                LogC.infoWithFlag(LOG_TAG, "is not accessCard", false);
                continue;
            }
            // The update time is zeroed on the queried TA object before that object is attached to
            // the bean at setmTACardInfo.
            taCardInfo.setUpdateTime(0L);
            String passId = taCardInfo.getPassId();
            String passType = taCardInfo.getPassType();
            String pictureUrl = WhiteCardUtils
                .getCommonFieldValueByPassType(passType, passId, "EMUI10PicUrl");
            if (StringUtil.isEmpty(pictureUrl, true)) {
                pictureUrl = WhiteCardUtils
                    .getCommonFieldValueByPassType(passType, passId, "picUrl[0]");
            }
            if (!StringUtil.isEmpty(pictureUrl, true)) {
                LogC.infoWithFlag(LOG_TAG, "exist pass image url,", false);
                continue;
            }
            // The bean starts from the picture index path. setCardImageResId then sets the
            // resource id, with the city shift applied.
            CardBean cardBean = new CardBean(iWalletCardBaseInfo.getPictureLocalPath());

            cardBean.setDefault(taCardInfo.isDefaultCard());
            cardBean.setOrgData(iWalletCardBaseInfo.getObject());

            cardBean.setmTACardInfo(taCardInfo);
            cardBean.setFuncType(accessCardBeanUtil.getCardFuncTypeByInfo(taCardInfo));
            setCardImageResId(iWalletCardBaseInfo, cardBean, taCardInfo.getBusCityCd());
            // The card type must be set before setCardArtImageUrl, which looks up card art by the
            // bean's type.
            cardBean.setCardType(iWalletCardBaseInfo.getType());
            fillCardTexts(context, cardBean, iWalletCardBaseInfo, passId);
            // Changes the image URL only when card art exists for this pass.
            setCardArtImageUrl(context, cardBean, passType, passId);
            // A not-activated card goes only to the second list; continue keeps it out of
            // localBeans.
            if (AccessCardBeanUtil.isNotActivated(taCardInfo)) {
                permanentArrearsBeans.add(cardBean);
                continue;
            }
            localBeans.add(cardBean);
        }
        beansMap.put("local_data", localBeans);
        beansMap.put("not_activate_data", permanentArrearsBeans);
        long endTime = System.currentTimeMillis();
        LogC.debug(LOG_TAG,
            "changeBeanToAccessCardBean duration time = " + (endTime - startTime)
                + " data size = " + iWalletCardBaseInfos.size()
                + "---" + (beansMap.get("local_data")).size()
                + "---" + (beansMap.get("not_activate_data")).size());
        return beansMap;
    }

    /**
     * For each pass: campus passes read fields from their source pass, and other passes read their
     * own. checkFirstKeyPass and the invalid car key test can skip a pass. The bean's picture
     * comes from CARDPICTUREID, EMUI10PicUrl or picUrl[0], in that order. Names, campus fields and
     * card art are applied next. The bean is added only when setStatusView returns true. Null or
     * empty input returns an empty list.
     */
    public static List<CardViewBean> buildPassCardBeans(Context mContext, IPassManager iPassManager,
        List<IPassData> passDataList) {
        List<CardViewBean> cardViewBeans = new ArrayList<>();
        if (passDataList == null || passDataList.size() <= 0) {
            return cardViewBeans;
        }
        // One list is shared by every checkFirstKeyPass call in this loop, so entries from earlier
        // passes remain for later ones.
        ArrayList<String> fallInfo = new ArrayList<>();
        for (IPassData passData : passDataList) {
            PassDBInfo passDBInfo = null;
            IPassData srcPassData = null;
            String passType = WhiteCardUtils.fetchPassType(passData);
            if (CampusPassTypeUtil.isCampusPackage(passType)) {
                // A campus pass's data links to its source pass through the linked device pass
                // serial number and the source class id. Either one stays empty when absent.
                PassDataInfo data = PassUtil
                    .jsonToObject(passData.getPassData(), PassDataInfo.class);
                String linkDevicePassId = "";
                if (data.getLinkDevicePass() != null) {
                    linkDevicePassId = data.getLinkDevicePass().getSerialNumber();
                }
                String srcClassId = "";
                if (data.getFields() != null) {
                    srcClassId = data.getFields().getSrcClassId();
                }
                // passDBInfo is set only for campus passes, so fillCampusFields gets null for all
                // other passes.
                if (passData.getPassDBInfo() != null) {
                    passDBInfo = passData.getPassDBInfo().getPassInfo();
                }
                srcPassData = new IPassManagerImpl()
                    .getPassDataByPassAndReader(srcClassId, linkDevicePassId);
            }
            PassDataField passDataField;
            // Campus passes take their display fields from the source pass found above, and all
            // other passes from themselves.
            if (CampusPassTypeUtil.isCampusPackage(passType)) {
                passDataField = WhiteCardUtils.convertPassDataField(srcPassData);
            } else {
                passDataField = WhiteCardUtils.convertPassDataField(passData);
            }
            // A pass is processed only when checkFirstKeyPass returns false.
            if (!WhiteCardUtils.checkFirstKeyPass(passData, fallInfo, passType)) {
                if (WhiteCardUtils.isInvalidCarKey(mContext, passData)) {
                    continue;
                }

                // The first background is the pass manager's "detail.png" param. It is null when
                // the manager is null, and later picture steps may replace it.
                String backgroundImgUrl = getPassImageUrl(mContext, iPassManager, passData.getPassType(),
                    passData.getPassId(), "detail.png");

                CardViewBean cardViewBean = new CardViewBean();

                cardViewBean.setCardImageUrl(backgroundImgUrl);

                cardViewBean.setOrgData(passData);

                List<String> labelKeyList = new ArrayList<>();
                labelKeyList.add("EMUI10PicUrl");
                labelKeyList.add("picUrl[0]");
                labelKeyList.add("CARDPICTUREID");

                // The cast requires an IPassDataImpl whose DB info and sub info are present.
                String passTypeGroup = ((IPassDataImpl) passData).getPassDBInfo().getSubInfo().getPassTypeGroup();
                LogC.infoWithFlag(LOG_TAG,
                    "changeBeanToCardBean passType # passGroup : " + passType + " # " + passTypeGroup, false);
                TACardInfo taInfo = WalletTAProxy.getTaInfo(mContext, passType, passData.getPassId());
                // With a TA record its card type is used. Without one, the type is 13 or 14,
                // chosen by parseCardType from the group and source pass type.
                int cardType = parseCardType(mContext, taInfo, passType, passData.getPassId(), passTypeGroup);

                cardViewBean.setCardType(cardType);
                AccessCardBeanUtil accessCardBeanUtil = new AccessCardBeanUtil(mContext);
                int funcType = accessCardBeanUtil
                    .getFuncType(cardType, taInfo, ((IPassDataImpl) passData));
                cardViewBean.setCardClickUse(accessCardBeanUtil.getCardStatusButtonDes(funcType));
                cardViewBean.setCardDebrief(accessCardBeanUtil
                    .getCardStatusDes(funcType, ((IPassDataImpl) passData).getPassTypeGroup()));
                cardViewBean.setPassState(funcType);

                Map<String, String> labelListMap = WhiteCardUtils
                    .getStdCarKeyFieldMap(passDataField, labelKeyList, passType);
                String carKeyCardUrl = labelListMap.get("EMUI10PicUrl");
                String carKeyPicUrl = labelListMap.get("picUrl[0]");
                String carKeyCardPictureId = labelListMap.get("CARDPICTUREID");
                // Passed on through fillCardNames to bindLogoUrl: true keeps the picUrl[2] logo
                // URL, false clears it. Example: only CARDPICTUREID set gives false. EMUI10PicUrl
                // set gives false. picUrl[0] set without EMUI10PicUrl gives true even when a
                // picture id exists.
                boolean isUseCardDefault = true;
                if (!StringUtil.isEmpty(carKeyCardPictureId, true)) {
                    // getIdentifier gets a null type and package, so the id must be a fully
                    // qualified resource name; an unknown name gives 0.
                    cardViewBean.setLocalImageId(
                        mContext.getResources().getIdentifier(carKeyCardPictureId, null, null));
                    isUseCardDefault = false;
                }
                if (!StringUtil.isEmpty(carKeyCardUrl, true)) {
                    cardViewBean.setCardImageUrl(carKeyCardUrl);
                    isUseCardDefault = false;
                } else if (!StringUtil.isEmpty(carKeyPicUrl, true)) {
                    cardViewBean.setCardImageUrl(carKeyPicUrl);
                    isUseCardDefault = true;
                } else if ((cardViewBean.getCardType() == 13) && !TextUtils
                    .equals(passTypeGroup, "key_parkcard")) {
                    loadCardArt(mContext, passType, passData.getPassId(), cardViewBean);
                    continue;
                }
                // Names come before campus fields, because fillCampusFields overwrites the card
                // name and image URL for campus passes.
                fillCardNames(mContext, passType, passDataField, cardViewBean, isUseCardDefault);
                fillCampusFields(mContext, passType, passDataField, cardViewBean, passDBInfo);

                // Card art runs after the campus fields, so a card art URL, when one is found,
                // replaces templateImage.
                loadCardArt(mContext, passType, passData.getPassId(), cardViewBean);
                if (setStatusView(mContext, taInfo, cardViewBean)) {
                    cardViewBeans.add(cardViewBean);
                }
            }
        }
        return cardViewBeans;
    }

    /**
     * A UniCardInfo bean reuses its local image id as both the constructor value and the image res
     * id. An IPassData bean is built with access_home_img and its image URL, and no res id is set.
     * Beans with any other orgData are dropped. Null or empty input returns an empty list.
     */
    public static List<CardBean> toCardBeans(List<CardViewBean> cardViewBeans) {
        List<CardBean> cardBeans = new ArrayList<>();

        if (cardViewBeans != null && cardViewBeans.size() > 0) {
            for (CardViewBean cardViewBean : cardViewBeans) {
                CardBean bean;
                if (cardViewBean.getOrgData() instanceof UniCardInfo) {
                    int origin = cardViewBean.getLocalImageId();
                    bean = new CardBean(origin);
                    bean.setImageResId(origin);
                    bean.setImageResUrl(cardViewBean.getCardImageUrl());
                    bean.setCardType(cardViewBean.getCardType());
                    bean.setOrgData(cardViewBean.getOrgData());
                    cardBeans.add(bean);
                } else if (cardViewBean.getOrgData() instanceof IPassData) {
                    int origin = R.drawable.access_home_img;
                    IPassData iPassData = (IPassData) cardViewBean.getOrgData();
                    bean = new CardBean(origin);
                    bean.setImageResUrl(cardViewBean.getCardImageUrl());
                    bean.setCardType(cardViewBean.getCardType());
                    bean.setOrgData(iPassData);
                    cardBeans.add(bean);
                }
            }
        }
        return cardBeans;
    }

    /**
     * Puts default cards first and all others after, each group keeping its input order. Example:
     * [A, B(default), C] becomes [B, A, C]. Beans with unknown orgData are dropped. A bean with no
     * TA record goes after the defaults, and its default flag is left unchanged. Card art is
     * reloaded onto every bean as it is visited.
     */
    public static List<CardViewBean> sortCardViewBeans(Context mContext, List<CardViewBean> cardViewBeans) {
        List<CardViewBean> currentCardViewBeans = new ArrayList<>();
        List<CardViewBean> defCardViewBeans = new ArrayList<>();
        for (CardViewBean cardViewBean : cardViewBeans) {
            TACardInfo taCardInfo = null;

            if (cardViewBean.getOrgData() instanceof IPassData) {
                IPassData iCardViewBean = (IPassData) cardViewBean.getOrgData();
                String passId = iCardViewBean.getPassId();
                String passType = iCardViewBean.getPassType();
                taCardInfo = WalletTAProxy.getTaInfo(mContext, passType, passId);
                loadCardArt(mContext, passType, passId, cardViewBean);
            } else if (cardViewBean.getOrgData() instanceof UniCardInfo) {
                UniCardInfo iCarViewBean = (UniCardInfo) cardViewBean.getOrgData();
                String cpluAid = iCarViewBean.getAid();
                WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(mContext);
                taCardInfo = walletTaManager.queryCardInfoByAid(cpluAid);
                if (taCardInfo != null) {
                    loadCardArt(mContext, taCardInfo.getPassType(), taCardInfo.getPassId(),
                        cardViewBean);
                }
            } else {
                LogC.infoWithFlag(LOG_TAG, "cardinfo is error,", false);
                continue;
            }

            if (taCardInfo != null) {
                // Here the default flag is the TA flag as it is, not DefaultCardUtil's result as
                // in setStatusAndDefault. ICCE car keys are still forced to non-default.
                boolean isDefault = taCardInfo.isDefaultCard();
                if (CarKeyUtil.isIcceCarKeyType(taCardInfo.getPassType())) {
                    isDefault = false;
                }
                cardViewBean.setDefault(isDefault);
                if (isDefault) {
                    defCardViewBeans.add(cardViewBean);
                } else {
                    currentCardViewBeans.add(cardViewBean);
                }
            } else {
                currentCardViewBeans.add(cardViewBean);
            }
        }
        defCardViewBeans.addAll(currentCardViewBeans);
        LogC.infoWithFlag(LOG_TAG, "iCardViewBean size is" + defCardViewBeans.size(), false);
        return defCardViewBeans;
    }

    /**
     * For the hwpass.ac.common pass type, when isChina2 is false, the title is the fixed access
     * card label. Otherwise it is the text[1] field. An empty result also falls back to the label.
     */
    public static String getCardTitle(Context mContext, PassDataField passDataField, String passType) {
        String cardTitle;
        if (!AccountComonUtil.isChina2() && TextUtils.equals(passType, "hwpass.ac.common")) {
            cardTitle = mContext.getString(R.string.base_access_card);
        } else {
            cardTitle = WhiteCardUtils
                .getCommonFieldValue(passDataField, "text[1]");
        }
        if (TextUtils.isEmpty(cardTitle)) {
            cardTitle = mContext.getString(R.string.base_access_card);
        }
        return cardTitle;
    }

    /**
     * Looks the index up directly, with no city shift. Example: "12" gives accesss_edit_new_big4,
     * and "15" or null gives accesscard_default_pic.
     */
    public static int getCardDisplayRes(String accessType) {
        LogC.info(LOG_TAG, "getDefaultCardDisplay");
        if (imageResMap.get(accessType) != null) {
            LogC.info(LOG_TAG, "addressType is " + accessType);
            return imageResMap.get(accessType).intValue();
        }
        return R.drawable.accesscard_default_pic;
    }

    /**
     * Does anything only for campus pass types. The card font colour is applied only when the
     * string is a valid colour. The card name comes from merchantName, and is then replaced by the
     * organization name when DB info is present. The image URL from templateImage overwrites any
     * URL set earlier.
     */
    public static void fillCampusFields(Context mContext, String passType, PassDataField passDataField,
        CardViewBean cardViewBean, PassDBInfo passDBInfo) {
        if (CampusPassTypeUtil.isCampusPackage(passType)) {
            cardViewBean.setStudentNumber(
                WhiteCardUtils.getCommonFieldValue(passDataField, "userNumber"));
            cardViewBean.setStudentName(
                WhiteCardUtils.getCommonFieldValue(passDataField, "userName"));
            cardViewBean.setStudentEducation(
                WhiteCardUtils.getCommonFieldValue(passDataField, "userGroup"));
            cardViewBean.setCardImageUrl(WhiteCardUtils
                .getCommonFieldValue(passDataField, "templateImage"));
            cardViewBean.setStudentPhoto(WhiteCardUtils
                .getCommonFieldValue(passDataField, "userImage"));
            cardViewBean.setCampusCustomType(WhiteCardUtils.getCommonFieldValue(passDataField,
                "customizationStyle"));
            String fontColor = WhiteCardUtils.getCommonFieldValue(passDataField,
                "cardFontColor");
            if (UiUtil.isValidColorString(fontColor)) {
                cardViewBean.setCardNameColor(Color.parseColor(fontColor));
            }
            cardViewBean.setCardName(WhiteCardUtils.getCommonFieldValue(passDataField, "merchantName"));
            cardViewBean.setCardPassType(passType);
            if (passDBInfo != null) {
                cardViewBean.setCardPassId(passDBInfo.getOrganizationPassId());
                cardViewBean.setSrcPassIdentifier(passDBInfo.getSrcPassIdentifier());
                cardViewBean.setCardName(passDBInfo.getOrganizationName());
            }
        }
    }

    /**
     * Type 13 takes its name from text[0], its title from getCardTitle and its logo URL through
     * bindLogoUrl. BYD and CCC key passes take text[0] and text[1]. Any other pass keeps the names
     * it already had.
     */
    public static void fillCardNames(Context mContext, String passType, PassDataField passDataField,
        CardViewBean cardViewBean, boolean isUseCardDefault) {
        if (cardViewBean.getCardType() == 13) {
            List<String> labelKeyList = new ArrayList<>();
            labelKeyList.add("text[0]");
            labelKeyList.add("picUrl[2]");

            Map<String, String> labelListMap = WhiteCardUtils
                .getCommonFieldMap(passDataField, labelKeyList);

            cardViewBean.setCardName(labelListMap.get("text[0]"));
            cardViewBean.setCardSubName(getCardTitle(mContext, passDataField, passType));
            bindLogoUrl(isUseCardDefault, cardViewBean,
                labelListMap.get("picUrl[2]"));
        } else if (BydCarKeyUtils.isBydCarKeyPassType(passType) || CCCDigitalKeyUtil
            .isCccPackage(passType)) {
            List<String> labelKeyList = new ArrayList<>();
            labelKeyList.add("text[0]");
            labelKeyList.add("text[1]");
            Map<String, String> labelListMap = WhiteCardUtils
                .getCommonFieldMap(passDataField, labelKeyList);
            cardViewBean.setCardName(labelListMap.get("text[0]"));
            cardViewBean.setCardSubName(labelListMap.get("text[1]"));
        } else {
            LogC.infoWithFlag(LOG_TAG, "changeBeanToCardBean no condition match", false);
        }
    }

    /**
     * When card art exists, sets its URL and a true flag. Otherwise only the flag becomes false
     * and the earlier image URL is kept.
     */
    public static void loadCardArt(Context mContext, String passType, String passId, CardViewBean baseBean) {
        String memberCardUrl = AccessCardArtUtil
            .getCardArtImgUrl(mContext, passType, passId, baseBean.getCardType());
        if (TextUtils.isEmpty(memberCardUrl)) {
            LogC.infoWithFlag(LOG_TAG, "handlerCardArtData cardArtUrl is null", false);
            baseBean.setHaveCardArtImgUrl(false);
        } else {
            baseBean.setCardImageUrl(memberCardUrl);
            baseBean.setHaveCardArtImgUrl(true);
        }
    }

    /**
     * An empty issuer id counts as an access card, and so does any issuer id except the two
     * excluded here.
     */
    public static boolean isAccessCardInfo(TACardInfo taInfo) {
        LogC.infoWithFlag(LOG_TAG, "isAccessCard begin", false);
        String issuerId = taInfo.getIssuerId();
        if (StringUtil.isEmpty(issuerId, true)) {
            return true;
        }
        if ("ticket_exhibition".equals(issuerId) || "key_parkcard".equals(issuerId)) {
            LogC.infoWithFlag(LOG_TAG, "issuerId is not access card", false);
            return false;
        }
        return true;
    }

    /**
     * The key_organization group is always not activatable. A key_parkcard bean is not activatable
     * only when its orgData is an IPassDataImpl whose stored pass JSON is non-empty and has no
     * linked device pass. Everything else returns false. setUnactiveStatus passes an issuer id as
     * the group.
     */
    public static boolean isNotActivatable(CardViewBean cardViewBean, String passTypeGroup) {
        if ("key_organization".equals(passTypeGroup)) {
            return true;
        }
        if ("key_parkcard".equals(passTypeGroup)) {
            Object object = cardViewBean.getOrgData();
            if (!(object instanceof IPassDataImpl)) {
                return false;
            }
            IPassDataImpl dataImpl = (IPassDataImpl) object;
            PassDBInfo pass = dataImpl.getPassDBInfo().getPassInfo();
            String passInfoJson = pass.getPassData();
            if (TextUtils.isEmpty(passInfoJson)) {
                return false;
            }
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passInfoJson, PassDataInfo.class);
            if (passDataInfo.getLinkDevicePass() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty URL or one starting with http gets placeholder, fallback and error images from
     * getCardPlaceholder; any other string loads with no placeholder. The request is built with
     * the application context from BaseCommonContext.
     */
    public static void loadCardPicUrl(Context context, String picUrl, CardImage cardImage, TACardInfo taCardInfo) {
        RequestOptions options;
        if (TextUtils.isEmpty(picUrl) || picUrl.startsWith(HTTP_PREFIX)) {
            int accessDefaultPic = getCardPlaceholder(taCardInfo);
            options = new RequestOptions().placeholder(accessDefaultPic).fallback(accessDefaultPic).error(
                accessDefaultPic);
        } else {
            options = new RequestOptions();
        }
        WalletImageLoader.loadImage(
            new WalletImageRequest(false, "AccessCardsDataAdapter_loadCardPicUrl_NA", BaseCommonContext.getAppContext(),
                cardImage).setUrl(picUrl).setRequestOptions(options));
    }

    public static void loadCardPicUrlWithListener(Context context, String picUrl, CardImage cardImage,
        TACardInfo taCardInfo, RequestListener requestListener) {
        RequestOptions options;
        // As in loadCardPicUrl, except that a URL containing "default" always uses
        // accesscard_default_pic, and the listener is attached to the request.
        if (TextUtils.isEmpty(picUrl) || picUrl.startsWith(HTTP_PREFIX)) {
            int accessDefaultPic = getCardPlaceholder(taCardInfo);
            if (!TextUtils.isEmpty(picUrl) && picUrl.contains("default")) {
                accessDefaultPic = R.drawable.accesscard_default_pic;
            }
            LogC.info(LOG_TAG, "load options images accessDefaultPic");
            options = new RequestOptions().placeholder(accessDefaultPic).fallback(accessDefaultPic)
                .error(
                    accessDefaultPic);
        } else {
            LogC.info(LOG_TAG, "options images are not required.");
            options = new RequestOptions();
        }
        LogC.info(LOG_TAG, "load real image");
        WalletImageLoader.loadImage(
            new WalletImageRequest(false, "AccessCardsDataAdapter_loadCardPicUrl_NA", BaseCommonContext.getAppContext(),
                cardImage).setUrl(picUrl).setRequestOptions(options).setListener(requestListener));
    }

    /**
     * Asks the pass manager for a single param key and returns its value cast to String. It
     * returns null when the manager is null or the key is missing from the result.
     */
    public static String getPassImageUrl(Context mContext, IPassManager iPassManager, String passType,
        String passId, String query) {
        if (iPassManager == null) {
            LogC.infoWithFlag(LOG_TAG, "iPassManager had not init", false);
            return null;
        }
        List<String> querySet = new ArrayList<>();
        querySet.add(query);
        Map<?, ?> result = iPassManager
            .buildPassParams(mContext, passType, passId, querySet);
        return (String) result.get(query);
    }

    /**
     * With a TA record, its card type is returned. Without one, the type is 13 when the group is
     * key_accesscard, the source pass type is hwpass.lllw.local or the group is a super access
     * type, and 14 otherwise.
     */
    public static int parseCardType(Context mContext, TACardInfo taCardInfo, String passType, String passId,
        String passTypeGroup) {
        int cardType;
        if (taCardInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "parseCardTypeFromTA taCardInfo == null", false);
            String sourcePassType = OverseaWhiteCardUtils
                .getSourcePassType(mContext, passType, passId);
            if (TextUtils.equals(passTypeGroup, "key_accesscard") || TextUtils
                .equals(sourcePassType, "hwpass.lllw.local") || AccessCardUtil
                .isSuperAccessType(passTypeGroup)) {
                cardType = 13;
            } else {
                cardType = 14;
            }
        } else {
            cardType = taCardInfo.getCardType();
            LogC.debugWithFlag(LOG_TAG, "parseCardTypeFromTA card type: " + cardType, false);
        }
        return cardType;
    }

    /**
     * Only the blankcard and common access pass types use getBusCardPlaceholder. Every other case,
     * a null record and a NumberFormatException all give accesscard_default_pic.
     */
    public static int getCardPlaceholder(TACardInfo taCardInfo) {
        int cardPlaceholder = R.drawable.accesscard_default_pic;
        if (taCardInfo != null) {
            String sPassType = taCardInfo.getPassType();
            if ("hwpass.ac.blankcard".equals(sPassType) || "hwpass.ac.common".equals(sPassType)) {
                try {
                    cardPlaceholder = getBusCardPlaceholder(taCardInfo);
                    LogC.info(LOG_TAG, "passPreloadImageIndexNext");
                } catch (NumberFormatException e) {
                    LogC.errorWithFlagRaw(LOG_TAG, "NumberFormatException", false);
                }
            }
        } else {
            LogC.info(LOG_TAG, "return cardDefaultPic");
        }
        return cardPlaceholder;
    }

    /**
     * Both the address type and the city code must be present, or the default picture is returned.
     * City "2" shifts every address type by 6, unlike the 3-to-8 range in the picture methods: "0"
     * becomes "6" (accesss_edit_select_big4) and "3" becomes "9" (accesss_edit_new_big1). Other
     * cities use the address type as it is, so "1" gives access_xiaoqu_img.
     */
    public static int getBusCardPlaceholder(TACardInfo taCardInfo) {
        int cardPlaceholder;
        if ((taCardInfo == null) || StringUtil.isEmpty(taCardInfo.getAddressType(), true)
            || StringUtil.isEmpty(taCardInfo.getBusCityCd(), true)) {
            cardPlaceholder = R.drawable.accesscard_default_pic;
            LogC.info(LOG_TAG, "return default picture");
        } else {
            LogC.info(LOG_TAG, "thisInfo getBusCityCd is " + taCardInfo.getBusCityCd());
            if (taCardInfo.getBusCityCd().equals("2")) {
                cardPlaceholder = getCardDisplayRes(
                    String.valueOf(StringUtil.toInt(taCardInfo.getAddressType()) + 6));
            } else {
                cardPlaceholder = getCardDisplayRes(taCardInfo.getAddressType());
            }
        }
        return cardPlaceholder;
    }

    /**
     * The bean's card type must already be set, because the card art lookup uses it. An empty
     * result leaves the image URL unchanged.
     */
    public static void setCardArtImageUrl(Context context, CardBean baseBean, String passType, String passId) {
        String memberCardUrl = AccessCardArtUtil
            .getCardArtImgUrl(context, passType, passId, baseBean.getCardType());
        if (TextUtils.isEmpty(memberCardUrl)) {
            return;
        }
        baseBean.setImageResUrl(memberCardUrl);
    }

    /**
     * Same shift as bindLogoImageId. Example: city "2" and path "8" give "14", which is
     * accesss_edit_new_big6. An empty or unknown path falls back to accesss_edit_select_big1, the
     * same image as key "3".
     */
    public static void setCardImageResId(IWalletCardBaseInfo iWalletCardBaseInfo, CardBean cardBean,
        String cityCode) {
        String pictureLocalPath = iWalletCardBaseInfo.getPictureLocalPath();
        try {
            isImageResSpecial = (!StringUtil.isEmpty(cityCode, true)) && (Integer.parseInt(cityCode) == 2)
                && (!StringUtil.isEmpty(pictureLocalPath, true)) ? true : false;
            if (isImageResSpecial && (Integer.parseInt(pictureLocalPath) > 2) && (Integer
                .parseInt(pictureLocalPath) < 9)) {
                pictureLocalPath = String.valueOf(Integer.parseInt(pictureLocalPath) + 6);
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "NumberFormatException", false);
        }
        if (!StringUtil.isEmpty(pictureLocalPath, true) && imageResMap.containsKey(pictureLocalPath)) {
            cardBean.setImageResId(imageResMap.get(pictureLocalPath).intValue());
        } else {
            cardBean.setImageResId(com.huawei.base.R.drawable.accesss_edit_select_big1);
        }
    }

    /**
     * A wallet-kit park card is shown with the kit's own art: logo, background, merchant name and
     * card name from the pass's common fields, as the card list's park card rows read them.
     */
    public static CardViewBean changeWalletKitParkCardBean(CardViewBean cardViewBean, IPassDataImpl passData) {
        // Each field is read by pass type and id, and may come back empty.
        String passType = passData.getPassType();
        String passId = passData.getPassId();
        cardViewBean.setLogoImageUrl(WhiteCardUtils.getPassFieldValue(passType, passId, "logo"));
        cardViewBean.setCardImageUrl(WhiteCardUtils.getPassFieldValue(passType, passId, "backgroundImage"));
        cardViewBean.setCardName(WhiteCardUtils.getPassFieldValue(passType, passId, "merchantName"));
        cardViewBean.setCardSubName(WhiteCardUtils.getPassFieldValue(passType, passId, "name"));
        return cardViewBean;
    }

    /** Shows the bundled card picture of this id; false when none is bundled, so the URL is loaded. */
    public static boolean isLoadCardPicRes(Context context, RoundCornersImageView imageView, String cardPictureId) {
        // A direct map lookup with no city shift. Example: "3" shows accesss_edit_select_big1, and
        // an id that is not a key returns false.
        Integer resId = imageResMap.get(cardPictureId);
        if (imageView == null || resId == null) {
            return false;
        }
        imageView.setImageResource(resId.intValue());
        return true;
    }

    /**
     * Same rule and fallback as setCardImageResId, but writes the local image id of a
     * CardViewBean.
     */
    public static void setLocalImageResId(IWalletCardBaseInfo iWalletCardBaseInfo, CardViewBean cardBean,
        String cityCode) {
        String pictureLocalPath = iWalletCardBaseInfo.getPictureLocalPath();
        try {
            isLocalImageSpecial = (!StringUtil.isEmpty(cityCode, true)) && (Integer.parseInt(cityCode) == 2)
                && (!StringUtil.isEmpty(pictureLocalPath, true)) ? true : false;
            if (isLocalImageSpecial && (Integer.parseInt(pictureLocalPath) > 2) && (Integer
                .parseInt(pictureLocalPath) < 9)) {
                pictureLocalPath = String.valueOf(Integer.parseInt(pictureLocalPath) + 6);
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "NumberFormatException", false);
        }
        if (!StringUtil.isEmpty(pictureLocalPath, true) && imageResMap.containsKey(pictureLocalPath)) {
            cardBean.setLocalImageId(imageResMap.get(pictureLocalPath).intValue());
        } else {
            cardBean.setLocalImageId(com.huawei.base.R.drawable.accesss_edit_select_big1);
        }
    }

    /**
     * With a TA record, updateCardStatus sets names and status. Without one, the welink status is
     * applied, names come from the standard car key text[0] and text[1] fields, the right side
     * shows wait-to-activate and the numeric status is 1.
     */
    public static void bindCardView(Context context, TACardInfo cardInfo, CardViewBean cardViewBean,
        IPassData iPassData) {
        if (cardInfo != null) {
            updateCardStatus(context, cardViewBean, iPassData, cardInfo);
        } else {
            setWelinkCardStatus(iPassData, context, cardViewBean);
            String passType = iPassData.getPassType();
            PassDataField passDataField = WhiteCardUtils.convertPassDataField(iPassData);
            List<String> labelKeyList = new ArrayList<>();
            labelKeyList.add("text[0]");
            labelKeyList.add("text[1]");
            Map<String, String> labelListMap = WhiteCardUtils
                .getStdCarKeyFieldMap(passDataField, labelKeyList, passType);
            cardViewBean.setCardName(labelListMap.get("text[0]"));
            cardViewBean.setCardSubName(labelListMap.get("text[1]"));
            cardViewBean.setCardRightStatus(context.getResources().getString(R.string.ac_wait_to_active));
            cardViewBean.setStatus(1);
            LogC.infoWithFlag(LOG_TAG, "card is enable too", false);
        }
    }

    /**
     * The issuer id is passed to isNotActivatable as its group argument, so key_organization
     * issuers match the first branch. An issuer that matches no branch keeps its current status
     * text. The right-side text is always cleared.
     */
    public static void setUnactiveStatus(Context context, CardViewBean cardViewBean, String issuerId) {
        if (isNotActivatable(cardViewBean, issuerId)) {
            cardViewBean.setCardStatus(context.getResources().getString(R.string.ac_item_hotel_unactive));
            LogC.infoWithFlag(LOG_TAG, "di ji er card not activity", false);
        } else if ("key_household".equals(issuerId)) {
            cardViewBean.setCardStatus(context.getResources().getString(R.string.ac_item_home_unactive));
            LogC.infoWithFlag(LOG_TAG, "qing ke men suo card not activity", false);
        } else if ("key_device".equals(issuerId)) {
            cardViewBean.setCardStatus(context.getResources().getString(R.string.ac_item_device_unactive));
            LogC.infoWithFlag(LOG_TAG, "she bei suo card not active", false);
        } else if ("card_allpowerful".equals(issuerId)) {
            cardViewBean.setCardStatus(context.getResources().getString(R.string.ac_wait_to_active));
            LogC.infoWithFlag(LOG_TAG, "onecard not active", false);
        } else if ("key_car".equals(issuerId)) {
            cardViewBean.setCardStatus(context.getResources().getString(R.string.detail_not_active));
            LogC.infoWithFlag(LOG_TAG, "car key not active", false);
        } else if ("CarKey_HQ".equals(issuerId)) {
            cardViewBean.setCardStatus(context.getResources().getString(R.string.detail_not_active));
            LogC.infoWithFlag(LOG_TAG, "hongqi car key not active", false);
        }
        cardViewBean.setCardRightStatus(null);
    }

    /**
     * An issuer of key_organization gets blank names unless the bean's image URL equals the pass's
     * EMUI10PicUrl. Otherwise the names depend on type. Type 13 uses the TA card name, with
     * text[0] as fallback. Standard car key passes use text[0] and text[1]. Any other card uses
     * the TA name with text[1].
     */
    public static void setCardNames(Context context, CardViewBean cardViewBean, TACardInfo taCardInfo,
        IPassData iPassData) {
        String issuerId = taCardInfo.getIssuerId();
        PassDataField passDataField = WhiteCardUtils.convertPassDataField(iPassData);
        String emui10 = WhiteCardUtils
            .getCommonFieldValue(passDataField, "EMUI10PicUrl");
        // The bean's image URL must be non-null here when the issuer is key_organization, because
        // equals is called on it.
        if (!"key_organization".equals(issuerId) || cardViewBean.getCardImageUrl().equals(emui10)) {
            if (cardViewBean.getCardType() == 13) {
                String cardName = taCardInfo.getCardName();
                if (TextUtils.isEmpty(cardName)) {
                    cardName = WhiteCardUtils
                        .getCommonFieldValue(passDataField, "text[0]");
                }
                cardViewBean.setCardName(cardName);
                cardViewBean.setCardSubName(getCardTitle(context, passDataField, taCardInfo.getPassType()));
            } else if (com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator.isStdCarKeyPass(taCardInfo.getPassType())) {
                cardViewBean.setCardName(
                    WhiteCardUtils.getStdCarKeyCommonFieldValue(passDataField, "text[0]",
                        taCardInfo.getPassType()));
                cardViewBean.setCardSubName(
                    WhiteCardUtils.getStdCarKeyCommonFieldValue(passDataField, "text[1]",
                        taCardInfo.getPassType()));
            } else {
                cardViewBean.setCardName(taCardInfo.getCardName());
                cardViewBean.setCardSubName(
                    WhiteCardUtils.getStdCarKeyCommonFieldValue(passDataField, "text[1]",
                        taCardInfo.getPassType()));
            }
        } else {
            cardViewBean.setCardName("");
            cardViewBean.setCardSubName("");
        }
    }
}
