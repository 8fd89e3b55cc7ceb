/*
 * Utilities for the car-key card in the TA card list, plus smart-default-card configuration checks
 * and fixed AID and card-face lookups. getNfcCardInfoList is the main path. It takes the current
 * account's TA cards from getAccountTaCardInfos and looks for the entry with the std car-key
 * productId. If that entry exists and the card database holds NFC pass rows,
 * mergeNfcPassCardsIntoTaList replaces it with one TA entry per pass row.
 * isSupportIntelligentDefaultCard reads the dictionary value first and calls
 * getIntelligentDefaultPassGroups only when that value is empty.
 */
package com.huawei.wallet.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletBaseCloudRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarKeyConstantUtil {
    /**
     * TAG
     */
    public static final String TAG = "CarKeyConstantUtil";

    /**
     * 车钥匙的passType
     */
    public static final String CAR_PASS_TYPE_STDCAR = "hwpass.stdcarkey.std";

    /**
     * 车钥匙的productId
     */
    public static final String CAR_PASS_PROUCT_ID_STDCAR = "key_stdcar";

    /**
     * 比亚迪车钥匙标识
     */
    public static final String SDK_USER_ID_CAR_PRODUCT_ID_BYD = "hwpass.carkey.byd";

    /**
     * 车钥匙的productId
     */
    public static final String CAR_PASS_PROUCT_ID_BYD = "key_car";

    /**
     * 比亚迪车钥匙的AID
     */
    public static final String CAR_PASS_PUBLICKY_ID_BYD = "425944494B425944494B010101020001";

    /**
     * 比亚迪车钥匙的AID
     */
    public static final String CAR_PASS_ENCRYPTKEY_ID_BYD = "A04E7FDB3FDD4FB10E168FD0ACB45E40";

    /**
     * 车钥匙的SE INSTANCE AID
     */
    public static final String CAR_PASS_INSTANCE_AID_BYD = "A00000086849434345444B7631";

    /**
     * 智能切卡配置的字典名
     */
    public static final String IDC_CARLINDEFAULTCARDCONFIG = "IntelligentSwitchCard";

    /**
     * 智能切卡配置的字典项名
     */
    public static final String IDC_CARKEYFROMRISKSDK = "SupportDefaultActivePassTypeGroups";

    /**
     * 比亚迪卡面pic的后缀
     */
    public static final String BYD_BIG_PIC_SUFFIX = "/wallet_pass_pic/0c4d44c293eb8e5b9473e72743e5f5533fd27c83d2d7137e10e2013b1ee4499d.webp";

    /**
     * 将NFC pass车钥匙数据转换为TA卡数据并加入TA卡列表，然后移除原车钥匙TA数据
     * <p>
     * nfcPassCardList:NFC pass车钥匙数据列表
     * taCardList:TA卡数据列表
     * stdCarInfo:TA中的车钥匙数据
     */
    public static void mergeNfcPassCardsIntoTaList(List<NfcPassCardInfoItem> nfcPassCardList,
                                                   List<TACardInfo> taCardList,
                                                   TACardInfo stdCarInfo) {
        // stdCarInfo and nfcPassCardList must be non-null, since both are dereferenced. The list
        // is changed in place, so it must be mutable. For example, with TA list [other, carKey]
        // and two pass rows p1 and p2, the result is [other, p1', p2'] and the log reports size 3.
        for (NfcPassCardInfoItem indenedCard : nfcPassCardList) {
            TACardInfo inTaCard = new TACardInfo();
            // Every converted entry gets the same fixed instance AID as both AID and instance AID,
            // and fixed card type, key type and state. Only the pass id, pass type and status
            // differ per row.
            inTaCard.setAid(CAR_PASS_INSTANCE_AID_BYD);
            inTaCard.setInstanceAid(CAR_PASS_INSTANCE_AID_BYD);
            inTaCard.setCardType(6);
            inTaCard.setKeyType(CAR_PASS_PROUCT_ID_STDCAR);
            inTaCard.setCardState(14);

            inTaCard.setPassId(indenedCard.getPassId());
            inTaCard.setPassType(indenedCard.getPassType());
            inTaCard.setStatus(indenedCard.getStatus());
            // User and token ids come from the original TA entry, so converted entries keep the
            // account that getAccountTaCardInfos filtered on.
            inTaCard.setUserId(stdCarInfo.getUserId());
            inTaCard.setTokenId(stdCarInfo.getTokenId());

            // 原车钥匙为默认卡且passId相同时，转换后的卡也设为默认卡
            if (stdCarInfo.isSelected() && TextUtils.equals(stdCarInfo.getPassId(), indenedCard.getPassId())) {
                LogC.info(TAG, "current passId equals to ta info");
                inTaCard.setSelected(true);
            }
            taCardList.add(inTaCard);
        }
        // The converted entries are appended at the end, so ArrayList.remove(Object) meets the
        // original entry first and removes it. The list then holds one entry per pass row in its
        // place.
        taCardList.remove(stdCarInfo);
        LogC.info(TAG, "convertNfcPassCardInfoToTaInfo, passListItem not empty, allTaCardList size = "
                + taCardList.size());
    }

    /**
     * 过滤出当前账号下的TA卡信息。
     *
     * @param context context
     * @return taCard List
     */
    public static List<TACardInfo> getAccountTaCardInfos(Context context) {
        // Keeps only the cards whose userId equals the logged-in user's id. If the current user id
        // is empty, every card is skipped and the result is an empty ArrayList.
        List<TACardInfo> taCardInfoList = WalletTaManager.getInstance(context).getTaCardInfos();
        if (ListUtils.isEmpty(taCardInfoList)) {
            return Collections.emptyList();
        }

        // A new list is built, so later adds and removes in the merge do not change the list the
        // TA manager returned.
        List<TACardInfo> accountTaCardList = new ArrayList<>();
        String currentUserId = AccountManager.getInstance().getUserId(context);
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (TextUtils.isEmpty(currentUserId) || !currentUserId.equals(taCardInfo.getUserId())) {
                continue;
            }
            accountTaCardList.add(taCardInfo.clone());
        }
        return accountTaCardList;
    }

    /**
     * 查询当前账号的TA卡列表，存在车钥匙TA数据时合并NFC pass车钥匙数据
     */
    public static List<TACardInfo> getNfcCardInfoList() {
        List<TACardInfo> allTaCardList;
        List<NfcPassCardInfoItem> nfcPassCardInfoList;
        TACardInfo taCardInfo;
        Context context = BaseCommonContext.getAppContext();
        // Each early exit returns the immutable Collections.emptyList(). Only the non-empty
        // account list reaches the merge, which mutates it.
        if (context == null) {
            LogC.info(TAG, "getNfcCardInfoList, context is null.");
            return Collections.emptyList();
        }
        if (CommonUtil.isNonPay()) {
            LogC.info(TAG, "getNfcCardInfoList, isNonPayPhoneSupportSwipe.");
            return Collections.emptyList();
        }

        // 当前账号的TA卡列表
        allTaCardList = getAccountTaCardInfos(context);
        if (ListUtils.isEmpty(allTaCardList)) {
            LogC.info(TAG, "getNfcCardInfoList, query TA info is null");
            return Collections.emptyList();
        }

        // 查找车钥匙TA卡数据
        taCardInfo = null;
        // Only the first entry whose productId equals the std car-key id is used. If there is more
        // than one, the later ones stay in the list untouched.
        for (TACardInfo taCard : allTaCardList) {
            if (TextUtils.equals(CAR_PASS_PROUCT_ID_STDCAR, taCard.getProductId())) {
                taCardInfo = taCard;
                break;
            }
        }

        if (taCardInfo == null) {
            LogC.info(TAG, "no icce car key information found in TA or productId is empty");
            return allTaCardList;
        }

        // 从数据库查询NFC pass车钥匙数据
        nfcPassCardInfoList = WalletCardInfoDBManager.getInstance(context).getNfcPassCardInfoList();
        LogC.info(TAG, "getNfcCardInfoList, passListItem size = "
                + (nfcPassCardInfoList == null ? "null" : nfcPassCardInfoList.size()
                + ",allTaCardList size = " + allTaCardList.size()));

        // With no pass rows, the TA list is returned as is, still holding the original car-key
        // entry.
        if (ListUtils.isEmpty(nfcPassCardInfoList)) {
            return allTaCardList;
        }

        // The merge edits allTaCardList in place, so the same list object is returned after it.
        mergeNfcPassCardsIntoTaList(nfcPassCardInfoList, allTaCardList, taCardInfo);
        return allTaCardList;
    }

    /**
     * 应用智能切卡，是否支持切换当前卡
     */
    public static boolean isSupportIntelligentDefaultCard(Context mContext, String passType) {
        String carTypes;
        // 入参为空时不支持
        if (TextUtils.isEmpty(passType) || mContext == null) {
            LogC.info(TAG, "isSupportIntelligentDefaultCard: passGroup is null");
            return false;
        }

        // 支持智能切卡的passType配置
        carTypes = GetDicUtil.getDicDataOrDefault(IDC_CARLINDEFAULTCARDCONFIG, IDC_CARKEYFROMRISKSDK, "");
        if (TextUtils.isEmpty(carTypes)) {
            // 配置为空时查询字典
            LogC.debug("isSupportIntelligentDefaultCard", "get car value Is Null", false);
            // The fallback is a second query for the same dictionary and item names. A null result
            // means unsupported.
            carTypes = getIntelligentDefaultPassGroups(mContext);
            LogC.info(TAG, "isSupportIntelligentDefaultCard: =" + carTypes);
            // The match is a substring test on the whole configured string. A passType supports
            // switching whenever it appears anywhere in that value, for example inside a
            // comma-separated list.
            if (null != carTypes && carTypes.contains(passType)) {
                LogC.info(TAG, "isSupportIntelligentDefaultCard: getCayKeyFromDic support");
                return true;
            }
        } else {
            LogC.info(TAG, "isSupportIntelligentDefaultCard: carTypes=" + carTypes);
            if (carTypes.contains(passType)) {
                LogC.info(TAG, "isSupportIntelligentDefaultCard:  support");
                return true;
            }
        }

        // 默认不支持
        LogC.info(TAG, "isSupportIntelligentDefaultCard: false");
        return false;
    }

    /**
     * 查询支持智能切卡的passType配置
     */
    public static String getIntelligentDefaultPassGroups(Context mContext) {
        String dicName = IDC_CARLINDEFAULTCARDCONFIG;
        String itemName = IDC_CARKEYFROMRISKSDK;
        // The request object only carries the dictionary and item names, which are read straight
        // back into the synchronous lookup. Its result, possibly null, goes to the caller
        // unchanged.
        QueryDicsRequset request = new DefaultQueryDicsRequest();
        request.setDicName(dicName);
        request.setItemName(itemName);
        return GetDicUtil.getDicDataSync(request.getDicName(), request.getItemName());
    }

    public static boolean isBydAid(String aid) {
        // The AID must exactly equal one of the two fixed AIDs. The comparison is case-sensitive
        // and null gives false.
        if (TextUtils.equals(aid, CAR_PASS_PUBLICKY_ID_BYD)
                || TextUtils.equals(aid, CAR_PASS_ENCRYPTKEY_ID_BYD)) {
            return true;
        }
        return false;
    }

    public static String getBydPicPath() {
        // Needs the shared context to be set, since getContext() is dereferenced. The path is the
        // app's files directory plus the fixed suffix.
        String bydBigPicPath = BaseCommonContext.getInstance().getContext().getFilesDir().getPath()
                + BYD_BIG_PIC_SUFFIX;
        File file = new File(bydBigPicPath);
        // Falls back to the cloud image URL when the downloaded picture is not yet on disk.
        if (file.exists()) {
            LogC.info(TAG, "getBydPic: local image");
            return bydBigPicPath;
        } else {
            LogC.info(TAG, "getBydPic: not local image");
            return WalletBaseCloudRes.BIYADI_BACK_UP_IMAGE_URL;
        }
    }

    // Car key instances are installed under the car key applet's AID.
    public static boolean isCarKeyAid(String aid) {
        // The AID is upper-cased before a prefix test, so lower-case input and instance AIDs with
        // extra trailing bytes both match. Null gives false.
        return aid != null && aid.toUpperCase(java.util.Locale.ROOT).startsWith(CAR_PASS_INSTANCE_AID_BYD);
    }
}
