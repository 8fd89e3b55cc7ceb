package com.huawei.protocol;

import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.List;

/**
 * 提供华为卡查询结果服务，该接口会在华为卡查询成功后被调用
 *
 */
public interface HuaweiCardInfoCallBack {
    /**
     * 卡查询成功后的回调
     *
     * @param infos 当前卡信息列表
     */
    void onCardInfoLoaded(List<CardSettings> infos);
}
