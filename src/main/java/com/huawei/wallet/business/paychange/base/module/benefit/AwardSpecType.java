/*
 * Describes one award spec through four strings: id, name, description and value. It also defines
 * two public constants, SPEC_TYPE_CODE "3" and SCENE_PAYCHANGE "paychange". All fields start null
 * and are read and written through public fields or plain getters and setters.
 */
package com.huawei.wallet.business.paychange.base.module.benefit;

public class AwardSpecType {
    public static final String SPEC_TYPE_CODE = "3";

    public static final String SCENE_PAYCHANGE = "paychange";

    public String specId;
    public String specName;
    public String specDesc;
    public String specValue;

    public String getSpecId() {
        return specId;
    }

    public String getSpecName() {
        return specName;
    }

    public String getSpecDesc() {
        return specDesc;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setSpecDesc(String specDesc) {
        this.specDesc = specDesc;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }
}
