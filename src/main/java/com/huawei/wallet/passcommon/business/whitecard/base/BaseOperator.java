package com.huawei.wallet.passcommon.business.whitecard.base;

import android.content.Context;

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

    protected void notifyResult(int resultCode, ErrorInfo errorInfo) {
        if (mBizHandler != null) {
            mBizHandler.handleResult(resultCode, new ResultInfo(resultCode, errorInfo));
        }
    }
}
