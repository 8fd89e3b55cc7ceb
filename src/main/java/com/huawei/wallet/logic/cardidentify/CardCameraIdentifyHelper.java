package com.huawei.wallet.logic.cardidentify;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;

/**
 * Opens the bank-card camera page and hands its outcome, which the page sends through
 * EventDispatchManager under a callback id, to an ICardIdentifyCallBack. Each start uses its own
 * id, removed once the page has answered.
 */
public class CardCameraIdentifyHelper {
    public static final String CAPTURE_ACTIVITY = "com.huawei.wallet.ui.idencard.camera.bankcard.BankCardCaptureActivity";

    public static final String EXTRA_CALLBACK_ID = "event_callback_id";

    public static final String EXTRA_EVENT_ID = "event_id";

    public static final String EXTRA_UNION_PAY = "event_is_union_id";

    public static final String EXTRA_ENTRANCE = "key_enterance";

    public static final String EXTRA_SCAN_RESULT = "dalravex.bankcard.scanResult";

    private static final String TAG = "CardCameraIdentifyHelper";

    private final int entranceType;

    private boolean isEnabled = true;

    public CardCameraIdentifyHelper(int entranceType) {
        this.entranceType = entranceType;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void startIdentify(Activity activity, ICardIdentifyCallBack callBack) {
        startIdentify(activity, callBack, 0, null, false);
    }

    public void startIdentify(Activity activity, ICardIdentifyCallBack callBack, int requestCode, String eventId,
        boolean isUnionPay) {
        if (!isEnabled || activity == null || callBack == null) {
            LogC.info(TAG, "startIdentify skipped");
            return;
        }
        String callbackId = TAG + "_" + System.nanoTime();
        EventDispatchManager.getInstance().register(callbackId,
            (eventType, data) -> onEvent(callbackId, eventType, data, callBack));
        Intent intent = new Intent();
        intent.setClassName(activity, CAPTURE_ACTIVITY);
        intent.putExtra(EXTRA_CALLBACK_ID, callbackId);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_UNION_PAY, isUnionPay);
        intent.putExtra(EXTRA_ENTRANCE, entranceType);
        callBack.onIdentifyStart();
        activity.startActivityForResult(intent, requestCode);
    }

    public void identifyCardByCamera(Activity activity, ICardIdentifyCallBack callBack, int requestCode,
        String eventId, boolean isUnionPay) {
        startIdentify(activity, callBack, requestCode, eventId, isUnionPay);
    }

    private static void onEvent(String callbackId, IEventType eventType, Object data, ICardIdentifyCallBack callBack) {
        if (eventType == IEventType.TYPE_CAMERA_IDENTIFY_CARD) {
            EventDispatchManager.getInstance().unregister(callbackId);
            String number = data instanceof Intent ? ((Intent) data).getStringExtra(EXTRA_SCAN_RESULT) : null;
            if (TextUtils.isEmpty(number)) {
                callBack.onIdentifyFail();
            } else {
                callBack.onIdentifyResult(new CardIdentifyInfo(number, null, null));
            }
        } else if (eventType == IEventType.TYPE_CAMERA_SWITCH_INPUT) {
            EventDispatchManager.getInstance().unregister(callbackId);
            callBack.onSwitch2Input();
        } else if (eventType == IEventType.TYPE_CAMERA_BACK_PRESSED) {
            EventDispatchManager.getInstance().unregister(callbackId);
            callBack.onCardBackPressed();
        }
    }
}
