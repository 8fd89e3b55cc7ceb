/*
 * Carries one card notice as nine public string fields, each with a getter and setter, which the
 * JSON constructor fills from the keys of the same name. A key missing from the object leaves its
 * field null, so callers must allow null for any of them. The no-argument constructor leaves every
 * field null for callers that fill it through the setters. toString prints the fields for logging
 * but replaces the click URL with a fixed mask.
 */
package com.huawei.nfc.carrera.server.card.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CardNotice {
    public String beginTime;

    public String clickUrl;

    public String content;

    public String endTime;

    public String issuerId;

    public String noticeType;

    public String status;

    public String title;

    public String type;

    public CardNotice() {
    }

    /**
     * Each key is copied only when it is present, in a fixed order. A JSONException from getString
     * on a present key propagates out of the constructor, so no notice object is returned. For
     * {"title":"T","status":"1"} only title and status are set, and the other seven fields stay
     * null.
     */
    public CardNotice(JSONObject json) throws JSONException {
        if (json.has("issuerId")) {
            setIssuerId(json.getString("issuerId"));
        }
        if (json.has("beginTime")) {
            setBeginTime(json.getString("beginTime"));
        }
        if (json.has("endTime")) {
            setEndTime(json.getString("endTime"));
        }
        if (json.has("title")) {
            setTitle(json.getString("title"));
        }
        if (json.has("content")) {
            setContent(json.getString("content"));
        }
        if (json.has("clickUrl")) {
            setClickUrl(json.getString("clickUrl"));
        }
        if (json.has("type")) {
            setType(json.getString("type"));
        }
        if (json.has("status")) {
            setStatus(json.getString("status"));
        }
        if (json.has("noticeType")) {
            setNoticeType(json.getString("noticeType"));
        }
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getContent() {
        return this.content;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getNoticeType() {
        return this.noticeType;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        // clickUrl is always written as '***' whatever its value, so toString never shows the
        // link. Every other field prints as it is, and a null field prints as the word null.
        return "CardNotice{issuerId='" + this.issuerId + '\'' + ", beginTime='" + this.beginTime
                + '\'' + ", endTime='" + this.endTime + '\'' + ", title='" + this.title + '\'' + ", content='" + this.content + '\'' + ", clickUrl='***'" + ", type='" + this.type + '\'' + ", status='" + this.status + '\'' + ", noticeType='" + this.noticeType + '\'' + '}';
    }

    private String url;

    public String getUrl() {
        return this.url;
    }
    private String noticeTitle;

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }
    private String noticeText;

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }
    private String startTime;

    public String getStartTime() {
        return this.startTime;
    }
    private String link;

    public String getLink() {
        return this.link;
    }
    private String category;

    public String getCategory() {
        return this.category;
    }
}
