/*
 * Decides, per card issuer, whether wallet features are available for a wallet version code and
 * this device. The features are card issuing, recharge, transfer in and out, deletion, upgrade,
 * cloud backup, coupons, cloud sharing, zero-open cards and recharge retries. Issuer extra rows
 * read through WalletCardInfoDBManager feed getIssueExtraSupportResult. A TRUE or FALSE in its
 * first slot decides the answer, while NULL sends callers to the issuer item's own minimum-version
 * fields. The stop-service bitmask is fetched on a pool thread and awaited through a
 * CountDownLatch before it is tested against the FLAG_ bits. All fields are constants, so calls
 * share no mutable state.
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.model.CouponSupportConfigBean;
import com.huawei.nfc.carrera.logic.model.ShareCloudConfigBean;
import com.huawei.nfc.carrera.logic.model.ZeroOpenCardBean;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckVersionAndModelUtil {
    /**
     * Joined with a config item name to form the NFCPreferences key of that item's device model
     * list; for an item named X the key is deviceModel_X.
     */
    public static final String DEVICE_MODEL_PREFIX = "deviceModel_";
    /**
     * TRUE_VALUE, FALSE_VALUE and NULL_VALUE are the three states placed in slot 0 of the array
     * from getIssueExtraSupportResult, where NULL means no issuer extra config decided.
     */
    public static final String FALSE_VALUE = "FALSE";
    /**
     * Bits of the stop-service mask: 1 issuing, 2 recharge, 4 transfer out, 8 transfer in, 16
     * delete; the isSupport methods below pass these same numbers as literals.
     */
    public static final int FLAG_DELETE = 16;
    public static final int FLAG_ISSUER = 1;
    public static final int FLAG_RECHARGE = 2;
    public static final int FLAG_TRANSFER_IN = 8;
    public static final int FLAG_TRANSFER_OUT = 4;
    public static final String LOG_TAG = "CheckVersionAndModelUtil";
    public static final String NULL_VALUE = "NULL";
    public static final int TIMEOUT_MS = 1000;
    public static final String TRUE_VALUE = "TRUE";

    /**
     * The wallet version is checked first, and a failure ends the call with false. A null or blank
     * item name means no model list applies, so the result is true. Otherwise the list saved under
     * DEVICE_MODEL_PREFIX plus the name (empty when absent) is set on the switch before asking it,
     * so setDeviceModel must come before isSupportDeviceModel.
     */
    public static boolean checkVersionAndModel(Context context, BaseSwitch baseSwitch, String dicItemName) {
        if (!baseSwitch.isSupportWalletVersion(context)) {
            LogC.log(LOG_TAG, "checkVersionAndModel   isSupportWalletVersion", false);
            return false;
        } else if (dicItemName == null || TextUtils.isEmpty(dicItemName)) {
            LogC.log(LOG_TAG, "checkVersionAndModel   dicItemName is null ", false);
            return true;
        } else {
            baseSwitch.setDeviceModel(NFCPreferences.getInstance(context)
                    .getString(DEVICE_MODEL_PREFIX + dicItemName, ""));
            return baseSwitch.isSupportDeviceModel();
        }
    }

    /**
     * The issuer's own minimum wallet version (none when blank or 0) against this package's
     * version code. An issuer row names no model list, so, as with a blank item name above, no
     * model restriction applies.
     */
    public static boolean checkVersionAndModel(Context context, IssuerInfoItem item) {
        int minVersion = StringUtil.parseInt(item.getWalletVersion(), 0);
        // Example: wallet version "300" with version code 299 gives false, and with 300 gives
        // true.
        return minVersion <= 0 || PackageUtil.getVersionCode(context) >= minVersion;
    }

    public static String[] defaultCfgResult() {
        // A fresh array each call: slot 0 NULL_VALUE, slot 1 an empty config, telling callers to
        // use their fallback fields.
        return new String[]{NULL_VALUE, ""};
    }

    /**
     * Returns the trimmed value of the first issuer extra row matching the issuer and item name.
     * The empty outcomes differ: a null context or blank issuer id gives an empty string, while no
     * rows or a blank value give null.
     */
    public static String getIssuerExtraValue(Context context, String issuerId, String dicItemName) {
        if (context == null || StringUtil.isEmpty(issuerId, true)) {
            return "";
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList =
                WalletCardInfoDBManager.getInstance(context).getIssuerExtras(issuerId, dicItemName);
        if (extraList == null || extraList.isEmpty()) {
            return null;
        }
        QueryTransCardIssuerExtraResponse.IssuerExtra item = extraList.get(0);
        String IssuerValue = item.getValue();
        if (!TextUtils.isEmpty(IssuerValue)) {
            return IssuerValue.trim();
        }
        return null;
    }

    /**
     * The query runs on a thread pool through queryStopServiceStatus while this thread waits up to
     * 1000 ms on the latch, and the one-slot array carries the value back from the lambda. If the
     * wait times out or is interrupted, or the value is blank, the mask is 0, so no FLAG_ bit
     * counts as set. Example: value "12" gives 12, which has bits 8 and 4.
     */
    public static int getStopServiceValue(Context context, String issueId) {
        int value;
        String[] issueValue = new String[]{null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        String str = LOG_TAG;
        ThreadPoolFactory.executeByType(10010, str, "getStopServiceValue",
                () -> queryStopServiceStatus(issueValue, context, issueId, countDownLatch));
        try {
            LogC.info(str, "getStopServiceValue countDownLatch : " +
                    countDownLatch.await(1000, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            LogC.info(str, "getStopServiceValue countDownLatch error.");
        }
        if (!StringUtil.isEmpty(issueValue[0], true)) {
            value = StringUtil.parseInt(issueValue[0], 0);
        } else {
            LogC.log(LOG_TAG, "getStopServiceValue is null ", false);
            value = 0;
        }
        return value;
    }

    /**
     * Reads the issuer extra value for dicItemName, expects a JSON object holding a member of that
     * same name, and evaluates that member as a BaseSwitch for dicItemType, which callers pass as
     * a version code. Slot 0 is TRUE when the switch is on, FALSE when it is off but a config
     * entry matched, and NULL otherwise. Slot 1 holds the matched config as JSON text. A missing
     * value, a missing member or malformed JSON all give the NULL result. Example:
     * {"backupCfg":{...}} with item backupCfg is evaluated, while {"other":{...}} gives NULL.
     */
    public static String[] getIssueExtraSupportResult(Context context, String issueId, int dicItemType, String dicItemName) {
        String[] result = new String[2];
        String value = getIssuerExtraValue(context, issueId, dicItemName);
        if (!StringUtil.isEmpty(value, true)) {
            try {
                JSONObject obj = new JSONObject(value);
                if (obj.has(dicItemName)) {
                    BaseSwitch supportSwitch = new BaseSwitch(obj.getJSONObject(dicItemName));
                    if (supportSwitch.getSwitchValue(context, dicItemType)) {
                        result[0] = TRUE_VALUE;
                        result[1] = supportSwitch.getMatchedCfgJsonObjct().toString();
                    } else if (supportSwitch.getMatchedCfgJsonObjct() != null) {
                        result[0] = FALSE_VALUE;
                        result[1] = supportSwitch.getMatchedCfgJsonObjct().toString();
                    } else {
                        result = defaultCfgResult();
                    }
                    LogC.log(LOG_TAG, "isIssueExtraSupportFunction for issueId " + issueId + " and cfgkey = " + dicItemName
                            + " result[0] = " + result[0] + " matchversion = " + (supportSwitch.getMatchedCfgJsonObjct() != null ?
                            JsonUtil.getStringValue(supportSwitch.getMatchedCfgJsonObjct(), "walletVersion") : "null"), false);
                    return result;
                }
                LogC.log(LOG_TAG, "isIssueExtraSupportFunction get cfg is wrong", false);
                return defaultCfgResult();
            } catch (JSONException e) {
                LogC.log(LOG_TAG, "isIssueExtraSupportFunction JSONException", false);
                return defaultCfgResult();
            }
        } else {
            return defaultCfgResult();
        }
    }

    /**
     * A null context or no product row for the AID means unsupported; otherwise the row's own
     * isSupported decides.
     */
    public static boolean isCardProductSupported(Context context, String aid) {
        if (context == null) {
            return false;
        }
        CardProductInfoItem item = WalletCardInfoDBManager.getInstance(context).getCardProductInfo(aid);
        if (item == null) {
            return false;
        }
        return item.isSupported(context);
    }

    // Returns true while the given bit is not set in the stop-service mask.
    public static boolean isFunctionDisabled(Context context, String issuerId, int disabledFlag) {
        // Example: mask 5 with flag 4 gives false, and with flag 2 gives true.
        if ((getStopServiceValue(context, issuerId) & disabledFlag) != disabledFlag) {
            return true;
        }
        return false;
    }

    /**
     * An upgradeCfg extra of TRUE or FALSE decides outright. With NULL,
     * minSupportCardUpgradeVersion is parsed as a double and must be positive and no higher than
     * versionCode; null or unparsable text gives false. Example: "1200" with versionCode 1300
     * gives true, with 1100 false, and "0" gives false for any version.
     */
    public static boolean isSupportCardUpgrade(Context context, IssuerInfoItem item, int versionCode) {
        if (item == null) {
            return false;
        }
        String[] checkResult = getIssueExtraSupportResult(context, item.getIssuerId(), versionCode, "upgradeCfg");
        double upGradeVersion = 0.0d;
        if (!NULL_VALUE.equals(checkResult[0])) {
            return !FALSE_VALUE.equals(checkResult[0]);
        } else {
            LogC.log(LOG_TAG, "isSupportCardUpgrade for issueId =  " + item.getIssuerId() + " from issue reserved field ", false);
            try {
                if (item.minSupportCardUpgradeVersion == null) {
                    return false;
                }
                upGradeVersion = Double.parseDouble(item.minSupportCardUpgradeVersion);
                return upGradeVersion > 0.0d && ((double) versionCode) >= upGradeVersion;
            } catch (NumberFormatException e) {
                LogC.debug(LOG_TAG, "isSupportCardUpgrade NumberFormatException");
                return false;
            }
        }
    }

    /**
     * Same cloud backup rule as isSupportCloudTransfer, but using this package's own version code
     * and a traffic card list item. If backupCfg gives NULL, the item's minimum version must be
     * positive and reached, and the stop-service mask must have neither transfer bit set. Example:
     * minimum "500", version 600 and mask 8 give false; mask 0 gives true.
     */
    public static boolean isSupportCloudTransferCard(Context context, SupportedTrafficCardListItem item) {
        int versionCode;
        boolean z = false;
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportCloudTransferCard  context or item is null ", false);
            return false;
        }
        versionCode = PackageUtil.getVersionCode(context);
        String[] checkResult = getIssueExtraSupportResult(context, item.getIssuerId(), versionCode, "backupCfg");
        if (!NULL_VALUE.equals(checkResult[0])) {
            return !FALSE_VALUE.equals(checkResult[0]);
        } else {
            LogC.log(LOG_TAG, "isSupportCloudTransferCard for issueId =  " + item.getIssuerId() + " from issue reserved field ", false);
            if (item.getMinSupportCloudTransferWalletVersion() == null) {
                LogC.log(LOG_TAG, "isSupportCloudTransferCard  minSupportCloudTransferWalletVersion is null ", false);
                return false;
            }
            try {
                double cloudTransferVersion = Double.parseDouble(item.getMinSupportCloudTransferWalletVersion());
                if (cloudTransferVersion <= 0.0d || ((double) versionCode) < cloudTransferVersion) {
                    LogC.log(LOG_TAG, "isSupportCloudTransferCard  versionCode is lower ", false);
                    return false;
                }
                // The mask is queried only after the version check passes, so an outdated wallet
                // skips the wait of up to 1000 ms.
                int stopServiceValue = getStopServiceValue(context, item.getIssuerId());
                if (!((stopServiceValue & FLAG_TRANSFER_IN) == FLAG_TRANSFER_IN || (stopServiceValue & FLAG_TRANSFER_OUT) == FLAG_TRANSFER_OUT)) {
                    return true;
                }
                return z;
            } catch (NumberFormatException e) {
                LogC.debug(LOG_TAG, "isSupportCloudTransferCard NumberFormatException");
                return false;
            }
        }
    }

    /** An issuer's JSON config as its bean; null when absent or unreadable. */
    private static <T> T parseConfig(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed text or a value of the wrong type raises a JsonParseException subtype,
            // which turns into null below.
            return new com.google.gson.Gson().fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            LogC.log(LOG_TAG, "parseConfig " + type.getSimpleName() + " unreadable", false);
            return null;
        }
    }

    /**
     * As isSupportCloudTransferCard, for an issuer and the caller's version code.
     */
    public static boolean isSupportCloudTransfer(Context context, IssuerInfoItem item, int versionCode) {
        if (item == null || context == null) {
            return false;
        }
        String[] checkResult = getIssueExtraSupportResult(context, item.getIssuerId(), versionCode, "backupCfg");
        if (!NULL_VALUE.equals(checkResult[0])) {
            return !FALSE_VALUE.equals(checkResult[0]);
        }
        if (item.getMinSupportCloudTransferWalletVersion() == null) {
            return false;
        }
        try {
            double cloudTransferVersion = Double.parseDouble(item.getMinSupportCloudTransferWalletVersion());
            // versionCode is widened to double, so a fractional minimum such as 600.5 needs at
            // least 601.
            if (cloudTransferVersion <= 0.0d || versionCode < cloudTransferVersion) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // Reached only when backupCfg gave NULL and the version passed. Either transfer bit blocks
        // cloud transfer: mask 4 gives false, mask 2 gives true.
        int stopServiceValue = getStopServiceValue(context, item.getIssuerId());
        return (stopServiceValue & FLAG_TRANSFER_IN) != FLAG_TRANSFER_IN
            && (stopServiceValue & FLAG_TRANSFER_OUT) != FLAG_TRANSFER_OUT;
    }

    /**
     * Like isSupportCardUpgrade, but for backupCfg with minSupportCloudTransferFallbackVersion as
     * the fallback field. Unlike isSupportCloudTransfer, it does not read the stop-service mask.
     * Example: fallback "800" with versionCode 800 gives true.
     */
    public static boolean isSupportCloudTransferCardFallback(Context context, IssuerInfoItem item, int versionCode) {
        boolean z = false;
        if (item == null) {
            return false;
        }
        String[] checkResult = getIssueExtraSupportResult(context, item.getIssuerId(), versionCode, "backupCfg");
        double upGradeVersion = 0.0d;
        if (!NULL_VALUE.equals(checkResult[0])) {
            return !FALSE_VALUE.equals(checkResult[0]);
        } else {
            LogC.log(LOG_TAG, "isSupportCloudTransferCard02 for issueId =  " + item.getIssuerId() + " from issue reserved field ", false);
            try {
                if (item.minSupportCloudTransferFallbackVersion == null) {
                    return false;
                }
                upGradeVersion = Double.parseDouble(item.minSupportCloudTransferFallbackVersion);
                if (upGradeVersion > 0.0d && ((double) versionCode) >= upGradeVersion) {
                    z = true;
                }
                return z;
            } catch (NumberFormatException e) {
                LogC.debug(LOG_TAG, "isSupportCloudTransferCard02 NumberFormatException");
                return false;
            }
        }
    }

    /**
     * Leans to true: a null item or context, or a missing or unreadable coupon config, all allow
     * coupons. A passing version and model check gives true, and only on failure does the bean's
     * switch value decide. The bean's getDeviceModel value is the item name used to find the model
     * list.
     */
    public static boolean isSupportCoupon(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportCoupon  context is null ", false);
            return true;
        }
        CouponSupportConfigBean couponSupportConfigBean = parseConfig(item.getCouponSupportConfig(), CouponSupportConfigBean.class);
        if (couponSupportConfigBean == null) {
            LogC.log(LOG_TAG, "isSupportCoupon  bean is null ", false);
            return true;
        } else if (checkVersionAndModel(context, couponSupportConfigBean, couponSupportConfigBean.getDeviceModel())) {
            return true;
        } else {
            return couponSupportConfigBean.isSwitchValue();
        }
    }

    /**
     * A null item or context gives true. Otherwise the result is true exactly when bit 16 is
     * clear, so mask 17 gives false and mask 15 gives true.
     */
    public static boolean isSupportDeleteCard(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportDeleteCard  context is null ", false);
            return true;
        }
        return isFunctionDisabled(context, item.getIssuerId(), 16);
    }

    /**
     * Same shape with bit 1: mask 3 gives false, mask 2 gives true.
     */
    public static boolean isSupportIssuerCard(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportIssuerCard  context is null ", false);
            return true;
        }
        return isFunctionDisabled(context, item.getIssuerId(), 1);
    }

    /**
     * Same shape with bit 2: mask 6 gives false, mask 5 gives true.
     */
    public static boolean isSupportRecharge(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportRecharge  context is null ", false);
            return true;
        }
        return isFunctionDisabled(context, item.getIssuerId(), 2);
    }

    /**
     * Leans to false, unlike the coupon check: null inputs, a missing config or a failed version
     * and model check all deny sharing. Only when all of them pass does the bean's isSupported
     * decide.
     */
    public static boolean isSupportShareCloudCard(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportShareCloudCard  context is null ", false);
            return false;
        }
        ShareCloudConfigBean shareCloudConfigBean = parseConfig(item.getShareCloudConfig(), ShareCloudConfigBean.class);
        if (shareCloudConfigBean == null) {
            LogC.log(LOG_TAG, "isSupportShareCloudCard  bean is null ", false);
            return false;
        } else if (!checkVersionAndModel(context, shareCloudConfigBean, shareCloudConfigBean.getDeviceModel())) {
            return false;
        } else {
            return shareCloudConfigBean.isSupported();
        }
    }

    /**
     * Same shape with bit 8: mask 12 gives false, mask 7 gives true.
     */
    public static boolean isSupportTransferInCard(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportTransferInCard  context is null ", false);
            return true;
        }
        return isFunctionDisabled(context, item.getIssuerId(), 8);
    }

    /**
     * Same shape with bit 4: mask 4 gives false, mask 8 gives true.
     */
    public static boolean isSupportTransferOutCard(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportTransferOutCard  context is null ", false);
            return true;
        }
        return isFunctionDisabled(context, item.getIssuerId(), 4);
    }

    /**
     * Needs a readable zero-open config whose value is true and whose wallet version check passes;
     * no device model is checked here.
     */
    public static boolean isSupportZeroOpenCard(Context context, IssuerInfoItem item) {
        if (item == null || context == null) {
            LogC.log(LOG_TAG, "isSupportZeroOpenCard  context is null ", false);
            return false;
        }
        ZeroOpenCardBean zeroOpenCardBean = parseConfig(item.getZeroOpenCardConfig(), ZeroOpenCardBean.class);
        if (zeroOpenCardBean == null) {
            LogC.log(LOG_TAG, "isSupportZeroOpenCard  bean is null ", false);
            return false;
        }
        boolean isSupportWalletVersion = zeroOpenCardBean.isSupportWalletVersion(context);
        if (zeroOpenCardBean.getValue() && isSupportWalletVersion) {
            LogC.log(LOG_TAG, "isSupportZeroOpenCard isSupportWalletVersion", false);
            return true;
        }
        return false;
    }

    /**
     * Runs on the pool thread started by getStopServiceValue, with aid used as the issuer id. The
     * value is written into data[0] before countDown, so the waiting thread sees it once its await
     * returns.
     */
    public static void queryStopServiceStatus(String[] data, Context context, String aid, CountDownLatch countDownLatch) {
        data[0] = getIssuerExtraValue(context, aid, "cityStopServiceStatus");
        countDownLatch.countDown();
    }

    @NonNull
    public static List<String> getDeviceModelList(Context mContext, JSONObject switchCfg) throws JSONException {
        if (switchCfg.has("deviceModel")) {
            String itemName = switchCfg.getString("deviceModel");
            if (!StringUtil.isEmpty(itemName, true)) {
                String deviceModel =
                        NFCPreferences.getInstance(mContext).getString(DEVICE_MODEL_PREFIX + itemName, "");
                if (!StringUtil.isEmpty(deviceModel, true)) {
                    return Arrays.asList(deviceModel.split("\\|"));
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the number of recharge retries to allow. The config's switch, walletVersion and
     * device models go to BooleanVersionAndModelChecker, and times is returned only when that
     * check is true. Missing members default to false and 0; blank text or malformed JSON gives 0.
     * Example: {"switch":true,"times":3} returns 3 if the check passes, and 0 otherwise.
     */
    public static int parseRechargeRetry(Context mContext, IssuerInfoItem issuerItem) {
        String retryStr = issuerItem.getRechargeRetryConfig();
        if (!StringUtil.isEmpty(retryStr, true)) {
            try {
                // nextValue accepts any JSON value, so an array or plain string is read without
                // error and then skipped by the instanceof test.
                Object retry = new JSONTokener(retryStr).nextValue();
                if (retry instanceof JSONObject) {
                    JSONObject reObj = (JSONObject) retry;
                    boolean isSwitch =
                            reObj.has("switch") ? reObj.getBoolean("switch") : false;
                    int times = reObj.has("times") ? reObj.getInt("times") : 0;
                    int walletVersion =
                            reObj.has("walletVersion") ? reObj.getInt("walletVersion") : 0;
                    List<String> deviceModels =
                            getDeviceModelList(mContext, reObj);
                    BooleanVersionAndModelChecker checker = BooleanVersionAndModelChecker.getInstance();
                    boolean isSupport =
                            checker.check(mContext, isSwitch, walletVersion,
                                    deviceModels, Boolean.FALSE).booleanValue();
                    if (isSupport) {
                        return times;
                    }
                }
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "parseRechargeRetry error");
            }
        }
        return 0;
    }
}
