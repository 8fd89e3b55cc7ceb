package com.huawei.wallet.business.huaweicard.base.bi;

import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;

/**
 * Wraps DevOpsBiUtil.reportBiAsync; the send variants differ only in the eventResult, resultCode
 * and sceneResult codes they pass, and the post variants move the call onto the report handler
 * thread.
 */
public class AsyncDevOpsBiUtil {
    public static final String TAG = "AsyncDevOpsBiUtil";

    /**
     * 结果码 "0"
     */
    public static final String CODE_0 = "0";

    /**
     * 结果码 "1"
     */
    public static final String CODE_1 = "1";

    /**
     * 结果码 "2"
     */
    public static final String CODE_2 = "2";

    /**
     * 结果码 "3"
     */
    public static final String CODE_3 = "3";

    /**
     * Always passes eventResult "1", an empty resultCode and sceneResult "2", which
     * buildAndReportBi reports as scene_result "-2" with sceneResult_flag "1".
     */
    public static void sendBi(String bizName, String libEvent, String bizEvent, String ext) {
        LogHuaweiCard.debug(TAG, "begin to send bi...", false);
        DevOpsBiUtil.reportBiAsync(bizName, libEvent,
                CODE_1, bizEvent, "", CODE_2, new BiExtendData(ext, null));
        // Logged once reportBiAsync returns; on the main thread the report has only been queued at
        // this point.
        LogHuaweiCard.info(TAG, "send bi success(" + libEvent + ")...", false);
    }

    /**
     * eventResult is "2"; sceneResult is "2" on success (reported as "-2", flag "1") and "0"
     * otherwise (reported as "0", flag "0").
     */
    public static void sendBiExtended(boolean isBizSuccess, String bizName, String libEvent, String bizEvent, String unkeyString, String ext) {
        LogHuaweiCard.debug(TAG, "begin to send bi...", false);
        DevOpsBiUtil.reportBiAsync(bizName, libEvent,
                CODE_2, bizEvent, unkeyString, isBizSuccess ? CODE_2 : CODE_0, new BiExtendData(ext, null));
        LogHuaweiCard.info(TAG, "send bi success(" + libEvent + ")...", false);
    }

    /**
     * eventResult is "0"; sceneResult "1" and "0" are both reported as scene_result "0", so only
     * sceneResult_flag ("1" or "0") tells success from failure.
     */
    public static void sendBiWithFlag(boolean isBizSuccess, String bizName, String libEvent, String bizEvent, String ext) {
        LogHuaweiCard.debug(TAG, "begin to send bi...", false);
        DevOpsBiUtil.reportBiAsync(bizName, libEvent,
                CODE_0, bizEvent, "", isBizSuccess ? CODE_1 : CODE_0, new BiExtendData(ext, null));
        LogHuaweiCard.info(TAG, "send bi success(" + libEvent + ")...", false);
    }

    /**
     * 投递到上报线程发送打点
     *
     * @param bizName  业务名
     * @param libEvent lib需要提供的打点事件
     * @param bizEvent 业务方传入的可读的事件
     * @param ext      扩展值
     */
    public static void postSendBi(String bizName, String libEvent, String bizEvent, String ext) {
        //统一线程出来
        WalletHandlerManager.getInstance().getReportHandler().post(() -> sendBi(bizName, libEvent, bizEvent, ext));
    }

    /**
     * 投递到上报线程发送打点，业务默认成功
     *
     * @param bizName       业务名
     * @param libEvent      lib需要提供的打点事件
     * @param bizEvent      业务方传入的可读的事件
     * @param unkeyString   错误码
     * @param ext           扩展值
     */
    public static void postSendBiDefault(String bizName, String libEvent, String bizEvent, String unkeyString, String ext) {
        // Same as postSendBiExtended with isBizSuccess fixed to true.
        postSendBiExtended(bizName, libEvent, bizEvent, unkeyString, true, ext);
    }

    /**
     * 投递到上报线程发送打点(复杂错误码)
     *
     * @param bizName       业务名
     * @param libEvent      lib需要提供的打点事件
     * @param bizEvent      业务方传入的可读的事件
     * @param unkeyString   错误码
     * @param isBizSuccess  业务是否成功
     * @param ext           扩展值
     */
    public static void postSendBiExtended(String bizName, String libEvent, String bizEvent, String unkeyString, boolean isBizSuccess, String ext) {
        //统一线程出来
        WalletHandlerManager.getInstance().getReportHandler().post(() -> sendBiExtended(isBizSuccess, bizName, libEvent, bizEvent, unkeyString, ext));
    }

    /**
     * 投递到上报线程发送打点
     *
     * @param bizName       业务名
     * @param libEvent      lib需要提供的打点事件
     * @param bizEvent      业务方传入的可读的事件
     * @param isBizSuccess  业务是否成功
     * @param ext           扩展值
     */
    public static void postSendBiWithFlag(String bizName, String libEvent, String bizEvent, boolean isBizSuccess, String ext) {
        //统一线程出来
        WalletHandlerManager.getInstance().getReportHandler().post(() -> sendBiWithFlag(isBizSuccess, bizName, libEvent, bizEvent, ext));
    }
}
