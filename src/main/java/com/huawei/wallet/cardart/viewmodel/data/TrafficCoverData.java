package com.huawei.wallet.cardart.viewmodel.data;

import com.huawei.wallet.cardart.mvvm.BaseMvvmData;

/**
 * 交通壁纸Tab列表数据
 *
 */
public class TrafficCoverData extends BaseMvvmData {

}
