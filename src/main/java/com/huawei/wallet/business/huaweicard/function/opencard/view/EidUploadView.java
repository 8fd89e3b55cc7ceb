package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 文件上传页View
 *
 */
public interface EidUploadView extends IBaseView {

    /**
     * 上传信息完成.
     */
    void onEidUploaded(String orderId);

    /**
     * 上传文件失败.
     */
    void onUploadFailed(String errorCode, String errorMsg);

    /**
     * 文件上传状态.
     */
    void showUploadState(boolean frontUploaded, boolean backUploaded, boolean handheldUploaded);

    /**
     * 接口返回错误.
     */
    void onUploadError(String errorcode, String errorMessage);

}
