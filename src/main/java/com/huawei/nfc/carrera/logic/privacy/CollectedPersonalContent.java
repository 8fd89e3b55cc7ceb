/*
 * Holds one entry's payload, an int contentType tag and an untyped data object, settable by
 * chaining methods that return this or by plain setters.
 */
package com.huawei.nfc.carrera.logic.privacy;

public class CollectedPersonalContent {
    private int contentType;
    /**
     * Typed as Object, so readers must cast by contentType; CollectedPersonalUtil stores jump
     * content under 2, aggregation content under 3 and no data under 1.
     */
    private Object data;

    public CollectedPersonalContent contentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public CollectedPersonalContent data(Object data) {
        this.data = data;
        return this;
    }

    public int getContentType() {
        return this.contentType;
    }

    public Object getData() {
        return this.data;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
