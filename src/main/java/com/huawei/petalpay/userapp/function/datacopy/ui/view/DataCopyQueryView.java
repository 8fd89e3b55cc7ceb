package com.huawei.petalpay.userapp.function.datacopy.ui.view;

import com.huawei.petalpay.userapp.function.datacopy.been.DataCopyInfo;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyDownloadResponse;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * description:数据搬迁：发送查询申请，显示查询结果，显示下载请求结果
 */
public interface DataCopyQueryView extends IBaseView {

    /**
     * show request result
     *
     * @param title title
     * @param responseMsg responseMsg
     */
    void showDialog(String title, String responseMsg);

    /**
     * showMessage
     * @param title dialog标题
     * @param message dialog内容
     */
    void showMessage(String title, String message);

    /**
     * show downloadResultMessage dialog
     * @param downloadResponse DataCopyDownloadResponse
     */
    void showDownloadResult(DataCopyDownloadResponse downloadResponse);

    /**
     * setResultData
     * @param dataList result data list
     */
    void showDataList(List<DataCopyInfo> dataList);

}
