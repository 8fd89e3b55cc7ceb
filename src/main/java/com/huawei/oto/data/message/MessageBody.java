package com.huawei.oto.data.message;

import java.io.Serializable;

/** One part of a message; its type (1 to 5) picks the view that shows it. */
public class MessageBody implements Serializable {
    private static final long serialVersionUID = 1L;

    public String messageId;

    public int type;

    /** The part's text, or the image or link address for the parts that show one. */
    public String content;
}
