/*
 * Static helpers for the card-manager screens that pick card art, text colours and background
 * images for access and park cards, turn remote card-transfer tasks into flag and retry values,
 * and send analytics events. Art lookups try sources in a fixed order: the TA card record from
 * WalletTaManager, fields of the entity, then pass fields read through WhiteCardUtils, and finally
 * pass params built by IPassManagerImpl. getCardBackgroundRes indexes into the array from
 * getCardBackgroundImages, and applyCardNameColors picks text colours from the drawable it
 * returns. getRemoteTaskFlag ORs the operation code from getOperCode with the status code from
 * getTaskStatusCode. The class keeps no state between calls.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardManageCommonUtil {
    public static final String TAG = "CardManageCommonUtil";

    /**
     * Sets the name and count text colours to match the background chosen by getCardBackgroundRes,
     * so tACardInfo must not be null. Each of the five new_big drawables 1, 2, 4, 5 and 6 has its
     * own colour pair. Every other result falls to colour pair 3, including new_big3, the
     * select_big1 default and the home, xiaoqu and company images. The name colour comes from the
     * accesscard module's R and the 60 variant from this module's R.
     */
    public static void applyCardNameColors(Context context, TACardInfo tACardInfo, TextView cardName, TextView cardCount) {
        int resourceId = getCardBackgroundRes(tACardInfo);
        Resources resources = context.getResources();
        if (resourceId == R.drawable.accesss_edit_new_big1) {
            cardName.setTextColor(resources.getColor(com.huawei.wallet.accesscard.R.color.card_name_color1));
            cardCount.setTextColor(resources.getColor(R.color.card_name_color1_60));
        } else if (resourceId == R.drawable.accesss_edit_new_big2) {
            cardName.setTextColor(resources.getColor(com.huawei.wallet.accesscard.R.color.card_name_color2));
            cardCount.setTextColor(resources.getColor(R.color.card_name_color2_60));
        } else if (resourceId == R.drawable.accesss_edit_new_big4) {
            cardName.setTextColor(resources.getColor(com.huawei.wallet.accesscard.R.color.card_name_color4));
            cardCount.setTextColor(resources.getColor(R.color.card_name_color4_60));
        } else if (resourceId == R.drawable.accesss_edit_new_big5) {
            cardName.setTextColor(resources.getColor(com.huawei.wallet.accesscard.R.color.card_name_color5));
            cardCount.setTextColor(resources.getColor(R.color.card_name_color5_60));
        } else if (resourceId == R.drawable.accesss_edit_new_big6) {
            cardName.setTextColor(resources.getColor(com.huawei.wallet.accesscard.R.color.card_name_color6));
            cardCount.setTextColor(resources.getColor(R.color.card_name_color6_60));
        } else {
            cardName.setTextColor(resources.getColor(com.huawei.wallet.accesscard.R.color.card_name_color3));
            cardCount.setTextColor(resources.getColor(R.color.card_name_color3_60));
        }
    }

    /**
     * Returns at once without a view. Otherwise it makes the icon visible and loads the pass's
     * "logo" field with a circle crop, and the brand access-card logo covers the placeholder,
     * null-URL and error cases.
     */
    public static void setKitParkLogo(final Context context, String passTypeIdentifier, String passId, ImageView iconView) {
        if (iconView == null) {
            return;
        }
        String url = WhiteCardUtils.getCommonFieldValueByPassType(passTypeIdentifier, passId, "logo");
        int brandIcon = R.drawable.brand_logo_accesscard;
        iconView.setVisibility(0);
        RequestOptions requestOptions = new RequestOptions().placeholder(brandIcon).fallback(brandIcon).circleCrop().error(brandIcon);
        WalletImageLoader.loadImage(new WalletImageRequest("CardManageCommonUtil_setKitParkLogo_cardLogo", context, iconView).setUrl(url).setRequestOptions(requestOptions));
    }

    public static void reportMembershipDetailAction(String className, String details) {
        // Sends the caller's class name and details joined with " : " as one immediate log report.
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_detail_action_info", className + " : " + details);
    }

    /**
     * Appends passData only when passTypeGroup is one of the seven license groups below and
     * BackupRecoveryUtil accepts that group for the current version. Any other group, including
     * null, leaves the list unchanged.
     */
    public static void addCardByPassTypeGroup(Context context, List<IPassData> passDataList, IPassData passData, String passTypeGroup) {
        LogC.info(TAG, "addCardByPassTypeGroup # passTypeGroup :" + passTypeGroup);
        boolean isPassport = "license_passport".equals(passTypeGroup);
        boolean isDriverLicense = "license_driver".equals(passTypeGroup);
        boolean isDrivingLicense = "licens_driving".equals(passTypeGroup);
        boolean isHkAndMacao = "license_hkandmacao".equals(passTypeGroup);
        boolean isOtherLicense = "license_other".equals(passTypeGroup);
        boolean isIdCard = "license_idcard".equals(passTypeGroup);
        boolean isOtherEntity = "license_otherentity".equals(passTypeGroup);
        if (isPassport || isDriverLicense || isDrivingLicense || isHkAndMacao || isOtherLicense || isIdCard || isOtherEntity) {
            boolean supportVersion = BackupRecoveryUtil.isSupportCurrentVersion(passTypeGroup, context);
            LogC.info(TAG, "addCardByPassTypeGroup # supportVersion :" + supportVersion);
            if (supportVersion) {
                passDataList.add(passData);
            }
        }
    }

    /**
     * Builds the key for a card. A traffic card with a non-empty card number uses that number
     * alone. Any other card uses device id + CPLC + AID joined as strings. For example, device
     * "D1", CPLC "C2" and AID "A3" give "D1C2A3". A null entity or null map gives "".
     */
    public static String getCardIdentifier(Map<String, RemoteTaskData> remoteTaskDataHashMap, NFCCardsInfoEntity mCardEntity, String mCurrentDeviceId) {
        String cplc_aid;
        if (mCardEntity == null) {
            return "";
        }
        if (remoteTaskDataHashMap == null) {
            return "";
        }
        if (mCardEntity.isTraffic()) {
            String cardNo = mCardEntity.getCardNumber();
            if (!TextUtils.isEmpty(cardNo)) {
                cplc_aid = cardNo;
                return cplc_aid;
            }
        }
        cplc_aid = mCurrentDeviceId + mCardEntity.getCplc() + mCardEntity.getAid();
        return cplc_aid;
    }

    /**
     * Logs the outcome and posts the toast through runOnUiThread, so it may be called from a
     * background thread. A null activity is logged and nothing is shown.
     */
    public static void showDeletePassResultTips(final Activity context, final String tag, final boolean canDelete, final boolean isSendRemoteTaskSuccess) {
        if (context == null) {
            LogC.error(tag, "deletePassResultTips activity is null", false);
            return;
        }
        LogC.infoWithFlag(tag, "deletePassResultTips isSuccess = " + canDelete + " isPerm = " + isSendRemoteTaskSuccess, false);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CardManageCommonUtil.showDeleteToast(canDelete, isSendRemoteTaskSuccess, context);
            }
        });
    }

    /**
     * Returns "" for a null entity. It also returns "" for a card on a wear host that is an access
     * card or has the "super_accesscard" issuer, because those have no art face.
     */
    public static String getAccessCardArtUrl(Context context, NFCCardsInfoEntity cardInfoEntity) {
        if (cardInfoEntity == null) {
            LogC.info(TAG, "getAccessCardArtUrl return as entity null");
            return "";
        } else if (cardInfoEntity.getHostDevice() == null || !cardInfoEntity.getHostDevice().isWearDevice() || (!cardInfoEntity.isAccessCard() && !TextUtils.equals(cardInfoEntity.getIssuerId(), "super_accesscard"))) {
            String aid = cardInfoEntity.getAid();
            String passType;
            String passId;
            // Cards with no host or a host other than this device are not in the local TA, so the
            // pass type and id come from the entity's pass type and product id.
            if (cardInfoEntity.getHostDevice() == null || !cardInfoEntity.getHostDevice().isCurrentDevice()) {
                passId = cardInfoEntity.getProductId();
                passType = cardInfoEntity.getPassType();
                LogC.infoWithFlag(TAG, "getAccessCardArtUrl: query passinfo from entity " + aid + " passId is empty " + TextUtils.isEmpty(passId) + " passTypeId is empty " + TextUtils.isEmpty(passType), false);
                return AccessCardArtUtil.getCardArtImgUrl(context, passType, passId, cardInfoEntity.getCardType());
            }
            // For this device the TA record keyed by the AID supplies pass id and type. A missing
            // record passes empty strings on to AccessCardArtUtil.
            TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
            if (tACardInfo != null) {
                passId = tACardInfo.getPassId();
                passType = tACardInfo.getPassTypeId();
            } else {
                passId = "";
                passType = "";
            }
            LogC.infoWithFlag(TAG, "getAccessCardArtUrl: query passinfo from TA " + aid + " passId is empty " + TextUtils.isEmpty(passId) + " passTypeId is empty " + TextUtils.isEmpty(passType), false);
            return AccessCardArtUtil.getCardArtImgUrl(context, passType, passId, cardInfoEntity.getCardType());
        } else {
            LogC.info(TAG, "getAccessCardArtUrl return as wear device access card no art face");
            return "";
        }
    }

    /**
     * Six name colours in order 1 to 6, each at the same index as its 60 variant in
     * getCardNameColors60.
     */
    public static int[] getCardNameColors() {
        return new int[]{R.color.card_name_color1, R.color.card_name_color2, R.color.card_name_color3,
                R.color.card_name_color4, R.color.card_name_color5, R.color.card_name_color6};
    }

    public static int[] getCardNameColors60() {
        return new int[]{R.color.card_name_color1_60, R.color.card_name_color2_60, R.color.card_name_color3_60,
                R.color.card_name_color4_60, R.color.card_name_color5_60, R.color.card_name_color6_60};
    }

    /**
     * Fifteen drawables. getCardBackgroundRes uses index 3 (select_big1) as its default, indices 3
     * to 14 for card levels 3 to 14, and indices 9 to 14 (new_big1 to new_big6) for sub-type 2
     * levels 3 to 8.
     */
    public static int[] getCardBackgroundImages() {
        return new int[]{R.drawable.access_home_img, R.drawable.access_xiaoqu_img, R.drawable.access_company_img,
                R.drawable.accesss_edit_select_big1, R.drawable.accesss_edit_select_big2,
                R.drawable.accesss_edit_select_big3, R.drawable.accesss_edit_select_big4,
                R.drawable.accesss_edit_select_big5, R.drawable.accesss_edit_select_big6,
                R.drawable.accesss_edit_new_big1, R.drawable.accesss_edit_new_big2, R.drawable.accesss_edit_new_big3,
                R.drawable.accesss_edit_new_big4, R.drawable.accesss_edit_new_big5, R.drawable.accesss_edit_new_big6};
    }

    /**
     * Picks the card picture URL; mCardEntity must not be null. Without a TA record it uses the
     * image URL of the CardSupportBean for the entity's issuer, or "" if the map or the bean is
     * missing. A park-card issuer that is not an amber park card takes the background-image path,
     * which can also load the logo into iconView.
     */
    public static String getAccessPassPicture(Context context, Map<String, CardSupportBean> cardSupportBeanMap, NFCCardsInfoEntity mCardEntity, ImageView iconView) {
        String aid = mCardEntity.getAid();
        TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (tACardInfo == null) {
            if (cardSupportBeanMap == null) {
                return "";
            }
            CardSupportBean mCardSupportBean = cardSupportBeanMap.get(mCardEntity.getIssuerId());
            if (mCardSupportBean == null) {
                return "";
            }
            return mCardSupportBean.getImgUrl();
        } else if (!isParkCardIssuer(mCardEntity.getIssuerId()) || isAmberParkCard(tACardInfo)) {
            String passId = tACardInfo.getPassId();
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            String passTypeId = tACardInfo.getPassTypeId();
            // Campus packages use the template image of the linked pass, and this happens before
            // the entity's own picture URL is checked.
            if (CampusPassTypeUtil.isCampusPackage(passTypeId)) {
                return getPassTemplateImage(passId, passTypeId);
            }
            String pictureUrl = mCardEntity.getPictureUrl();
            if (!TextUtils.isEmpty(pictureUrl)) {
                return pictureUrl;
            }
            // Then the fallback order is: entity picture URL, the pass's "EMUI10PicUrl" field,
            // then its "picUrl[0]" field, each skipped when blank.
            String newPicUrl = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "EMUI10PicUrl");
            if (!StringUtil.isBlankString(newPicUrl, true)) {
                LogC.infoWithFlag("CardManageCommonUtil", "Access card new pictureUrl exist：", false);
                return newPicUrl;
            }
            String oldPicUrl = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "picUrl[0]");
            if (!StringUtil.isBlankString(oldPicUrl, true)) {
                LogC.infoWithFlag("CardManageCommonUtil", "Access card old pictureUrl exist：", false);
                return oldPicUrl;
            } else if (TextUtils.equals(passTypeId, "hwpass.organization.amber")) {
                String amberPicUrl = WhiteCardUtils.getCommonFieldValueByPassType("hwpass.type.parkcard.hmspublic", passId, "picUrl[0]");
                if (StringUtil.isBlankString(amberPicUrl, true)) {
                    List<String> detailImg = new ArrayList();
                    detailImg.add("detail.png");
                    return iPassManager.buildPassParams(context, passTypeId, passId, detailImg).get("detail.png");
                }
                LogC.infoWithFlag("CardManageCommonUtil", "new amber card pictureUrl exist：", false);
                return amberPicUrl;
            } else {
                List<String> detailImg2 = new ArrayList();
                detailImg2.add("detail.png");
                return iPassManager.buildPassParams(context, passTypeId, passId, detailImg2).get("detail.png");
            }
        } else {
            LogC.info(TAG, "getAccessPassPic: isParkCard");
            return getAccessBackgroundImage(context, tACardInfo.getPassTypeId(), tACardInfo.getPassId(), iconView);
        }
    }

    /**
     * Resolves the stored pass, then reads its linked-device serial number and source class id to
     * fetch the linked pass, and returns that pass's "templateImage" field. Returns "" when either
     * pass cannot be found.
     */
    public static String getPassTemplateImage(String passId, String passTypeId) {
        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(new IPassManagerImpl().getPassTypeIdentifier2(passTypeId), passId);
        if (passDataInfo == null) {
            return "";
        }
        String cardNumber = passDataInfo.getLinkDevicePass().getSerialNumber();
        String crossCardId = passDataInfo.getFields().getSrcClassId();
        PassDataField passDataField = WhiteCardUtils.convertPassDataField(new IPassManagerImpl().getPassDataByPassAndReader(crossCardId, cardNumber));
        if (passDataField == null) {
            return "";
        }
        return WhiteCardUtils.getCommonFieldValue(passDataField, "templateImage");
    }

    /**
     * Campus cards carry no merchant name in their own pass data (OverseaViews.setCardViewData
     * fills only the campus fields for them), so their TA card description names them.
     */
    public static boolean isShowCardDesc(TACardInfo tACardInfo) {
        return tACardInfo != null && CampusPassTypeUtil.isCampusPass(tACardInfo.getBankIssuerId());
    }

    /**
     * True only for these six issuer ids, compared with TextUtils.equals, so a null id gives
     * false.
     */
    public static boolean isParkCardIssuer(String cardIssuerId) {
        return TextUtils.equals(cardIssuerId, "key_amber_house") || TextUtils.equals(cardIssuerId, "key_parkcard") || TextUtils.equals(cardIssuerId, "card_other") || TextUtils.equals(cardIssuerId, "MembershipCard_NFC") || TextUtils.equals(cardIssuerId, "RechargeCard_Car") || TextUtils.equals(cardIssuerId, "key_hwhousehold");
    }

    /**
     * An amber pass counts as a park card here only when it has an access key.
     * getAccessPassPicture then sends it down the normal picture path instead of the
     * background-image path. The argument must not be null.
     */
    public static boolean isAmberParkCard(TACardInfo tACardInfo) {
        return TextUtils.equals(tACardInfo.getPassTypeId(), "hwpass.organization.amber") && tACardInfo.getAccessKey() != null;
    }

    /**
     * Swaps the pass type for its dictionary identifier when one exists, so both the field lookup
     * and the logo use the same type. The logo is loaded only when a background URL was found, and
     * that URL is returned, possibly empty.
     */
    public static String getAccessBackgroundImage(Context context, String passTypeIdentifier, String passId, ImageView iconView) {
        String dicIdentifier = new IPassManagerImpl().getPassTypeIdentifier2(passTypeIdentifier);
        if (!TextUtils.isEmpty(dicIdentifier)) {
            passTypeIdentifier = dicIdentifier;
        }
        String bgImgUrl = WhiteCardUtils.getCommonFieldValueByPassType(passTypeIdentifier, passId, "backgroundImage");
        if (!TextUtils.isEmpty(bgImgUrl)) {
            setKitParkLogo(context, passTypeIdentifier, passId, iconView);
        }
        return bgImgUrl;
    }

    /**
     * Reports a successful card add as a heart event. It carries cid, aid and entrance in report
     * values 11, 13 and 14, with "0" in value 9.
     */
    public static void reportCardAddSuccess(Context context, String cid, String aid, String cardEntrance) {
        WalletHeartReportBean heartReportBean = new WalletHeartReportBean();
        heartReportBean.setReportValue11(cid);
        heartReportBean.setReportValue13(aid);
        heartReportBean.setReportValue14(cardEntrance);
        heartReportBean.setReportValue9("0");
        heartReportBean.setReportValue8("CardPackage onMenuClick，click card add success");
        NfcHianalyticsUtil.reportHeartEvent(context, heartReportBean, "wallet_card_package");
    }

    // Operation bit flags, combined with the task status code in getRemoteTaskFlag; 0 for unknown operations.
    public static int getOperCode(String operType, String aid) {
        // DelCard gives 32 when aid is empty, otherwise 48. CopyCard gives 16, and MoveCard,
        // DownloadCard and UploadCard keep 48. operType must not be null, because a switch on a
        // null String throws NullPointerException.
        int operCode = 48;
        switch (operType) {
            case "DelCard":
                if (TextUtils.isEmpty(aid)) {
                    operCode = 32;
                }
                break;
            case "CopyCard":
                operCode = 16;
                break;
            case "MoveCard":
            case "DownloadCard":
            case "UploadCard":
                break;
            default:
                return 0;
        }
        return operCode;
    }

    /**
     * Level and sub-type are parsed inside the try block, so non-numeric text falls back to index
     * 3. Sub-type 2 with levels 3 to 8 maps to index level + 6, so level 3 gives index 9
     * (new_big1) and level 8 gives 14 (new_big6). Any other level from 3 to 14 maps to the same
     * index, so level 5 gives access_edit_select_big3. An empty level, or a level of 2 or less or
     * 15 or more, gives index 3.
     */
    public static int getCardBackgroundRes(TACardInfo tACardInfo) {
        String cardLevelStr = tACardInfo.getCardLevel();
        String cardSubType = String.valueOf(tACardInfo.getCardSubType());
        int[] cardiImages = getCardBackgroundImages();
        try {
            if (!TextUtils.isEmpty(cardLevelStr) && !StringUtil.isBlankString(cardSubType, true) && Integer.parseInt(cardSubType) == 2 && Integer.parseInt(cardLevelStr) > 2 && Integer.parseInt(cardLevelStr) < 9) {
                return cardiImages[Integer.parseInt(cardLevelStr) + 6];
            }
            if (TextUtils.isEmpty(cardLevelStr) || Integer.parseInt(cardLevelStr) <= 2 || Integer.parseInt(cardLevelStr) >= 15) {
                // Both branches return index 3, so levels of 15 or more share the default with
                // empty or low levels.
                if (TextUtils.isEmpty(cardLevelStr) || Integer.parseInt(cardLevelStr) < 15) {
                    return cardiImages[3];
                }
                return cardiImages[3];
            }
            return cardiImages[Integer.parseInt(cardLevelStr)];
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "NumberFormatException has occur", false);
            return cardiImages[3];
        }
    }

    /**
     * Uses the pass type of the first ADF entry, or "" when there is none, and swaps in its
     * dictionary identifier when one exists.
     */
    public static String getPassTypeFromAdfInfo(NFCCardsInfoEntity mCardEntity) {
        String passType = "";
        if (mCardEntity == null) {
            LogC.infoWithFlag(TAG, "getPassTypeFromAdfInfo: cardInfo is empty", false);
            return passType;
        }
        ArrayList<AdfInfo> adfInfos = mCardEntity.getAdfInfo();
        if (adfInfos != null && adfInfos.size() > 0) {
            passType = adfInfos.get(0).getPassType();
        }
        String passTypeIdentifier = new IPassManagerImpl().getPassTypeIdentifier2(passType);
        if (!TextUtils.isEmpty(passTypeIdentifier)) {
            passType = passTypeIdentifier;
        }
        LogC.infoWithFlag(TAG, "getPassTypeFromAdfInfo: passType = " + passType, false);
        return passType;
    }

    /**
     * Success (retCode 0) reports event id "0", and any other code reports the scene id with "001"
     * appended, so scene "12" gives "12001".
     */
    public static void reportEidEvent(String sceneID, int retCode, String transId, String oper, String eventName) {
        String eventId;
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(sceneID, transId, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        if (retCode != 0) {
            eventId = sceneID + "001";
        } else {
            eventId = "0";
        }
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, eventId, retCode, null, oper, eventName);
    }

    /**
     * Sends a Child_Account_Auth_Dialog event with the scene as className, the module fixed to
     * TransportationCard, and the dialog result.
     */
    public static void reportChildAccountAuthDialog(Context context, String scene, String result) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("className", scene);
        linkedHashMap.put("module", "TransportationCard");
        linkedHashMap.put("result", result);
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Child_Account_Auth_Dialog", "", linkedHashMap);
    }

    /**
     * Maps a task that has not finished to the failure status of the stage it was in, so a retry
     * knows which device to rerun. INIT counts as a source-device stage for CopyCard and MoveCard
     * and as a destination-device stage for other operations. Any other status, including the
     * failed ones, is returned as it is.
     */
    public static String getRetryStatus(RemoteTaskData remoteTaskData) {
        String status = remoteTaskData.getStatus();
        String retryStatus = "";
        if ("INIT".equals(status)) {
            if ("CopyCard".equals(remoteTaskData.getOperType()) || "MoveCard".equals(remoteTaskData.getOperType())) {
                retryStatus = "SRC_DEV_PROC_FAILED";
            } else {
                retryStatus = "DEST_DEV_PROC_FAILED";
            }
        } else if ("SRC_DEV_PROC_START".equals(status)) {
            retryStatus = "SRC_DEV_PROC_FAILED";
        } else if ("SRC_DEV_PROC_SUCCESS".equals(status) || "DEST_DEV_PROC_START".equals(status)) {
            retryStatus = "DEST_DEV_PROC_FAILED";
        } else {
            retryStatus = status;
        }
        return retryStatus;
    }

    /**
     * Returns 0 for Pretreatment tasks, finished or failed tasks, and unknown operations.
     * Otherwise it returns the operation bits ORed with the status code. For example, a CopyCard
     * still in progress gives 16 | 1 = 17, and a MoveCard needing handling gives 48 | 2 = 50. The
     * relate-task value is passed as getOperCode's aid.
     */
    public static int getRemoteTaskFlag(RemoteTaskData remoteTaskData, NFCCardsInfoEntity mCardEntity, Device deviceInfo) {
        if ("Pretreatment".equals(remoteTaskData.getOperType())) {
            return 0;
        }
        int taskStatusCode = getTaskStatusCode(remoteTaskData, mCardEntity, deviceInfo);
        if (taskStatusCode == 0) {
            return 0;
        }
        int operCode = getOperCode(remoteTaskData.getOperType(), remoteTaskData.getRelateTask());
        if (operCode == 0) {
            return 0;
        }
        return operCode | taskStatusCode;
    }

    // 2: task needs handling, 1: task still in progress, 0: task finished or failed.
    public static int getTaskStatusCode(RemoteTaskData remoteTaskData, NFCCardsInfoEntity mCardEntity, Device deviceInfo) {
        // A failed traffic task or an AI pass that needs a pre-check takes priority over the
        // status string.
        if (CardManageUtil.isTrafficTaskFailed(mCardEntity, deviceInfo, remoteTaskData) || CardManageUtil.needPreCheckForAIPass(mCardEntity, remoteTaskData)) {
            return 2;
        }
        String remoteTaskStatus = remoteTaskData.getStatus();
        int status;
        // remoteTaskStatus must not be null, because the switch would throw. Only INIT,
        // SRC_DEV_PROC_START, SRC_DEV_PROC_SUCCESS and DEST_DEV_PROC_START, mapped to 0 to 3,
        // count as in progress. Both failures, DEST_DEV_PROC_SUCCESS and unknown strings give 0.
        switch (remoteTaskStatus) {
            case "DEST_DEV_PROC_START":
                status = 3;
                break;
            case "DEST_DEV_PROC_SUCCESS":
                status = 6;
                break;
            case "INIT":
                status = 0;
                break;
            case "SRC_DEV_PROC_FAILED":
                status = 4;
                break;
            case "DEST_DEV_PROC_FAILED":
                status = 5;
                break;
            case "SRC_DEV_PROC_SUCCESS":
                status = 2;
                break;
            case "SRC_DEV_PROC_START":
                status = 1;
                break;
            default:
                status = -1;
                break;
        }
        boolean isNormalTaskStatus = status == 0 || status == 1 || status == 2 || status == 3;
        return isNormalTaskStatus ? 1 : 0;
    }

    /**
     * Shows the delete-success text only when deletion was allowed and the remote task was sent.
     * An allowed delete with a failed send shows the wb_delete_calendar_reminder_fail string, and
     * a refused delete shows the delete-fail string.
     */
    public static void showDeleteToast(boolean canDelete, boolean isSendRemoteTaskSuccess, Activity context) {
        if (canDelete) {
            if (isSendRemoteTaskSuccess) {
                ToastManager.showToastWithDuration(context, R.string.id_passport_detail_delete_success, 0);
            } else {
                ToastManager.showToastWithDuration(context, R.string.wb_delete_calendar_reminder_fail, 0);
            }
        } else {
            ToastManager.showToastWithDuration(context, R.string.id_passport_detail_delete_fail, 0);
        }
    }

    /**
     * Returns "" without any lookup or logo load when either id is empty.
     */
    public static String getAccessBackgroundImageIfValid(Context context, String passIdentifier, String accessId, ImageView iconView) {
        if (TextUtils.isEmpty(accessId) || TextUtils.isEmpty(passIdentifier)) {
            return "";
        }
        return getAccessBackgroundImage(context, passIdentifier, accessId, iconView);
    }

    public static void reportCardManagerClick(String cardType) {
        BaseHianalyticsUtil.reportLogImmediately("report_card_manager_click_event", cardType);
    }
}
