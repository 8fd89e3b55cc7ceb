/*
 * Handles a pushed notification pass, one whose type identifier is
 * "hwpass.huawei.wallet.notification", by applying its reason code to the stored pass it refers
 * to. The push pass's common fields name the referenced pass type and serial number.
 * findPassBySerialNumber finds that pass, TrusteeshipUiOperator receives the reason code, and
 * PassServerDealOperator merges the push fields into the target and adds it again. The push pass
 * itself is removed through deleteAccountPass at each early exit, or from the server callback once
 * the re-add reports back.
 */
package com.huawei.wallet.base.pass.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.templatepass.PassServerDealOperator;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;

public class NoticePushOperator {
    private Context context;
    private final String logTag = NoticePushOperator.class.getSimpleName();

    public NoticePushOperator(Context context) {
        this.context = context;
    }

    /**
     * A null pass, or any other type identifier, is ignored and nothing is deleted.
     */
    public void resolvingPushPass(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            if ("hwpass.huawei.wallet.notification".equals(passDBInfo.getPassTypeIdentifier())) {
                String passTypeID;
                PassDataInfo pushPassDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
                PassDataFieldInfo reasonCodeInfo = null;
                String date = null;
                String passSerialNumber = null;
                if (!(pushPassDataInfo.getFields() == null || pushPassDataInfo.getFields().getCommonFields() == null)) {
                    // Scans every common field: refPassTypeIdentifier gives the target type,
                    // refSerialNumber gives the serial, reasonCode is copied into a new field
                    // object, and reasonDesc is only logged. When a key repeats, the last value
                    // wins.
                    for (PassDataFieldInfo dataFieldInfo : pushPassDataInfo.getFields().getCommonFields()) {
                        if (dataFieldInfo == null || !dataFieldInfo.getKey().equals("refPassTypeIdentifier")) {
                            if (dataFieldInfo == null || !dataFieldInfo.getKey().equals("refSerialNumber")) {
                                if (dataFieldInfo == null || !dataFieldInfo.getKey().equals("reasonCode")) {
                                    if (dataFieldInfo != null && dataFieldInfo.getKey().equals("reasonDesc")) {
                                        LogC.i(this.logTag, "resolvingPushPass reasonDesc is" + dataFieldInfo.getValue(), false);
                                    }
                                } else {
                                    reasonCodeInfo = new PassDataFieldInfo();
                                    reasonCodeInfo.setKey(dataFieldInfo.getKey());
                                    reasonCodeInfo.setValue(dataFieldInfo.getValue());
                                    reasonCodeInfo.setLabel(dataFieldInfo.getLabel());
                                }
                            } else {
                                passSerialNumber = dataFieldInfo.getValue();
                            }
                        } else {
                            date = dataFieldInfo.getValue();
                        }
                    }
                    passTypeID = date;
                } else {
                    passTypeID = null;
                }
                // Without a reasonCode the push cannot be applied, so it is deleted and dropped
                // even when the reference fields are present.
                if (reasonCodeInfo == null) {
                    LogC.i(this.logTag, "resolving PushPass commFields is error", false);
                    deleteAccountPass(pushPassDataInfo);
                    return;
                }
                // With passTypeID "t" and serial "s", this returns the first stored pass of type
                // "t" whose serial is "s". When nothing matches, the push is deleted.
                final PassDataInfo targetPassDataInfo = findPassBySerialNumber(passTypeID, passSerialNumber);
                if (targetPassDataInfo == null) {
                    deleteAccountPass(pushPassDataInfo);
                    LogC.i(this.logTag, "resolvingPushPass targetPassDataInfo is null", false);
                    return;
                }
                // A pass holding only the copied reasonCode field is sent to the trusteeship
                // update before the duplicate check below, so the update goes out even when the
                // stored pass already has that code.
                PassDataInfo data_pass = new PassDataInfo();
                data_pass.setFields(new PassDataField());
                data_pass.getFields().setCommonFields(new ArrayList());
                data_pass.getFields().getCommonFields().add(reasonCodeInfo);
                new TrusteeshipUiOperator(this.context).asyncModifyPassTrusteeshipInfo(passTypeID, null, data_pass, null, -1);
                // Skip re-adding when the stored pass already has this reason code
                if (!(targetPassDataInfo.getFields() == null || targetPassDataInfo.getFields().getCommonFields() == null)) {
                    for (PassDataFieldInfo dataFieldInfo2 : targetPassDataInfo.getFields().getCommonFields()) {
                        if (dataFieldInfo2.getKey().equals("reasonCode") && dataFieldInfo2.getValue().equals(reasonCodeInfo.getValue())) {
                            LogC.i(this.logTag, "resolvingPushPass pass push is update", false);
                            deleteAccountPass(pushPassDataInfo);
                            return;
                        }
                    }
                }
                // Deletion waits for this callback, so the push pass stays until the server deal
                // reports a result, whatever the result code is.
                PassServerDealOperator.PassServerKitCallback passServerKitCallback = new PassServerDealOperator.PassServerKitCallback() {
                    @Override
                    public void onResult(int resultCode, String passTypeIdentifier) {
                        NoticePushOperator.this.deleteAccountPass(pushPassDataInfo);
                    }
                };
                PassServerDealOperator passServerDealOperator = new PassServerDealOperator(this.context, passServerKitCallback);
                // Merges the push's common fields into the target before adding it under the
                // referenced pass type.
                passServerDealOperator.setCommonFieldsPassData(targetPassDataInfo, pushPassDataInfo);
                passServerDealOperator.addAccessCardPass(passTypeID, targetPassDataInfo);
            }
        }
    }

    /**
     * Deletes by the current account's user ID together with the given pass's type identifier and
     * organization pass ID.
     */
    private void deleteAccountPass(PassDataInfo data_pass) {
        PassOperateManager.getInstance(this.context).deletePass(AccountManager.getInstance().getAccountInfo().getUserId(), data_pass.getPassTypeIdentifier(), data_pass.getOrganizationPassId());
    }

    /**
     * Parses each stored pass of the given type in turn. An empty serial never matches, so a null
     * or empty passSerialNumber returns null.
     */
    private PassDataInfo findPassBySerialNumber(String passTypeID, String passSerialNumber) {
        for (IPassData data : new IPassManagerImpl().getPassData(passTypeID)) {
            PassDataInfo targetPassDataInfo = PassUtil.jsonToObject(data.getPassData(), PassDataInfo.class);
            String serialNumber = targetPassDataInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber) && serialNumber.equals(passSerialNumber)) {
                return targetPassDataInfo;
            }
        }
        return null;
    }
}
