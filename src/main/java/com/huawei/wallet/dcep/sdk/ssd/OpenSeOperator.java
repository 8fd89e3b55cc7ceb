package com.huawei.wallet.dcep.sdk.ssd;

import android.content.Context;

import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperatorImpl;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Entry point for SSD create/delete and ESE initialisation, each run through one shared
 * TSMOperatorImpl.
 */
public class OpenSeOperator {

    public static final String TAG = "OpenSeOperator";

    public static volatile OpenSeOperator instance;

    public static final byte[] LOCK = new byte[0];

    public static final Object INIT_LOCK = new Object();

    public Context context;

    public TSMOperatorImpl operator;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public OpenSeOperator(Context context) {
        // AppConfig is initialised before the TSM operator is built from the same context.
        this.context = context;
        AppConfig.init(context);
        operator = new TSMOperatorImpl(context);
    }

    /**
     * getInstance of OpenSeOperator.
     *
     * @param context Context
     * @return OpenSeOperator
     */
    public static OpenSeOperator getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OpenSeOperator(context);
                }
            }
        }

        return instance;
    }

    /**
     * 创建SSD
     *
     * @param content 开卡请求体
     * @param sign 用户签名
     * @param signType 签名方法
     * @param extraParam 透传参数
     * @param aid  ssdaid
     * @return TSMOperateResponse
     */
    public TSMOperateResponse createSSD(String content, String sign,
            String signType, String extraParam, String aid) {
        // Card id 0 is used for both the requester and the operation; these calls do not take
        // INIT_LOCK.
        OpenSeCreateSSDParamRequester paramRequester =
                new OpenSeCreateSSDParamRequester(context, 0, content, sign,
                        signType, extraParam, aid);
        return operator.operate(paramRequester, 0);
    }

    /**
     * 删除SSD
     *
     * @param content 删卡请求体
     * @param sign 用户签名
     * @param signType 签名方法
     * @param extraParam 透传参数
     * @param aid  ssdaid
     * @return TSMOperateResponse
     */
    public TSMOperateResponse deleteSSD(String content, String sign, String signType,
            String extraParam, String aid) {

        OpenSeDeleteSSDParamRequester paramRequester =
                new OpenSeDeleteSSDParamRequester(context, 0, true, content, sign,
                        signType, extraParam, aid);
        return operator.operate(paramRequester, 0);
    }

    /**
     * NPA 通知tsm
     *
     * @return TSMOperateResponse
     * @param cardBaId 卡BaId
     */
    public TSMOperateResponse initEse(int cardBaId) {
        LogC.infoWithFlag(TAG, "initEse waiting lock", false);
        // INIT_LOCK lets only one initEse call run at a time. It is separate from LOCK, so it
        // never blocks getInstance. The lock is held for the whole operation, including the server
        // query.
        synchronized (INIT_LOCK) {
            LogC.infoWithFlag(TAG, "initEse has lock", false);
            InitEseParamRequester paramRequester = new InitEseParamRequester(context, cardBaId);
            TSMOperateResponse response = operator.operate(paramRequester, cardBaId);
            LogC.infoWithFlag(TAG, "initEse release lock", false);
            return response;
        }
    }
}
