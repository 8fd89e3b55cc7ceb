/*
 * Base view model that creates its observable data and its model once, in the constructor, and
 * keeps them alongside a context, a name and report data.
 */
package com.huawei.wallet.cardart.mvvm;

import android.content.Context;

import com.huawei.wallet.cardart.bean.CardfaceReportBean;

public abstract class BaseMvvmViewModel<VD extends BaseMvvmData, M> {

    public final VD data;

    public String name;

    public final M model;

    public final Context context;

    public CardfaceReportBean reportBean;

    public abstract VD createData();

    public abstract M createModel();

    public BaseMvvmViewModel(Context context, String name) {
        this.context = context;
        this.name = name;
        // createData and createModel run from this constructor before subclass fields are
        // initialised, so they can use context and name but not subclass state.
        this.data = createData();
        this.model = createModel();
    }

    public VD getData() {
        return this.data;
    }

    public void setReportBean(CardfaceReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public String getName() {
        return this.name;
    }
}
