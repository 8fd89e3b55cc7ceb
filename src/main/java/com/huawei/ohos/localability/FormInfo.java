package com.huawei.ohos.localability;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A form that an app's module offers, as the bundle or form manager service lists it.
 */
public class FormInfo implements Parcelable {
    public static final Creator<FormInfo> CREATOR = new Creator<FormInfo>() {
        @Override
        public FormInfo createFromParcel(Parcel in) {
            return new FormInfo(in);
        }

        @Override
        public FormInfo[] newArray(int size) {
            return new FormInfo[size];
        }
    };

    private final String moduleName;
    private final String abilityName;
    private final String formName;
    private final FormType formType;
    private final FormType renderType;
    private final List<Integer> supportDimensions = new ArrayList<>();

    protected FormInfo(Parcel in) {
        moduleName = in.readString();
        abilityName = in.readString();
        formName = in.readString();
        formType = FormType.values()[in.readInt()];
        renderType = FormType.values()[in.readInt()];
        in.readList(supportDimensions, Integer.class.getClassLoader());
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getFormName() {
        return formName;
    }

    public FormType getFormType() {
        return formType;
    }

    public FormType getRenderType() {
        return renderType;
    }

    public List<Integer> getSupportDimensions() {
        return supportDimensions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        dest.writeString(formName);
        dest.writeInt(formType.ordinal());
        dest.writeInt(renderType.ordinal());
        dest.writeList(supportDimensions);
    }

    /** How a form is written and rendered. */
    public enum FormType {
        JAVA, JS, ETS
    }
}
