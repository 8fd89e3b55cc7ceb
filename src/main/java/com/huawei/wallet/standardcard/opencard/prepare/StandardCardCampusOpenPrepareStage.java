/*
 * Prepares a campus card for opening by reusing the parent's prepare pipeline and overriding three
 * of its steps. activateAuth authenticates with the serial number of the linked device pass
 * instead of the plain pass identifiers. queryAid resolves the source pass type ID and prefers the
 * AID from that ID's reserve info over the one held in the TA. getPassType returns that same
 * resolved ID, which the parent then uses for personalization and the TA card record. queryAid and
 * getPassType both write passCardId, so it holds the resolved ID once either has run.
 */
package com.huawei.wallet.standardcard.opencard.prepare;

import android.text.TextUtils;

import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.applet.PassAppletTaManager;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetActivateAuthResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;

public class StandardCardCampusOpenPrepareStage extends StandardCardOpenPrepareStage {

    /**
     * 签发过程中使用的实际的门禁PassTypeId
     */
    public String passCardId;
    
    
    public StandardCardCampusOpenPrepareStage(StandardCardOpencardStageManager manager) {
        super(manager);
    }
    
    @Override
    public String getStageTag() {
        return PREPARE_STAGE_NAME;
    }

    @Override
    public boolean activateAuth() {
        // Fails before any server call when there is no linked device pass or its serial number is
        // empty; uid and token then keep their prior values, and the parent reports 2001.
        if (passDataInfo.getLinkDevicePass() == null) {
            logStage("getActivateAuth failed as LinkDevicePass is null", -1);
            return false;
        }
        String serialNum = passDataInfo.getLinkDevicePass().getSerialNumber();
        if (TextUtils.isEmpty(serialNum)) {
            logStage("getActivateAuth failed as campusNumber is empty", -1);
            return false;
        }
        // Cleared before the request so that a failed request sends empty credentials in the
        // result bundle rather than values from an earlier attempt.
        uid = "";
        token = "";
        GetActivateAuthResponse activateAuthResponse = WhiteCardCredentialUtils.getActivateAuthCampus(context,
                passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), serialNum);
        if (activateAuthResponse.getReturnCode() != 0) {
            logStage("getActivateAuth failed " + activateAuthResponse.getReturnCode() + " returnDesc = " + activateAuthResponse.getReturnDesc(),
                    -1);
            return false;
        }
        uid = activateAuthResponse.getAuthId();
        token = activateAuthResponse.getAuthToken();
        return true;
    }

    @Override
    public String queryAid() {
        // 查询实际的门禁passTypeId
        passCardId = PassCardInfoUtil.getSrcPassTypeId(context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
        
        // 优先使用预留信息中的AID
        ReserveInfo info = WhiteCardUtils.getReserveInfo(context, passCardId);
        // The reserve info wins only when it exists and has a non-empty real AID. Otherwise the TA
        // lookup result is returned, which may itself be empty and then makes the parent stop with
        // 2003.
        if (info != null && !TextUtils.isEmpty(info.getSpRealAid())) {
            return info.getSpRealAid();
        }
        
        // 否则使用TA中的AID
        return PassAppletTaManager.getInstance().getWhiteCardAid(context, passCardId);
    }
    
    /**
     * 获取签发的卡的PassTypeId即实际门禁的PassTypeId
     */
    @Override
    public String getPassType() {
        return passCardId = PassCardInfoUtil.getSrcPassTypeId(context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
    }
}
