package com.huawei.wallet.business.financialcommon.api.base.inter;

import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 聚合页子Fragment接口
 */
public interface IConvergenceSubFragment {
    /**
     * 获取子Fragment的实际contentview
     *
     * @return 内容视图
     */
    View getFragmentView();

    /**
     * 处理传入的意图
     *
     * @param safeIntent 意图
     */
    void handleSafeIntent(SafeIntent safeIntent);

    /**
     * 子fragment显示时调用
     */
    void onSubFragmentShow();
}
