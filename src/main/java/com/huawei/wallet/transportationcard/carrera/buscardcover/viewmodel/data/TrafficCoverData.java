package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data;

import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;

/**
 * TrafficCover  数据
 *
 */
public class TrafficCoverData extends BaseMvvmData {
}
