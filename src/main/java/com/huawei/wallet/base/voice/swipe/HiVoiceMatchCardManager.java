/*
 * Picks a position in a list of UniCardInfo for a request held in HiVoiceMatchCardInfo, falling
 * back to a given default position. matchCardIndex drives it: handleCardGroup first tries to
 * settle the choice by card group alone, and only when that yields -1 does matchCardDetail rank
 * each card by card type and by how its displayed name compares with the requested name. For cards
 * outside group 4 the displayed name is the issuer's bank name, read through
 * WalletCardInfoDBManager with the stored context, so detail matching can query the database once
 * per card. The search methods use -1 for "not found".
 */
package com.huawei.wallet.base.voice.swipe;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.ArrayList;
import java.util.List;

public class HiVoiceMatchCardManager {
    public static final String TAG = "HiVoiceMatchCardManager";

    /**
     * 操作数据库上下文
     */
    public Context mContext;

    //构造方法
    public HiVoiceMatchCardManager(Context context) {
        // Read only by getBankNameByIssuerId for the database lookup.
        mContext = context;
    }

    /**
     * Resolves an issuer id to the issuer name from the wallet card database; returns null when
     * the id is null or empty, or when the database has no entry for it, so callers must accept a
     * null name.
     */
    public final String getBankNameByIssuerId(String issuerId) {
        LogC.info(TAG, " getBankNameByIssuerId", false);
        IssuerInfoItem issuerInfoItem;
        if (!TextUtils.isEmpty(issuerId)) {
            issuerInfoItem = WalletCardInfoDBManager.getInstance(mContext).getIssuerInfo(issuerId);
        } else {
            LogC.info(TAG, " getBankNameByIssuerId issuerId is empty", true);
            return null;
        }
        if (issuerInfoItem != null) {
            return issuerInfoItem.getName();
        } else {
            LogC.info(TAG, " getBankNameByIssuerId IssuerInfoItem is null", true);
            return null;
        }
    }

    /**
     * 根据已有卡中member下标和member,找到一个相等的member
     *
     * @param matchCardInfoGroupType 匹配到的卡组
     * @param uniCardInfos           已有卡
     * @param defaultCardIndex       默认卡下标
     * @return int
     */
    public final int findCardGroupIndex(int matchCardInfoGroupType, List<UniCardInfo> uniCardInfos, int defaultCardIndex) {
        // Only a match at exactly defaultCardIndex counts, so the result is either
        // defaultCardIndex or -1: with group 2, card groups [1, 2, 2] and default 2 it returns 2,
        // but with default 0 it returns -1 even though cards 1 and 2 match. A null or empty list,
        // or a default outside the list, gives -1.
        if (uniCardInfos != null && uniCardInfos.size() > 0) {
            for (int i = 0; i < uniCardInfos.size(); i++) {
                if (matchCardInfoGroupType == uniCardInfos.get(i).getCardGroup() && i == defaultCardIndex) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 按优先级找出不是默认的位置的其他位置
     *
     * @param indexTemp1s 其他位置1
     * @param indexTemp2s 其他位置2
     * @param indexTemp3s 其他位置3
     * @param indexTemp4s 其他位置4
     * @return int
     */
    public final int getOtherIndex(List<Integer> indexTemp1s, List<Integer> indexTemp2s, List<Integer> indexTemp3s, List<Integer> indexTemp4s) {
        // Only the first entry of each list matters and an empty list maps to -1; all four lists
        // must be non-null since size() is read directly.
        int indexTemp1 = indexTemp1s.size() > 0 ? indexTemp1s.get(0) : -1;
        int indexTemp2 = indexTemp2s.size() > 0 ? indexTemp2s.get(0) : -1;
        int indexTemp3 = indexTemp3s.size() > 0 ? indexTemp3s.get(0) : -1;
        int indexTemp4 = indexTemp4s.size() > 0 ? indexTemp4s.get(0) : -1;

        LogC.info(TAG, " getOtherIndex : [indexTemp1, indexTemp2, indexTemp3, indexTemp4, indexTemp5] : ["
                + indexTemp1 + "," + indexTemp2 + "," + indexTemp3 + "," + indexTemp4 + "]", false);

        // Lists are checked in argument order, so an earlier list with any entry wins, e.g. ([],
        // [3, 5], [0], []) returns 3.
        if (indexTemp1 != -1) {
            return indexTemp1;
        } else if (indexTemp2 != -1) {
            return indexTemp2;
        } else if (indexTemp3 != -1) {
            return indexTemp3;
        } else if (indexTemp4 != -1) {
            return indexTemp4;
        } else {
            return -1;
        }

    }

    /**
     * 不考虑默认卡和当前卡的优先级,根据已有卡中member和member,找到一个相等的member
     **/
    public final int findRecentCardGroupIndex(int matchCardInfoGroupType, List<UniCardInfo> uniCardInfos) {
        // First card whose group equals the requested one, ignoring the default position; a null
        // or empty list gives -1.
        if (uniCardInfos != null && uniCardInfos.size() > 0) {
            for (int i = 0; i < uniCardInfos.size(); i++) {
                if (matchCardInfoGroupType == uniCardInfos.get(i).getCardGroup()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取当前需要匹配卡的名称
     */
    public final String getTargetCardCompany(UniCardInfo uniCardInfo, String issuerId) {
        LogC.info(TAG, "getTargetCardCompany start ", false);
        // Cards in group 4 are named by their card number instead of an issuer name; any other
        // card, including a null one, falls through to the database lookup, which may return null.
        if (uniCardInfo != null && uniCardInfo.getCardGroup() == 4) {
            LogC.info(TAG, "getTargetCardCompany start getCardNum", false);
            return uniCardInfo.getCardNum();
        } else {
            LogC.info(TAG, "getTargetCardCompany start getBankNameByIssuerId", false);
        }
        return getBankNameByIssuerId(issuerId);
    }

    /**
     * Returns a final position when the card group alone decides, or -1 to send matchCardIndex on
     * to detail matching. With request group 3 and card groups [1, 3, 3]: default 0 gives 1, the
     * first matching card; default 1 gives -1, since the default card already matches; a group no
     * card has gives defaultCardIndex itself.
     */
    public final int handleCardGroup(int matchCardInfoGroupType, int defaultCardIndex, List<UniCardInfo> uniCardInfos) {
        //找不到卡组或者卡组变量的值错误
        if (matchCardInfoGroupType == -1) {
            return -1;
        }
        //优先找卡组是默认卡的位置
        int indexCardGroupDefault = findCardGroupIndex(matchCardInfoGroupType, uniCardInfos, defaultCardIndex);
        //不看默认卡,找到匹配card group的索引
        int indexCardGroupRecent = findRecentCardGroupIndex(matchCardInfoGroupType, uniCardInfos);

        LogC.info(TAG, " handleCardGroup [cardGroupType,indexDefault,indexRecent] : [" + matchCardInfoGroupType
                + "," + indexCardGroupDefault + "," + indexCardGroupRecent + "]", false);

        //卡组匹配到默认卡时，不按卡组返回，继续按卡详情匹配
        if (indexCardGroupDefault != -1) {
            return -1;
        } else if (indexCardGroupRecent != -1) {
            return indexCardGroupRecent;
        } else {
            LogC.info(TAG, " handleCardGroup defaultCardIndex : " + defaultCardIndex, false);
            // Unless the default is -1, matchCardIndex returns this at once and no detail matching
            // runs.
            return defaultCardIndex;
        }
    }

    public final boolean containsText(String targetCardCompany, String subTargetCardCompany) {
        // The card's name must contain the requested text, not the reverse, so "ABC Card" matches
        // a request for "ABC" but not the other way round.
        if (TextUtils.isEmpty(targetCardCompany) || TextUtils.isEmpty(subTargetCardCompany)) {
            return false;
        } else {
            return targetCardCompany.contains(subTargetCardCompany);
        }
    }

    public final boolean equalsText(String targetCardCompany, String subTargetCardCompany) {
        // Only the card's name is checked for emptiness; a null requested name makes equals return
        // false.
        if (!TextUtils.isEmpty(targetCardCompany)) {
            return targetCardCompany.equals(subTargetCardCompany);
        } else {
            return false;
        }
    }

    /**
     * 匹配卡
     *
     * @param cardSupportType 卡类型
     * @param subTargetCardCompany 命令
     * @param uniCardInfos 已有卡
     * @param defaultCardIndex 默认卡位置
     * @return int
     */
    public final int matchCardDetail(int cardSupportType, String subTargetCardCompany, List<UniCardInfo> uniCardInfos, int defaultCardIndex) {
        LogC.info(TAG, " match begin  , cardSupportType is "
                        + cardSupportType + ",cardProductName is " + subTargetCardCompany
                , false);

        int addPosition;
        int index = -1;

        //部分满足指令的索引
        List<Integer> indexTemp1s = new ArrayList<>();
        List<Integer> indexTemp2s = new ArrayList<>();
        List<Integer> indexTemp3s = new ArrayList<>();
        List<Integer> indexTemp4s = new ArrayList<>();
        List<Integer> indexTemp5s = new ArrayList<>();

        //在所有卡中循环遍历,判断每张卡
        for (int i = 0; i < uniCardInfos.size(); i++) {
            // Each card lands in at most one bucket, tried from strongest to weakest: same type
            // with equal name, same type with name containing the request, other type with equal
            // name, other type containing it, then same type with no name match. Cards of another
            // type with no name match are left out.
            int cardType = uniCardInfos.get(i).getCardType();
            String bankIssuerID = uniCardInfos.get(i).getBankIssuerID();
            //获取卡名称
            String targetCardCompany = getTargetCardCompany(uniCardInfos.get(i), bankIssuerID);

            //当达到此优先级,则证明匹配成功
            if (cardType == cardSupportType && equalsText(targetCardCompany, subTargetCardCompany)) {
                indexTemp1s.add(i);
                // addPosition only feeds the log message.
                addPosition = indexTemp1s.size();
                LogC.info(TAG, "matchCardIndex match cardType == cardSupportType isEquals" +
                                " indexs.size # addPosition : " + addPosition + " # " + i
                        , false);
            } else if (cardType == cardSupportType && containsText(targetCardCompany, subTargetCardCompany)) {
                indexTemp2s.add(i);
                addPosition = indexTemp2s.size();
                LogC.info(TAG, "matchCardIndex match cardType == cardSupportType isContains" +
                                " indexTemp1s.size # addPosition : " + addPosition + " # " + i
                        , false);
            } else if (cardType != cardSupportType && equalsText(targetCardCompany, subTargetCardCompany)) {
                indexTemp3s.add(i);
                addPosition = indexTemp3s.size();
                LogC.info(TAG, "matchCardIndex match cardType != cardSupportType isEquals" +
                                " indexTemp2s.size # addPosition : " + addPosition + " # " + i
                        , false);
            } else if (cardType != cardSupportType && containsText(targetCardCompany, subTargetCardCompany)) {
                indexTemp4s.add(i);
                addPosition = indexTemp4s.size();
                LogC.info(TAG, "matchCardIndex match cardType != cardSupportType isContains" +
                                " indexTemp3s.size # addPosition : " + addPosition + " # " + i
                        , false);
            } else if (cardType == cardSupportType) {
                indexTemp5s.add(i);
                addPosition = indexTemp5s.size();
                LogC.info(TAG, " matchCardIndex match cardType == cardSupportType" +
                                " indexTemp4s.size # addPosition : " + addPosition + " # " + i
                        , false);
            }
        }
        // Within a bucket the lowest position wins, since only the first entry of each list is
        // read.
        if (indexTemp1s.size() > 0) {
            index = indexTemp1s.get(0);
        }
        LogC.info(TAG, " matchCardIndex end ,index is  " + index, false);
        if (index != -1) {
            LogC.info(TAG, " matchCardIndex return index : " + index, false);
            return index;
        } else {
            //部分满足指令中优先级最高的下标
            int indexTemp = getOtherIndex(indexTemp2s, indexTemp3s, indexTemp4s, indexTemp5s);

            // Example: request type 2 and name "ABC" with cards [type 1 "ABC", type 2 "ABC Card"]
            // puts card 0 in the third bucket and card 1 in the second, so 1 is returned. With
            // every bucket empty, defaultCardIndex is returned as is, even -1.
            if (indexTemp != -1) {
                LogC.info(TAG, " matchCardIndex return indexTemp : " + indexTemp, false);
                return indexTemp;
            } else {
                LogC.info(TAG, " matchCardIndex return defaultCardIndex : " + defaultCardIndex, false);
                return defaultCardIndex;
            }
        }
    }

    /**
     * 匹配当前刷卡类型
     *
     */
    public int matchCardIndex(HiVoiceMatchCardInfo matchCardInfo, int defaultCardIndex, List<UniCardInfo> uniCardInfos) {
        if (null == matchCardInfo) {
            LogC.error(TAG, "matchCardIndex null == matchCardInfo return index -1 ", false);
            return -1;
        } else {
            LogC.info(TAG, "matchCardIndex defaultCardIndex " + defaultCardIndex, false);
        }

        String cardProductName = matchCardInfo.getCardProductName();//指令卡名称/卡号
        int matchCardInfoType = matchCardInfo.getCardSupportType(); //支持卡类型
        int matchCardInfoGroupType = matchCardInfo.getCardGroupType(); //指令卡组

        LogC.info(TAG, "matchCardIndex " + "[cardSupportType,cardGroupType,cardProductName] : ["
                + matchCardInfoType + "," + matchCardInfoGroupType + "," + cardProductName + "]", false);

        // Any result other than -1 ends the search, so the card group outranks type and name.
        int indexCardGroup = handleCardGroup(matchCardInfoGroupType, defaultCardIndex, uniCardInfos);

        LogC.info(TAG, "matchCardIndex indexCardGroup : " + indexCardGroup, false);

        if (indexCardGroup != -1) {
            return indexCardGroup;
        }

        int indexCardDetail = matchCardDetail(matchCardInfoType, cardProductName, uniCardInfos, defaultCardIndex);

        LogC.info(TAG, "matchCardIndex indexCardDetail : " + indexCardDetail, false);

        return indexCardDetail;
    }
}
