/*
 * A data holder for one menu entry: icon and name resource ids, a tips string, a view type and a
 * visibility code. Only tips and visiable carry Gson's @Expose. A Gson instance that excludes
 * fields without that annotation therefore reads and writes just those two fields.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import com.google.gson.annotations.Expose;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MenuData {
    private int mImageResId;

    private int nameId;

    @Expose
    private String tips;

    private int viewType;

    @Expose
    private int visiable;

    /**
     * Takes every field in declaration order. None of the values is checked.
     */
    public MenuData(int mImageResId, int nameId, String tips, int viewType, int visiable) {
        this.mImageResId = mImageResId;
        this.nameId = nameId;
        this.tips = tips;
        this.viewType = viewType;
        this.visiable = visiable;
    }

    public String getTips() {
        return this.tips;
    }

    public int getVisiable() {
        return this.visiable;
    }

    public int getViewType() {
        return this.viewType;
    }

    public int getNameId() {
        return this.nameId;
    }

    public int getmImageResId() {
        return this.mImageResId;
    }

    public void setmImageResId(int mImageResId) {
        this.mImageResId = mImageResId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setVisiable(int visiable) {
        this.visiable = visiable;
    }
}
