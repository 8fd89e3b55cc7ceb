package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Each check has a deprecated overload that takes a Context and one that passes
 * BaseCommonContext.a() in its place. Changes belong in the Context overloads, because the others
 * only delegate to them.
 */
public class CampusCardControlUtils {
    public static final String TAG = CampusCardControlUtils.class.getSimpleName();

    /**
     * Checks whether the campus mode is supported by the Payment Code.
     * The campus mode can be used only when both the wallet and phone versions are supported.
     *
     * @param context       Context
     * @param srcPassTypeId Merchant number of a campus card
     * @return The support check results. -1, 0, and 2 indicate unknown, supported, and unsupported, respectively.
     * @deprecated {@link #checkCampusPayCodeSupportVersion(String )}
     */
    @Deprecated
    public static int checkCampusPayCodeSupportVersion(Context context, String srcPassTypeId) {
        // Returns -1 for a non-campus type, when PhoneDeviceUtil.isOtherPhone() or UiUtil.x(context) holds,
        // or when there is no campus pay code version. It returns 2 only when the wallet check
        // fails and 0 otherwise. Only the wallet version is compared here.
        LogC.k(TAG, "checkCampusPayCodeSupportVersion srcPassType: " + srcPassTypeId);
        if (!CampusPassTypeUtil.isCampusPackage(srcPassTypeId)) {
            LogC.k(TAG, "checkCampusPayCodeSupportVersion isCampusCard false");
            return -1;
        }
        if (PhoneDeviceUtil.isOtherPhone() || UiUtil.x(context)) {
            LogC.k(TAG, "checkCampusPayCodeSupportVersion isCampusCard false");
            return -1;
        }
        ReserveInfo reserveInfoBean = WhiteCardUtils.getReserveInfo(context, srcPassTypeId);
        if (reserveInfoBean == null || TextUtils.isEmpty(reserveInfoBean.getCampusPayCodeVersion())) {
            LogC.k(TAG, "checkCampusPayCodeSupportVersion, reserveInfo is null or campusPayCodeVersion is empty");
            return -1;
        }
        if (!isWalletVersionSupported(context, reserveInfoBean.getCampusPayCodeVersion())) {
            LogC.e(TAG, "checkCampusPayCodeSupportVersion, wallet version is out of date");
            return 2;
        }
        LogC.k(TAG, "checkCampusPayCodeSupportVersion return 0");
        return 0;
    }

    /**
     * Checks whether the campus mode is supported by the Payment Code.
     *
     * @param srcPassTypeId Merchant number of a campus card
     * @return The support check results. -1, 0, and 2 indicate unknown, supported, and unsupported, respectively.
     */
    public static int checkCampusPayCodeSupportVersion(String srcPassTypeId) {
        return checkCampusPayCodeSupportVersion(BaseCommonContext.a(), srcPassTypeId);
    }

    /**
     * Checks whether the campus mode is supported by the Payment Code.
     *
     * @param context       Context
     * @param srcPassTypeId Merchant number of a campus card
     * @return Check result
     * @deprecated {{@link #isCampusPaySupported(String)}}
     */
    @Deprecated
    public static boolean isCampusPaySupported(Context context, String srcPassTypeId) {
        // Stricter than checkCampusPayCodeSupportVersion: the pay type list must also be
        // non-empty, but the device checks are not applied. Every missing piece gives false.
        if (!CampusPassTypeUtil.isCampusPackage(srcPassTypeId)) {
            return false;
        }
        ReserveInfo reserveInfoBean = WhiteCardUtils.getReserveInfo(context, srcPassTypeId);
        if (reserveInfoBean == null) {
            return false;
        }

        if (ListUtils.b(reserveInfoBean.getCampusPayTypeList())
                || TextUtils.isEmpty(reserveInfoBean.getCampusPayCodeVersion())) {
            return false;
        }
        return isWalletVersionSupported(context, reserveInfoBean.getCampusPayCodeVersion());
    }

    /**
     * Checks whether the campus mode is supported by the Payment Code.
     *
     * @param srcPassTypeId Merchant number of a campus card
     * @return Check result
     */
    public static boolean isCampusPaySupported(String srcPassTypeId) {
        return isCampusPaySupported(BaseCommonContext.a(), srcPassTypeId);
    }

    /**
     * Checks whether the campus NFC card mode is supported by the IC card,
     * which can be used when both the wallet and phone versions are supported.
     *
     * @param context       Context
     * @param srcPassTypeId Merchant number of a campus card
     * @return Check result
     * @deprecated {{@link #isCampusNfcCardSupported(String)}
     */
    @Deprecated
    public static boolean isCampusNfcCardSupported(Context context, String srcPassTypeId) {
        // Defaults to true: a non-campus type, missing reserve info or an empty NFC card version
        // all pass. Only a failed wallet version check returns false.
        if (!CampusPassTypeUtil.isCampusPackage(srcPassTypeId)) {
            return true;
        }
        ReserveInfo reserveInfoBean = WhiteCardUtils.getReserveInfo(context, srcPassTypeId);
        if (reserveInfoBean == null) {
            return true;
        }

        if (TextUtils.isEmpty(reserveInfoBean.getCampusNfcCardVersion())) {
            return true;
        }
        return isWalletVersionSupported(context, reserveInfoBean.getCampusNfcCardVersion());
    }

    /**
     * Checks whether the campus NFC card mode is supported by the IC card,
     * which can be used when both the wallet and phone versions are supported.
     *
     * @param srcPassTypeId Merchant number of a campus card
     * @return Check result
     */
    public static boolean isCampusNfcCardSupported(String srcPassTypeId) {
        return isCampusNfcCardSupported(BaseCommonContext.a(), srcPassTypeId);
    }

    /**
     * Checks whether the wallet version is supported.
     *
     * @param context         Context
     * @param walletMinLimits Limit on the minimum wallet version
     * @return Wallet version check result
     * @deprecated Use {@link #isWalletVersionSupported(String)} instead.
     */
    @Deprecated
    public static boolean isWalletVersionSupported(Context context, String walletMinLimits) {
        // Supported when StringUtil.y of the limit is at most PackageUtil.i(context), so an equal
        // value passes. For example, a limit of 1000 against 1000 gives true, and 1001 gives
        // false.
        int walletApkVersion = PackageUtil.i(context);
        if (StringUtil.y(walletMinLimits) > walletApkVersion) {
            LogC.k(TAG, "checkWalletVersionSupport is false");
            return false;
        }
        return true;
    }

    /**
     * Checks whether the wallet version is supported.
     *
     * @param walletMinLimits Limit on the minimum wallet version
     * @return Wallet version check result
     */
    public static boolean isWalletVersionSupported(String walletMinLimits) {
        return isWalletVersionSupported(BaseCommonContext.a(), walletMinLimits);
    }
}
