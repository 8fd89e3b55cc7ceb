/*
 * Describes one selectable cell for editing the bill date: repayment, bill, bill start, bill end,
 * instalment and due dates as strings, plus a selection flag and three display texts. It
 * implements Parcelable so it can be passed between Android components. writeToParcel writes the
 * ten fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Both use Parcel's boolean read and write methods, which exist only from
 * API 29 (Android Q), hence the RequiresApi marks.
 */
package com.huawei.wallet.business.huaweicard.function.repay.entity;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class EditBillDateInfo implements Parcelable {
    /**
     * 还款日
     */
    public String repayDate;

    /**
     * 账单日
     */
    public String billDate;

    /**
     * 账单开始日
     */
    public String billStartDate;

    /**
     * 账单结束日
     */
    public String billEndDate;

    /**
     * 分期交易日
     */
    public String installmentDate;

    /**
     * 最后还款日
     */
    public String dueDate;

    /**
     * 该条cell是否当前选中的项
     */
    public boolean selected;

    /**
     * 账单日状态
     */
    public String statusText;

    /**
     * 提示文案
     */
    public String hintText;

    /**
     * 提示内容
     */
    public String tipText;

    /**
     * The read order must match writeToParcel exactly: a field added, dropped or moved in only one
     * of the two methods shifts every later value, so that for example statusText would receive
     * hintText.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public EditBillDateInfo(Parcel source) {
        repayDate = source.readString();
        billDate = source.readString();
        billStartDate = source.readString();
        billEndDate = source.readString();
        installmentDate = source.readString();
        dueDate = source.readString();
        // The seventh value is the only boolean, mirroring writeBoolean in the same slot.
        selected = source.readBoolean();
        statusText = source.readString();
        hintText = source.readString();
        tipText = source.readString();
    }

    /**
     * Leaves every string null and selected false; callers fill the fields through the setters.
     */
    public EditBillDateInfo() {
    }

    public String getHintText() {
        return hintText;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getTipText() {
        return tipText;
    }

    public String getBillEndDate() {
        return billEndDate;
    }

    /**
     * Factory the framework uses to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<EditBillDateInfo> CREATOR = new Creator<EditBillDateInfo>() {
        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public EditBillDateInfo createFromParcel(Parcel source) {
            return new EditBillDateInfo(source);
        }

        @Override
        public EditBillDateInfo[] newArray(int size) {
            return new EditBillDateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    public String getInstallmentDate() {
        return installmentDate;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getBillStartDate() {
        return billStartDate;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setBillEndDate(String billEndDate) {
        this.billEndDate = billEndDate;
    }

    public void setInstallmentDate(String installmentDate) {
        this.installmentDate = installmentDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setBillStartDate(String billStartDate) {
        this.billStartDate = billStartDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Writes in the same order the Parcel constructor reads; null strings are written as null and
     * read back as null.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(repayDate);
        dest.writeString(billDate);
        dest.writeString(billStartDate);
        dest.writeString(billEndDate);
        dest.writeString(installmentDate);
        dest.writeString(dueDate);
        dest.writeBoolean(selected);
        dest.writeString(statusText);
        dest.writeString(hintText);
        dest.writeString(tipText);
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
