/*
 * Holds two lists of OCRPassDataFieldInfo, common and append, and moves them across an Android
 * Parcel. The Parcel constructor and both setters deduplicate a list in place whenever they set
 * it. The constructor reads the common list and then the append list, the same order writeToParcel
 * writes them. CREATOR is what the Parcel machinery calls to rebuild an instance.
 */
package com.huawei.wallet.passport.pass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OCRPassDataField implements Parcelable{

    private List<OCRPassDataFieldInfo> commonFields;

    private List<OCRPassDataFieldInfo> appendFields;

    public OCRPassDataField(Parcel tmpOCRPassDataInfo){
        commonFields = tmpOCRPassDataInfo.createTypedArrayList(OCRPassDataFieldInfo.CREATOR);
        deduplicate(commonFields);
        appendFields = tmpOCRPassDataInfo.createTypedArrayList(OCRPassDataFieldInfo.CREATOR);
        deduplicate(appendFields);
    }

    public OCRPassDataField() {
    }

    /**
     * Rebuilds the list in place using OCRPassDataFieldInfo equality. Removing a repeat before
     * re-adding it moves it to the end, so [A, B, A] becomes [B, A]: each entry sits at its last
     * occurrence. The list must support clear and addAll. A list that ListUtils.isEmpty reports as
     * empty is left untouched.
     */
    private void deduplicate(List<OCRPassDataFieldInfo> useTmpLicenseData) {
        if (ListUtils.isEmpty(useTmpLicenseData)) {
            return;
        }
        Set<OCRPassDataFieldInfo> useTmpLicenseDataField = new LinkedHashSet<>();
        for (OCRPassDataFieldInfo useTmpPassDataFieldInfo : useTmpLicenseData) {
            if (useTmpLicenseDataField.contains(useTmpPassDataFieldInfo)) {
                useTmpLicenseDataField.remove(useTmpPassDataFieldInfo);
            }
            useTmpLicenseDataField.add(useTmpPassDataFieldInfo);
        }
        useTmpLicenseData.clear();
        useTmpLicenseData.addAll(useTmpLicenseDataField);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<OCRPassDataFieldInfo> getAppendFields() {
        return appendFields;
    }

    public List<OCRPassDataFieldInfo> getCommonFields() {
        return commonFields;
    }

    /**
     * The caller's list is kept by reference and edited in place, so the caller also sees the
     * deduplicated contents.
     */
    public void setAppendFields(List<OCRPassDataFieldInfo> appendFields) {
        this.appendFields = appendFields;
        deduplicate(appendFields);
    }

    public void setCommonFields(List<OCRPassDataFieldInfo> commonFields) {
        this.commonFields = commonFields;
        deduplicate(commonFields);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is written as it stands and only deduplicated in place afterwards, so the
        // parcel carries the list contents from before this call.
        dest.writeTypedList(commonFields);
        deduplicate(commonFields);
        dest.writeTypedList(appendFields);
        deduplicate(appendFields);
    }

    public static final Parcelable.Creator<OCRPassDataField> CREATOR = new Parcelable.Creator<OCRPassDataField>() {
        @Override
        public OCRPassDataField createFromParcel(Parcel source) {
            return new OCRPassDataField(source);
        }

        @Override
        public OCRPassDataField[] newArray(int size) {
            return new OCRPassDataField[size];
        }
    };
}
