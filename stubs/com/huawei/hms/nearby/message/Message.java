/*
 * Stand-in for a nearby message: its content, type and namespace.
 */
package com.huawei.hms.nearby.message;

public class Message {
    private final byte[] content;
    private final String type;
    private final String namespace;

    public Message(byte[] content, String type, String namespace) {
        this.content = content;
        this.type = type;
        this.namespace = namespace;
    }

    public byte[] getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getNamespace() {
        return namespace;
    }
}
