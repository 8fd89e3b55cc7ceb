/*
 * Static helpers for wallet access cards: they classify pass types and issuer ids into access,
 * bike, household, super access and kit cards, build error info, and report location,
 * privacy-collection and pass-deletion events. Most reporting runs asynchronously through
 * ThreadPoolFactory with pool type 10010, while privacy records are written straight to
 * CollectedPersonalInfoOperator. Restore state lives in the AccessKeyBackUpManager singleton:
 * startRestoreStatus opens a restore and stopRestoreStatus closes it once addRestoreFlags accepts
 * the status. Default-card handling works on the TA copies held by WalletTaManager, and
 * containsDefaultCard must run while the cards still exist for its result to drive
 * resetDefaultCard. Many one-line aliases near the end forward unchanged to the core checks.
 */
package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.AccessCardReportLocationImpl;
import com.huawei.nfc.carrera.server.card.request.AccessCardReportLocationRequest;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.base.pass.callback.AccessCardReportLocationCallback;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.AccessKeyBackUpManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card operation util class
 */
public class AccessCardUtil {
    /**
     * Log tag used by every log call in this class and as the task name prefix when work is queued
     * on the thread pool.
     */
    public static final String TAG = "AccessCardUtil";

    /**
     * Key written into every LanguageInfo that setLocalizedNames builds, so all localized entries
     * describe the same sub-title field.
     */
    public static final String SUB_TITLE = "subTitle";

    /**
     * Reports a single synthetic common access card pass record when isSuccess is true; with false
     * nothing is queued and nothing is logged.
     */
    public static void reportPassesOnDeleteAllCards(Context context, boolean isSuccess) {
        if (isSuccess) {
            // The report runs on pool type 10010, so the caller returns before the report is sent.
            ThreadPoolFactory.executeByType(10010, TAG, "reportPassByDeleteAllCard", new WalletRunnable() {
                @Override
                public void run() {
                    List<PassDBInfo> list = new ArrayList<>();
                    PassDBInfo passDBInfo = new PassDBInfo();
                    passDBInfo.setPassTypeIdentifier("hwpass.ac.common");
                    // Current time in milliseconds, turned into a string, serves as the
                    // organization pass id so each report carries a fresh id.
                    passDBInfo.setOrganizationPassId(System.currentTimeMillis() + "");
                    list.add(passDBInfo);
                    // Passes the fixed arguments 6 and 0 and an extra-params object built on an
                    // empty list to the report manager.
                    new PassReportManager(context).reportPassByDb(list, 6,
                            0, new PassReportExtraParams(new ArrayList<>()));
                }
            });
        }
    }

    /**
     * Builds the error shown to the user from a result code; only -999 and 2 get resource texts.
     * For example, a result code of 5 gives description "5" and empty title, detail and message.
     */
    public static ErrorInfo createErrorInfo(Context context, int resultCode, int cardType) {
        ErrorInfo errorInfo = new ErrorInfo();
        String errCodeStr = String.valueOf(resultCode);
        errorInfo.setDescription(errCodeStr);

        String errorTitle;
        String errorDetail;
        String errorDesc;

        // Each case resolves three strings from context resources, so the context must not be null
        // for codes -999 and 2.
        switch (resultCode) {
            case -999:
                errorTitle = context.getResources().getString(R.string.wb_error_default_error);
                errorDetail = context.getResources().getString(R.string.wb_error_default_error_detail);
                errorDesc = context.getResources().getString(R.string.ac_write_failed_desc);
                break;
            case 2:
                errorTitle = context.getResources().getString(R.string.wb_error_network_error);
                errorDetail = context.getResources().getString(R.string.wb_error_network_error_detail);
                errorDesc = context.getResources().getString(R.string.ac_network_failed_desc);
                break;
            // Any other code leaves title, detail and message as empty strings rather than null,
            // so callers can show them without a null check.
            default:
                errorTitle = "";
                errorDetail = "";
                errorDesc = "";
                break;
        }

        // The description is always the decimal text of resultCode, whichever branch ran.
        errorInfo.setDescription(errCodeStr);
        errorInfo.setErrorTitle(errorTitle);
        errorInfo.setErrorDetail(errorDetail);
        errorInfo.setErrorMessage(errorDesc);
        errorInfo.setCardType(cardType);
        return errorInfo;
    }

    /**
     * Copies seven string fields from the community JSON into a new Address; the JSON key "name"
     * fills the community name.
     */
    public static Address parseAddress(JSONObject addressDataJson)
            throws JSONException {
        Address addr = new Address();
        addr.setProvinceName(JSONHelper.optString(addressDataJson, "provinceName"));
        addr.setCityName(JSONHelper.optString(addressDataJson, "cityName"));
        addr.setAdName(JSONHelper.optString(addressDataJson, "adName"));
        addr.setLocation(JSONHelper.optString(addressDataJson, "location"));
        addr.setAddress(JSONHelper.optString(addressDataJson, "address"));
        addr.setPoiId(JSONHelper.optString(addressDataJson, "poiId"));
        addr.setCommunityName(JSONHelper.optString(addressDataJson, "name"));
        return addr;
    }

    /**
     * Returns without reporting when jsonData fails the StringUtil.isEmpty check. Any JSONException,
     * including a missing "communityInfo" object (getJSONObject throws rather than returning
     * null), is logged and swallowed, so the caller never sees a parse failure.
     */
    public static void parseCommunityInfo(final Context context, String jsonData,
                                          final int cardtype) {
        if (StringUtil.isEmpty(jsonData, true)) {
            LogC.j(TAG, "parseCommunityInfo is nul;", false);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            JSONObject addressDataJson = jsonObj.getJSONObject("communityInfo");
            if (addressDataJson == null) {
                LogC.j(TAG, "addressDataJson is nul;", false);
                return;
            }
            Address addressData = parseAddress(addressDataJson);
            // eventType, serviceType and isSupportCommunity are read from the top-level object,
            // not from the nested communityInfo object.
            String eventType = JSONHelper.optString(jsonObj, "eventType");
            String serviceType = JSONHelper.optString(jsonObj, "serviceType");
            boolean isSupportCommunity = JSONHelper.optBoolean(jsonObj, "isSupportCommunity");
            reportCommunityLocationMessage(context, cardtype, serviceType, eventType,
                    isSupportCommunity, addressData);
        } catch (JSONException e) {
            LogC.j(TAG, "parseCommunityInfo Something wrong when get jsonData", false);
        }
    }

    /**
     * Callback handed to AccessCardReportLocationImpl; it only logs the return code, so a failed
     * report has no further effect.
     */
    public static class ReportLocationCallBack implements AccessCardReportLocationCallback {
        /**
         * Private constructor: only this class creates the callback, as
         * reportCommunityLocationMessage does.
         */
        private ReportLocationCallBack() {
        }

        @Override
        public void onLocationReported(int returnCode) {
            LogC.k(TAG, "ReportLocationCallBack returnCode == " + returnCode);
        }
    }

    /**
     * Sends the community location to the server on the thread pool, after an optional analytics
     * record of province and city.
     */
    public static void reportCommunityLocationMessage(Context context, int cardtype,
                                                      String serviceType, String eventType, boolean isSupportCommunity,
                                                      Address addressData) {
        // A null address ends the call before both the analytics record and the server request.
        if (addressData == null) {
            LogC.m(TAG, "addressData == null", false);
            return;
        }
        LogC.m(TAG, "reportCommunityLocationMessage eventType == " + eventType, false);
        // private address information collection points of the community
        if (!"openValidCard".equals(eventType) && !"openInvalidCard".equals(
                eventType) && (TextUtils.isEmpty(eventType) || !eventType.startsWith(
                "SwipeCardEvent_"))) {
            // Reached when eventType is neither "openValidCard" nor "openInvalidCard" and does not
            // start with "SwipeCardEvent_"; an empty or null eventType is reported. For example,
            // "SwipeCardEvent_door" skips it, while null reports province and city with every
            // other field blank.
            NfcHianalyticsUtil.reportDetailAddressFields(context, "", "",
                    addressData.getProvinceName(), addressData.getCityName(),
                    "", "", "", "", "");
        }
        LogC.k(TAG, "reportCommunityLocationMessage: start-----");
        AccessCardReportLocationRequest request = new AccessCardReportLocationRequest();
        request.setServiceType(serviceType);
        request.setEventType(eventType);
        // The card type travels as the operation result string, for example 3 becomes "3".
        request.setOperResult(String.valueOf(cardtype));
        request.setAddress(addressData);
        // The request carries isSupportCommunity as posType: true becomes "1", false becomes "0".
        request.setPosType(String.valueOf(isSupportCommunity ? 1 : 0));
        AccessCardReportLocationCallback callback = new ReportLocationCallBack();
        // The request object is built fully before it is queued; the AccessCardReportLocationImpl
        // instance is the runnable executed on pool type 10010.
        ThreadPoolFactory.executeByType(10010, TAG, "reportCommunityLocationMessage",
                new AccessCardReportLocationImpl(context, request, callback));
    }

    /**
     * Report discount member information usage
     *
     * @param context      Context
     * @param scene        Scene
     * @param purpose      Purpose
     * @param sceneResId   Scene string resource id
     * @param purposeResId Purpose string resource id
     */
    public static void reportDiscountMemberInfoUsage(final Context context, final String scene, final String purpose,
                                                     final int sceneResId, final int purposeResId) {
        // A null context returns at once, because every stored text below is resolved from it.
        if (context == null) {
            LogC.m(TAG, "[AccessCard] reportUsage: reportDiscountMemberInfoUsage, context is null", false);
            return;
        }
        // The logged scene and purpose are resolved from the resource ids, the same texts stored
        // in the record.
        LogC.m(TAG,
            "[AccessCard]reportUsage: reportDiscountMemberInfoUsage, scene = " + context.getString(sceneResId) + ", " +
                "purpose = " + context.getString(purposeResId), false);

        // Jump content of type 2 with link type 1 pointing at the card package activity, so the
        // privacy record can open that page.
        CollectedPersonalContent content = new CollectedPersonalContent()
            .contentType(2)
            .data(new CollectedPersonalJumpContent()
                .linkType(1)
                .linkName(context.getString(R.string.personal_info_collect_linkname_card_package))
                .linkUrl("com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity"));

        // Scene and purpose in the stored record come from sceneResId and purposeResId via
        // context.getString.
        CollectedPersonalInfoBean personalInfo = new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.DISCOUNT_INFO.getValue())
            .type(CollectedPersonalInfoConstant.Type.DISCOUNT_MEMBER.getValue())
            .scene(context.getString(sceneResId))
            .purpose(context.getString(purposeResId))
            .content(content);

        // Written synchronously on the calling thread through the operator singleton.
        CollectedPersonalInfoOperator.getInstance().insertData(personalInfo);
    }

    /**
     * Report card information usage
     *
     * @param context  Context
     * @param scene   Scene
     * @param purpose Purpose
     */
    public static void reportCardInfoUsage(Context context, int scene, int purpose) {
        // A null context returns before anything is written, since scene and purpose are resource
        // ids resolved from it.
        if (context == null) {
            LogC.m(TAG, "[AccessCard]  reportUsage: reportCardInfoUsage, context is null", false);
            return;
        }
        LogC.m(TAG,
            "[AccessCard]reportUsage: reportCardInfoUsage, scene = " + context.getString(scene) + ", " +
                "purpose = " + context.getString(purpose), false);

        String linkUrl;
        JSONObject rlcData = new JSONObject();
        // When AccountComonUtil.isChildAccount() holds, the link goes to the main activity with
        // {"childCardPageFlag":true} as its parameter. Otherwise it goes to the card package page
        // with no parameter.
        if (AccountComonUtil.isChildAccount()) {
            try {
                rlcData.put("childCardPageFlag", true);
            } catch (JSONException e) {
                LogC.e(TAG, "reportCardInfoUsage build param exception.");
            }
            // Logic launch class name of the homepage
            linkUrl = "com.huawei.wallet.view.MainActivity";
        } else {
            linkUrl = "com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity";
        }
        // linkParam is null whenever rlcData is empty: always for non-child accounts, and also for
        // a child account if the put above threw, in which case the link points at MainActivity
        // without the flag.
        CollectedPersonalContent content = new CollectedPersonalContent()
            .contentType(2)
            .data(new CollectedPersonalJumpContent()
                .linkType(1)
                .linkName(context.getString(R.string.personal_info_collect_linkname_card_package))
                .linkUrl(linkUrl)
                .linkParam(rlcData.length() > 0 ? rlcData.toString() : null));

        // Stored under the app-data group and app card info type, unlike the discount-member
        // record which uses the discount group.
        CollectedPersonalInfoBean personalInfo = new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
            .type(CollectedPersonalInfoConstant.Type.APP_CARD_INFO.getValue())
            .scene(context.getString(scene))
            .purpose(context.getString(purpose))
            .content(content);

        CollectedPersonalInfoOperator.getInstance().insertData(personalInfo);
    }

    /**
     * Determine if access card type
     *
     * @param passtype passtype
     * @return Boolean
     */
    public static boolean isAccessCardType(String passtype) {
        // Exact, case-sensitive match against eleven literal pass types and group names; null or
        // any other value returns false.
        return "t_huawei_mjk".equals(passtype)
            || "t_huawei_mjk_m1".equals(passtype)
            || "t_huawei_mjk_blank".equals(passtype)
            || "super_accesscard".equals(passtype)
            || "key_accesscard".equals(passtype)
            || "hwpass.shanmu.wallet.pass.opencard".equals(passtype)
            || "hwpass.ac.xiangyunmen".equals(passtype)
            || "hwpass.ac.xinghaiwulian".equals(passtype)
            || "hwpass.ac.common".equals(passtype)
            || "hwpass.ac.blankcard".equals(passtype)
            || "hwpass.pass.superaccesscard".equals(passtype);
    }

    /**
     * Determine if bike card type
     *
     * @param passType passType
     * @return Boolean
     */
    public static boolean isBikeCard(String passType) {
        // Matches any type that starts with "hwpass.bike.common", such as
        // "hwpass.bike.common.city", plus the exact values "key_bike" and "t_huawei_bike"; null or
        // empty returns false.
        return (!TextUtils.isEmpty(passType) && passType.startsWith("hwpass.bike.common")) || TextUtils.equals(passType, "key_bike") || TextUtils.equals(passType, "t_huawei_bike");
    }

    /**
     * Determine if AC access card
     *
     * @param passType passType
     * @return Boolean
     */
    public static boolean isOpenCard(String passType) {
        // The three open-card types, all of which isAccessCardType also accepts.
        return TextUtils.equals("hwpass.shanmu.wallet.pass.opencard", passType)
            || TextUtils.equals("hwpass.ac.xiangyunmen", passType)
            || TextUtils.equals("hwpass.ac.xinghaiwulian", passType);
    }

    /**
     * Determine if household card.
     *
     * @param passType passType
     * @return Boolean
     */
    public static boolean isHouseholdCard(String passType) {
        // "hwpass.hwhousehold.xx" and any other value starting with "hwpass.hwhousehold" match
        // through the prefix test; "key_hwhousehold" matches exactly.
        return TextUtils.equals(passType, "key_hwhousehold") || TextUtils.equals(passType, "hwpass.hwhousehold.xx") || !TextUtils.isEmpty(passType) && passType.startsWith("hwpass.hwhousehold");
    }

    /**
     * Determine if the super access card
     *
     * @param passType passType
     * @return Boolean true or false
     */
    public static boolean isSuperAccessType(String passType) {
        // Besides the two super access types this accepts every bike type and
        // "hwpass.type.loyalty.hotel.m1", so bike cards count as super access cards.
        return TextUtils.equals("super_accesscard", passType) || TextUtils.equals("hwpass.pass.superaccesscard", passType) || isBikeCard(passType) || TextUtils.equals("hwpass.type.loyalty.hotel.m1", passType);
    }

    /**
     * Returns true as soon as one card still in the TA has no stored pass data; cards the TA no
     * longer knows are skipped.
     */
    public static boolean isAccessCardWithoutPass(Context context, List<TACardInfo> taCardInfos) {
        LogC.m(TAG, "isAccessCardWithoutPass enter", false);
        // An empty or null list means there is nothing to check, so no card can lack a pass.
        if (taCardInfos == null || taCardInfos.size() == 0) {
            LogC.m(TAG, "isCommonCardPass taCardInfos == null or taCardInfos.size() == 0", false);
            return false;
        }
        for (int i = 0; i < taCardInfos.size(); i++) {
            // Looks up the current TA copy by aid instead of trusting the passed list, so the ids
            // used below come from the TA.
            TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(taCardInfos.get(i).getAid());
            if (taCardInfo != null) {
                String aid = taCardInfo.getBankIssuerId();
                String passTypeIdentifier = taCardInfo.getPassTypeId();
                // Pass data is looked up with the TA pass type id and the bank issuer id as the
                // second key.
                IPassDataImpl passDataImpl = (IPassDataImpl) new IPassManagerImpl().getPassData(passTypeIdentifier, aid);
                boolean isAlreadyHavePass = passDataImpl.getPassDBInfo() != null;
                // A missing PassDBInfo marks a card that has no pass, which ends the loop with
                // true.
                if (!isAlreadyHavePass) {
                    LogC.m(TAG, "isAccessCardWithoutPass common card", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps card type and background index to a color index. For example: type containing "default"
     * gives 0; type "plain" with index "4" gives 4; type containing "personalise" with "5" gives
     * 11, with "2" gives 2; both empty gives 0.
     */
    public static int getColorIndex(String wirecardtype, String bgcolorindex) {
        int colorIndex = 0;
        int colorType = 0;
        try {
            // The "default" test comes first, so a type containing both "default" and
            // "personalise" returns 0.
            if (!StringUtil.isEmpty(wirecardtype, true) && wirecardtype.contains("default")) {
                return 0;
            }  else if (!StringUtil.isEmpty(wirecardtype, true) && wirecardtype.contains("personalise")) {
                colorType = 2;
            }
            // For non-personalised types the background index is used as is, with no range check.
            if (!StringUtil.isEmpty(bgcolorindex, true) && colorType != 2) {
                colorIndex = Integer.parseInt(bgcolorindex);
            } else if (!StringUtil.isEmpty(bgcolorindex, true) && Integer.parseInt(bgcolorindex) > 2 && Integer.parseInt(bgcolorindex) < 9 && colorType == 2) {//Customized image index indicates that the background index is 3 to 8
                colorIndex = Integer.parseInt(bgcolorindex) + 6;
            } else {
                // A personalised type whose index is empty or outside 3 to 8 falls back to 2; with
                // no type and no index this gives 0.
                colorIndex = colorType;
            }
        } catch (NumberFormatException parseException) {
            // A non-numeric index throws before colorIndex is assigned, so the result stays 0,
            // even for a personalised type.
            LogC.e(TAG, "getColorIndex :: NumberFormatException");
        }
        LogC.m(TAG, "getColorIndex: " + colorIndex, false);
        return colorIndex;
    }

    /**
     * Fills the field's localized sub-title list from the "PassGlobalization" dictionary for this
     * pass type; an empty or missing map leaves the field unchanged.
     */
    public static void setLocalizedNames(PassDataField field, String passType) {
        Map<String, String> localizeMap = WhiteCardUtils.getGlobalizationMapFromDic(BaseCommonContext.a(), "PassGlobalization", passType);
        if (localizeMap == null || localizeMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, String>> iter = localizeMap.entrySet().iterator();
        List<LanguageInfo> languageInfos = new ArrayList();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String languageKey = entry.getKey();
            String value = entry.getValue();
            // Keys take the form name[language]; the text after the last "[" with "]" removed
            // becomes the language. For example "subTitle[zh_CN]" gives "zh_CN", and a key with no
            // bracket is used whole.
            String[] languageKeySplits = languageKey.split("\\[");
            if (!TextUtils.isEmpty(languageKey) && !TextUtils.isEmpty(value) && languageKeySplits != null && languageKeySplits.length != 0) {
                LanguageInfo languageInfo = new LanguageInfo();
                languageInfo.setKey(SUB_TITLE);
                // Every entry gets the same key SUB_TITLE, so only the language and the value vary
                // between entries.
                languageInfo.setLanguage(languageKeySplits[languageKeySplits.length - 1].replace("]", ""));
                languageInfo.setValue(value);
                languageInfos.add(languageInfo);
            }
        }
        // setLocalized is not called when ListUtils.b is true for the list, so the field keeps its
        // earlier localized value in that case.
        if (!ListUtils.b(languageInfos)) {
            field.setLocalized(languageInfos);
        }
    }

    /**
     * Whether the super access card is supported
     *
     * @param context Context
     * @return true or false
     */
    public static boolean isSupportSuperAccess(Context context) {
        // Three gates must all pass: the pass group support value, a super access card manager
        // from Router, and business support for "super_accesscard".
        int isCanAddSuperAccessCard = new IPassManagerImpl().passGroupSupportVersion(context, "super_accesscard");
        LogC.k(TAG, "[SuperAccessCard] isSupportSuperAccess, issuersFlag = " + isCanAddSuperAccessCard);
        // Only the values 0 and -2 let the check go on; any other value returns false before the
        // later gates run.
        if (isCanAddSuperAccessCard != 0 && isCanAddSuperAccessCard != -2) {
            return false;
        }
        if (null == Router.getSuperAccessCardManager(context)) {
            LogC.k(TAG, "[SuperAccessCard] isSupportSuperAccess: superApi is null");
            return false;
        }
        if (!SupportBusinessUtil.getInstance(context).isSupportBusiness("super_accesscard")) {
            LogC.k(TAG, "[SuperAccessCard] SupportBusiness: not support.");
            return false;
        }
        LogC.k(TAG, "[SuperAccessCard] isSupportSuperAccess: true");
        return true;
    }

    public static void startRestoreStatus(boolean isSwipeCard) {
        LogC.k(TAG, "[AccessCard]  startRestoreStatus");
        // Acts only for swipe-card calls when no restore is running. In every other case it only logs.
        if (isSwipeCard && !AccessKeyBackUpManager.getInstance().getRestoring()) {
            // The flag is set before listeners are told, so a listener that reads getRestoring
            // during notification already sees true.
            AccessKeyBackUpManager.getInstance().setRestoring(true);
            AccessKeyBackUpManager.getInstance().notifyListeners(100);
        } else {
            LogC.k(TAG, "[AccessCard]  can't startRestoreStatus");
        }
    }

    /**
     * Ends a restore started by startRestoreStatus; restoreStatus is handed to addRestoreFlags,
     * which decides whether the restore is complete.
     */
    public static void stopRestoreStatus(int restoreStatus) {
        LogC.k(TAG, "[AccessCard]  stopRestoreStatus:" + restoreStatus);
        // Nothing is reset unless addRestoreFlags completes both flags.
        if (!AccessKeyBackUpManager.getInstance().addRestoreFlags(restoreStatus)) {
            LogC.k(TAG, "[AccessCard]  can't stopRestoreStatus");
            return;
        }
        // Clears the restoring flag and resets the flags to 0 before notifying with 200, so the
        // next startRestoreStatus can begin a new restore.
        AccessKeyBackUpManager.getInstance().setRestoring(false);
        AccessKeyBackUpManager.getInstance().setRestoreFlags(0);
        AccessKeyBackUpManager.getInstance().notifyListeners(200);
    }

    /**
     * Returns true without doing anything when the card is null or not the default card; for the
     * default card the result is the TA update result only.
     */
    public static boolean deactivateCurrentCard(Context context, TACardInfo taCardInfo) {
        if (taCardInfo != null) {
            LogC.k(TAG, "[AccessCard] " + "deactivateCurrentCard, taInfo.isActivated() == "
                    + taCardInfo.isActivated() + ", taInfo.isDefaultCard() == " + taCardInfo.isDefaultCard());
            // Only the default card is deactivated: it is removed as the wallet default and its
            // flag cleared before the activation switch is called.
            if (taCardInfo.isDefaultCard()) {
                WalletCardInfoManagerUtil.removeDefaultCard(context);
                taCardInfo.setDefault(false);
                // Set card state as inactive
                CardActivationSwitch cardActivate = new CardActivationSwitch(context);

                // Success only adds a new status update time; on failure the card keeps its old
                // time but is still written back below.
                if (cardActivate.deactivateCard(taCardInfo.getAid())) {
                    taCardInfo.setDefault(false);
                    taCardInfo.setStatusUpdateTime(System.currentTimeMillis());
                    LogC.m(TAG, "[AccessCard] deactivateCard success", false);
                } else {
                    LogC.j(TAG, "[AccessCard] deactivateCard failed", false);
                }

                // The TA update runs whether deactivation succeeded or not, so a failed
                // deactivation can still return true.
                boolean isUpdateSuccess = WalletTaManager.getInstance(
                        context).updateCardInfo(taCardInfo);
                LogC.k(TAG, "[AccessCard] deactivateCard updateCardInfo, " + "isUpdateSuccess == :" + isUpdateSuccess);
                return isUpdateSuccess;
            }
        }
        return true;
    }

    /**
     * The int argument is a string resource id; its text becomes the dialog message.
     */
    public static void showBankCardOutOfNumberDialog(final Context context, int str_limit_transfer_pass) {
        LogC.m(TAG, "[AccessCard]showBankCardOutOfNumberDialog enter", false);
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(
                context);
        // Built non-cancelable with one positive button and a null listener, so the positive
        // button is the only choice offered.
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        hwDialogInterface.setMessage(context.getResources().getString(str_limit_transfer_pass));
        hwDialogInterface.show();
    }

    /**
     * Alias of isAccessCardType with the same literal list.
     */
    public static boolean isAccessCard(String passType) {
        return isAccessCardType(passType);
    }

    /**
     * Access cards issued through the wallet kit: the super, common and blank access card types,
     * the same types BackupRecoveryUtil.isAccessCardClaimed accepts.
     */
    public static boolean isKitPassType(String passType) {
        return TextUtils.equals("hwpass.pass.superaccesscard", passType)
            || TextUtils.equals("hwpass.ac.common", passType)
            || TextUtils.equals("hwpass.ac.blankcard", passType);
    }

    /**
     * Alias of isSupportSuperAccess; it runs the same three gates each call and caches nothing.
     */
    public static boolean isSupportSuperAccessCard(Context context) {
        return isSupportSuperAccess(context);
    }

    /**
     * The lines below are one-line aliases: each passes its arguments unchanged to the core check
     * or action above and adds no logic of its own.
     */
    public static ErrorInfo getAccessErrorInfo(Context context, int resultCode, int cardType) { return createErrorInfo(context, resultCode, cardType); }
    public static void recordPersonalInfoCollect(Context context, int scene, int purpose) { reportCardInfoUsage(context, scene, purpose); }
    public static void recordPersonalInfoCollect(Context context, String scene, String purpose, int sceneResId, int purposeResId) { reportDiscountMemberInfoUsage(context, scene, purpose, sceneResId, purposeResId); }
    /**
     * Issuer ids go through the same pass-type test, so an issuer id matches only if it equals a
     * bike type or has the bike prefix.
     */
    public static boolean isBikeKey(String issuerId) { return isBikeCard(issuerId); }
    public static boolean isBikePassType(String passType) { return isBikeCard(passType); }
    public static boolean isSuperAccessCard(String passType) { return isSuperAccessType(passType); }
    public static boolean isSuperAccessCardPassType(String passType) { return isSuperAccessType(passType); }
    public static boolean isSuperAccessCardIssuer(String issuerId) { return isSuperAccessType(issuerId); }
    public static boolean isHwHouseHold(String passType) { return isHouseholdCard(passType); }
    public static boolean isHwHouseHoldCard(String passType) { return isHouseholdCard(passType); }
    public static boolean isHwHouseholdIssuer(String issuerId) { return isHouseholdCard(issuerId); }
    public static boolean isHomeCard(String passType) { return isHouseholdCard(passType); }
    public static boolean isCommonAccessCard(String passType) { return isAccessCardType(passType); }
    public static boolean isAccessCardIssuer(String issuerId) { return isAccessCardType(issuerId); }
    public static boolean isAccessIssuer(String issuerId) { return isAccessCardType(issuerId); }
    public static boolean isAccessCardGroup(String passGroup) { return isAccessCardType(passGroup); }
    public static boolean isPassAccessCard(String passType) { return isAccessCardType(passType); }
    public static boolean isWhiteCard(String passTypeGroup) { return isAccessCardType(passTypeGroup); }
    public static boolean isWhiteCardType(String passType) { return isAccessCardType(passType); }
    /**
     * Unlike isAccessCardType, only the exact M1 value "t_huawei_mjk_m1" matches.
     */
    public static boolean isM1Card(String issuerId) { return "t_huawei_mjk_m1".equals(issuerId); }
    public static boolean isSpecialAccessCard(String passType) { return isOpenCard(passType); }
    public static boolean isWithoutPass(Context context, List<TACardInfo> taCardInfos) { return isAccessCardWithoutPass(context, taCardInfos); }
    /**
     * Despite the different name, this returns the same result as isWithoutPass for the same list.
     */
    public static boolean getClearState(Context context, List<TACardInfo> taCardInfos) { return isAccessCardWithoutPass(context, taCardInfos); }
    /**
     * Text color and head index both reuse the background color mapping, so for equal inputs they
     * return the same number as getColorIndex.
     */
    public static int getTextColorIndex(String wireCardType, String colorIndex) { return getColorIndex(wireCardType, colorIndex); }
    public static int getHeadIndex(String wireCardType, String colorIndex) { return getColorIndex(wireCardType, colorIndex); }
    public static boolean deactivateCard(Context context, TACardInfo taCardInfo) { return deactivateCurrentCard(context, taCardInfo); }

    // The nullify flows (clear state, nullified cards, without-pass flag) all end in the same report.
    public static void handleClearState(Context context, boolean isWithoutPass) { reportPassesOnDeleteAllCards(context, isWithoutPass); }
    /**
     * Nothing is reported when isWithoutPass is false.
     */
    public static void handleCardsNullified(Context context, boolean isWithoutPass) { reportPassesOnDeleteAllCards(context, isWithoutPass); }
    public static void saveWithoutPassFlag(Context context, boolean isWithoutPass) { reportPassesOnDeleteAllCards(context, isWithoutPass); }
    public static void saveCommunityInfo(Context context, String jsonData, int cardType) { parseCommunityInfo(context, jsonData, cardType); }

    /**
     * Local cards: the access, household and bike cards the wallet writes and keeps itself, as
     * opposed to organization (oversea) passes that are found through their source pass type.
     * The lists hold both pass types and group names (key_*), so groups match as well.
     */
    public static boolean isLocalCard(String passType) {
        // For example "key_bike" matches through isBikeCard and "hwpass.hwhousehold.abc" through
        // the household prefix; null matches none of the three checks.
        return isAccessCardType(passType) || isHouseholdCard(passType) || isBikeCard(passType);
    }

    /**
     * Both aliases give exactly the result of isLocalCard.
     */
    public static boolean isLocalPass(String passType) { return isLocalCard(passType); }
    public static boolean isSpecialPassGroup(String passTypeGroup) { return isLocalCard(passTypeGroup); }

    /** Household keys show the pass merchant name (HousehlodKeyManagementActivity.initPicture). */
    public static boolean isMerchantNameType(String keyType) { return isHouseholdCard(keyType); }

    /** Account-bound access cards issued through the wallet kit. */
    public static boolean isAccountAccessCard(String issuerId) { return isKitPassType(issuerId); }

    /** Blank cards learn (copy) a physical access card. */
    public static boolean isSupportLearn(String passType) {
        return TextUtils.equals("hwpass.ac.blankcard", passType) || TextUtils.equals("t_huawei_mjk_blank", passType);
    }

    /** The access server keeps the create time of the access cards it issues. */
    public static boolean supportsCreateTime(String passType) { return isAccessCardType(passType); }

    /**
     * Cards whose write failure shows the access-card advice: the standard cards (as
     * AnalogAccessCardFragment does), household and bike cards (OpenBikeCardOperator).
     */
    public static boolean isWriteFailedTipIssuer(String issuerId) {
        // Adds two literal keys, "key_parkcard" and "key_stdcar", to the standard, household and
        // bike cards.
        return StandardCardOperator.isStandardCard(issuerId) || isHouseholdCard(issuerId) || isBikeCard(issuerId)
            || TextUtils.equals("key_parkcard", issuerId) || TextUtils.equals("key_stdcar", issuerId);
    }

    /**
     * Class-wide flag that starts false and keeps its value across callers until
     * setShowRecoverView changes it.
     */
    private static boolean showRecoverView = false;

    public static void setShowRecoverView(boolean isShow) { showRecoverView = isShow; }

    public static boolean isShowRecoverView() { return showRecoverView; }

    /** Writes the card status to the card store (TA, and the DB outside TA mode). */
    public static void saveAccessCardInfo(Context context, TACardInfo taCardInfo) {
        // A null card is ignored without logging.
        if (taCardInfo == null) {
            return;
        }
        try {
            // A WalletException is logged by class name only and swallowed, so the caller cannot
            // tell that the status was not stored.
            WalletCardInfoManagerUtil.updateCardStatus(context, taCardInfo.getAid(), taCardInfo.getCardStatus());
        } catch (WalletException e) {
            LogC.e(TAG, "saveAccessCardInfo failed: " + e.getClass().getSimpleName());
        }
    }

    /** Whether one of the cards (as the TA holds it now) is the default card. */
    public static boolean containsDefaultCard(Context context, List<TACardInfo> taCardInfos) {
        // A null list gives false; null entries inside the list are skipped.
        if (taCardInfos == null) {
            return false;
        }
        for (TACardInfo card : taCardInfos) {
            // The default flag is read from the TA's current copy, not from the passed object, so
            // a card removed from the TA no longer counts.
            TACardInfo taCard = card == null ? null : WalletTaManager.getOrInitInstance(context).getCardByAid(card.getAid());
            if (taCard != null && taCard.isDefault()) {
                return true;
            }
        }
        return false;
    }

    /** After the default card was deleted, a new default is chosen from the remaining cards. */
    public static void resetDefaultCard(Context context, boolean containsDefault) {
        // containsDefault should come from containsDefaultCard called while the cards were still
        // in the TA; false leaves the default unchanged.
        if (!containsDefault) {
            return;
        }
        // The new default is picked from the full TA card list as it stands now, with
        // SYN_SOURCE_NONE as the sync source.
        IntelligentSwitchCardUtil.resetDefaultCard(context, WalletTaManager.getOrInitInstance(context).getCardList(),
            IntelligentSwitchCardUtil.SYN_SOURCE_NONE);
    }
}
