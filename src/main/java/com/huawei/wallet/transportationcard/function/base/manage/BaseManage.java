package com.huawei.wallet.transportationcard.function.base.manage;

import android.content.Intent;

/** 抽象管理类，供子类继承 */
public abstract class BaseManage {

    /** 开卡管理类型常量 */
    public static final String openCard = "OpenCard";

    /** 充值管理类型常量 */
    public static final String recharge = "Recharge";

    /**
     * 页面activityResult事件监听，子类按需重写
     *
     * @param requestCode 请求code
     * @param resultCode 结果code
     * @param data 结果数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 默认不处理
    }
}
