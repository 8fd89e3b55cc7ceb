/*
 * Static helpers for the wear device on the card management screens: a lazily created shared
 * Device, a cached device id, a filter that decides which cards may be shown for the wear device,
 * and a launcher for an external add-card screen. The Device instance is guarded by LOCK and
 * cleared by resetDevice, after which getDevice builds a new placeholder. A server dictionary
 * value compared with an installed package's version code decides whether other cards can be
 * shown, and the same result picks the intent action for the add-card screen.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public abstract class WearDeviceUtil {

    public static final String TAG = "WearDeviceUtil";

    /**
     * Dictionary name of the wear device control configuration
     */
    public static final String DIC_WEAR_CONTROL = "wear_device_control";

    public static final String DIC_KEY_HEALTH_VERSION = "support_show_othercards_healthVer";

    /**
     * Zero-length array used only as a monitor for creating and resetting wearDevice.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Device of the default associated wear device
     */
    public static volatile Device wearDevice;

    /**
     * Device ID
     */
    public static String deviceId;

    /**
     * Reset wear devices
     */
    public static void resetDevice() {
        synchronized (LOCK) {
            wearDevice = null;
        }
    }

    /**
     * Get default bound wearable devices
     *
     * @return Wearable device
     */
    public static Device getDevice() {
        // Double-checked creation: the volatile field lets the unlocked first read see a fully
        // built device, and the second check inside the lock stops two threads from each creating
        // one.
        if (wearDevice == null) {
            synchronized (LOCK) {
                if (wearDevice == null) {
                    Device device = new Device();
                    // A newly created device starts in the connecting state until other code
                    // updates it.
                    device.setConnecting(true);
                    wearDevice = device;
                }
            }
        }
        return wearDevice;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String mDeviceId) {
        deviceId = mDeviceId;
    }

    /**
     * isShowableForWear
     *
     * @param card card
     * @return boolean
     */
    public static boolean isShowableForWear(NFCCardsInfoEntity card) {
        if (null == card) {
            return false;
        }
        // Exclusions are checked in order and the first match returns false: car keys by pass
        // type, then three issuer ids, then household cards, then cooperative cards; a card
        // reaches true only by passing all of them.
        if (CarKeyUtil.isCarKey(card.getPassType())) {
            LogC.info(TAG, "isCanShowForWear false as carkey");
            return false;
        }
        if (TextUtils.equals(card.getIssuerId(), "key_car")) {
            LogC.info(TAG, "isCanShowForWear false as key_car");
            return false;
        }
        if (TextUtils.equals("MembershipCard_NFC", card.getIssuerId())) {
            LogC.info(TAG, "isCanShowForWear false as MembershipCard");
            return false;
        }
        if (TextUtils.equals("t_huawei_mjk_park", card.getIssuerId())) {
            LogC.info(TAG, "isCanShowForWear false as park card");
            return false;
        }
        if (card.isHouseholdCard()) {
            LogC.info(TAG, "isCanShowForWear false as household");
            return false;
        }
        List<AdfInfo> listAdf = card.getAdfInfo();
        // Only the pass type of the first ADF entry is examined, and a list that ListUtils treats
        // as empty skips this check.
        if (!ListUtils.isEmpty(listAdf) && AccessCardUtil.isOpenCard(listAdf.get(0).getPassType())) {
            LogC.info(TAG, "isCanShowForWear false as CooperativeCard");
            return false;
        }
        LogC.info(TAG, "isCanShowForWear true for " + card.getIssuerId());
        return true;
    }

    /**
     * Check whether the current Health version supports displaying other device card packages (NFC cards and key cards)
     *
     * @return boolean
     */
    public static boolean isSupportShowOtherCards() {
        String healthVersion = GetDicUtil.getDicValue(DIC_WEAR_CONTROL, DIC_KEY_HEALTH_VERSION);
        // With no configured minimum, the feature is treated as unsupported.
        if (TextUtils.isEmpty(healthVersion)) {
            return false;
        }
        double healthVertemp = StringUtil.toNumber(healthVersion);
        double currentHealthVer = (double) PackageUtil.getVersionCode(BaseCommonContext.getContext().getApplicationContext(),
                "com.huawei.health");
        // The two values are compared as numbers: a configured 1200 against an installed version
        // code of 1300 returns true, and against 1100 returns false.
        return healthVertemp <= currentHealthVer;
    }

    /**
     * Start the interface for adding cards on wear devices
     *
     * @param context context
     */
    public static void startAddCardActivity(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.health", "com.huawei.wear.wallet.ui.ThirdInvokeActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String action;
        // The version check picks the action, so a new enough installed package opens its add-card
        // action and an older one falls back to the access-card action.
        if (isSupportShowOtherCards()) {
            action = "com.huawei.wear.wallet.action.ADD_CARD";
        } else {
            action = "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";
        }
        intent.setAction(action);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Delegates to getDevice, so it also creates the placeholder device when none exists.
     */
    public static Device getWearDevice() {
        return getDevice();
    }
}
