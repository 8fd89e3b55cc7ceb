package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * The notice shown at the top of the recharge page: its type, text and screen-reader text.
 */
public class RechargeTopNoticeBean extends BaseServiceCardBean {
    public String noticeType;

    public String content;

    public String screenReadTips;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setScreenReadTips(String screenReadTips) {
        this.screenReadTips = screenReadTips;
    }
}
