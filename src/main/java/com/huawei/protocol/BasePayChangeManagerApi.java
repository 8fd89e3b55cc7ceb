/*
 * Contract for the change-balance feature: opening status, coin payment, red packets, account
 * events and navigation pages. Opening status is both cached locally through
 * getPetalPayOpenStatusCache and setPetalPayOpenStatusCache and queried through queryOpenStatus.
 * Account creation, cancellation and removal are pushed in through the notice and accountRemove
 * methods. Asynchronous answers come back through the listener and callback types rather than
 * return values.
 */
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
    // 打开金融路由页面
    void openFinancialRoute(Activity activity, Map<String, String> params);

    /**
     * 读取缓存的Petal Pay开通状态
     */
    boolean getPetalPayOpenStatusCache(Context context);

    /**
     * 通知Petal Pay账户已开通
     */
    void noticePetalPayCreateAccount(Context context);

    /**
     * 零钱支付
     */
    void payByCoin(Context context, Map<String, Object> params, CoinPayResultCallBack callBack);

    /**
     * 通知Petal Pay账户已注销
     */
    void noticePetalPayCancelAccount(Context context);

    /**
     * 是否零钱卡
     */
    default boolean isPayChangeCard(@NonNull UniCardInfo card) {
        // The default answers false for every card, so no card is treated as a change card unless
        // an implementation overrides this; the parameter is marked @NonNull, so callers are
        // expected not to pass null.
        return false;
    }

    /**
     * 跳转活动提现页
     */
    void jumpToActivityWithdraw(Activity activity);

    /**
     * 跳转合并红包页
     */
    void jumpToPetalPayRedPacket(Context context);

    /**
     * 跳转首页
     */
    void jumpMergeHomePage(Context context);

    /**
     * 处理账号删除
     */
    void accountRemove(Context context, Intent intent);

    /**
     * 设置Petal Pay开通状态缓存
     */
    void setPetalPayOpenStatusCache(Context context, boolean isOpened);

    /**
     * 显示红包红点
     */
    void showRedPackPoint(Context context, PayChangeRedPackageListener listener);

    /**
     * 查询开通状态
     */
    void queryOpenStatus(Context context, PayChangeStatusListener listener);

    /**
     * 查询零钱余额信息
     */
    void queryCoinPayInfo(Context context, boolean isCacheAvailable, PayChangeCoinPayInfoCallback callback);

    /**
     * 跳转首页（注销后）
     */
    void jumpUnRegisterHomePage(Context context);

    /**
     * 进入开户结果页
     */
    void enterRegisterResultPage(Context context);

    /**
     * 跳转红包详情
     */
    void jumpToPayChangeRedPacketDetail(Context context);
}
