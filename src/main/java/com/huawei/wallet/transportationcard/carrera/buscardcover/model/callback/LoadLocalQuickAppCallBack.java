/*
 * Callback receiving a map from string keys to CityCoverServiceBean values, passed by
 * TrafficCardFaceModel.getCardOpenAbilityFromLocal.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.cardart.bean.CityCoverServiceBean;

import java.util.Map;

public interface LoadLocalQuickAppCallBack {
    void getCardOpenAbilityFromLocal(Map<String, CityCoverServiceBean> map);
}
