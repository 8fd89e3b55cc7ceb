/*
 * Reads per-pass-type settings stored as a JSON reserve string and turns them into decisions:
 * which third-party app link to open, whether to notify or use the app's key name, what signature
 * a calling package must have, and which pass type id or group stands for a card. Most lookups get
 * the reserve info through WhiteCardUtils.getReserveInfo, or query the pass sub-table and parse
 * only the first row's reserve field with PassUtil.jsonToObject. Group lookups go through a shared
 * in-memory cache that getPassTypeGroup fills from stored pass type info on a miss. Failures end
 * in null, "" or false rather than exceptions.
 */
package com.huawei.wallet.passcommon.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.JumpToThirdAppUrlInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ThirdAppUrlInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PassCardInfoUtil {
    public static final String LOG_TAG = "PassCardInfoUtil";
    public static final String RECHARGE_CARD_PREFIX = "hwpass.rechargecard";
    public static final String JUMP_AFTER_ACTIVE_END_KEY = "isJumpToThirdAppForActiveEnd";
    public static final String JUMP_FOR_MIGRATE_CARD_KEY = "isJumpToThirdAppForMigrateCard";

    /**
     * Cache of passTypeId to passTypeGroup.
     */
    public static volatile ConcurrentHashMap<String, String> passTypeGroupCache = new ConcurrentHashMap<>();

    /**
     * A jump target is returned only for the two key constants; any other key yields null. The key
     * selects both the flag (active end or migrate card) and the list inside the
     * JumpToThirdAppUrlInfo parsed from the reserve info. Example: migrate key, package "com.a",
     * and list [com.b; com.a without market id; com.a with market id and schema] returns the third
     * entry.
     */
    public static ThirdAppUrlInfo getThirdAppUrlInfo(Context ctx, String thirdAppPassTypeId, String packageNameSt, String key) {
        if (ctx == null || StringUtil.isEmpty(thirdAppPassTypeId)) {
            return null;
        }
        if (TextUtils.equals(key, JUMP_AFTER_ACTIVE_END_KEY) || TextUtils.equals(key, JUMP_FOR_MIGRATE_CARD_KEY)) {
            ReserveInfo mReserveInfo = WhiteCardUtils.getReserveInfo(ctx, thirdAppPassTypeId);
            if (mReserveInfo == null) {
                return null;
            }
            JumpToThirdAppUrlInfo thirdAppUrlInfo =
                    PassUtil.jsonToObject(mReserveInfo.getJumpToThirdAppUrlInfo(), JumpToThirdAppUrlInfo.class);
            if (thirdAppUrlInfo == null) {
                return null;
            }
            // Despite its name, this holds whichever of the two switches the key selected.
            boolean needJumpToThirdAppAfterActiveEnd = false;
            if (TextUtils.equals(key, JUMP_AFTER_ACTIVE_END_KEY)) {
                needJumpToThirdAppAfterActiveEnd = thirdAppUrlInfo.isJumpToThirdAppForActiveEnd();
            } else if (TextUtils.equals(key, JUMP_FOR_MIGRATE_CARD_KEY)) {
                needJumpToThirdAppAfterActiveEnd = thirdAppUrlInfo.isJumpToThirdAppForMigrateCard();
            } else {
                return null;
            }
            if (needJumpToThirdAppAfterActiveEnd) {
                List<ThirdAppUrlInfo> listurl = new ArrayList<>();
                if (TextUtils.equals(key, JUMP_AFTER_ACTIVE_END_KEY)) {
                    listurl = thirdAppUrlInfo.getActiveEndInfoList();
                } else if (TextUtils.equals(key, JUMP_FOR_MIGRATE_CARD_KEY)) {
                    listurl = thirdAppUrlInfo.getMigrateCardInfoList();
                }
                if (ListUtils.isEmpty(listurl)) {
                    return null;
                }
                // An empty package name means any app, so the first configured entry is returned
                // unchecked, even if it is null or has no schema.
                if (StringUtil.isEmpty(packageNameSt)) {
                    return listurl.get(0);
                } else {
                    for (ThirdAppUrlInfo info : listurl) {
                        if (info != null && TextUtils.equals(info.getPackageName(), packageNameSt)
                                && !StringUtil.isEmpty(info.getMarketId()) && !StringUtil.isEmpty(info.getJumpSchema())) {
                            return info;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the first sub-table row for the pass type is read. The result is "" when there is no
     * row, when the reserve string is empty or when it does not parse; otherwise it is the reserve
     * info's active-end jump URL field.
     */
    public static String getJumpUrlToThirdAppAfterActiveEnd(Context context, String passTypeId) {

        List<PassTableExpandDBInfo> passTableExpandDBInfos =
            PassOperateManager.getInstance(context).queryPassSubTableByPassType(passTypeId);
        if (ListUtils.isEmpty(passTableExpandDBInfos)) {
            LogC.info("PassCardInfoUtil", "getJumpUrlToThirdAppAfterActiveEnd passTableExpandDBInfos is empty");
            return "";
        }
        PassTableExpandDBInfo passTableExpandDBInfo = passTableExpandDBInfos.get(0);
        if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getReserve())) {
            LogC.info("PassCardInfoUtil", "getJumpUrlToThirdAppAfterActiveEnd reserve is empty");
            return "";
        }
        ReserveInfo reserveInfo = PassUtil.jsonToObject(passTableExpandDBInfo.getReserve(), ReserveInfo.class);
        if (reserveInfo == null) {
            LogC.info("PassCardInfoUtil", "getJumpUrlToThirdAppAfterActiveEnd: reserveInfo is null");
            return "";
        }
        return reserveInfo.getThirdAppJumpUrlForActiveEnd();
    }

    /** The URL back to the third-party app once the card is active. */
    public static String getThirdAppJumpUrl(Context context, String passTypeId) {
        return getJumpUrlToThirdAppAfterActiveEnd(context, passTypeId);
    }

    /**
     * Parses the pass data json.
     */
    public static PassDataInfo getPassData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return PassUtil.jsonToObject(data, PassDataInfo.class);
    }

    /**
     * Returns the passTypeGroup of a passTypeId, from the cache first, then from the stored pass type info.
     */
    public static String getPassTypeGroup(Context context, String passTypeId) {
        LogC.infoWithFlag(LOG_TAG, "getPassTypeGroup enter", false);
        String passTypeGroup = PassCardInfoUtil.getPassTypeGroupFromCache(passTypeId);
        if (!TextUtils.isEmpty(passTypeGroup)) {
            LogC.infoWithFlag(LOG_TAG, "getPassTypeGroup from cache is null", false);
            return passTypeGroup;
        }
        // On a cache miss the group is read from stored pass type info. It is cached only when
        // non-empty, so an empty result is looked up again on every call.
        FetchPassTypeIdManager fetchPassTypeIdManage = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManage.getPassTypeIdInfo(passTypeId);
        if (passTableExpandDBInfo != null && !TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())) {
            PassCardInfoUtil.putPassTypeGroupToCache(passTypeId, passTableExpandDBInfo.getPassTypeGroup());
            LogC.infoWithFlag(LOG_TAG, "getPassTypeGroup success", false);
            return passTableExpandDBInfo.getPassTypeGroup();
        }
        LogC.infoWithFlag(LOG_TAG, "getPassTypeGroup is empty", false);
        return "";
    }

    /**
     * Returns "" for an empty id but null when the id is not cached, so callers should test with
     * TextUtils.isEmpty rather than compare to "".
     */
    public static String getPassTypeGroupFromCache(String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            return "";
        }
        return passTypeGroupCache.get(passTypeId);
    }

    /**
     * Some car keys return the passTypeId itself; other passes return their srcPassTypeId.
     */
    public static String getPassTypeId(Context context, String passTypeId,
        String srcPassTypeId) {
        // Standard car-key passes, password-free eID passes and valid standard car keys stand for
        // themselves and skip the database lookup.
        if (StandardCardOperator.isStdCarKeyPass(passTypeId)) {
            return passTypeId;
        } else if (StandardCardOperator.isPasswordFreeEid(passTypeId)
                || StandardCardOperator.isStdCarKeyValid(passTypeId)) {
            return passTypeId;
        } else {
            // CCC packages are looked up under the fixed CCC car-key pass type instead of their
            // own id.
            if (CCCDigitalKeyUtil.isCccPackage(passTypeId)) {
                passTypeId = "hwpass.ccccarkey.ccc";
            }
            String srcPassId = getSrcPassTypeId(context, passTypeId, srcPassTypeId);
            return srcPassId;
        }
    }

    /**
     * Looks up the stored main/sub table record by both ids and returns the main row's source pass
     * type identifier. The result is null when there is no record and "" when the record has no
     * main info, so getPassTypeId can return either.
     */
    public static String getSrcPassTypeId(Context context, String passTypeId, String srcPassTypeId) {
        MainSubTableInfo mainSubTableInfo =
                PassOperateManager.getInstance(context).getMainSubTableInfo(passTypeId, srcPassTypeId);
        if (mainSubTableInfo == null) {
            LogC.error(LOG_TAG, "get MainSubTableInfo failed");
            return null;
        }
        PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
        if (passDBInfo == null) {
            LogC.error(LOG_TAG, "passDBInfo is null");
            return  "";
        }
        return passDBInfo.getSrcPassTypeIdentifier();
    }

    /**
     * Parses the reserve info json; on Honor devices the Honor config inside it is returned.
     */
    public static ReserveInfo parseReserveInfo(String passTypeIdStr) {
        // The argument is a JSON reserve string despite its name. Off Honor devices the parsed
        // object is returned, or null when parsing fails.
        ReserveInfo mReserveInfo = PassUtil.jsonToObject(passTypeIdStr, ReserveInfo.class);
        if (!PhoneDeviceUtil.isHonor()) {
            return mReserveInfo;

        } else {
            if (mReserveInfo == null) {
                return null;
            }
            // On Honor devices the nested Honor config replaces the outer object, so fields set
            // only at the top level are not seen there.
            return mReserveInfo.getHonorCfg();
        }
    }

    public static void putPassTypeGroupToCache(String passTypeId, String passTypeGroup) {
        // Overwrites any group stored earlier for the same id.
        passTypeGroupCache.put(passTypeId, passTypeGroup);
    }

    /**
     * Whether the reserve info asks for a notification when the card status changes.
     */
    public static boolean isNeedNotifyWhenStatusChanged(Context context,
        String passTypeId) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passTypeId);
        // Case-sensitive match on the exact string "true". "TRUE" or a missing field means no
        // notification, unlike isUseThirdAppKeyName, which ignores case.
        boolean isNeedNotify = reserveInfo != null && TextUtils.equals(reserveInfo.getNeedNotifyWhenStatusChanged(),
                "true");
        return isNeedNotify;
    }

    /**
     * Whether the bind-progress guide of this pass type comes from the "pass_progress_guide"
     * dictionary (BindCardProgressFragment queries it with the pass type as item): true when the
     * locally cached dictionary holds an entry for it.
     */
    public static boolean isDicsGuidePassType(String passTypeId) {
        return !TextUtils.isEmpty(passTypeId)
                && !TextUtils.isEmpty(com.huawei.server.dics.GetDicUtil.getDicFromLocal("pass_progress_guide", passTypeId, null));
    }

    public static boolean isRechargeCard(String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            return false;
        }
        // Case-sensitive prefix test. "hwpass.rechargecard.bus" is a recharge card;
        // "HWPASS.rechargecard", null and "" are not.
        return passTypeId.startsWith(RECHARGE_CARD_PREFIX);
    }

    /**
     * packageName signeture is equal reserveInfo thirdAppSign
     */
    public static boolean isPackageSignatureValid(Context contextNative, String packageName, String passTypeId) {
        String signStr = getThirdAppSign(contextNative, passTypeId);
        // With no stored signature the result is false, so a package passes only when its
        // signature string equals the configured one exactly.
        if (TextUtils.isEmpty(signStr)) {
            return false;
        }
        return TextUtils.equals(PackageSignatureUtil.getPackageSignature(contextNative, packageName), signStr);
    }

    public static String getThirdAppSign(Context context, String passTypeId) {

        // Uses the same first-row sub-table lookup and "" fallbacks as
        // getJumpUrlToThirdAppAfterActiveEnd, but returns the reserve info's third-app signature
        // field.
        List<PassTableExpandDBInfo> passTableExpandDBInfos =
                PassOperateManager.getInstance(context).queryPassSubTableByPassType(passTypeId);
        if (ListUtils.isEmpty(passTableExpandDBInfos)) {
            LogC.info("PassCardInfoUtil", "getJumpUrlToThirdAppAfterActiveEnd passTableExpandDBInfos is empty");
            return "";
        }
        PassTableExpandDBInfo passTableExpandDBInfo = passTableExpandDBInfos.get(0);
        if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getReserve())) {
            LogC.info("PassCardInfoUtil", "getJumpUrlToThirdAppAfterActiveEnd reserve is empty");
            return "";
        }
        ReserveInfo reserveInfo = PassUtil.jsonToObject(passTableExpandDBInfo.getReserve(), ReserveInfo.class);
        if (reserveInfo == null) {
            return "";
        }
        return reserveInfo.getThirdAppSign();
    }

    /**
     * Whether the card is active on another device while multi-device activation is not allowed.
     */
    public static boolean isMultipleDevicesActiveAllowed(Context context, String passTypeId, String passId) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passTypeId);
        // Only the exact status "0" leads to the other-device check. Any other status, a missing
        // field or missing reserve info gives false without asking WhiteCardCredentialUtils.
        if (reserveInfo == null
                || !TextUtils.equals("0", reserveInfo.getMultipleDevicesActiveAllowedStatus())) {
            return false;
        }
        if (WhiteCardCredentialUtils.haveOtherDeviceActiveCard(context, passTypeId, passId)) {
            return true;
        }
        return false;

    }

    public static boolean isUseThirdAppKeyName(Context ctx, String packageNameStr) {
        // The argument is passed to getReserveInfo as the pass type id. The final comparison
        // ignores case, so "TRUE" and "True" both enable the app's key name.
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(ctx, packageNameStr);
        if (reserveInfo == null) {
            LogC.info(LOG_TAG, "isUseThirdAppKeyName reserveinfo null");
            return false;
        }
        LogC.info(LOG_TAG, "isUseThirdAppKeyName getUseThirdAppKeyName " +
                reserveInfo.getUseThirdAppKeyName());
        return "true".equalsIgnoreCase(reserveInfo.getUseThirdAppKeyName());
    }

    /**
     * Opens the third app url configured for the end of activation.
     */
    public static void jumpToThirdAppAfterActiveEnd(Context activityContext, String packageName) {
        // The packageName argument is used as the pass type id for the stored reserve lookup.
        String jumpUrl = getJumpUrlToThirdAppAfterActiveEnd(activityContext, packageName);
        if(TextUtils.isEmpty(jumpUrl)){
            LogC.info(LOG_TAG, "jumpUrl is empty");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(jumpUrl));
        // FLAG_ACTIVITY_NEW_TASK lets the VIEW intent start when the given context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(activityContext, intent);
    }

    public static boolean needJumpToThirdAppAfterActiveEnd(Context activityContext, String packageName) {
        LogC.info(LOG_TAG, "needJumpToThirdAppAfterActiveEnd: passTypeId=" + packageName);
        // The result is true exactly when jumpToThirdAppAfterActiveEnd would launch something.
        // Both run the same database lookup, so checking here first and then jumping queries
        // twice.
        String jumpUrl = getJumpUrlToThirdAppAfterActiveEnd(activityContext, packageName);
        if(TextUtils.isEmpty(jumpUrl)){
            LogC.info(LOG_TAG, "needJumpToThirdAppAfterActiveEnd jumpUrl is empty");
        }
        return !TextUtils.isEmpty(jumpUrl);
    }
}
