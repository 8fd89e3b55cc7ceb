/*
 * Decides whether a transport card about to be opened clashes with cards already present, and
 * keeps the supported-card list in step with the cards the TA reports. addTaOnlyCards merges TA
 * cards of group type 11 into the list. checkCardConflictWithList then runs an AID check
 * (isCardAidConflict) and an issuer check (checkIssuerConflict). The issuer check first looks for
 * a same-AID card of another issuer (hasConflictingIssuer), then for named conflict groups built
 * from the list (getConflictGroups, getConflictGroupsForIssuer, hasConflictInGroups). A clash
 * found by the issuer check stores the other issuer in the static conflictIssuerItem, which
 * callers read back through getConflictIssuerItem.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreOpenCardConditionCheckUtil {
    public static final String TAG = "PreOpenCardConditionCheckUtil";
    /**
     * Issuer type that puts an issuer into the allUnion conflict group in hasConflictInGroups; it
     * is compared with equals, so an Integer issuer type of 2 matches.
     */
    public static final Integer unionCardFlag = 2;
    /**
     * Static, so it is shared by every caller and holds only the outcome of the most recent check.
     * checkCardConflictWithList and hasOpenedConflictCard reset it to null before checking; it can
     * also be null after a conflict if the database has no issuer info for the other card.
     */
    public static IssuerInfoItem conflictIssuerItem;

    public static IssuerInfoItem getConflictIssueInfoItem() {
        return getConflictIssuerItem();
    }

    /**
     * Only a non-null issuer with open-card mode 4 qualifies; anything else leaves the list
     * unchanged. The list is not searched for an existing t_yct_yct entry, so calling this twice
     * inserts the entry twice.
     */
    public static void addReaderModeYctIssuer(Context context, IssuerInfoItem issuerInfoItem, List<String> list) {
        // Reader-mode issuers also offer the YCT card first, unless its issuer status is 3
        if (!(issuerInfoItem == null || 4 != issuerInfoItem.getOpenCardMode())) {
            IssuerInfoItem yctIssuer = Router.getCardAndIssuerInfoCache(context).getCachedIssuerInfo("t_yct_yct");
            if (yctIssuer != null && 3 != yctIssuer.getIssuerStatusInfo()) {
                list.add(0, "t_yct_yct");
                LogC.info("PreOpenCardConditionCheckUtil", "addReaderModeCardOfYct add yct issuerId ");
            }
        }
    }

    /**
     * Delegates to addTaOnlyCards, which obtains its own context from BaseCommonContext.
     */
    public static void updateSupportedCardList(Context context, List<SupportedTrafficCardListItem> list) {
        addTaOnlyCards(list);
    }

    /**
     * Mutates the list in place. Each item whose issuer id matches a TA card of group type 11
     * takes that card's status. Each such TA card whose issuer is absent from the list is appended
     * as a new item built from the issuer database. An empty list, or one in which no item has an
     * issuer id, is left untouched even if the TA holds cards. Example: list [A] and TA cards A
     * (status 2) and B → A gets status 2, and an item for B is appended if B's issuer info exists.
     */
    public static void addTaOnlyCards(List<SupportedTrafficCardListItem> list) {
        if (!ListUtils.isEmpty(list)) {
            // The map is keyed by issuer id, so a later item with the same issuer id replaces an
            // earlier one, and only that last duplicate receives the TA status.
            Map hashMap = new HashMap();
            for (SupportedTrafficCardListItem supportedTrafficCardListItem : list) {
                if (!(supportedTrafficCardListItem == null || com.huawei.wallet.utils.StringUtil.isNullOrEmpty(supportedTrafficCardListItem.getIssuerId()))) {
                    hashMap.put(supportedTrafficCardListItem.getIssuerId(), supportedTrafficCardListItem);
                }
            }
            if (!hashMap.isEmpty()) {
                Context context = BaseCommonContext.getContext();
                ArrayList cardList = WalletTaManager.getOrInitInstance(context).getCardList();
                if (!ListUtils.isEmpty(cardList)) {
                    Iterator it = cardList.iterator();
                    while (it.hasNext()) {
                        BaseCardInfo baseCardInfo = (TACardInfo) it.next();
                        if (baseCardInfo != null && 11 == baseCardInfo.getCardGroupType()) {
                            String issuerId = baseCardInfo.getIssuerId();
                            SupportedTrafficCardListItem supportedTrafficCardListItem2 = (SupportedTrafficCardListItem) hashMap.get(issuerId);
                            if (supportedTrafficCardListItem2 != null) {
                                supportedTrafficCardListItem2.setStatus(baseCardInfo.getCardStatus());
                            } else {
                                // Card exists in the TA but not in the supported list: build an item from the issuer info
                                IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
                                if (issuerInfo != null) {
                                    List appInfoList = issuerInfo.getAppInfos();
                                    // The app id comes from the first app info; with no app infos
                                    // the item is built with a null app id.
                                    String appId = ListUtils.isEmpty(appInfoList) ? null : ((AppInfo) appInfoList.get(0)).getAppId();
                                    // groupIssuerId is passed in two argument positions, and the
                                    // sort order is passed as its string form, or null when it is
                                    // absent.
                                    supportedTrafficCardListItem2 = SupportedTrafficCardListItem.build(null, issuerInfo.getName(), baseCardInfo.getCardStatus(), issuerInfo.getGroupIssuerId(), issuerInfo.getGroupIssuerId(), issuerInfo.getIconUrl(), issuerInfo.getAid(), issuerInfo.getMode(), issuerInfo.getBuildingStandard(), issuerInfo.getSupportVersion(), appId, issuerInfo.getCardCategory(), java.util.Objects.toString(issuerInfo.getSortOrder(), null), issuerInfo.getIssuerType());
                                    supportedTrafficCardListItem2.setCardConflictGroup(BusCardCommonUtil.getCardConflictGroup(context, issuerInfo));
                                    supportedTrafficCardListItem2.setIssuerGroup(BusCardCommonUtil.getGroupName(issuerInfo));
                                    LogC.info("PreOpenCardConditionCheckUtil", "addTaButNotExistSupportListCards add card issuerId : " + supportedTrafficCardListItem2.getIssuerId());
                                    // The new item is not put into the map, so a second TA card
                                    // with the same issuer id appends a second item.
                                    list.add(supportedTrafficCardListItem2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null context or an empty list returns without adding anything, so an empty list never
     * gains the t_yct_yct item.
     */
    public static void addYctToSupportedList(Context context, List<SupportedTrafficCardListItem> list) {
        if (context == null || ListUtils.isEmpty(list)) {
            LogC.info("PreOpenCardConditionCheckUtil", "addYctToSupportedTrafficCardListItemList context  or list is null ");
            return;
        }
        for (SupportedTrafficCardListItem supportedTrafficCardListItem : list) {
            // Every list item must be non-null here, because getIssuerId is called without a
            // check; one match ends the method without adding.
            if (TextUtils.equals("t_yct_yct", supportedTrafficCardListItem.getIssuerId())) {
                return;
            }
        }
        LogC.info("PreOpenCardConditionCheckUtil", "addYctToSupportedTrafficCardListItemList need add yct ");
        list.add(BusCardCommonUtil.buildSupportedTrafficCardItem(context, "t_yct_yct"));
    }

    /**
     * Returns true when the issuer is of card type five and the TA holds a card on the same AID
     * under a different issuer id; that card's issuer is then stored in conflictIssuerItem.
     * Example: issuer X on AID P with a TA card on P belonging to Y → true, with conflict Y. If
     * that TA card belongs to X itself → false. Issuers that are not type five return false
     * without querying the TA.
     */
    public static boolean hasConflictingIssuer(Context mContext, String str) {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(mContext).getIssuerInfo(str);
        if (!IssuerInfoUtils.isCardTypeFive(issuerInfo)) {
            return false;
        }
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(mContext).getCardByAid(issuerInfo.getAid());
        if (cardInfo == null || TextUtils.equals(str, cardInfo.getIssuerId())) {
            return false;
        }
        conflictIssuerItem = WalletCardInfoDBManager.getInstance(mContext).getIssuerInfo(cardInfo.getIssuerId());
        return true;
    }

    /**
     * Looks up the TA card by str2 and reports whether it belongs to issuer str. A missing card, a
     * card with no issuer id, or a card whose status CardControlUtil treats as group KA all count
     * as no match.
     */
    public static boolean isCardIssuerMatch(Context mContext, String str, String str2) {
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(mContext).queryCardInfo(str2);
        if (cardInfo == null || CardControlUtil.isTypeGroupKa(cardInfo.getCardStatus()) || cardInfo.getIssuerId() == null) {
            return false;
        }
        return cardInfo.getIssuerId().equals(str);
    }

    /**
     * Returns a new list of the status entries that belong to the item; the input list is not
     * changed. Without an issuer group, an entry matches on an equal issuer id, or when both
     * issuers are card type three. With an issuer group, the item's issuer id is matched against
     * each entry's cached group issuer id. The item and its issuer id must be non-null.
     */
    public static List<CardStatusItem> filterCardStatusList(Context mContext, List<CardStatusItem> list, SupportedTrafficCardListItem supportedTrafficCardListItem) {
        List<CardStatusItem> arrayList = new ArrayList();
        boolean bothTypeThree;
        if (com.huawei.wallet.utils.StringUtil.isEmpty(supportedTrafficCardListItem.getIssuerGroup(), true)) {
            for (CardStatusItem cardStatusItem : list) {
                if (cardStatusItem != null) {
                    bothTypeThree = IssuerInfoUtils.isCardTypeThreeById(mContext, supportedTrafficCardListItem.getIssuerId()) && IssuerInfoUtils.isCardTypeThreeById(mContext, cardStatusItem.getIssuerId());
                    if (supportedTrafficCardListItem.getIssuerId().equals(cardStatusItem.getIssuerId()) || bothTypeThree) {
                        arrayList.add(cardStatusItem);
                    }
                }
            }
        } else {
            for (CardStatusItem cardStatusItem2 : list) {
                IssuerInfoItem cachedIssuerInfo = Router.getCardAndIssuerInfoCache(mContext).getCachedIssuerInfo(cardStatusItem2.getIssuerId());
                // An entry whose issuer is not in the cache gets a null group id and is therefore
                // dropped.
                String groupIssuerId = cachedIssuerInfo == null ? null : cachedIssuerInfo.getGroupIssuerId();
                if (supportedTrafficCardListItem.getIssuerId().equals(groupIssuerId)) {
                    arrayList.add(cardStatusItem2);
                }
            }
        }
        return arrayList;
    }

    /**
     * Inverts the list into a map from conflict group name to the issuer ids in that group; one
     * item's cardConflictGroup may name several groups separated by '|'. Example: A with "g1|g2"
     * and B with "g2" give {g1=[A], g2=[A, B]}. Items without an issuer id or a group are skipped,
     * and the skip is reported. A null or empty list returns null rather than an empty map.
     */
    public static Map<String, Set<String>> getConflictGroups(List<SupportedTrafficCardListItem> list) {
        if (list == null || list.isEmpty()) {
            BaseHianalyticsUtil.reportDescription("environment", 2, "getConflictGroups issueItems is empty");
            return null;
        }
        Map<String, Set<String>> hashMap = new HashMap();
        for (SupportedTrafficCardListItem supportedTrafficCardListItem : list) {
            Set hashSet;
            String issuerId = supportedTrafficCardListItem.getIssuerId();
            if (com.huawei.wallet.utils.StringUtil.isEmpty(issuerId, true)) {
                BaseHianalyticsUtil.reportDescription("environment", 2, "getConflictGroups oneIssueId is null");
            } else {
                String cardConflictGroup = supportedTrafficCardListItem.getCardConflictGroup();
                if (!com.huawei.wallet.utils.StringUtil.isEmpty(cardConflictGroup, true)) {
                    BaseHianalyticsUtil.reportDescription("environment", 2, "conflictGroupName is " + cardConflictGroup);
                    // split takes a regular expression, so the pipe is escaped to split on the
                    // literal character.
                    for (String str : cardConflictGroup.split("\\|")) {
                        if (hashMap.containsKey(str)) {
                            hashSet = (Set) hashMap.get(str);
                        } else {
                            hashSet = new HashSet();
                        }
                        hashSet.add(issuerId);
                        hashMap.put(str, hashSet);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Narrows the group map to the groups of issuer str, reading those groups from the issuer
     * database rather than from the map. Returns null for a null issuer, a null or empty map, or
     * an issuer with no groups. The returned sets are the same objects as in the input map. A
     * group missing from the map is kept with a null set. Example: issuer in "g2" with the map
     * from getConflictGroups above → {g2=[A, B]}.
     */
    public static Map<String, Set<String>> getConflictGroupsForIssuer(Context context, Map<String, Set<String>> map, String str) {
        Map<String, Set<String>> hashMap = new HashMap();
        if (str == null) {
            return null;
        }
        String str2 = BusCardCommonUtil.getCardConflictGroup(context, WalletCardInfoDBManager.getInstance(context).getIssuerInfo(str));
        if (map == null || map.size() <= 0 || com.huawei.wallet.utils.StringUtil.isEmpty(str2, true)) {
            return null;
        }
        for (String groupName : str2.split("\\|")) {
            hashMap.put(groupName, (Set) map.get(groupName));
        }
        return hashMap;
    }

    public static IssuerInfoItem getConflictIssuerItem() {
        return conflictIssuerItem;
    }

    /** Brings the supported list in line with the TA cards (as updateSupportedCardList). */
    public static void setSupportedCardList(List<SupportedTrafficCardListItem> list) {
        addTaOnlyCards(list);
    }

    /**
     * checkIssuerConflict for an issuer id when the opening card's item may be missing: true when
     * an opened card conflicts with issuerId (openIssuerId wins when it is "t_fdw_shanghai"); the
     * conflicting issuer is kept in conflictIssuerItem.
     */
    public static boolean hasOpenedConflictCard(Context context, List<SupportedTrafficCardListItem> list, SupportedTrafficCardListItem item, String issuerId, String openIssuerId) {
        // Cleared first so that a false result leaves no issuer from an earlier check.
        conflictIssuerItem = null;
        if (item != null) {
            // With an item present the full check runs, including the TA merge and the AID check,
            // and the issuerId argument is not used.
            return checkCardConflictWithList(context, list, item, openIssuerId, false);
        }
        String openId = "t_fdw_shanghai".equals(openIssuerId) ? openIssuerId : issuerId;
        if (openId == null) {
            return false;
        }
        // Without an item there is no TA merge and no AID check, only the same-AID issuer check
        // and the group check on the list as given.
        if (hasConflictingIssuer(context, openId)) {
            return true;
        }
        Map<String, Set<String>> conflictGroups = getConflictGroupsForIssuer(context,
                getConflictGroups(list), openId);
        return conflictGroups != null && !conflictGroups.isEmpty() && hasConflictInGroups(context, openId, conflictGroups);
    }

    public static boolean checkCardConflict(Context context, ArrayList<SupportedTrafficCardListItem> list, SupportedTrafficCardListItem supportedTrafficCardListItem, boolean z) {
        return checkCardConflictWithList(context, list, supportedTrafficCardListItem, null, z);
    }

    public static boolean checkCardConflictWithList(Context context, List<SupportedTrafficCardListItem> list, SupportedTrafficCardListItem supportedTrafficCardListItem, String str, boolean z) {
        conflictIssuerItem = null;
        // When z is false, the TA merge runs on a copy, so the caller's list keeps its original
        // items. When z is true, the caller's list is extended in place and used for both checks.
        List arrayList = z ? null : new ArrayList(list);
        if (z) {
            addTaOnlyCards(list);
        } else {
            addTaOnlyCards(arrayList);
        }
        // A clash found here returns true without setting conflictIssuerItem, so it stays null.
        if (isCardAidConflict(z ? list : arrayList, supportedTrafficCardListItem)) {
            return true;
        }
        if (z) {
            arrayList = list;
        }
        return checkIssuerConflict(context, arrayList, supportedTrafficCardListItem, null, str);
    }

    /**
     * Detects the clash between the card with AID A00000000386980701 and cards of building
     * standard 1: an open card of one kind blocks opening a card of the other. An item counts as
     * open when it is non-null and its status is not 0. Example: the list holds a
     * building-standard-1 item with status 2, and the opening item has that AID → true. A null
     * opening item returns false.
     */
    public static boolean isCardAidConflict(List<SupportedTrafficCardListItem> list, SupportedTrafficCardListItem supportedTrafficCardListItem) {
        boolean z = false;
        boolean z2 = false;
        for (SupportedTrafficCardListItem supportedTrafficCardListItem2 : list) {
            if (!(supportedTrafficCardListItem2 == null || supportedTrafficCardListItem2.getStatus() == 0)) {
                // An item with that AID counts only toward the first flag, even if its building
                // standard is also 1.
                if ("A00000000386980701".equals(supportedTrafficCardListItem2.getAid())) {
                    z = true;
                } else if (supportedTrafficCardListItem2.getBuildingStandard() == 1) {
                    z2 = true;
                }
            }
        }
        LogC.info("PreOpenCardConditionCheckUtil", "isCardAidConflict isFMCardOpen : " + z + " isBuildStardardCardOpen: " + z2);
        if (supportedTrafficCardListItem == null) {
            return false;
        }
        LogC.info("PreOpenCardConditionCheckUtil", "isCardAidConflict opening card issuerId : " + supportedTrafficCardListItem.getIssuerId());
        if ("A00000000386980701".equals(supportedTrafficCardListItem.getAid())) {
            if (z2) {
                return true;
            }
        } else if (supportedTrafficCardListItem.getBuildingStandard() == 1 && z) {
            return true;
        }
        return false;
    }

    /**
     * Checks each TA card that has a status other than 0, card type 2 and issuer info in the
     * database against every group of the opening issuer str. The allCards group conflicts with
     * any such card. allUnion conflicts with cards whose issuer type is 2. Any other group
     * conflicts when its set contains the card's issuer id. The first hit stores that issuer and
     * returns true.
     */
    public static boolean hasConflictInGroups(Context context, String str, Map<String, Set<String>> map) {
        ArrayList<TACardInfo> cardList = WalletTaManager.getOrInitInstance(context).getCardList();
        if (cardList != null) {
            for (TACardInfo cardInfo : cardList) {
                if (cardInfo != null) {
                    if (cardInfo.getCardStatus() != 0) {
                        if (cardInfo.getCardType() == 2) {
                            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(cardInfo.getIssuerId());
                            if (issuerInfo != null) {
                                for (Map.Entry<String, Set<String>> entry : map.entrySet()) {
                                    String str2 = entry.getKey();
                                    // allCards is tested before the set is read, so it applies
                                    // even when getConflictGroupsForIssuer left that group's set
                                    // null.
                                    if ("allCards".equals(str2)) {
                                        conflictIssuerItem = issuerInfo;
                                        return true;
                                    }
                                    boolean isAllUnionGroup = "allUnion".equals(str2);
                                    Set<String> issuerIds = entry.getValue();
                                    if (issuerIds == null) {
                                        continue;
                                    }
                                    // Removes the opening issuer from the set in place so that its
                                    // own card is not reported. The set is shared with the map
                                    // from getConflictGroups, so that map loses str as well.
                                    issuerIds.remove(str);
                                    if (isAllUnionGroup && unionCardFlag.equals(issuerInfo.getIssuerType())) {
                                        conflictIssuerItem = issuerInfo;
                                        return true;
                                    } else if (cardInfo.getIssuerId() != null && issuerIds.contains(cardInfo.getIssuerId())) {
                                        conflictIssuerItem = issuerInfo;
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The opening issuer id is the item's issuer id, or str when the item has none. Example: item
     * issuer X with str2 "t_fdw_shanghai" → "t_fdw_shanghai" is checked; with any other str2 → X
     * is checked. This method does not reset conflictIssuerItem itself.
     */
    public static boolean checkIssuerConflict(Context context, List<SupportedTrafficCardListItem> list, SupportedTrafficCardListItem supportedTrafficCardListItem, String str, String str2) {
        if (supportedTrafficCardListItem == null) {
            BaseHianalyticsUtil.reportDescription("environment", 2, "isCardAidConflict buscardInfo is null");
            return false;
        }
        if (supportedTrafficCardListItem.getIssuerId() != null) {
            str = supportedTrafficCardListItem.getIssuerId();
        }
        // Only "t_fdw_shanghai" overrides the issuer of the opening card
        if (!"t_fdw_shanghai".equals(str2)) {
            str2 = str;
        }
        if (str2 == null) {
            BaseHianalyticsUtil.reportDescription("environment", 2, "isCardAidConflict openIssueId is null");
            return false;
        }
        String str3 = str2;
        if (hasConflictingIssuer(context, str3)) {
            return true;
        }
        // Both maps are rebuilt on each call, so the in-place removal in hasConflictInGroups
        // affects only this check.
        Map<String, Set<String>> conflictGroups = getConflictGroups(list);
        conflictGroups = getConflictGroupsForIssuer(context, conflictGroups, str3);
        if (conflictGroups != null && !conflictGroups.isEmpty()) {
            return hasConflictInGroups(context, str3, conflictGroups);
        }
        BaseHianalyticsUtil.reportDescription("environment", 2, "isCardAidConflict conflictGroups is empty");
        return false;
    }

    /**
     * Copies into the item the status of the TA card on the item's AID, but only when that card
     * belongs to the same issuer; otherwise the item's status is left as it is.
     */
    public static void syncCardStatusFromTa(Context context, SupportedTrafficCardListItem supportedTrafficCardListItem) {
        if (supportedTrafficCardListItem != null) {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(supportedTrafficCardListItem.getAid());
            if (cardInfo != null && TextUtils.equals(cardInfo.getIssuerId(), supportedTrafficCardListItem.getIssuerId())) {
                supportedTrafficCardListItem.setStatus(cardInfo.getCardStatus());
            }
        }
    }
}
