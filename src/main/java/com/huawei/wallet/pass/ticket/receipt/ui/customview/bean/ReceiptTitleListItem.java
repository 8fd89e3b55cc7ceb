/*
 * Mutable holder for one row of a title list: a key, a title, a hint and an untyped extra payload,
 * reachable directly or through getters and setters, with no validation.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.customview.bean;

/**
 * 抬头列表 item bean
 */
public class ReceiptTitleListItem {
    // 列表项 key
    public String key;

    // 列表标题
    public String title;

    // 列表副标题
    public String hint;

    // 扩展数据
    public Object extra;

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned as Object; callers cast it to the type they stored, and a wrong cast throws
     * ClassCastException.
     */
    public Object getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
