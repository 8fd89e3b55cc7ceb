/*
 * Holds one message as a mutable Serializable bean: ids, title, content, link, sender, timestamps,
 * read and push states, a category, a version and an optional list of OTOMessagePart pieces. The
 * kind and scope constants give the values callers compare against. Nothing here checks that a
 * field holds one of them.
 */
package com.huawei.oto.model.message;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * App Model
 */
public class OTOMessage implements Serializable {
    /**
     * The -1 defaults given below to msgType, readState and pushState match none of these
     * constants, so a field still at -1 holds its default.
     */
    public static final int KIND_NONE = 0;

    public static final int KIND_TEXT = 1;

    public static final int KIND_RICH = 2;

    public static final int SCOPE_LOCAL = 0;

    public static final int SCOPE_REMOTE = 1;

    /**
     * Unlike SCOPE_LOCAL and SCOPE_REMOTE, this scope is a String, so it cannot be compared with
     * them as an int.
     */
    public static final String SCOPE_ALL = "all";

    /**
     * Fixed so that serialized messages stay readable across compatible changes to this class. The
     * parts list must also be Serializable, which OTOMessagePart is.
     */
    private static final long serialVersionUID = -7484101920970437929L;

    public String messageId;
    public int msgType=-1;
    public String title;
    public String content;
    public String url;
    public String sender;
    /**
     * Stays null until setParts is called, so getParts can return null. setParts keeps the
     * caller's list itself, not a copy.
     */
    public ArrayList<OTOMessagePart> parts = null;
    public long updateTime;
    public long expireTime;
    public int readState=-1;
    public long createTime;
    public int pushState=-1;
    public String category;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getUrl() {
        return url;
    }

    public String getSender() {
        return sender;
    }

    public ArrayList<OTOMessagePart> getParts() {
        return parts;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTitle() {
        return title;
    }

    public int getReadState() {
        return readState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPushState() {
        return pushState;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getCategory() {
        return category;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setParts(ArrayList<OTOMessagePart> parts) {
        this.parts = parts;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
