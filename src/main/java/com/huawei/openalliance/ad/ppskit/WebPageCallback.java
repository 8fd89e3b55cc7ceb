package com.huawei.openalliance.ad.ppskit;

/**
 * WebView内核回调接口
 */
public interface WebPageCallback extends ResponseData {

    /**
     * 通知回调
     *
     * @param type    回调类型
     * @param msg     回调内容
     * @param eventId eventId
     */
    void reportAdEvent(String type, String msg, String eventId);

    /**
     * 打开url
     *
     * @param url url
     */
    void openPage(String url);

    /**
     * 获取当前页面的url
     *
     * @return 返回当前页面的 url
     */
    String getCurrentPageUrl();

    /**
     * 重新加载当前内容
     */
    void refreshPage();

    /**
     * 查看历史页面
     */
    void goBack();

}
