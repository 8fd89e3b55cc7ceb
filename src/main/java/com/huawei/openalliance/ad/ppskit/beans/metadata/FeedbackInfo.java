/*
 * Serializable record of one feedback choice: a numeric id, a display label and an integer type,
 * each set and read through plain accessors.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.io.Serializable;

@DataKeep
public class FeedbackInfo implements Serializable {
    /**
     * Java serialization rejects stored instances whose serialVersionUID differs, so changing this
     * value makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 30456300L;

    private long id;

    private String label;

    private int type;

    public String getLabel() {
        return label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }
}
