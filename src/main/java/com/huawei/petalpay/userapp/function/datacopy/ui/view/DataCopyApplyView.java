package com.huawei.petalpay.userapp.function.datacopy.ui.view;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * description:数据搬迁：发送下载请求时使用
 */
public interface DataCopyApplyView extends IBaseView {

    /**
     * show ToastDialog5
     *
     * @param msg responseMsg
     */
    void showToast5(String msg);

    /**
     * hide LoadingDialog
     */
    void hideLoading();

    /**
     * show CommonDialog 提示框
     * @param title 提示标题
     * @param msg 提示语句
     */
    void showDialog(String title, String msg);

    /**
     * showMessage
     * @param title dialog标题
     * @param content dialog内容
     */
    void showMessage(String title, String content);
}
