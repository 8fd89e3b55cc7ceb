package com.huawei.petalpay.usercommon.ui.widget.interfce;

import android.content.res.Configuration;

/**
 * 配置改变接口
 */
public interface ConfigChangeListener {
    /**
     * 配置发生改变后调用。
     *
     * @param newConfig 新配置
     */
    void onConfigurationChanged(Configuration newConfig);
}
