/*
 * Starts two card-opening jobs in the background: a query for the scan type and an eID upload.
 * Each public method wraps its arguments in a task object and hands it to ThreadPoolFactory under
 * pool type 10010. Both methods therefore return at once, and their results reach the caller only
 * through the ResultCall that was passed in.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.EidUploadTask;
import com.huawei.wallet.business.huaweicard.function.opencard.task.OcrScanTypeQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class EidUploadServiceModel {
    /**
     * Tag
     */
    public static final String logTag = "EidUploadServiceModel";

    /**
     * 取单例实例
     *
     * @return 取单例实例返回
     */
    public static EidUploadServiceModel getInstance() {
        // Delegates to the nested holder, whose INSTANCE is created when the holder class is first
        // initialised.
        return Singleton.getInstance();
    }

    /**
     * 查询开卡时证件识别的上传方式
     */
    public void queryScanType(ResultCall<String> callback){
        OcrScanTypeQueryTask task = new OcrScanTypeQueryTask(callback);
        // The callback is handed to the task, not invoked here, so it fires only after the pool
        // runs the task.
        ThreadPoolFactory.executeByType(10010, logTag, "queryScanType", task);
    }

    /**
     * Eid证件上传接口调用
     *
     * @param context 调用方上下文
     * @param callback 回调接口
     * @param uploadEidRequest 上传eid参数
     */
    public void uploadEid(Context context, ResultCall<UploadEidResponse> callback, UploadEidRequest uploadEidRequest){
        EidUploadTask task = new EidUploadTask(context, callback, uploadEidRequest);
        ThreadPoolFactory.executeByType(10010, logTag, "uploadEidImage", task);
    }

    /**
     * 单例
     */
    public static class Singleton{
        /**
         * Holder class: the JVM constructs INSTANCE once, on first use of Singleton, so
         * getInstance needs no locking.
         */
        public static final EidUploadServiceModel INSTANCE = new EidUploadServiceModel();

        /**
         * 取单例实例
         * @return 单例实例返回
         */
        public static EidUploadServiceModel getInstance(){
            return INSTANCE;
        }
    }


}
