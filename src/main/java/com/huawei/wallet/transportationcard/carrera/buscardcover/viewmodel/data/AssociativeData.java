package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data;

import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;

/**
 * 联想数据
 *
 */
public class AssociativeData extends BaseMvvmData<SearchItem> {
}
