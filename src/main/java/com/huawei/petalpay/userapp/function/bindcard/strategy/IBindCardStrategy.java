package com.huawei.petalpay.userapp.function.bindcard.strategy;

import android.content.Context;

import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.Caller;

/**
 * 绑卡策略接口
 *
 */
public interface IBindCardStrategy {
    /**
     * 绑卡
     *
     * @param context         上下文
     * @param bankCard         银行卡信息
     * @param successCallback     成功回调
     * @param failCallback     失败回调
     */
    void startBind(Context context, PetalBankCard bankCard, Caller.None successCallback,
                   Caller.Two<String, String> failCallback);
}
