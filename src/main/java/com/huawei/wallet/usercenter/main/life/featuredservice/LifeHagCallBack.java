/*
 * Receives the result of a deep-link load: the bean list on success, or a plain failure signal.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import com.huawei.wallet.usercenter.main.life.model.LifeHagBean;

import java.util.List;

public interface LifeHagCallBack {

    void loadHagSuccess(List<LifeHagBean> lifeHagBeanList);

    void loadHagFail();
}
