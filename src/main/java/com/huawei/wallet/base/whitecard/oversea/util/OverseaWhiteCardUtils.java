/*
 * Static helpers that classify a wallet pass as an oversea white card, a JWE white card, an
 * amber-house pass or an active card, and read related values. Most of them look the pass up by
 * type and id in the local pass database, parse its passData JSON with Gson into PassDataInfo and
 * test the LinkDevicePass nfcType. Activation is checked against the TA card record and the AFL
 * file instead. passTypeGroupCache is the only shared state: a static map filled by
 * getPassTypeGroup.
 */
package com.huawei.wallet.base.whitecard.oversea.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.base.whitecard.model.AFLFile;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.carddisplay.OverseaViews;

import java.util.concurrent.ConcurrentHashMap;

public class OverseaWhiteCardUtils {

    private static final String logTag = OverseaWhiteCardUtils.class.getSimpleName();
    /**
     * Keyed by pass type. Only non-empty groups are stored and nothing here removes them, so an
     * entry lasts as long as the process.
     */
    private static volatile ConcurrentHashMap<String, String> passTypeGroupCache = new ConcurrentHashMap<String, String>();

    /**
     * Tries the given type first and, if no record exists, the type that
     * IPassManagerImpl.getPassTypeBySrcPassType returns for it. Missing or unparsable data, a
     * missing LinkDevicePass, or nfcType amber_house give false. Otherwise nfcType must be
     * non-empty and not "0", and PassUtil must accept the source pass type id.
     */
    public static boolean isOverseaWhiteCard(String passType, String passId, Context context) {
        PassDBInfo passDBInfo = queryPassDBInfo(context, passType, passId);
        if (passDBInfo == null) {
            String srcPassType = new IPassManagerImpl().getPassTypeBySrcPassType(passType);
            if (!TextUtils.isEmpty(srcPassType)) {
                passDBInfo = queryPassDBInfo(context, srcPassType, passId);
            }
            if (passDBInfo == null) {
                LogC.e(logTag, "passDBInfo is null");
                return false;
            }
        }
        PassDataInfo passDataInfo = parsePassDataInfo(passDBInfo.getPassData());
        if (passDataInfo == null) {
            return false;
        }
        LinkDevicePass linkDevicePass = passDataInfo.getLinkDevicePass();
        if (linkDevicePass == null) {
            return false;
        }
        if (TextUtils.equals(linkDevicePass.getNfcType(), "amber_house")) {
            return false;
        }
        return isWhiteCardLinked(passDBInfo, linkDevicePass, context);
    }

    /**
     * Uses the same lookup and fallback as isOverseaWhiteCard but neither asks PassUtil nor
     * rejects amber_house. It needs only a non-empty nfcType other than "0" and a non-empty source
     * class id in the pass fields.
     */
    public static boolean isJweWhiteCard(String passType, String passId, Context context) {
        PassDBInfo passDBInfo = queryPassDBInfo(context, passType, passId);
        if (passDBInfo == null) {
            String srcPassType = new IPassManagerImpl().getPassTypeBySrcPassType(passType);
            if (!TextUtils.isEmpty(srcPassType)) {
                passDBInfo = queryPassDBInfo(context, srcPassType, passId);
            }
            if (passDBInfo == null) {
                LogC.e(logTag, "passDBInfo is null");
                return false;
            }
        }
        PassDataInfo passDataInfo = parsePassDataInfo(passDBInfo.getPassData());
        if (passDataInfo == null) {
            LogC.d(logTag, "passDataInfo is empty.", false);
            return false;
        }
        LinkDevicePass linkDevicePass = passDataInfo.getLinkDevicePass();
        if (linkDevicePass == null) {
            LogC.d(logTag, "linkDevicePass is empty.", false);
            return false;
        }
        String nfcType = linkDevicePass.getNfcType();
        if (TextUtils.isEmpty(nfcType) || "0".equals(nfcType)) {
            LogC.d(logTag, "nfc is empty.", false);
            return false;
        }
        if (TextUtils.isEmpty(passDataInfo.getFields().getSrcClassId())) {
            LogC.d(logTag, "srcPassTypeIdentifier is empty.", false);
            return false;
        }
        return true;
    }

    /**
     * When the TA has a record for the pass id, the result depends only on its status being 2.
     * Otherwise the record is found by type id: the fixed hwpass.stdcarkey.std for standard car
     * passes and the source type for others. That record must have status 2, the AFL file for its
     * AID must mark the pass active, and its user id must equal the current account uid.
     */
    public static boolean isActived(Context context, String passType, String passId) {
        TACardInfo info = WalletTaManager.getInstance(context).getCardInfoByPassId(passId);
        if (info != null) {
            if (info.getCardStatus() != 2) {
                return false;
            }
        } else {
            String srctype = getSrcPassType(context, passType, passId);
            if (StandardCardOperator.isStdCarPass(passType)) {
                info = WalletTaManager.getInstance(context).getCardInfoByPassTypeId("hwpass.stdcarkey.std");
            } else {
                info = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(srctype);
            }
            if (info == null) {
                return false;
            }
            if (info.getCardStatus() != 2) {
                return false;
            }
            AFLFile aflFile = new AFLFile(context, info.getAid(), passType);
            String userId = AccountManager.getInstance().getUid(context);
            if (!aflFile.isActive(passId) || !TextUtils.equals(userId, info.getUserid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for empty input or malformed JSON, so callers need only a null check.
     */
    private static PassDataInfo parsePassDataInfo(String passData) {
        if (TextUtils.isEmpty(passData)) {
            return null;
        }
        Gson gson = new Gson();
        PassDataInfo passDataInfo = null;
        try {
            passDataInfo = gson.fromJson(passData, PassDataInfo.class);
            return passDataInfo;
        } catch (JsonSyntaxException e) {
            LogC.e(logTag, "get passDataInfo from json failed.");
        }
        return passDataInfo;
    }

    private static boolean isWhiteCardLinked(PassDBInfo passDBInfo, LinkDevicePass linkDevicePass, Context context) {

        return linkDevicePass != null && isValid(linkDevicePass.getNfcType()) &&
                PassUtil.isWhiteCardByPass(context, passDBInfo.getSrcPassTypeIdentifier());
    }

    public static boolean isValid(String nfc) {

        // Only empty text and "0" are invalid; values such as "1" or "amber_house" count as valid.
        return !TextUtils.isEmpty(nfc) && !nfc.equals("0");
    }

    /**
     * Type ids accepted by isHongQiPass, isAppendEidPass or isStdCarPass are returned unchanged
     * without a database read. Any other type id returns the record's source type id, or an empty
     * string when no record exists.
     */
    public static String getSrcPassType(Context context, String passTypeId, String passId) {
        if (StandardCardOperator.isHongQiPass(passTypeId) || StandardCardOperator
                .isAppendEidPass(passTypeId) || StandardCardOperator.isStdCarPass(passTypeId)) {
            return passTypeId;
        } else {
            PassDBInfo passDBInfo = queryPassDBInfo(context, passTypeId, passId);
            if (passDBInfo == null) {
                LogC.e(logTag, "passDBInfo is null");
                return "";
            }
            return passDBInfo.getSrcPassTypeIdentifier();
        }
    }

    /**
     * Returns null when no main/sub table entry exists for this type and id.
     */
    private static PassDBInfo queryPassDBInfo(Context context, String passType, String passId) {
        MainSubTableInfo whiteCardMainInfo = PassOperateManager.getInstance(context).getMainSubTableInfoData(passType,
                passId);
        if (whiteCardMainInfo == null) {
            LogC.e(logTag, "get MainSubTableInfo failed");
            return null;
        }
        return whiteCardMainInfo.getmPassDBInfo();
    }

    /**
     * Unlike the other helpers these are instance methods, and each returns null for a null
     * record.
     */
    public String getPassType(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            // Here needs to be get source pass type.
            return passDBInfo.getSrcPassTypeIdentifier();
        }
        return null;
    }

    public String getPassId(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            return passDBInfo.getOrganizationPassId();
        }
        return null;
    }

    /**
     * Returns the pass type group, from the cache or else from the database.
     *
     * @param passType pass type
     * @param context  context
     * @return pass type group, or an empty string if none is found
     */
    public static String getPassTypeGroup(String passType, Context context) {
        LogC.i(logTag, "getPassTypeGroup enter", false);

        // ConcurrentHashMap rejects null keys, so a null passType throws here. A group that was
        // never found is not cached, so every later call for that type queries the database again.
        String passTypeCache = passTypeGroupCache.get(passType);
        if (!StringUtil.isEmpty(passTypeCache, true)) {
            LogC.i(logTag, "getPassTypeGroup from map of BaseOperator", false);
            return passTypeGroupCache.get(passType);
        }

        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(context)
                .getPassTypeIdInfo(passType);

        if (passTableExpandDBInfo != null && !StringUtil.isEmpty(passTableExpandDBInfo.getPassTypeGroup(), true)) {
            passTypeGroupCache.put(passType, passTableExpandDBInfo.getPassTypeGroup());
            LogC.i(logTag, "getPassTypeGroup from passTableExpandDBInfo of database", false);
            return passTableExpandDBInfo.getPassTypeGroup();
        }
        LogC.i(logTag, "getPassTypeGroup, return null", false);
        return "";
    }

    /**
     * Matches DevicePassStyle ignoring case, so devicepassstyle also counts; a null record gives
     * false.
     */
    public static boolean isDevicePass(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            return "DevicePassStyle".equalsIgnoreCase(passDBInfo
                    .getPassStyleIdentifier());
        }
        return false;
    }

    /**
     * @param appletAid Applet aid
     * @param passType  pass type
     * @param passId    pass id
     * @param context   context
     * @return true if oversea pass has cards in applet, else false
     */
    public static boolean overseaHasCardsInApplet(String appletAid, String passType, String passId, Context context) {
        // The AFL file is read only when the pass is an oversea white card, because && stops at
        // the first false.
        return isOverseaWhiteCard(passType, passId, context) && !new AFLFile(context, appletAid, passType).isEmpty();
    }

    /**
     * Never returns null: a missing TA record and a null AID both give an empty string.
     */
    public static String getAidFromTA(Context context, String passId) {
        TACardInfo info = WalletTaManager.getInstance(context).getCardInfo(passId);
        String aid = "";
        if (info != null) {
            aid = info.getAid();
            if (null == aid) {
                aid = "";
            }
        }
        return aid;
    }

    /**
     * Does its own lookup and parse instead of using parsePassDataInfo. Gson returns null for null
     * or empty passData, which ends in a null result, and parse errors are logged and also give
     * null.
     */
    public static LinkDevicePass getLinkDevicePass(Context context, String passType, String passId) {
        MainSubTableInfo whiteCardMainInfo = PassOperateManager.getInstance(context).getMainSubTableInfoData(passType,
                passId);
        if (whiteCardMainInfo == null) {
            LogC.e(logTag, "get MainSubTableInfo failed");
            return null;
        }
        PassDBInfo passDBInfo = whiteCardMainInfo.getmPassDBInfo();
        if (passDBInfo != null) {
            String passData = passDBInfo.getPassData();
            Gson gson = new Gson();

            try {
                PassDataInfo passDataInfo = gson.fromJson(passData, PassDataInfo.class);
                return passDataInfo == null ? null : passDataInfo.getLinkDevicePass();
            } catch (IllegalStateException | JsonSyntaxException e) {
                LogC.e(logTag, "IllegalStateException");
            }
        }
        return null;
    }

    /**
     * Returns sp_server only when the field value is exactly "true" and sdk for any other value,
     * including a missing one. It returns an empty string when no pass data is found.
     */
    public static String getPersionalDataSource(String passTypeId, String passId){
        PassDataInfo passDataInfo = OverseaViews.getPassData(passTypeId, passId);
        if (passDataInfo == null) {
            return "";
        }
        String fromServer = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
            "getLinkDevicePassData", "commonField", "value");
        return TextUtils.equals("true", fromServer) ? "sp_server" : "sdk";
    }

    private static boolean isAmberHousePass(PassDBInfo passDBInfo, Context context) {
        PassDataInfo passDataInfo = parsePassDataInfo(passDBInfo.getPassData());
        if (passDataInfo == null) {
            return false;
        }
        LinkDevicePass linkDevicePass = passDataInfo.getLinkDevicePass();
        return linkDevicePass != null &&
                "amber_house".equals(linkDevicePass.getNfcType()) &&
                PassUtil.isWhiteCardByPass(context, passDBInfo.getSrcPassTypeIdentifier());
    }

    /**
     * The hwpass.organization.amber type gives true without a database read. Other types need a
     * stored record, with no fallback to a source type as in isOverseaWhiteCard. That record's
     * nfcType must be amber_house and PassUtil must accept its source type.
     */
    public static boolean isAmberHouse(String passType, String passId, Context context) {
        if (TextUtils.equals(passType, "hwpass.organization.amber")) {
            return true;
        }
        PassDBInfo passDBInfo = queryPassDBInfo(context, passType, passId);
        if (passDBInfo == null) {
            LogC.e(logTag, "passDBInfo is null");
            return false;
        }
        return isAmberHousePass(passDBInfo, context);
    }

    /**
     * Concatenates str repeat times, so repeat 3 and "0" give "000"; zero or a negative count
     * gives an empty string.
     */
    public static String repeatString(int repeat, String str){
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < repeat; i++){
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Exact, case-sensitive match against the two product ids; null gives false.
     */
    public static boolean isParkCard(String keyCardProductId) {
        return TextUtils.equals(keyCardProductId, "key_amber_house")
                || TextUtils.equals(keyCardProductId, "key_parkcard");
    }
}
