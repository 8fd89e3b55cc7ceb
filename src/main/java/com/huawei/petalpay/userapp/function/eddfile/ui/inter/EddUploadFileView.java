/*
 * Callback contract the upload presenter drives on the UI thread: one method receives the result
 * of confirming the file list, and the other receives each single file's upload result together
 * with that file.
 */
package com.huawei.petalpay.userapp.function.eddfile.ui.inter;

import com.huawei.petalpay.userapp.function.eddfile.entity.UploadFile;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface EddUploadFileView extends IBaseView {
    /**
     * 确认文件上传结果
     */
    void showResult(BaseResponse response);

    /**
     * 单个文件的上传结果
     */
    void showFileResult(BaseResponse response, UploadFile UploadFileInfo);
}
