/*
 * Callback that receives the loaded web-payment URL whitelist as a string array.
 */
package com.huawei.pay.logic.common;

public abstract interface QueryWebPayWhiteUrlDicCallback {
    /**
     * 网页页面支付白名单列表查询完毕
     * @param whiteUrlDic    返回的白名单列表
     */
    public void onQueryWebPayWhiteUrlFinish(String[] whiteUrlDic);
}
