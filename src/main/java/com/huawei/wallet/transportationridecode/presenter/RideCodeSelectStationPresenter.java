/*
 * Loads the station list for a chosen city and line and sends the outcome to the selection view.
 * loadStationList passes the request to RideCodeSelectStationModel with a new callback. If the
 * view is detached, the callback drops the result. Otherwise it clears loading and then shows the
 * list, the empty state or the error state.
 */
package com.huawei.wallet.transportationridecode.presenter;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationridecode.model.RideCodeSelectStationModel;
import com.huawei.wallet.transportationridecode.view.RideCodeSelectStationActivity;

import java.util.List;

public class RideCodeSelectStationPresenter extends TransportBasePresenter<RideCodeSelectStationActivity> implements RideCodeSelectStationContract.SelectStationPresenter {
    public static final String TAG = "RideCodeSelectStationPresenter";

    public static String getTag() {
        return TAG;
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeSelectStationContract.SelectStationPresenter
    public void loadStationList(String cityId, String lineId) {
        // A new callback instance is made for each load, so separate requests do not share
        // callback state.
        RideCodeSelectStationModel.getInstance().queryLineStationList(getContext(), new QueryRideCodeStationListCallbackImpl(), cityId, lineId);
    }

    @Override // com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter
    public void onViewAttached() {
        LogC.info(TAG, "init");
    }

    public class QueryRideCodeStationListCallbackImpl implements QueryRideCodeStationListCallback {
        @Override // com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback
        public void onStationListQueried(int returnCode, List<LineInfo> lineList, List<StationInfo> stationList) {
            LogC.info(RideCodeSelectStationPresenter.getTag(), "loadStationListCallback, returnCode = " + returnCode);
            // The detached check comes first, so setLoading and the show methods never run for a
            // view that has gone.
            if (RideCodeSelectStationPresenter.this.isDetached()) {
                LogC.info(RideCodeSelectStationPresenter.getTag(), "loadStationListCallback, isDetached");
                return;
            }
            // Loading is cleared in every attached case, before the result is examined, so none of
            // the branches below has to do it.
            RideCodeSelectStationPresenter.this.getView().setLoading(false);
            if (returnCode == 0) {
                // Both lists must be non-empty for data to show; for example, three lines with an
                // empty station list still show the empty view.
                if (!ListUtils.isEmpty(lineList) && !ListUtils.isEmpty(stationList)) {
                    RideCodeSelectStationPresenter.this.getView().showStationList(lineList, stationList);
                } else {
                    RideCodeSelectStationPresenter.this.getView().showEmptyView(true);
                }
            } else {
                // Any non-zero return code shows the error view, whatever the lists hold.
                RideCodeSelectStationPresenter.this.getView().showErrorView(true);
            }
        }
    }
}
