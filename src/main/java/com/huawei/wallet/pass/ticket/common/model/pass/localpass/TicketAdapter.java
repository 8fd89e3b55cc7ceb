/*
 * Turns a stored pass into a DeveloperTicketBean. The pass id, type and data come from
 * IPassDataImpl, and the identifier and token fields come from PassDataInfo parsed out of the DB
 * record's JSON. Display fields come from the common field list. In fillDetailData, keys match
 * exactly and case-sensitively, a later duplicate key overwrites an earlier one, and unknown keys
 * are only logged.
 */
package com.huawei.wallet.pass.ticket.common.model.pass.localpass;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.common.model.bean.DeveloperTicketBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class TicketAdapter {
    public static final String TAG = "TicketAdapter";

    public static DeveloperTicketBean buildTicketBean(IPassDataImpl iPassDataImpl, PassDBInfo passDBInfo) {
        // Created with "" and funcType 3, so every bean from this adapter carries the same
        // CardBean setup.
        DeveloperTicketBean developerTicketBean = new DeveloperTicketBean("");
        developerTicketBean.setPassId(iPassDataImpl.getPassId());
        developerTicketBean.setPassType(iPassDataImpl.getPassType());
        developerTicketBean.setPassData(iPassDataImpl.getPassData());
        developerTicketBean.setFuncType(3);
        // The JSON parsed here is the DB record's pass data, not iPassDataImpl's, which is stored
        // raw in passData above. The parsed PassDataInfo is used without a null check, so this
        // JSON must parse to an object.
        PassDataInfo passDataInfo = StringUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        developerTicketBean.setPassStyleIdentifier(passDataInfo.getPassStyleIdentifier());
        developerTicketBean.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        developerTicketBean.setSerialNumber(passDataInfo.getSerialNumber());
        developerTicketBean.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        // Runs last, so the common fields can override defaults such as backgroundColor and valid.
        fillDetailData(passDataInfo.getFields(), developerTicketBean);
        return developerTicketBean;
    }

    public static void fillDetailData(PassDataField passDataField, DeveloperTicketBean developerTicketBean) {
        // A null field block or a null common list leaves the bean with only the identity and
        // identifier fields set above.
        if (passDataField == null) {
            return;
        }
        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        if (commonFields == null) {
            return;
        }
        LogC.infoWithFlag(TAG, "setDetailData commonFields.size : " + commonFields.size(), false);
        for (PassDataFieldInfo passDataFieldInfo : commonFields) {
            // Each entry's key must be non-null, because equals is called on it. Note the mixed
            // spelling: "companyName" is camel case while "begintime", "endtime" and "ticketid"
            // are lower case, and each must match exactly.
            if (passDataFieldInfo.getKey().equals("companyName")) {
                developerTicketBean.setCompanyName(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("logo")) {
                developerTicketBean.setLogo(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("title")) {
                developerTicketBean.setTitle(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("begintime")) {
                developerTicketBean.setBeginTime(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("endtime")) {
                developerTicketBean.setEndTime(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("ticketid")) {
                developerTicketBean.setTicketId(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("picUrl[2]")) {
                developerTicketBean.setPicUrl(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("background_color")) {
                developerTicketBean.setBackgroundColor(passDataFieldInfo.getValue());
            } else if (passDataFieldInfo.getKey().equals("reasonCode")) {
                // Only the values "2000" and "1000" clear valid, and any other reason code leaves
                // it as it was. The value must be non-null here. Example: fields title=A and
                // reasonCode=1000 give title A, valid false, and so getStatus returns "3".
                if (passDataFieldInfo.getValue().equals("2000") || passDataFieldInfo.getValue().equals("1000")) {
                    developerTicketBean.setValid(false);
                }
            } else {
                LogC.infoWithFlag(TAG, "setDetailData other value", false);
            }
        }
    }
}
