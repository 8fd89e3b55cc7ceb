package com.huawei.petalpay.userapp.function.businessservice.ui.inter;

import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 通用业务服务页面的视图接口
 */
public interface ICommonBusinessServiceView extends IBaseView {
    /**
     *  展示加载的动画
     */
    void showLoading();

    /**
     * 展示异常框
     *
     * @param displayType 展示类型
     * @param resultCode 错误码
     * @param errorMsg 错误信息
     */
    void showErrorDialog(int displayType,String resultCode,String errorMsg);

    /**
     * 展示通道类型列表
     *
     * @param responseParams 返回结果
     */
    void showBindCardList(QueryBindCardListResponse responseParams);

    /**
     * 展示错误信息
     *
     * @param errorMsg 错误信息
     */
    void showToast4(String errorMsg);

    /**
     * 展示Service的结果信息
     *
     * @param resultCode 结果码
     */
    void showResultCode(int resultCode);

    /**
     * 展示空布局
     */
    void showEmptyView();

    /**
     * 关闭页面
     */
    void closePage();
}
