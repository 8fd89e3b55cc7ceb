package com.huawei.petalpay.userapp.function.register.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.Caller;

import java.util.Map;

/**
 * 注册流程方法接口
 */
public interface IRegisterContentView {
    /**
     * 收集参数
     *
     * @return 用户注册参数
     */
    Map<String, String> collectParams();

    /**
     * 获取结果码
     *
     * @param resultCode 结果码
     */
    void setResultCode(int resultCode);

    /**
     * 获取结果码展示信息
     *
     * @param resultCode 结果码
     * @param resultDesc 结果码展示信息
     */
    void showMessage(int resultCode, String resultDesc);

    /**
     * 获取意图
     *
     * @param intent 意图
     */
    void handleIntent(Intent intent);

    /**
     * 获取成功回调
     *
     * @param booleanCallback 回调
     */
    void setBooleanCallback(Caller.One<Boolean> booleanCallback);

    /**
     * 获取失败回调
     *
     * @param pairCallback 回调
     */
    void setPairCallback(Caller.Two<String, String> pairCallback);

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 重置
     */
    void reset();

    /**
     * 保存状态
     *
     * @param outState 状态
     */
    default void saveState(@NonNull Bundle outState) {
    }

    /**
     * 恢复状态
     *
     * @param savedInstanceState 实例状态
     */
    default void restoreState(@NonNull Bundle savedInstanceState) {
    }

    /**
     * on Activity 返回 监听
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        意图
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
