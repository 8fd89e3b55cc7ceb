/*
 * Callback that hands over the text of the eID service-stop notice.
 */
package com.huawei.wallet.eidcard.server.logic;

public interface EidStopServerNoticeCallback {
    /**
     * 获取Eid停服公告内容
     */
    public void getEidStopServerNoticeInfo(String notice);

}
