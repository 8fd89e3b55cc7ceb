/*
 * Holds one notice for AutoScrollNoticeView: the title shown, an optional image resource id, and
 * an action passed with the title to the click callback. imageId is an Integer so null hides the
 * image; the view never reads noticeType.
 */
package com.huawei.petalpay.usercommon.ui.widget.noticeview;

/**
 * 广播信息
 */
public class NoticeBean {
    private String title;// 标题

    private String action;// 跳转action

    private Integer imageId;// 图片id

    private String noticeType; // 广播类型

    public String getAction() {
        return action;
    }

    public Integer getImageId() {
        return imageId;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
