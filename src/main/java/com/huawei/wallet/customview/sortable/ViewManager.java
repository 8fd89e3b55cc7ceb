package com.huawei.wallet.customview.sortable;

import android.content.res.Configuration;
import android.view.View;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

/**
 * 服务卡视图管理
 *
 */
public interface ViewManager {

    /**
     * 绑定View
     *
     * @param view 控制的目标View
     */
    void attachView(View view);

    /**
     * 是否已初始化
     *
     * @return 是否已初始化
     */
    boolean isInitialized();

    /**
     * 设置服务卡
     *
     * @param serviceCardBeans 服务卡数据
     */
    void setServiceCards(List<BaseServiceCardBean> serviceCardBeans);

    /**
     * 当前View生命周期onResume时调用
     */
    void onResume();

    /**
     * 当前view生命周期onPause时调用
     */
    void onPause();

    /**
     * 当前View生命周期onConfigurationChanged时调用
     *
     * @param newConfig 变化后的配置信息
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 当前View可见性发生变化时被调用
     *
     * @param visible 是否可见
     */
    void onVisibilityChanged(boolean visible);

    /**
     * refresh
     */
    void refresh();
}
