/*
 * One command from a reply, split into a head and a TemplateCommandBody body, both null until set.
 */
package com.huawei.scanall.model;

public class InquiryResultCommand {
    public TemplateCommandBody body;
    public InquiryResultHead head;

    public TemplateCommandBody getBody() {
        return this.body;
    }

    public InquiryResultHead getHead() {
        return this.head;
    }

    public void setBody(TemplateCommandBody body) {
        this.body = body;
    }

    public void setHead(InquiryResultHead head) {
        this.head = head;
    }
}
