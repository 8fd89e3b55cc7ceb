/*
 * Parcelable description of a reward package replacement: summary, detail, notice and entry tips,
 * plus special card tips with a list of sub tips. Both constructors are private, so other classes
 * cannot use new and instead get instances from CREATOR. The special card getters never hand out
 * null; an empty value becomes an empty string or a new list.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class RewardPackageReplaceDesc implements Parcelable {
    public static final Creator<RewardPackageReplaceDesc> CREATOR = new Creator<RewardPackageReplaceDesc>() {
        @Override
        public RewardPackageReplaceDesc createFromParcel(final Parcel source) {
            return new RewardPackageReplaceDesc(source);
        }

        @Override
        public RewardPackageReplaceDesc[] newArray(final int size) {
            return new RewardPackageReplaceDesc[size];
        }
    };

    /**
     * Created once and never replaced; this class only clears, refills or reads it.
     */
    private final List<String> specialCardSubTips = new ArrayList<>();

    private String detailDesc;

    private String replaceNotice;

    private String entryTips;

    @Nullable
    private String specialCardTips;

    private String summary;

    private RewardPackageReplaceDesc() {
    }

    /**
     * Matches writeToParcel: five strings, then the list. readList appends into the existing empty
     * list and loads elements with the String class loader.
     */
    private RewardPackageReplaceDesc(final Parcel in) {
        this.summary = in.readString();
        this.detailDesc = in.readString();
        this.replaceNotice = in.readString();
        this.entryTips = in.readString();
        this.specialCardTips = in.readString();
        in.readList(this.specialCardSubTips, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public String getEntryTips() {
        return entryTips;
    }

    public String getReplaceNotice() {
        return replaceNotice;
    }

    /**
     * When ListUtils.isEmpty holds, a new list is returned and edits to it are lost. Otherwise the
     * internal list itself comes back, so caller edits change this object.
     */
    public List<String> getSpecialCardSubTips() {
        if (ListUtils.isEmpty(this.specialCardSubTips)) {
            return new ArrayList<>();
        }
        return this.specialCardSubTips;
    }

    @NonNull
    public String getSpecialCardTips() {
        if(StringUtil.isEmpty(this.specialCardTips)){
            return "";
        }
        return this.specialCardTips;
    }

    public String getSummary() {
        return summary;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setEntryTips(String entryTips) {
        this.entryTips = entryTips;
    }

    public void setReplaceNotice(String replaceNotice) {
        this.replaceNotice = replaceNotice;
    }

    public void setSpecialCardSubTips(final List<String> list) {
        // Clearing first makes this a replace rather than an append. The elements are copied, so
        // later changes to the caller's list are not seen. A list for which ListUtils.isEmpty is
        // true leaves the sub tips empty.
        this.specialCardSubTips.clear();
        if(ListUtils.isEmpty(list)){
            return;
        }
        this.specialCardSubTips.addAll(list);
    }

    public void setSpecialCardTips(@Nullable final String specialCardTips) {
        this.specialCardTips = specialCardTips;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Uses the same order the Parcel constructor reads; writeList stores the element values.
        dest.writeString(this.summary);
        dest.writeString(this.detailDesc);
        dest.writeString(this.replaceNotice);
        dest.writeString(this.entryTips);
        dest.writeString(this.specialCardTips);
        dest.writeList(this.specialCardSubTips);
    }
}
