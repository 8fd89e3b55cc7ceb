/*
 * View model base holding a context, a data object and a model object, which subclasses supply
 * through factory methods.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.content.Context;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;

public abstract class BaseMvvmViewModel<VD extends BaseMvvmData, M> {

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 数据对象，包含各种状态数据，还有页面数据
     */
    public final VD data;

    /**
     * 数据处理对象，执行业务请求之类的操作
     */
    public final M model;

    /**
     * card face report bean
     */
    public CardfaceReportBean reportBean;

    public BaseMvvmViewModel(Context context) {

        this.context = context;
        // createData and then createModel run inside this constructor, before the subclass's field
        // initializers and constructor body, so neither may rely on subclass fields.
        data = createData();
        model = createModel();
    }

    /**
     * 获取数据对象
     *
     * @return 数据对象
     */
    public VD getData() {
        return data;
    }

    protected abstract VD createData();

    protected abstract M createModel();

    /*set CardfaceReportBean */
    public void setCardFaceReportBean(CardfaceReportBean reportBeanTemp) {
        this.reportBean = reportBeanTemp;
    }
}
