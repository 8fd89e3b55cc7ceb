package com.huawei.wallet.model;

/**
 * A push message about a swiped card, read with Gson: which kind of notice it is, the pass type
 * it concerns and the text to show.
 */
public class SwipeCardPushBean {
    private String notifyType;

    private String passType;

    private String content;

    public String getNotifyType() {
        return notifyType;
    }

    public String getPassType() {
        return passType;
    }

    public String getContent() {
        return content;
    }
}
