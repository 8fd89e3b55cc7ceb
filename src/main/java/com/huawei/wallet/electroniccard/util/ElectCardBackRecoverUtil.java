/*
 * Repairs stored electronic-card passes that lack server fields, re-adds them and uploads their
 * trusteeship data. updatePassAndTrust keeps only IPassDataImpl entries in a supported group and
 * parses each one's JSON. checkAndUpdatePassInfo fills in missing fields and hands the pass to
 * addPassAndUploadTrust. That method re-adds the pass through DealPassUtil and, on success, calls
 * uploadPassTrustInfo. The upload runs only when getControl allows the pass group, and the other
 * entry points reach the same upload step directly.
 */
package com.huawei.wallet.electroniccard.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class ElectCardBackRecoverUtil {
    public static final String TAG = "IDCard:ElectCardBackRecoverUtil";
    /**
     * Filled once at class load and matched by exact, case-sensitive string equality, so a group
     * must be spelled here exactly as passes report it.
     */
    public static final List<String> SUPPORTED_PASS_GROUPS = new ArrayList<>();

    static {
        SUPPORTED_PASS_GROUPS.add("license_passport");
        SUPPORTED_PASS_GROUPS.add("license_driver");
        SUPPORTED_PASS_GROUPS.add("licens_driving");
        SUPPORTED_PASS_GROUPS.add("license_hkandmacao");
        SUPPORTED_PASS_GROUPS.add("license_other");
        SUPPORTED_PASS_GROUPS.add("license_idcard");
    }

    /**
     * A null list only logs and returns. Entries that are not IPassDataImpl, are outside a
     * supported group or fail to parse are logged or skipped without stopping the loop.
     */
    public static void updatePassAndTrust(Context context, List<IPassData> list) {
        if (list == null) {
            LogC.warn(TAG, "checkElectCardInfoAndBackRecover list == null ", false);
            return;
        }
        LogC.info(TAG, "checkElectCardInfoAndBackRecover size : " + list.size(), false);
        // Fetched once before the loop, so every pass repaired in this call gets the same service
        // URL.
        String webServiceUrl = BackupRecoveryUtil.getWebServiceUrl(context);
        for (IPassData next : list) {
            if (next instanceof IPassDataImpl) {
                IPassDataImpl iPassDataImpl = (IPassDataImpl) next;
                String passTypeGroup = next.getPassTypeGroup();
                LogC.info(TAG, "checkElectCardInfoAndBackRecover passGroup : " + passTypeGroup, false);
                if (isSupportedPassGroup(passTypeGroup)) {
                    PassDataInfo passDataInfo;
                    try {
                        // Malformed JSON is caught and leaves passDataInfo null, so that pass is
                        // skipped rather than ending the whole run.
                        passDataInfo = new Gson().fromJson(iPassDataImpl.getPassData(), PassDataInfo.class);
                    } catch (JsonSyntaxException e) {
                        LogC.e(TAG, "passDataInfo JsonSyntaxException");
                        passDataInfo = null;
                    }
                    if (passDataInfo != null) {
                        checkAndUpdatePassInfo(context, webServiceUrl, passDataInfo);
                    }
                } else {
                    LogC.warn(TAG, "checkElectCardInfoAndBackRecover continue type : " + passTypeGroup, false);
                }
            } else {
                LogC.warn(TAG, "checkElectCardInfoAndBackRecover: not instanceof IPassDataImpl", false);
            }
        }
    }

    /**
     * Mutates the given passDataInfo in place before re-adding it; passes with all three fields
     * present are left untouched and nothing is uploaded for them.
     */
    public static void checkAndUpdatePassInfo(Context context, String webServiceUrl, PassDataInfo passDataInfo) {
        String serialNumber = passDataInfo.getSerialNumber();
        String authorizationToken = passDataInfo.getAuthorizationToken();
        String webServiceURL = passDataInfo.getWebServiceURL();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        boolean serialEmpty = TextUtils.isEmpty(serialNumber);
        boolean tokenEmpty = TextUtils.isEmpty(authorizationToken);
        boolean urlEmpty = TextUtils.isEmpty(webServiceURL);
        LogC.info(TAG, "checkElectCardInfoAndBackRecover serialEmpty # tokenEmpty # urlEmpty: " + serialEmpty + " # " + tokenEmpty + " # " + urlEmpty, false);
        // Any single empty field triggers a full repair. For example, a pass with a serial number
        // and URL but an empty token still has its serial number replaced by organizationPassId
        // and its URL replaced.
        if (serialEmpty || tokenEmpty || urlEmpty) {
            LogC.info(TAG, "checkElectCardInfoAndBackRecover : √ need update type : " + passTypeIdentifier, false);
            passDataInfo.setSerialNumber(organizationPassId);
            passDataInfo.setWebServiceURL(webServiceUrl);
            passDataInfo.setAuthorizationToken(getAuthorizationTokenOfType(passTypeIdentifier));
            addPassAndUploadTrust(context, passDataInfo);
        } else {
            LogC.info(TAG, "checkElectCardInfoAndBackRecover : × no need update type : " + passTypeIdentifier, false);
        }
    }

    /**
     * Maps a pass type identifier to a constant by exact match. Any unrecognised or null type
     * returns an empty string, so a repaired pass of that type ends up with an empty token.
     */
    public static String getAuthorizationTokenOfType(String passType) {
        if ("hwpass.com.huawei.pass.driver".equals(passType)) {
            return DriverContant.AUTHORIZATION_TOKEN;
        }
        if ("hwpass.com.huawei.pass.driving".equals(passType)) {
            return DrivingContant.authorizationToken;
        }
        if ("hwpass.com.huawei.pass.passport".equals(passType)) {
            return PassportPassContant.AUTHORIZATION_TOKEN;
        }
        if ("hwpass.license.idcard".equals(passType)) {
            return IDCardLicenseContant.CONFIG_URL;
        }
        LogC.warn(TAG, "getAuthorizationTokenOfType other type ", false);
        return "";
    }

    /**
     * Serialises the whole repaired object, so fields set by checkAndUpdatePassInfo are part of
     * the JSON sent to addPass.
     */
    public static void addPassAndUploadTrust(Context context, PassDataInfo passDataInfo) {
        String passInfoJson = new Gson().toJson(passDataInfo);
        if (TextUtils.isEmpty(passInfoJson)) {
            LogC.warn(TAG, "updatePassAndTrust passInfoJson isEmpty ", false);
            return;
        }
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        LicenseAddPassResult addPass = DealPassUtil.addPass(context, new WalletPassServer(context, ""), passTypeIdentifier, organizationPassId, passInfoJson);
        if (addPass == null) {
            LogC.warn(TAG, "updatePassAndTrust response == null failed ", false);
        } else if (addPass.getResultCode() == 0) {
            uploadPassTrustInfo(context, passTypeIdentifier, organizationPassId);
        } else {
            LogC.warn(TAG, "updatePassAndTrust result failed ", false);
        }
    }

    /**
     * Skips the add step and goes straight to uploading, using only the type and organisation id
     * from the OCR data.
     */
    public static void updatePassTrustInfo(Context context, OCRPassDataInfo ocrPassDataInfo) {
        LogC.info(TAG, "updatePassData updatePassTrustInfo start", false);
        if (ocrPassDataInfo == null) {
            LogC.warn(TAG, "updatePassData updatePassTrustInfo passportPassDataInfo == null", false);
            return;
        }
        String passTypeIdentifier = ocrPassDataInfo.getPassTypeIdentifier();
        String organizationPassId = ocrPassDataInfo.getOrganizationPassId();
        LogC.info(TAG, "updatePassData updatePassTrustInfo passType : " + passTypeIdentifier, false);
        uploadPassTrustInfo(context, passTypeIdentifier, organizationPassId);
    }

    public static void uploadPassTrustInfo(Context context, String passType, String passId) {
        // Both values are needed to look up the stored pass, so an empty or null value returns
        // before any query or group lookup.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.warn(TAG, "updatePassData updatePassTrustInfo passType or passId is empty", false);
            return;
        }
        LogC.debug(TAG, "updatePassData updatePassTrustInfo passType:" + passType);
        // The upload method takes a list, so the single queried pass is wrapped in a one-element
        // list.
        List arrayList = new ArrayList();
        arrayList.add(WhiteCardUtils.queryPassDataInfo(passType, passId));
        LogC.info(TAG, "updatePassData updatePassTrustInfo upLoad Size : " + arrayList.size(), false);
        // The group comes from the pass type rather than from the pass data, and it decides
        // whether getControl permits the upload.
        String passTypeGroup = BackupRecoveryUtil.getPassTypeGroup(passType, context);
        LogC.info(TAG, "updatePassData passTypeGroup : " + passTypeGroup, false);
        if (getControl(context, passTypeGroup)) {
            LogC.info(TAG, "updatePassData uploadTrustshipToWalletServer", false);
            BackupRecoveryUtil.uploadTrustshipToWalletServer(arrayList, context);
        }
    }

    /**
     * Returns false for null or for any group not in SUPPORTED_PASS_GROUPS.
     */
    public static boolean isSupportedPassGroup(String passGroup) {
        return SUPPORTED_PASS_GROUPS.contains(passGroup);
    }

    /**
     * Both checks always run and are combined with AND. For example, version 2 gives support
     * false, so the result is false even when the group is whitelisted. Version 4 with a
     * whitelisted group gives true.
     */
    public static boolean getControl(Context context, String passGroup) {
        int passGroupSupportVersion = PassUtil.getPassGroupSupportVersion(passGroup, context);
        // Support versions 1, 2 and 3 count as not supported
        boolean support = passGroupSupportVersion != 1 && passGroupSupportVersion != 2 && passGroupSupportVersion != 3;
        // The group license_otherentity uses its own whitelist check; every other group uses the
        // general one.
        boolean inWhiteList = "license_otherentity".equals(passGroup) ? BackupRecoveryUtil.isOtherEntityInWhiteList(context, passGroup) : BackupRecoveryUtil.isInWhiteList(context, passGroup);
        boolean result = inWhiteList && support;
        LogC.info(TAG, new StringBuilder().append("getControl passGroup=").append(passGroup).append(", supportVersion=").append(passGroupSupportVersion).append(", support=").append(support).append(", inWhiteList=").append(inWhiteList).append(", result=").append(result).toString(), false);
        return result;
    }

    // Other names callers outside the identity card part use for updatePassTrustInfo.

    public static void backupCard(Context context, OCRPassDataInfo ocrPassDataInfo) {
        // Identical to backupCardData: both only delegate, so null handling and the upload gate
        // come from updatePassTrustInfo.
        updatePassTrustInfo(context, ocrPassDataInfo);
    }

    public static void backupCardData(Context context, OCRPassDataInfo ocrPassDataInfo) {
        updatePassTrustInfo(context, ocrPassDataInfo);
    }
}
