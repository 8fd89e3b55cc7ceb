package com.huawei.pay.core.impl.consumer;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.finger.utils.FingerStructureUtils;
import com.huawei.pay.logic.service.consumer.ConsumerInfo;
import com.huawei.pay.logic.service.consumer.ConsumerInfoService;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetNoPwd;
import com.huawei.pay.util.PayLog;

/**
 * The settings screens' security changes over ConsumerInfoManager: no-pass payment as
 * TradeResultActivity sends it, fingerprint payment as the payment settings screen sends it.
 */
public class ConsumerInfoServiceImpl implements ConsumerInfoService {
    public static final int OPERATION_NO_PASS = 0;

    public static final int OPERATION_FINGER_PRINT = 4;

    /** The fingerprint key that switches fingerprint payment off. */
    public static final String CLOSE_FINGER_PRINT_KEY = "-1";

    private final Context context;

    public ConsumerInfoServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setConsumerInfo(Handler handler, int successWhat, int failWhat, ConsumerInfo info) {
        int operation = info == null ? -1 : info.operationType;
        if (operation == OPERATION_NO_PASS) {
            CInfoSetNoPwd params = new CInfoSetNoPwd();
            params.setUserId(info.userId);
            params.setAccountId(info.userId);
            params.setToken(info.noPassState);
            params.setTimestamp(info.noPassLimit);
            params.setDeviceId(TextUtils.isEmpty(info.passwordToken) ? info.password : info.passwordToken);
            ConsumerInfoManager.getInstance().setIfPayNoPass(params, handler, successWhat, failWhat);
        } else if (operation == OPERATION_FINGER_PRINT) {
            CInfoSetFPPwd params;
            if (CLOSE_FINGER_PRINT_KEY.equals(info.fingerPrintKey)) {
                params = FingerStructureUtils.buildFingerPwd(context, info.password, info.userId);
            } else {
                params = FingerStructureUtils.buildSetFpPwd(context, info.passwordToken, info.fingerPrintKey, true,
                        info.password, info.userId);
                params.createNonce();
            }
            params.setUserId(info.userId);
            ConsumerInfoManager.getInstance().setFingerPrintPasswd(params, handler, successWhat, failWhat);
        } else {
            PayLog.error("setConsumerInfo: no such operation " + operation);
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(failWhat, "1"));
            }
        }
    }
}
