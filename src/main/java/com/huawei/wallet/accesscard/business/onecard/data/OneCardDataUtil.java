/*
 * Turns wallet pass records for campus cards and a WeLink e-card into CardViewBean objects, and
 * then into the CardBean and CardViewBeanEx wrappers that the card views show.
 * changePassListToCardViewBeans sends each IPassDataImpl through changePassToCardViewBean. That
 * method picks a status, where 2 is the value treated as active here, fills the display fields,
 * adds a restore tip naming another device through getOneCardRestoreTip and getAid, and returns
 * null for cards it has just scheduled for deletion. toCardViewBeanExList later wraps the beans
 * that survive. Deleting expired campus cards and invalid e-cards is posted to pool type 10010, so
 * the conversion never waits on it.
 */
package com.huawei.wallet.accesscard.business.onecard.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardAddedDataUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only static helpers and no instance state; the constants are the analytics event tag, the
 * log tag and the aid marker for non-pay campus beans.
 */
public class OneCardDataUtil {
    public static final String DELETE_EXPIRED_CAMPUS_CARD_TAG = "DeleteExpiredCampusCard";

    public static final String LOG_TAG = "OneCardDataUtil";

    /**
     * Set as the aid of a campus bean whose status was forced to 2 because a pass linked to it was
     * found on the device.
     */
    public static final String NON_PAY_REFERENCE_ID = "campus_card_nonpay_referenceid";

    /**
     * A null input gives a CardBean built with -1 instead of returning null. Otherwise the image
     * URL is passed to both the constructor and setImageResUrl, and no function type is set.
     */
    public static CardBean toCardBean(CardViewBean bean) {
        if (bean == null) {
            return new CardBean(-1);
        }
        CardBean cardBean = new CardBean(bean.getCardImageUrl());
        cardBean.setImageResUrl(bean.getCardImageUrl());
        cardBean.setCardType(bean.getCardType());
        cardBean.setOrgData(bean.getOrgData());
        return cardBean;
    }

    /**
     * Same copy as toCardBean plus the function type, but with no null check, so the bean must be
     * non-null; toCardViewBeanEx passes the bean's status as funcType.
     */
    public static CardBean toCardBeanWithFuncType(CardViewBean bean, int funcType) {
        CardBean cardBean = new CardBean(bean.getCardImageUrl());
        cardBean.setImageResUrl(bean.getCardImageUrl());
        cardBean.setCardType(bean.getCardType());
        cardBean.setFuncType(funcType);
        cardBean.setOrgData(bean.getOrgData());
        return cardBean;
    }

    /**
     * Only beans whose orgData is an IPassData get a card bean and view bean. For any other bean
     * the wrapper keeps just the description, and toCardViewBeanExList drops it because
     * getViewBean() is null. Status 2 takes the subtitle as the card code, and campus packages
     * also show the click-use text. Every other status shows the move-in tip, which is also
     * written into the input bean's details, so the caller's bean is changed. The order is always
     * 16.
     */
    public static CardViewBeanEx toCardViewBeanEx(Context context, CardViewBean bean) {
        CardViewBeanEx exBean = new CardViewBeanEx();
        exBean.setDescription(bean.getCoryWriteTitle());
        IPassData passData = null;
        if (bean.getOrgData() instanceof IPassData) {
            passData = (IPassData) bean.getOrgData();
        }
        if (passData == null) {
            return exBean;
        }
        int status = bean.getStatus();
        if (status == 2) {
            exBean.setCardCode(bean.getCoryWriteSubtitle());
            if (CampusPassTypeUtil.isCampusPackage(passData.getPassType())) {
                exBean.setExtra(bean.getCardClickUse());
            }
        } else {
            int tipResId = R.string.wallet_move_in_current_device;
            exBean.setExtra(context.getString(tipResId));
            bean.setDetails(context.getString(tipResId));
        }
        exBean.setCardBean(toCardBeanWithFuncType(bean, status));
        exBean.setViewBean(bean);
        exBean.setOrder(16);
        return exBean;
    }

    /**
     * Never returns null: a null or empty input gives an empty list, and null beans and beans
     * without pass data are skipped.
     */
    public static List<CardViewBeanEx> toCardViewBeanExList(List<CardViewBean> beanList, Context context) {
        List<CardViewBeanEx> list = new ArrayList<>();
        if (!ListUtils.isEmpty(beanList)) {
            for (CardViewBean bean : beanList) {
                if (bean != null) {
                    CardViewBeanEx exBean = toCardViewBeanEx(context, bean);
                    if (exBean.getViewBean() == null) {
                        continue;
                    }
                    list.add(exBean);
                }
            }
        }
        return list;
    }

    /**
     * Entries that are not IPassDataImpl are skipped, and null results (cards just scheduled for
     * deletion) are left out, so the output can be shorter than the input.
     */
    public static List<CardViewBean> changePassListToCardViewBeans(Context context, IPassManager passManager,
                                                                   List<IPassData> passList) {
        List<CardViewBean> beanList = new ArrayList<>();
        if (ListUtils.isEmpty(passList)) {
            return beanList;
        }
        for (IPassData passData : passList) {
            if (!(passData == null || !(passData instanceof IPassDataImpl))) {
                CardViewBean bean = changePassToCardViewBean(context, passManager, (IPassDataImpl) passData);
                if (bean != null) {
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Blocking delete that runs on a pool thread through deleteExpiredCampusCard. The pass id is
     * masked in the text, and the same text, with the result code added, is logged and sent right
     * away as an analytics event.
     */
    public static void doDeleteExpiredCampusCard(String passType, String passId) {
        String reportContent = "deleteExpiredCampusCard passType # passId "
            + passType + " # " + PassUtil.maskMiddle(passId);
        LogC.info(LOG_TAG, reportContent);
        IPassManagerImpl passManager = new IPassManagerImpl();
        DeleteWhiteCardExtraParams params = new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD");
        int ret = passManager.deleteWhiteCardLegacy(passType, passId, params);
        LogC.info(LOG_TAG, "deleteExpiredCampusCard end, result: " + ret);

        reportContent += ", result: " + ret;
        BaseHianalyticsUtil.reportLogImmediately(DELETE_EXPIRED_CAMPUS_CARD_TAG, reportContent);
    }

    /**
     * Starts the delete through WhiteCardOperateLogic with CARD_DETAIL as the delete source. The
     * callback only logs, so neither success nor failure changes anything here.
     */
    public static void doDeleteOneCardInvalidPass(Context context, String passType, String passId, String deviceId) {
        WhiteCardOperateLogic whiteCardOperateLogic = WhiteCardOperateLogic.getInstance(context);
        DeleteWhiteCardExtraParams params = new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD")
            .deleteSource(PassCommonConstants.ReportSource.CARD_DETAIL);
        BaseCallback callback = new BaseCallback() {
            @Override
            public void onStateChanged(int status) {
                LogC.info(OneCardDataUtil.LOG_TAG, "deleteOneCardInvalidPass onSuccess");
            }

            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                LogC.info(OneCardDataUtil.LOG_TAG, "deleteOneCardInvalidPass onFail");
            }
        };
        whiteCardOperateLogic.deleteWhiteCard(passType, passId, deviceId, params, callback);
    }

    /**
     * Posts the delete to pool type 10010 and returns at once, so changePassToCardViewBean can
     * drop the card without waiting.
     */
    public static void deleteExpiredCampusCard(String passType, String passId) {
        ThreadPoolFactory.executeByType(10010, "OneCardDataUtil", "deleteExpiredCampusCard",
            () -> doDeleteExpiredCampusCard(passType, passId));
    }

    /**
     * Same hand-off to pool type 10010 as the expired campus card delete, for the WeLink e-card
     * path.
     */
    public static void deleteOneCardInvalidPass(Context context, String passType, String passId, String deviceId) {
        ThreadPoolFactory.executeByType(10010, "OneCardDataUtil", "deleteOneCardInvalidPass",
            (WalletRunnable) () -> doDeleteOneCardInvalidPass(context, passType, passId, deviceId));
    }

    /**
     * Builds a type-14 bean for one pass and returns null when the pass is being deleted. The
     * image URL can be replaced up to three times: first the detail.png field, then templateImage
     * for campus cards, then EMUI10PicUrl or, failing that, picUrl[0]. A later non-blank value
     * always wins.
     */
    public static CardViewBean changePassToCardViewBean(Context context, IPassManager passManager, IPassDataImpl passData) {
        String passType = passData.getPassType();
        String passGroup = passData.getPassTypeGroup();
        String passId = passData.getPassId();
        LogC.infoWithFlag(LOG_TAG, "changePassToCardViewBean passType # passGroup : " + passType + " # " + passGroup,
            false);
        CardViewBean bean = new CardViewBean();
        bean.setCardPassType(passType);
        bean.setOrgData(passData);
        bean.setCardType(14);
        bean.setProductId(passId);
        bean.setCardImageUrl(getPassField(context, passManager, passType, passData.getPassId(), "detail.png"));
        boolean isDeviceUnsupported = CommonUtil.isDeviceUnsupported();
        TACardInfo taCardInfo = null;
        // TA card info is read only when isDeviceUnsupported() is true. Otherwise it stays null,
        // getOneCardStatus returns 0, and the default flag below is never set.
        if (isDeviceUnsupported) {
            taCardInfo = WalletTAProxy.getTaInfo(context, passData.getPassType(), passData.getPassId());
        }
        int status = getOneCardStatus(passData, taCardInfo);
        bean.setStatus(status);
        // Starts as the pass's own fields; a campus card that has a linked device pass replaces it
        // with that pass's fields.
        PassDataField dataField = WhiteCardUtils.convertPassDataField(passData);
        if (CampusPassTypeUtil.isCampusPackage(passType)) {
            PassDBInfo passDBInfo = null;
            String srcPassType = "";
            if (passData.getPassDBInfo() != null) {
                passDBInfo = passData.getPassDBInfo().getInfo();
                srcPassType = passDBInfo.getSrcPassTypeIdentifier();
            }
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passData.getPassData(), PassDataInfo.class);
            // An expired campus card is deleted in the background and yields null, so it never
            // reaches the list.
            if (isExpiredStatus(passDataInfo)) {
                deleteExpiredCampusCard(passType, passId);
                return null;
            }
            if (!(passDataInfo == null
                || passDataInfo.getLinkDevicePass() == null
                || passDataInfo.getFields() == null)) {
                // The campus card's fields come from the pass linked to it on the device
                String referenceId = passDataInfo.getLinkDevicePass().getSerialNumber();
                String srcClassId = passDataInfo.getFields().getSrcClassId();
                // Looks up the linked pass by its source class id and serial number and uses that
                // pass's fields from here on.
                PassDataField nonPayReferenceField = WhiteCardUtils.convertPassDataField(new IPassManagerImpl()
                    .getPassDataByPassAndReader(srcClassId, referenceId));
                dataField = nonPayReferenceField;
                // Example: when isDeviceUnsupported() is false, no TA info is read, so the status
                // starts at 0. Finding the linked pass lifts it to 2 and tags the aid, and the
                // card then counts as active.
                if (!(isDeviceUnsupported || nonPayReferenceField == null)) {
                    LogC.infoWithFlag(LOG_TAG, "changePassToCardViewBean, Non-Pay Campus Card Status OK", false);
                    status = 2;
                    bean.setStatus(2);
                    bean.setAid(NON_PAY_REFERENCE_ID);
                }
            }
            fillCampusCardFields(dataField, bean, passDBInfo);
            // The campus sub-name and the recharge action are added only to active cards whose
            // database record names a source pass type, and recharge only when the reserve info
            // has a recharge value.
            if (status == 2) {
                if (!TextUtils.isEmpty(srcPassType)) {
                    bean.setCardSubName(context.getResources().getString(R.string.sub_name_campus_card));
                    ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassType);
                    if (!(reserveInfo == null || TextUtils.isEmpty(reserveInfo.getRecharge()))) {
                        bean.setCardClickUse(context.getResources().getString(R.string.huaweipay_comfirm_recharge));
                    }
                }
            }
        } else if ("hwpass.huawei.welink.pass.ecard".equals(passType)) {
            // WeLink e-card: it keeps the fixed name. An inactive card that also has no TA info is
            // deleted in the background and dropped (null). With TA info it stays as an inactive
            // card.
            bean.setCardName(context.getResources().getString(R.string.wallet_access_huawei_onecard));
            if (bean.getStatus() == 2) {
                bean.setCardSubName(context.getResources().getString(R.string.sub_name_welink_ecard));
            } else {
                LogC.info(LOG_TAG, "start delete invalid one card");
                if (taCardInfo == null) {
                    deleteOneCardInvalidPass(context, passType, passData.getPassId(), "");
                    return null;
                }
            }
        } else {
            LogC.error(LOG_TAG, "error type");
        }
        // Any card that is still not active gets a restore tip naming another device that holds
        // it, or an empty sub-name.
        if (bean.getStatus() != 2) {
            bean.setCardSubName(getOneCardRestoreTip(context, passGroup, passType));
        }
        // The default flag depends only on TA info, so it is set only when that info was read
        // above.
        if (taCardInfo != null) {
            bean.setDefault(
                DefaultCardUtil.isDefaultCardRef(context, taCardInfo.isDefault(), taCardInfo.getReferenceId()));
        }
        List<String> fields = new ArrayList<>();
        fields.add("EMUI10PicUrl");
        fields.add("picUrl[0]");
        fields.add("CARDPICTUREID");
        // Looks up the standard image keys in whichever data field was chosen above.
        Map<String, String> fieldMap = WhiteCardUtils.getStdCarKeyFieldMap(dataField, fields, passType);
        String cardImageUrl = fieldMap.get("EMUI10PicUrl");
        String picUrl = fieldMap.get("picUrl[0]");
        if (!StringUtil.isEmpty(cardImageUrl, true)) {
            bean.setCardImageUrl(cardImageUrl);
        } else if (!StringUtil.isEmpty(picUrl, true)) {
            bean.setCardImageUrl(picUrl);
        }
        return bean;
    }

    /**
     * Missing pass data, missing fields or a missing status object count as not expired. Otherwise
     * only a state equal to EXPIRED, in any letter case, counts.
     */
    public static boolean isExpiredStatus(PassDataInfo passDataInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getStatus() == null) {
            LogC.infoWithFlag(LOG_TAG, "checkIsExpiredStatus passData is null", false);
            return false;
        }
        String cardStatus = passDataInfo.getFields().getStatus().getState();
        LogC.info(LOG_TAG, "checkIsExpiredStatus status: " + cardStatus);
        return "EXPIRED".equalsIgnoreCase(cardStatus);
    }

    /**
     * Gives an empty string when no pass manager exists. Otherwise it asks buildPassParams for
     * just this one key and casts what it returns to a String.
     */
    public static String getPassField(Context context, IPassManager passManager, String passType, String passId,
                                      String fieldName) {
        if (passManager == null) {
            LogC.infoWithFlag(LOG_TAG, "iPassManager had not init", false);
            return "";
        }
        List<String> keyList = new ArrayList<>();
        keyList.add(fieldName);
        return (String) passManager.buildPassParams(context, passType, passId, keyList).get(fieldName);
    }

    /**
     * Copies the common fields onto the bean. The font colour is set only for a valid colour
     * string, otherwise the bean keeps its colour. When a database record is present its
     * organization name replaces the merchant name set just before.
     */
    public static void fillCampusCardFields(PassDataField dataField, CardViewBean bean, PassDBInfo passDBInfo) {
        bean.setStudentNumber(WhiteCardUtils.getCommonFieldValue(dataField, "userNumber"));
        bean.setStudentName(WhiteCardUtils.getCommonFieldValue(dataField, "userName"));
        bean.setStudentEducation(WhiteCardUtils.getCommonFieldValue(dataField, "userGroup"));
        bean.setCardImageUrl(WhiteCardUtils.getCommonFieldValue(dataField, "templateImage"));
        bean.setStudentPhoto(WhiteCardUtils.getCommonFieldValue(dataField, "userImage"));
        bean.setCampusCustomType(WhiteCardUtils.getCommonFieldValue(dataField, "customizationStyle"));
        String colorStr = WhiteCardUtils.getCommonFieldValue(dataField, "cardFontColor");
        if (UiUtil.isValidColorString(colorStr)) {
            bean.setCardNameColor(Color.parseColor(colorStr));
        }
        bean.setCardName(WhiteCardUtils.getCommonFieldValue(dataField, "merchantName"));
        if (passDBInfo != null) {
            bean.setCardPassId(passDBInfo.getOrganizationPassId());
            bean.setSrcPassIdentifier(passDBInfo.getSrcPassIdentifier());
            bean.setCardName(passDBInfo.getOrganizationName());
        }
    }

    /**
     * Null pass data gives 1. A pass whose id equals the e-card constant gives 3. TA info gives
     * the status that AccessDetailUtil derives from it. In any other case the result is 0.
     */
    public static int getOneCardStatus(IPassDataImpl passData, TACardInfo taCardInfo) {
        if (passData == null) {
            return 1;
        }
        if ("hwpass.huawei.welink.pass.ecard".equals(passData.getPassId())) {
            return 3;
        }
        if (taCardInfo != null) {
            return AccessDetailUtil.getCardIsActive(taCardInfo);
        }
        LogC.infoWithFlag(LOG_TAG, "getOneCardStatus ta is null", false);
        return 0;
    }

    /**
     * Returns a tip naming the first other device that holds a matching card, or an empty string.
     * A card matches only when its entity status is "0", its issuer id equals passGroup, its name
     * is non-empty and its aid equals getAid(passType). The device list, card list and pass type
     * must all be non-empty. It loops over a copy of the card list, and getAid re-reads the
     * dictionary for each entity that matches on issuer.
     */
    public static String getOneCardRestoreTip(Context context, String passGroup, String passType) {
        List<Device> deviceList = CrossDeviceUtil.getDeviceList();
        List<NFCCardsInfoEntity> tempList = CrossDeviceUtil.getNfcCardsInfoList();
        if (!TextUtils.isEmpty(passType) && !ListUtils.isEmpty(deviceList) && !ListUtils.isEmpty(tempList)) {
            List<NFCCardsInfoEntity> cardInfoList = new ArrayList<>(tempList);
            LogC.info(LOG_TAG, "passType " + passType + " devices size " + deviceList.size() + " cardInfoList size "
                + cardInfoList.size());
            for (NFCCardsInfoEntity entity : cardInfoList) {
                if ("0".equals(entity.getStatus())) {
                    if (TextUtils.equals(passGroup, entity.getIssuerId()) && !TextUtils.isEmpty(entity.getCardName())) {
                        if (!TextUtils.equals(getAid(passType), entity.getAid())) {
                            LogC.error(LOG_TAG, "aid not same");
                        } else {
                            for (Device device : deviceList) {
                                if (!device.isCurrentDevice()) {
                                    boolean isRestore = AccessCardAddedDataUtil.isCardInDevice(entity, device);
                                    if (isRestore) {
                                        return context.getString(R.string.wallet_one_card_restores_tip,
                                            new Object[] { device.getDeviceName() });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Finds the aid for the pass type in a JSON array read from a dictionary. A missing dictionary
     * or bad JSON gives an empty string; an empty result is only logged.
     */
    public static String getAid(String passType) {
        String aidDicJson = GetDicUtil.getDicDataSync("aid_white_dic", "aid_white_item_name");
        if (TextUtils.isEmpty(aidDicJson)) {
            LogC.error(LOG_TAG, "aid dic is null");
            return "";
        }
        String aid = "";
        try {
            aid = AccessCardBeanUtil.getAidByPassTypeId(new JSONArray(aidDicJson), passType, "");
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getAid json error");
        }
        if (TextUtils.isEmpty(aid)) {
            LogC.error(LOG_TAG, "getAid is null");
        }
        return aid;
    }
}
