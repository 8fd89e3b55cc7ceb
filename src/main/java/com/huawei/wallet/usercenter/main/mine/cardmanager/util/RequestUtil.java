/*
 * Runs wallet card tasks between devices (download, upload, delete, move, copy) off the calling
 * thread. Each public send, copy or delete method logs, then submits a runnable to
 * ThreadPoolFactory, and that runnable calls the matching do* method on a pool thread. Every do*
 * method builds a fresh DealTaskUtil, applies the timeout field only when it is positive, and
 * passes a task name, the device ids, the card and the shared handler to preDealTaskWithWear. The
 * handler and timeout fields are read when the task runs, so setTimeout must come before
 * submission for its value to apply.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.os.Handler;

import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;

/**
 * RequestUtil,用于执行子线程request，并在response后回调
 *
 * @see DealTaskUtil
 */
public class RequestUtil {
    /**
     * LOG_TAG
     */
    public static final String LOG_TAG = "[crossDevice]RequestUtil";

    public static final int TIMEOUT_MS = 20000;

    /**
     * Shared by every task this instance submits; each task reads it on the pool thread when it
     * starts, not when it is submitted.
     */
    public Handler handler;

    public boolean enableFlag = false;

    public int taskPriority = -1;

    /**
     * Pretreatment timeout in ms handed to each DealTaskUtil; -1 keeps its default.
     */
    public int timeout = -1;

    /**
     * 构造方法
     *
     * @param handler 结果回调handler
     */
    public RequestUtil(Handler handler) {
        this.handler = handler;
    }

    /**
     * Single-device tasks pass null in the source-device slot and the device id in the target
     * slot, the same slots that move and copy fill with their source and destination.
     */
    public final void doDownloadCard(final String deviceId, final NFCCardsInfoEntity card, final String orderNo) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(BaseCommonContext.getContext());
        // A timeout of 0 or the default -1 is skipped, so DealTaskUtil keeps its own pre-treatment
        // timeout; for example, setTimeout(5000) leads this call to setPreTreatmentTimeout(5000).
        if (this.timeout > 0) {
            dealTaskUtil.setPreTreatmentTimeout(this.timeout);
        }
        dealTaskUtil.preDealTaskWithWear("DownloadCard", null, deviceId, card, this.handler, orderNo);
    }

    public final void doUploadCard(final String deviceId, final NFCCardsInfoEntity card, final String orderNo) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(BaseCommonContext.getContext());
        if (this.timeout > 0) {
            dealTaskUtil.setPreTreatmentTimeout(this.timeout);
        }
        dealTaskUtil.preDealTaskWithWear("UploadCard", null, deviceId, card, this.handler, orderNo);
    }

    /**
     * Delete takes no order number and always passes null in that slot.
     */
    public final void doDeleteCard(final String deviceId, final NFCCardsInfoEntity card) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(BaseCommonContext.getContext());
        if (this.timeout > 0) {
            dealTaskUtil.setPreTreatmentTimeout(this.timeout);
        }
        dealTaskUtil.preDealTaskWithWear("DelCard", null, deviceId, card, this.handler, null);
    }

    public final void doMoveCard(final String srcDeviceId, final String destDeviceId, final NFCCardsInfoEntity card,
        final String orderNo) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(BaseCommonContext.getContext());
        if (this.timeout > 0) {
            dealTaskUtil.setPreTreatmentTimeout(this.timeout);
        }
        dealTaskUtil.preDealTaskWithWear("MoveCard", srcDeviceId, destDeviceId, card, this.handler, orderNo);
    }

    public final void doCopyCard(final String srcDeviceId, final String destDeviceId, final NFCCardsInfoEntity card,
        final String orderNo) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(BaseCommonContext.getContext());
        if (this.timeout > 0) {
            dealTaskUtil.setPreTreatmentTimeout(this.timeout);
        }
        dealTaskUtil.preDealTaskWithWear("CopyCard", srcDeviceId, destDeviceId, card, this.handler, orderNo);
    }

    /**
     * card move
     *
     * @param srcDeviceId  srcDeviceId
     * @param destDeviceId destDeviceId
     * @param card         card
     * @param resultCode   resultCode
     */
    public void sendMoveRequest(final String srcDeviceId, final String destDeviceId, final NFCCardsInfoEntity card,
        final String resultCode) {
        LogC.info(LOG_TAG, "card move start");
        // The pool id and task name are passed as given, and this method returns as soon as the
        // task is queued, before it has run; resultCode is forwarded as the orderNo argument of
        // doMoveCard.
        ThreadPoolFactory.execute(10010, LOG_TAG, "cardMove",
            (WalletRunnable) () -> doMoveCard(srcDeviceId, destDeviceId, card, resultCode));
    }

    /**
     * download card
     *
     * @param deviceId   deviceId
     * @param card       card
     * @param resultCode resultCode
     */
    public void sendDownloadRequest(final String deviceId, final NFCCardsInfoEntity card, final String resultCode) {
        // resultCode becomes the orderNo of doDownloadCard; nothing is returned here, so the
        // outcome reaches the caller only through the handler.
        LogC.info(LOG_TAG, "card move start");
        ThreadPoolFactory.execute(10010, LOG_TAG, "cardDownload",
            (WalletRunnable) () -> doDownloadCard(deviceId, card, resultCode));
    }

    /**
     * card copy
     *
     * @param srcDeviceId  srcDeviceId
     * @param destDeviceId destDeviceId
     * @param card         card
     * @param resultCode   resultCode
     */
    public void copyCard(final String srcDeviceId, final String destDeviceId, final NFCCardsInfoEntity card,
        final String resultCode) {
        LogC.info(LOG_TAG, "card copy start");
        ThreadPoolFactory.execute(10010, LOG_TAG, "cardCopy",
            (WalletRunnable) () -> doCopyCard(srcDeviceId, destDeviceId, card, resultCode));
    }

    /**
     * card del
     *
     * @param deviceId deviceId
     * @param card     card
     */
    public void deleteCard(final String deviceId, final NFCCardsInfoEntity card) {
        LogC.info(LOG_TAG, "card del start");
        // Unlike the other senders, deletion takes no resultCode, which matches the signature of
        // doDeleteCard.
        ThreadPoolFactory.execute(10010, LOG_TAG, "cardDel",
            (WalletRunnable) () -> doDeleteCard(deviceId, card));
    }

    /**
     * card upload
     *
     * @param deviceId   deviceId
     * @param card       card
     * @param resultCode resultCode
     */
    public void sendUploadRequest(final String deviceId, final NFCCardsInfoEntity card, final String resultCode) {
        LogC.info(LOG_TAG, "card move start");
        ThreadPoolFactory.execute(10010, LOG_TAG, "cardUpload",
            (WalletRunnable) () -> doUploadCard(deviceId, card, resultCode));
    }

    public void setTaskPriority(int taskPriority) {
        this.taskPriority = taskPriority;
    }

    public void setEnableFlag(boolean flag) {
        this.enableFlag = flag;
    }

    /**
     * Adding a card is recorded in the same enableFlag, so setAddCard(true) and
     * setEnableFlag(true) have the same effect.
     */
    public void setAddCard(boolean isAddCard) {
        setEnableFlag(isAddCard);
    }

    /**
     * A value of 0 or less leaves DealTaskUtil at its default, and the value applies only to tasks
     * that start after this call.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
