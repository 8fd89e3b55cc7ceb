/*
 * Cover list presenter fixed to the MY_COVER page type that adds deletion. A delete reports the
 * cover to analytics and then asks a DeleteCoverModel to remove it, with the outcome going to the
 * callback given at construction.
 */
package com.huawei.wallet.cardart.viewmodel.present;

import android.content.Context;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.DeleteCoverModel;
import com.huawei.wallet.cardart.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.viewmodel.BaseBuscardCoverViewModel;
import com.huawei.wallet.commonbase.log.LogC;

public class SlideDeletePresent extends MulitItemPresent {
    public static final String TAG = "SlideDeletePresent";
    public DeleteCoverCallBack deleteCallBack;

    public SlideDeletePresent(Context context, int i, BaseBuscardCoverViewModel baseBuscardCoverViewModel, CardfaceReportBean cardfaceReportBean, DeleteCoverCallBack deleteCoverCallBack) {
        super(context, i, baseBuscardCoverViewModel, CardArtConstant.PageType.MY_COVER, cardfaceReportBean);
        this.deleteCallBack = deleteCoverCallBack;
    }

    public void deleteItem(View view, int position, ItemBean itemBean) {
        // A new model is built on every delete with the view model's name and the shared callback.
        DeleteCoverModel deleteCoverModel = new DeleteCoverModel(this.context, this.viewModel.getName(), this.deleteCallBack);
        TrafficCoverItem coverItem = itemBean.getCoverItem();
        if (coverItem == null) {
            LogC.info(TAG, "onDeleteClick item == null");
            return;
        }
        // The report bean is used here without a null check, so this presenter needs a non-null
        // one. Behavior "3" is set before the report and stays on the shared bean afterwards.
        this.reportBean.setBehavior("3");
        NfcHianalyticsUtil.reportCardFaceShop(this.context, this.reportBean.getSourceId(), this.reportBean.toMap());
        deleteCoverModel.deleteCardFace(coverItem);
    }
}
