package com.huawei.wallet.hkandmacao.constant;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

/**
 * Shared state of the Hong Kong and Macao pass pages: the pass being shown or edited and the two
 * scanned photos (Base64), plus the completion of a pass built from a scan.
 */
public final class HKAndMacaoPassConstant {
    private static OCRPassDataInfo passDataInfo;
    private static OCRPassDataInfo cachedPassInfo;
    private static OCRPassDataInfo editPassInfo;
    private static String mainPhotoValue;
    private static String minorPhotoValue;

    private HKAndMacaoPassConstant() {
    }

    public static OCRPassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public static void setPassDataInfo(OCRPassDataInfo info) {
        passDataInfo = info;
    }

    public static OCRPassDataInfo getCachedPassInfo() {
        return cachedPassInfo;
    }

    public static void cachePassInfo(OCRPassDataInfo info) {
        cachedPassInfo = info;
    }

    public static OCRPassDataInfo getPassInfo() {
        return editPassInfo;
    }

    public static void setPassInfo(OCRPassDataInfo info) {
        editPassInfo = info;
    }

    public static String getMainPhotoValue() {
        return mainPhotoValue;
    }

    public static void setMainPhotoValue(String value) {
        mainPhotoValue = value;
    }

    public static void setMainPhoto(String value) {
        mainPhotoValue = value;
    }

    public static String getMinorPhotoValue() {
        return minorPhotoValue;
    }

    public static void setMinorPhotoValue(String value) {
        minorPhotoValue = value;
    }

    public static void setMinorPhoto(String value) {
        minorPhotoValue = value;
    }

    /** Gives a pass built from a scan its serial number and the HK / Macao authorization token. */
    public static void completePassData(OCRPassDataInfo info) {
        if (info == null) {
            return;
        }
        info.setSerialNumber(info.getOrganizationPassId());
        info.setAuthorizationToken(CfgUrlProperties.getHkMacaoLicenseAuthToken(BaseCommonContext.getInstance().getContext()));
    }
}
