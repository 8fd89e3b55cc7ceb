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
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPGetTransactionDetailsCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPPersonalizedResultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCardOperateResultCallback;
import com.huawei.nfc.carrera.logic.model.BankCardOperateModel;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the CUP (UnionPay) card intents that BankCardOperateServiceManager starts to
 * BankCardServerLogic: TSM card operations, personalization results and transaction details. Like
 * VISAOperateService it stops itself once every started operation has reported back.
 */
public class CUPOperateService extends Service implements HandleCardOperateResultCallback,
        HandleCUPPersonalizedResultCallback, HandleCUPGetTransactionDetailsCallback {
    public static final String ACTION_CARD_OPERATE = "com.huawei.wallet.nfc.CUP_CARD_OPERATE_SERVICE";
    public static final String ACTION_PERSONALIZED_RESULT = "com.huawei.wallet.nfc.PERSONAL_RESULT_HANDLE_SERVICE";
    public static final String ACTION_TRANSACTION_DETAIL = "com.huawei.wallet.nfc.GET_TRANSACTION_DETAIL_RESULT_HANDLE_SERVICE";
    private static final String TAG = CUPOperateService.class.getSimpleName();
    private static final String[] TRANSACTION_KEYS = {"tokenId", "tokenType", "pushTime", "identifier",
        "showPayResult", "amount", "currency", "preferentialMessage", "memberUrl"};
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
        if (ACTION_CARD_OPERATE.equals(action)) {
            // The TSM event, the SSD id and its signature are the three values the logic requires;
            // the bind type goes along as the model's title.
            BankCardOperateModel model = new BankCardOperateModel();
            model.setCardId(SecureCommonUtil.getStringExtra(intent, "event"));
            model.setOrderNo(SecureCommonUtil.getStringExtra(intent, "ssid"));
            model.setTipMessage(SecureCommonUtil.getStringExtra(intent, "sign"));
            model.setTitle(SecureCommonUtil.getStringExtra(intent, "bindType"));
            ArrayList<String> refIds = intent.getStringArrayListExtra("ref_ids");
            model.setButtonList(refIds == null ? new ArrayList<>() : refIds);
            model.setCallback(this);
            logic.notifyCupCardOperation(model);
        } else if (ACTION_PERSONALIZED_RESULT.equals(action)) {
            logic.notifyCupCardPersonalized(SecureCommonUtil.getStringExtra(intent, "cplc"),
                    SecureCommonUtil.getStringExtra(intent, "ref_id"), SecureCommonUtil.getStringExtra(intent, "aid"), this);
        } else if (ACTION_TRANSACTION_DETAIL.equals(action)) {
            Map<String, String> params = new HashMap<>();
            for (String key : TRANSACTION_KEYS) {
                params.put(key, SecureCommonUtil.getStringExtra(intent, key));
            }
            params.put("refId", SecureCommonUtil.getStringExtra(intent, "ref_id"));
            logic.getTransactionDetails(getApplicationContext(), params, this);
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
    public void onPersonalizedResult(int resultCode) {
        LogC.i(TAG, this.processPrefix + " personalized result: " + resultCode, false);
        endOperation();
    }

    @Override
    public void onTransactionDetailsResult() {
        LogC.i(TAG, this.processPrefix + " transaction details handled", false);
        endOperation();
    }
}
