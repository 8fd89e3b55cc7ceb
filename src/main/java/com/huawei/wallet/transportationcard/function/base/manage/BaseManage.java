package com.huawei.wallet.transportationcard.function.base.manage;

import android.content.Context;
import android.content.Intent;

/** 抽象管理类，供子类继承 */
public abstract class BaseManage {

    /** 开卡管理类型常量 */
    public static final String openCard = "OpenCard";

    /** 充值管理类型常量 */
    public static final String recharge = "Recharge";

    /** 上下文 */
    protected Context mContext;

    /** 管理类型：开卡或充值 */
    protected String mSource;

    public BaseManage() {
    }

    public BaseManage(Context context, String source) {
        mContext = context;
        mSource = source;
    }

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

    /**
     * 页面把activityResult分发给各管理类的入口，子类按需重写；默认交给onActivityResult
     *
     * @param requestCode 请求code
     * @param resultCode 结果code
     * @param data 结果数据
     */
    public void notifyInfo(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
