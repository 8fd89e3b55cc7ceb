package com.huawei.wallet.passcommon.business.whitecard.base;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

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
}
