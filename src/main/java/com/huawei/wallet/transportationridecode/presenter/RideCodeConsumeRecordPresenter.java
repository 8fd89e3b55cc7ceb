/*
 * Connects the consume-record screen to its model. queryConsumeRecords forwards the order list and
 * paging values with a new callback, and that callback maps the result onto exactly one view
 * method. Because the result can arrive after the screen has gone, the callback checks isDetached
 * before it touches the view.
 */
package com.huawei.wallet.transportationridecode.presenter;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationridecode.model.RideCodeConsumeRecordModel;
import com.huawei.wallet.transportationridecode.view.RideCodeConsumeRecordActivity;

import java.util.List;

public class RideCodeConsumeRecordPresenter extends TransportBasePresenter<RideCodeConsumeRecordActivity> implements RideCodeConsumeContract.ConsumeRecordPresenter {
    public static final String TAG = "RideCodeConsumeRecordPresenter";

    public static String getTag() {
        return TAG;
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeConsumeContract.ConsumeRecordPresenter
    public void queryConsumeRecords(List<String> list, int pageIndex, int pageSize) {
        // A new callback instance is made for each request, and getContext() from the base
        // presenter supplies the context.
        RideCodeConsumeRecordModel.getInstance().queryConsumeRecords(getContext(), new QueryRideCodeOrderCallbackImpl(), pageIndex, pageSize, list);
    }

    @Override // com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter
    public void onViewAttached() {
        LogC.info(TAG, "init");
    }

    public class QueryRideCodeOrderCallbackImpl implements QueryRideCodeOrderCallback {
        @Override // com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback
        public void onOrdersQueried(int returnCode, List<RideCodeConsumeRecordItem> list) {
            LogC.info(RideCodeConsumeRecordPresenter.getTag(), "queryRideCodeOrderCallback, returnCode = " + returnCode);
            // When the presenter is detached, the result is only logged and dropped, so getView()
            // is never called for a screen that has gone.
            if (RideCodeConsumeRecordPresenter.this.isDetached()) {
                LogC.info(RideCodeConsumeRecordPresenter.getTag(), "queryRideCodeOrderCallback, isDetached");
            } else if (returnCode == 0) {
                if (!ListUtils.isEmpty(list)) {
                    RideCodeConsumeRecordPresenter.this.getView().showConsumeRecords(list);
                } else {
                    LogC.info(RideCodeConsumeRecordPresenter.getTag(), "queryRideCodeOrderCallback, no data");
                    RideCodeConsumeRecordPresenter.this.getView().showNoData();
                }
            } else {
                RideCodeConsumeRecordPresenter.this.getView().showQueryError();
            }
        }
    }
}
