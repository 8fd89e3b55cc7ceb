/*
 * Handles notification passes that point to another stored pass. resolvePushPass reads the
 * referenced type, the serial number and a reasonCode field from the notification's common fields,
 * then finds the referenced pass by serial number. It sends the reasonCode to the trusteeship
 * record and, unless the referenced pass already carries the same reasonCode, has
 * PassServerDealOperator merge the fields and reprocess that pass. Every path after the
 * notification is parsed ends by deleting the notification pass through updatePassStatus; on the
 * last path this happens inside the result callback.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;

import java.util.ArrayList;
import java.util.List;

public class NoticePushOperator
{
    public static final String logTag = NoticePushOperator.class.getSimpleName();
    
    public Context context;
    
    public NoticePushOperator(Context context)
    {
        this.context = context;
    }
    
    /**
     * Parses the stored JSON of every pass of the given type and returns the first one whose
     * non-empty serial number equals the argument. It returns null when nothing matches, including
     * when the argument is null.
     */
    public final PassDataInfo findPassDataBySerialNumber(String passType, String serialNumber) {
        List<IPassData> list = new IPassManagerImpl().listPassDataByType(passType);
        for (IPassData data : list) {
            PassDataInfo dataInfo =PassUtil.jsonToObject(data.getPassData(), PassDataInfo.class);
            String serialNumberTemp = dataInfo.getSerialNumber();
            if(!TextUtils.isEmpty(serialNumberTemp)){
                if(serialNumberTemp.equals(serialNumber)){
                    return dataInfo;
                }
            }
        }
        return null;
    }
    
    public void resolvePushPass(PassDBInfo passDBInfo){
        if(null == passDBInfo){
           return;
        }
        // Only passes of the notification type are handled; all others are left untouched.
        if(!"hwpass.huawei.wallet.notification".equals(passDBInfo.getPassTypeIdentifier())){
            return;
        }
        final PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        String refPassTypeIdentifier1 = null;
        String refSerialNumber1 = null;
        PassDataFieldInfo commFields = null;
        if(passDataInfo.getFields() != null && passDataInfo.getFields().getCommonFields() != null){
            // If a key appears more than once, the last occurrence wins.
            for (PassDataFieldInfo info1 : passDataInfo.getFields().getCommonFields()) {
                if(info1 != null &&  info1.getKey().equals("refPassTypeIdentifier")){
                    refPassTypeIdentifier1 =info1.getValue();
                }else if (info1 != null && info1.getKey().equals("refSerialNumber")){
                    refSerialNumber1 = info1.getValue();
                }else if(info1 != null && info1.getKey().equals("reasonCode")){
                    // Copies only the key, value and label of the reasonCode field into a fresh
                    // object.
                    commFields = new PassDataFieldInfo();
                    commFields.setKey(info1.getKey());
                    commFields.setValue(info1.getValue());
                    commFields.setLabel(info1.getLabel());
                }else if(info1 != null && info1.getKey().equals("reasonDesc")){
                    // Logs only whether the reason description is empty, not its contents.
                    LogC.infoWithFlag(logTag,"resolvingPushPass reasonDesc is empty:" + TextUtils.isEmpty(info1.getValue()),false);
                }
            }
        }
        // A notification without a reasonCode is deleted without touching the referenced pass.
        if(commFields == null){
            LogC.infoWithFlag(logTag,"resolving PushPass commFields is error",false);
            updatePassStatus(passDataInfo);
            return;
        }
        final PassDataInfo targetPassDataInfo = findPassDataBySerialNumber(refPassTypeIdentifier1,refSerialNumber1);
        if(targetPassDataInfo == null){
            updatePassStatus(passDataInfo);
            LogC.infoWithFlag(logTag,"resolvingPushPass targetPassDataInfo is null",false);
            return;
        }
        //处理template卡通
        final PassDataInfo passDataInfo2 = new PassDataInfo();
        passDataInfo2.setFields(new PassDataField());
        passDataInfo2.getFields().setCommonFields(new ArrayList<PassDataFieldInfo>());
        passDataInfo2.getFields().getCommonFields().add(commFields);
        // Runs before the repeat check below, so the trusteeship record is updated even for a
        // repeated push.
        new TrusteeshipUiOperator(context).asyncModifyPassTrusteeshipInfo(refPassTypeIdentifier1,null,passDataInfo2,null,-1);
        //处理重复推送
        if(targetPassDataInfo.getFields() != null && targetPassDataInfo.getFields().getCommonFields() != null){
            for (PassDataFieldInfo info2 : targetPassDataInfo.getFields().getCommonFields()) {
                // A matching reasonCode value on the referenced pass marks this as a repeat push.
                // The notification is deleted and the referenced pass is not reprocessed.
                if(info2.getKey().equals("reasonCode") && info2.getValue().equals(commFields.getValue())){
                    LogC.infoWithFlag(logTag,"resolvingPushPass pass push is update",false);
                    updatePassStatus(passDataInfo);
                    return;
                }
            }
        }
        //处理后台推送
        PassServerDealOperator operator = new PassServerDealOperator(context, new PassServerDealOperator.PassServerKitCallback() {
            @Override
            public void onResult(int resultCode, String errorMessage) {
                // Deletes the notification whatever result code is reported.
                updatePassStatus(passDataInfo);
            }
        });
        operator.setCommonFields2(targetPassDataInfo,passDataInfo);
        operator.processDownloadedPass(refPassTypeIdentifier1,targetPassDataInfo);
        
    }

    public final void updatePassStatus(PassDataInfo passDataInfo){
        // Deletion is keyed on the current account's user id together with the notification's type
        // and organization pass id.
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        PassOperateManager.getInstance(context).deletePass(userId, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), true);
    }
}
