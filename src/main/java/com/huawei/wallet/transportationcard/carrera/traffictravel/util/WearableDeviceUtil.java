/*
 * Answers questions about wearable devices: whether a device type or terminal model counts as
 * wearable, whether an issuer allows moving a card out from a watch, whether a model supports
 * cross-province consumption, and whether a matching wearable is connected. Model lists are cached
 * in static fields and filled lazily: the wearable set from a preference string, and the
 * cross-consumption list from a "sysinfor" dictionary entry. fetchAllPublicityNames fills the
 * preferences on a background thread from a server dictionary query. Several one-line aliases
 * forward to isWearableDevice or isTransferOutSupportedFromWatch.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.crossdevice.CrossDeviceUtil;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WearableDeviceUtil {
    public static final String TAG = "WearableDeviceUtil";

    /**
     * Filled once from preferences on first use and then reused for the life of the process; it is
     * reloaded only while it is still empty.
     */
    public static Set<String> wearableDeviceModelSet = new HashSet<>();

    public static final String TERMINAL_INFO_DIC = "apk.terminalInfo";

    /**
     * Replaced as a whole by parseSupportCrossModelList rather than added to; the list that
     * Arrays.asList returns has a fixed size.
     */
    public static List<String> supportCrossModelList = new ArrayList<>();

    /**
     * 查询并缓存所有终端的宣传名称
     * @param context Context
     */
    public static void fetchAllPublicityNames(Context context) {

        LogC.info(TAG, " getAllPublicityName ", false);
        // The query runs on a pool thread, so this method returns before the preferences are
        // written.
        ThreadPoolFactory.execute(10010
                , TAG, "getAllPublicityNames", new WalletRunnable() {
                    @Override
                    public void run() {
                        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
                        queryDicsRequset.setDicName(TERMINAL_INFO_DIC);
                        QueryDicsResponse queryDicsResponse = ServerServiceFactory.createServerService(context, null).queryDics(queryDicsRequset);
                        // Only a response with return code 0 is saved; a null or failed response
                        // leaves the stored values as they were.
                        if(queryDicsResponse != null && queryDicsResponse.returnCode == 0) {
                            LogC.info(TAG, " save all publicity names ", false);
                            WalletBigDataPreferences.getInstance(context).putValues(ParseDataUtil.parseDicValues(queryDicsResponse.getDicItems(), "terminal_name"));
                        } else {
                            LogC.info(TAG, "query all publicity names failed", false);
                        }
                    }
                });
    }

    /**
     * 判断是否为手表特定模型
     * @param context Context
     * @param terminalModel String
     * @return boolean
     */
    public static boolean isWearableDeviceModel(Context context, String terminalModel) {
        // If the stored string is empty, the set stays empty and the preference is read again on
        // the next call.
        if(wearableDeviceModelSet.isEmpty()) {
            String wearableDeviceModelStr = WalletBigDataPreferences.getInstance(context).getString("terminal_name_wearableDeviceModelList","");
            LogC.verbose(TAG, wearableDeviceModelStr, false);
            if(wearableDeviceModelStr != null) {
                // The value is split on '|' and empty pieces are skipped, so "A|B||C" yields {A,
                // B, C}.
                String[] wearableDeviceModes = wearableDeviceModelStr.split("\\|");
                for (String mode:wearableDeviceModes) {
                    if(!TextUtils.isEmpty(mode)) {
                        wearableDeviceModelSet.add(mode);
                    }
                }
            }
        }
        // Matching is exact and case-sensitive against the cached entries.
        return wearableDeviceModelSet.contains(terminalModel);
    }

    /**
     * 判断issuerId是否为特殊发卡方之一
     * @param issuerId
     * @return true issuer id为特殊发卡方之一
     */
    public static boolean isSpecialIssuerId(String issuerId)
    {
        // A fixed list of four issuer ids compared for exact equality; null gives false.
        return "90000025".equals(issuerId) || "t_szds_shenzhen".equals(issuerId)
                || "90000025_wear".equals(issuerId) || "t_hg_beijing_mot".equals(issuerId);
    }

    /**
     * Check watch is supported transfer out or not which is identiffied by issuerId.
     *
     * @param context  Context
     * @param issuerId issuer id.
     * @return true if watch supported or no value is configured, otherwise return false
     */
    public static boolean isTransferOutSupportedFromWatch(Context context, String issuerId) {

        // Support is the default: an empty issuer id, no stored extra, or a blank value all return
        // true.
        if(TextUtils.isEmpty(issuerId)){
            return true;
        }

        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList =
                WalletCardInfoDBManager.getInstance(context)
                        .queryIssuerExtras(issuerId, "isSupportTransferOutFromWatch");
        if (issuerExtraList == null || issuerExtraList.isEmpty()) {
            return true;
        }

        // Only the first matching extra is read, and Boolean.parseBoolean accepts just "true" in
        // any case, so "TRUE" is true while "yes" or "1" is false.
        String isSupportTransferOut = issuerExtraList.get(0).getValue();
        if(StringUtil.isEmpty(isSupportTransferOut, true)){
            return true;
        }
        return Boolean.parseBoolean(isSupportTransferOut);
    }

    /**
     * Check wearable device can support cross-province consumption or not which is identiffied by terminal.
     *
     * @param terminal String
     * @return true if the terminal is in the supported model list, otherwise return false
     */
    public static boolean isWearableDeviceSupportCross(String terminal){
        LogC.debug(TAG, "check isWearableDeviceSupportCross.");

        if (StringUtil.isEmpty(terminal, true)) {
            LogC.debug(TAG, "terminal is null.");
            return false;
        }

        // A non-empty cached list is used without a new lookup, so a list already loaded is never
        // refreshed here.
        if (!ListUtils.isEmpty(supportCrossModelList)) {
            return supportCrossModelList.contains(terminal);
        } else {
            LogC.debug(TAG, "supportCrossModelList is null. Get from dic");
            // The synchronous return value of queryDicValue is parsed at once (logged as
            // fromCache), and the callback parses the later result again. Whichever parse runs
            // last sets the list.
            parseSupportCrossModelList(GetDicUtil.queryDicValue("sysinfor",
                    "wear_model_list_of_support_cross", WearableDeviceUtil::onSupportCrossModelsLoaded), true);

            // When neither source has produced a value yet, the answer is false, even though a
            // later callback may still fill the list.
            if(ListUtils.isEmpty(supportCrossModelList)) {
                LogC.info(TAG, "model list is empty", false);
                return false;
            }
            return supportCrossModelList.contains(terminal);
        }
    }

    /**
     * The asynchronous path; a blank result leaves the existing list unchanged.
     */
    public static void onSupportCrossModelsLoaded(String result) {
        parseSupportCrossModelList(result, false);
    }

    public static void parseSupportCrossModelList(String value, boolean fromCache) {
        if(StringUtil.isEmpty(value, true)) {
            LogC.e(TAG, "wear_model_list_of_support_cross value is null, fromCache : " + fromCache);
            return;
        }
        // "M1|M2" becomes [M1, M2]; blank input returns earlier, so the list is never set to empty
        // by this method.
        supportCrossModelList = Arrays.asList(value.split("\\|"));
    }

    /**
     * A device type ("watch", "bracelet" or their codes "06D", "06E") or a terminal model listed
     * as wearable.
     */
    public static boolean isWearableDevice(String typeOrModel) {
        if (TextUtils.isEmpty(typeOrModel)) {
            return false;
        }
        // Matches one of the fixed type names or codes first, and only then falls back to the
        // cached wearable model set read through the application context.
        return Arrays.asList(Device.WATCH_DEVICE_TYPE, "bracelet", "06D", "06E").contains(typeOrModel)
                || isWearableDeviceModel(BaseCommonContext.getAppContext(), typeOrModel);
    }

    /**
     * This alias and the three below it return exactly what isWearableDevice returns for the same
     * string.
     */
    public static boolean isWearable(String deviceType) {
        return isWearableDevice(deviceType);
    }

    public static boolean isWearableCard(String terminal) {
        return isWearableDevice(terminal);
    }

    public static boolean isWearDeviceCard(String terminal) {
        return isWearableDevice(terminal);
    }

    public static boolean isSupportMoveDevice(String terminal) {
        return isWearableDevice(terminal);
    }

    /**
     * This alias and the three below it return exactly what isTransferOutSupportedFromWatch
     * returns, with its default of true.
     */
    public static boolean isSupportWearable(Context context, String issuerId) {
        return isTransferOutSupportedFromWatch(context, issuerId);
    }

    public static boolean isSupportTransfer(Context context, String issuerId) {
        return isTransferOutSupportedFromWatch(context, issuerId);
    }

    public static boolean isSupportTransferOut(Context context, String issuerId) {
        return isTransferOutSupportedFromWatch(context, issuerId);
    }

    public static boolean isSupportMoveOut(Context context, String issuerId) {
        return isTransferOutSupportedFromWatch(context, issuerId);
    }

    /**
     * Whether a known device of this terminal model is a wearable now connected.
     */
    public static boolean isConnectedDevice(Context context, String terminal) {
        // A null device list or an empty terminal gives false; otherwise the result is true as
        // soon as one non-null device has an equal terminal and reports that it is a connected
        // wear device.
        List<Device> devices = CrossDeviceUtil.getDevices();
        if (devices == null || TextUtils.isEmpty(terminal)) {
            return false;
        }
        for (Device device : devices) {
            if (device != null && terminal.equals(device.getTerminal()) && device.isConnectWearDevice()) {
                return true;
            }
        }
        return false;
    }
}
