/*
 * Carries the GarraDor settings (timeout, action count and sequence, face check, retry dialog,
 * required action, video path and help-page switching) as public fields with plain getters and
 * setters. It implements Parcelable so an instance can travel in an Intent or Bundle.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor must read them back
 * in exactly that order, with each boolean stored as one byte. Any field added or moved has to
 * change in both places, or every later field is read from the wrong position.
 */
package com.huawei.pay.util.dalravex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活体检测传入的参数配置
 */
public class GarraDorConfModel implements Parcelable {

    /**
     * 活体检测超时时间
     */
    public int timeout;

    /**
     * YD SDK活体检测固定参数
     */
    public int actionNumber;

    /**
     * YD SDK活体检测固定参数
     */
    public boolean faceCheck;

    /**
     * YD SDK算法识别使用
     */
    @Deprecated
    public String actionSequence;

    /**
     * YD SDK 是否需要显示重试对话框
     */
    public boolean retryDialog;

    /**
     * YD SDK必须活体动作
     */
    public boolean mustAction;

    /**
     * YD SDK 视频路径
     */
    public String videoPath;

    /**
     * 是否支持YD SDK帮助页左右切换
     */
    public boolean switchEnabled;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getActionNumber() {
        return actionNumber;
    }

    public void setActionNumber(int actionNumber) {
        this.actionNumber = actionNumber;
    }

    @Deprecated
    public String getActionSequence() {
        return actionSequence;
    }

    @Deprecated
    public void setActionSequence(String actionSequence) {
        this.actionSequence = actionSequence;
    }

    public boolean isRetryDialog() {
        return retryDialog;
    }

    public void setRetryDialog(boolean retryDialog) {
        this.retryDialog = retryDialog;
    }

    public boolean isFaceCheck() {
        return faceCheck;
    }

    public void setFaceCheck(boolean faceCheck) {
        this.faceCheck = faceCheck;
    }

    public boolean isMustAction() {
        return mustAction;
    }

    public void setMustAction(boolean mustAction) {
        this.mustAction = mustAction;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    /**
     * Returns 0 because no field holds a file descriptor that the parcel would need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is faceCheck, actionSequence, actionNumber, timeout, mustAction,
        // retryDialog, switchEnabled, videoPath. Each boolean becomes byte 1 or 0, so true is
        // written as 1.
        dest.writeByte(this.faceCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.actionSequence);
        dest.writeInt(this.actionNumber);
        dest.writeInt(this.timeout);
        dest.writeByte(this.mustAction ? (byte) 1 : (byte) 0);
        dest.writeByte(this.retryDialog ? (byte) 1 : (byte) 0);
        dest.writeByte(this.switchEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoPath);
    }

    /**
     * A model made this way has every int at 0, every boolean false and both strings null until
     * the setters are called.
     */
    public GarraDorConfModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Any non-zero byte is taken as
     * true, so a written 1 comes back as true.
     */
    public GarraDorConfModel(Parcel in) {
        this.faceCheck = in.readByte() != 0;
        this.actionSequence = in.readString();
        this.actionNumber = in.readInt();
        this.timeout = in.readInt();
        this.mustAction = in.readByte() != 0;
        this.retryDialog = in.readByte() != 0;
        this.switchEnabled = in.readByte() != 0;
        this.videoPath = in.readString();
    }

    /**
     * The Parcelable contract requires a static field named exactly CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of
     * null slots.
     */
    public static final Creator<GarraDorConfModel> CREATOR = new Creator<GarraDorConfModel>() {
        @Override
        public GarraDorConfModel createFromParcel(Parcel source) {
            return new GarraDorConfModel(source);
        }

        @Override
        public GarraDorConfModel[] newArray(int size) {
            return new GarraDorConfModel[size];
        }
    };
}
