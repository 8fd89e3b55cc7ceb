package com.huawei.oto.data.message;

import java.io.Serializable;

/** A message of the life-service inbox. */
public class MessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String messageId;

    public String title;
}
