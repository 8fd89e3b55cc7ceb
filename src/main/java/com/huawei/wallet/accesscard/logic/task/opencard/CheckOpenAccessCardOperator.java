package com.huawei.wallet.accesscard.logic.task.opencard;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;

import java.util.ArrayList;

/**
 * Checks whether one more access card may be opened: fewer than five access cards in the TA and
 * the eSE check of WhiteCardOperateLogic.isOpenCardAvailable not forbidding it (code 13). The
 * answer goes to the handler: `what` == okWhat when opening may go on, else MSG_CHECK_FAILED with
 * the reason in arg1.
 */
public class CheckOpenAccessCardOperator {
    public static final String TAG = "CheckOpenAccessCardOperator";

    public static final int MSG_CHECK_FAILED = 0;

    public static final int REASON_CARD_LIMIT = -2;

    public static final int MAX_ACCESS_CARDS = 5;

    public final Activity activity;

    public final Handler handler;

    public final int okWhat;

    public CheckOpenAccessCardOperator(Activity activity, Handler handler, int okWhat) {
        this.activity = activity;
        this.handler = handler;
        this.okWhat = okWhat;
    }

    public void check() {
        if (activity == null || handler == null) {
            LogC.error(TAG, "check, activity or handler is null", false);
            return;
        }
        ArrayList<TACardInfo> accessList = WalletTaManager.getInstance(activity.getApplicationContext()).getAccessCardList();
        if (accessList != null && accessList.size() >= MAX_ACCESS_CARDS) {
            LogC.info(TAG, "check, access card limit reached", false);
            sendResult(MSG_CHECK_FAILED, REASON_CARD_LIMIT);
            return;
        }
        WhiteCardOperateLogic.getInstance(activity.getApplicationContext()).isOpenCardAvailable("t_huawei_mjk", 13, new BaseCallback() {
            @Override
            public void onStateChanged(int result) {
                LogC.info(TAG, "check, isOpenCardAvailable onSuccess", false);
                sendResult(okWhat, result);
            }

            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                LogC.info(TAG, "check, isOpenCardAvailable onFail : " + errorCode, false);
                // As in JumpOpenCardMnanager, only 13 forbids opening; 12 is a warning.
                sendResult(errorCode == 13 ? MSG_CHECK_FAILED : okWhat, errorCode);
            }
        });
    }

    private void sendResult(int what, int reason) {
        Message msg = handler.obtainMessage(what);
        msg.arg1 = reason;
        handler.sendMessage(msg);
    }
}
