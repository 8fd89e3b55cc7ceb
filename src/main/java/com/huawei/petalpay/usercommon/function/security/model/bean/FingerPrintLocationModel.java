/*
 * Holds three string lists named back, home and side. The getters and setters store and return the
 * same list references, so a caller that changes a returned list changes this model too. Any list
 * that was never set is null.
 */
package com.huawei.petalpay.usercommon.function.security.model.bean;

import java.util.List;

//首页，侧面，后面 指纹位置对象
public class FingerPrintLocationModel {

    private List<String> back;
    private List<String> home;
    private List<String> side;

    public List<String> getBack() {
        return back;
    }

    public List<String> getHome() {
        return home;
    }

    public List<String> getSide() {
        return side;
    }

    public void setBack(List<String> back) {
        this.back = back;
    }

    public void setHome(List<String> home) {
        this.home = home;
    }

    public void setSide(List<String> side) {
        this.side = side;
    }
}
