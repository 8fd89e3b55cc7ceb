/*
 * Drives a screen that lists lines and stations for one operator and service id.
 * getLineStationList hands the query to the shared RideCodeSelectStationModel with a fresh
 * callback. When the result arrives, the callback ends the loading state and shows exactly one of
 * three views: the station list, an empty-data view, or a failure view.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.function.ridecode.model.RideCodeSelectStationModel;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSelectStationActivity;

import java.util.List;

public class RideCodeSelectStationPresenter extends TransportBasePresenter<RideCodeSelectStationActivity> implements RideCodeSelectStationContract.SelectStationPresenter {
    private static final String logTag = RideCodeSelectStationPresenter.class.getSimpleName();

    /**
     * Each query gets its own instance. Being an inner class, it reaches the enclosing presenter's
     * isDetached() and getView().
     */
    class QueryRideCodeStationListCallbackImpl implements  QueryRideCodeStationListCallback{
        QueryRideCodeStationListCallbackImpl(){
        }

        public void onStationListQueried(int returnCode, List<LineInfo> lineInfos,List<StationInfo> stationInfos){
            LogC.i(logTag,"loadStationListCallback, returnCode = " + returnCode);
            // The view may have gone away while the query ran, so getView() is only used after
            // this check; a detached presenter drops the result silently.
            if(isDetached()){
                LogC.i(logTag,"loadStationListCallback, isDetached");
                return;
            }
            getView().showLoadingView(false);
            if(returnCode ==0){
                // A successful reply still counts as "no data" when either list is null or empty,
                // since the list view needs both.
                if(ListUtils.isEmpty(lineInfos)||ListUtils.isEmpty(stationInfos)){
                    getView().showNoDataView(true);
                }else {
                    getView().showStationListView(lineInfos,stationInfos);
                }
            }else {
                getView().showFailedView(true);
            }
        }
    }

    @Override
    public void onViewAttached() {
        LogC.i(logTag,"init");
    }

    @Override
    public void getLineStationList(String opId, String serviceID) {
        // The result comes back through the callback, not as a return value.
        RideCodeSelectStationModel.getInstance().queryLineStationList(getContext(),new QueryRideCodeStationListCallbackImpl(),opId,serviceID);
    }
}
