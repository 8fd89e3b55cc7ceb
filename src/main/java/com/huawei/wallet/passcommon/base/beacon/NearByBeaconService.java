/*
 * Handles beacon-found intents delivered to a started service and turns the first qualifying
 * beacon into a notification. onStartCommand briefly goes to the foreground with a silent
 * notification and then passes the intent to handleScanIntent. handleScanIntent drops the intent
 * unless every account, mode and package check passes and the intent carries a found flag of 1 and
 * beacons. Parsing and notifying then run on a pool thread: parseBeaconBusiness reads each
 * beacon's content as JSON, decoding Base64 when needed, and fills a CommonBusinessBean that goes
 * to BcCommonNotification.
 */
package com.huawei.wallet.passcommon.base.beacon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.hms.nearby.message.BeaconInfo;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.model.CommonBusinessBean;
import com.huawei.wallet.passcommon.base.beacon.notification.BcCommonNotification;
import com.huawei.wallet.passcommon.util.RefuelFilterUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByBeaconService extends SafeService {

    /**
     * The action and the two extra keys must match the intent the sender builds. FOUND_FLAG_YES is
     * compared as the literal 1 in handleScanIntent.
     */
    public static final String ACTION_ONFOUND_BEACON = "com.huawei.hms.nearby.action.ONFOUND_BEACON";

    public static final String EXTRA_BEACON_LIST = "SCAN_BEACON";

    public static final String EXTRA_ONFOUND_FLAG = "SCAN_ONFOUND_FLAG";

    public static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    /**
     * onStartCommand uses the literal 15 rather than this constant.
     */
    public static final int NOTIFICATION_ID = 15;

    public static final int FOUND_FLAG_NONE = 0;

    public static final int FOUND_FLAG_YES = 1;

    public static final String TAG = "NearByBeaconService";

    /**
     * Beacons with empty content, filtered profiles or terminal types, and invalid JSON are
     * skipped, and so is a beacon whose JSON lacks BeaconId. Returns null if no beacon qualifies.
     */
    public final CommonBusinessBean parseBeaconBusiness(Context context, List<BeaconInfo> list) {
        // The first beacon that passes every check is returned, so the order of the list decides
        // which one wins.
        for (BeaconInfo beaconInfo : list) {
            if (!(beaconInfo.getContent() == null || beaconInfo.getContent().length == 0)) {
                String str = null;
                try {
                    str = new String(beaconInfo.getContent(), StandardCharsets.UTF_8);
                    // content that does not look like JSON is treated as Base64-encoded JSON
                    if (!str.contains("{") && !str.contains(":")) {
                        str = new String(Base64.decode(beaconInfo.getContent(), Base64.NO_WRAP), StandardCharsets.UTF_8);
                    }
                    JSONObject jSONObject = new JSONObject(str);
                    String optString = jSONObject.optString("BeaconId");
                    if (TextUtils.isEmpty(optString)) {
                        LogC.debug(TAG, "beaconId  is null");
                        // This continue has the same effect as falling through, since the other
                        // branches only log and the loop moves on.
                        continue;
                    } else if (!RefuelFilterUtil.filterProfile(jSONObject.optJSONArray("Profile"), context)) {
                        LogC.info(TAG, "beaconId filter by profiles");
                    } else if (!RefuelFilterUtil.isMatchTerminalType(jSONObject.optString("TerminalType"), context)) {
                        LogC.info(TAG, "beaconId filter by TerminalType");
                    } else {
                        // Values are stored under setters that differ from the JSON keys: BeaconId
                        // goes to setServiceId, ServiceId to setSubTitle, ClientVersion to
                        // setButtonName, and TerminalType to setLinkUrl.
                        CommonBusinessBean commonBusinessBean = new CommonBusinessBean();
                        commonBusinessBean.setServiceId(optString);
                        commonBusinessBean.setBusinessId(jSONObject.optString("SubBusiness"));
                        commonBusinessBean.setSubTitle(jSONObject.optString("ServiceId"));
                        commonBusinessBean.setLabelList(jSONObject.optJSONArray("Profile"));
                        commonBusinessBean.setButtonName(jSONObject.optString("ClientVersion"));
                        commonBusinessBean.setLinkUrl(jSONObject.optString("TerminalType"));
                        commonBusinessBean.setBusiness(jSONObject.optString("Business"));
                        return commonBusinessBean;
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    LogC.error(TAG, "parse json string error");
                }
            }
        }
        // With no qualifying beacon, null is what notifyBeaconBusiness passes on to
        // handleBeaconData.
        return null;
    }

    @Override // android.app.Service
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so there is no binder.
        return null;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int i, int i2) {
        if (getApplicationContext() == null) {
            stopSelf();
        }
        LogC.info(TAG, " onStartCommand in ");
        // The service enters the foreground and at once leaves it. stopForeground(true) also
        // removes notification 15, so it does not stay visible.
        startForeground(15, createForegroundNotification(getApplicationContext()));
        stopForeground(true);
        handleScanIntent(new SafeIntent(intent));
        return super.onStartCommand(intent, i, i2);
    }

    @RequiresApi(api = 26)
    public Notification createForegroundNotification(Context context) {
        // The channel has lights, vibration and badge turned off. Creating it again on each start
        // keeps the settings of an existing channel, because Android does not overwrite them.
        NotificationChannel notificationChannel = new NotificationChannel("hw_wallet_message_service", NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"), 3);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(notificationChannel);
        Notification.Builder builder = new Notification.Builder(context, "hw_wallet_message_service");
        return builder.build();
    }

    public final void handleScanIntent(SafeIntent safeIntent) {
        // The checks run in order and each failure returns silently. Only the package check logs.
        if (!ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            return;
        }
        if (!AccountComonUtil.hasHuaweiAccount()) {
            return;
        }
        if (AccountComonUtil.isChildAccount()) {
            return;
        }
        if (ElderModeUtil.isElderModeActive()) {
            return;
        }
        if (!PackageUtil.isAppInstalled(BaseCommonContext.getContext(), HMS_CORE_PACKAGE)) {
            LogC.errorDefault(TAG, "hms core is not installed.");
        } else if (ACTION_ONFOUND_BEACON.equals(safeIntent.getAction())) {
            // A missing flag reads as 0, which leads to no work. Both a flag of 1 and a non-empty
            // list are needed.
            final int intExtra = safeIntent.getIntExtra(EXTRA_ONFOUND_FLAG, 0);
            final List parcelableArrayListExtra = safeIntent.getParcelableArrayListExtra(EXTRA_BEACON_LIST);
            LogC.info(TAG, "onFound:" + intExtra);
            if (intExtra == 1 && !ListUtils.isEmpty(parcelableArrayListExtra)) {
                // onStartCommand runs on the main thread, so the JSON parsing and the notification
                // are moved to a pool thread.
                ThreadPoolFactory.executeByType(10020, TAG, "handle_beacon_data", () -> notifyBeaconBusiness(parcelableArrayListExtra));
            }
        }
    }

    public final void notifyBeaconBusiness(List list) {
        CommonBusinessBean parseBeaconBusiness = parseBeaconBusiness(getApplicationContext(), list);
        BcCommonNotification.getInstance().handleBeaconData(getApplicationContext(), parseBeaconBusiness);
    }
}
