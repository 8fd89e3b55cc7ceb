/*
 * Repairs stored invoice header passes that lack backup fields and re-registers them.
 * checkAndRecoverBackup scans the given passes, fills in the missing fields, and hands each
 * repaired pass to updatePassAndTrust. That method re-signs the rebuilt header through
 * IPassManagerImpl. On success it writes the row back by transactionId, then uploads the matching
 * backup entry when invoice backup is enabled. Failures are only logged; nothing is returned to
 * callers.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.pass.ticket.receipt.constant.ReceiptConstant;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InvoiceBackUpRecoverUtil {
    public static final String TAG = "Pass:InvoiceBackUpRecoverUtil";

    /**
     * A null list is logged and ignored. The loop returns at the first pass whose data cannot be
     * parsed, so passes after it are not checked in that call.
     */
    public static void checkAndRecoverBackup(Context context, List<PassInfo> list) {
        if (list == null) {
            LogC.errorWithFlagRaw(TAG, "checkInvoiceTitleInfoAndBackRecover list == null ", false);
            return;
        }
        PassTableOperator passTableOperator = new PassTableOperator();
        LogC.infoWithFlag(TAG, "checkInvoiceTitleInfoAndBackRecover size : " + list.size(), false);
        for (PassInfo passInfo : list) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passInfo.getPassDataInfo(), PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.errorWithFlagRaw(TAG, "checkInvoiceTitleInfoAndBackRecover: passDataInfo == null", false);
                return;
            }
            String organizationPassId = passDataInfo.getOrganizationPassId();
            String serialNumber = passDataInfo.getSerialNumber();
            String authorizationToken = passDataInfo.getAuthorizationToken();
            String webServiceURL = passDataInfo.getWebServiceURL();
            // Any one empty field triggers the repair. The serial number becomes the organization
            // pass id, the URL comes from BackupRecoveryUtil and the token is set to
            // ReceiptConstant.CFG_URL. All are set before re-signing, so the signed header carries
            // them.
            if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(authorizationToken) || TextUtils.isEmpty(webServiceURL)) {
                LogC.infoWithFlag(TAG, "checkAndUpdatePassInfoAndTrust : √ need update and trust", false);
                passDataInfo.setSerialNumber(organizationPassId);
                passDataInfo.setWebServiceURL(BackupRecoveryUtil.getWebServiceUrl(context));
                passDataInfo.setAuthorizationToken(ReceiptConstant.CFG_URL);
                updatePassAndTrust(context, passDataInfo, passInfo, passTableOperator);
            } else {
                LogC.infoWithFlag(TAG, "checkAndUpdatePassInfoAndTrust : × no need update and trust", false);
            }
        }
    }

    /**
     * The header JSON is rebuilt from the patched passDataInfo. The revision and pass data are
     * stored on passInfo only after a zero invoice return code. passInfo must hold the new header
     * before updatePassTrustInfo, which parses it from there.
     */
    public static void updatePassAndTrust(Context context, PassDataInfo passDataInfo, PassInfo passInfo, PassTableOperator passTableOperator) {
        String buildInvoiceHeaderJson = InvoiceDataAdapter.buildInvoiceHeaderJson(passDataInfo);
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        String passValue = iPassManagerImpl.getPassValue(buildInvoiceHeaderJson);
        if (TextUtils.isEmpty(passValue)) {
            LogC.infoWithFlag(TAG, "updatePassAndTrust invoiceSign failed ", false);
            return;
        }
        InvoiceResponseInfo invoiceInfo = iPassManagerImpl.getInvoiceInfo("HuaweiWallet", passValue);
        if (invoiceInfo.getInvoiceReturnCode() == 0) {
            LogC.infoWithFlag(TAG, "updatePassAndTrust success ", false);
            passInfo.setRevision(invoiceInfo.getInvoiceCreateTime());
            passInfo.setPassDataInfo(buildInvoiceHeaderJson);
            updatePassInDb(passInfo, passTableOperator);
            updatePassTrustInfo(context, passInfo);
            return;
        }
        LogC.infoWithFlag(TAG, "updatePassAndTrust failed ", false);
    }

    public static void updatePassInDb(PassInfo passInfo, PassTableOperator passTableOperator) {
        // Updates the row with the matching transactionId. The follow-up query only supplies a
        // count for the log, with 0 when it returns null.
        passTableOperator.update(passInfo, new String[]{"transactionId"}, new String[]{passInfo.getTransactionId()});
        List<PassInfo> allItems = passTableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{passInfo.getPassType(), Integer.toString(1)}, "revision", false);
        int size = 0;
        if (allItems != null) {
            size = allItems.size();
        }
        LogC.infoWithFlag(TAG, "updatePass DB success size : " + size, false);
    }

    /**
     * Searches the InvoiceHeader backup entries for the first whose type identifier and
     * organization pass id both equal this pass's, skipping null entries. At most one entry is
     * therefore uploaded. Missing pass data or an empty id ends the method with a log only.
     */
    public static void updatePassTrustInfo(Context context, PassInfo passInfo) {
        if (passInfo == null) {
            LogC.errorWithFlagRaw(TAG, "updatePassTrustInfo passportPassDataInfo == null", false);
            return;
        }
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, "updatePassTrustInfo passDataInfo == null", false);
            return;
        }
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(organizationPassId)) {
            LogC.errorWithFlagRaw(TAG, "updatePassTrustInfo passType or passId is empty", false);
            return;
        }
        LogC.debugWithFlag(TAG, "updatePassTrustInfo passType # passId : " + passTypeIdentifier + " # " + PassUtil.maskMiddle(organizationPassId), false);
        ArrayList arrayList = new ArrayList();
        List<PassDataInfo> backupList = BackupRecoveryUtil.getPassDataInfoList("InvoiceHeader", context);
        int size = backupList.size();
        int i = 0;
        while (i < size) {
            PassDataInfo passDataInfo2 = backupList.get(i);
            if (passDataInfo2 == null) {
                i++;
            } else {
                String passTypeIdentifier2 = passDataInfo2.getPassTypeIdentifier();
                String organizationPassId2 = passDataInfo2.getOrganizationPassId();
                if (passTypeIdentifier.equals(passTypeIdentifier2) && organizationPassId.equals(organizationPassId2)) {
                    arrayList.add(passDataInfo2);
                    break;
                }
                i++;
            }
        }
        LogC.infoWithFlag(TAG, "updatePassTrustInfo needDownLoad Size : " + arrayList.size(), false);
        // When backup is enabled the list is uploaded even if no entry matched and it is empty.
        if (isInvoiceBackupEnabled(context)) {
            LogC.infoWithFlag(TAG, "updatePassTrustInfo uploadTrustshipToWalletServer", false);
            BackupRecoveryUtil.uploadTrusteeshipToWalletServer(arrayList, context);
        }
    }

    /**
     * Unless CommonUtil.isDeviceUnsupported() and isSupportHuaweiPay are both true, the stored
     * backup switch decides, with false as its default. When both are true, backup is on only if
     * the group is whitelisted and its support version is not 1, 2 or 3. For example, whitelisted
     * with version 4 gives true, while version 2 gives false.
     */
    public static boolean isInvoiceBackupEnabled(Context context) {
        boolean isEnabled = false;
        int passGroupSupportVersion = PassUtil.getPassGroupSupportVersion("InvoiceHeader", context);
        boolean isSupport = true;
        if (passGroupSupportVersion == 1 || passGroupSupportVersion == 2 || passGroupSupportVersion == 3) {
            isSupport = false;
        }
        boolean inWhiteList = BackupRecoveryUtil.isInWhiteList(context, "InvoiceHeader");
        boolean isSupportHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext());
        LogC.infoWithFlag(TAG, "getControl passGroup=InvoiceHeader, supportVersion=" + passGroupSupportVersion + ", support=" + isSupport + ", inWhiteList=" + inWhiteList + ", isSupportHuaweiPay= " + isSupportHuaweiPay, false);
        if (!CommonUtil.isDeviceUnsupported() || !isSupportHuaweiPay) {
            return BackupRecoveryUtil.getBackupSwitch(context, "InvoiceHeader", false);
        }
        if (inWhiteList && isSupport) {
            isEnabled = true;
        }
        return isEnabled;
    }
}
