package com.huawei.nfc.carrera.logic.swipe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.swipe.listener.SwipeDoneCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.SecureCommonUtil;

/**
 * Receives the transaction-detected broadcasts of a swipe (an AID plus its TLV data) and hands
 * each to a SwipeDoneDataParser for the swipe's callback. The state of the last swipe done (its
 * tag, POS sign result, lock id and the like) is shared through the static members.
 */
public class SwipeDoneReceiver extends BroadcastReceiver implements WalletProcessTraceBase {
    private static final String TAG = "SwipeDoneReceiver|";

    private static final String NXP_TRANSACTION_ACTION = "com.nxp.action.TRANSACTION_DETECTED";

    private static final String WALLET_TRANSACTION_ACTION = "com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL";

    private static volatile String doneStatus;
    private static volatile String lockId;
    private static volatile String posNo;
    private static volatile int retryCount;
    private static volatile String signResult;
    private static volatile String swipeDoneTag;
    private static volatile String transactionId;
    private static volatile boolean success;
    private static volatile int doneCount;
    private static volatile boolean doneEnabled;
    private static volatile String lastAid;
    private static volatile String posSignResult;
    private static volatile String readerId;
    private static volatile String swipeAid;
    private static volatile boolean swipeDone;
    private static volatile int swipeSignCtn;
    private static volatile String swipeSignFlag;
    private static volatile String swipeTag;
    private static volatile int swipeType;

    private volatile SwipeDoneCallback swipeDoneCallback;
    private String processPrefix = "";
    private String subProcessPrefix = "";

    public SwipeDoneReceiver(SwipeDoneCallback swipeDoneCallback) {
        this.swipeDoneCallback = swipeDoneCallback;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (!NXP_TRANSACTION_ACTION.equals(action) && !WALLET_TRANSACTION_ACTION.equals(action)) {
            return;
        }
        final SwipeDoneCallback callback = this.swipeDoneCallback;
        final byte[] aid = SecureCommonUtil.getByteArrayExtra(intent, "com.nxp.extra.AID");
        final byte[] data = SecureCommonUtil.getByteArrayExtra(intent, "com.nxp.extra.DATA");
        if (callback == null || aid == null) {
            LogC.info(TAG, subProcessPrefix + "swipe done without callback or aid, action " + action, false);
            return;
        }
        final String prefix = processPrefix;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SwipeDoneDataParser parser = new SwipeDoneDataParser(context, aid, data == null ? new byte[0] : data, callback);
                parser.setProcessPrefix(prefix, null);
                parser.dispatchByCardType();
            }
        });
    }

    public void setSwipeDoneCallback(SwipeDoneCallback swipeDoneCallback) {
        this.swipeDoneCallback = swipeDoneCallback;
    }

    @Override
    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1 == null ? "" : pre1;
        subProcessPrefix = processPrefix + (pre2 == null ? "" : pre2);
    }

    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        subProcessPrefix = "";
    }

    /**
     * Forgets the last swipe's outcome; its done tag becomes the given one.
     */
    public static void clearDoneData(String doneTag) {
        swipeDoneTag = doneTag;
        transactionId = "";
        success = false;
        retryCount = 0;
    }

    public static String getDoneStatus() {
        return doneStatus;
    }

    public static void setDoneStatus(String status) {
        doneStatus = status;
    }

    public static String getLockId() {
        return lockId;
    }

    public static void setLockId(String id) {
        lockId = id;
    }

    public static String getPosNo() {
        return posNo;
    }

    public static void setPosNo(String no) {
        posNo = no;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int count) {
        retryCount = count;
    }

    public static String getSignResult() {
        return signResult;
    }

    public static void setSignResult(String result) {
        signResult = result;
    }

    public static String getSwipeDoneTag() {
        return swipeDoneTag;
    }

    public static String getTransactionId() {
        return transactionId;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }

    public static void setDoneCount(int count) {
        doneCount = count;
    }

    public static void setDoneEnabled(boolean enabled) {
        doneEnabled = enabled;
    }

    public static void setLastAid(String aid) {
        lastAid = aid;
    }

    public static void setPosSignResult(String result) {
        posSignResult = result;
    }

    public static void setReaderId(String id) {
        readerId = id;
    }

    public static void setSwipeAid(String aid) {
        swipeAid = aid;
    }

    public static void setSwipeDone(boolean done) {
        swipeDone = done;
    }

    public static void setSwipeSignCtn(int count) {
        swipeSignCtn = count;
    }

    public static void setSwipeSignFlag(String flag) {
        swipeSignFlag = flag;
    }

    public static void setSwipeTag(String tag) {
        swipeTag = tag;
    }

    public static void setSwipeType(int type) {
        swipeType = type;
    }
}
