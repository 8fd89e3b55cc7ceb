/*
 * Decides whether a search entry guarded by a special mapping type may be shown.
 * checkSpecialControlExceptCard has splitMappingType split a pipe-separated string, such as
 * special|targetedControl|receipt, into four fixed slots. Entries not tagged special pass.
 * Otherwise it dispatches on the second slot to an installed-package check, a pass group status
 * check or checkTargetControl. The targeted check either waits up to two seconds for an
 * asynchronous shield card query or combines a feature switch with the mobile shield key version.
 */
package com.huawei.wallet.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.shield.util.MobileShieldUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SearchSpecialControlUtil {
    public static final String TAG = "SearchSpecialControlUtil";
    public static final String SPECIAL = "special";
    public static final String APP_INSTALL_CONTROL = "appInstallControl";
    public static final String PASS_GROUP_CONTROL = "passGroupControl";
    public static final String TARGETED_CONTROL = "targetedControl";
    public static final int MAPPING_TYPE_ARRAY_SIZE = 4;
    public static final int MIN_MAPPING_TYPE_LENGTH = 3;
    public static final String MOBILE_SHIELD = "mobileShield";
    public static final String RECEIPT = "receipt";

    /**
     * Returns true for an empty string or any first slot other than special. That includes
     * malformed input, where splitMappingType leaves every slot null. An unrecognised control name
     * after special returns false. The install check passes only when the package's installed
     * state equals the boolean parsed from the fourth slot.
     */
    public static boolean checkSpecialControlExceptCard(Context context, String mappingType) {
        if (TextUtils.isEmpty(mappingType)) {
            return true;
        }
        LogC.infoWithFlag(TAG, "checkSpecialControlExceptCard mappingType = " + mappingType, false);
        String[] mappingTypeArray = splitMappingType(mappingType);
        if (!TextUtils.equals("special", mappingTypeArray[0])) {
            return true;
        }
        if (APP_INSTALL_CONTROL.equals(mappingTypeArray[1])) {
            String packageName = mappingTypeArray[2];
            String needInstall = mappingTypeArray[3];
            return JumpClickManager.isPackageInstalled(context, packageName) == StringUtil.toBoolean(needInstall, true);
        } else if (PASS_GROUP_CONTROL.equals(mappingTypeArray[1])) {
            String passGroup = mappingTypeArray[2];
            int controlFlag = new IPassManagerImpl().getPassStatusLegacy(context, passGroup);
            LogC.infoWithFlag(TAG, "passGroupControl controlFlag = " + controlFlag, false);
            // Only pass status codes 0 and -2 let the entry through; every other status hides it.
            return controlFlag == 0 || controlFlag == -2;
        } else if (TARGETED_CONTROL.equals(mappingTypeArray[1])) {
            return checkTargetControl(context, mappingTypeArray[2]);
        } else {
            return false;
        }
    }

    /**
     * Always returns a four-element array, so callers can index slots 0 to 3 without a length
     * check. With fewer than three parts, every slot stays null. A missing fourth part becomes the
     * empty string, and parts after the fourth are dropped. Example: a|b|c gives [a, b, c, ""],
     * while a|b gives four nulls. String.split also discards trailing empty parts, so a|b|c| still
     * counts as three.
     */
    public static String[] splitMappingType(String mappingType) {
        String[] mappingTypeArray = new String[4];
        String[] mappingArray = mappingType.split("\\|");
        if (mappingArray.length < 3) {
            LogC.errorWithFlagRaw(TAG, "isCardOpened mappingTypeArray is null or mappingTypeArray.length < 3", false);
            return mappingTypeArray;
        }
        mappingTypeArray = new String[]{mappingArray[0], mappingArray[1], mappingArray[2], mappingArray.length > 3 ? mappingArray[3] : ""};
        return mappingTypeArray;
    }

    /**
     * Returns false for an empty or unlisted target. The receipt branch blocks the calling thread
     * while it waits. It returns the initial false when the callback has not fired before the
     * timeout or the wait is interrupted.
     */
    public static boolean checkTargetControl(Context context, String targetTpye) {
        if (TextUtils.isEmpty(targetTpye)) {
            return false;
        }
        switch (targetTpye) {
            case "receipt":
                // A one-element array lets the anonymous callback write the result. The latch's
                // countDown makes that write visible once await returns true.
                boolean[] receiptIsShow = {false};
                final boolean[] finalReceiptIsShow = receiptIsShow;
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                ShieldCardManager.getInstance(context).queryShieldCardAsync(new ShieldCardCallBack() {
                    @Override
                    public void onResult(boolean result) {
                        finalReceiptIsShow[0] = result;
                        countDownLatch.countDown();
                    }
                });
                // Wait up to two seconds for the asynchronous shield card query.
                try {
                    LogC.info(TAG, "checkTargetControl countDownLatch await result = " + countDownLatch.await(2L, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    LogC.error(TAG, "checkTargetControl exception, targetType = " + targetTpye);
                }
                LogC.infoWithFlag(TAG, "checkTargetControl receiptShow " + receiptIsShow[0], false);
                return receiptIsShow[0];
            case "mobileShield":
                boolean isOwner = ProductConfigUtil.isFeatureSupported();
                // The key version must be 2 or higher, and the feature switch must also be on, for
                // the shield entry to show.
                boolean Ukey = MobileShieldUtil.getUkeyVersion() >= 2;
                LogC.infoWithFlag(TAG, "checkTargetControl isShieldShow == isOwner:" + isOwner + "|UkeyVersion:" + Ukey, false);
                return isOwner && Ukey;
            default:
                LogC.infoWithFlag(TAG, "targetType is not on control list", false);
                return false;
        }
    }
}
