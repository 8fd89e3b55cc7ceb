package com.huawei.nfc.carrera.lifecycle.operate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.cardoperate.common.callback.BankCardCommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCardOperateResultCallback;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.Map;

/**
 * Hands the UMPS card intents that BankCardOperateServiceManager starts to BankCardServerLogic:
 * the applet install (event DOWNLOAD), the personalization result and the token update. It stops
 * itself once every started operation has reported back.
 */
public class UMPSOperateService extends Service implements HandleCardOperateResultCallback, BankCardCommonCallBack {
    public static final String ACTION_CARD_OPERATE = "com.huawei.wallet.nfc.UMPS_CARD_OPERATE_SERVICE";
    public static final String ACTION_PERSONALIZED_RESULT = "com.huawei.wallet.nfc.UMPSPERSONAL_RESULT_HANDLE_SERVICE";
    public static final String ACTION_UPDATE_TOKEN = "com.huawei.wallet.nfc.UMPS_UPDATE_TOKEN";
    private static final String TAG = UMPSOperateService.class.getSimpleName();
    private String processPrefix = "";
    private int operateCount = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !intent.getBooleanExtra("is_service_foreground", true)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("NotificationChannelId", "NotificationChannelName", 4);
            ((NotificationManager) getSystemService("notification")).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(getApplicationContext(), "NotificationChannelId").build());
        }
        beginOperation();
        if (!NfcUtil.isEnabledNFC(this)) {
            LogC.i(TAG, "isEnabledNFC: false", false);
            endOperation();
            return 2;
        }
        String action = intent == null ? "" : intent.getAction();
        String startTimestamp = intent == null ? null : intent.getStringExtra("wallet_process_start_timestamp");
        if (TextUtils.isEmpty(startTimestamp)) {
            startTimestamp = String.valueOf(System.currentTimeMillis());
        }
        this.processPrefix = "WalletProcess|BindCard|" + startTimestamp + "|" + TAG + "|";
        LogC.i(TAG, this.processPrefix + " action is " + action, false);
        BankCardServerLogic logic = BankCardServerLogic.getInstance(getApplicationContext());
        logic.setProcessPrefix(this.processPrefix, null);
        String cplc = intent == null ? null : SecureCommonUtil.getStringExtra(intent, "cplc");
        String refId = intent == null ? null : SecureCommonUtil.getStringExtra(intent, "ref_id");
        String aid = intent == null ? null : SecureCommonUtil.getStringExtra(intent, "aid");
        if (ACTION_CARD_OPERATE.equals(action)) {
            // The operator takes the event, the applet id and the issuer id, in that order.
            logic.notifyUmpsCardOperation(SecureCommonUtil.getStringExtra(intent, "event"), aid,
                    SecureCommonUtil.getStringExtra(intent, "issuer_id"), this);
        } else if (ACTION_PERSONALIZED_RESULT.equals(action)) {
            logic.notifyUmpsCardPersonalized(cplc, refId, aid, false, intent.getBooleanExtra("inapp", false), this);
        } else if (ACTION_UPDATE_TOKEN.equals(action)) {
            logic.notifyUmpsTokenUpdated(cplc, refId, aid, this);
        } else {
            LogC.e(TAG, this.processPrefix + " action error.", false);
            endOperation();
        }
        logic.resetProcessPrefix();
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void beginOperation() {
        this.operateCount++;
    }

    private void endOperation() {
        this.operateCount--;
        if (this.operateCount == 0) {
            stopSelf();
            BankCardOperateServiceThreadUtil.releaseWakeLock();
        }
    }

    @Override
    public void onOperateResult(int resultCode) {
        LogC.i(TAG, this.processPrefix + " card operate result: " + resultCode, false);
        endOperation();
    }

    @Override
    public void onResult(String resultCode, Map<String, Object> resultData) {
        LogC.i(TAG, this.processPrefix + " card result: " + resultCode, false);
        endOperation();
    }
}
