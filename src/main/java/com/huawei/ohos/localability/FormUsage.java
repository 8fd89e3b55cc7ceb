package com.huawei.ohos.localability;

import android.os.Parcel;

/**
 * One use of a form, sent to the form manager: the form id and where it comes from.
 */
public class FormUsage {
    private final long formId;

    private final String bundleName;

    private final String moduleName;

    private final String abilityName;

    private final String formName;

    private final int dimension;

    public FormUsage(Form form) {
        this.formId = form.getFormId();
        this.bundleName = form.getBundleName();
        this.moduleName = form.getModuleName();
        this.abilityName = form.getAbilityName();
        this.formName = form.getFormName();
        this.dimension = form.getDimension();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(formId);
        dest.writeString(bundleName);
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        dest.writeString(formName);
        dest.writeInt(dimension);
    }
}
