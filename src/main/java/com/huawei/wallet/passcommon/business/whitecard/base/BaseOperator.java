package com.huawei.wallet.passcommon.business.whitecard.base;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;

/**
 * Base of the white card operators: the context and the handler that results go to.
 */
public class BaseOperator {
    protected Context context;
    protected Context mContext;
    protected BaseResultHandler mBizHandler;

    public BaseOperator(Context context, BaseResultHandler handler) {
        this.context = context;
        this.mContext = context;
        this.mBizHandler = handler;
    }

    /** The name the operator logs under. */
    public String getOperatorName() {
        return getClass().getSimpleName();
    }

    public void printLog(String message) {
        LogC.info(getOperatorName(), message);
    }

    public String getPassTypeGroup(String passTypeId) {
        return PassUtil.getPassTypeGroup(context, passTypeId);
    }

    protected void notifyResult(int resultCode, ErrorInfo errorInfo) {
        if (mBizHandler != null) {
            mBizHandler.handleResult(resultCode, new ResultInfo(resultCode, errorInfo));
        }
    }

    /** Runs the server's APDUs for the applet on the SE and reports them back, following nextStep. */
    public PassResponseInfo executeServerCommand(Context context, String transactionId, List<ServerAccessAPDU> apduList,
        int returnCode, String passType, String aid, String nextStep) {
        LogC.infoWithFlag(getOperatorName(), "[WhiteCard]executeServerCommand server code: " + returnCode, false);
        Map<String, String> extendInfo = new HashMap<>();
        extendInfo.put("appletAid", aid);
        extendInfo.put("passType", passType);
        BaseResponse response = new BaseResponse();
        new ServerAccessServiceImpl(context, false).reportServerAccessResult(transactionId, apduList, response,
            extendInfo, PhoneDeviceUtil.getDeviceModel(), null, new ChannelID(), true, nextStep, null, transactionId,
            false, null);
        return PassUtil.createResponseData(response.getResultCode());
    }
}
