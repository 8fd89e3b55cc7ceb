package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.protocol.listener.PayChangeRedPackageListener;
import com.huawei.protocol.listener.PayChangeStatusListener;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.Map;

/**
 * PayChange Api接口类
 *
 */
public interface BasePayChangeManagerApi {
    // PayChange个人中心页面跳转
    void jumpPayChange(Activity activity, Map<String, String> map);

    /**
     * 判断PayChange开通状态是否开通
     */
    boolean isPayChangeEnabled(Context context);

    /**
     * 开通PayChange
     */
    void openPayChange(Context context);

    /**
     * PayChange转账回单
     */
    void submitCoinPay(Context context, Map<String, Object> map, CoinPayResultCallBack callback);

    /**
     * PayChange注销
     */
    void closePayChange(Context context);

    /**
     * PayChange是否可用于UniCard
     */
    default boolean isUniCardSupported(@NonNull UniCardInfo card) {
        // The default answer is false, so every UniCard counts as unsupported unless an
        // implementation overrides this. The card is not read here, and NonNull is only an
        // annotation, not checked at runtime. Callers therefore cannot tell an unsupported card
        // from a missing override.
        return false;
    }

    /**
     * payChange show卡片
     */
    void showPayChangePage(Activity activity);

    /**
     * PayChange发送通知
     */
    void notifyPayChange(Context context);

    /**
     * PayChange同步
     */
    void syncPayChange(Context context);

    /**
     * 处理PayChange意图
     */
    void handlePayChangeIntent(Context context, Intent intent);

    /**
     * PayChange控制卡片展示或隐藏
     */
    void setPayChangeEnabled(Context context, boolean enable);

    /**
     * PayChange注册监听器
     */
    void registerRedPackageListener(Context context, PayChangeRedPackageListener payChangeRedPackageListener);

    /**
     * PayChange注册监听器
     */
    void registerStatusListener(Context context, PayChangeStatusListener statusListener);

    /**
     * 显示用户的红币余额和过期时间信息
     */
    void showCoinPayInfo(Context activity, boolean localBalance, PayChangeCoinPayInfoCallback payChangeCoinPayInfoCallback);

    /**
     * 重置PayChange
     */
    void resetPayChange(Context context);

    /**
     * 刷新PayChange
     */
    void refreshPayChange(Context context);

    /**
     * 清理PayChange缓存
     */
    void clearPayChangeCache(Context context);
}
