/*
 * Drives the consumption-record screen. getConsumeRecords packs opId and serviceId into a map and
 * hands it, with the paging values, to the shared model; a callback object then decides which view
 * update to show. Because the reply arrives after an asynchronous task, the callback first checks
 * that the view is still attached. A success code with records refreshes the list, success with an
 * empty list shows the empty state, and any other code shows the failure view.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.function.ridecode.model.RideCodeConsumeRecordModel;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeConsumeRecordActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideCodeConsumeRecordPresenter extends TransportBasePresenter<RideCodeConsumeRecordActivity>
    implements RideCodeConsumeContract.ConsumeRecordPresenter {
    private static final String TAG = RideCodeConsumeRecordPresenter.class.getSimpleName();

    @Override
    public void onViewAttached() {
        LogC.i(TAG, "init");
    }

    @Override
    public void getConsumeRecords(String opId, String serviceId, int current, int pageSize) {
        // The keys must match the names RideCodeConsumeRecordModel reads, or the filters arrive as
        // empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("opId", opId);
        params.put("serviceId", serviceId);
        // A new callback is created per request, so each reply is handled on its own.
        RideCodeConsumeRecordModel.getInstance()
            .queryConsumeRecords(getContext(), new QueryRideCodeOrderCallbackImpl(), current, pageSize, params);
    }

    class QueryRideCodeOrderCallbackImpl implements QueryRideCodeOrderCallback {
        @Override
        public void onOrdersQueried(int resultCode,
            List<RideCodeConsumeRecordItem> recordItems) {
            LogC.i(TAG, "queryRideCodeOrderCallback, returnCode = " + resultCode);
            // The view may be detached while the query runs; returning here avoids calling getView
            // after that.
            if (isDetached()) {
                LogC.i(TAG, "queryRideCodeOrderCallback, isDetached");
                return;
            }

            // Only 0 counts as success. For example, code 0 with an empty list shows the no-data
            // view, and code 1 shows the failure view no matter what the list holds.
            if (resultCode == 0) {
                if (!ListUtils.isEmpty(recordItems)) {
                    getView().refreshRecordView(recordItems);
                } else {
                    LogC.i(TAG, "queryRideCodeOrderCallback, no data");
                    getView().showNoRecordDataView();
                }
            } else {
                getView().refreshRecordFailedView();
            }
        }
    }
}
