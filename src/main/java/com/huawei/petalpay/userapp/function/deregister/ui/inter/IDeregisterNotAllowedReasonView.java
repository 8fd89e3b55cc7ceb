package com.huawei.petalpay.userapp.function.deregister.ui.inter;

import android.app.Activity;

import com.huawei.petalpay.userapp.function.deregister.http.model.DeregisterReason;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.ArrayList;

/**
 * 注销不允许原因
 */
public interface IDeregisterNotAllowedReasonView extends IBaseView {


    /**
     * 展示注销流程不可用原因
     *
     * @param notAllowResons 不可用原因
     */
    void showNotAllowedReasons(ArrayList<DeregisterReason> notAllowResons);

    /**
     * 展示标题
     *
     * @param title 标题
     */
    void showTitle(String title);

    /**
     * 终态错误码弹窗
     *
     * @param errorCode 错误码
     */
    void showToast6(String errorCode);

    /**
     * 注销条件，原因
     *
     * @param reasons 原因列表
     */
    void showReasons(ArrayList<DeregisterReason> reasons);

    /**
     * 隐藏注销Loading
     */
    void hideLoading();

    /**
     * 获取界面
     *
     * @return 界面
     */
    Activity getActivity();

    /**
     * 普通弹窗
     *
     * @param title 标题
     * @param msg   内容
     */
    void showMessage(String title, String msg);
}
