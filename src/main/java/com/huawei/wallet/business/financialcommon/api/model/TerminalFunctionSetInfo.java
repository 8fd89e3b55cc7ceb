/*
 * Holds one function entry for a bank card: its ids, name, icon, tips, jump address, categories,
 * order, enabled flag and extension data. It can travel through an Android `Parcel`.
 * `writeToParcel` writes the fields in a fixed order, and the `Parcel` constructor, reached
 * through `CREATOR`, reads them back in that same order. The click listener is not parceled, so a
 * copy rebuilt from a `Parcel` has a null listener until `setClickListener` is called again.
 * `getOrder` turns the stored order string into a number and treats a missing value as 0.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TerminalFunctionSetInfo implements Parcelable {

    private String bankId;

    private String category;

    private String functionType;

    private String functionId;

    private String functionName;

    private String supportType;

    private String icon;

    private String tips;

    private String functionJumpAddr;

    private String functionCategory;

    private String functionSubCategory;

    private String detailDesc;

    private String order;

    private boolean enabled;

    private String extend;

    /**
     * Handler run with the host activity and this entry. It is left out of `writeToParcel`, so it
     * does not survive a parcel round trip.
     */
    private CommTwoCallback<FragmentActivity, TerminalFunctionSetInfo> clickListener;

    public TerminalFunctionSetInfo() {

    }

    /**
     * Reads the fields in exactly the order `writeToParcel` writes them. Adding, removing or
     * reordering a field on one side only would shift values into the wrong fields.
     */
    public TerminalFunctionSetInfo(Parcel in) {
        bankId = in.readString();
        category = in.readString();
        functionType = in.readString();
        functionId = in.readString();
        functionName = in.readString();
        supportType = in.readString();
        icon = in.readString();
        tips = in.readString();
        functionJumpAddr = in.readString();
        functionCategory = in.readString();
        functionSubCategory = in.readString();
        detailDesc = in.readString();
        order = in.readString();
        // Any nonzero byte means true, which matches the 1 or 0 that `writeToParcel` writes.
        enabled = (in.readByte()) != 0;
        extend = in.readString();
    }

    /**
     * Android uses this factory to rebuild instances from a `Parcel` and to size arrays of them;
     * it delegates to the `Parcel` constructor.
     */
    public static final Creator<TerminalFunctionSetInfo> CREATOR = new Creator<TerminalFunctionSetInfo>() {
        @Override
        public TerminalFunctionSetInfo createFromParcel(Parcel in) {
            return new TerminalFunctionSetInfo(in);
        }

        @Override
        public TerminalFunctionSetInfo[] newArray(int size) {
            return new TerminalFunctionSetInfo[size];
        }
    };

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFunctionJumpAddr() {
        return functionJumpAddr;
    }

    public void setFunctionJumpAddr(String functionJumpAddr) {
        this.functionJumpAddr = functionJumpAddr;
    }

    public String getFunctionCategory() {
        return functionCategory;
    }

    public void setFunctionCategory(String functionCategory) {
        this.functionCategory = functionCategory;
    }

    public String getFunctionSubCategory() {
        return functionSubCategory;
    }

    public void setFunctionSubCategory(String functionSubCategory) {
        this.functionSubCategory = functionSubCategory;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    /**
     * A null order is read as "0"; any other value is parsed as a decimal integer. For example,
     * "12" gives 12 and null gives 0, while "" or "a" throws `NumberFormatException` from
     * `Integer.parseInt`.
     */
    public Integer getOrder() {
        String currOrder = null;
        if(null == this.order) {
            currOrder = "0";
        } else {
            currOrder = this.order;
        }
        return Integer.parseInt(currOrder);
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankId);
        dest.writeString(category);
        dest.writeString(functionType);
        dest.writeString(functionId);
        dest.writeString(functionName);
        dest.writeString(supportType);
        dest.writeString(icon);
        dest.writeString(tips);
        dest.writeString(functionJumpAddr);
        dest.writeString(functionCategory);
        dest.writeString(functionSubCategory);
        dest.writeString(detailDesc);
        dest.writeString(order);
        // The boolean is stored as a single byte, 1 or 0, so that the constructor can read it back
        // with `readByte`.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(extend);
    }

    public CommTwoCallback<FragmentActivity, TerminalFunctionSetInfo> getClickListener() {
        return clickListener;
    }

    public void setClickListener(final CommTwoCallback<FragmentActivity, TerminalFunctionSetInfo> clickListener) {
        this.clickListener = clickListener;
    }
}
