package com.huawei.petalpay.userapp.function.deregister.ui.inter;

import android.app.Activity;

import com.huawei.petalpay.userapp.function.deregister.http.model.DeregisterReason;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.ArrayList;

/**
 * 注销流程界面
 */
public interface IDeregisterAccountView extends IBaseView {

    /**
     * 注销条件，原因
     * @param reasons 原因列表
     */
    void showReasons(ArrayList<DeregisterReason> reasons);

    /**
     * 展示注销成功
     */
    void showSuccess();

    /**
     * 隐藏注销Loading
     */
    void hideLoading();

    /**
     * 获取界面
     * @return 界面
     */
    Activity getActivity();

    /**
     * 普通弹窗
     * @param title 标题
     * @param msg 内容
     */
    void showMessage(String title, String msg);
}
