/*
 * Process-wide singleton that asks the TSM to initialise the eSE, but only when a reported error
 * matches a given card-vendor code. The instance holds the application context and a per-process
 * log prefix. setProcessPrefix and resetProcessPrefix change state that every caller of the
 * singleton shares.
 */
package com.huawei.nfc.carrera.logic.baseoperate;

import android.content.Context;

import com.huawei.nfc.carrera.logic.api.BankCardBaseApi;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.tsm.operater.BankCardTsmOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public final class BankCardBaseOperateLogic implements BankCardBaseApi {
    private static final String logTag = BankCardBaseOperateLogic.class.getSimpleName();
    private static volatile BankCardBaseOperateLogic instance;
    /**
     * Zero-length array used only as the monitor for creating the instance.
     */
    private static final byte[] lock = new byte[0];
    private final Context appContext;
    private String processPrefix = "";
    private String processLogPrefix = "";

    private BankCardBaseOperateLogic(Context context) {
        // Keeps the application context, so a passed Activity is not retained by the singleton.
        this.appContext = context.getApplicationContext();
    }

    /**
     * <br> Description:获取类方法初始化对象
     *
     * @param context 上下文
     * @return BankCardBaseOperateLogic
     */
    public static BankCardBaseOperateLogic getInitInstance(Context context) {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads. The context from the first call wins, and later contexts are ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BankCardBaseOperateLogic(context);
                }
            }
        }
        return instance;
    }

    @Override
    public int notifyInfoInit(int eSeType, ErrorInfo errorInfo, int uaError) {
        LogC.i(logTag, this.processLogPrefix + "Start to init eSE by TSM.", false);
        // -99 is returned unchanged when errorInfo is null or its code does not match.
        int tsmInitResult = -99;
        // The original code is parsed by the helper with -99 as its default. For example, if it
        // yields 5 and uaError is 5, initEse runs.
        if (errorInfo != null && StringUtil.parseIntAndHexToInt(errorInfo.getOriginalCode(), -99) == uaError) {
            tsmInitResult = BankCardTsmOperator.getInstance(this.appContext).initEse(eSeType).getResultCode();
            LogC.i(logTag, this.processLogPrefix + "tsm error. notifyInfoInit result = " + tsmInitResult, false);
        }
        return tsmInitResult;
    }

    @Override
    public void setProcessPrefix(String uuId, String bizId) {
        // bizId is not stored; only uuId goes into the prefix.
        this.processPrefix = uuId;
        this.processLogPrefix = this.processPrefix + logTag;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.processLogPrefix = "";
    }
}
