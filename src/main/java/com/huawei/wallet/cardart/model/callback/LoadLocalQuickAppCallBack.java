/*
 * Callback receiving local quick app data as a map from string keys to CityCoverServiceBean.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.bean.CityCoverServiceBean;

import java.util.Map;

public interface LoadLocalQuickAppCallBack {
    void onLocalQuickAppLoaded(Map<String, CityCoverServiceBean> map);
}
