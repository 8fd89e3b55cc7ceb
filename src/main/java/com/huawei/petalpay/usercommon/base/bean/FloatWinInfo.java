/*
 * Describes a floating window (page address, icon address, title, show flag and minimum app
 * version) and decides in isSupportFloatView whether it may be shown in the running app.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 悬浮窗信息实体
 *
 */
@KeepNotProguard
public class FloatWinInfo {
    private String htmlUrl; //悬浮窗页面地址

    private String iconUrl; //图标地址

    private boolean isShow; //是否打开悬浮窗开关

    private int minVersion; //支持悬浮窗的最低版本

    private String title; //文案

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 判断当前环境是否支持显示悬浮窗
     *
     * @return boolean
     */
    public boolean isSupportFloatView() {
        // The installed app's version code is read on every call, even when isShow is false.
        int version = PetalPayPackageUtil.getVersionCode(AppContextWrapper.getApplicationContext());
        // All three conditions must hold: the show flag, CommonParamInfoManager reporting that a
        // float view is needed, and the app version being at least minVersion. For example,
        // minVersion 100 with version 99 gives false, and an unset minVersion of 0 passes any
        // non-negative version code.
        return isShow && CommonParamInfoManager.getInstance().isNeedFloatView() && version >= minVersion;
    }

    public void setHtmlUrl(String url) {
        htmlUrl = url;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public void setMinVersion(int version) {
        minVersion = version;
    }

    public void setShow(boolean isBegin) {
        isShow = isBegin;
    }

    public void setTitle(String str) {
        title = str;
    }
}
