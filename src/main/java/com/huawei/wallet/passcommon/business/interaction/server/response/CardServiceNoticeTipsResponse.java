/*
 * Holds a notice's title and body text as returned by the server; the accessors read and write the
 * public fields directly, so no check runs on either path.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class CardServiceNoticeTipsResponse extends CardServerBaseResponse{
    public String noticeTitle;
    public String noticeContent;

    public String getNoticeContent() {
        return this.noticeContent;
    }

    public String getNoticeTitle() {
        return this.noticeTitle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }
}
