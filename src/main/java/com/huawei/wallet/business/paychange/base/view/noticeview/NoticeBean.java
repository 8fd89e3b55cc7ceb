package com.huawei.wallet.business.paychange.base.view.noticeview;

/**
 * Holder for one notice. AutoScrollNoticeView reads only the content and the image resource ID.
 * Title and subtitle are not used there.
 */
public class NoticeBean {

    /**
     * 标题
     */
    private String title;

    /**
     * 图片
     */
    private int imageRes;

    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 通知文案
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Notice type (the product's name); one notice per type is kept in a notice list.
     */
    private String type;

    /**
     * Product app id whose stored flags gave this notice.
     */
    private String appId;

    public String getType() {
        return type;
    }

    public String getNoticeType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
