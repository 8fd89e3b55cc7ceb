package com.huawei.wallet.customview.messageview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One message category of the assistant strip: name, icon, position and whether it has unread
 * messages. It crosses threads in a Bundle, so it is Parcelable.
 */
public class InductiveAsistantBean implements Parcelable {
    public static final Creator<InductiveAsistantBean> CREATOR = new Creator<InductiveAsistantBean>() {
        @Override
        public InductiveAsistantBean createFromParcel(Parcel in) {
            InductiveAsistantBean bean = new InductiveAsistantBean();
            bean.msgCategory = in.readInt();
            bean.msgCategoryName = in.readString();
            bean.imgUrl = in.readString();
            bean.index = in.readInt();
            bean.isShowRedDot = in.readInt() != 0;
            return bean;
        }

        @Override
        public InductiveAsistantBean[] newArray(int size) {
            return new InductiveAsistantBean[size];
        }
    };

    private int msgCategory;
    private String msgCategoryName;
    private String imgUrl;
    private int index;
    private boolean isShowRedDot;

    public int getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(int msgCategory) {
        this.msgCategory = msgCategory;
    }

    public String getMsgCategoryName() {
        return msgCategoryName;
    }

    public void setMsgCategoryName(String msgCategoryName) {
        this.msgCategoryName = msgCategoryName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getIsShowRedDot() {
        return isShowRedDot;
    }

    public void setIsShowRedDot(boolean isShowRedDot) {
        this.isShowRedDot = isShowRedDot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgCategory);
        dest.writeString(msgCategoryName);
        dest.writeString(imgUrl);
        dest.writeInt(index);
        dest.writeInt(isShowRedDot ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InductiveAsistantBean)) {
            return false;
        }
        InductiveAsistantBean other = (InductiveAsistantBean) obj;
        return msgCategory == other.msgCategory && index == other.index && isShowRedDot == other.isShowRedDot
                && Objects.equals(msgCategoryName, other.msgCategoryName) && Objects.equals(imgUrl, other.imgUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(msgCategory, msgCategoryName, imgUrl, index, isShowRedDot);
    }
}
