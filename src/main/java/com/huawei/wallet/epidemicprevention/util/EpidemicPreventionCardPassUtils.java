/*
 * Helpers for the epidemic prevention (health code) pass, identified by the pass type
 * "hwpass.license.epcard". They build the CardViewBean shown for the pass, and they read a
 * localized title from JSON using a "title" field plus an optional "localized" language list. They
 * also sort card beans so that the newest comes first, using a modify time or a create time, and
 * they trim surplus health-code passes from a list. Other helpers record the card in the TA store,
 * update its operation time and clear its promo card. The bean's orgData is set to a PassInfo by
 * convertToPassInfo, and the comparison and getPassType methods read it back.
 */
package com.huawei.wallet.epidemicprevention.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.epidemicprevention.bean.PassInfo;
import com.huawei.wallet.epidemicprevention.logic.EpidemicPreventionCardDeleteRunnable;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpidemicTaManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EpidemicPreventionCardPassUtils {
    public static final String logTag = "EpidemicPreventionCardPassUtils";

    /**
     * Only the first pass in cards is turned into a bean. A null or empty list gives an empty
     * result.
     */
    public static List<CardViewBean> createCardBeans(Context context, List<IPassData> cards) {
        List<CardViewBean> beans = new ArrayList<>();
        if (!ListUtils.isEmpty(cards)) {
            addEpidemicCard(context, cards.get(0), beans);
        }
        return beans;
    }

    public static void addEpidemicCard(Context context, IPassData mPassData, List<CardViewBean> beans) {
        // Expand passes are skipped, so beans is returned unchanged for them.
        if (WhiteCardUtils.isExpandPass(mPassData)) {
            return;
        }

        CardViewBean cardViewBean = new CardViewBean();
        // Stores a PassInfo as orgData. compareCardBeans and getPassType later depend on this to
        // read times and the pass type.
        cardViewBean.setOrgData(convertToPassInfo(mPassData));
        PassDataInfo passDataInfo = WhiteCardUtils
                .queryPassDataInfo(mPassData.getPassType(), mPassData.getPassId());
        // If no stored PassDataInfo is found, fillCardViewBean leaves the bean untouched, and the
        // fallback name below applies.
        fillCardViewBean(passDataInfo, cardViewBean);
        if (TextUtils.isEmpty(cardViewBean.getCardName())) {
            cardViewBean.setCardName(context.getResources().getString(R.string.swipecard_epidemic_prevention_card));
        }
        // The sub name is always replaced with the resource string, so any "cardSubName" field
        // copied in by fillCardViewBean is discarded.
        cardViewBean.setCardSubName(context.getResources()
                .getString(R.string.swipecard_epidemic_prevention_card_sub_new));
        boolean isDefaultCard = EpHealthCodeUtils.isEpCardDefaultCard(context);
        LogC.info(logTag, "EpCard isDefaultCard check result = " + isDefaultCard);
        cardViewBean.setDefault(isDefaultCard);
        // 601 is the same card type that updateTaCard writes into the TA record.
        cardViewBean.setCardType(601);
        // 设置 logo
        cardViewBean.setLogoImageId(R.drawable.ic_empty_default_epcard_logo);
        cardViewBean.setLocalImageId(R.drawable.ic_card_detail_epcard_bg_png);
        beans.add(cardViewBean);
    }

    /**
     * 从titleJson中解析标题
     * 在titleConfig参数有中英文时，根据语言切换显示文案
     * 无中英文时，直接取该参数内容
     *
     * @param titleJson    title字符串
     * @param defaultTitle 默认文案
     * @return 返回要标题
     */
    public static String parseTitleConfig(String titleJson, String defaultTitle) {
        // A null or empty titleJson returns defaultTitle at once.
        if (StringUtil.isEmpty(titleJson, false)) {
            LogC.errorWithFlag(logTag, "parsesTitleConfig - titleJson is null ", false);
            return defaultTitle;
        }

        LogC.infoWithFlag(logTag, "parsesTitleConfig - titleJson= " + titleJson, false);

        // Starts from an empty PassDataField. If parsing yields null or throws a
        // JsonSyntaxException, control reaches the empty-commonFields check and defaultTitle is
        // returned.
        PassDataField passDataField = new PassDataField();
        try {
            PassDataField parsedField = new Gson().fromJson(titleJson, new MyTitleTypeToken().getType());
            if (parsedField != null) {
                passDataField = parsedField;
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlag(logTag, "parsesTitleConfig parse json failed", false);
        }

        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        if (ListUtils.isEmpty(commonFields)) {
            LogC.errorWithFlag(logTag, "parsesTitleConfig commonFields is empty", false);
            return defaultTitle;
        }

        // The language list comes from the "localized" common field of the same JSON, so the title
        // and its translations travel together.
        List<LanguageInfo> languageInfoList = getLocalizedInfos(passDataField);

        String finalTitle = null;
        // Only the first field whose key is "title" is used. Any later "title" fields are ignored.
        for (PassDataFieldInfo field : commonFields) {
            if ("title".equals(field.getKey())) {
                LogC.infoWithFlag(logTag, "parsesTitleConfig field.getKey = title", false);
                finalTitle = getLocalizedValue(field, languageInfoList);
                break;
            }
        }
        // An empty localized result keeps defaultTitle. For example, a title field with value ""
        // and no matching language entry returns defaultTitle.
        if (!TextUtils.isEmpty(finalTitle)) {
            defaultTitle = finalTitle;
        }
        return defaultTitle;
    }

    /**
     * Parses the first "localized" common field that has a non-empty value as a JSON list of
     * LanguageInfo. If there is no such field, or the JSON does not parse, the empty list created
     * above is returned.
     */
    public static List<LanguageInfo> getLocalizedInfos(PassDataField passDataField) {
        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        List<LanguageInfo> languageInfoList = new ArrayList<>();
        if (commonFields == null || commonFields.size() == 0) {
            return languageInfoList;
        }
        PassDataFieldInfo passDataFieldInfo;
        for (PassDataFieldInfo commonField : commonFields) {
            if (TextUtils.equals(commonField.getKey(), "localized") && !TextUtils.isEmpty(commonField.getValue())) {
                passDataFieldInfo = commonField;
                try {
                    Gson gson = new Gson();
                    languageInfoList = gson.fromJson(passDataFieldInfo.getValue(), new LanguageInfoTypeToken().getType());
                } catch (JsonSyntaxException e) {
                    LogC.errorWithFlag(logTag, "getLocalized JsonSyntaxException", false);
                }
                break;
            }
        }
        return languageInfoList;
    }

    /**
     * Resolves a field's display text. A null field gives "". If there are no language entries or
     * the key is empty, the raw value is returned. Otherwise the first entry with the same key
     * (compared case-insensitively) is chosen if its language equals the full locale tag or,
     * having no "-", contains the current language. If no entry matches, the raw value is
     * returned.
     */
    public static String getLocalizedValue(PassDataFieldInfo passDataFieldInfo, List<LanguageInfo> localizedInfos) {
        if (passDataFieldInfo == null) {
            return "";
        }
        if (localizedInfos == null || localizedInfos.size() == 0 || TextUtils.isEmpty(passDataFieldInfo.getKey())) {
            return passDataFieldInfo.getValue();
        }
        String localeTag = LanguageUtil.getLocaleTag();
        String currentLanguage = Locale.getDefault().getLanguage();
        // Entries are checked in list order and the loop returns on the first hit of either test.
        // For example, with locale "zh-CN" and entries [title/"zh", title/"zh-CN"], the "zh" entry
        // wins because it matches by language first.
        for (LanguageInfo languageInfo : localizedInfos) {
            if (passDataFieldInfo.getKey().equalsIgnoreCase(languageInfo.getKey())
                    && localeTag.equalsIgnoreCase(languageInfo.getLanguage())) {
                return languageInfo.getValue();
            } else if (passDataFieldInfo.getKey().equalsIgnoreCase(languageInfo.getKey()) // 语言不含国家标识时，按语言匹配
                    && !TextUtils.isEmpty(languageInfo.getLanguage())
                    && !languageInfo.getLanguage().contains("-")
                    && languageInfo.getLanguage().contains(currentLanguage)) {
                return languageInfo.getValue();
            }
        }
        return passDataFieldInfo.getValue();
    }

    /**
     * 定义TypeToken<T>类型
     */
    public static class LanguageInfoTypeToken extends TypeToken<List<LanguageInfo>> {
        private LanguageInfoTypeToken() {
        }
    }

    public static class MyTitleTypeToken extends TypeToken<PassDataField> {
        private MyTitleTypeToken() {
        }
    }

    /**
     * True only when both beans are non-null and both carry orgData. compareCardBeans checks this
     * before it casts.
     */
    public static boolean isOrgDataValid(CardViewBean tempBean, CardViewBean cardViewBean) {
        return tempBean != null && tempBean.getOrgData() != null
                && cardViewBean != null && cardViewBean.getOrgData() != null;
    }

    /**
     * Works out a pass's sort time. For epcard passes it uses the modify time if present and
     * otherwise the create time. For other passes it parses the create time. If no usable data is
     * found, orginTime is returned, and a parse failure returns -1.
     */
    public static long getOriginalBeanTime(PassInfo originalInfo, long orginTime, SimpleDateFormat format) {
        PassDataInfo originalPassDataInfo = StringUtil.fromJson(originalInfo.getPassData(), PassDataInfo.class);
        long resultTime = orginTime;
        try {
            if (originalPassDataInfo != null
                    && "hwpass.license.epcard".equals(originalPassDataInfo.getPassTypeIdentifier())) {
                resultTime = getCreateOrModifyTime(originalPassDataInfo, format);
            } else if (originalPassDataInfo != null && !TextUtils.isEmpty(originalPassDataInfo.getCreatePassTime())) {
                resultTime = format.parse(originalPassDataInfo.getCreatePassTime()).getTime();
            } else {
                LogC.infoWithFlag(logTag, " getOriginalBeanTime other", true);
            }
        } catch (ParseException e) {
            LogC.errorWithFlag(logTag, " getOriginalBeanTime ParseException", true);
            return -1L;
        }
        return resultTime;
    }

    /**
     * The comparator used by sortCardBeans. It delegates directly to compareCardBeans.
     */
    public static int compareForSort(CardViewBean tempBean, CardViewBean cardViewBean) {
        return compareCardBeans(tempBean, cardViewBean);
    }

    /**
     * Removes the epcard promo item and sets the "promo card deleted" preference to true, so the
     * removal is remembered across runs.
     */
    public static void clearPromoCardState() {
        PromoCardOperate.deletePromoItem("hwpass.license.epcard");
        UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext())
                .putBoolean("key_epidemic_promo_card_delete_sp", true);
    }

    /**
     * 保留validCount个健康码，多余的删除
     *
     * @param iPassDataList 需要删除的列表
     * @param validCount    需要保留的有效数量
     */
    public static void removeExtraHealthCodePasses(List<IPassData> iPassDataList, int validCount) {
        // 选出所有同一类型健康码
        Map<Integer, IPassData> needCompareMap = new HashMap<>();
        // Collects the positions of epcard passes before anything is removed. Removal later goes
        // by object, so list positions shifting during removal do not matter.
        for (int index = 0; index < iPassDataList.size(); index++) {
            IPassData compareIPassData = iPassDataList.get(index);
            if ("hwpass.license.epcard".equals(compareIPassData.getPassType())) {
                needCompareMap.put(index, compareIPassData);
            }
        }
        LogC.infoWithFlag(logTag, "removeOtherHealthCodePass health size: " + needCompareMap.size() + ", " + validCount,
                false);
        int eachCount = 0;
        for (Map.Entry<Integer, IPassData> indexEntry : needCompareMap.entrySet()) {
            // The first validCount entries in the map's iteration order are kept and every later
            // one is removed. For example, 3 health codes with validCount 1 lose 2, and validCount
            // 0 removes all of them.
            if (eachCount >= validCount) {
                removeHealthCodePass(indexEntry.getValue(), iPassDataList);
            }
            eachCount++;
            LogC.infoWithFlag(logTag, "removeOtherHealthCodePass-eachCount valid data:" + eachCount, false);
        }
    }

    /**
     * Removes the pass from the caller's list at once, then deletes its stored data on a pool
     * thread. The in-memory list is therefore updated before the storage deletion finishes.
     */
    public static void removeHealthCodePass(IPassData deleteIPassData, List<IPassData> iPassDataList) {
        if (deleteIPassData == null) {
            LogC.errorWithFlag(logTag, "removeOtherHealthCodePass-delete item = null", false);
            return;
        }
        LogC.infoWithFlag(logTag, "removeOtherHealthCodePass-delete：" + deleteIPassData.getPassTypeGroup(), false);
        iPassDataList.remove(deleteIPassData);
        // The stored PassDataInfo is looked up before handing off, because the delete runnable
        // works from that record and not from the IPassData.
        PassDataInfo passDataInfo = WhiteCardUtils
                .queryPassDataInfo(deleteIPassData.getPassType(), deleteIPassData.getPassId());
        ThreadPoolFactory.executeByType(10010, "EpidemicPreventionCardPassUtils", // 删除多余证件时用异步
                "removeOtherPass", new EpidemicPreventionCardDeleteRunnable(passDataInfo, null));
    }

    /**
     * Copies the type, id and card name fields from stored pass data into the bean. A null info
     * leaves the bean untouched. Null fields leave only the type and id set.
     */
    public static void fillCardViewBean(PassDataInfo tempPassDataInfo, CardViewBean cardViewBean) {
        if (tempPassDataInfo == null) {
            LogC.errorWithFlag(logTag, "getPassDataFieldValue tempPassDataInfo is null", false);
            return;
        }
        cardViewBean.setCardPassType(tempPassDataInfo.getPassTypeIdentifier());
        cardViewBean.setCardPassId(tempPassDataInfo.getOrganizationPassId());
        PassDataField passDataField = tempPassDataInfo.getFields();
        if (passDataField == null) {
            LogC.errorWithFlag(logTag, "getPassDataFieldValue passDataField is null", false);
            return;
        }
        cardViewBean.setCardName(WhiteCardUtils.getCommonFieldValue(passDataField, "cardName"));
        cardViewBean.setCardSubName(WhiteCardUtils.getCommonFieldValue(passDataField, "cardSubName"));
        // The card number is overwritten only when an organization pass id exists. Otherwise any
        // earlier number stays.
        if (!TextUtils.isEmpty(tempPassDataInfo.getOrganizationPassId())) {
            cardViewBean.setCardNumber(tempPassDataInfo.getOrganizationPassId());
        }
    }

    /**
     * Returns 1 whenever either bean lacks orgData or either orgData is not a PassInfo. Only two
     * PassInfo beans are compared by time.
     */
    public static int compareCardBeans(CardViewBean tempBean, CardViewBean cardViewBean) {
        if (!isOrgDataValid(tempBean, cardViewBean)) {
            return 1;
        }

        if ((tempBean.getOrgData() instanceof PassInfo) && (cardViewBean.getOrgData() instanceof PassInfo)) {
            return comparePassInfoTime((PassInfo) tempBean.getOrgData(), (PassInfo) cardViewBean.getOrgData());
        }
        return 1;
    }

    /**
     * Orders passes so that the newer time comes first. For example, temp time 2000 against card
     * time 1000 returns -1, which places temp ahead; equal times return 0.
     */
    public static int comparePassInfoTime(PassInfo tempInfo, PassInfo cardInfo) {
        // A fresh formatter is built on each call, so no SimpleDateFormat instance is shared
        // between calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PassDataInfo cardInfoPassDataInfo = StringUtil.fromJson(cardInfo.getPassData(), PassDataInfo.class);
        // The temp side defaults to 0 when it has no time and becomes -1 when its time fails to
        // parse, so it sorts after dated passes.
        long tempInfoTime = getOriginalBeanTime(tempInfo, 0L, format);
        long cardInfoTime;
        try {
            if (cardInfoPassDataInfo != null
                    && "hwpass.license.epcard".equals(cardInfoPassDataInfo.getPassTypeIdentifier())) {
                cardInfoTime = getCreateOrModifyTime(cardInfoPassDataInfo, format);
            } else if (cardInfoPassDataInfo != null && !TextUtils.isEmpty(cardInfoPassDataInfo.getCreatePassTime())) {
                cardInfoTime = format.parse(cardInfoPassDataInfo.getCreatePassTime()).getTime();
            } else {
                // A card side without a usable create time counts as 0, the same default the temp
                // side gets.
                cardInfoTime = 0;
                LogC.infoWithFlag(logTag, "compareBeanDate other", true);
            }
        } catch (ParseException e) {
            LogC.errorWithFlag(logTag, " Date Transfer ParseException", true);
            // A parse failure on the card side returns 1, which places temp after it.
            return 1;
        }
        if (tempInfoTime > cardInfoTime) {
            return -1;
        } else if (tempInfoTime == cardInfoTime) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 获取修改时间，无修改时间时取创建时间
     *
     * @return 获取创建或修改的时间
     */
    public static long getCreateOrModifyTime(PassDataInfo cardPassDataInfo, SimpleDateFormat format) {
        String modifyTime = WhiteCardUtils.getCommonFieldByInfoKey(cardPassDataInfo, "modifyTime");
        long cardInfoTime = 0;
        try {
            if (!TextUtils.isEmpty(modifyTime)) {
                cardInfoTime = format.parse(modifyTime).getTime();
            } else {
                cardInfoTime = format.parse(cardPassDataInfo.getCreatePassTime()).getTime();
            }
        } catch (ParseException e) {
            LogC.errorWithFlag(logTag, " Date Transfer ParseException", true);
        }
        return cardInfoTime;
    }

    /**
     * Only IPassDataImpl is converted. Any other IPassData yields an empty PassInfo, which then
     * has no pass data for the time comparison. The pass id fills both passId and cardId, and the
     * type is always set to epcard.
     */
    public static PassInfo convertToPassInfo(IPassData iPassData) {
        if (iPassData instanceof IPassDataImpl) {
            IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassData;
            String iPassDataBlob = iPassDataImpl.getPassData();
            PassInfo passInfo = new PassInfo();
            passInfo.setPassType("hwpass.license.epcard");
            passInfo.setCreatePassTime(iPassDataImpl.getPassDBInfo().getMainInfo().getCreatePassTime());
            passInfo.setSource("HuaweiPayApp");
            passInfo.setPassId(iPassDataImpl.getPassId());
            passInfo.setCardId(iPassDataImpl.getPassId());
            passInfo.setStatus(1);
            passInfo.setPassData(iPassDataBlob);
            return passInfo;
        } else {
            return new PassInfo();
        }
    }

    /**
     * Does nothing if either the type or the id is empty. Otherwise it stamps the pass with the
     * current time through IPassManagerImpl.
     */
    public static void updateOperationTime(String mPassType, String mPassId) {
        if (TextUtils.isEmpty(mPassType) || TextUtils.isEmpty(mPassId)) {
            LogC.infoWithFlag(logTag, "updateOperationTime mPassType or mPassId is empty", false);
            return;
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        int operationTime = (int) System.currentTimeMillis();
        passManager.updateOperationTime(mPassType, mPassId, operationTime);
    }

    /**
     * Builds the TA record for the epidemic card with a fixed issuer, AID, status 40, group type 2
     * and card type 601, marked as not the default card. The user and account come from
     * AccountManager, and both the card name and product name use the same resource string. It
     * returns whether EpidemicTaManager stored the record.
     */
    public static boolean updateTaCard(String taCardId) {
        TACardInfo tacardInfo = new TACardInfo();
        tacardInfo.setIssuerId("issuer_id_epidemic");
        tacardInfo.setAid("A0000003964D343D1052544141435383");
        tacardInfo.setCardId(taCardId);
        tacardInfo.setCardStatus(40);
        tacardInfo.setCardGroupType(2);
        tacardInfo.setDefaultCard(false);
        tacardInfo.setUserId(AccountManager.getInstance().getUserId2());
        tacardInfo.setInstanceAid("A0000003964D343D1052544141435383");
        String accountId = AccountManager.getInstance().getAccountInfo2().getAccountName();
        tacardInfo.setAccountName(accountId);
        tacardInfo.setCardType(601);
        tacardInfo.setUserName(accountId);
        tacardInfo.setPassType("hwpass.license.epcard");
        tacardInfo.setCardName(BaseCommonContext.getContext().getResources().getString(
                com.huawei.wallet.passcommon.R.string.swipecard_epidemic_prevention_card));
        tacardInfo.setProductName(BaseCommonContext.getContext().getResources().getString(
                com.huawei.wallet.passcommon.R.string.swipecard_epidemic_prevention_card));
        tacardInfo.setCreateTime(System.currentTimeMillis());
        boolean ret = EpidemicTaManager.getInstance().addEpidemicCardInfo(tacardInfo);
        LogC.infoWithFlag(logTag, "updateTA end " + ret, false);
        return ret;
    }

    /**
     * Returns "" unless orgData is a PassInfo whose pass data parses into a PassDataInfo. In that
     * case it returns that PassDataInfo's pass type identifier.
     */
    public static String getPassType(CardViewBean cardViewBean) {
        String type = "";
        if (cardViewBean != null && cardViewBean.getOrgData() != null
                && (cardViewBean.getOrgData() instanceof PassInfo)) {
            PassInfo originalPassInfo = (PassInfo) cardViewBean.getOrgData();
            if (originalPassInfo == null) {
                LogC.infoWithFlag(logTag, "getPassType set data mPassInfo is empty", false);
                return "";
            }
            PassDataInfo originalPassDataInfo = StringUtil.fromJson(originalPassInfo.getPassData(), PassDataInfo.class);
            if (originalPassDataInfo != null) {
                type = originalPassDataInfo.getPassTypeIdentifier();
            }
        }
        return type;
    }

    /**
     * Sorts in place, newest first, through compareForSort. A ConcurrentModificationException is
     * caught and only logged, so callers get no signal that sorting failed.
     */
    public static void sortCardBeans(List<CardViewBean> cardBeans) {
        try {
            Collections.sort(cardBeans, (o1, o2) -> {
                return compareForSort(o1, o2);
            });
        } catch (ConcurrentModificationException e) {
            LogC.error(logTag, "sortList ConcurrentModificationException ");
        }
    }
}
