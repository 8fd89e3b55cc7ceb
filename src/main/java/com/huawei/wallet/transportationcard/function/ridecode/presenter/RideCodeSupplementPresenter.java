/*
 * Forwards a supplement request map from the view to the shared RideCodeSupplementModel. A
 * per-request callback then reports the outcome: it hides progress and shows either the success
 * view or the failure view with the error info it received.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.function.ridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.transportationcard.function.ridecode.model.RideCodeSupplementModel;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSupplementActivity;

import java.util.Map;

public class RideCodeSupplementPresenter extends TransportBasePresenter<RideCodeSupplementActivity> implements RideCodeSupplementContract.SupplementPresenter {
    private static final String logTag = RideCodeSupplementPresenter.class.getSimpleName();

    /**
     * One instance per request; as an inner class it uses the presenter's view and detach state.
     */
    class RideCodeSupplementCallbackImpl implements RideCodeSupplementCallback{
        RideCodeSupplementCallbackImpl(){
        }

        public void rideCodeSupplementCallback(int returnCode, TrafficErrorInfo trafficErrorInfo){
            LogC.i(logTag,"rideCodeSupplementCallback, returnCode = " + returnCode);
            // Results that arrive after the view detaches are logged and dropped.
            if(isDetached()){
                LogC.i(logTag,"rideCodeSupplementCallback, isDetached");
                return;
            }
            getView().dismissProgress();
            if(returnCode ==0){
                getView().showSupplementSuccessView();
            }else {
                // Any non-zero code counts as failure, and the error info is passed through
                // unchanged for the view to show.
                getView().showSupplementFailedView(trafficErrorInfo);
            }
        }
    }

    @Override
    public void onViewAttached() {
        LogC.i(logTag,"init");
    }

    @Override
    public void supplement(Map<String,String> map) {
        // The map is passed on as is; building it is left to the caller.
        RideCodeSupplementModel.getInstance().supplement(getContext(),new RideCodeSupplementCallbackImpl(),map);
    }
}
