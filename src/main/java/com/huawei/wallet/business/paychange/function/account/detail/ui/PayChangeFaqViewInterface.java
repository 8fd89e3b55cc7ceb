/*
 * View contract for a FAQ screen that extends the base activity view with a callback receiving a
 * FAQ page URL.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface PayChangeFaqViewInterface extends BaseActivityViewInterface {

    /**
     * 从字典中获取到了指定问题配置按Url
     *
     * @param url URL String
     */
    void loadWebUrlFromDic(String url);

}
