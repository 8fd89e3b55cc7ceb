/*
 * Holds the mutable state of one upload: its slices and their total length, headers, progress
 * counters, status, interrupt flag, and the response that timing values are added to. setFileBean
 * must run before the upload starts, because it fixes the total length that the request body
 * reports. During the upload the body writer updates alreadyUploadSize and calls throwIfInterrupt.
 * setInterrupt raises the flag that makes that check throw. calculateProgress turns the counters
 * into a percentage, and copyToTaskBean exports the state into the attached task bean.
 */
package com.huawei.hms.framework.network.upload.internal.core;

import com.huawei.hms.framework.network.upload.FileBean;
import com.huawei.hms.framework.network.upload.UploadException;
import com.huawei.hms.framework.network.upload.UploadResponse;
import com.huawei.hms.framework.network.upload.UploadTaskBean;
import com.huawei.hms.framework.network.upload.internal.utils.CollectUtil;
import com.huawei.hms.framework.network.upload.internal.utils.HiAppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 上传请求体，记录任务状态信息、任务执行结果
 */
public class UploadTask {

    private static final String TAG = "UploadTask";

    /**
     * 上传请求id
     */
    protected long id = -1L;

    /**
     * 文件上传速率
     */
    protected int uploadRate;

    /**
     * 任务名字
     */
    protected String name;

    /**
     * 上传进度
     */
    protected int progress = 0;

    /**
     * 上传url
     */
    protected String uploadUrl = null;

    /**
     * 上传请求附加的请求头
     */
    protected Map<String, String> headers = new HashMap<String, String>();

    /**
     * 上传长度
     */
    protected long uploadLength = 0L;

    /**
     * 备注信息
     */
    protected String comment;

    /**
     * 已上传部分长度
     */
    protected long alreadyUploadSize = 0L;

    /**
     * 任务
     */
    protected Future<?> taskFuture = null;

    /**
     * 当前任务切片
     */
    private List<FileBean> fileBean;

    /**
     * 上传状态
     */
    protected int status = 0;

    /**
     * 任务提交到引擎时间
     */
    protected long taskSubmitTime = 0L;

    /**
     * 任务是否被中断
     */
    private boolean isInterrupt = false;

    /**
     * 任务中断原因
     */
    private int interruptReason = 0;

    /**
     * 任务体
     */
    private UploadTaskBean taskBean = null;

    /**
     * 回应
     */
    protected UploadResponse response = new UploadResponse();

    /**
     * 请求开始时间
     */
    protected long requestStartTime;

    /**
     * 收集需要上报的数据
     */
    private CollectUtil collectUtil = new CollectUtil();

    public UploadTask() {

    }

    /**
     * 重置任务状态
     */
    public void reset() {
        // Only counters and status are cleared; the interrupt flag, slices, total length, headers
        // and response keep their values.
        progress = 0;
        alreadyUploadSize = 0L;
        uploadRate = 0;
        status = 0;
    }

    /**
     * 如果请求任务被中断，则抛出上传异常
     *
     * @throws UploadException 任务已中断
     */
    public void throwIfInterrupt() throws UploadException {
        // Every interruption uses error code 101, with the stored reason number appended to the
        // message.
        if (isInterrupt) {
            throw new UploadException(101, "upload interrputed : " + interruptReason);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Status 3 only adds a log line; every value is stored unchanged.
        if (status == 3) {
            HiAppLog.i("uploadtask", "set uploadCode.uploadfailed");
        }
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        // Caps the reported value at 100 even if setProgress stored a larger one.
        return progress > 100 ? 100 : progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public long getAlreadyUploadSize() {
        return alreadyUploadSize;
    }

    public void setAlreadyUploadSize(long alreadyUploadSize) {
        this.alreadyUploadSize = alreadyUploadSize;
    }

    public int getUploadRate() {
        return uploadRate;
    }

    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    public void setInterrupt(boolean isInterrupt, int interruptReason) {
        // Flag and reason are stored together; passing false clears the flag, so throwIfInterrupt
        // stops throwing.
        this.isInterrupt = isInterrupt;
        this.interruptReason = interruptReason;
        HiAppLog.i(TAG, "setInterrupt,package:" + getComment() + ", isInterrupt:" + isInterrupt + ",reason:" + interruptReason);
    }

    public Future<?> getTaskFuture() {
        return taskFuture;
    }

    public void setTaskFuture(Future<?> taskFuture) {
        this.taskFuture = taskFuture;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getTaskSubmitTime() {
        return taskSubmitTime;
    }

    public void setTaskSubmitTime(long taskSubmitTime) {
        this.taskSubmitTime = taskSubmitTime;
    }

    public UploadTaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(UploadTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public int calculateProgress() {
        // Gives uploaded bytes as a rounded percentage of the total, e.g. 512 of 2048 gives 25 and
        // 1 of 3 gives 33. The result is capped at 100 and is not written to the progress field.
        int progress = (int) Math.round((double) getAlreadyUploadSize() / getUploadLength() * 100.0);
        return progress > 100 ? 100 : progress;
    }

    public UploadResponse getResponse() {
        return response;
    }

    public void setResponse(UploadResponse response) {
        this.response = response;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public List<FileBean> getFileBean() {
        return fileBean;
    }

    public void setFileBean(List<FileBean> fileBean) {
        // Recomputes the total from zero on each call, so replacing the slices never adds to an
        // old total; e.g. slices of 100 and 250 bytes give 350. The list must be non-null because
        // it is iterated.
        this.fileBean = fileBean;
        uploadLength = 0L;
        for (FileBean fileBean1 : getFileBean()) {
            uploadLength += fileBean1.getUploadLength();
        }
    }

    /**
     * 上传长度
     *
     * @return 所有切片的上传长度之和
     */
    public long getUploadLength() {
        // Changed only by setFileBean; editing a slice's length inside the list afterwards leaves
        // this value as it was.
        return uploadLength;
    }

    public CollectUtil getCollectUtil() {
        return collectUtil;
    }

    public void copyToTaskBean() {
        // taskBean must have been set first, since it is used without a check; progress goes
        // through getProgress, so it is capped at 100.
        taskBean.setId(getId());
        taskBean.setUploadRate(getUploadRate());
        taskBean.setProgress(getProgress());
        taskBean.setAlreadyUploadSize(getAlreadyUploadSize());
        taskBean.setStatus(getStatus());
        // The response is copied only for status 2; for any other status the bean keeps whatever
        // response it already held.
        if (getStatus() == 2) {
            taskBean.setResponse(getResponse());
        }
    }
}
