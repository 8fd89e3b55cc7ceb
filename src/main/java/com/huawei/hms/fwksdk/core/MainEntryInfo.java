/*
 * Carries one kit's name, entry class name, lookup state and plugin record, and moves them between
 * processes as a Parcelable. The constructors set all four fields at once. The Parcel constructor
 * and writeToParcel use one fixed order (name, entry class, state, plugin), and CREATOR depends on
 * that order when it unmarshals.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * kit入口类信息的数据模型
 *
 */
public class MainEntryInfo implements Parcelable {
    /**
     * 没有查询到指定模块
     */
    public static final int STATE_NOT_INSTALLED = 0;

    /**
     * 查询到指定模块
     */
    public static final int STATE_INSTALLED = 1;

    /**
     * 未查询到需要apiLevel的SDK版本
     */
    public static final int STATE_NOT_FIND_AT_REQUESTED_APILEVEL = 2;

    /**
     * 需要推荐更新
     */
    public static final int STATE_NEED_RECOMMEND_UPDATE = 3;

    /**
     * kitName
     */
    private String kitName;

    /**
     * 入口类名
     */
    private String entryClass;

    /**
     * 状态
     */
    private int state;

    /**
     * 插件信息
     */
    private InstalledPlugin installedPlugin;

    /**
     * Builds the not-found result: no entry class, no plugin and state STATE_NOT_INSTALLED.
     */
    public MainEntryInfo(String kitName) {
        this.kitName = kitName;
        this.entryClass = null;
        this.state = STATE_NOT_INSTALLED;
        this.installedPlugin = null;
    }

    public MainEntryInfo(String kitName, String entryClass, int state, InstalledPlugin installedPlugin) {
        this.kitName = kitName;
        this.entryClass = entryClass;
        this.state = state;
        this.installedPlugin = installedPlugin;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The plugin is read with
     * InstalledPlugin's class loader so that the nested Parcelable's class can be resolved.
     */
    public MainEntryInfo(Parcel in) {
        kitName = in.readString();
        entryClass = in.readString();
        state = in.readInt();
        installedPlugin = in.readParcelable(InstalledPlugin.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取entryClass
     *
     * @return 入口类名
     */
    public String getClassName() {
        return this.entryClass;
    }

    /**
     * 获取InstalledPlugin
     *
     * @return 插件
     */
    public InstalledPlugin getInstalledPlugin() {
        return this.installedPlugin;
    }

    /**
     * 获取KitName
     *
     * @return KitName
     */
    public String getKitName() {
        return kitName;
    }

    /**
     * 获取state
     *
     * @return 状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置InstalledPlugin
     *
     * @param pluginInfo 插件
     */
    public void setInstalledPlugin(InstalledPlugin pluginInfo) {
        // Only the plugin can change after construction; the name, entry class and state stay as
        // they were built.
        this.installedPlugin = pluginInfo;
    }

    @Override
    public String toString() {
        // The plugin is left out of this text, so two entries that differ only in their plugin
        // print the same.
        return "kitName = " + kitName + ", mainEntry = " + entryClass + ", State = " + state;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(kitName);
        out.writeString(entryClass);
        out.writeInt(state);
        // A null plugin is written as a null Parcelable, and the reading constructor gets it back
        // as null.
        out.writeParcelable(installedPlugin, flags);
    }

    public static final Creator<MainEntryInfo> CREATOR = new Creator<MainEntryInfo>() {
        @Override
        public MainEntryInfo createFromParcel(Parcel in) {
            return new MainEntryInfo(in);
        }

        @Override
        public MainEntryInfo[] newArray(int size) {
            return new MainEntryInfo[size];
        }
    };

}
