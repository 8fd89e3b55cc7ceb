package com.huawei.oto.model.entity;

import java.io.Serializable;

/**
 * The invoice asked for an order: type 0 none, 1 personal, 2 company (with a title), the content chosen
 * from the options the order's receipts allow.
 */
public class Invoice implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;

    public int type;

    public String title;

    public String content;

    public String[] contentOptions;

    public String[] receipts;

    /** Position of the chosen content among the options, 0 when none is chosen. */
    public int getContentPosition() {
        if (content != null && contentOptions != null) {
            for (int i = 0; i < contentOptions.length; i++) {
                if (content.equals(contentOptions[i])) {
                    return i;
                }
            }
        }
        return 0;
    }
}
