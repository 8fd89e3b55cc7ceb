/*
 * Keeps "card_discountShoppingCard" passes in step between the device and the cloud trusteeship
 * list. onResult proceeds only when a bank-card preference flag is set and the group's support
 * status is 0 or -2. It deletes local passes the cloud marks with status "1", collects cloud
 * passes missing on the device, and uploads local passes whose type the cloud group lacks. The
 * collected downloads run inside a guide-query callback, and only if the phone-model lists in the
 * first result allow this device.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.servicecard.ServiceCardManagerRoute;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.passtool.NfcPassToolOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.util.PassTrusteeshipUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.opencard.guide.QueryGuideCallback;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SilverMerchantBackupRecoverOperator extends BaseBackupRecoverOperator {
    private static final String LOG_TAG = SilverMerchantBackupRecoverOperator.class.getSimpleName();

    public SilverMerchantBackupRecoverOperator(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> downLoadPassList) {
        BackupRecoveryUtil.downLoadPassList(downLoadPassList, this.mContext, false);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        for (PassDataInfo passData : needLoadTrustshipList) {
            // One upload per pass, each with its own TrusteeshipOperator, rather than a single
            // batch.
            new TrusteeshipOperator(this.mContext).uploadTrusteeshipPass(PassTrusteeshipUtil.getTrusteeshipInfo(passData));
        }
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfoList) {
        // Every local pass of the group is a candidate, so a null or empty cloud list leaves all
        // of them in place for upload.
        List<PassDataInfo> needLoadTrustshipList = BackupRecoveryUtil.getLocalPassDatasByGroup(getPassGroup(), this.mContext);
        if (passTrusteeshipInfoList == null || passTrusteeshipInfoList.size() == 0) {
            LogC.i(LOG_TAG, "getNeedLoadTrustshipList: passTrusteeshipInfoList is null", false);
        } else {
            List<PassDataInfo> willBeDeleteList = new ArrayList();
            for (PassDataInfo localPassInfo : needLoadTrustshipList) {
                for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfoList) {
                    // Compares by type identifier alone: a local pass of type T is held back if
                    // any cloud entry of type T exists, whatever its serial number or status.
                    if (localPassInfo.getPassTypeIdentifier().equals(passTrusteeshipInfo.getPassTypeIdentifier())) {
                        willBeDeleteList.add(localPassInfo);
                    }
                }
            }
            needLoadTrustshipList.removeAll(willBeDeleteList);
            return needLoadTrustshipList;
        }
        return needLoadTrustshipList;
    }

    @Override
    public void onResult(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        String passGroup = getPassGroup();
        // Both gates must pass; otherwise only a not-supported line is logged and nothing is
        // deleted, downloaded or uploaded.
        if (isSupportBankCard() && getControl(passGroup)) {
            LogC.i(LOG_TAG, "onResult: passGroup = " + passGroup, false);
            // Declared final so the anonymous callback below can read it. The loop fills it
            // completely before the query is issued.
            final List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList();
            List<PassTrusteeshipInfo> acSplitPassTrusteeshipInfos = BackupRecoveryUtil.acSilverSplitTrustPassByGroup(passTrusteeshipInfos, passGroup, this.mContext);
            for (PassTrusteeshipInfo passTrusteeshipInfo : acSplitPassTrusteeshipInfos) {
                PassDataInfo passDataInfo = BackupRecoveryUtil.getLocalPassData(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
                // Status "1" removes the local copy and its NFC data if present. Other statuses
                // trigger a download only when no local pass has this type and serial number.
                if ("1".equals(passTrusteeshipInfo.getStatus())) {
                    if (passDataInfo != null) {
                        new NfcPassToolOperator(this.mContext).deleteNfcAndPassData(passDataInfo, passDataInfo.getPassTypeIdentifier());
                    }
                } else if (passDataInfo == null) {
                    needDownloadPassList.add(passTrusteeshipInfo);
                }
            }
            ServiceCardManagerRoute.getServiceCardManagerApi(this.mContext).queryDiscountShoppingCard(new QueryGuideCallback() {
                @Override
                public void onGuideLoaded(List<String> queryResults) {
                    // A null or empty result downloads nothing. Only the first result string is
                    // searched for the model lists.
                    if (queryResults != null && queryResults.size() != 0) {
                        // Each list is the quoted text after its key, with model entries separated
                        // by '|', as in phoneModelWhite='ABC|XYZ-L09'.
                        Pattern pattern = Pattern.compile("phoneModelBlack='(.*)'");
                        Pattern pattern2 = Pattern.compile("phoneModelWhite='(.*)'");
                        Matcher blackMatcher = pattern.matcher(queryResults.get(0));
                        Matcher whiteMatcher = pattern2.matcher(queryResults.get(0));
                        // A white list, when present, must contain this phone; otherwise a black-listed phone is skipped.
                        if (whiteMatcher.find()) {
                            if (!SilverMerchantBackupRecoverOperator.this.isCurrentPhoneListed(whiteMatcher)) {
                                return;
                            }
                        } else if (blackMatcher.find() && SilverMerchantBackupRecoverOperator.this.isCurrentPhoneListed(blackMatcher)) {
                            return;
                        }
                        SilverMerchantBackupRecoverOperator.this.downLoadPassList(needDownloadPassList);
                    }
                }
            });
            // Runs right after the query is issued and does not depend on the model-list check, so
            // uploads still happen when downloads are skipped.
            uploadTrustship(getNeedLoadTrustshipList(acSplitPassTrusteeshipInfos));
            return;
        }
        LogC.i(LOG_TAG, "not support: passGroup = " + passGroup, false);
    }

    public boolean isSupportBankCard() {
        // True when either bank-card display preference is set; both default to false when absent.
        return UserCenterCommonBasePreferences.getInstance(this.mContext).getValue("is_bank_card_show", false) || UserCenterCommonBasePreferences.getInstance(this.mContext).getValue("is_bank_card_no_pay_show", false);
    }

    /**
     * Returns true when any '|'-separated entry equals the model prefix chosen for that entry,
     * with the entry uppercased in the English locale, and false for an empty capture. With
     * Build.MODEL "ABC-AL00", entry "abc" gives prefix "ABC" and matches, while entry "XYZ-L09" is
     * compared against "ABC-AL00" and does not match.
     */
    private boolean isCurrentPhoneListed(Matcher matcher) {
        String phoneModelList;
        if (matcher.groupCount() > 0) {
            phoneModelList = matcher.group(1);
        } else {
            phoneModelList = "";
        }
        if (!TextUtils.isEmpty(phoneModelList)) {
            String[] phoneModels = phoneModelList.split("\\|");
            if (phoneModels.length > 0) {
                for (int i = 0; i < phoneModels.length; i++) {
                    String modelPrefix = getModelPrefix(phoneModels[i]);
                    if (!TextUtils.isEmpty(modelPrefix) && modelPrefix.equals(phoneModels[i].toUpperCase(Locale.ENGLISH))) {
                        LogC.i(LOG_TAG, "checkPhoneInList true: " + phoneModelList, false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Full model name when the listed entry contains '-', otherwise only the part before the first '-'.
    private static String getModelPrefix(String deviceprefix) {
        String modelName = Build.MODEL;
        // An empty entry, as produced by "a||b", still yields the part of the model before the
        // first '-' and logs an error.
        if (TextUtils.isEmpty(deviceprefix)) {
            modelName = modelName.split("-")[0];
            LogC.e(LOG_TAG, "condition is null", false);
        } else if (deviceprefix.contains("-")) {
            modelName = Build.MODEL;
        } else {
            // split("-")[0] returns the whole model when it contains no '-'.
            modelName = modelName.split("-")[0];
        }
        return modelName;
    }

    @Override
    protected boolean getControl(String passGroup) {
        LogC.i(LOG_TAG, "getControl", false);
        int supportStatus = new IPassManagerImpl().passGroupSupportVersion(this.mContext, passGroup);
        // -2 is accepted alongside 0 here, whereas the other operators accept 0 alone.
        return supportStatus == 0 || supportStatus == -2;
    }

    @Override
    public String getPassGroup() {
        return "card_discountShoppingCard";
    }
}
