/*
 * Adds a delete action to the list-item click handling, with the page type always set to MyCover.
 * onDeleteClick sends an analytics report with behavior "3" and passes the cover to a
 * DeleteCoverModel. The result of the delete goes to the callback given at construction.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present;

import android.content.Context;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.TrafficCoverConstance;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DeleteCoverModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BaseBuscardCoverViewModel;

public class SlideDeletePresent extends MulitItemPresent {
    private static final String TAG;
    private DeleteCoverCallBack deleteCallBack;

    static {
        TAG = SlideDeletePresent.class.getSimpleName();
    }

    public SlideDeletePresent(Context context, int position, BaseBuscardCoverViewModel viewModel, CardfaceReportBean reportBean, DeleteCoverCallBack deleteCallBack) {
        super(context, position, viewModel, TrafficCoverConstance.PageType.MyCover, reportBean);
        this.deleteCallBack = deleteCallBack;
    }

    public void onDeleteClick(View view, int position, ItemBean item) {
        // A new model is built on every click, before the null check below.
        DeleteCoverModel model = new DeleteCoverModel(this.context, this.deleteCallBack);
        if (item.getCoverItem() == null) {
            LogC.i(TAG, "onDeleteClick item == null");
            return;
        }
        // This changes the shared report bean, so later reports from this presenter, such as
        // onItemClick's, also carry behavior "3".
        this.reportBean.setBehavior("3");
        NfcHianalyticsUtil.onReportForCardFaceShop(this.context, this.reportBean.getEvent(), this.reportBean.getMap());
        // The outcome reaches deleteCallBack through the model, not this method.
        model.deleteItem(item.getCoverItem());
    }
}
