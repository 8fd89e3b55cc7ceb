/*
 * Builds identifiers used with the pass server and filters pass lists. getPassDeviceId combines
 * the stored device library id with the device udid and the pass type. getDeviceId reads that id
 * from user preferences and, when it is absent, fetches it from the pass server, which stores it
 * for later calls. getCurrentUserPassData picks the current user's pass, and getSimpleSerialNumber
 * cuts a serial number down to its tail.
 */
package com.huawei.wallet.passcommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class PassCommonUtil {
    public static final String LOG_TAG = "PassCommonUtil";

    /**
     * Builds the pass device id from the hashed device id and the hashed udid plus pass type.
     */
    public static String getPassDeviceId(Context ctx, String passTypeIdentifier){
        LogC.infoWithFlag(LOG_TAG, "getPassDeviceId begin", false);
        // The format is b(deviceId) + "|" + b(udid + passType). On the UI thread before the id is
        // stored, getDeviceId returns "", so the first part is computed from "" and differs from
        // later results.
        return new StringBuilder().append(SHA.b(getDeviceId(ctx))).append("|")
                .append(SHA.b(PhoneDeviceUtil.getUdidValue(ctx) + passTypeIdentifier))
                .toString();
    }

    /*
    * Reads the stored device id; on the UI thread the server query runs in the background and "" is returned.
    * */
    public static String getDeviceId(Context ctx) {
        LogC.infoWithFlag(LOG_TAG, "getDeviceid enter", false);
        String deviceId = UserCenterPreferences.getInstance(ctx).getString("device_library_identifier", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else if (UIUtil.isOnUiThread()) {
            // The network query is moved off the UI thread, so this call returns "". A later call
            // finds the id in preferences once the query has succeeded.
            ThreadPoolFactory.execute(10010, LOG_TAG, "queryDeviceIdFromServer",
                    () -> queryDeviceIdAsync(ctx));
            return "";
        } else {
            return queryDeviceIdFromServer(ctx);
        }
    }

    public static void queryDeviceIdAsync(Context ctx) {
        queryDeviceIdFromServer(ctx);
    }

    public static String queryDeviceIdFromServer(Context ctx) {
        LogC.infoWithFlag(LOG_TAG, "queryDeviceIdFromServer enter", false);
        PassTaskServer passTaskserver = new PassTaskServer(ctx);
        GetPassTokenResponse response = passTaskserver.getPassTokenForPass(PhoneDeviceUtil.getSerialNumber3());
        String getDeviceId = "";
        // Only return code 0 stores the id. With any other code "" is returned and nothing is
        // cached, so the next getDeviceId asks the server again.
        if (response.getReturnCode() == 0) {
            getDeviceId = response.getDeviceLibraryIdentifier();
            UserCenterPreferences.getInstance(ctx).putString("device_library_identifier", getDeviceId);
        }
        return getDeviceId;
    }

    /**
     * Returns the first pass in the list that belongs to the current user.
     */
    public static List<IPassData> getCurrentUserPassData(Context context, List<IPassData> cardList) {
        // A null list is returned as null, while an empty list gives a new empty list.
        if (cardList == null) {
            return cardList;
        }
        List<IPassData> passDataList = new ArrayList<>();
        if (ListUtils.isEmpty(cardList)) {
            return passDataList;
        }
        for (IPassData passData : cardList) {
            // Entries that are not IPassDataImpl, or that lack table or main info, are skipped.
            if (!(passData instanceof IPassDataImpl)) {
                continue;
            }
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            MainSubTableInfo mainSubTableInfo = passDataImpl.getPassDBInfo();
            if (mainSubTableInfo == null) {
                continue;
            }
            PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
            if (passDBInfo == null) {
                continue;
            }
            String userId = passDBInfo.getUserId();
            if (TextUtils.equals(userId, AccountManager.getInstance().getCurrentUserId(context))) {
                passDataList.add(passData);
                // Stops at the first match, so the result holds at most one pass.
                break;
            }
        }
        return passDataList;
    }

    public static String getSimpleSerialNumber(String serNum) {
        String serialNumber = "";
        if (TextUtils.isEmpty(serNum)) {
            LogC.info(LOG_TAG, "getSimpleSerialNumber is empty");
            return serialNumber;
        }
        if (!TextUtils.isEmpty(serNum)) {
            int count = serNum.length();
            LogC.info(LOG_TAG, "getSerialNumber :" + count);
            // Serials longer than five characters keep their last four; shorter ones keep the back
            // half from length/2. For example, "ABCDEFG" gives "DEFG", "ABCDE" gives "CDE" and
            // "AB" gives "B".
            if (count > 5) {
                serialNumber = serNum.substring(count - 4, count);
            } else {
                serialNumber = serNum.substring(count / 2, count);
            }
        }
        LogC.info(LOG_TAG, "getSimpleSerialNumber device name:" + serialNumber);
        return serialNumber;
    }
}
